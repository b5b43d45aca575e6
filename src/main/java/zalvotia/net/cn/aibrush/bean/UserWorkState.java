package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "USER_WORK_STATE": the brushing mode saved for the bound brush.
 */
public class UserWorkState implements Serializable {

    private Long id;
    private String address;
    private Integer mode;
    private Integer presetId;
    private Integer freqLevel;
    private Integer dutyLevel;
    private Integer duration;

    public UserWorkState() {
    }

    public UserWorkState(Long id, String address, Integer mode, Integer presetId, Integer freqLevel,
                         Integer dutyLevel, Integer duration) {
        this.id = id;
        this.address = address;
        this.mode = mode;
        this.presetId = presetId;
        this.freqLevel = freqLevel;
        this.dutyLevel = dutyLevel;
        this.duration = duration;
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
}
