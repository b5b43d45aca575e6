/*
 * Shows a message from a string resource in a dialog the back key cannot cancel.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.TextView;

/**
 * <p>
 * 等待对话框: a spinner with a message, kept until the caller dismisses it
 * </p>
 */
public class LoadingDialog extends BaseDialog {

    private int msgId;

    public LoadingDialog(@NonNull Context context, @StringRes int msgId) {
        // cancelable is false and no cancel listener is set, so only a dismiss() call removes it.
        super(context, false, null);
        this.msgId = msgId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Sizing runs after setContentView, so the width rule applies to the layout just loaded.
        setLayoutParams();
        ((TextView) findViewById(R.id.tv_dialog_tips)).setText(msgId);
    }
}
