/*
 * Checks the first launch path: the launcher resolves to SplashActivity, whose setup seeds the
 * reminder rows, and which then hands off to WelcomeActivity and finishes.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.Config;

public class SplashActivityTest extends JobsTestBase {

    /**
     * The launcher opens SplashActivity, which on a first run stores one disabled reminder per
     * default time and opens WelcomeActivity after 1.5 s.
     */
    @Test
    public void startsAtSplashWithRemindersSeededAndReachesWelcome() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The start time is read before the activity is built, so the hand-off delay is measured
        // from before onCreate runs.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        List<AlarmInfo> alarms = DBHelper.getInstance(app).getAlarmInfo(false);
        assertEquals(Config.ALARM_TIMES.length, alarms.size());
        // Rows come back in the same order as Config.ALARM_TIMES, each with enabled set to 0.
        for (int i = 0; i < alarms.size(); i++) {
            assertEquals(Config.ALARM_TIMES[i], alarms.get(i).getTime());
            assertEquals(0, alarms.get(i).getEnabled());
        }

        assertStartsAfter(splash, start, 1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building WelcomeActivity from the captured intent checks that the screen it leads to can
        // start with that intent.
        Robolectric.buildActivity(WelcomeActivity.class, next).setup();
    }
}
