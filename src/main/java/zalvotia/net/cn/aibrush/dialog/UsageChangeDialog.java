/*
 * Confirms a brush-head change. OK closes the dialog and then calls
 * UsageChangeListener.onUsageChange; cancel only closes it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>
 * 更换刷头确认对话框: OK tells the listener the brush head was replaced
 * </p>
 */
public class UsageChangeDialog extends SetBaseDialog {

    /**
     * Kept for the dialog's whole life and called without a null check, so callers must pass one.
     */
    private UsageChangeListener listener;

    public UsageChangeDialog(@NonNull Context context, UsageChangeListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // Dismissed before the callback, so the listener runs after the dialog is gone.
        dismiss();
        listener.onUsageChange();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title, tip and button texts are set after the base onCreate.
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.usage_change);
        setTvDialogTips(R.string.usage_change_dialog_tips);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
    }

    public interface UsageChangeListener {
        void onUsageChange();
    }
}
