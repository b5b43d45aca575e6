/*
 * Finds the WebView and progress bar by id in a source view, by default the activity window's
 * decor view, and stores them in the activity's fields; unbind nulls them and throws if it runs a
 * second time.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiscoverHtmlActivity_ViewBinding implements Unbinder {
  private DiscoverHtmlActivity target;

  @UiThread
  public DiscoverHtmlActivity_ViewBinding(DiscoverHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverHtmlActivity_ViewBinding(DiscoverHtmlActivity target, View source) {
    this.target = target;

    // Required lookups fail with an exception when the layout lacks the id or the view has another
    // type.
    target.wvDiscovery = Utils.findRequiredViewAsType(source, R.id.wv_discovery, "field 'wvDiscovery'", WebView.class);
    target.pbDiscovery = Utils.findRequiredViewAsType(source, R.id.pb_discovery, "field 'pbDiscovery'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDiscovery = null;
    target.pbDiscovery = null;
  }
}
