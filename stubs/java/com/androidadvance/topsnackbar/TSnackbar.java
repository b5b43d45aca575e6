package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small replacement for TSnackbar (com.androidadvance:topsnackbar, not served by any registry):
 * the design library's Snackbar, pinned to the top of its parent, with an icon left of the
 * message. Only the members the app calls.
 */
public class TSnackbar {

    public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        }
    }

    /**
     * duration: LENGTH_INDEFINITE, or Snackbar's LENGTH_SHORT (-1) / LENGTH_LONG (0).
     */
    @NonNull
    public static TSnackbar make(@NonNull View view, @StringRes int resId, int duration) {
        return new TSnackbar(Snackbar.make(view, resId, duration));
    }

    public View getView() {
        return snackbar.getView();
    }

    private TextView getMessageView() {
        return snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    }

    public TSnackbar setIconLeft(@DrawableRes int drawableRes, float sizeDp) {
        TextView tv = getMessageView();
        Drawable drawable = ContextCompat.getDrawable(tv.getContext(), drawableRes);
        int size = (int) (sizeDp * tv.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setBounds(0, 0, size, size);
        tv.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        getMessageView().setCompoundDrawablePadding(padding);
        return this;
    }

    public TSnackbar setAction(@StringRes int resId, View.OnClickListener listener) {
        snackbar.setAction(resId, listener);
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    public TSnackbar setCallback(final Callback callback) {
        // Each call adds another callback to the Snackbar, so calling setCallback twice fires both
        // on dismissal, whereas the library's TSnackbar keeps a single callback that a later call
        // replaces.
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                callback.onDismissed(TSnackbar.this, event);
            }
        });
        return this;
    }

    public boolean isShownOrQueued() {
        return snackbar.isShownOrQueued();
    }

    public void show() {
        snackbar.show();
    }

    public static class Callback {
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }
}
