/*
 * Builds and parses the framed byte packets exchanged with a Bluetooth toothbrush. Outgoing
 * 14-byte frames from initCmd and initPairCmd start with START_FLAG and PRODUCT_ID, put the
 * command at b[2] and the payload length at b[3], and end with a checksum over b[2] up to the
 * checksum slot, followed by END_FLAG. handleBleData checks an incoming frame with checkData,
 * dispatches on b[2] to a parser for that reply, and returns a SparseArray holding at most one
 * result under one of the int keys declared here. Frames that fail the check go through
 * isHistoryData or isWorkData and then getConcatBytes, which join a header to its continuation
 * through static fields, so calls must come in packet order from one thread. The last three
 * methods decode byte slices into a version string, a colon-separated address and a maker code.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;

/**
 * 牙刷配置相关工具类
 *
 */
public class ToothbrushBleConfig {
    private static final String TAG = "ToothbrushBleConfig";
    // 应用产品ID
    public static final byte PRODUCT_ID = 0x00;
    // 启动标志位，固定为AC=10101100
    public static final byte START_FLAG = (byte) 0xAC;
    // 结束标志位，固定为FF=11111111
    private static final byte END_FLAG = (byte) 0xFF;
    // 校验和起始索引
    private static final int SUM_START = 2;
    // 使用记录分包拼接索引
    private static final int HISTORY_INDEX = 3;
    // 工作数据分包拼接索引
    private static final int WORK_DATA_INDEX = 3;
    // 工作数据标志
    private static final byte WORK_DATA_FLAG = 0x13;
    // 使用记录标志
    private static final byte HISTORY_FLAG = 0x12;
    // 默认命令
    private static final byte DEFAULT = 0x00;

    // 未知命令
    public static final byte UNKNOWN_COMMAND = (byte) 0xFF;
    // 清洁模式
    public static final byte CLEAN_MODE = 0x01;
    // 美白模式
    public static final byte WHITE_MODE = 0x02;
    // 洁龈模式
    public static final byte GUM_CARE_MODE = 0x03;
    // 敏感模式
    public static final byte SENSITIVE_MODE = 0x04;
    // 预设模式
    public static final byte PRESET_MODE = 0x05;
    // 自定义模式
    public static final byte CUSTOM_MODE = 0x06;
    // 温柔打磨模式
    public static final byte POLISH_MODE = 0x07;
    // 取消使用记录
    public static final byte CANCEL_HISTORY = 0x02;
    // 清除使用记录
    public static final byte DELETE_HISTORY = 0x03;
    // 查询工作状态
    public static final byte QUERY_WORK_STATE = 0x05;
    // 查询电池状态
    public static final byte QUERY_BATTERY_STATE = 0x07;
    // 查询使用记录
    public static final byte QUERY_HISTORY = 0x01;
    // 查询模式档位
    public static final byte QUERY_GEAR = 0x19;
    // 切换工作状态
    public static final byte CHANGE_WORK_STATE = 0x09;
    // 应用收到断开连接请求的响应
    public static final byte APP_RECEIVED_DISCONNECT = 0x0B;
    // 最大档位
    private static final byte MAX_LEVEL = 8;
    // 最大时长
    private static final byte MAX_DURATION = 25;

    /**
     * Command byte of the frame built by initPairCmd. If passed to initCmd, it falls to the
     * default branch and gets no payload.
     */
    public static final byte REQUEST_PAIR = 0x17;

    // 设置参数请求
    public static final byte SET_WORK_PARAM = 0x03;
    // 操作历史记录
    public static final byte OPERATE_HISTORY = 0x10;
    // 操作时间
    public static final byte OPERATE_TIME = 0x0E;
    // 操作设备序列号
    public static final byte OPERATE_DEVICE_SN = 0x0C;
    // 请求断开连接
    private static final byte DEVICE_REQUEST_DISCONNECT = 0x0A;

    // 设置模式参数回复
    private static final byte SET_WORK_PARAM_RESULT = 0x04;
    // 操作历史回复
    private static final byte OPERATE_HISTORY_RESULT = 0x11;
    // 操作时间回复
    private static final byte OPERATE_TIME_RESULT = 0x0F;
    // 操作设备序列号回复
    private static final byte OPERATE_DEVICE_SN_RESULT = 0x0D;
    // 工作状态回复
    private static final byte WORK_STATE_RESULT = 0x06;
    // 电池状态回复
    private static final byte BATTERY_STATE_RESULT = 0x08;

