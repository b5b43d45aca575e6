/*
 * Fills the share dialog's content area with a history view that shows the given bitmap and a
 * title containing the app name. It then lets ShareUtils set up that view.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareHistoryDialog extends ShareBaseDialog {

    private static final String TAG = "ShareHistoryDialog";

    private Context context;

    private Bitmap bitmap;

    public ShareHistoryDialog(@NonNull Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base class sets the content view and binds rlShareContent,
        // which the view is added to below.
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then attached to rlShareContent by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_history, null);
        ImageView imageView = view.findViewById(R.id.iv_share_history);
        imageView.setImageBitmap(bitmap);
        TextView textView = view.findViewById(R.id.tv_share_dialog_title);
        textView.setText(context.getString(R.string.share_history_title, context.getString(R.string.app_name)));
        rlShareContent.addView(view);
        ShareUtils.setShareHistoryView(view, context);
        setLayoutParams();
    }
}
