package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform (the Mob sharing service is not rebuilt): its name only.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
