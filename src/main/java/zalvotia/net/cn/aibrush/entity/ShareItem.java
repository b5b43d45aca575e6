package zalvotia.net.cn.aibrush.entity;

/**
 * One share target: itemType 0 to 5 (see ShareBaseDialog) and its icon.
 */
public class ShareItem {

    public int itemType;
    public int iconRes;

    public ShareItem(int itemType, int iconRes) {
        this.itemType = itemType;
        this.iconRes = iconRes;
    }
}
