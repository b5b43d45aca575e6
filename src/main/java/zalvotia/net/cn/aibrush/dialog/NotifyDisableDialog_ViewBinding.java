/*
 * Binds NotifyDisableDialog's title and tip text views, searching from the window's decor view,
 * and routes clicks on the setting button to its onClick. unbind clears both text views, detaches
 * the listener, and throws if it is called a second time.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotifyDisableDialog_ViewBinding implements Unbinder {
  private NotifyDisableDialog target;

  private View btnSettingView;

  @UiThread
  public NotifyDisableDialog_ViewBinding(NotifyDisableDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyDisableDialog_ViewBinding(final NotifyDisableDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    // The button is looked up only for its click, so the dialog has no field for it.
    // btnSettingView keeps a reference so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    btnSettingView = view;
    // Debouncing keeps a fast double tap from running onClick, and with it dismiss and toSettings,
    // twice.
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
    NotifyDisableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
