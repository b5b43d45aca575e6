/*
 * Fills QueryDialog's tvCountDown and ivAuth from its view tree, and clears them again on unbind.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the count-down label and the brush picture.
 */
public class QueryDialog_ViewBinding implements Unbinder {
  private QueryDialog target;

  @UiThread
  public QueryDialog_ViewBinding(QueryDialog target) {
    // Searches the window's decor view, which holds the whole dialog layout, so the dialog's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryDialog_ViewBinding(QueryDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryDialog target = this.target;
    // A second unbind throws instead of passing silently; target is cleared before the fields, so
    // the binding keeps no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
    target.ivAuth = null;
  }
}
