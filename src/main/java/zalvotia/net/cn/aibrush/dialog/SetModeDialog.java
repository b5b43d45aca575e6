/*
 * Non-edit confirmation dialog whose title names a mode. OK passes the held UserWorkState to the
 * listener and closes the dialog, while cancel only calls the listener's cancel. setMode and
 * setUserWorkState let one instance be reused for another mode before it is shown again.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class SetModeDialog extends SetBaseDialog {

    private OnSetModeOkClickListener listener;

    private String mode;

    private UserWorkState userWorkState;

    public SetModeDialog(@NonNull Context context, UserWorkState userWorkState, String mode,OnSetModeOkClickListener listener) {
        super(context, false);
        this.mode = mode;
        this.userWorkState = userWorkState;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // Passes whatever state the latest setUserWorkState call stored, or the constructor's
        // value if there was no such call.
        listener.ok(userWorkState);
        dismiss();
    }

    @Override
    protected void onCancel() {
        // Unlike ok, this does not dismiss the dialog here.
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode string is formatted into the title resource; context is the protected field set
        // by SetBaseDialog.
        setTvTitle(context.getString(R.string.set_mode_dialog_title, mode));
        setTvDialogTips(R.string.set_mode_dialog_tips);
        setBtnCancelText(R.string.set_mode_dialog_cancel);
        setBtnOkText(R.string.set_mode_dialog_ok);
    }

    public void setMode(String mode) {
        this.mode = mode;
        // Builds the views if the dialog was never shown, so the shown title names this mode.
        create();
        setTvTitle(context.getString(R.string.set_mode_dialog_title, mode));
    }

    public void setUserWorkState(UserWorkState userWorkState) {
        this.userWorkState = userWorkState;
    }

    public interface OnSetModeOkClickListener {
        void ok(UserWorkState userWorkState);

        void cancel();
    }
}
