/*
 * Butter Knife binding that fills a mode-row holder with five views from the row layout and three
 * string arrays from resources. The arrays are read through the row view's context. The adapter
 * indexes arrMode and arrModeTips by mode code minus one, so these arrays must have an entry for
 * every mode code shown. unbind nulls only the view fields, so the arrays stay on the holder.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding implements Unbinder {
  private BaseSetModeRecyclerAdapter.SetModeViewHolder target;

  @UiThread
  public BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding(BaseSetModeRecyclerAdapter.SetModeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from rv_mode_item or the view has another type.
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvModeTips = Utils.findRequiredViewAsType(source, R.id.tv_mode_tips, "field 'tvModeTips'", TextView.class);
    target.btnSetMode = Utils.findRequiredViewAsType(source, R.id.btn_set_mode, "field 'btnSetMode'", Button.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    // The arrays are resolved from the row view's context, so they follow that context's
    // configuration, such as its language.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrModeTips = res.getStringArray(R.array.arr_mode_tips);
    target.arrPresetModeTips = res.getStringArray(R.array.arr_preset_mode_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSetModeRecyclerAdapter.SetModeViewHolder target = this.target;
    // The target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are released here, and the string arrays are left in place.
    target.ivMode = null;
    target.tvMode = null;
    target.tvModeTips = null;
    target.btnSetMode = null;
    target.btnTry = null;
  }
}
