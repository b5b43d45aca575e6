package cn.sharesdk.facebook;

/**
 * Stand-in for ShareSDK's Facebook platform (the Mob sharing service is not rebuilt): its name only.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
