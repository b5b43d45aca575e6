/*
 * Binds HomeFragment's views, its tips array and its click handlers from the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view and fails if one is missing.
 * It routes grid item clicks to onItemClick and debounced result clicks to onClick. unbind clears
 * those fields and listeners so the fragment keeps no views after onDestroyView.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.ringprogress.RingProgressBar;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the listeners it set.
   */
  private View gvSettingView;

  private View resultView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.gv_setting, "field 'gvSetting' and method 'onItemClick'");
    target.gvSetting = Utils.castView(view, R.id.gv_setting, "field 'gvSetting'", MyGridView.class);
    gvSettingView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.ringProgressTime = Utils.findRequiredViewAsType(source, R.id.ring_progress_time, "field 'ringProgressTime'", RingProgressBar.class);
    target.ringProgressEvenness = Utils.findRequiredViewAsType(source, R.id.ring_progress_evenness, "field 'ringProgressEvenness'", RingProgressBar.class);
    target.ringProgressRange = Utils.findRequiredViewAsType(source, R.id.ring_progress_range, "field 'ringProgressRange'", RingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_result, "method 'onClick'");
    resultView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    Context context = source.getContext();
    // The tips are read once at bind time.
    target.resultTips = context.getResources().getStringArray(R.array.arr_result_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws; the target is cleared first so that this check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvSetting = null;
    target.donutProgress = null;
    target.ringProgressTime = null;
    target.ringProgressEvenness = null;
    target.ringProgressRange = null;

    ((AdapterView<?>) gvSettingView).setOnItemClickListener(null);
    gvSettingView = null;
    resultView.setOnClickListener(null);
    resultView = null;
  }
}
