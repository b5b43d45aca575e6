package cn.sharesdk.twitter;

/**
 * Stand-in for ShareSDK's Twitter platform (the Mob sharing service is not rebuilt): its name only.
 */
public class Twitter {
    public static final String NAME = "Twitter";
}
