/*
 * Runs the toothbrush link end to end: a Screen built on BaseActivity talks to the brush through
 * the service's toothbrushBinder, and the brush is installed fresh before each test. Screen logs
 * every callback as a short string, and history records are kept as objects. Callbacks are posted
 * to the main looper, so run idles it before it reads the log. Each run clears the log, so it
 * returns only what arrived since the previous call. Most tests call connect first, because it
 * waits for the connected state before any command is sent.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

/**
 * The toothbrush link through the real service, a screen on BaseActivity and the brush stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushLinkTest {

    /** A screen that writes down what it is told. */
    public static class Screen extends BaseActivity {
        /**
         * Callback log in arrival order, read and cleared by run.
         */
        final List<String> events = new ArrayList<>();
        /**
         * History records are kept whole, because the test compares them field by field with the
         * brush's stored records.
         */
        final List<HistoryData> records = new ArrayList<>();

        @Override
        protected void getDevice(BrushDevice device) {
            events.add("device " + device.getAddress() + " " + device.getManufacturerId() + "_" + device.getModelId());
        }

        @Override
        public void onStateChanged(String deviceAddress, int state) {
            // BaseActivity handles the change first, and isDeviceConnected is then asserted on the
            // same activity.
            super.onStateChanged(deviceAddress, state);
            events.add("state " + state);
        }

        @Override
        public void getAuthState(byte state) {
            events.add("auth " + state);
        }

        @Override
        public void getBatteryState(BatteryState batteryState) {
            events.add("battery " + batteryState.getBattery());
        }

        @Override
        public void getResultState(int requestCode, byte result) {
            events.add("result " + requestCode + " " + result);
        }

        @Override
        public void getHistoryCount(int count) {
            events.add("history " + count);
        }

        @Override
        public void getHistoryData(HistoryData historyData) {
            records.add(historyData);
        }
    }

    private Toothbrush brush;
    private Screen screen;

    @Before
    public void setUp() {
        brush = Toothbrush.install();
        // setupActivity takes the screen through its lifecycle, so BaseActivity's setup has run
        // before any test starts.
        screen = Robolectric.setupActivity(Screen.class);
    }

    private List<String> run() {
        // Runs all queued main-looper work, which is where the service's callbacks reach the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>(screen.events);
        screen.events.clear();
        return events;
    }

    private void connect() {
        screen.startConnectService(Toothbrush.ADDRESS);
        // The state reports arrive as 4 and then 3, the connecting and connected steps named by
        // the test below.
        assertEquals(Arrays.asList("state 4", "state 3"), run());
    }

    @Test
    public void scanFindsTheBrush() {
        screen.startScan();
        assertEquals(Arrays.asList("device 11:22:33:44:55:66 17_1"), run());
    }

    @Test
    public void connectingReportsConnectingThenConnectedAndTheFirmwareVersion() {
        connect();
        assertTrue(screen.isDeviceConnected());
        // Connecting also stores the brush's firmware version in the settings under
        // "firmware_version".
        assertEquals("20170315_V1.2", SPUtils.get(screen, "firmware_version", ""));
    }

    @Test
    public void aNewPairingTimeIsConfirmedOnTheBrushAndThenKnown() {
        connect();
        screen.toothbrushBinder.requestPair(1500000000000L);
        // A new pairing time first reports auth 2, before the brush confirms.
        assertEquals(Arrays.asList("auth 2"), run());
        // Moves the main-looper clock past the brush's confirmation delay so that the delayed auth
        // 1 is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Toothbrush.CONFIRM_MILLIS));
        assertEquals(Arrays.asList("auth 1"), run());
        screen.toothbrushBinder.requestPair(1500000000000L);
        // Asking again with the same time now reports auth 3.
        assertEquals(Arrays.asList("auth 3"), run());
    }

    @Test
    public void batteryQueryGivesTheBrushsVoltage() {
        // Set before connecting, so the brush already holds this value when the query arrives.
        brush.millivolts = 3450;
        connect();
        screen.toothbrushBinder.queryBatteryState();
        assertEquals(Arrays.asList("battery 3.45"), run());
    }

    @Test
    public void workParamsAreSetAndOutOfRangeLevelsAreNotSent() {
        connect();
        WorkState workState = new WorkState();
        workState.setMode((byte) 6);
        workState.setFreqLevel((byte) 2);
        workState.setDutyLevel((byte) 5);
        workState.setDuration((byte) 20);
        screen.toothbrushBinder.setWorkParam(workState);
        assertEquals(Arrays.asList("result 0 1"), run());
        // The brush's own fields show that the four values reached it.
        assertEquals(Arrays.asList(6, 2, 5, 20), Arrays.asList(brush.mode, brush.level1, brush.level2, brush.duration));

        workState.setFreqLevel((byte) 9);
        screen.toothbrushBinder.setWorkParam(workState);
        // A frequency level of 9 produces no callback at all, and the brush keeps level 2.
        assertEquals(Arrays.asList(), run());
        assertEquals(2, brush.level1);
    }

    @Test
    public void historyQueryGivesTheCountAndEachRecordJoinedFromItsPackets() {
        connect();
        screen.toothbrushBinder.operateHistory((byte) 0x01);
        // Query command 0x01 gives one count callback, and each record then arrives through
        // getHistoryData.
        assertEquals(Arrays.asList("history 3"), run());
        assertEquals(3, screen.records.size());
        for (int i = 0; i < 3; i++) {
            int[] stored = brush.records.get(i);
            WorkData data = screen.records.get(i).getWorkData();
            assertEquals(i, screen.records.get(i).getId());
            // Index 4 of a stored record is left out here because it holds the start time in
            // seconds, which is checked as formatted text below.
            assertEquals(Arrays.asList(stored[0], stored[1], stored[2], stored[3], stored[5], stored[6], stored[7], stored[8], stored[9]),
                    Arrays.asList((int) data.getMode(), (int) data.getFreqLevel(), (int) data.getDutyLevel(), (int) data.getDuration(),
                            data.getWorkTime(), data.getOverPowerCount(), data.getOverPowerTime(),
                            data.getLeftBrushTime(), data.getRightBrushTime()));
            assertEquals(ParseData.getTime(stored[4] * 1000L), data.getStartTime());
        }
        screen.toothbrushBinder.operateHistory((byte) 0x03);
        // Command 0x03 reports result 2 with status 1 and empties the brush's record list.
        assertEquals(Arrays.asList("result 2 1"), run());
        assertTrue(brush.records.isEmpty());
    }

    @Test
    public void theBrushsDisconnectRequestEndsInStateZero() {
        connect();
        brush.requestDisconnect();
        // A disconnect started by the brush reaches the screen as state 0 only.
        assertEquals(Arrays.asList("state 0"), run());
        assertFalse(screen.isDeviceConnected());
    }
}
