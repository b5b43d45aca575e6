/*
 * Mutable serialisable record of one brushing session, in which every field has a getter and a
 * setter. mode, presetId, freqLevel, dutyLevel and duration are signed bytes, so values above 127
 * read back negative unless masked with 0xFF.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * One brushing record from the device: the mode it ran and how the session went. Times are in
 * seconds, startTime is "yyyy-MM-dd HH:mm:ss".
 */
public class WorkData implements Serializable {
    /**
     * Kept at 1, so instances serialised before a compatible field change still deserialise.
     */
    private static final long serialVersionUID = 1L;

    private byte mode;
    private byte presetId;
    private byte freqLevel;
    private byte dutyLevel;
    /**
     * The configured duration fits in one byte, -128 to 127, while the measured workTime below is
     * an int.
     */
    private byte duration;
    /**
     * Kept as text, so sorting by time or computing with it needs parsing with exactly the class
     * comment's pattern first.
     */
    private String startTime;
    private int workTime;
    private int overPowerCount;
    private int overPowerTime;
    /**
     * leftBrushTime and rightBrushTime are separate counters; nothing here ties their sum to
     * workTime.
     */
    private int leftBrushTime;
    private int rightBrushTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public int getOverPowerCount() {
        return overPowerCount;
    }

    public void setOverPowerCount(int overPowerCount) {
        this.overPowerCount = overPowerCount;
    }

    public int getOverPowerTime() {
        return overPowerTime;
    }

    public void setOverPowerTime(int overPowerTime) {
        this.overPowerTime = overPowerTime;
    }

    public int getLeftBrushTime() {
        return leftBrushTime;
    }

    public void setLeftBrushTime(int leftBrushTime) {
        this.leftBrushTime = leftBrushTime;
    }

    public int getRightBrushTime() {
        return rightBrushTime;
    }

    public void setRightBrushTime(int rightBrushTime) {
        this.rightBrushTime = rightBrushTime;
    }
}
