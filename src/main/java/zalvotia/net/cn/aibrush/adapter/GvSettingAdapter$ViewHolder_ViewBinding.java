package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills a setting tile's views and the duration and mode labels.
 */
public class GvSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GvSettingAdapter.ViewHolder target;

  @UiThread
  public GvSettingAdapter$ViewHolder_ViewBinding(GvSettingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStateTips = Utils.findRequiredViewAsType(source, R.id.tv_state_tips, "field 'tvStateTips'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrDuration = res.getStringArray(R.array.arr_duration);
    target.arrMode = res.getStringArray(R.array.arr_mode);
  }

  @Override
  @CallSuper
  public void unbind() {
    GvSettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.ivState = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvStateTips = null;
  }
}