    // 模式档位查询回应
    public static final int MODE_GEAR = 15;
    // 用户查询回复
    private static final byte USER_QUERY_RESULT = 0x16;
    // 设备请求断开连接
    public static final int REQUEST_DISCONNECT = 5;
    // 使用记录条数
    public static final int HISTORY = 8;
    // 取消使用记录回复
    public static final int HISTORY_CANCEL = 9;
    // 删除设备历史记录回复
    public static final int HISTORY_DELETE = 10;
    // 未知数据
    public static final int UNKNOWN_DATA = 13;
    // 工作数据
    public static final int WORK_DATA = 12;
    // 设备使用历史数据回复
    public static final int HISTORY_DATA = 11;
    // 工作状态
    public static final int WORK_STATE = 3;
    // 电池状态
    public static final int BATTERY_STATE = 4;
    // 设备SN
    public static final int DEVICE_SN = 6;
    // 设备时间
    public static final int DEVICE_TIME = 7;
    // 设置SN的标志位
    public static final int SET_SN_STATE = 2;
    // 设置设备时间的标志位
    public static final int SET_TIME_STATE = 1;
    // 设置工作状态标志位
    public static final int SET_PARAM_STATE = 0;

    // 操作设备ID
    public static final byte DEVICE_ID = 0x0E;

    /**
     * Used only as a result key in handleBleData. Its value 14 completes the result keys 0 to 15,
     * each distinct, although it shares 0x0E with the OPERATE_TIME and DEVICE_ID command bytes.
     */
    public static final int USER_AUTH = 0x0E;

    // 牙刷数据
    private static byte[] storedPacket;
    // 上一包数据，使用记录与工作数据共用
    private static byte[] pre_byte;

    // 分包拼接用的序号
    private static byte currentIndex = UNKNOWN_COMMAND;
    /**
     * currentIndex and firstIndex start at the 0xFF marker, and resetParam sets them back to it
     * after each join.
     */
    private static byte firstIndex = UNKNOWN_COMMAND;

    /**
     * 生成发送的指令
     *
     * @return 生成命令
     */
    public static byte[] initCmd(byte command, WorkState workState) {
        // Frame layout: b[0] start flag, b[1] product id, b[2] command, b[3] payload length, b[4]
        // onward payload, b[12] checksum, b[13] end flag. Bytes not written stay 0 from array
        // creation.
        byte[] b = new byte[14];
        b[0] = START_FLAG;
        b[1] = PRODUCT_ID;
        b[2] = command;
        switch (command) {
            // These commands carry a one-byte payload of 0x01, so QUERY_BATTERY_STATE, for
            // example, gets a checksum of 7 + 1 + 1 = 9 at b[12].
            case CHANGE_WORK_STATE:
            case QUERY_BATTERY_STATE:
            case QUERY_WORK_STATE:
                b[3] = 0x01;
                b[4] = 0x01;
                break;
            // Declares a four-byte payload: the mode at b[4], then the level or preset bytes and
            // the duration at b[5]..b[7]. With a null workState the length is still 4 and those
            // bytes remain 0.
            case SET_WORK_PARAM:
                b[3] = 0x04;
                if (workState != null) {
                    // Range checks here can throw, and the exception leaves initCmd before any
                    // frame is returned.
                    setWorkStateByte(workState, b);
                }
                break;
            case OPERATE_DEVICE_SN:
                // b[3] = 5 covers the write flag at b[4] plus four serial bytes at b[5]..b[8]. A
                // non-null workState with an empty serial leaves b[3] at 0.
                if (workState != null) {
                    String deviceId = workState.getDeviceSN();
                    if (!TextUtils.isEmpty(deviceId)) {
                        b[3] = 0x05;
                        b[4] = 0x01;
                        setInfoBytes(b, getDeviceSN(deviceId));
                    }
                } else {
                    // A null workState makes a read request: length 1 with 0x00 at b[4], the same
                    // value that getOperateDeviceSNResult expects in b[4] of a read reply.
                    b[3] = 0x01;
                }
                break;
            case OPERATE_HISTORY:
                b[3] = 0x01;
                if (workState != null) {
                    // getOperateHistoryResult recognises 0x01, 0x02 and 0x03 in b[4] of the reply,
                    // the same values as QUERY_HISTORY, CANCEL_HISTORY and DELETE_HISTORY. A null
                    // workState sends 0x00.
                    b[4] = workState.getOperateHistoryCmd();
                }
                break;
            case OPERATE_TIME:
                if (workState != null) {
                    if (workState.isSetTime()) {
                        b[3] = 0x05;
                        b[4] = 0x01;
                        // Sends the phone clock in whole seconds, for example 1,700,000,123,456 ms
                        // / 1000 = 1,700,000,123, written in reversed byte order by setInfoBytes.
                        // A non-null workState without setTime leaves b[3] at 0.
                        setInfoBytes(b, ParseData.int2Bytes((int) (System.currentTimeMillis() / 1000)));
                    }
                } else {
                    // A null workState asks for the device time, in the same read form as the
                    // serial query.
                    b[3] = 0x01;
                }
                break;
            case QUERY_GEAR:
            case APP_RECEIVED_DISCONNECT:
                b[3] = 0x01;
                b[4] = 0x01;
                break;
            // Any other command, such as REQUEST_PAIR or QUERY_HISTORY, gets length 0 and no
            // payload bytes.
            default:
                break;
        }
        // 计算校验和
        b[12] = getByteSum(b, SUM_START, b.length - SUM_START);
        // 结束标志位
        b[13] = END_FLAG;
        L.e(TAG, "initCmd: " + ParseData.arr2Str(b));
        return b;
    }

