/*
 * Binds rvSetMode in SetModeActivity to its layout view and clears it on unbind. The one-argument
 * constructor searches the window's decor view, and a second unbind throws IllegalStateException.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetModeActivity_ViewBinding implements Unbinder {
  private SetModeActivity target;

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target, View source) {
    this.target = target;

    // Fails with the field named in the message when rv_set_mode is missing or is not a
    // RecyclerView.
    target.rvSetMode = Utils.findRequiredViewAsType(source, R.id.rv_set_mode, "field 'rvSetMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetMode = null;
  }
}
