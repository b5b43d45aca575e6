package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dao.DBHelperTest;
import zalvotia.net.cn.aibrush.utils.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The launcher opens SplashActivity, which on a first run stores one disabled reminder per
     * default time and opens WelcomeActivity after 1.5 s.
     */
    @Test
    public void startsAtSplashWithRemindersSeededAndReachesWelcome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DBHelper dbHelper = DBHelperTest.reopen(application);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        List<AlarmInfo> alarms = dbHelper.getAlarmInfo(false);
        assertEquals(Config.ALARM_TIMES.length, alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            assertEquals(Config.ALARM_TIMES[i], alarms.get(i).getTime());
            assertEquals(0, alarms.get(i).getEnabled());
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(WelcomeActivity.class, next).setup();
    }
}
