package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's entry point (the Mob sharing service is not rebuilt): hands out the
 * platform of a given name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
