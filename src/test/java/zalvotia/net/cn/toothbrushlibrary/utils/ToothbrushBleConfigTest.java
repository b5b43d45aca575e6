/*
 * Checks ToothbrushBleConfig's framing in both directions: initCmd and initPairCmd build the
 * 14-byte frames the app sends, and handleBleData turns replies into a SparseArray keyed by reply
 * type. Replies are built with reply, which adds the same checksum and FF end byte the parser
 * checks. Time fields are formatted in the default time zone, so each test runs under UTC and the
 * zone is restored afterwards. The record and work data tests rely on handleBleData keeping a
 * pending header between calls until its continuation packet arrives.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig.*;

import android.util.SparseArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.TimeZone;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

/**
 * The toothbrush protocol through ToothbrushBleConfig: the frames the app sends and the replies it
 * parses. Runs under Robolectric for SparseArray and Log.
 */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushBleConfigTest {
    // 1500000000 s = 2017-07-14 02:40:00 UTC, as the device sends it (least significant byte first)
    private static final String TIME = "00 2F 68 59";
    /**
     * TIME formatted in UTC.
     */
    private static final String TIME_TEXT = "2017-07-14 02:40:00";
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Pins UTC so the formatted start times don't depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        // Restores the saved zone so other tests in the same JVM aren't affected.
        TimeZone.setDefault(zone);
    }

    private static byte[] hex(String s) {
        // Splits on runs of spaces, so "AC  00" and "AC 00" give the same bytes.
        String[] parts = s.trim().split(" +");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }

    /** A 14-byte reply: the given head, zeros, then the checksum over b[2..11] and FF. */
    private static byte[] reply(String head) {
        byte[] b = new byte[14];
        byte[] h = hex(head);
        System.arraycopy(h, 0, b, 0, h.length);
        // Bytes are added as signed values, but only the low eight bits are stored, which gives
        // the same result as an unsigned sum. For "AC 00 07 01 01" this is 07 + 01 + 01 = 09.
        int sum = 0;
        for (int i = 2; i < 12; i++) {
            sum += b[i];
        }
        b[12] = (byte) sum;
        b[13] = (byte) 0xFF;
        return b;
    }

    private static Object only(SparseArray<Object> result, int key) {
        // Asserts that the reply produced exactly one entry, under the expected key.
        assertEquals(1, result.size());
        assertEquals(key, result.keyAt(0));
        return result.valueAt(0);
    }

    private static WorkState workState(int mode, int presetId, int freq, int duty, int duration) {
        WorkState ws = new WorkState();
        ws.setMode((byte) mode);
        ws.setPresetId((byte) presetId);
        ws.setFreqLevel((byte) freq);
        ws.setDutyLevel((byte) duty);
        ws.setDuration((byte) duration);
        return ws;
    }

    @Test
    public void commandFramesCarryPayloadAndChecksum() {
        // Each frame is AC 00, the command, the payload length, the payload padded with zeros, the
        // checksum of bytes 2 to 11, and FF. Here 07 + 01 + 01 = 09.
        assertArrayEquals(hex("AC 00 07 01 01 00 00 00 00 00 00 00 09 FF"), initCmd(QUERY_BATTERY_STATE, null));
        assertArrayEquals(hex("AC 00 05 01 01 00 00 00 00 00 00 00 07 FF"), initCmd(QUERY_WORK_STATE, null));
        assertArrayEquals(hex("AC 00 09 01 01 00 00 00 00 00 00 00 0B FF"), initCmd(CHANGE_WORK_STATE, null));
        assertArrayEquals(hex("AC 00 19 01 01 00 00 00 00 00 00 00 1B FF"), initCmd(QUERY_GEAR, null));
        assertArrayEquals(hex("AC 00 0B 01 01 00 00 00 00 00 00 00 0D FF"), initCmd(APP_RECEIVED_DISCONNECT, null));
        // Clean mode sends mode, frequency, duty and duration: 03 + 04 + 01 + 05 + 06 + 02 = 0x15.
        assertArrayEquals(hex("AC 00 03 04 01 05 06 02 00 00 00 00 15 FF"),
                initCmd(SET_WORK_PARAM, workState(CLEAN_MODE, 0, 5, 6, 2)));
        // Preset mode sends the preset id after the mode and a zero in place of the levels, so the
        // given levels 7 and 7 don't appear.
        assertArrayEquals(hex("AC 00 03 04 05 03 00 02 00 00 00 00 11 FF"),
                initCmd(SET_WORK_PARAM, workState(PRESET_MODE, 3, 7, 7, 2)));

        WorkState ws = new WorkState();
        ws.setOperateHistoryCmd(DELETE_HISTORY);
        assertArrayEquals(hex("AC 00 10 01 03 00 00 00 00 00 00 00 14 FF"), initCmd(OPERATE_HISTORY, ws));
        ws.setDeviceSN("1A2B");
        // The SN "1A2B" is sent as 2B 1A, least significant byte first, after a 01 set flag. A
        // null state sends 00 instead, which is a query.
        assertArrayEquals(hex("AC 00 0C 05 01 2B 1A 00 00 00 00 00 57 FF"), initCmd(OPERATE_DEVICE_SN, ws));
        assertArrayEquals(hex("AC 00 0C 01 00 00 00 00 00 00 00 00 0D FF"), initCmd(OPERATE_DEVICE_SN, null));
        assertArrayEquals(hex("AC 00 0E 01 00 00 00 00 00 00 00 00 0F FF"), initCmd(OPERATE_TIME, null));

        // setting the time sends the current epoch seconds, least significant byte first
        ws.setSetTime(true);
        // now is read before the frame is built, and a 2-second tolerance covers a clock tick in
        // between.
        long now = System.currentTimeMillis() / 1000;
        byte[] b = initCmd(OPERATE_TIME, ws);
        assertArrayEquals(hex("AC 00 0E 05 01"), Arrays.copyOf(b, 5));
        // Bytes 5 to 8 are reversed and read as one number to recover the epoch seconds.
        long sent = ParseData.getData(0, 3, ParseData.reverse(Arrays.copyOfRange(b, 5, 9), 0, 3));
        assertTrue(Math.abs(sent - now) <= 2);
        // the same frame head rebuilt with the test's own checksum
        assertEquals(reply(ParseData.arr2Str(Arrays.copyOf(b, 12)))[12], b[12]);
    }

    @Test
    public void pairFrameCarriesTheTimestamp() {
        // The pairing time is sent as eight bytes, most significant first, the opposite order to
        // the time frame: 17 + 08 + 01 + ... + 08 = 0x43.
        assertArrayEquals(hex("AC 00 17 08 01 02 03 04 05 06 07 08 43 FF"), initPairCmd(0x0102030405060708L));
    }

    @Test
    public void rejectedParametersThrowBeforeAFrameIsBuilt() {
        WorkState[] bad = {
                workState(CLEAN_MODE, 0, 9, 1, 2),      // level above 8
                workState(WHITE_MODE, 0, 1, -1, 2),     // negative level
                workState(SENSITIVE_MODE, 0, 1, 1, 0),  // duration below 1
                workState(POLISH_MODE, 0, 1, 1, 26),    // duration above 25
                workState(PRESET_MODE, 6, 0, 0, 2),     // preset id above 5
                workState(CUSTOM_MODE, 0, 0, 1, 2),     // custom mode needs level 1..8
        };
        // Each bad state must throw UnsupportedOperationException from initCmd.
        for (WorkState ws : bad) {
            try {
                initCmd(SET_WORK_PARAM, ws);
                fail("accepted mode " + ws.getMode());
            } catch (UnsupportedOperationException expected) {
            }
        }
        WorkState ws = new WorkState();
        ws.setDeviceSN("XYZ");
        try {
            // A serial that isn't hex throws UnsupportedCharsetException.
            initCmd(OPERATE_DEVICE_SN, ws);
            fail("accepted a non-hex SN");
        } catch (UnsupportedCharsetException expected) {
        }
    }

    @Test
    public void statusRepliesAreParsedUnderTheirKeys() {
        assertEquals((byte) 1, only(handleBleData(reply("AC 00 04 01 01")), SET_PARAM_STATE));
        assertEquals((byte) 1, only(handleBleData(reply("AC 00 11 02 03 01")), HISTORY_DELETE));
        assertEquals((byte) 1, only(handleBleData(reply("AC 00 11 02 02 01")), HISTORY_CANCEL));
        // The two bytes after the 01 read as a number, most significant first: 01 05 gives 261.
        assertEquals(261, only(handleBleData(reply("AC 00 11 03 01 01 05")), HISTORY));
        assertEquals((byte) 1, only(handleBleData(reply("AC 00 0D 02 01 01")), SET_SN_STATE));
        // The SN bytes are read in reverse and printed as eight hex digits, so 2B 1A 00 00 gives
        // "00001A2B".
        assertEquals("00001A2B", only(handleBleData(reply("AC 00 0D 05 00 2B 1A 00 00")), DEVICE_SN));
        assertEquals((byte) 2, only(handleBleData(reply("AC 00 0F 02 01 02")), SET_TIME_STATE));
        assertEquals(TIME_TEXT, only(handleBleData(reply("AC 00 0F 05 00 " + TIME)), DEVICE_TIME));
        for (int code = 1; code <= 3; code++) {
            // Auth codes 1 to 3 are accepted; code 4 ends up as unknown data further down.
            assertEquals((byte) code, only(handleBleData(reply("AC 00 16 01 0" + code)), USER_AUTH));
        }
        // this disconnect request sums to FF, which is also the "no sum" marker
        byte[] disconnect = reply("AC 00 0A 01 01 F3");
        // 0A + 01 + 01 + F3 = 0xFF, so the stored checksum equals FF and the frame is still
        // accepted.
        assertEquals((byte) 0xFF, disconnect[12]);
        assertEquals(5, only(handleBleData(disconnect), REQUEST_DISCONNECT));
    }

    @Test
    public void stateRepliesAreParsedIntoEntities() {
        WorkState ws = (WorkState) only(handleBleData(reply("AC 00 06 07 01 01 05 06 02 03 04")), WORK_STATE);
        assertEquals(1, ws.getWorkState());
        assertEquals(CLEAN_MODE, ws.getMode());
        assertEquals(5, ws.getFreqLevel());
        assertEquals(6, ws.getDutyLevel());
        assertEquals(2, ws.getDuration());
        // In preset mode the byte after the mode is read as the preset id, and frequency level
        // then reads 0.
        ws = (WorkState) only(handleBleData(reply("AC 00 06 07 02 05 03 00 02")), WORK_STATE);
        assertEquals(3, ws.getPresetId());
        assertEquals(0, ws.getFreqLevel());

        BatteryState battery = (BatteryState) only(handleBleData(reply("AC 00 08 05 02 02 01 0E 74 C8 07 08")), BATTERY_STATE);
        assertEquals(2, battery.getChargerState());
        assertEquals(2, battery.getBatteryState());
        assertEquals(3.7, battery.getBattery(), 1e-9);
        assertEquals(2000, battery.getMaxElectricity());
        assertEquals(1800, battery.getCapacity());

        // Each gear row is a count byte followed by that many levels: 02 then 01 02, and 03 then
        // 05 06 07.
        GearBean gears = (GearBean) only(handleBleData(reply("AC 00 19 02 01 02 03 05 06 07")), MODE_GEAR);
        assertArrayEquals(new Byte[]{1, 2}, gears.getGears()[0]);
        assertArrayEquals(new Byte[]{5, 6, 7}, gears.getGears()[1]);
    }

    @Test
    public void malformedFramesAreUnknownData() {
        byte[] badSum = reply("AC 00 08 05 02 02 01 0E 74 C8 07 08");
        // One frame with a wrong checksum, one whose last byte isn't FF, and one cut to 13 bytes.
        badSum[12]++;
        byte[] badEnd = reply("AC 00 07 01 01");
        badEnd[13] = 0;
        byte[][] frames = {
                badSum, badEnd, Arrays.copyOf(reply("AC 00 07 01 01"), 13),
                reply("AC 00 04 01 FF"),            // status FF
                reply("AC 00 06 07 01 09 05 06 02"), // unknown mode
                reply("AC 00 16 01 04"),            // unknown auth code
                reply("AC 00 19 02 01 02 0B"),      // gear list past the frame
                reply("AC 00 0A 01 02"), reply("AC 00 11 01 01"), reply("AC 00 0D 02 00"), reply("AC 00 0F 02 00"),
                reply("AC 00 08 04"), reply("AC 00 55 01 01"),
        };
        for (byte[] frame : frames) {
            // A rejected frame comes back under UNKNOWN_DATA as its own hex text.
            assertEquals(ParseData.arr2Str(frame), only(handleBleData(frame), UNKNOWN_DATA));
        }
    }

    @Test
    public void historyRecordIsJoinedFromTwoPackets() {
        // id 2, preset mode 3 for 2 min, started at TIME, 120 s, 3 overloads for 10 s; then left 60 s, right 64 s
        byte[] first = hex("AC 00 12 00 00 02 00 05 03 00 02 " + TIME + " 00 78 03 00 0A");
        byte[] second = hex("01 00 3C 00 40 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        // The header alone yields nothing, because the record is held until the continuation
        // packet arrives.
        assertEquals(0, handleBleData(first).size());
        HistoryData history = (HistoryData) only(handleBleData(second), HISTORY_DATA);
        assertEquals(2, history.getId());
        WorkData data = history.getWorkData();
        assertEquals(PRESET_MODE, data.getMode());
        assertEquals(3, data.getPresetId());
        assertEquals(2, data.getDuration());
        assertEquals(TIME_TEXT, data.getStartTime());
        assertEquals(120, data.getWorkTime());
        assertEquals(3, data.getOverPowerCount());
        assertEquals(10, data.getOverPowerTime());
        // Left and right times are two bytes each, most significant first: 00 3C is 60 and 00 40
        // is 64.
        assertEquals(60, data.getLeftBrushTime());
        assertEquals(64, data.getRightBrushTime());
    }

    @Test
    public void workDataIsJoinedFromTwoPackets() {
        // Same layout as a history header without the id: 00 96 gives 150 s of work time, and 00
        // 4B gives 75 s of left brushing.
        byte[] first = hex("AC 00 13 10 00 01 05 06 02 " + TIME + " 00 96 01 00 05 00 4B");
        byte[] second = hex("11 00 4C 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        assertEquals(0, handleBleData(first).size());
        WorkData data = (WorkData) only(handleBleData(second), WORK_DATA);
        assertEquals(CLEAN_MODE, data.getMode());
        assertEquals(5, data.getFreqLevel());
        assertEquals(6, data.getDutyLevel());
        assertEquals(2, data.getDuration());
        assertEquals(TIME_TEXT, data.getStartTime());
        assertEquals(150, data.getWorkTime());
        assertEquals(1, data.getOverPowerCount());
        assertEquals(5, data.getOverPowerTime());
        assertEquals(75, data.getLeftBrushTime());
        assertEquals(76, data.getRightBrushTime());
    }

    @Test
    public void shortContinuationsAndAHeaderAfterALostPacketAreJoined() {
        // a continuation that carries only the bytes read, after a history header of record id 2
        handleBleData(hex("AC 00 12 00 00 02 00 05 03 00 02 " + TIME + " 00 78 03 00 0A"));
        // A five-byte continuation is enough to complete the pending record.
        HistoryData history = (HistoryData) only(handleBleData(hex("01 00 3C 00 40")), HISTORY_DATA);
        assertEquals(2, history.getId());
        assertEquals(64, history.getWorkData().getRightBrushTime());
        // the same for work data
        handleBleData(hex("AC 00 13 10 00 01 05 06 02 " + TIME + " 00 96 01 00 05 00 4B"));
        assertEquals(76, ((WorkData) only(handleBleData(hex("11 00 4C")), WORK_DATA)).getRightBrushTime());
        // record 1's second packet is lost: record 2's header takes its place
        handleBleData(hex("AC 00 12 00 00 01 00 05 03 00 02 " + TIME + " 00 78 03 00 0A"));
        // A new header replaces the one still waiting, so the continuation completes record 2 and
        // record 1 is dropped.
        handleBleData(hex("AC 00 12 00 00 02 00 05 03 00 02 " + TIME + " 00 78 03 00 0A"));
        assertEquals(2, ((HistoryData) only(handleBleData(hex("01 00 3C 00 40")), HISTORY_DATA)).getId());
    }

    @Test
    public void advertisementFieldsAreDecoded() {
        // The same three version bytes give the same text when read at offset 1 of a longer array.
        assertEquals("20170315_V1.2", getVersion(hex("23 0F 0C"), 0, 3));
        assertEquals("20170315_V1.2", getVersion(hex("00 23 0F 0C"), 1, 4));
        assertEquals("66:55:44:33:22:11", getBroadAddress(hex("02 01 06 11 22 33 44 55 66")));
        // The six address bytes are printed in reverse order; in the longer input the three
        // leading bytes are skipped.
        assertEquals("AB:0F:00:C0:FF:EE", getBroadAddress(hex("EE FF C0 00 0F AB")));
        assertEquals("17_1", getManufacturerInfo(hex("04 41"), 0, 2));
        assertEquals("17_1", getManufacturerInfo(hex("FF FF 04 41 FF"), 2, 2));
        // Two bytes read from offset 1 of a two-byte array give an empty string rather than an
        // exception.
        assertEquals("", getManufacturerInfo(hex("04 41"), 1, 2));
    }
}
