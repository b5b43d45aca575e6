package zalvotia.net.cn.aibrush.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the scan screen; the caller sets their interpolator.
 */
public class AnimUtils {

    /**
     * A full turn around the view's center every durationMillis, repeated repeatCount times
     * (Animation.INFINITE, -1, for ever).
     */
    public static Animation getRotateAnim(int repeatCount, long durationMillis) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(durationMillis);
        anim.setRepeatCount(repeatCount);
        return anim;
    }

    /**
     * Moves the view half its width to each side and back, for ever.
     */
    public static Animation getTranAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }
}
