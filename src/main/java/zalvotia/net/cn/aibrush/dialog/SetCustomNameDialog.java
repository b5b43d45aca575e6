/*
 * Edit-mode dialog for entering a custom name. It opens with the given name prefilled, hands the
 * trimmed text to OnSetNameListener.ok only when it is not empty, and then closes.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;
import zalvotia.net.cn.aibrush.utils.T;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class SetCustomNameDialog extends SetBaseDialog {
    private Context context;
    private OnSetNameListener listener;
    private String name;

    public SetCustomNameDialog(@NonNull Context context, String name, OnSetNameListener listener) {
        super(context, true);
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // The text is trimmed, so input of only spaces counts as empty; the dialog then shows a
        // toast and stays open.
        String editName = etDialogTips.getText().toString().trim();
        if (TextUtils.isEmpty(editName)) {
            T.getInstance().showShort(R.string.dialog_name_null);
            return;
        }
        listener.ok(editName);
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.dialog_set_mode_title);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
        etDialogTips.setText(name);
        // Puts the cursor after the prefilled text, for example after the 5th character for a
        // 5-letter name. It is skipped for a null or empty name, since name.length() would fail on
        // null.
        if (!TextUtils.isEmpty(name)) {
            etDialogTips.setSelection(name.length());
        }
    }

    public interface OnSetNameListener {
        void ok(String name);
    }
}
