/*
 * Connects a SetBaseDialog's annotated fields and button clicks to the views of its layout, and
 * clears them again in unbind. Both buttons share one onClick on the target, which tells them
 * apart by view id. The cancel and OK views are kept so that unbind can remove their listeners.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * <p>Description  :Butterknife生成代码.</p>
 */
public class SetBaseDialog_ViewBinding implements Unbinder {
    private SetBaseDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public SetBaseDialog_ViewBinding(SetBaseDialog target) {
        // Looks views up from the window's decor view, so the content view has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetBaseDialog_ViewBinding(final SetBaseDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout, and names the field in
        // the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        cancelView = view;
        // Debounced, so repeated clicks in quick succession reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etDialogTips = Utils.findRequiredViewAsType(source, R.id.et_dialog_tips, "field 'etDialogTips'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetBaseDialog target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDialogTips = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.etDialogTips = null;

        // Removing the listeners drops the anonymous classes' references to the target dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
