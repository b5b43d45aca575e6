package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "USER_WORK_DATA": one brushing session as the brush reported it.
 * StartTime is "yyyy-MM-dd HH:mm:ss"; the times are in seconds.
 */
public class UserWorkData implements Serializable {

    private Long id;
    private String address;
    private Integer mode;
    private Integer presetId;
    private Integer freqLevel;
    private Integer dutyLevel;
    private Integer duration;
    private String startTime;
    private Integer workTime;
    private Integer leftBrushTime;
    private Integer rightBrushTime;
    private Integer overPowerCount;
    private Integer overPowerTime;

    public UserWorkData() {
    }

    public UserWorkData(Long id, String address, Integer mode, Integer presetId, Integer freqLevel,
                        Integer dutyLevel, Integer duration, String startTime, Integer workTime,
                        Integer leftBrushTime, Integer rightBrushTime, Integer overPowerCount,
                        Integer overPowerTime) {
        this.id = id;
        this.address = address;
        this.mode = mode;
        this.presetId = presetId;
        this.freqLevel = freqLevel;
        this.dutyLevel = dutyLevel;
        this.duration = duration;
        this.startTime = startTime;
        this.workTime = workTime;
        this.leftBrushTime = leftBrushTime;
        this.rightBrushTime = rightBrushTime;
        this.overPowerCount = overPowerCount;
        this.overPowerTime = overPowerTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getPresetId() {
        return presetId;
    }

    public void setPresetId(Integer presetId) {
        this.presetId = presetId;
    }

    public Integer getFreqLevel() {
        return freqLevel;
    }

    public void setFreqLevel(Integer freqLevel) {
        this.freqLevel = freqLevel;
    }

    public Integer getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(Integer dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Integer workTime) {
        this.workTime = workTime;
    }

    public Integer getLeftBrushTime() {
        return leftBrushTime;
    }

    public void setLeftBrushTime(Integer leftBrushTime) {
        this.leftBrushTime = leftBrushTime;
    }

    public Integer getRightBrushTime() {
        return rightBrushTime;
    }

    public void setRightBrushTime(Integer rightBrushTime) {
        this.rightBrushTime = rightBrushTime;
    }

    public Integer getOverPowerCount() {
        return overPowerCount;
    }

    public void setOverPowerCount(Integer overPowerCount) {
        this.overPowerCount = overPowerCount;
    }

    public Integer getOverPowerTime() {
        return overPowerTime;
    }

    public void setOverPowerTime(Integer overPowerTime) {
        this.overPowerTime = overPowerTime;
    }
}
