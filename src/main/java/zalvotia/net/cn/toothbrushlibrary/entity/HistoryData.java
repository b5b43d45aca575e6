package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * A stored brushing record and its index on the device (0 .. count - 1).
 */
public class HistoryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private WorkData workData;

    public HistoryData(int id, WorkData workData) {
        this.id = id;
        this.workData = workData;
    }

    public int getId() {
        return id;
    }

    public WorkData getWorkData() {
        return workData;
    }
}
