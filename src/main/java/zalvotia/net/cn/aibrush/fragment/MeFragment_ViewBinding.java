/*
 * ButterKnife binder for MeFragment. Its constructor looks up the eight row views by id in the
 * inflated layout, stores each one in the matching MeFragment field, and attaches a click listener
 * that forwards to MeFragment.onClick. It also keeps its own reference to each clicked view, so
 * that unbind can detach those listeners after clearing the fragment's fields. One instance serves
 * one bind, and unbind may run only once.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private MeFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those before it removes the
   * listeners.
   */
  private View usageClickTarget;
  private View myDeviceClickTarget;
  private View remindClickTarget;
  private View toothStateClickTarget;
  private View buyClickTarget;
  private View userClickTarget;
  private View updateClickTarget;
  private View aboutUsClickTarget;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The same view serves as both the rlUsage field and a click source, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.rl_me_guide, "field 'rlUsage' and method 'onClick'");
    target.rlUsage = Utils.castView(view, R.id.rl_me_guide, "field 'rlUsage'", RelativeLayout.class);
    usageClickTarget = view;
    // DebouncingOnClickListener drops rapid repeated taps; doClick passes on the tapped view,
    // whose id MeFragment.onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_my_device, "field 'rlMyDevice' and method 'onClick'");
    target.rlMyDevice = Utils.castView(view, R.id.rl_me_my_device, "field 'rlMyDevice'", RelativeLayout.class);
    myDeviceClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_remind, "field 'rlRemind' and method 'onClick'");
    target.rlRemind = Utils.castView(view, R.id.rl_me_remind, "field 'rlRemind'", RelativeLayout.class);
    remindClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_tooth_state, "field 'rlToothState' and method 'onClick'");
    target.rlToothState = Utils.castView(view, R.id.rl_me_tooth_state, "field 'rlToothState'", RelativeLayout.class);
    toothStateClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_buy, "field 'rlBuy' and method 'onClick'");
    target.rlBuy = Utils.castView(view, R.id.rl_me_buy, "field 'rlBuy'", RelativeLayout.class);
    buyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_me_user is wired like the others, although MeFragment.onClick has no case for its id.
    view = Utils.findRequiredView(source, R.id.rl_me_user, "field 'rlUser' and method 'onClick'");
    target.rlUser = Utils.castView(view, R.id.rl_me_user, "field 'rlUser'", RelativeLayout.class);
    userClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = Utils.castView(view, R.id.rl_me_update, "field 'rlUpdate'", RelativeLayout.class);
    updateClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_about_us, "field 'rlAboutUs' and method 'onClick'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_me_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    aboutUsClickTarget = view;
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
    // Clears the target reference first so a second call throws. It then nulls the fragment's view
    // fields and removes every click listener, so the views no longer hold a path back to the
    // fragment.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUsage = null;
    target.rlMyDevice = null;
    target.rlRemind = null;
    target.rlToothState = null;
    target.rlBuy = null;
    target.rlUser = null;
    target.rlUpdate = null;
    target.rlAboutUs = null;

    // Listener removal goes through the binder's own references, since the fragment's fields were
    // just set to null.
    usageClickTarget.setOnClickListener(null);
    usageClickTarget = null;
    myDeviceClickTarget.setOnClickListener(null);
    myDeviceClickTarget = null;
    remindClickTarget.setOnClickListener(null);
    remindClickTarget = null;
    toothStateClickTarget.setOnClickListener(null);
    toothStateClickTarget = null;
    buyClickTarget.setOnClickListener(null);
    buyClickTarget = null;
    userClickTarget.setOnClickListener(null);
    userClickTarget = null;
    updateClickTarget.setOnClickListener(null);
    updateClickTarget = null;
    aboutUsClickTarget.setOnClickListener(null);
    aboutUsClickTarget = null;
  }
}
