package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dao.DaoSession;
import zalvotia.net.cn.aibrush.fragment.HomeFragment;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.host.VendorServer;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: each test starts on its own application with none of the app's static
 * state left from an earlier one, and moves through the app as a user does, by taps and the
 * screens they start, with ways to look at what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTestBase {
    static final long PAIR_TIME = 1500000000000L;

    protected Application app;
    protected Toothbrush brush;
    protected ActivityController<MainActivity> main;
    /** The vendor server stand-in, where a test starts it; closed after the test. */
    protected VendorServer server;

    @Before
    public void freshApp() throws Exception {
        closeDatabase();
        clear(AlarmUtils.class, "instance");
        clear(T.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(TSnackbarUtils.class, "notBindSnackBar");
        clear(ManufacturerUtils.class, "isRequest");
        clear(BaseActivity.class, "isPreTry", "address");
        clear(BaseFragment.class, "address", "userWorkState");
        clear(BaseSetModeActivity.class, "defaultState");
        clear(HomeFragment.class, "isCharging", "isFull");
        // ButterKnife's click debounce is re-armed by a post that a finished test never ran
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void closeVendorServer() {
        if (server != null) {
            server.close();
        }
    }

    /** Closes the database of the DBHelper an earlier test (or step) left, and forgets that DBHelper. */
    private static void closeDatabase() {
        Object previous = field(DBHelper.class, null, "instance");
        if (previous != null) {
            ((DaoSession) field(previous, "session")).getDatabase().close();
        }
        setStatic(DBHelper.class, "instance", null);
    }

    /** A new DBHelper on this test's database file, with nothing cached from a previous one. */
    protected static DBHelper reopen(Context context) {
        closeDatabase();
        return DBHelper.getInstance(context);
    }

    private static void clear(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The field name, declared by owner, of o (null for a static one). */
    protected static Object field(Class<?> owner, Object o, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Object field(Object o, String name) {
        return field(o.getClass(), o, name);
    }

    /** The brush is bound, already paired, and the app holds this work state. */
    protected void bound(UserWorkState state) {
        SPUtils.put(app, "bind_address", Toothbrush.ADDRESS);
        SPUtils.put(app, "pair_time_mills", PAIR_TIME);
        brush.pairTime = ParseData.long2Bytes(PAIR_TIME);
        DBHelper.getInstance(app).addState(state);
    }

    protected static UserWorkState state(int mode, int presetId, int freq, int duty, int duration) {
        return new UserWorkState(null, Toothbrush.ADDRESS, mode, presetId, freq, duty, duration);
    }

    protected <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    protected MainActivity launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        return main.get();
    }

    /** Main started and turned to the page of that bottom navigation item. */
    protected static MainActivity startMainOn(int tab) {
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(500);
        click(started, tab);
        idleFor(500);
        return started;
    }

    /** Checks that from started type next, and launches it with the app's intent. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A next = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(100);
        return next;
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper in 10 ms steps and checks that a starts its next activity once millis
     * have passed since start by the clock, not before. Frames drawn meanwhile move the clock on
     * too, so the time is read off the clock rather than counted in steps.
     */
    protected static void assertStartsAfter(Activity a, long start, long millis) {
        while (SystemClock.uptimeMillis() - start < millis) {
            assertNull("too early", shadowOf(a).peekNextStartedActivity());
            idleFor(10);
        }
        idle();
        assertNotNull("not in time", shadowOf(a).peekNextStartedActivity());
    }

    /** Lets the looper and the threads behind it run until done (20 s at most). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idleFor(25);
            Thread.sleep(25);
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /** A tap, and what it posts runs (ButterKnife lets the next tap through only then). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap on id of from opens the vendor's address in the browser. */
    protected static void assertVendorBrowser(Activity from, int id) {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://brush-vendor.example", intent.getDataString());
    }

    protected String str(int id, Object... args) {
        return app.getString(id, args);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The latest toast, once what is due has run. */
    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the activity's link to the brush is up. */
    protected static boolean connected(Activity a) {
        ToothbrushService.ToothbrushBinder binder = (ToothbrushService.ToothbrushBinder)
                field(BleProfileServiceReadyActivity.class, a, "toothbrushBinder");
        return binder != null && binder.isConnected();
    }

    /** The newest snackbar on the screen. */
    protected static View snackbar(Activity a) {
        View[] found = new View[1];
        find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        return found[0] == null ? null : (View) found[0].getParent();
    }

    /** Waits (up to 5 s) for a snackbar with that text. */
    protected static void assertSnackbar(Activity a, String text) {
        String shown = null;
        for (int i = 0; i < 100 && !text.equals(shown); i++) {
            idleFor(50);
            View bar = snackbar(a);
            shown = bar == null ? null : text(bar, android.support.design.R.id.snackbar_text);
        }
        assertEquals(text, shown);
    }

    protected static void clickSnackbarAction(Activity a) {
        snackbar(a).findViewById(android.support.design.R.id.snackbar_action).performClick();
        idleFor(100);
    }

    private static void find(View v, int id, View[] found) {
        if (v.getId() == id) {
            found[0] = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** A tile of the Home grid: 0 duration, 1 mode, 2 usage, 3 battery. */
    protected static View tile(Activity a, int index) {
        return ((GridView) a.findViewById(R.id.gv_setting)).getChildAt(index);
    }

    protected static TextView tileState(Activity a, int index) {
        return tile(a, index).findViewById(R.id.tv_state);
    }

    protected static void clickTile(Activity a, int index) {
        GridView grid = a.findViewById(R.id.gv_setting);
        grid.performItemClick(tile(a, index), index, index);
        idleFor(100);
    }
}
