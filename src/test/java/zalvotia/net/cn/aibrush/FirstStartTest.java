/*
 * Drives a first start from the splash screen to the welcome screen and its start button, and
 * checks what that start leaves behind. The first test denies the phone-state permission. It then
 * checks that the splash waits 1500 ms by the clock before starting its next screen, that
 * reminders are seeded disabled with nothing scheduled, and that the start button opens scanning
 * the first time and Main once the setup flag is stored. The second test covers a phone without
 * BLE and a back press during the splash delay.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.List;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Issue 8, jobs 1 and 2: the first start, the welcome screen and its start button. */
public class FirstStartTest extends JobsTestBase {

    @Test
    public void firstStartSeedsRemindersThenWelcomeOpensScanOnceAndMainAfter() {
        SplashActivity splash = launch(SplashActivity.class);
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Consumes any start already queued, so the later peek in assertStartsAfter sees only a
        // start made after the permission answer.
        shadowOf(splash).getNextStartedActivity();
        // The delay is measured from just before the answer, by the same clock that
        // assertStartsAfter reads.
        long start = SystemClock.uptimeMillis();
        // A denied answer still lets the splash go on to its next screen.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertStartsAfter(splash, start, 1500);
        assertTrue(splash.isFinishing());

        // One reminder row is expected per entry of Config.ALARM_TIMES, in the same order and each
        // with enabled 0, and the alarm manager holds nothing scheduled.
        List<AlarmInfo> alarms = DBHelper.getInstance(app).getAlarmInfo(false);
        assertEquals(Config.ALARM_TIMES.length, alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            assertEquals(Config.ALARM_TIMES[i], alarms.get(i).getTime());
            assertEquals(0, (int) alarms.get(i).getEnabled());
        }
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        // Starts the welcome from the very intent the splash queued, after checking its class.
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
        assertVendorBrowser(welcome, R.id.tv_welcome_5);

        // On a first start this button goes to scanning, finishes the welcome and stores the setup
        // flag in shared preferences.
        click(welcome, R.id.tv_welcome_7);
        assertEquals(ScanActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(true, SPUtils.get(app, WelcomeActivity.SP_IS_SETUP, false));

        // A new welcome reads the stored flag, so the same button now leads to Main.
        WelcomeActivity later = launch(WelcomeActivity.class);
        click(later, R.id.tv_welcome_7);
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** A phone without BLE is told so; back on the splash keeps the welcome from opening. */
    @Test
    public void splashWithoutBleSaysSoAndBackCancelsTheWelcome() {
        // Granting the permission up front means no request is shown, and the splash goes straight
        // to its timed step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        SplashActivity noBle = launch(SplashActivity.class);
        // 2000 ms covers the 1500 ms delay seen in the first test.
        idleFor(2000);
        assertTrue(noBle.isFinishing());
        assertEquals(app.getString(R.string.ble_not_supported), toast());
        assertNull(shadowOf(noBle).peekNextStartedActivity());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SplashActivity splash = launch(SplashActivity.class);
        // Back is pressed before the delay ends, and after idling past it no start is queued.
        splash.onBackPressed();
        idleFor(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
