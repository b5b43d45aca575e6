/*
 * Exercises the brushing-mode screens reached from Home's mode tile. It checks the Toothbrush
 * object's mode, work state and levels, the stored UserWorkState, toasts and dialogs. openModes
 * seeds a gear list into SPUtils, binds a state, launches Main and follows the tile to
 * SetModeActivity. Rows are reached through row(), which lays out the RecyclerView so that their
 * view holders exist. Each click and confirm idles the looper so the brush's replies arrive before
 * the asserts. back() hands a screen's result to the screen below it with receiveResult, and Main
 * is later restarted through the inherited main field so that Home redraws its tile.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 10: the brushing-mode jobs, from the Home mode tile, with the toothbrush stand-in.
 */
public class ModeJobsTest extends JobsTestBase {

    /**
     * The Main activity opened by openModes or by the tooth-state test; back() returns to it, and
     * its tile 1 is read after a default changes.
     */
    private MainActivity home;

    @Before
    public void brushInReach() {
        // A fresh brush before every test, so mode, result, charger and millivolts start from
        // whatever Toothbrush.install sets.
        brush = Toothbrush.install();
    }

    /** Home → mode tile, with the brush bound and connected, its default mode 2 for level 7. */
    private SetModeActivity openModes() {
        GearBean gears = new GearBean();
        gears.setGears(new Byte[][]{{1, 2, 3, 4, 7}, {7}});
        // The gear table is stored under mode_gear before Main starts, so the modes screen builds
        // its gear rows from it.
        SPUtils.put(app, "mode_gear", Config.serialize(gears));
        bound(state(2, 0, 0, 0, 7));
        home = launchMain();
        // Tile 1 is the mode tile; the later tests read the mode name back from the same tile.
        clickTile(home, 1);
        // Main is paused and stopped, as Android does when SetModeActivity covers it; the later
        // tests resume it through main.restart().resume().
        main.pause().stop();
        return follow(home, SetModeActivity.class);
    }

    /**
     * Measures the list at exactly 480 by 5000 and lays it out, so that every row down to the
     * custom row has a bound view holder. Without this, findViewHolderForAdapterPosition returns
     * null and itemView throws.
     */
    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks a button inside one row, then idles 500 ms so the brush's reply is handled before the
     * caller asserts.
     */
    private static void click(Activity a, int list, int position, int button) {
        row(a, list, position).findViewById(button).performClick();
        idleFor(500);
    }

    /** SetModeDialog's OK. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleFor(500);
    }

    /** Back to the screen below, with the result it was given. */
    private static void back(Activity from, Activity to) {
        from.onBackPressed();
        // Delivers the finished screen's result code and data to the lower screen, as
        // onActivityResult would.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idleFor(100);
    }

    /**
     * The single state row the app keeps; the tests read its mode, presetId, duration and address.
     */
    private UserWorkState stored() {
        return DBHelper.getInstance(app).getState();
    }

    /** The brush reports a session of that many seconds; how many records the app stored of it. */
    private int sessionsStored(int seconds) {
        int synced = DBHelper.getInstance(app).getData().size();
        brush.session(seconds);
        idleFor(500);
        return DBHelper.getInstance(app).getData().size() - synced;
    }

    @Test
    public void tryingAModeStartsTheBrushAndStoppingRestoresTheDefault() {
        SetModeActivity modes = openModes();
        // Row 0's try button runs gear 1: the brush switches to mode 1 with work state 1.
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(1, brush.mode);
        assertEquals(1, brush.workState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModeTryDialog && dialog.isShowing());
        // The try dialog names arr_mode[0], the name of mode 1, so a mode's name sits at index
        // mode minus one.
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[0],
                ((TextView) dialog.findViewById(R.id.tv_mode)).getText().toString());

