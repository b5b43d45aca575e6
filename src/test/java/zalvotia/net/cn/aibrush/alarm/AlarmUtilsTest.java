package zalvotia.net.cn.aibrush.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.R;

/**
 * AlarmUtils is instrumented so that its clock is Robolectric's, set to today 12:00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zalvotia.net.cn.aibrush.alarm")
public class AlarmUtilsTest {
    private Application context;
    private ShadowAlarmManager alarms;
    private Calendar noon;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = AlarmUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
    }

    private String day(int offset) {
        Calendar c = (Calendar) noon.clone();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(c.getTime());
    }

    /**
     * The one alarm scheduled, as "yyyy-MM-dd HH:mm:ss".
     */
    private String scheduled() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(alarm.getTriggerAtMs()));
    }

    @Test
    public void nextTimeLaterTodayIsScheduledWithAllTimes() {
        String[] times = {"08:00", "18:30", "12:30"};
        AlarmUtils.getInstance(context).startAlarm(times);
        assertEquals(day(0) + "12:30:00", scheduled());
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("zalvotia.net.cn.zsonic.alarm.clock", intent.getAction());
        assertArrayEquals(times, intent.getStringArrayExtra(AlarmUtils.ALARM_EXTRA_TIME));
    }

    @Test
    public void earliestTimeTomorrowWhenAllHavePassed() {
        AlarmUtils.getInstance(context).startAlarm(new String[]{"11:59", "08:00"});
        assertEquals(day(1) + "08:00:00", scheduled());
    }

    @Test
    public void noEnabledTimeCancels() {
        AlarmUtils utils = AlarmUtils.getInstance(context);
        utils.startAlarm(new String[]{"18:30"});
        assertEquals(day(0) + "18:30:00", scheduled());
        utils.startAlarm(new String[0]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheReminderAndSchedulesTheNext() {
        AlarmUtils.getInstance(context).startAlarm(new String[]{"08:00", "12:30"});
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis() + 30 * 60 * 1000 + 1000);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(0));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(nm).getNotification(0);
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals(context.getString(R.string.alarm_title, context.getString(R.string.app_name)),
                ((TextView) view.findViewById(R.id.tv_alarm_title)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(day(1) + "08:00:00", scheduled());
    }
}
