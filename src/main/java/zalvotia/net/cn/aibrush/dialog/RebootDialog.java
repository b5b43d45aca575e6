/*
 * Shows the reboot title and tip strings with a single OK button, whose only action is to close
 * the dialog.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * <p>
 * 升级成功对话框: the toothbrush restarts to finish the update
 * </p>
 */
public class RebootDialog extends BaseDialog {

    public RebootDialog(@NonNull Context context) {
        // Not cancelable, so the back key leaves it open and the OK button is the only way out.
        super(context, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same one-button layout as OtaFailedDialog.
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.reboot_dialog_title);
        ((TextView) findViewById(R.id.tv_dialog_tips)).setText(R.string.reboot_dialog_tips);
        // The layout's btn_setting view serves as the OK button here, and its text is replaced
        // before use.
        Button btnOk = findViewById(R.id.btn_setting);
        btnOk.setText(R.string.set_mode_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is all it does; no listener is told.
                dismiss();
            }
        });
    }
}
