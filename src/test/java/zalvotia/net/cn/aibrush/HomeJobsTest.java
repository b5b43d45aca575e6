/*
 * Exercises Main's home page against the Toothbrush installed before each test. Its public fields
 * set what the brush reports and answers, and record what the app writes to it. Tests bind the
 * brush by storing its address, its pair time and a work state, then launch Main. They move
 * Bluetooth, the looper clock and the activity lifecycle to drive connection, history sync, live
 * sessions, the four settings tiles and disconnects. Outcomes are read from snackbars, toasts,
 * tile texts, private view fields, database rows and shared preferences, and retries and
 * reconnects go through the snackbar's action button.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.QueryDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.host.Toothbrush;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 9: the Home jobs, from MainActivity, with the toothbrush stand-in.
 */
public class HomeJobsTest extends JobsTestBase {

    @Before
    public void brushInReach() {
        // Installed after the base class has reset the app's static state; bound() and every test
        // use this instance.
        brush = Toothbrush.install();
    }

    /**
     * Counts every stored session row, to see whether a sync or a live session was saved.
     */
    private int rows() {
        return DBHelper.getInstance(app).getData().size();
    }

    private void bluetoothOn(Activity a) {
        // Both the adapter state and the state-change broadcast are set, so code that checks
        // either sees Bluetooth on; 3 s lets the connection and the sync that follow run.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idleFor(3000);
    }

