/*
 * Dialog that reports a failed update with a message from the caller and one confirm button. It
 * reuses the dialog_notify_disable layout and overwrites that layout's title, tip and button text
 * in onCreate, so the same view ids serve both dialogs.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * <p>
 * 升级失败对话框
 * </p>
 */

public class OtaFailedDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_setting)
    Button btnSetting;

    @OnClick(R.id.btn_setting)
    void onClick(){
        // The listener runs before dismiss here, the reverse of NotifyDisableDialog. It is called
        // without a null check, so it must not be null.
        listener.ok();
        dismiss();
    }

    /**
     * 失败提示信息
     */
    private String msg;

    private OnOtaFailedListener listener;

    public interface OnOtaFailedListener {
        void ok();
    }

    public OtaFailedDialog(@NonNull Context context, String msg, OnOtaFailedListener l) {
        super(context, false, null);
        this.msg = msg;
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        ButterKnife.bind(this);

        tvTitle.setText(R.string.update_firmware_failed);
        tvDialogTips.setText(msg);
        btnSetting.setText(R.string.set_mode_ok);
    }
}
