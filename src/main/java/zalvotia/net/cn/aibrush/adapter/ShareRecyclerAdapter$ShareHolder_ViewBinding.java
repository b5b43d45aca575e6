/*
 * Butter Knife binding that looks up the share icon in an inflated share row and stores it in the
 * holder. unbind clears that reference so the holder no longer points at the view.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareRecyclerAdapter$ShareHolder_ViewBinding implements Unbinder {
  private ShareRecyclerAdapter.ShareHolder target;

  @UiThread
  public ShareRecyclerAdapter$ShareHolder_ViewBinding(ShareRecyclerAdapter.ShareHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw, so the layout must contain
    // iv_share_item as an ImageView.
    target.ivShareItem = Utils.findRequiredViewAsType(source, R.id.iv_share_item, "field 'ivShareItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRecyclerAdapter.ShareHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareItem = null;
  }
}
