package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

/**
 * Binds one reminder row and the reminder tips.
 */
public class RemindRecyclerAdapter$RemindHolder_ViewBinding implements Unbinder {
  private RemindRecyclerAdapter.RemindHolder target;

  @UiThread
  public RemindRecyclerAdapter$RemindHolder_ViewBinding(RemindRecyclerAdapter.RemindHolder target, View source) {
    this.target = target;

    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tvAlarm'", TextView.class);
    target.tvTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_time_tips, "field 'tvTimeTips'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.remindTips = res.getStringArray(R.array.arr_remind_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindRecyclerAdapter.RemindHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.tvAlarm = null;
    target.tvTimeTips = null;
  }
}
