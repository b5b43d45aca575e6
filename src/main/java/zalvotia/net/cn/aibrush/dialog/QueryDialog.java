/*
 * Shows a confirmation dialog with a countdown label and an image loaded through
 * ManufacturerUtils. A MyCountTimer is built in the constructor and started once the views are
 * bound. It pushes each new value into the label through onCountChanged and is cancelled when the
 * dialog is dismissed.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class QueryDialog extends BaseDialog implements MyCountTimer.OnCountChangeListener {
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.iv_auth)
    ImageView ivAuth;
    private Context context;
    private MyCountTimer myTimer;
    /**
     * Starting value of the countdown. It only feeds the timer and the first label text; later
     * values arrive as the onCountChanged argument.
     */
    private int count = MyCountTimer.COUNT;

    public QueryDialog(@NonNull Context context) {
        super(context, false, null);
        this.context = context;
        myTimer = new MyCountTimer(count, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_query);
        setLayoutParams();
        ButterKnife.bind(this);
        tvCountDown.setText(context.getString(R.string.confirm_count_down, count));
        // Started after ButterKnife.bind, so tvCountDown already exists when the first tick calls
        // onCountChanged.
        myTimer.start();
        new ManufacturerUtils.ManufacturerBuilder()
                .setUrlType(ManufacturerUtils.GET_AUTH_URL)
                .setContext(context)
                .setIv(ivAuth)
                .setPlaceRes(R.mipmap.home_brush_connect_reminder)
                .loadImg();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCountChanged(int count) {
        tvCountDown.setText(context.getString(R.string.confirm_count_down, count));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so no later tick updates the label of a closed dialog.
        myTimer.cancel();
    }
}
