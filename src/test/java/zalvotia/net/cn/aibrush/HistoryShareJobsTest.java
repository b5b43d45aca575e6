package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dao.DaoSession;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

/**
 * Issue 13's jobs from Main as the user runs them: the history chart, sharing it, and the result
 * card of the latest session with its share, through the ShareSDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryShareJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private DBHelper db;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field session = DBHelper.class.getDeclaredField("session");
            session.setAccessible(true);
            ((DaoSession) session.get(instance.get(null))).getDatabase().close();
        }
        instance.set(null, null);
        db = DBHelper.getInstance(app);
    }

    /** Three sessions on two days: scores 100, 53 and (the newest) 78. */
    private void sessions() {
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 13, "2026-12-14 08:00:00", 180, 90, 90, 0, 0));
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 13, "2026-12-14 21:00:00", 60, 30, 30, 0, 0));
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 7, "2026-12-15 08:00:00", 100, 50, 40, 0, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    private void startMain(int page) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        click(((BottomNavigationMenuView) navigation.getChildAt(0)).getChildAt(page));
        idle();
    }

    /** A tap, and what it posts runs (ButterKnife lets the next tap through only then). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private String[] array(int id) {
        return app.getResources().getStringArray(id);
    }

    private String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a share button of the dialog; the outcome comes back as a toast. */
    private String share(Dialog dialog, int button) {
        RecyclerView buttons = dialog.findViewById(R.id.rv_share_button);
        assertEquals(2, buttons.getAdapter().getItemCount());
        click(buttons.getChildAt(button));
        return toast();
    }

    @Test
    public void historyChartHasABarPerSessionTheNewestSelectedAndASelectedBarFillsTheRows() {
        sessions();
        startMain(1);
        Gallery gallery = main.findViewById(R.id.gallery_history_data);
        assertEquals(3, gallery.getCount());
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals("78", text(gallery.getSelectedView(), R.id.tv_history_score));
        assertEquals("12/15 08:00", text(gallery.getSelectedView(), R.id.tv_history_time));
        View time = main.findViewById(R.id.layout_score_time);
        assertEquals("1min40s", text(time, R.id.tv_score_value));
        assertEquals(array(R.array.arr_total_time_state)[2], text(time, R.id.tv_score_state));
        assertEquals(array(R.array.arr_scope_state)[2], text(main.findViewById(R.id.layout_score_scope), R.id.tv_score_state));
        assertEquals(array(R.array.arr_evenness_state)[2], text(main.findViewById(R.id.layout_score_evenness), R.id.tv_score_state));
        assertEquals(array(R.array.arr_result_state)[3], text(main, R.id.tv_data_tips));

        gallery.setSelection(1);
        idle();
        assertEquals("53", text(gallery.getSelectedView(), R.id.tv_history_score));
        assertEquals("1min", text(time, R.id.tv_score_value));
        assertEquals(array(R.array.arr_total_time_state)[0], text(time, R.id.tv_score_state));
        assertEquals(array(R.array.arr_scope_state)[0], text(main.findViewById(R.id.layout_score_scope), R.id.tv_score_state));
        assertEquals(array(R.array.arr_result_state)[4], text(main, R.id.tv_data_tips));
    }

    @Test
    public void historyIsSharedAsAnImageWithTheDaysBrushed() throws Exception {
        sessions();
        startMain(1);
        shadowOf(main).clickMenuItem(R.id.menu_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        assertEquals(app.getString(R.string.share_history_tips, app.getString(R.string.app_name), 2),
                text(dialog.findViewById(R.id.rl_share_content), R.id.tv_share_history_tips));
        assertTrue(new File(ShareUtils.getShareCacheDir()).length() > 0);
        assertEquals(app.getString(R.string.share_success), share(dialog, 0));
    }

    @Test
    public void resultCardOfTheLatestSessionIsSharedThroughItsScoreCard() throws Exception {
        sessions();
        startMain(0);
        click(main.findViewById(R.id.rl_result));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultScoreActivity.class.getName(), started.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(ResultScoreActivity.class, started).setup().get();
        idle();

        assertEquals("78", text(result, R.id.tv_score));
        assertEquals("2026-12-15 08:00", text(result, R.id.tv_score_time));
        assertEquals(array(R.array.arr_result_tips)[3], text(result, R.id.tv_score_tips));
        assertEquals(R.mipmap.home_brush_evaluation_good,
                shadowOf(((ImageView) result.findViewById(R.id.iv_score_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("1min40s", text(result.findViewById(R.id.layout_score_time), R.id.tv_score_value));
        assertEquals(array(R.array.arr_result_state)[3], text(result, R.id.tv_data_tips));

        shadowOf(result).clickMenuItem(R.id.menu_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareScoreDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        assertEquals("78", text(dialog.findViewById(R.id.rl_share_content), R.id.tv_share_score_result));
        assertEquals(app.getString(R.string.share_success), share(dialog, 1));

        // the saved image is gone: the platform reports an error
        assertTrue(new File(ShareUtils.getShareCacheDir()).delete());
        assertEquals(app.getString(R.string.share_failed), share(dialog, 0));
    }

    @Test
    public void withoutSessionsHistoryShowsNoDataAndNeitherShareNorResultCardOpens() {
        startMain(1);
        Gallery gallery = main.findViewById(R.id.gallery_history_data);
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(View.VISIBLE, gallery.getEmptyView().getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_share);
        assertEquals(app.getString(R.string.history_nothing_share), toast());

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        click(((BottomNavigationMenuView) navigation.getChildAt(0)).getChildAt(0));
        idle();
        click(main.findViewById(R.id.rl_result));
        assertEquals(app.getString(R.string.home_no_record), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
