/*
 * Binds the usage activity's arc progress bar, count text and two buttons by id. Both buttons get
 * debouncing click listeners that forward to the activity's onClick. The button views are kept
 * here so unbind can detach those listeners after clearing the activity's fields.
 */
package zalvotia.net.cn.aibrush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzh.ArcProgressBar;

public class UsageActivity_ViewBinding implements Unbinder {
  private UsageActivity target;

  /**
   * Held separately from the activity fields because unbind nulls those fields before it removes
   * the listeners.
   */
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public UsageActivity_ViewBinding(UsageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageActivity_ViewBinding(final UsageActivity target, View source) {
    this.target = target;

    target.arcProgressBar = Utils.findRequiredViewAsType(source, R.id.arc_progress_bar, "field 'arcProgressBar'", ArcProgressBar.class);
    target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'tvUsage'", TextView.class);
    View view;
    // The description names both the field and the method, and is used in the exception thrown
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    // castView throws when the view found for btn_pre is not a Button.
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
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
    UsageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.arcProgressBar = null;
    target.tvUsage = null;
    target.btnPre = null;
    target.btnNext = null;

    // Detaching the listeners stops the buttons calling onClick on an activity whose bindings are
    // gone.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
