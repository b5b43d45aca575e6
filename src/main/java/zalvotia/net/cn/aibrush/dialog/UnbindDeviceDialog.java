/*
 * Asks the user to confirm unbinding. OK closes the dialog and then calls
 * OnUnbindListener.onUnbind; cancel only closes it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>
 * 解绑确认对话框
 * </p>
 */
public class UnbindDeviceDialog extends SetBaseDialog {

    private OnUnbindListener listener;

    public UnbindDeviceDialog(@NonNull Context context, OnUnbindListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // The dialog is dismissed before the callback runs, and the listener is called without a
        // null check, so the constructor needs a non-null one.
        dismiss();
        listener.onUnbind();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four texts are set only after the base onCreate has run.
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.my_device_delete);
        setTvDialogTips(R.string.unbind_dialog_tips);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
    }

    public interface OnUnbindListener {
        void onUnbind();
    }
}
