package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.AlarmDialog;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;

/** Issue 12: the daily brushing reminders. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest extends JobSteps {

    /** Today at hour:minute, on the clock the app reads. */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private RemindActivity openReminders() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(SplashActivity.class);
        RemindActivity remind = launch(RemindActivity.class);
        idle();
        return remind;
    }

    private static View row(RemindActivity remind, int position) {
        RecyclerView list = remind.findViewById(R.id.remind_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickTime(int hour, int minute) {
        AlarmDialog dialog = (AlarmDialog) ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.picker_hour)).setValue(hour);
        ((NumberPickerView) dialog.findViewById(R.id.picker_minute)).setValue(minute);
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(1000);
    }

    @Test
    public void remindersAreSwitchedEditedFiredAndRearmedOnEachStart() {
        SystemClock.setCurrentTimeMillis(today(7, 0) - 30_000);
        RemindActivity remind = openReminders();
        assertEquals("08:00", ((TextView) row(remind, 0).findViewById(R.id.tv_alarm)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.arr_remind_tips)[3],
                ((TextView) row(remind, 3).findViewById(R.id.tv_time_tips)).getText().toString());

        ((SwitchButton) row(remind, 0).findViewById(R.id.switch_button)).toggle();
        idleFor(1000);
        assertEquals(app.getString(R.string.alarm_tips, app.getString(R.string.alarm_hour, 1L)),
                ShadowToast.getTextOfLatestToast());
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(today(8, 0) / 1000, alarm.triggerAtTime / 1000);

        row(remind, 1).performClick();
        idle();
        pickTime(13, 15);
        List<AlarmInfo> stored = DBHelper.getInstance(app).getAlarmInfo(true);
        assertEquals(2, stored.size());
        assertEquals("13:15", stored.get(1).getTime());

        SystemClock.setCurrentTimeMillis(today(8, 0) + 1000);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertNotNull(notification);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(today(13, 15) / 1000, alarms().peekNextScheduledAlarm().triggerAtTime / 1000);

        ((SwitchButton) row(remind, 0).findViewById(R.id.switch_button)).toggle();
        ((SwitchButton) row(remind, 1).findViewById(R.id.switch_button)).toggle();
        idleFor(1000);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        ((SwitchButton) row(remind, 3).findViewById(R.id.switch_button)).toggle();
        idleFor(1000);
        alarms().getNextScheduledAlarm();
        launch(SplashActivity.class);
        assertEquals(today(22, 30) / 1000, alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    /** A time another row holds is refused; with notifications off the dialog leads to settings and comes back. */
    @Test
    public void duplicateTimeIsRefusedAndDisabledNotificationsLeadToSettings() {
        RemindActivity remind = openReminders();
        row(remind, 0).performClick();
        idle();
        pickTime(12, 30);
        assertEquals(app.getString(R.string.remind_alarm_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", DBHelper.getInstance(app).getAlarmInfo(false).get(0).getTime());
        assertTrue(DBHelper.getInstance(app).getAlarmInfo(true).isEmpty());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        RemindActivity off = launch(RemindActivity.class);
        NotifyDisableDialog dialog = (NotifyDisableDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_setting).performClick();
        idle();
        Intent settings = shadowOf(off).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(!dialog.isShowing());
        shadowOf(off).receiveResult(settings, 0, null);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
