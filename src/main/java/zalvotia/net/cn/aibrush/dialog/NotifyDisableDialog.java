/*
 * Dialog with one button that closes it and then calls the listener's toSettings. onCreate sets
 * the title and tip text from string resources only after ButterKnife.bind, because the text views
 * are null until binding runs.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * <p>
 * 通知被禁用对话框
 * </p>
 */

public class NotifyDisableDialog extends BaseDialog {

    private Context context;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;

    private OnSettingListener listener;

    @OnClick(R.id.btn_setting)
    void onClick(){
        // The listener is called without a null check, so this dialog needs a non-null listener.
        dismiss();
        listener.toSettings();
    }

    public NotifyDisableDialog(@NonNull Context context, OnSettingListener listener) {
        super(context, false, null);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        ButterKnife.bind(this);
        tvTitle.setText(R.string.notify_dialog_title);
        tvDialogTips.setText(context.getString(R.string.notify_dialog_tips));
    }
}
