/*
 * Mutable serialisable state used in both directions: it is filled from the brush's reply, and
 * callers set it before a command is built from it. strength and workNode have setters only, so
 * they are written here but cannot be read back through this class. deviceSN, operateHistoryCmd
 * and setTime carry the parameters of the other commands.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * The brush's work state as the work-state reply gives it, and the parameters of the commands
 * ToothbrushBleConfig.initCmd builds from it (work parameters, device SN, history operation, time).
 */
public class WorkState implements Serializable {
    /**
     * Fixed at 1, so serialised copies survive compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * workState and mode are raw bytes held without range checks, exactly as set.
     */
    private byte workState;
    private byte mode;
    private byte presetId;
    private byte freqLevel;
    private byte dutyLevel;
    private byte duration;
    private byte strength;
    private byte workNode;
    private String deviceSN;
    private byte operateHistoryCmd;
    /**
     * False until setSetTime(true) is called, since Java initialises boolean fields to false.
     */
    private boolean setTime;

    public byte getWorkState() {
        return workState;
    }

    public void setWorkState(byte workState) {
        this.workState = workState;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getPresetId() {
        return presetId;
    }

    public void setPresetId(byte presetId) {
        this.presetId = presetId;
    }

    public byte getFreqLevel() {
        return freqLevel;
    }

    public void setFreqLevel(byte freqLevel) {
        this.freqLevel = freqLevel;
    }

    public byte getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(byte dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    public byte getDuration() {
        return duration;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }

    public void setWorkNode(byte workNode) {
        this.workNode = workNode;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public byte getOperateHistoryCmd() {
        return operateHistoryCmd;
    }

    public void setOperateHistoryCmd(byte operateHistoryCmd) {
        this.operateHistoryCmd = operateHistoryCmd;
    }

    public boolean isSetTime() {
        return setTime;
    }

    public void setSetTime(boolean setTime) {
        this.setTime = setTime;
    }
}
