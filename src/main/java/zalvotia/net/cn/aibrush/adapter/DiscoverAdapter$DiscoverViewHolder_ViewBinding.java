/*
 * Binds the three view fields of a DiscoverAdapter.DiscoverViewHolder to children of a given view,
 * and later clears them. The constructor looks each view up by id and checks its type, failing if
 * one is missing. unbind must follow the constructor and sets the same three fields to null.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;

public class DiscoverAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.DiscoverViewHolder target;

  @UiThread
  public DiscoverAdapter$DiscoverViewHolder_ViewBinding(DiscoverAdapter.DiscoverViewHolder target,
      View source) {
    this.target = target;

    target.ivDiscovery = Utils.findRequiredViewAsType(source, R.id.iv_discovery, "field 'ivDiscovery'", NetworkImageView.class);
    target.tvDiscoveryTitle = Utils.findRequiredViewAsType(source, R.id.tv_discovery_title, "field 'tvDiscoveryTitle'", TextView.class);
    target.ivDiscoveryPlay = Utils.findRequiredViewAsType(source, R.id.iv_discovery_play, "field 'ivDiscoveryPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.DiscoverViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDiscovery = null;
    target.tvDiscoveryTitle = null;
    target.ivDiscoveryPlay = null;
  }
}
