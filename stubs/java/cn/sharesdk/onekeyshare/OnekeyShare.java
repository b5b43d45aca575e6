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
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (callback == null) {
            return;
        }
        if (imagePath != null && new File(imagePath).isFile()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("title", title);
            result.put("titleUrl", titleUrl);
            result.put("text", text);
            result.put("imagePath", imagePath);
            callback.onComplete(target, Platform.ACTION_SHARE, result);
        } else {
            callback.onError(target, Platform.ACTION_SHARE, new FileNotFoundException(String.valueOf(imagePath)));
        }
    }
}
