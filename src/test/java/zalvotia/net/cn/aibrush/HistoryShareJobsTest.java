/*
 * Seeds three brushing sessions into the database and drives Main's history and home pages as a
 * user would. It checks the history gallery, the score rows a selected bar fills, the two share
 * dialogs and the result card. Sessions are added through DBHelper before Main starts, so the
 * pages read them when they are created. Share outcomes are read back as toasts from the dialog's
 * buttons. An empty database is checked to show the gallery's empty view and to refuse both the
 * share and the card.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

/**
 * Issue 13's jobs from Main as the user runs them: the history chart, sharing it, and the result
 * card of the latest session with its share, through the ShareSDK stand-in.
 */
public class HistoryShareJobsTest extends JobsTestBase {

    /**
     * The database singleton for this test's app, fetched after the base class has reset it.
     */
    private DBHelper db;
    /**
     * Set by the tests that start Main on a tab; the recreate test uses the base class's
     * controller instead.
     */
    private MainActivity mainScreen;

    @Before
    public void setUp() {
        // Storage write is granted up front, so no permission prompt stands between a share tap
        // and the saved image that the tests check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = DBHelper.getInstance(app);
    }

    /** Three sessions on two days: scores 100, 53 and (the newest) 78. */
    private void sessions() {
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 13, "2026-12-14 08:00:00", 180, 90, 90, 0, 0));
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 13, "2026-12-14 21:00:00", 60, 30, 30, 0, 0));
        db.addData(new UserWorkData(null, "11:22:33:44:55:66", 1, 0, 0, 0, 7, "2026-12-15 08:00:00", 100, 50, 40, 0, 0));
    }

    private String[] array(int id) {
        return app.getResources().getStringArray(id);
    }

    /** Taps a share button of the dialog; the outcome comes back as a toast. */
    private String share(Dialog dialog, int button) {
        // The share buttons are a RecyclerView, and each dialog is expected to hold exactly two,
        // tapped by child index 0 or 1.
        RecyclerView buttons = dialog.findViewById(R.id.rv_share_button);
        assertEquals(2, buttons.getAdapter().getItemCount());
        // click idles the looper, so the toast the share posts is there when toast() reads it.
        click(buttons.getChildAt(button));
        return toast();
    }

    @Test
    public void historyChartHasABarPerSessionTheNewestSelectedAndASelectedBarFillsTheRows() {
        sessions();
        mainScreen = startMainOn(R.id.nav_history);
        Gallery gallery = mainScreen.findViewById(R.id.gallery_history_data);
        // There is one gallery item per stored session, oldest first, so the newest sits at
        // position 2 and is selected on open.
        assertEquals(3, gallery.getCount());
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals("78", text(gallery.getSelectedView(), R.id.tv_history_score));
        assertEquals("12/15 08:00", text(gallery.getSelectedView(), R.id.tv_history_time));
        View time = mainScreen.findViewById(R.id.layout_score_time);
        // Shown as 1min40s here and as 1min for the second session, which fits the stored 100 and
        // 60 read as seconds.
        assertEquals("1min40s", text(time, R.id.tv_score_value));
        // Each row's state text is an entry of a string array picked by index; for the newest
        // session that is index 2 of each row array and index 3 of the result array.
        assertEquals(array(R.array.arr_total_time_state)[2], text(time, R.id.tv_score_state));
        assertEquals(array(R.array.arr_scope_state)[2], text(mainScreen.findViewById(R.id.layout_score_scope), R.id.tv_score_state));
        assertEquals(array(R.array.arr_evenness_state)[2], text(mainScreen.findViewById(R.id.layout_score_evenness), R.id.tv_score_state));
        assertEquals(array(R.array.arr_result_state)[3], text(mainScreen, R.id.tv_data_tips));

        // The rows are refilled by the selection callback on the looper, hence the idle before
        // reading them.
        gallery.setSelection(1);
        idleFor(500);
        assertEquals("53", text(gallery.getSelectedView(), R.id.tv_history_score));
        assertEquals("1min", text(time, R.id.tv_score_value));
        assertEquals(array(R.array.arr_total_time_state)[0], text(time, R.id.tv_score_state));
        assertEquals(array(R.array.arr_scope_state)[0], text(mainScreen.findViewById(R.id.layout_score_scope), R.id.tv_score_state));
        assertEquals(array(R.array.arr_result_state)[4], text(mainScreen, R.id.tv_data_tips));
    }

    @Test
    public void historyIsSharedAsAnImageWithTheDaysBrushed() throws Exception {
        sessions();
        mainScreen = startMainOn(R.id.nav_history);
        shadowOf(mainScreen).clickMenuItem(R.id.menu_share);
        // The dialog does not appear at once, so the test polls for it rather than idling a fixed
        // time.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        idleFor(500);
        // The tip counts the distinct days brushed: three sessions on two days give 2.
        assertEquals(app.getString(R.string.share_history_tips, app.getString(R.string.app_name), 2),
                text(dialog.findViewById(R.id.rl_share_content), R.id.tv_share_history_tips));
        // The share image is already saved at the cache path before any button is tapped.
        assertTrue(new File(ShareUtils.getShareCachePath()).length() > 0);
        assertEquals(app.getString(R.string.share_success), share(dialog, 0));
    }

    @Test
    public void historyIsStillSharedAfterMainIsRecreated() throws Exception {
        sessions();
        launchMain();
        // After recreate, every tap goes to main.get(), which is the new activity.
        main.recreate();
        click(main.get(), R.id.nav_history);
        idleFor(500);
        shadowOf(main.get()).clickMenuItem(R.id.menu_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);
    }

    @Test
    public void resultCardOfTheLatestSessionIsSharedThroughItsScoreCard() throws Exception {
        sessions();
        mainScreen = startMainOn(R.id.nav_home);
        // rl_result opens the card of the latest session, the one scored 78.
        click(mainScreen, R.id.rl_result);
        Activity result = follow(mainScreen, ResultScoreActivity.class);
        idleFor(500);

        assertEquals("78", text(result, R.id.tv_score));
        assertEquals("2026-12-15 08:00", text(result, R.id.tv_score_time));
        assertEquals(array(R.array.arr_result_tips)[3], text(result, R.id.tv_score_tips));
        // The icon is checked by the resource it was created from, the good-evaluation image for
        // this score.
        assertEquals(R.mipmap.home_brush_evaluation_good,
                shadowOf(((ImageView) result.findViewById(R.id.iv_score_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("1min40s", text(result.findViewById(R.id.layout_score_time), R.id.tv_score_value));
        assertEquals(array(R.array.arr_result_state)[3], text(result, R.id.tv_data_tips));

        shadowOf(result).clickMenuItem(R.id.menu_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareScoreDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleFor(500);
        assertEquals("78", text(dialog.findViewById(R.id.rl_share_content), R.id.tv_share_score_result));
        assertEquals(app.getString(R.string.share_success), share(dialog, 1));

        // the saved image is gone: the platform reports an error
        assertTrue(new File(ShareUtils.getShareCachePath()).delete());
        // With the file deleted, the same dialog's button 0 now reports failure.
        assertEquals(app.getString(R.string.share_failed), share(dialog, 0));
    }

    @Test
    public void withoutSessionsHistoryShowsNoDataAndNeitherShareNorResultCardOpens() {
        // No sessions are added, so the database is empty for every check below.
        mainScreen = startMainOn(R.id.nav_history);
        Gallery gallery = mainScreen.findViewById(R.id.gallery_history_data);
        // The gallery hides itself and shows its empty view instead.
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(View.VISIBLE, gallery.getEmptyView().getVisibility());
        shadowOf(mainScreen).clickMenuItem(R.id.menu_share);
        // Sharing with nothing to share only toasts, so no dialog is awaited.
        assertEquals(app.getString(R.string.history_nothing_share), toast());

        click(mainScreen, R.id.nav_home);
        idleFor(500);
        click(mainScreen, R.id.rl_result);
        assertEquals(app.getString(R.string.home_no_record), toast());
        // The result tile also only toasts, and no card activity is queued.
        assertNull(shadowOf(mainScreen).getNextStartedActivity());
    }
}
