package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (the Mob sharing service is not rebuilt): its name only.
 */
public class QZone {
    public static final String NAME = "QZone";
}
