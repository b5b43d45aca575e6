/*
 * Offers an update to serverVerName. On OK it closes and hands the stored type back to the
 * listener; cancel only closes it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>
 * 升级对话框: offers the new version; OK hands the caller's type back through doUpdate
 * (0 = update from the file already there, 1 = download first)
 * </p>
 */
public class UpdateDialog extends SetBaseDialog {

    private String serverVerName;

    /**
     * Picks the tip text and is returned unchanged through doUpdate.
     */
    private int type;

    private DoUpdateListener listener;

    public UpdateDialog(@NonNull Context context, String serverVerName, int type, DoUpdateListener listener) {
        super(context, false);
        this.serverVerName = serverVerName;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        dismiss();
        // Dismiss comes first, then the callback, so the listener runs with the dialog already
        // gone; the listener must not be null.
        listener.doUpdate(type);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.update_new_version);
        // Example: type 0 shows update_dialog_install formatted with the server version name; any
        // other value, not only 1, shows update_dialog_download with the same argument.
        setTvDialogTips(context.getString(type == 0 ? R.string.update_dialog_install
                : R.string.update_dialog_download, serverVerName));
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
    }

    public interface DoUpdateListener {
        void doUpdate(int type);
    }
}
