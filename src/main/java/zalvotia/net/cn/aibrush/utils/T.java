/*
 * Shows short messages through one app-wide Toast. getInstance creates that Toast lazily from the
 * application instance, and every show method then replaces its text and duration and shows it
 * again, so all messages go through the same Toast object.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.InitApplication;

import android.content.Context;
import android.widget.Toast;

public class T {

    private static volatile T instance;
    private Toast mToast;

    /**
     * The app name is only placeholder text that each show call overwrites; the application
     * context keeps the Toast from holding an activity.
     */
    private T(Context context) {
        mToast = Toast.makeText(context, R.string.app_name, Toast.LENGTH_SHORT);
    }

    /**
     * The first call builds the instance from InitApplication.getInstance(), so the application
     * must exist by then.
     */
    public static synchronized T getInstance() {
        if (instance == null) {
            synchronized (T.class) {
                if (instance == null) {
                    instance = new T(InitApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 显示非常短时间的提示信息
     *
     * @param charSequence 要显示的文本
     */
    public void showShort(CharSequence charSequence) {
        mToast.setText(charSequence);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示非常短时间的提示信息
     *
     * @param id 要显示的文本
     */
    public void showShort(int id) {
        // id is a string resource id, which the Toast resolves to its text.
        mToast.setText(id);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示较长时间的提示信息
     *
     * @param charSequence 要显示的文本
     */
    public void showLong(CharSequence charSequence) {
        mToast.setText(charSequence);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 显示较长时间的提示信息
     *
     * @param id 要显示的文本
     */
    public void showLong(int id) {
        mToast.setText(id);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 显示设定时间的提示信息
     *
     * @param charSequence 要显示的文本
     * @param duration     时间Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void show(CharSequence charSequence, int duration) {
        mToast.setText(charSequence);
        // The duration goes straight to the Toast without checking, so callers must pass one of
        // the two constants named above.
        mToast.setDuration(duration);
        mToast.show();
    }

    /**
     * 显示设定时间的提示信息
     *
     * @param id       要显示的文本
     * @param duration 时间Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void show(int id, int duration) {
        mToast.setText(id);
        mToast.setDuration(duration);
        mToast.show();
    }

}