    /**
     * Builds the pairing frame with command REQUEST_PAIR and an eight-byte timestamp payload,
     * copied in the order ParseData.long2Bytes returns it rather than reversed as in setInfoBytes.
     */
    public static byte[] initPairCmd(long timestamp) {
        byte[] b = new byte[14];
        b[0] = START_FLAG;
        b[1] = PRODUCT_ID;
        b[2] = REQUEST_PAIR;
        // A length of 8 fills b[4]..b[11] exactly, ending just before the checksum slot.
        b[3] = 0x08;
        byte[] bytes = ParseData.long2Bytes(timestamp);
        for (int i = 0; i < bytes.length; i++) {
            b[4 + i] = bytes[i];
        }
        // 计算校验和
        b[12] = getByteSum(b, SUM_START, b.length - SUM_START);
        // 结束标志位
        b[13] = END_FLAG;
        return b;
    }

    /**
     * Fills b[4]..b[7] of a SET_WORK_PARAM frame after checking each value's range. The first
     * value out of range throws UnsupportedOperationException and leaves the frame partly written.
     */
    private static void setWorkStateByte(WorkState workState, byte[] b) {
        byte mode = workState.getMode();
        byte presetId = workState.getPresetId();
        byte freqLevel = workState.getFreqLevel();
        byte dutyLevel = workState.getDutyLevel();
        byte duration = workState.getDuration();
        switch (mode) {
            case ToothbrushBleConfig.CLEAN_MODE:
            case ToothbrushBleConfig.WHITE_MODE:
            case ToothbrushBleConfig.GUM_CARE_MODE:
            case ToothbrushBleConfig.SENSITIVE_MODE:
            case ToothbrushBleConfig.POLISH_MODE:
                b[4] = mode;
                // Standard modes accept levels 0 through MAX_LEVEL (8) for both frequency and
                // duty. Duration must be 1 through MAX_DURATION (25, that is 0x19).
                if (freqLevel >= 0 && freqLevel <= MAX_LEVEL) {
                    b[5] = freqLevel;
                } else {
                    throw new UnsupportedOperationException("Unknown command, frequency level must be 0x00~0x08");
                }
                if (dutyLevel >= 0 && dutyLevel <= MAX_LEVEL) {
                    b[6] = dutyLevel;
                } else {
                    throw new UnsupportedOperationException("Unknown command, duty level must be 0x00~0x08");
                }
                if (duration > 0 && duration <= MAX_DURATION) {
                    b[7] = duration;
                } else {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                break;
            case ToothbrushBleConfig.PRESET_MODE:
                // Preset mode sends the preset id, 1 to 5, in b[5] in place of the frequency, and
                // leaves the duty byte b[6] at 0.
                b[4] = mode;
                if (presetId > 0 && presetId <= 5) {
                    b[5] = presetId;
                } else {
                    throw new UnsupportedOperationException("Unknown command, presetId must be 0x01~0x05");
                }
                if (duration > 0 && duration <= MAX_DURATION) {
                    b[7] = duration;
                } else {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                break;
            case ToothbrushBleConfig.CUSTOM_MODE:
                b[4] = mode;
                // Custom mode differs from the standard modes only in rejecting level 0. A
                // frequency level of 0 throws here but is accepted for CLEAN_MODE.
                if (freqLevel > 0 && freqLevel <= MAX_LEVEL) {
                    b[5] = freqLevel;
                } else {
                    throw new UnsupportedOperationException("Unknown command, Custom Mode frequency level must be 0x01~0x08");
                }
                if (dutyLevel > 0 && dutyLevel <= MAX_LEVEL) {
                    b[6] = dutyLevel;
                } else {
                    throw new UnsupportedOperationException("Unknown command, Custom Mode duty level must be 0x01~0x08");
                }
                if (duration > 0 && duration <= MAX_DURATION) {
                    b[7] = duration;
                } else {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                break;
            // An unknown mode writes nothing: b[4]..b[7] stay 0 and no exception is raised.
            default:
                break;
        }
    }

    /**
     * Copies the first four source bytes into b[5]..b[8] in reverse order, so
     * {0x11,0x22,0x33,0x44} becomes 0x44,0x33,0x22,0x11. The source needs at least four bytes.
     */
    private static void setInfoBytes(byte[] sendByte, byte[] bytes) {
        sendByte[5] = bytes[3];
        sendByte[6] = bytes[2];
        sendByte[7] = bytes[1];
        sendByte[8] = bytes[0];
    }

    /**
     * 获取校验码
     *
     * @param cmd   需要校验的命令
     * @param start 校验起始索引
     * @param end   校验结束索引
     * @return 校验码
     */
    private static byte getByteSum(byte[] cmd, int start, int end) {
        // Sums only frames with the expected two-byte header. Any other frame yields the 0xFF
        // marker instead of a checksum.
        if (cmd[0] == START_FLAG && cmd[1] == PRODUCT_ID) {
            int sum = 0;
            // end is exclusive. A 14-byte frame passes 12, covering b[2]..b[11]; a 20-byte frame
            // passes 18, covering b[2]..b[17]. Signed addition keeps the same low eight bits as an
            // unsigned sum: 0x90 + 0x80 gives -112 + -128 = -240, and -240 & 0xFF = 0x10, the same
            // as 0x110 & 0xFF.
            for (int i = start; i < end; i++) {
                sum += cmd[i];
            }
            // 取低八位
            return (byte) (sum & 0xFF);
        }
        return UNKNOWN_COMMAND;
    }

    /**
     * 校验数据是否合法
     *
     * @param b byte[]
     * @return boolean
     */
    private static boolean checkData(byte[] b) {
        // Accepts only the 14-byte size used for outgoing frames, or 20 bytes. In both sizes the
        // checksum sits just before the end flag.
        if (b.length == 14 || b.length == 20) {
            if (b[b.length - 1] == END_FLAG) {
                byte result = getByteSum(b, SUM_START, b.length - SUM_START);
                L.e(TAG, "result = " + result);
                L.e(TAG, "b[SUM_END] = " + b[b.length - 2]);
                // A genuine sum of 0xFF cannot be told apart from the header-mismatch marker, so
                // such a frame passes only when its checksum byte is also 0xFF.
                if (result != UNKNOWN_COMMAND && result == b[b.length - 2]) {
                    return true;
                } else return result == UNKNOWN_COMMAND && b[b.length - 2] == UNKNOWN_COMMAND;
            }
        }
        return false;
    }

    /**
     * 解析并且封装蓝牙返回的数据
     *
     * @param b 蓝牙返回数据
     * @return 返回数据
     */
    public static SparseArray<Object> handleBleData(byte[] b) {
        // Each path below puts at most one entry. The array stays empty when the buffer handed to
        // getHistoryData or getWorkData is 20 bytes or shorter.
        SparseArray<Object> sparseArray = new SparseArray<>();
        if (checkData(b)) {
            switch (b[2]) {
                case SET_WORK_PARAM_RESULT:
                    // A reply whose b[3] is not 1 maps to -1 and is reported as unknown. A device
                    // status of 0xFF in b[4] also reads as -1, so it is reported as unknown too.
                    if (getSetWorkParamResult(b) == -1) {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    } else {
                        sparseArray.put(SET_PARAM_STATE, getSetWorkParamResult(b));
                    }
                    break;
                case WORK_STATE_RESULT:
                    // A wrong length byte and an unrecognised mode both give null, which falls
                    // back to unknown data.
                    WorkState workState = getWorkStateResult(b);
                    if (workState != null) {
                        sparseArray.put(WORK_STATE, workState);
                    } else {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    }
                    break;
                case BATTERY_STATE_RESULT:
                    // On success getBatteryStateResult runs twice, so the stored object is a
                    // second, fresh parse of the same frame.
                    if (getBatteryStateResult(b) != null) {
                        sparseArray.put(BATTERY_STATE, getBatteryStateResult(b));
                    } else {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    }
                    break;
                case USER_QUERY_RESULT:
                    // The payload must be one byte long. b[4] values 0x01 to 0x03 are stored as a
                    // Byte under USER_AUTH; any other value goes to unknown data.
                    if (b[3] != 0x01) {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                        break;
                    }
                    switch (b[4]) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                            sparseArray.put(USER_AUTH, b[4]);
                            break;
                        default:
                            sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                            break;
                    }
                    break;
                case QUERY_GEAR:
                    // The gear reply reuses the QUERY_GEAR command code in b[2].
                    GearBean gearBean = getModeInfo(b);
                    if (gearBean != null) {
                        sparseArray.put(MODE_GEAR, gearBean);
                    } else {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    }
                    break;
                case DEVICE_REQUEST_DISCONNECT:
                    // 返回1，10响应
                    if (b[3] == 0x01 && b[4] == 0x01) {
                        // The stored value is the key number 5 itself, boxed as an Integer, not a
                        // byte from the frame.
                        sparseArray.put(REQUEST_DISCONNECT, REQUEST_DISCONNECT);
                    } else {
                        sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    }
                    break;
                case OPERATE_DEVICE_SN_RESULT:
                    getOperateDeviceSNResult(b, sparseArray);
                    break;
                case OPERATE_TIME_RESULT:
                    getOperateTimeResult(b, sparseArray);
                    break;
                case OPERATE_HISTORY_RESULT:
                    getOperateHistoryResult(b, sparseArray);
                    break;
                // Any other command code that passes checkData, including a history or work-data
                // header, is stored as ParseData.arr2Str text under UNKNOWN_DATA.
                default:
                    sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
                    break;
            }
        } else {
            // Frames that fail checkData are tried as fragments. pre_byte and storedPacket are static, so
            // packets must arrive from one stream, in order, on one thread.
            if (isHistoryData(b)) {
                // isHistoryData is asked first. When it returns false it may have left a work-data
                // header in pre_byte, which isWorkData then checks.
                getHistoryData(getConcatBytes(b, HISTORY_INDEX), sparseArray);
            } else if (isWorkData(b)) {
                getWorkData(getConcatBytes(b, WORK_DATA_INDEX), sparseArray);
            } else {
                sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(b));
            }
        }
        return sparseArray;
    }

    /**
     * Reads two length-prefixed groups. For example, b[3] = 2 takes b[4] and b[5]; the second
     * count then sits at 3 + 2 + 1 = 6, and b[6] = 3 takes b[7]..b[9], which is accepted because 6
     * + 3 = 9 is below the length 14.
     */
    public static GearBean getModeInfo(byte[] b) {
        // Returns null for a null array or one too short to hold the first count.
        if (b == null || b.length < 4) {
            return null;
        }
        int firstLength = b[3];
        int secondIndex = 3 + firstLength + 1;
        // A count byte of 0x80 or above reads as negative and is rejected, as is a second count
        // position past the end of the array.
        if (firstLength < 0 || secondIndex >= b.length) {
            return null;
        }
        int secondLength = b[secondIndex];
        if (secondLength < 0 || secondIndex + secondLength >= b.length) {
            return null;
        }
        Byte[][] bytes = new Byte[2][];
        bytes[0] = new Byte[firstLength];
        bytes[1] = new Byte[secondLength];
        for (int i = 0; i < firstLength; i++) {
            bytes[0][i] = b[3 + i + 1];
        }
        for (int i = 0; i < secondLength; i++) {
            bytes[1][i] = b[secondIndex + i + 1];
        }
        GearBean bean = new GearBean();
        bean.setGears(bytes);
        return bean;
    }

    /**
     * Returns b[4] for a one-byte payload, otherwise -1, which handleBleData treats as unknown.
     */
    private static byte getSetWorkParamResult(byte[] b) {
        if (b[3] == 0x01) {
            return b[4];
        }
        return -1;
    }

    /**
     * Expects a seven-byte payload: state b[4], mode b[5], two mode-dependent bytes b[6]..b[7],
     * duration b[8], strength b[9] and work node b[10].
     */
    private static WorkState getWorkStateResult(byte[] b) {
        if (b[3] == 0x07) {
            WorkState workState = new WorkState();
            workState.setWorkState(b[4]);
            workState.setMode(b[5]);
            // Custom mode is read like the standard modes here. Preset mode reads only the id from
            // b[6] and leaves b[7] unread.
            switch (b[5]) {
                case CLEAN_MODE:
                case WHITE_MODE:
                case GUM_CARE_MODE:
                case SENSITIVE_MODE:
                case CUSTOM_MODE:
                case POLISH_MODE: {
                    workState.setFreqLevel(b[6]);
                    workState.setDutyLevel(b[7]);
                }
                break;
                case ToothbrushBleConfig.PRESET_MODE:
                    workState.setPresetId(b[6]);
                    break;
                default:
                    // An unknown mode rejects the whole reply instead of returning a partial
                    // state.
                    return null;
            }
            workState.setDuration(b[8]);
            workState.setStrength(b[9]);
            workState.setWorkNode(b[10]);
            return workState;
        }
        return null;
    }

    /**
     * Expects b[3] = 5 and reads b[4] through b[11].
     */
    private static BatteryState getBatteryStateResult(byte[] b) {
        if (b[3] == 0x05) {
            BatteryState batteryState = new BatteryState();
            batteryState.setChargerState(b[4]);
            batteryState.setBatteryState(b[5]);
            batteryState.setPowerState(b[6]);
            int battery = ParseData.getData(7, 8, b);
            // The two-byte value from b[7]..b[8] is divided by 1000.0, so a raw 3850 becomes 3.85.
            batteryState.setBattery(battery / 1000.0);
            // b[9] is read unsigned and scaled by ten: 0x96 gives 150 * 10 = 1500, where without &
            // 0xff it would be -106 * 10.
            batteryState.setMaxElectricity((b[9] & 0xff) * 10);
            batteryState.setCapacity(ParseData.getData(10, 11, b));
            return batteryState;
        }
        return null;
    }

    /**
     * 处理设备SN结果
     *
     * @param bytes 蓝牙数据
     */
    private static void getOperateDeviceSNResult(byte[] bytes, SparseArray<Object> sparseArray) {
        // b[3] = 5 with b[4] = 0x00 is a read reply carrying four serial bytes at b[5]..b[8]. b[3]
        // = 2 with b[4] = 0x01 acknowledges a write, with its status in b[5]. These b[4] values
        // match the 0x00 and 0x01 that initCmd sends for a read and a write.
        if (bytes[3] == 0x05 && bytes[4] == 0x00) {
            // 成功
            byte[] newBytes = Arrays.copyOfRange(bytes, 5, 9);
            // The four bytes are reversed over their full range before hex conversion, undoing the
            // order setInfoBytes uses when a serial is written.
            byte[] reverse = ParseData.reverse(newBytes, 0, newBytes.length - 1);
            sparseArray.put(DEVICE_SN, ParseData.toHexString(reverse));
        } else if (bytes[3] == 0x02 && bytes[4] == 0x01) {
            sparseArray.put(SET_SN_STATE, bytes[5]);
        } else {
            sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }
    }

    /**
     * 处理设备时间结果
     *
     * @param bytes bytes
     */
    private static void getOperateTimeResult(byte[] bytes, SparseArray<Object> sparseArray) {
        // Uses the same read/write split as the serial reply. The four read bytes at b[5]..b[8]
        // are seconds, decoded by getDeviceTime.
        if (bytes[3] == 0x05 && bytes[4] == 0x00) {
            // 成功
            byte[] newBytes = Arrays.copyOfRange(bytes, 5, 9);
            sparseArray.put(DEVICE_TIME, getDeviceTime(newBytes));
        } else if (bytes[3] == 0x02 && bytes[4] == 0x01) {
            sparseArray.put(SET_TIME_STATE, bytes[5]);
        } else {
            sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }

    }

    /**
     * Reverses the four bytes, reads them as an int count of seconds and formats the value in
     * milliseconds.
     */
    private static String getDeviceTime(byte[] bytes) {
        byte[] reverse = ParseData.reverse(bytes, 0, bytes.length - 1);
        // The 1000L makes the multiplication long: 1,700,000,000 seconds times 1000 would overflow
        // an int, whose maximum is about 2.1 billion.
        return ParseData.getTime(ParseData.bytes2Int(reverse) * 1000L);
    }

    private static void getOperateHistoryResult(byte[] bytes, SparseArray<Object> sparseArray) {
        // A b[3] = 3 reply with b[4] = 0x01 carries the record count in b[5]..b[6]. b[3] = 2
        // replies carry in b[5] the status of a cancel (b[4] = 0x02) or a delete (b[4] = 0x03).
        if (bytes[3] == 0x03 && bytes[4] == 0x01) {
            // 成功
            sparseArray.put(HISTORY, ParseData.getData(5, 6, bytes));
        } else if (bytes[3] == 0x02 && bytes[4] == 0x02) {
            sparseArray.put(HISTORY_CANCEL, bytes[5]);
        } else if (bytes[3] == 0x02 && bytes[4] == 0x03) {
            sparseArray.put(HISTORY_DELETE, bytes[5]);
        } else {
            sparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }
    }

    /**
     * Left-pads the serial with '0' to eight characters, so a four-character serial gains four
     * leading zeros. Longer strings pass through unchanged.
     */
    private static byte[] getDeviceSN(String deviceId) {
        if (ParseData.isDeviceSN(deviceId)) {
            int length = deviceId.length();
            if (length < 8) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 8 - length; i++) {
                    stringBuffer.append("0");
                }
                deviceId = stringBuffer.append(deviceId).toString();
            }
            return ParseData.toByteArray(deviceId);
        } else {
            // A string rejected by ParseData.isDeviceSN throws, and the exception propagates out
            // of initCmd.
            throw new UnsupportedCharsetException("The device id is error!");
        }
    }

    private static boolean isHistoryData(byte[] bytes) {
        // A first packet is a history header, or a 0x01-led packet longer than 14 bytes, and is
        // remembered in pre_byte. A shorter 0x01-led packet counts only if the previous packet was
        // a history header with b[3] = 0x00. A previous packet that is no history header is left
        // in pre_byte for isWorkData, which shares it.
        if ((isHistoryStart(bytes) || bytes[0] == 0x01) && bytes.length > 14) {
            // A new long packet replaces whatever was stored, so a fresh header overrides an
            // unfinished one.
            pre_byte = bytes;
            return true;
        }
        // pre_byte is cleared whether or not the continuation matches, so a second short 0x01-led
        // packet in a row is not recognised.
        if (pre_byte != null && isHistoryStart(pre_byte)) {
            if (pre_byte[HISTORY_INDEX] != 0x00 || bytes[0] != 0x01) {
                pre_byte = null;
                return false;
            }
            pre_byte = null;
            return true;
        }
        return false;
    }

    /**
     * Matches a history header by its three leading bytes, so the packet must hold at least three
     * bytes.
     */
    private static boolean isHistoryStart(byte[] bytes) {
        return bytes[0] == START_FLAG && bytes[1] == PRODUCT_ID && bytes[2] == HISTORY_FLAG;
    }

    private static boolean isWorkData(byte[] bytes) {
        // Same rule as isHistoryData, with the work-data header, lead byte 0x11 and b[3] = 0x10 in
        // the previous header. Every false return clears pre_byte.
        if ((isWorkDataStart(bytes) || bytes[0] == 0x11) && bytes.length > 14) {
            pre_byte = bytes;
            return true;
        }
        // Unlike isHistoryData, this drops any stored packet when the current one is no
        // continuation, so an unmatched header does not outlive the next short packet.
        if (pre_byte != null) {
            if (!isWorkDataStart(pre_byte) || pre_byte[WORK_DATA_INDEX] != 0x10 || bytes[0] != 0x11) {
                pre_byte = null;
                return false;
            }
            pre_byte = null;
            return true;
        }
        pre_byte = null;
        return false;
    }

    private static boolean isWorkDataStart(byte[] bytes) {
        return bytes[0] == START_FLAG && bytes[1] == PRODUCT_ID && bytes[2] == WORK_DATA_FLAG;
    }

    /**
     * Decodes only a buffer longer than 20 bytes. A shorter buffer, such as a header held alone,
     * adds nothing.
     */
    private static void getHistoryData(byte[] bytes, SparseArray<Object> sparseArray) {
        if (bytes.length > 20) {
            L.e(TAG, "getHistoryData: " + ParseData.arr2Str(bytes));
            // The record id comes from b[4]..b[5]. The mode and the fields after it sit two bytes
            // later than in getWorkStateResult.
            int id = ParseData.getData(4, 5, bytes);
            WorkData workData = new WorkData();
            workData.setMode(bytes[7]);
            // Unlike getWorkStateResult, an unknown mode is kept, and only its mode-dependent
            // bytes are skipped.
            switch (bytes[7]) {
                case CLEAN_MODE:
                case WHITE_MODE:
                case GUM_CARE_MODE:
                case SENSITIVE_MODE:
                case CUSTOM_MODE:
                case POLISH_MODE: {
                    workData.setFreqLevel(bytes[8]);
                    workData.setDutyLevel(bytes[9]);
                }
                break;
                case ToothbrushBleConfig.PRESET_MODE:
                    workData.setPresetId(bytes[8]);
                    break;
                default:
                    break;
            }
            workData.setDuration(bytes[10]);
            // The start time at b[11]..b[14] is decoded like the device time reply.
            byte[] newBytes = Arrays.copyOfRange(bytes, 11, 15);
            workData.setStartTime(getDeviceTime(newBytes));
            workData.setWorkTime(ParseData.getData(15, 16, bytes));
            workData.setOverPowerCount(ParseData.getData(bytes[17]));
            workData.setOverPowerTime(ParseData.getData(18, 19, bytes));
            // In a buffer joined from a 20-byte first packet, index 20 is the continuation's lead
            // byte, so the reads step from b[19] to b[21].
            workData.setLeftBrushTime(ParseData.getData(21, 22, bytes));
            workData.setRightBrushTime(ParseData.getData(23, 24, bytes));
            sparseArray.put(HISTORY_DATA, new HistoryData(id, workData));
        }
    }

    /**
     * Uses the history layout without the id, so most fields sit two bytes earlier, and stores the
     * result under WORK_DATA.
     */
    private static void getWorkData(byte[] bytes, SparseArray<Object> sparseArray) {
        if (bytes.length > 20) {
            L.e(TAG, "getWorkData: " + ParseData.arr2Str(bytes));
            WorkData workData = new WorkData();
            workData.setMode(bytes[5]);
            switch (bytes[5]) {
                case CLEAN_MODE:
                case WHITE_MODE:
                case GUM_CARE_MODE:
                case SENSITIVE_MODE:
                case CUSTOM_MODE:
                case POLISH_MODE: {
                    workData.setFreqLevel(bytes[6]);
                    workData.setDutyLevel(bytes[7]);
                }
                break;
                case PRESET_MODE:
                    workData.setPresetId(bytes[6]);
                    break;
                default:
                    break;
            }
            workData.setDuration(bytes[8]);
            byte[] newBytes = Arrays.copyOfRange(bytes, 9, 13);
            workData.setStartTime(getDeviceTime(newBytes));
            workData.setWorkTime(ParseData.getData(13, 14, bytes));
            workData.setOverPowerCount(ParseData.getData(bytes[15]));
            workData.setOverPowerTime(ParseData.getData(16, 17, bytes));
            workData.setLeftBrushTime(ParseData.getData(18, 19, bytes));
            // The right-side time again skips index 20, which in a buffer joined from a 20-byte
            // first packet is the continuation's lead byte.
            workData.setRightBrushTime(ParseData.getData(21, 22, bytes));
            sparseArray.put(WORK_DATA, workData);
        }
    }

    /**
     * Returns either a header joined with its continuation, or the packet itself after storing it
     * as the next candidate header. storedPacket is one slot shared by history and work data, so a
     * work packet arriving between a history header and its continuation normally replaces that
     * header.
     */
    private static byte[] getConcatBytes(byte[] bytes, int index) {
        // A continuation can be shorter than the header's index: work data needs only 3 bytes.
        currentIndex = bytes.length > index ? bytes[index] : UNKNOWN_COMMAND;
        // firstIndex keeps the b[index] of the first packet seen since the last join, because only
        // resetParam clears it.
        if (firstIndex == UNKNOWN_COMMAND) {
            firstIndex = currentIndex;
        }
        if (storedPacket != null) {
            // Joins only when the new packet's first byte is exactly one more than byte 3 of the
            // stored packet, e.g. stored b[3] = 0x10 and next b[0] = 0x11. Otherwise the new packet
            // takes the stored one's place and is returned alone.
            if (bytes[0] - storedPacket[index] == 0x01) {
                // The stored packet goes first. resetParam then empties the slot so the next
                // packet starts a new pair.
                byte[] newBytes = ParseData.concat(storedPacket, bytes);
                resetParam();
                return newBytes;
            }
        }
        // The packet is returned as well, so a first packet longer than 20 bytes is decoded on its
        // own while it also waits for a continuation.
        storedPacket = bytes;
        return bytes;
    }

    /**
     * Sets the three join fields back to their start values. pre_byte is left unchanged.
     */
    private static void resetParam() {
        currentIndex = UNKNOWN_COMMAND;
        firstIndex = UNKNOWN_COMMAND;
        storedPacket = null;
    }

    /**
     * 根据格式获取版本号
     *
     * @param bytes 字节数组
     * @param start 起始
     * @param end   结束
     * @return 版本号
     */
    public static String getVersion(byte[] bytes, int start, int end) {
        // Reads three bytes of the slice. The first hex digit of byte 0 plus 2015 is the year, so
        // only 2015 through 2030 can appear; the remaining hex digits give the month, byte 1 in
        // decimal the day, and byte 2 divided by ten the number after "_V". Returns null when the
        // array is shorter than end.
        if (bytes.length >= end) {
            StringBuffer sb = new StringBuffer();
            byte[] newBytes = ParseData.subBytes(bytes, start, end);
            String binaryToHex = ParseData.addZero(ParseData.binaryToHex(newBytes[0]));
            // For example, byte 0 shown as "3A" gives the year 3 + 2015 = 2018 and the month 0xA =
            // 10. A day byte read as 15 and a third byte read as 12 then give "20181015_V1.2".
            return sb.append(String.valueOf(Integer.parseInt(binaryToHex.substring(0, 1), 16) + 2015))
                    .append(ParseData.addZero(String.valueOf(Integer.parseInt(
                            binaryToHex.substring(1, binaryToHex.length()), 16))))
                    .append(ParseData.addZero(String.valueOf(ParseData.binaryToDecimal(newBytes[1]))))
                    .append("_V")
                    .append(ParseData.getData(newBytes[2]) / 10.0)
                    .toString();
        }
        return null;
    }

    /**
     * 获取mac地址
     *
     * @param bytes byte[]
     * @return String
     */
    public static String getBroadAddress(byte[] bytes) {
        // Formats the last six bytes as a colon-separated hex address, last byte first, so
        // trailing bytes 01 02 03 04 05 06 give 06:05:04:03:02:01. Returns null when fewer than
        // six bytes are given.
        if (bytes.length >= 6) {
            byte[] newBytes = ParseData.subBytes(bytes, bytes.length - 6, bytes.length);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = newBytes.length - 1; i >= 0; i--) {
                stringBuffer.append(ParseData.addZero(ParseData.binaryToHex(newBytes[i])));
                if (i > 0) {
                    stringBuffer.append(":");
                }
            }
            return stringBuffer.toString();
        }
        return null;
    }

    /**
     * 获取厂家
     *
     * @param bytes byte[]
     * @return String
     */
    public static String getManufacturerInfo(byte[] bytes, int start, int length) {
        String type = "";
        // Returns an empty string when the slice would run past the end of the array.
        if (bytes.length >= start + length) {
            byte[] newBytes = ParseData.subBytes(bytes, start, start + length);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < newBytes.length; i++) {
                sb.append(ParseData.byteToBit(newBytes[i]));
            }
            String bitSb = sb.toString();
            // The first 10 bits form the factory code and the next 6 the product id, so at least
            // 16 bits are needed. Bytes 0x00 0xC5, taken eight bits each with the high bit first,
            // give 0000000011 and 000101, that is 3 and 5, and the result "3_5".
            int factoryCode = Integer.valueOf(bitSb.substring(0, 10), 2);
            int proId = Integer.valueOf(bitSb.substring(10, 16), 2);
            type = new StringBuffer().append(factoryCode).append("_").append(proId).toString();
        }
        return type;
    }

}
