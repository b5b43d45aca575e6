package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (the Mob sharing service is not rebuilt): its name only.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
