/*
 * Checks Config's brushing score, its battery figures, its questionnaire answers and its gear
 * serialization against DBHelper and SPUtils. Each brushing session is stored through DBHelper and
 * read back before it is scored. This means the scoring is checked on rows as DBHelper returns
 * them, not on the WorkData built in the test. The questionnaire test follows the answer into a
 * saved UserWorkState, and the gear test round-trips a GearBean through one settings key.
 */
package zalvotia.net.cn.aibrush.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import zalvotia.net.cn.aibrush.JobsTestBase;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;

public class ConfigTest extends JobsTestBase {
    /**
     * Builds a session record in mode 2. The duration level is narrowed to a byte, and the times
     * are in seconds as the table below gives them.
     */
    private static WorkData workData(String startTime, int duration, int workTime, int left, int right) {
        WorkData data = new WorkData();
        data.setMode((byte) 2);
        data.setDuration((byte) duration);
        data.setStartTime(startTime);
        data.setWorkTime(workTime);
        data.setLeftBrushTime(left);
        data.setRightBrushTime(right);
        return data;
    }

    @Test
    public void latestSessionIsScoredByTimeEvennessAndCoverage() throws Exception {
        // Reads and writes go through the helper returned by the base class's reopen.
        DBHelper db = reopen(app);
        // duration level, work time, left, right -> time, evenness, coverage, total, tips, icon
        int[][] sessions = {
                {13, 170, 85, 85, 40, 30, 30, 100, 0, 0},
                {13, 162, 81, 65, 40, 23, 24, 87, 2, 1},
                {7, 100, 50, 40, 33, 23, 22, 78, 3, 1},
                {13, 100, 30, 50, 22, 15, 13, 50, 4, 2},
                {13, 36, 18, 18, 0, 30, 0, 30, 4, 2},
                {7, 60, 10, 50, 20, 0, 15, 35, 4, 2},
                {7, 30, 0, 0, 10, 0, 0, 10, 4, 2},
        };
        // Start times rise by one day per session, and each pass expects getLatestData to return
        // the session added in that pass. In every row the total is the sum of the three part
        // scores: for example 40 + 23 + 24 = 87 in the second row, and a full 85/85 split of 170 s
        // gives 100.
        for (int i = 0; i < sessions.length; i++) {
            int[] s = sessions[i];
            db.addData(Config.convertData("AA:01", workData("2024-05-0" + (i + 1) + " 08:00:00", s[0], s[1], s[2], s[3])));
            UserWorkData latest = db.getLatestData();
            assertEquals("AA:01", latest.getAddress());
            assertEquals(s[1], latest.getWorkTime().intValue());
            // The total is computed once and fed to both level lookups, so tips and icon are
            // judged on the same number: 100 gives 0/0, 87 gives 2/1, and 50 or less gives 4/2.
            int total = Config.getTotalScore(latest);
            assertArrayEquals("session " + i, new int[]{s[4], s[5], s[6], s[7], s[8], s[9]}, new int[]{
                    Config.getTimeScore(latest), Config.getEvennessScore(latest), Config.getScopeScore(latest),
                    total, Config.getResultTipsLevel(total), Config.getResultIconLevel(total)});
        }
    }

    @Test
    public void batteryPercentAndRemainingBrushings() {
        // The ends of the range are pinned: 4.2 V reads as 100 and 3.3 V or less as 0.
        assertEquals("100", Config.getPowerPercent(4.2));
        assertEquals("77", Config.getPowerPercent(3.85));
        assertEquals("19", Config.getPowerPercent(3.45));
        assertEquals("0", Config.getPowerPercent(3.3));
        assertEquals("0", Config.getPowerPercent(0));
        // Nothing stored yet: 2000 mAh and 500 mA.
        assertEquals("13", Config.getRemainUsage(app, "19", (byte) 13));
        // With the stored defaults, 50 percent at duration level 7 leaves 51 brushings.
        assertEquals("51", Config.getRemainUsage(app, "50", (byte) 7));
        // As HomeFragment stores a battery reply.
        SPUtils.put(app, "max_electricity", 400);
        // Once a smaller capacity is stored, the same charge and duration give 32 instead of 51.
        SPUtils.put(app, "battery_capacity", (float) 1000);
        assertEquals("32", Config.getRemainUsage(app, "50", (byte) 7));
    }

    @Test
    public void questionnaireAnswersBecomeTheSavedMode() throws Exception {
        // Each answer holds mode, preset id, duration index and a fourth byte, in that order.
        assertArrayEquals(new byte[]{5, 3, 13, 3}, Config.getAnswer(new OralStatus(3, 1, 1)));
        assertArrayEquals(new byte[]{5, 5, 25, 3}, Config.getAnswer(new OralStatus(7, 2, 2)));
        byte[] answer = Config.getAnswer(new OralStatus(0, 0, 0));
        assertArrayEquals(new byte[]{2, 0, 7, 2}, answer);

        // As SetModeFragment turns the answer into the state that SetOralActivity saves.
        UserWorkState state = new UserWorkState(null, "AA:01", 1, 0, 1, 1, 13);
        state.setMode((int) answer[0]);
        state.setPresetId((int) answer[1]);
        state.setDuration((int) answer[2]);
        // The state is read back through a second reopen, so the values checked are the ones the
        // database kept.
        reopen(app).addState(state);
        UserWorkState saved = reopen(app).getState();
        assertEquals(2, saved.getMode().intValue());
        assertEquals(0, saved.getPresetId().intValue());
        assertEquals(1, saved.getFreqLevel().intValue());
        // Duration index 7 from the answer maps to 120 in DURATION_ARRAY.
        assertEquals(120, Config.DURATION_ARRAY.get(saved.getDuration()).intValue());
    }

    @Test
    public void brushGearsSurviveTheSettingsFile() {
        GearBean bean = new GearBean();
        // The rows have unequal lengths, four and three, so the round trip must keep each row's
        // own length.
        bean.setGears(new Byte[][]{{1, 2, 3, 4}, {5, 6, 7}});
        SPUtils.put(app, "mode_gear", Config.serialize(bean));
        // The text is read back from the same "mode_gear" key, with an empty default.
        GearBean read = Config.deSerialization((String) SPUtils.get(app, "mode_gear", ""));
        assertArrayEquals(bean.getGears(), read.getGears());
    }
}
