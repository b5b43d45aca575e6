/*
 * Holds the app's shared constants and static helpers, with no mutable state between calls.
 * Toothbrush records from the device library (WorkState, WorkData) are turned into the app's
 * UserWorkState and UserWorkData. UserWorkData is then scored on time, evenness and scope against
 * the targets in DURATION_ARRAY, and that score is sorted into display levels. Battery voltage
 * becomes a percentage through the POWER_SECTION and POWER_PERCENT tables, and remaining usage is
 * estimated from stored battery preferences. GearBean values round-trip through serialize and
 * deSerialization, which must stay mirror images of each other.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /*数据库名称*/
    public static final String DB_NAME = "user.db";
    public static final String UPDATE_IMG_VERSION_URL = "http://brush-updates.example/app/AiBrush/firmware/update.json";
    public static final String UPDATE_FILE = "update.json";
    public static final String UPDATE_VERSION_URL = "http://brush-updates.example/app/AiBrush/app/update.json";
    public static final String UPDATE_IMG_DIRECTORY = "firmware/";
    public static final String UPDATE_APP_DIRECTORY = "app/";
    public static final String UPDATE_URL = "http://brush-updates.example/app/AiBrush/";
    public static final String UPDATE_FILE_PATH = "AiBrush/update";
    public static final String UPDATE_FILE_NAME = "AiBrush";
    public static final String BUY_URL = "https://brush-shop.example/category.htm?search=y&catName=%D6%C7%C4%DC%D1%C0%CB%A2";

    /**
     * Preference keys that getRemainUsage reads through SPUtils; a zero value read for them makes
     * it fall back to MAX_ELECTRICITY or BATTERY_CAPACITY.
     */
    public static final String SP_MAX_ELECTRICITY = "max_electricity";
    public static final String SP_FIRMWARE_VERSION = "firmware_version";

    private static final String TAG = "Config";

    public static final String SP_FIRST_USE = "first_use";
    public static final String SP_BATTERY_VOLTAGE = "battery_voltage";
    public static final String SP_BATTERY_CAPACITY = "battery_capacity";
    public static final String SP_FIRST_INSTALL = "first_install";
    public static final String SP_CUSTOM_MODE = "custom_mode";
    public static final String SP_BIND_ADDRESS = "bind_address";
    public static final String SP_PAIR_TIMEMILLS = "pair_time_mills";
    public static final String SP_USAGE_CHANGE_TIME = "usage_change_time";

    public static final String SP_MODE_GEAR = "mode_gear";
    public static final String FILE_IMG_START = "toothbrush_";

    public static final int MAX_USAGE_TIMES = 180;

    public static final int MIN_BRUSH_TIME = 30;
    /**
     * The three score weights add up to 100, so getTotalScore ranges from 0 to 100; getTimeScore
     * caps at DURATION_SCORE and the other two at 30 each.
     */
    public static final int SCOPE_SCORE = 30;
    public static final int EVENNESS_SCORE = 30;
    public static final int DURATION_SCORE = 40;
    public static final int STATE_CONNECTING = 4;

    /**
     * Fallbacks used by getRemainUsage when the stored capacity or maximum electricity is 0.
     */
    private static final int BATTERY_CAPACITY = 2000;
    private static final int MAX_ELECTRICITY = 500;

    /**
     * 相应答案图片数组
     */
    public static final byte[][][][] answerToQuestion = {
            {
                    {{2, 0, 7, 2}, {1, 0, 7, 2}, {1, 0, 7, 3}},
                    {{3, 0, 7, 2}, {3, 0, 7, 3}, {3, 0, 10, 3}},
                    {{4, 0, 7, 2}, {4, 0, 7, 3}, {4, 0, 10, 3}},
            },
            {
                    {{2, 0, 10, 2}, {1, 0, 10, 2}, {1, 0, 10, 3}},
                    {{3, 0, 10, 2}, {3, 0, 10, 3}, {3, 0, 13, 3}},
                    {{4, 0, 10, 2}, {4, 0, 10, 3}, {4, 0, 13, 3}},
            },
            {
                    {{1, 0, 10, 2}, {1, 0, 13, 2}, {1, 0, 13, 3}},
                    {{3, 0, 13, 2}, {3, 0, 13, 3}, {3, 0, 16, 3}},
                    {{4, 0, 13, 2}, {4, 0, 13, 3}, {4, 0, 16, 3}},
            },
            {
                    {{1, 0, 13, 2}, {1, 0, 16, 2}, {1, 0, 16, 3}},
                    {{5, 3, 13, 2}, {5, 3, 13, 3}, {5, 3, 16, 3}},
                    {{4, 0, 16, 2}, {4, 0, 16, 3}, {4, 0, 19, 3}},
            },
            {
                    {{1, 0, 16, 2}, {5, 1, 16, 2}, {5, 1, 16, 3}},
                    {{5, 3, 16, 2}, {5, 3, 16, 3}, {5, 3, 16, 4}},
                    {{5, 4, 16, 2}, {5, 4, 16, 3}, {5, 5, 16, 3}},
            },
            {
                    {{5, 2, 16, 2}, {5, 1, 16, 3}, {5, 1, 16, 4}},
                    {{5, 3, 19, 2}, {5, 3, 19, 3}, {5, 3, 19, 4}},
                    {{5, 4, 19, 2}, {5, 4, 19, 3}, {5, 5, 19, 3}},
            },
            {
                    {{5, 2, 19, 2}, {5, 1, 19, 3}, {5, 1, 19, 4}},
                    {{5, 3, 22, 2}, {5, 3, 22, 3}, {5, 3, 22, 4}},
                    {{5, 4, 22, 2}, {5, 4, 22, 3}, {5, 5, 22, 3}},
            },
            {
                    {{5, 2, 25, 2}, {5, 1, 22, 3}, {5, 1, 22, 4}},
                    {{5, 3, 25, 2}, {5, 3, 25, 3}, {5, 3, 25, 4}},
                    {{5, 4, 25, 2}, {5, 4, 25, 3}, {5, 5, 25, 3}},
            }
    };

    /**
     * Maps a duration level to the target that work and brush times are measured against: level k
     * gives 50 + 10k, so 1 gives 60, 7 gives 120 and 25 gives 300. A key outside 1 to 25 returns
     * null, and every caller here unboxes the result to int, so such a key throws
     * NullPointerException.
     */
    public static final SparseArray<Integer> DURATION_ARRAY = new SparseArray<Integer>() {
        {
            put(1, 60);
            put(2, 70);
            put(3, 80);
            put(4, 90);
            put(5, 100);
            put(6, 110);
            put(7, 120);
            put(8, 130);
            put(9, 140);
            put(10, 150);
            put(11, 160);
            put(12, 170);
            put(13, 180);
            put(14, 190);
            put(15, 200);
            put(16, 210);
            put(17, 220);
            put(18, 230);
            put(19, 240);
            put(20, 250);
            put(21, 260);
            put(22, 270);
            put(23, 280);
            put(24, 290);
            put(25, 300);
        }
    };

    /**
     * 各个电量段的具体分布,百分比
     */
    public static final int POWER_PERCENT[] = {4, 12, 14, 15, 12, 15, 18, 10};

    /**
     * 电量段的电压分布
     */
    public static final double[] POWER_SECTION = {4.1, 4.0, 3.9, 3.8, 3.7, 3.6, 3.5, 3.4};


    public static final String[] ALARM_TIMES = {"08:00", "12:30", "18:30", "22:30"};

    /**
     * Language ids returned by getDefaultLanguageId: the first when the locale language ends in
     * "zh", the second otherwise.
     */
    public static final String LANGUAGE_ZH_ID = "1";
    public static final String LANGUAGE_EN_ID = "2";
    public static final String DEFAULT_LANGUAGE_ZH = "LANGUAGE_ZH";
    public static final String DEFAULT_LANGUAGE_EN = "LANGUAGE_EN";

    public static byte[] getAnswer(OralStatus status) {
        // Picks a four-byte entry from the 8 x 3 x 3 table, so tooth colour level must be 0 to 7
        // and bleeding and bad-breath levels 0 to 2, or an ArrayIndexOutOfBoundsException is
        // thrown. The returned array is the table's own row, so writing to it changes
        // answerToQuestion for every later caller.
        return answerToQuestion[status.getToothColorLevel()][status.getBleedingLevel()][status.getBadBreathLevel()];
    }


    /**
     * Builds the app's state for the given address; each of the five byte fields goes through
     * ParseData.binaryToDecimal, and no id is set.
     */
    public static UserWorkState convertState(String address, WorkState state) {
        UserWorkState userState = new UserWorkState();
        userState.setAddress(address);
        Integer mode = ParseData.binaryToDecimal(state.getMode());
        Integer presetId = ParseData.binaryToDecimal(state.getPresetId());
        Integer freqLevel = ParseData.binaryToDecimal(state.getFreqLevel());
        Integer dutyLevel = ParseData.binaryToDecimal(state.getDutyLevel());
        Integer duration = ParseData.binaryToDecimal(state.getDuration());
        userState.setMode(mode);
        userState.setPresetId(presetId);
        userState.setFreqLevel(freqLevel);
        userState.setDutyLevel(dutyLevel);
        userState.setDuration(duration);
        return userState;
    }

    /**
     * Copies id, address and the five settings one to one; the MyWorkState local flag is not
     * carried over.
     */
    public static UserWorkState myWorkState2UserWorkState(MyWorkState state) {
        UserWorkState userState = new UserWorkState();
        userState.setId(state.getId());
        userState.setAddress(state.getAddress());
        userState.setMode(state.getMode());
        userState.setPresetId(state.getPresetId());
        userState.setFreqLevel(state.getFreqLevel());
        userState.setDutyLevel(state.getDutyLevel());
        userState.setDuration(state.getDuration());
        return userState;
    }

    /**
     * Returns null for null input; isLocal is supplied by the caller and handed to the MyWorkState
     * constructor, and the remaining fields are copied as they are.
     */
    public static MyWorkState userWorkState2MyWorkState(UserWorkState state, boolean isLocal) {
        if (state == null) {
            return null;
        }
        MyWorkState myState = new MyWorkState(isLocal);
        myState.setId(state.getId());
        myState.setAddress(state.getAddress());
        myState.setMode(state.getMode());
        myState.setPresetId(state.getPresetId());
        myState.setFreqLevel(state.getFreqLevel());
        myState.setDutyLevel(state.getDutyLevel());
        myState.setDuration(state.getDuration());
        return myState;
    }

    public static WorkState userWorkState2WorkState(UserWorkState state) {
        if (state == null) {
            return null;
        }
        WorkState workState = new WorkState();
        // Each Integer is unboxed and narrowed to byte, so a null field throws
        // NullPointerException and a value above 127 wraps, for example 200 becomes -56. Id and
        // address are not carried into WorkState.
        workState.setMode((byte) (int) state.getMode());
        workState.setPresetId((byte) (int) state.getPresetId());
        workState.setFreqLevel((byte) (int) state.getFreqLevel());
        workState.setDutyLevel((byte) (int) state.getDutyLevel());
        workState.setDuration((byte) (int) state.getDuration());
        return workState;
    }

    /**
     * Only mode, preset, frequency, duty and duration pass through ParseData.binaryToDecimal;
     * brush times, over-power count and time, start time and work time are copied as received.
     */
    public static UserWorkData convertData(String address, WorkData data) {
        UserWorkData userData = new UserWorkData();
        userData.setAddress(address);
        userData.setDuration(ParseData.binaryToDecimal(data.getDuration()));
        userData.setDutyLevel(ParseData.binaryToDecimal(data.getDutyLevel()));
        userData.setFreqLevel(ParseData.binaryToDecimal(data.getFreqLevel()));
        userData.setLeftBrushTime(data.getLeftBrushTime());
        userData.setMode(ParseData.binaryToDecimal(data.getMode()));
        userData.setOverPowerCount(data.getOverPowerCount());
        userData.setOverPowerTime(data.getOverPowerTime());
        userData.setPresetId(ParseData.binaryToDecimal(data.getPresetId()));
        userData.setRightBrushTime(data.getRightBrushTime());
        userData.setStartTime(data.getStartTime());
        userData.setWorkTime(data.getWorkTime());
        return userData;
    }

    /**
     * Work time up to 20% of the level's target scores 0. From there to just under 90% it scores
     * the truncated share of 40, and 90% or more scores the full 40. With level 7 (target 120),
     * work time 24 gives 0, 60 gives 60/120*40 = 20, and 108 gives 40.
     */
    public static int getTimeScore(UserWorkData data) {
        int duration = DURATION_ARRAY.get(data.getDuration().byteValue());
        if (data.getWorkTime() <= duration * 0.2) {
            return 0;
        } else if (data.getWorkTime() < duration * 0.9) {
            // Just below the 90% mark this yields at most 35, so the score jumps to 40 at the
            // threshold.
            return (int) (data.getWorkTime() / (double) duration * DURATION_SCORE);
        } else {//大约90%才算合格
            return DURATION_SCORE;
        }
    }

    /**
     * Scores evenness out of 30 from the gap between left and right times relative to their mean,
     * a ratio from 0 to 2. Left 50 and right 40 give 10/45 = 0.22, so (1 - 0.22) * 30 = 23. One
     * side 0 with the other positive gives ratio 2 and score 0. Both 0 gives NaN, both comparisons
     * fail, and casting NaN yields 0.
     */
    public static int getEvennessScore(UserWorkData data) {
        int left = data.getLeftBrushTime();
        int right = data.getRightBrushTime();
        double evennessLevel = Math.abs(left - right) / ((left + right) / 2.0);
        if (evennessLevel >= 0.8) {
            return 0;
        } else if (evennessLevel <= 0.1) {
            return EVENNESS_SCORE;
        } else {
            return (int) ((1.0 - evennessLevel) * EVENNESS_SCORE);
        }
    }

    /**
     * Combined left and right time as a share of the level's target. Left 50 plus right 40 against
     * target 120 is 0.75, giving (int) 22.5 = 22; 20% or less gives 0 and 90% or more the full 30.
     */
    public static int getScopeScore(UserWorkData data) {
        int duration = DURATION_ARRAY.get(data.getDuration().byteValue());
        double time = (data.getLeftBrushTime() + data.getRightBrushTime()) / (double) duration;
        if (time <= 0.2) {
            return 0;
        } else if (time >= 0.9) {
            return SCOPE_SCORE;
        } else {
            return (int) (SCOPE_SCORE * time);
        }
    }

    /**
     * Sum of the three parts, from 0 to 100; getResultIconLevel and getResultTipsLevel sort this
     * kind of value into buckets.
     */
    public static int getTotalScore(UserWorkData data) {
        return getTimeScore(data) + getEvennessScore(data) + getScopeScore(data);
    }

    /**
     * Collects the position of every char that is not an ASCII digit 0 to 9, so "12:30" gives [2]
     * and empty text gives an empty list. Chars are tested one at a time, so a character outside
     * the Basic Multilingual Plane contributes two indices.
     */
    public static List<Integer> getCharIndex(String text) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (isNotDigit(String.valueOf(text.charAt(i)))) {
                list.add(i);
            }
        }
        return list;
    }

    public static boolean isNotDigit(CharSequence input) {
        // The pattern is compiled on every call. matches() requires the whole input to be exactly
        // one non-digit char, so empty or longer input returns false even if it holds no digits.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }


    /**
     * Resolves each entry of a typed array resource to its resource id, in resource order, with -1
     * for an entry that is not a resource reference.
     */
    public static List<Integer> getInfos(Context context, int res) {
        TypedArray ta = context.getResources().obtainTypedArray(res);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, -1);
            list.add(id);
        }
        // recycle must come after all reads, since the TypedArray may not be used afterwards.
        ta.recycle();
        return list;
    }

    /**
     * Buckets work time against the level's target at 50%, 70% and 90%. For target 120: 60 or less
     * gives 0, above 60 and below 84 gives 1, 84 up to below 108 gives 2, and 108 or more gives 3.
     */
    public static int getTotalTimeLevel(UserWorkData data) {
        int duration = DURATION_ARRAY.get(data.getDuration().byteValue());
        double time = data.getWorkTime();
        int level;
        if (time <= duration * 0.5) {
            level = 0;
        } else if (time > duration * 0.5 && time < duration * 0.7) {
            level = 1;
        } else if (time >= duration * 0.7 && time < duration * 0.9) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    /**
     * Three buckets: 10 or less gives 0, 11 to 20 gives 1, above 20 gives 2; getScopeLevel uses
     * the same cut points.
     */
    public static int getEvennessLevel(int evenness) {
        if (evenness <= 10) {
            return 0;
        } else if (evenness <= 20) {
            return 1;
        } else {
            return 2;
        }
    }

    public static int getScopeLevel(int scope) {
        if (scope <= 10) {
            return 0;
        } else if (scope <= 20) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 90 and above gives 0, 60 to 89 gives 1, below 60 gives 2.
     */
    public static int getResultIconLevel(int totalScore) {
        if (totalScore >= 90) {
            return 0;
        } else if (totalScore >= 60) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Exactly 100 gives 0, 90 to 99 gives 1, 80 to 89 gives 2, 60 to 79 gives 3; anything else,
     * including values above 100 or below 0, gives 4.
     */
    public static int getResultTipsLevel(int totalScore) {
        if (totalScore == 100) {
            return 0;
        } else if (totalScore >= 90 && totalScore < 100) {
            return 1;
        } else if (totalScore >= 80 && totalScore < 90) {
            return 2;
        } else if (totalScore >= 60 && totalScore < 80) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Swaps every "-" for "/", then drops the first five and last three characters, so text shaped
     * "yyyy-MM-dd HH:mm:ss" becomes "MM/dd HH:mm". Input shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getHistoryTime(String str) {
        String s = str.replace("-", "/");
        return s.substring(5, s.length() - 3);
    }

    /**
     * Writes minutes then seconds with the localized unit strings, leaving out a zero part. 125
     * gives "2" + minute unit + "5" + second unit, 60 gives only the minute part, and 0 or a
     * negative time gives an empty string.
     */
    public static String getWorkTime(Context context, int time) {
        StringBuilder sb = new StringBuilder();
        int[] workTime = getTime(time);
        if (workTime[1] != 0) {
            sb.append(workTime[1]).append(context.getString(R.string.history_time_minute));
        }
        if (workTime[0] != 0) {
            sb.append(workTime[0]).append(context.getString(R.string.history_time_second));
        }
        return sb.toString();
    }

    /**
     * some time is xx'xx''
     */
    public static String getLRTime(int time) {
        // 125 gives 2'5'', 60 gives 1', and 0 or any negative time gives 0'' through this early
        // return.
        int[] workTime = getTime(time);
        StringBuilder sb = new StringBuilder();
        if (workTime[1] == 0 && workTime[0] == 0) {
            return sb.append(0).append("''").toString();
        }
        if (workTime[1] != 0) {
            sb.append(workTime[1]).append("'");
        }
        if (workTime[0] != 0) {
            sb.append(workTime[0]).append("''");
        }
        return sb.toString();
    }


    /**
     * Splits seconds into {seconds, minutes}: index 0 holds seconds and index 1 minutes. Java
     * division and remainder keep the sign, so -70 gives minute -1 and second -10, and both are
     * replaced by 0.
     */
    private static int[] getTime(int time) {
        int minute = time / 60;
        int second = time % 60;
        int[] workTime = new int[2];
        if (minute > 0) {
            workTime[1] = minute;
        } else {
            workTime[1] = 0;
        }
        if (second > 0) {
            workTime[0] = second;
        } else {
            workTime[0] = 0;
        }
        return workTime;
    }

    /**
     * Copies each alarm's time string, in list order, into an array of the same size.
     */
    public static String[] getAlarmTimes(List<AlarmInfo> alarmInfos) {
        String[] times = new String[alarmInfos.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = alarmInfos.get(i).getTime();
        }
        return times;
    }

    /**
     * get the array index of the time
     */
    public static int indexOf(String[] items, String time) {
        // TextUtils.equals treats two nulls as equal, so a null time matches the first null item;
        // only the first match is returned, otherwise -1.
        for (int i = 0; i < items.length; i++) {
            if (TextUtils.equals(items[i], time)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts a battery voltage to a whole-number percentage string. Each POWER_SECTION step is
     * 0.1 V wide and owns the POWER_PERCENT share at the same index, and the shares add up to 100.
     * Used charge is the shares of all higher sections plus the linear part of the current one,
     * and the result is 100 minus that. For 3.85 V, section 2 gives (3.9 - 3.85) / 0.1 * 14 = 7,
     * plus 4 + 12, so 23 is used and "77" is returned.
     */
    public static String getPowerPercent(double voltage) {
        // Exactly 4.1 is not caught here; it falls into section 0 with a zero partial share and
        // also yields "100".
        if (voltage > POWER_SECTION[0]) {
            return String.valueOf(100);
        }
        if (voltage <= 0.0) {
            return String.valueOf(0);
        }
        int section = getPowerSection(voltage);
        double percent = 0;
        // Section 7 has no lower bound, so voltages under 3.4 push the used share past 100 and the
        // clamp below handles it. For example, 3.2 V gives 20 + 90 = 110, clamped to 100, shown as
        // "0".
        percent = (POWER_SECTION[section] - voltage) / 0.1 * POWER_PERCENT[section];
        for (int i = 0; i < section; i++) {
            percent += POWER_PERCENT[i];
        }
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        return keepDecimal(100 - percent, 0);
    }

    /**
     * Returns the index s whose range (POWER_SECTION[s + 1], POWER_SECTION[s]] contains the
     * voltage; anything at or below 3.4, and anything above 4.1, falls through to 7.
     */
    public static int getPowerSection(double voltage) {
        if (voltage <= POWER_SECTION[0] && voltage > POWER_SECTION[1]) {
            return 0;
        } else if (voltage <= POWER_SECTION[1] && voltage > POWER_SECTION[2]) {
            return 1;
        } else if (voltage <= POWER_SECTION[2] && voltage > POWER_SECTION[3]) {
            return 2;
        } else if (voltage <= POWER_SECTION[3] && voltage > POWER_SECTION[4]) {
            return 3;
        } else if (voltage <= POWER_SECTION[4] && voltage > POWER_SECTION[5]) {
            return 4;
        } else if (voltage <= POWER_SECTION[5] && voltage > POWER_SECTION[6]) {
            return 5;
        } else if (voltage <= POWER_SECTION[6] && voltage > POWER_SECTION[7]) {
            return 6;
        } else {
            return 7;
        }
    }

    /**
     * usage is parsed with Integer.valueOf, so a non-integer throws NumberFormatException. durationLevel
     * must be a DURATION_ARRAY key from 1 to 25, or unboxing the missing entry throws.
     */
    public static String getRemainUsage(Context context, String usage, byte durationLevel) {
        int time = Integer.valueOf(usage);
        int duration = DURATION_ARRAY.get(durationLevel);
        // A stored capacity of 0, which is also the default passed here, is replaced by
        // BATTERY_CAPACITY; a maximum electricity of 0 is likewise replaced by MAX_ELECTRICITY
        // inside the formula.
        float capacity = (float) SPUtils.get(context, SP_BATTERY_CAPACITY, 0f);
        int electricity = (int) SPUtils.get(context, SP_MAX_ELECTRICITY, 0);
        if (capacity == 0) {
            capacity = BATTERY_CAPACITY;
        }
        //减去同电量相比一直输出电量的差距 再乘以电池满含电量
        double totalElec = (int) (capacity * 0.85);

        // With both defaults, usage "50" and durationLevel 7 (120): 1700 * 50 / 100 / 500 * 3600 / 120 =
        // 51.
        double minute = totalElec * time / 100 / (electricity == 0 ? MAX_ELECTRICITY : electricity) * 60 * 60 / duration;

        // Rounds to a whole number using DecimalFormat's default HALF_EVEN rounding.
        return keepDecimal(minute, 0);
    }

    /**
     * Formats with at least one integer digit and exactly num fraction digits. Locale.US symbols
     * keep the separator as "." whatever the device locale. keepDecimal(3.14159, 2) gives "3.14",
     * and num of 0 or below gives an integer. HALF_EVEN rounding makes keepDecimal(2.5, 0) give
     * "2". The pattern has no grouping, so large values print without separators.
     */
    public static String keepDecimal(double value, int num) {
        StringBuilder builder = new StringBuilder();
        builder.append("#####0");
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                if (i == 0) {
                    builder.append(".");
                }
                builder.append("0");
            }
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat(builder.toString(), symbols);
        return decimalFormat.format(value);
    }

    /**
     * 返回字符串的MD5十六进制值
     */
    public static String getMD5(String content) {
        // Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex
        // digits, 32 characters in all; any exception is printed and null returned.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = content.getBytes("utf-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the & 0xf mask is what
                // keeps only the high nibble; byte 0xA5 gives 'a' then '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats the object as empty when it has no "data" key, or when that value's string form is
     * "null" or empty; if getString throws, the exception is printed and false returned.
     */
    public static boolean isDataEmpty(JSONObject object) {
        try {
            return !object.has("data") || object.getString("data").equals("null") || TextUtils.isEmpty(object.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 此应用客户端数据序列化
     */
    public static String serialize(GearBean bean) {
        // Writes the bean with Java serialization, so GearBean and everything it references must
        // be Serializable, or the IOException ends in the empty-string return. The bytes are read
        // as ISO-8859-1, which maps each byte to exactly one char, then URL-encoded into plain
        // text. deSerialization undoes these steps in reverse order, so both charsets must stay in
        // step.
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);
            String str = baos.toString("ISO-8859-1");
            str = URLEncoder.encode(str, "UTF-8");
            // Logs the whole encoded string at error level on every successful call.
            Log.e(TAG, "serialize str =" + str);
            return str;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers get "" rather than null.
        return "";
    }

    /**
     * 此应用客户端数据反序列化
     */
    public static GearBean deSerialization(String persistString) {
        // URL-decodes, turns each char back into one byte with ISO-8859-1, and reads the object.
        // Encoding, I/O and missing-class failures are printed and give null.
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            persistString = URLDecoder.decode(persistString, "UTF-8");
            bais = new ByteArrayInputStream(persistString.getBytes("ISO-8859-1"));
            ois = new ObjectInputStream(bais);
            return (GearBean) ois.readObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether reading succeeded or failed; the return value is
            // already fixed by this point.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. The ManufacturerUtils builder is asked
     * for a buy URL only when the fixed URL is empty, and no activity is started if both are
     * empty.
     */
    public static void link(Context context) {
        String url = "http://brush-vendor.example";
        if (TextUtils.isEmpty(url)) {
            url = new ManufacturerUtils.ManufacturerBuilder().setContext(context).getBuyUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }

    }

    /**
     * The result depends only on whether the locale language ends in "zh".
     */
    private static boolean isInChina(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language.endsWith("zh");
    }

    public static String getDefaultLanguageId(Context context) {
        return (Config.isInChina(context) ? LANGUAGE_ZH_ID : LANGUAGE_EN_ID);
    }
}
