/*
 * Finds the video view and its media controller by id in a source view, defaulting to the activity
 * window's decor view, and stores them on the activity; unbind nulls both fields.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class DiscoverVideoActivity_ViewBinding implements Unbinder {
  private DiscoverVideoActivity target;

  @UiThread
  public DiscoverVideoActivity_ViewBinding(DiscoverVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverVideoActivity_ViewBinding(DiscoverVideoActivity target, View source) {
    this.target = target;

    // Both views are required, so a missing id stops binding with an exception.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", UniversalVideoView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", UniversalMediaController.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverVideoActivity target = this.target;
    // Bindings can be cleared once; a second unbind finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mediaController = null;
  }
}
