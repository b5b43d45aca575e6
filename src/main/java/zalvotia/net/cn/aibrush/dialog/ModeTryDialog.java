/*
 * Shows the mode of a WorkState as an icon above its name, with one button that calls
 * OnStopTryListener.stopTry. The icon list is loaded in the constructor and the text view is bound
 * in onCreate. setTextContent needs both, so it can only run after onCreate, and it can be called
 * again later to show another WorkState. The stop button does not dismiss the dialog itself.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * <p>
 * 尝试模式对话框
 * </p>
 */

public class ModeTryDialog extends BaseDialog {
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindArray(R.array.arr_mode)
    String[] arrMode;
    private Context context;
    @OnClick(R.id.btn_stop_try)
    void stopTry(){
        // A null listener is allowed, and the click then does nothing.
        if(listener != null){
            listener.stopTry();
        }
    }

    private OnStopTryListener listener;

    public interface OnStopTryListener {
        void stopTry();
    }

    public ModeTryDialog(@NonNull Context context, WorkState workState, OnStopTryListener listener) {
        super(context, false, null);
        this.context = context;
        this.workState = workState;
        this.listener = listener;
        arrModeIc = Config.getInfos(context, R.array.arr_mode_ic);
    }

    private WorkState workState;

    List<Integer> arrModeIc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode_try);
        setLayoutParams();
        ButterKnife.bind(this);
        setTextContent(workState);
    }

    public void setTextContent(WorkState workState){
        // Modes are 1-based: mode 1 reads index 0 of both the icon list and arrMode. A mode of 0,
        // or one larger than the lists, throws an index-out-of-bounds exception.
        int ic = arrModeIc.get(workState.getMode() - 1);
        Drawable drawable = context.getResources().getDrawable(ic);
        // setCompoundDrawables draws with the drawable's own bounds, so without setting them to
        // its minimum size the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMode.setCompoundDrawables(null, drawable, null, null);
        tvMode.setText(arrMode[workState.getMode() - 1]);
    }

}
