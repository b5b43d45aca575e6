package zalvotia.net.cn.aibrush.entity;

import java.util.List;

/**
 * Response wrapper of the Discover feed: a numeric code and one page of articles under "data".
 */
public class DiscoveryInfo {

    private int code;
    private List<DiscoveryContent> data;

    public int getCode() {
        return code;
    }

    public List<DiscoveryContent> getDiscoveryContents() {
        return data;
    }

    @Override
    public String toString() {
        return "DiscoveryInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
