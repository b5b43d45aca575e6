package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (the Mob sharing service is not served by any registry and is
 * not rebuilt): a share target known by its name.
 */
public class Platform {

    /** The action code reported to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
