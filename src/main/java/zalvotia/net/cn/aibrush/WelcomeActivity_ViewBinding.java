/*
 * Finds the two welcome views by id, attaches debouncing listeners that call the activity's
 * onClick, and keeps the views so unbind can remove those listeners.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the two welcome texts to onClick. It assigns no fields on the activity.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View tvWelcome5View;
  private View tvWelcome7View;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_welcome_5 is not in the layout; the message names onClick as the binding that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_welcome_5, "method 'onClick'");
    tvWelcome5View = view;
    // Debouncing drops rapid repeat taps, so one tap opens one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_welcome_7, "method 'onClick'");
    tvWelcome7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Listeners are removed so the views no longer call into the activity once unbound.
    tvWelcome5View.setOnClickListener(null);
    tvWelcome5View = null;
    tvWelcome7View.setOnClickListener(null);
    tvWelcome7View = null;
  }
}
