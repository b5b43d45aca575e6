package zalvotia.net.cn.aibrush.entity;

import zalvotia.net.cn.aibrush.bean.UserWorkState;

/**
 * A work state shown as a row of the mode lists; isDefault marks the one the brush uses now.
 */
public class MyWorkState extends UserWorkState {

    private boolean isDefault;

    public MyWorkState(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
