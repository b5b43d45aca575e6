/*
 * Binds ScanActivity's annotated view fields to views from its layout and clears them again. The
 * one-argument constructor searches the window's decor view; the two-argument one looks up each id
 * with Utils.findRequiredViewAsType, which fails when a view is missing or has another type and
 * names the field in its message. unbind nulls every bound field and the target, so a second
 * unbind throws IllegalStateException.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // The decor view holds the whole content set by setContentViewBase, so every bound id is
    // searched within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    // The description string only labels the field in the error raised when the id is missing or
    // has another type.
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
    target.tvRescan = Utils.findRequiredViewAsType(source, R.id.tv_rescan, "field 'tvRescan'", TextView.class);
    target.llScanTips = Utils.findRequiredViewAsType(source, R.id.ll_scan_tips, "field 'llScanTips'", LinearLayout.class);
    target.ivRescan = Utils.findRequiredViewAsType(source, R.id.iv_rescan, "field 'ivRescan'", ImageView.class);
    target.vsFailed = Utils.findRequiredViewAsType(source, R.id.vs_failed, "field 'vsFailed'", ViewStub.class);
    target.vsScanTips = Utils.findRequiredViewAsType(source, R.id.vs_scan_tips, "field 'vsScanTips'", ViewStub.class);
    target.rlScanDevices = Utils.findRequiredViewAsType(source, R.id.rl_scan_devices, "field 'rlScanDevices'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // The target is nulled before the fields, so a repeated call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevices = null;
    target.tvRescan = null;
    target.llScanTips = null;
    target.ivRescan = null;
    target.vsFailed = null;
    target.vsScanTips = null;
    target.rlScanDevices = null;
  }
}