    @Test
    public void boundBrushConnectsPairsAndSyncsItsHistory() {
        bound(state(2, 0, 0, 0, 7));
        // Bluetooth starts off, so the connection begins only on the broadcast below and the loop
        // can watch the sync from its first task.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = launchMain();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // the sync dialog's progress, task by task
        List<Integer> progress = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps the looper one task at a time, at most 20000, and stops once progress has been
        // seen and the latest dialog has closed; sampling after every task catches each value the
        // dialog shows.
        for (int i = 0; i < 20000 && (progress.isEmpty() || ShadowDialog.getLatestDialog().isShowing()); i++) {
            looper.runOneTask();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof SyncDialog && d.isShowing()) {
                int p = ((ProgressBar) d.findViewById(R.id.pb_progress)).getProgress();
                // A value is added only when it differs from the last one recorded, so the list
                // holds each step once.
                if (progress.isEmpty() || progress.get(progress.size() - 1) != p) {
                    progress.add(p);
                }
            }
        }
        // 3 records of 7 steps; the last step sets 100 and closes the dialog
        assertEquals(Arrays.asList(0, 14, 28, 42, 71, 85), progress);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, rows());
        // The sync drains the brush's stored records into three rows, stores the battery values in
        // preferences, and writes the bound state's mode 2 and duration 7 to the brush.
        assertTrue(brush.records.isEmpty());
        assertEquals(3.7f, (float) SPUtils.get(app, "battery_voltage", 0f), 0.001);
        assertEquals(1700, (int) SPUtils.get(app, "max_electricity", 0));
        assertEquals(2, brush.mode);
        assertEquals(7, brush.duration);
        assertSnackbar(main.get(), str(R.string.home_sync_success));
    }

    @Test
    public void newPairingIsConfirmedOnTheBrushAFailedSyncStepOffersRetryAndADisconnectToReconnect() {
        bound(state(2, 0, 0, 0, 7));
        // With no pair time on the brush, the app shows the query dialog, which is gone once
        // CONFIRM_MILLIS have passed.
        brush.pairTime = null;
        // result 2 makes the brush refuse a step, so the first sync fails; setting it to 1 before
        // the retry lets the retry succeed.
        brush.result = 2;
        // Built directly rather than through launchMain, so the query dialog is checked before any
        // idle time passes.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        Dialog query = ShadowDialog.getLatestDialog();
        assertTrue(query instanceof QueryDialog && query.isShowing());
        idleFor(Toothbrush.CONFIRM_MILLIS + 1000);
        assertFalse(query.isShowing());
        assertSnackbar(a, str(R.string.home_sync_failed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        brush.result = 1;
        clickSnackbarAction(a);
        assertSnackbar(a, str(R.string.home_sync_success));
        assertEquals(3, rows());

        // A disconnect from the brush side brings the disconnect snackbar, whose action reconnects
        // and syncs again.
        brush.requestDisconnect();
        idleFor(1000);
        assertSnackbar(a, str(R.string.home_disconnect));
        clickSnackbarAction(a);
        assertSnackbar(a, str(R.string.home_sync_success));
    }

    @Test
    public void recreatedMainStillShowsWhatTheBrushReports() {
        bound(state(2, 0, 0, 0, 7));
        launchMain();
        // After recreate, main.get() is the new activity, and the disconnect must show up there.
        main.recreate();
        idleFor(3000);
        brush.requestDisconnect();
        idleFor(1000);
        assertSnackbar(main.get(), str(R.string.home_disconnect));
    }

    @Test
    public void withBluetoothOffOrNoBrushBoundTheSnackbarShowsTheWay() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = launchMain();
        // With Bluetooth off, the snackbar offers to enable it, and its action starts the system
        // enable request.
        assertSnackbar(a, str(R.string.ble_disabled));
        clickSnackbarAction(a);
        Intent enable = shadowOf(a).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // the user declines: the offer comes back
        idleFor(1000);
        // The snackbar is gone while the request is pending, and a cancelled result brings it
        // back.
        assertEquals(null, snackbar(a));
        shadowOf(a).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertSnackbar(a, str(R.string.ble_disabled));

        // Once Bluetooth is on with no bound address, the snackbar shows the not-bound message;
        // the duration tile refuses with a toast, and the action opens scanning.
        bluetoothOn(a);
        assertSnackbar(a, str(R.string.home_not_bind));
        clickTile(a, 0);
        assertEquals(str(R.string.home_bind_first), toast());
        clickSnackbarAction(a);
        follow(a, ScanActivity.class);
    }

    @Test
    public void liveSessionOfThirtySecondsOrMoreIsStoredCountedAndScored() throws Exception {
        bound(state(1, 0, 3, 4, 7));
        // The records are cleared, so the usage count starts at 0 and only live sessions add rows.
        brush.records.clear();
        MainActivity a = launchMain();
        assertEquals(str(R.string.home_times, "0"), tileState(a, 2).getText().toString());

        // A 25 s session is under the 30 s minimum and is not stored, while the 100 s one is
        // stored and raises the count to 1.
        brush.session(25);
        idleFor(3000);
        assertEquals(0, rows());
        brush.session(100);
        idleFor(3000);
        assertEquals(1, rows());
        assertEquals(str(R.string.home_times, "1"), tileState(a, 2).getText().toString());
        // 100 s of 120: time 33, evenness 30, coverage 25
        assertEquals(88, field(a.findViewById(R.id.donut_progress), "progress"));
    }

    @Test
    public void scoreShowsTheLatestSessionAndOpensItsCard() throws Exception {
        bound(state(1, 0, 3, 4, 7));
        brush.records.clear();
        // One record waits on the brush, to be read by the sync once Bluetooth comes on.
        brush.records.add(new int[]{1, 3, 4, 7, 1700000000, 100, 0, 0, 50, 40});
        // Bluetooth starts off, so at first the donut shows no score and the result tile only
        // toasts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = launchMain();
        View donut = a.findViewById(R.id.donut_progress);
        assertEquals("--", field(donut, "text"));
        a.findViewById(R.id.rl_result).performClick();
        idleFor(100);
        assertEquals(str(R.string.home_no_record), toast());

        bluetoothOn(a);
        idleFor(3000);
        // After the sync the three rings hold 33, 23 and 22, which add up to the donut's 78.
        assertEquals(33, field(a.findViewById(R.id.ring_progress_time), "progress"));
        assertEquals(23, field(a.findViewById(R.id.ring_progress_evenness), "progress"));
        assertEquals(22, field(a.findViewById(R.id.ring_progress_range), "progress"));
        // the 40 cells of the time ring, 33 of them filled, each a clockwise arc clear of the next
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.ring_progress_time).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // 73 is 40 + 33; the loop below checks only the first 40 arcs, the cells, in drawing
        // order.
        assertEquals(73, drawn.getArcPaintHistoryCount());
        for (int i = 1; i < 40; i++) {
            ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(i - 1);
            // Each cell must have a positive sweep and end before the next one starts, which
            // leaves a gap between neighbours.
            assertTrue(arc.sweepAngle > 0 && arc.startAngle + arc.sweepAngle < drawn.getDrawnArc(i).startAngle);
        }
        assertEquals(78, field(donut, "progress"));
        assertEquals(app.getResources().getStringArray(R.array.arr_result_tips)[3], field(donut, "innerBottomText"));
        a.findViewById(R.id.rl_result).performClick();
        idleFor(100);
        ResultScoreActivity card = follow(a, ResultScoreActivity.class);
        // The card gets the session through the USER_WORK_DATA intent extra, and its work time is
        // the record's 100.
        assertEquals(100, (int) ((UserWorkData) card.getIntent().getSerializableExtra("USER_WORK_DATA")).getWorkTime());
    }

    @Test
    public void batteryTileShowsUnknownThenLowWithTimeLeftThenCharging() {
        bound(state(1, 0, 3, 4, 13));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = launchMain();
        // With no voltage stored yet, the battery tile shows the unknown value.
        assertEquals(str(R.string.unknown_value) + "%", tileState(a, 3).getText().toString());

        // The stored voltage is read when Main resumes, hence pause and resume; the tip shows 13
        // here, from the bound state, and unknown in the next test, where that state is deleted.
        SPUtils.put(app, "battery_voltage", 3.45f);
        main.pause().resume();
        idleFor(100);
        TextView state = tileState(a, 3);
        assertEquals("19%", state.getText().toString());
        assertEquals(app.getResources().getColor(R.color.redTheme), state.getCurrentTextColor());
        assertEquals(str(R.string.home_remain_usage, "13"),
                ((TextView) tile(a, 3).findViewById(R.id.tv_state_tips)).getText().toString());

        // charger 2 makes the brush report charging on the next connection, and that text replaces
        // the percentage.
        brush.charger = 2;
        bluetoothOn(a);
        assertEquals(str(R.string.home_battery_charging), tileState(a, 3).getText().toString());
    }

    @Test
    public void lowBatteryOfABrushWithNoStoredStateShowsTimeLeftAsUnknown() {
        bound(state(1, 0, 3, 4, 13));
        // Deleting the stored state keeps the percentage but makes the time-left tip unknown.
        DBHelper.getInstance(app).deleteState();
        SPUtils.put(app, "battery_voltage", 3.45f);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = launchMain();
        assertEquals("19%", tileState(a, 3).getText().toString());
        assertEquals(str(R.string.home_remain_usage, str(R.string.unknown_value)),
                ((TextView) tile(a, 3).findViewById(R.id.tv_state_tips)).getText().toString());
    }

    /**
     * Opens the duration popup, drags the ruler by the given number of ticks (left for positive
     * ones) and confirms with btn_next.
     */
    private void pickDuration(Activity a, int ticks) {
        clickTile(a, 0);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View ruler = pop.getContentView().findViewById(R.id.ruler_view);
        // One tick is 12 dp, converted to pixels by the display density.
        float step = 12 * app.getResources().getDisplayMetrics().density;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        // Moving left by that many ticks raises the value by that many: from 7, 6 ticks give 13,
        // and from 13, -3 give 10.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200 - ticks * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 - ticks * step, 10, 0));
        pop.getContentView().findViewById(R.id.btn_next).performClick();
        idleFor(1000);
    }

    @Test
    public void durationPickedOnTheRulerIsWrittenToTheBrushThenStored() {
        bound(state(1, 0, 3, 4, 7));
        MainActivity a = launchMain();
        pickDuration(a, 6);
        assertEquals(13, brush.duration);
        assertEquals(13, (int) DBHelper.getInstance(app).getState().getDuration());
        // For 13 the tile shows entry 12 of arr_duration, one less than the duration.
        assertEquals(app.getResources().getStringArray(R.array.arr_duration)[12], tileState(a, 0).getText().toString());

        // While disconnected, the new duration is only stored; the brush keeps 13 until the
        // reconnect sync sends 10.
        brush.requestDisconnect();
        idleFor(1000);
        pickDuration(a, -3);
        assertEquals(10, (int) DBHelper.getInstance(app).getState().getDuration());
        assertEquals(13, brush.duration);

        clickSnackbarAction(a);
        assertSnackbar(a, str(R.string.home_sync_success));
        assertEquals(10, brush.duration);
    }

    @Test
    public void durationPopupDimsTheScreenOnlyWhileItShows() {
        bound(state(1, 0, 3, 4, 7));
        MainActivity a = launchMain();
        clickTile(a, 0);
        // The popup dims the window to alpha 0.3, and closing it with btn_pre restores 1.
        assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.btn_pre));
        assertFalse(pop.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void durationRefusedByTheBrushIsNeitherStoredNorSentByTheNextSync() {
        bound(state(1, 0, 3, 4, 7));
        MainActivity a = launchMain();
        // result 2 makes the brush refuse the write: a toast reports failure and the stored
        // duration stays 7, so the later sync writes 7.
        brush.result = 2;
        pickDuration(a, 1);
        assertEquals(str(R.string.home_set_failed), toast());
        assertEquals(7, (int) DBHelper.getInstance(app).getState().getDuration());

        brush.result = 1;
        brush.requestDisconnect();
        idleFor(1000);
        clickSnackbarAction(a);
        assertSnackbar(a, str(R.string.home_sync_success));
        assertEquals(7, brush.duration);
    }

    @Test
    public void homeKeyDisconnectsAfterTwoMinutesUnlessTheUserComesBackAndBackDisconnects() throws Exception {
        bound(state(1, 0, 3, 4, 7));
        MainActivity a = launchMain();
        // The home-key broadcast carries the reason extra homekey and is sent after the activity
        // has stopped.
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        main.pause().stop();
        a.sendBroadcast(homeKey);
        // Coming back after 60 s cancels the pending disconnect, so 70 s later, past the two
        // minutes, the link is still up.
        idleFor(60_000);
        main.restart().resume();
        idleFor(70_000);
        assertTrue(connected(a));

        main.pause().stop();
        a.sendBroadcast(homeKey);
        // Left alone, the link is still up at 119 s and down by 121 s.
        idleFor(119_000);
        assertTrue(connected(a));
        idleFor(2000);
        assertFalse(connected(a));

        main.restart().resume();
        idleFor(3000);
        assertTrue(connected(a));
        // Back disconnects and finishes Main.
        a.onBackPressed();
        idleFor(1000);
        assertFalse(connected(a));
        assertTrue(a.isFinishing());
    }
}
