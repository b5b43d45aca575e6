/*
 * Exercises AlarmUtils.startAlarm against a fixed clock of today at 12:00. Each test passes an
 * array of "HH:mm" strings and reads back, through scheduled, the single RTC_WAKEUP alarm it
 * leaves. Expected instants are built from day plus a time, so they hold on whatever date the
 * tests run.
 */
package zalvotia.net.cn.aibrush.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zalvotia.net.cn.aibrush.JobsTestBase;
import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.R;

/**
 * AlarmUtils is instrumented so that its clock is Robolectric's, set to today 12:00.
 */
@Config(instrumentedPackages = "zalvotia.net.cn.aibrush.alarm")
public class AlarmUtilsTest extends JobsTestBase {
    private ShadowAlarmManager alarms;
    private Calendar noon;

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only hour, minute and second are set; milliseconds keep their current value, which
        // scheduled hides by formatting to the second.
        noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
    }

    private String day(int offset) {
        Calendar c = (Calendar) noon.clone();
        c.add(Calendar.DATE, offset);
        // The trailing space lets callers append a time, as in day(1) + "08:00:00".
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(c.getTime());
    }

    /**
     * The one alarm scheduled, as "yyyy-MM-dd HH:mm:ss".
     */
    private String scheduled() {
        // Exactly one alarm must be pending, so a call that added an alarm rather than replacing
        // it would fail here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(alarm.getTriggerAtMs()));
    }

    @Test
    public void nextTimeLaterTodayIsScheduledWithAllTimes() {
        // The times are unsorted, and the expected one is neither first nor last: at 12:00, the
        // earliest later time today is 12:30. The intent carries the whole array so that the
        // receiver can compute the following alarm.
        String[] times = {"08:00", "18:30", "12:30"};
        AlarmUtils.getInstance(app).startAlarm(times);
        assertEquals(day(0) + "12:30:00", scheduled());
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("zalvotia.net.cn.zsonic.alarm.clock", intent.getAction());
        assertArrayEquals(times, intent.getStringArrayExtra(AlarmUtils.ALARM_EXTRA_TIME));
    }

    @Test
    public void earliestTimeTomorrowWhenAllHavePassed() {
        // 11:59 is a minute before the clock, so both times have passed, and the earliest, 08:00,
        // is taken for tomorrow.
        AlarmUtils.getInstance(app).startAlarm(new String[]{"11:59", "08:00"});
        assertEquals(day(1) + "08:00:00", scheduled());
    }

    @Test
    public void entriesThatAreNoTimeAreSkipped() {
        AlarmUtils utils = AlarmUtils.getInstance(app);
        // The empty entry is skipped. "0800", without a colon, is skipped too, and an array with
        // no usable entry cancels the alarm already set.
        utils.startAlarm(new String[]{"", "11:59", "08:00"});
        assertEquals(day(1) + "08:00:00", scheduled());
        utils.startAlarm(new String[]{"0800"});
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void noEnabledTimeCancels() {
        AlarmUtils utils = AlarmUtils.getInstance(app);
        utils.startAlarm(new String[]{"18:30"});
        assertEquals(day(0) + "18:30:00", scheduled());
        // An empty array leaves nothing to schedule and cancels the pending 18:30.
        utils.startAlarm(new String[0]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheReminderAndSchedulesTheNext() {
        AlarmUtils.getInstance(app).startAlarm(new String[]{"08:00", "12:30"});
        // The clock moves to 12:30:01, just past the alarm, so the next time after firing is 08:00
        // tomorrow.
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis() + 30 * 60 * 1000 + 1000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(0));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper lets the broadcast sent by the firing reach its receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(nm).getNotification(0);
        // The notification uses a custom layout, so its content view is inflated to read the
        // title.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.alarm_title, app.getString(R.string.app_name)),
                ((TextView) view.findViewById(R.id.tv_alarm_title)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(day(1) + "08:00:00", scheduled());
    }
}
