/*
 * Binds ModeTryDialog's mode text view, routes clicks on the stop button to stopTry, and loads the
 * arr_mode names from resources. The stop button has no field in the dialog and is kept only here
 * so that unbind can detach its listener. unbind clears the text view and the listener, and it may
 * be called only once.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModeTryDialog_ViewBinding implements Unbinder {
  private ModeTryDialog target;

  private View btnStopTryView;

  @UiThread
  public ModeTryDialog_ViewBinding(ModeTryDialog target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeTryDialog_ViewBinding(final ModeTryDialog target, View source) {
    this.target = target;

    View view;
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    // This is a required lookup, so a layout without btn_stop_try makes binding throw instead of
    // leaving the button unwired.
    view = Utils.findRequiredView(source, R.id.btn_stop_try, "method 'stopTry'");
    btnStopTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopTry();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeTryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMode = null;

    btnStopTryView.setOnClickListener(null);
    btnStopTryView = null;
  }
}
