/*
 * Shows a share dialog for one brushing score: onCreate inflates the score layout, adds it to the
 * inherited rlShareContent container, fills it from the score given to the constructor, and then
 * sets the window's layout.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Shares one brushing score: dialog_share_score filled from the score, above the share buttons.
 */
public class ShareScoreDialog extends ShareBaseDialog {

    private Context context;

    private BrushScore brushScore;

    public ShareScoreDialog(@NonNull Context context, BrushScore brushScore) {
        super(context);
        this.context = context;
        this.brushScore = brushScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null root, the layout's own root layout params are dropped, so addView attaches
        // the view with the container's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_score, null);
        rlShareContent.addView(view);
        ShareUtils.setShareScoreView(view, brushScore);
        setLayoutParams();
    }
}
