/*
 * Read-only record of one Discover feed article: the five fields have getters but no setters or
 * constructor arguments, and isaudio is a plain int flag rather than a boolean.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * One article of the Discover feed; isaudio 1 marks a video.
 */
public class DiscoveryContent {

    private int id;
    private String image;
    private String title;
    private int isaudio;
    private String url;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getIsaudio() {
        return isaudio;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Leaves out image, so a logged article shows only id, title, isaudio and url.
        return "DiscoveryContent{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", isaudio=" + isaudio +
                ", url='" + url + '\'' +
                '}';
    }
}
