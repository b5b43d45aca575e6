/*
 * Connects a SetDurationPop to its inflated layout. It looks up the label, both buttons and the
 * ruler by id, routes button clicks to the popup's onClick through debounced listeners, and loads
 * the duration string array. unbind releases the views and listeners and may run only once.
 */
package zalvotia.net.cn.aibrush.views;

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

import com.dranonix.widget.RulerView;

public class SetDurationPop_ViewBinding implements Unbinder {
  private SetDurationPop target;

  private View btnPreView;
  private View btnNextView;

  @UiThread
  public SetDurationPop_ViewBinding(final SetDurationPop target, View source) {
    this.target = target;

    View view;
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // findRequiredView throws when the id is absent and puts the description string in its
    // message.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    // Kept so unbind can detach the click listener later.
    btnPreView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrDuration = res.getStringArray(R.array.arr_duration);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDurationPop target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDuration = null;
    target.btnPre = null;
    target.btnNext = null;
    target.rulerView = null;

    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
