/*
 * Builds top-screen TSnackbars with a shared look and three indefinite warning bars whose actions
 * call back into a BaseFragment.OnFragMainListener. Every bar is created by initSnackbar, which
 * sets the background, text colour and removes the elevation. bleDisable and disconnect create a
 * new bar on each call. notBind keeps its bar in a static field until it is dismissed, so repeated
 * calls reuse one bar.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;

public class TSnackbarUtils {

    private TSnackbarUtils() {
        // Throwing also blocks instantiation by reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Set by notBind and cleared by its dismiss callback, so the next notBind after a dismissal
     * builds a new bar for the new view and listener.
     */
    private static TSnackbar notBindSnackBar;

    public static TSnackbar initSnackbar(Context context, View view, @StringRes int stringId,
                                         int duration) {
        TSnackbar snackbar = TSnackbar.make(view, stringId, duration);
        View snackbarView = snackbar.getView();
        // setElevation exists only from API 21; setting it to zero removes the bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackbarView.setElevation(0);
        }
        snackbarView.setBackgroundResource(R.color.snackBarBg);
        TextView mainTextView = snackbarView.findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(context.getResources().getColor(R.color.textColorDark));
        return snackbar;
    }

    public static void bleDisable(Context context, View view, final BaseFragment.OnFragMainListener listener) {
        TSnackbar ts = initSnackbar(context, view, R.string.ble_disabled, TSnackbar.LENGTH_INDEFINITE);
        // The icon size 24 and padding 10 are passed to TSnackbar unchanged.
        ts.setIconLeft(R.drawable.ic_warnning, 24);
        ts.setIconPadding(10);
        ts.setAction(R.string.open_ble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only tells the listener to show its dialog; this class does not change
                // Bluetooth itself.
                listener.showBleDialog();
            }
        });
        ts.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!ts.isShownOrQueued()) {
            ts.show();
        }
    }

    public static void disconnect(Context context, View view, final BaseFragment.OnFragMainListener listener, final String
            mac) {
        TSnackbar ts = initSnackbar(context, view, R.string.home_disconnect, TSnackbar.LENGTH_INDEFINITE);
        ts.setIconLeft(R.drawable.ic_warnning, 24);
        ts.setIconPadding(10);
        ts.setAction(R.string.home_to_connect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mac is final and captured, so the action reconnects to the address given when
                // the bar was built.
                listener.connect(mac);
            }
        });
        ts.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!ts.isShownOrQueued()) {
            ts.show();
        }
    }

    public static void notBind(Context context, View view, final BaseFragment.OnFragMainListener listener) {
        // While a bar exists, the view and listener of later calls are ignored and the first ones
        // stay in use until the bar is dismissed.
        if (null == notBindSnackBar) {
            notBindSnackBar = initSnackbar(context, view, R.string.home_not_bind, TSnackbar.LENGTH_INDEFINITE);
            notBindSnackBar.setAction(R.string.home_to_bind, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openAct();
                }
            });
            notBindSnackBar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
            notBindSnackBar.setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    notBindSnackBar = null;
                }
            });
        }
        // The reused bar is shown only when it is neither shown nor queued, so repeated calls do
        // not show it twice.
        if (!notBindSnackBar.isShownOrQueued()) {
            notBindSnackBar.show();
        }
    }

    public static void noActionSnackbar(Context context, View view, @StringRes int stringId,
                                        int duration) {
        // Uses the shared look with no icon or action and shows the bar on every call.
        TSnackbar ts = initSnackbar(context, view, stringId, duration);
        ts.show();
    }


}
