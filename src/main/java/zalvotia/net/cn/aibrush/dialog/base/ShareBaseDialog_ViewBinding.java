/*
 * Fills ShareBaseDialog's rvShareButton and rlShareContent from its view tree and clears them on
 * unbind. Subclasses such as ShareScoreDialog add their content to rlShareContent after this
 * binding has run.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the share-button row and the content area; the share dialogs that extend ShareBaseDialog use it too.
 */
public class ShareBaseDialog_ViewBinding implements Unbinder {
  private ShareBaseDialog target;

  @UiThread
  public ShareBaseDialog_ViewBinding(ShareBaseDialog target) {
    // Searches the decor view, so the dialog's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBaseDialog_ViewBinding(ShareBaseDialog target, View source) {
    this.target = target;

    // Throws if either id is missing or has another type; the field name in the message shows
    // which one.
    target.rvShareButton = Utils.findRequiredViewAsType(source, R.id.rv_share_button, "field 'rvShareButton'", RecyclerView.class);
    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of clearing twice.
    this.target = null;

    // After unbind both fields are null, so subclass code that uses rlShareContent afterwards
    // would throw NullPointerException.
    target.rvShareButton = null;
    target.rlShareContent = null;
  }
}
