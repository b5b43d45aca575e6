/*
 * Binds CustomModeActivity's annotated fields to views found in a source view and routes three
 * clicks to its onClick; unbind later clears those fields and listeners. The constructor must run
 * after the layout is set, because each required lookup fails when its view is missing, and unbind
 * may run only once.
 */
package zalvotia.net.cn.aibrush;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.BubbleSeekBar;

public class CustomModeActivity_ViewBinding implements Unbinder {
  private CustomModeActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity's fields
   * are nulled.
   */
  private View rlCustomModeNameView;
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public CustomModeActivity_ViewBinding(CustomModeActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomModeActivity_ViewBinding(final CustomModeActivity target, View source) {
    this.target = target;

    View view;
    target.tvCustomName = Utils.findRequiredViewAsType(source, R.id.tv_custom_name, "field 'tvCustomName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_custom_mode_name, "field 'rlCustomModeName' and method 'onClick'");
    target.rlCustomModeName = Utils.castView(view, R.id.rl_custom_mode_name, "field 'rlCustomModeName'", RelativeLayout.class);
    rlCustomModeNameView = view;
    // Each of the three listeners passes the clicked view to the same onClick, which tells them
    // apart by id; the debouncing base ignores clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBarFreq = Utils.findRequiredViewAsType(source, R.id.seek_bar_freq, "field 'seekBarFreq'", BubbleSeekBar.class);
    target.seekBarStrength = Utils.findRequiredViewAsType(source, R.id.seek_bar_strength, "field 'seekBarStrength'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The mode name array comes straight from resources; it needs no view, only the source's
    // context.
    target.arrMode = res.getStringArray(R.array.arr_mode);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomModeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomName = null;
    target.rlCustomModeName = null;
    target.seekBarFreq = null;
    target.seekBarStrength = null;
    target.btnPre = null;
    target.btnNext = null;

    rlCustomModeNameView.setOnClickListener(null);
    rlCustomModeNameView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
