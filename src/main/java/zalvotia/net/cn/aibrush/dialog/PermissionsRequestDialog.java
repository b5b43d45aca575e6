/*
 * Permission request dialog built on SetBaseDialog. onCreate fills in the title, the caller's
 * message and both button labels through the base class setters. The ok and onCancel overrides
 * both dismiss and then tell the listener: OK calls toSettings and cancel calls cancel.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>
 * 权限请求对话框
 * </p>
 */
public class PermissionsRequestDialog extends SetBaseDialog {

    /**
     * 监听
     */
    private BaseDialog.OnSettingListener listener;

    /**
     * 提示内容
     */
    private String content;

    public PermissionsRequestDialog(@NonNull Context context, String content, BaseDialog.OnSettingListener listener) {
        super(context, false);
        this.listener = listener;
        this.content = content;
    }

    @Override
    protected void ok() {
        // Both hooks dismiss first, so the dialog is gone before the listener acts. The listener
        // is used without a null check and must not be null.
        dismiss();
        listener.toSettings();
    }

    @Override
    protected void onCancel() {
        dismiss();
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.dialog_request_permission_title);
        setTvDialogTips(content);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.alarm_to_setting);
    }
}
