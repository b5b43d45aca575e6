/*
 * Binds the preset-mode RecyclerView field of PresetModeActivity from its layout and clears it
 * again. The one-argument constructor searches the window's decor view. Unbind nulls target first,
 * so a second call throws.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PresetModeActivity_ViewBinding implements Unbinder {
  private PresetModeActivity target;

  @UiThread
  public PresetModeActivity_ViewBinding(PresetModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresetModeActivity_ViewBinding(PresetModeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.rv_preset_mode is absent or is not a RecyclerView, so
    // a layout change fails here at bind time.
    target.rvPresetMode = Utils.findRequiredViewAsType(source, R.id.rv_preset_mode, "field 'rvPresetMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPresetMode = null;
  }
}
