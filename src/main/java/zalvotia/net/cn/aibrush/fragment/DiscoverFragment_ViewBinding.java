/*
 * Finds the fragment's list, refresh view and no-network stub in the given view by id, failing if
 * any is missing or of another type, and stores them in the fragment's package-visible fields.
 * unbind nulls those fields once.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.rvDiscovery = Utils.findRequiredViewAsType(source, R.id.rv_discovery, "field 'rvDiscovery'", RecyclerView.class);
    target.xrfv = Utils.findRequiredViewAsType(source, R.id.xrfv, "field 'xrfv'", XRefreshView.class);
    target.vsNoNetwork = Utils.findRequiredViewAsType(source, R.id.vs_no_network, "field 'vsNoNetwork'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiscovery = null;
    target.xrfv = null;
    target.vsNoNetwork = null;
  }
}
