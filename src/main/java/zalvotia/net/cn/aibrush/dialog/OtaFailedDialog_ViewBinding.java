/*
 * Binds OtaFailedDialog's title view, tip view and setting button, and routes clicks on that
 * button to onClick. The button is stored in the dialog's btnSetting field so that onCreate can
 * relabel it. It is also kept here as btnSettingView so that unbind can detach its listener.
 * unbind clears all three fields and throws on a second call.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtaFailedDialog_ViewBinding implements Unbinder {
  private OtaFailedDialog target;

  private View btnSettingView;

  @UiThread
  public OtaFailedDialog_ViewBinding(OtaFailedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtaFailedDialog_ViewBinding(final OtaFailedDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    // castView checks that the found view is a Button and throws otherwise, so the shared layout
    // must use a Button for btn_setting.
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtaFailedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnSetting = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