        dialog.findViewById(R.id.btn_stop_try).performClick();
        idleFor(500);
        assertFalse(dialog.isShowing());
        // Stopping sets work state 2 and puts the brush back on mode 2, the default from
        // openModes.
        assertEquals(2, brush.workState);
        assertEquals(2, brush.mode);
        // the try's own brushing record is not kept; the next session is
        assertEquals(0, sessionsStored(40));
        assertEquals(1, sessionsStored(60));
    }

    @Test
    public void tryingIsRefusedAtLowPowerOrNotConnected() {
        SetModeActivity modes = openModes();
        // At 3300 millivolts the try is refused with the low-power toast, and no try dialog is
        // left showing.
        brush.millivolts = 3300;
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(str(R.string.set_mode_low_power_not_try), toast());
        // The latest dialog may be null if none was ever shown, so both null and hidden count as
        // no dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        brush.requestDisconnect();
        // Waits a second so the disconnect reaches the app before the next try.
        idleFor(1000);
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(str(R.string.set_mode_connect_first), toast());
    }

    @Test
    public void afterARefusedTryTheBrushIsOnTheDefaultAndTheNextSessionIsStored() {
        SetModeActivity modes = openModes();
        // A result of 3 makes the brush refuse the try. The next 60 s session is still stored, so
        // the app did not mark it as a try.
        brush.result = 3;
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(str(R.string.set_mode_not_try), toast());
        assertEquals(1, sessionsStored(60));

        brush.result = 1;
        // Charger 2 gives the charging toast. Mode stays at 2 and the next session is stored.
        brush.charger = 2;
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(str(R.string.set_mode_charging_not_try), toast());
        assertEquals(2, brush.mode);
        assertEquals(1, sessionsStored(90));
    }

    @Test
    public void modeSetAsDefaultIsWrittenStoredListedAndShownOnHome() {
        SetModeActivity modes = openModes();
        // the brush's gears 1, 2, 3, 4, 7, then the preset and custom rows
        assertEquals(7, ((RecyclerView) modes.findViewById(R.id.rv_set_mode)).getAdapter().getItemCount());
        // Gear rows follow the stored table: row 2 holds gear 3, so the brush and the stored state
        // both become mode 3.
        click(modes, R.id.rv_set_mode, 2, R.id.btn_set_mode);
        confirm();
        assertEquals(3, brush.mode);
        assertEquals(3, (int) stored().getMode());
        // The default row's button is disabled and relabelled as the default mode.
        View row = row(modes, R.id.rv_set_mode, 2).findViewById(R.id.btn_set_mode);
        assertFalse(row.isEnabled());
        assertEquals(str(R.string.set_mode_default_mode), ((TextView) row).getText().toString());

        back(modes, home);
        // Home is brought back to the front and given 3 s to refresh. Its tile shows arr_mode[2],
        // the name of mode 3.
        main.restart().resume();
        idleFor(3000);
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[2], tileState(home, 1).getText().toString());
    }

    @Test
    public void defaultRefusedByTheBrushIsNotStoredAndOfflineIsStoredAtOnce() {
        SetModeActivity modes = openModes();
        // The brush refuses the new default, so the failure toast appears and the stored mode
        // stays at 2.
        brush.result = 3;
        click(modes, R.id.rv_set_mode, 0, R.id.btn_set_mode);
        confirm();
        assertEquals(str(R.string.set_mode_failed), toast());
        assertEquals(2, (int) stored().getMode());

        brush.requestDisconnect();
        idleFor(1000);
        // Offline, row 4 (gear 7) is stored as mode 7 at once without the brush, and its button is
        // disabled.
        click(modes, R.id.rv_set_mode, 4, R.id.btn_set_mode);
        confirm();
        assertEquals(7, (int) stored().getMode());
        assertFalse(row(modes, R.id.rv_set_mode, 4).findViewById(R.id.btn_set_mode).isEnabled());
    }

    @Test
    public void setAsDefaultAgainAsksForTheModeBeingSet() {
        SetModeActivity modes = openModes();
        // Gear 4 becomes the default first, so the second request is a change of default.
        click(modes, R.id.rv_set_mode, 3, R.id.btn_set_mode);
        confirm();
        click(modes, R.id.rv_set_mode, 4, R.id.btn_set_mode);
        String polish = app.getResources().getStringArray(R.array.arr_mode)[6];
        // The dialog title names arr_mode[6], the mode of the row being set (gear 7), not the
        // current default.
        assertEquals(str(R.string.set_mode_dialog_title, polish),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void presetProgramSetAsDefaultIsStoredWithModeFive() {
        SetModeActivity modes = openModes();
        // Row 5 is the preset row; its try button opens PresetModeActivity.
        click(modes, R.id.rv_set_mode, 5, R.id.btn_try);
        PresetModeActivity presets = follow(modes, PresetModeActivity.class);
        // the brush's own mode 7, then presets 1 to 5
        assertEquals(6, ((RecyclerView) presets.findViewById(R.id.rv_preset_mode)).getAdapter().getItemCount());
        // Row 3 reads arr_mode[4] followed by 3. Setting it gives brush mode 5 with level1 3,
        // stored as mode 5 with presetId 3.
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[4] + 3,
                ((TextView) row(presets, R.id.rv_preset_mode, 3).findViewById(R.id.tv_mode)).getText().toString());
        click(presets, R.id.rv_preset_mode, 3, R.id.btn_set_mode);
        confirm();
        assertEquals(5, brush.mode);
        assertEquals(3, brush.level1);
        assertEquals(5, (int) stored().getMode());
        assertEquals(3, (int) stored().getPresetId());

        back(presets, modes);
        // Back on the modes screen, the preset row's button is disabled because the preset is now
        // the default.
        assertFalse(row(modes, R.id.rv_set_mode, 5).findViewById(R.id.btn_set_mode).isEnabled());
    }

    @Test
    public void tryAfterASavedDefaultKeepsTheDefaultSavedSinceInPresets() {
        SetModeActivity modes = openModes();
        // Gear 3 is saved as the default first; the preset saved later must win over it.
        click(modes, R.id.rv_set_mode, 2, R.id.btn_set_mode);
        confirm();
        click(modes, R.id.rv_set_mode, 5, R.id.btn_try);
        // Built from the intent SetModeActivity started, and kept as a controller so that it can
        // be destroyed below.
        ActivityController<PresetModeActivity> presets = Robolectric.buildActivity(PresetModeActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup();
        click(presets.get(), R.id.rv_preset_mode, 3, R.id.btn_set_mode);
        confirm();
        back(presets.get(), modes);
        // destroyed, as Android does with a finished screen, so it no longer hears the brush
        presets.destroy();

        // A try after these saves still runs (work state 1), and the stored default stays mode 5
        // with preset 3.
        click(modes, R.id.rv_set_mode, 0, R.id.btn_try);
        assertEquals(1, brush.workState);
        assertEquals(5, (int) stored().getMode());
        assertEquals(3, (int) stored().getPresetId());
    }

    @Test
    public void toothStateFromMeWithNoStoredStateStartsFromTheBrushState() {
        bound(state(2, 0, 0, 0, 7));
        // No state row is left, so the tooth-state screen has nothing stored to start from.
        DBHelper.getInstance(app).deleteState();
        home = launchMain();
        click(home, R.id.nav_me);
        click(home, R.id.rl_me_tooth_state);
        SetOralActivity oral = follow(home, SetOralActivity.class);
        // Skipping stores a new state whose duration and address are checked; no bound state
        // exists at this point.
        shadowOf(oral).clickMenuItem(R.id.menu_skip);
        assertEquals(13, (int) stored().getDuration());
        assertEquals(Toothbrush.ADDRESS, stored().getAddress());
    }

    /**
     * Taps a seek bar at a step from 1 to 8. The track runs from the left padding plus 10 dp to
     * the width minus the right padding minus 10 dp, and x = left + (value - 1) / 7 × (right -
     * left). For example, value 1 lands on the left end, value 8 on the right end, and value 3
     * two-sevenths of the way along. A down event and an up event at the same x make a tap.
     */
    private static void slide(View bar, int value) {
        float density = bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + 10 * density;
        float right = bar.getWidth() - bar.getPaddingRight() - 10 * density;
        float x = left + (value - 1) / 7f * (right - left);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void customModeFromTheSeekBarsAndItsNameIsSetAndShown() {
        SetModeActivity modes = openModes();
        click(modes, R.id.rv_set_mode, 6, R.id.btn_try);
        CustomModeActivity custom = follow(modes, CustomModeActivity.class);
        // Frequency 3 and strength 4 come back later as the brush's level1 and level2.
        slide(custom.findViewById(R.id.seek_bar_freq), 3);
        slide(custom.findViewById(R.id.seek_bar_strength), 4);

        custom.findViewById(R.id.rl_custom_mode_name).performClick();
        idleFor(100);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog_tips)).setText("  ");
        name.findViewById(R.id.btn_ok).performClick();
        idleFor(100);
        assertEquals(str(R.string.dialog_name_null), toast());
        assertTrue(name.isShowing());
        ((EditText) name.findViewById(R.id.et_dialog_tips)).setText("Night");
        name.findViewById(R.id.btn_ok).performClick();
        idleFor(100);
        // An accepted name is saved under custom_mode and shown on the custom screen.
        assertEquals("Night", SPUtils.get(app, "custom_mode", ""));
        assertEquals("Night", ((TextView) custom.findViewById(R.id.tv_custom_name)).getText().toString());

        custom.findViewById(R.id.btn_next).performClick();
        idleFor(100);
        confirm();
        // Confirming sets brush mode 6 with both levels and stores mode 6.
        assertEquals(6, brush.mode);
        assertEquals(3, brush.level1);
        assertEquals(4, brush.level2);
        assertEquals(6, (int) stored().getMode());

        back(custom, modes);
        // The custom row on the modes screen now carries the saved name, and after Home restarts
        // so does the mode tile.
        assertEquals("Night", ((TextView) row(modes, R.id.rv_set_mode, 6).findViewById(R.id.tv_mode)).getText().toString());
        back(modes, home);
        main.restart().resume();
        idleFor(3000);
        assertEquals("Night", tileState(home, 1).getText().toString());
    }
}
