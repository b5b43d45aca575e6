package zalvotia.net.cn.aibrush.bean;

/**
 * Entity mapped to table "ALARM_INFO": one daily reminder, time "HH:mm", enabled 1 or 0.
 */
public class AlarmInfo {

    private Long id;
    private String time;
    private int enabled;

    public AlarmInfo() {
    }

    public AlarmInfo(Long id, String time, int enabled) {
        this.id = id;
        this.time = time;
        this.enabled = enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
