package zalvotia.net.cn.aibrush.entity;

/**
 * EventBus event posted when DBHelper stores a new brushing session.
 */
public class WorkDataAddedMsgEvent {

    private boolean added;

    public WorkDataAddedMsgEvent(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }
}
