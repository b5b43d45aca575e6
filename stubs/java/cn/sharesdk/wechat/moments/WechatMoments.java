package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (the Mob sharing service is not rebuilt): its name only.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
