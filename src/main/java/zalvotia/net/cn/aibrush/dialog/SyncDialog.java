package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * <p>
 * 进度对话框: a message over a 0–100 progress bar. It can be shown again after dismiss; the
 * progress is whatever was set last.
 * </p>
 */
public class SyncDialog extends BaseDialog {

    private int msgId;

    private ProgressBar pbProgress;

    private TextView tvProgress;

    public SyncDialog(@NonNull Context context, @StringRes int msgId) {
        super(context, false, null);
        this.msgId = msgId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sync);
        setLayoutParams();
        ((TextView) findViewById(R.id.tv_dialog_tips)).setText(msgId);
        pbProgress = findViewById(R.id.pb_progress);
        tvProgress = findViewById(R.id.tv_progress);
        setProgress(0);
    }

    /**
     * Callers show the dialog first, which creates its views.
     */
    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
