/*
 * Binds ShopFragment's WebView field from the inflated layout and clears it again in unbind. The
 * lookup throws if webview_shop is missing or is not a WebView, and a second unbind throws because
 * target is already null.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.mWebViewShop = Utils.findRequiredViewAsType(source, R.id.webview_shop, "field 'mWebViewShop'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewShop = null;
  }
}
