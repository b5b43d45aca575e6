/*
 * Wires SetModeFragment to its inflated view. It looks up each required widget by id, stores it
 * into the fragment's fields, routes both buttons' clicks to the fragment's onClick and copies
 * five string arrays from resources. unbind reverses the view part and can run only once.
 */
package zalvotia.net.cn.aibrush.fragment.oral;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetModeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as the guard against a second
   * call.
   */
  private SetModeFragment target;

  /**
   * Kept so unbind can detach the click listeners from the same views.
   */
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public SetModeFragment_ViewBinding(final SetModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, citing the given description, if the layout lacks the id; castView
    // then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    // The debouncing listener ignores further clicks on any debounced view until the re-enable
    // task posted by the accepted click has run on the main thread, so a quick double tap calls
    // onClick once.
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
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvModeExplain = Utils.findRequiredViewAsType(source, R.id.tv_mode_explain, "field 'tvModeExplain'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCountExplain = Utils.findRequiredViewAsType(source, R.id.tv_count_explain, "field 'tvCountExplain'", TextView.class);

    // The arrays are read once at bind time; unbind leaves them on the fragment.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrModeContent = res.getStringArray(R.array.arr_mode_content);
    target.arrDuration = res.getStringArray(R.array.arr_duration);
    target.arrTimes = res.getStringArray(R.array.arr_times);
    target.arrTimesContent = res.getStringArray(R.array.arr_times_content);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetModeFragment target = this.target;
    // A second unbind throws, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.btnNext = null;
    target.tvDuration = null;
    target.tvMode = null;
    target.tvModeExplain = null;
    target.tvCount = null;
    target.tvCountExplain = null;

    // Removing the listeners drops their captured reference to the fragment, so the buttons no
    // longer call into it.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
