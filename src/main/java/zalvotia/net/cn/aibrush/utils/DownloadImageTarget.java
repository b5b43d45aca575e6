package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide target for downloadOnly: the image only lands in Glide's disk cache, to be shown later.
 */
public class DownloadImageTarget extends SimpleTarget<File> {

    private static final String TAG = "DownloadImageTarget";

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        L.i(TAG, "cached: " + resource.getAbsolutePath());
    }
}
