/*
 * Connects BaseScoreFragment to its inflated view. The constructor looks up each required view by
 * id, casts it to the field's type, and then loads the state string arrays and the placeholder
 * text from the view's resources. unbind clears only the view fields; the resource values stay on
 * the fragment.
 */
package zalvotia.net.cn.aibrush.fragment.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseScoreFragment_ViewBinding implements Unbinder {
  private BaseScoreFragment target;

  @UiThread
  public BaseScoreFragment_ViewBinding(BaseScoreFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has the wrong type,
    // so the layout must contain all of these views.
    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.tvDataTips = Utils.findRequiredViewAsType(source, R.id.tv_data_tips, "field 'tvDataTips'", TextView.class);
    target.layoutScoreTime = Utils.findRequiredView(source, R.id.layout_score_time, "field 'layoutScoreTime'");
    target.layoutScoreScope = Utils.findRequiredView(source, R.id.layout_score_scope, "field 'layoutScoreScope'");
    target.layoutScoreEvenness = Utils.findRequiredView(source, R.id.layout_score_evenness, "field 'layoutScoreEvenness'");
    target.llResultAnalyze = Utils.findRequiredViewAsType(source, R.id.ll_result_analyze, "field 'llResultAnalyze'", LinearLayout.class);
    target.vsShareLoading = Utils.findRequiredViewAsType(source, R.id.vs_share_loading, "field 'vsShareLoading'", ViewStub.class);
    target.vsShareContent = Utils.findRequiredViewAsType(source, R.id.vs_share_content, "field 'vsShareContent'", ViewStub.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The values come from the source view's context, so they follow that context's locale and
    // configuration.
    target.scopeStateArr = res.getStringArray(R.array.arr_scope_state);
    target.totalTimeStateArr = res.getStringArray(R.array.arr_total_time_state);
    target.evennessStateArr = res.getStringArray(R.array.arr_evenness_state);
    target.resultStateArr = res.getStringArray(R.array.arr_result_state);
    target.shareHistoryTips = res.getStringArray(R.array.share_history_tips);
    target.unknownValue = res.getString(R.string.unknown_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScoreFragment target = this.target;
    // target is cleared before the fields, so a second call to unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHead = null;
    target.tvDataTips = null;
    target.layoutScoreTime = null;
    target.layoutScoreScope = null;
    target.layoutScoreEvenness = null;
    target.llResultAnalyze = null;
    target.vsShareLoading = null;
    target.vsShareContent = null;

  }
}
