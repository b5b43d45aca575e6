package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.utils.T;

/**
 * What the job tests share: each test starts on its own application with no singleton left from
 * an earlier one, and moves through the app as a user does, by clicks and the intents it starts.
 */
public abstract class JobSteps {
    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(DBHelper.class, "instance", null);
        setStatic(AlarmUtils.class, "instance", null);
        setStatic(T.class, "instance", null);
        setStatic(ManufacturerUtils.class, "isRequest", false);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** Checks that from started type next, and launches it with the app's intent. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
