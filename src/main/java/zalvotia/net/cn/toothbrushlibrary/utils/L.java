/*
 * Static pass-throughs to android.util.Log; the one-argument i always logs under the fixed tag
 * "L".
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import android.util.Log;

/**
 * Log wrapper over android.util.Log.
 */
public class L {
    private static final String TAG = "L";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
