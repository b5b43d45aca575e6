/*
 * Drives the reminder screen end to end under Robolectric and checks each change in three places:
 * the toast, the reminder rows DBHelper stores, and the alarm ShadowAlarmManager holds.
 * openReminders must run first in each test, because it launches SplashActivity to seed the
 * default rows before RemindActivity lists them. Row clicks open the time dialog, which pickTime
 * fills and confirms. Scheduled trigger times are compared in whole seconds against next, which
 * turns an "HH:mm" string into the coming wall-clock moment.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.AlarmDialog;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;
import zalvotia.net.cn.aibrush.utils.Config;

/** Issue 12: the daily brushing reminders. */
public class RemindTest extends JobsTestBase {

    /** The next time at or after millis of "HH:mm" time, as AlarmUtils reads it (to the second). */
    private static long next(String time, long millis) {
        // Starts from the given instant's date, so the result is today unless that time has
        // already passed. For example, with millis at 09:30, "08:00" gives today 08:00:00, which
        // is earlier, so a day of 86400 s is added. Milliseconds stay as they were and are dropped
        // by the division into seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
        calendar.set(Calendar.SECOND, 0);
        long at = calendar.getTimeInMillis() / 1000;
        return at < millis / 1000 ? at + 86400 : at;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private RemindActivity openReminders() {
        // The permission is granted before SplashActivity starts, and its first run stores one
        // disabled row per default time; RemindActivity then lists those rows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(SplashActivity.class);
        RemindActivity remind = launch(RemindActivity.class);
        idle();
        return remind;
    }

    private static View row(RemindActivity remind, int position) {
        RecyclerView list = remind.findViewById(R.id.remind_recycler_view);
        // Returns the bound row's view; the holder is null, and this call throws, if that row has
        // not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickTime(int hour, int minute) {
        // The dialog is the one the preceding row click opened, so a row must be clicked first.
        // The idleFor after OK lets the saving and scheduling run before callers check the toast
        // and alarms.
        AlarmDialog dialog = (AlarmDialog) ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.picker_hour)).setValue(hour);
        ((NumberPickerView) dialog.findViewById(R.id.picker_minute)).setValue(minute);
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(1000);
    }

    @Test
    public void remindersAreEditedSwitchedFiredAndRearmedOnEachStart() throws Exception {
        RemindActivity remind = openReminders();
        // Row 0 holds "08:00", and row 3 shows the fourth entry of the tips array.
        assertEquals("08:00", ((TextView) row(remind, 0).findViewById(R.id.tv_alarm)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.arr_remind_tips)[3],
                ((TextView) row(remind, 3).findViewById(R.id.tv_time_tips)).getText().toString());

        // a new time, 2 h (3 h where another row has it) and less than a minute from now, turns it on
        while (Calendar.getInstance().get(Calendar.SECOND) > 55 || Calendar.getInstance().get(Calendar.SECOND) < 2) {
            Thread.sleep(500);
        }
        // The loop above waits until the clock is between 2 and 55 seconds into a minute, so
        // computing the time here and the app reading its clock later fall in the same minute. The
        // picked time is 121 minutes ahead, cut to the minute, so the alarm lands between 120 and
        // 121 minutes away. For example, at 09:30:20, soon is 11:31:20 and time is "11:31"; the
        // alarm is then 2 h 0 min 40 s ahead, which the toast reports as 2 hours.
        long hours = 2;
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 121);
        String time = String.format("%02d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        // A default row may already hold that time and would refuse it, so the test moves one hour
        // on and expects 3 hours instead.
        if (Arrays.asList(Config.ALARM_TIMES).contains(time)) {
            hours = 3;
            soon.add(Calendar.HOUR_OF_DAY, 1);
            time = String.format("%02d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        }
        // Row 0 starts disabled, and choosing a time switches it on, so it becomes the only
        // enabled row.
        row(remind, 0).performClick();
        idle();
        pickTime(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertEquals(app.getString(R.string.alarm_tips, app.getString(R.string.alarm_hour, hours)),
                ShadowToast.getTextOfLatestToast());
        List<AlarmInfo> on = DBHelper.getInstance(app).getAlarmInfo(true);
        assertEquals(1, on.size());
        assertEquals(time, on.get(0).getTime());
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // triggerAtTime is in milliseconds and next returns seconds, hence the division.
        assertEquals(next(time, System.currentTimeMillis()), alarm.triggerAtTime / 1000);

        ((SwitchButton) row(remind, 0).findViewById(R.id.switch_button)).toggle();
        // Switching row 0 off cancels the only alarm; switching row 1 on then schedules its stored
        // 12:30.
        idleFor(1000);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        ((SwitchButton) row(remind, 1).findViewById(R.id.switch_button)).toggle();
        idleFor(1000);
        assertEquals(next("12:30", System.currentTimeMillis()), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);

        // Firing sends the alarm's intent: the app posts notification 0, which opens MainActivity,
        // and schedules 12:30 again.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // getNextScheduledAlarm, unlike peekNextScheduledAlarm, removes the alarm from the
        // shadow's list, which is why the list is empty below; launching SplashActivity then
        // re-arms it from the enabled rows.
        assertEquals(next("12:30", System.currentTimeMillis()), alarms().getNextScheduledAlarm().triggerAtTime / 1000);

        assertTrue(alarms().getScheduledAlarms().isEmpty());
        launch(SplashActivity.class);
        assertEquals(next("12:30", System.currentTimeMillis()), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    /** A time another row holds is refused; with notifications off the dialog leads to settings and comes back. */
    @Test
    public void duplicateTimeIsRefusedAndDisabledNotificationsLeadToSettings() {
        RemindActivity remind = openReminders();
        // Row 1 already holds 12:30, so moving row 0 there is refused, and nothing is changed or
        // enabled.
        row(remind, 0).performClick();
        idle();
        pickTime(12, 30);
        assertEquals(app.getString(R.string.remind_alarm_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", DBHelper.getInstance(app).getAlarmInfo(false).get(0).getTime());
        assertTrue(DBHelper.getInstance(app).getAlarmInfo(true).isEmpty());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, opening the screen shows NotifyDisableDialog at once.
        shadowOf(notifications).setNotificationsEnabled(false);
        RemindActivity off = launch(RemindActivity.class);
        NotifyDisableDialog dialog = (NotifyDisableDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_setting).performClick();
        idle();
        // Settings is started for a result, pointed at this app's details page, and the dialog is
        // dismissed on the way.
        Intent settings = shadowOf(off).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(!dialog.isShowing());
        // Returning a result while notifications are still off shows a fresh dialog rather than
        // the dismissed one.
        shadowOf(off).receiveResult(settings, 0, null);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
