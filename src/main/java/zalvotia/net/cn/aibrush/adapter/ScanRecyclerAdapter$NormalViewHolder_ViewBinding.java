package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds one scanned toothbrush row.
 */
public class ScanRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private ScanRecyclerAdapter.NormalViewHolder target;

  @UiThread
  public ScanRecyclerAdapter$NormalViewHolder_ViewBinding(ScanRecyclerAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.ivBrushIc = Utils.findRequiredViewAsType(source, R.id.iv_brush_ic, "field 'ivBrushIc'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanRecyclerAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrushIc = null;
    target.tvName = null;
    target.tvAddress = null;
  }
}
