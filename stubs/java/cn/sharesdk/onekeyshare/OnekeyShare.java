package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Plain stand-in for ShareSDK's OnekeyShare (the Mob sharing service is not served by any
 * registry and is not rebuilt). It posts nothing anywhere: show() checks that the image to share
 * is there and reports the outcome to the callback, complete when it is, error when it is not.
 */
public class OnekeyShare {

    private String platform;
    private String imagePath;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    // Title, link and text would go with the post; nothing is posted here.
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (new File(imagePath).isFile()) {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } else {
            callback.onError(target, Platform.ACTION_SHARE, new FileNotFoundException(imagePath));
        }
    }
}
