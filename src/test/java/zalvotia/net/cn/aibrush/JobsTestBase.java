package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dao.DaoSession;
import zalvotia.net.cn.aibrush.fragment.HomeFragment;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the job tests share: a fresh app with the toothbrush stand-in, the app's static state
 * cleared between tests, and ways to look at what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTestBase {
    static final long PAIR_TIME = 1500000000000L;

    protected Application app;
    protected Toothbrush brush;
    protected ActivityController<MainActivity> main;

    @Before
    public void freshApp() throws Exception {
        Field db = DBHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((DaoSession) field(db.get(null), "session")).getDatabase().close();
        }
        clear(DBHelper.class, "instance");
        clear(T.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(TSnackbarUtils.class, "notBindSnackBar");
        clear(BaseActivity.class, "isPreTry", "address");
        clear(BaseFragment.class, "address", "userWorkState");
        clear(BaseSetModeActivity.class, "defaultState");
        clear(HomeFragment.class, "isCharging", "isFull");
        // ButterKnife's click debounce is re-armed by a post that a finished test never ran
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        app = RuntimeEnvironment.getApplication();
        brush = Toothbrush.install();
    }

    private static void clear(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** The brush is bound, already paired, and the app holds this work state. */
    protected void bound(UserWorkState state) {
        SPUtils.put(app, "bind_address", Toothbrush.ADDRESS);
        SPUtils.put(app, "pair_time_mills", PAIR_TIME);
        brush.pairTime = ParseData.long2Bytes(PAIR_TIME);
        DBHelper.getInstance(app).addState(state);
    }

    protected static UserWorkState state(int mode, int presetId, int freq, int duty, int duration) {
        UserWorkState s = new UserWorkState();
        s.setAddress(Toothbrush.ADDRESS);
        s.setMode(mode);
        s.setPresetId(presetId);
        s.setFreqLevel(freq);
        s.setDutyLevel(duty);
        s.setDuration(duration);
        return s;
    }

    protected MainActivity launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        return main.get();
    }

    /** The screen the app started from `from`, launched as the app asked. */
    protected static <A extends Activity> ActivityController<A> follow(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> next = Robolectric.buildActivity(cls, intent).setup();
        idleFor(100);
        return next;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String str(int id, Object... args) {
        return app.getString(id, args);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Whether the activity's link to the brush is up. */
    protected static boolean connected(Activity a) throws Exception {
        Field f = BleProfileServiceReadyActivity.class.getDeclaredField("toothbrushBinder");
        f.setAccessible(true);
        ToothbrushService.ToothbrushBinder binder = (ToothbrushService.ToothbrushBinder) f.get(a);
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
            shown = bar == null ? null : ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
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
