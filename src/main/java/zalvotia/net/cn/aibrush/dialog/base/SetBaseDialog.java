/*
 * Base for the simple set-up dialogs. It inflates one shared layout with a title, a tip area and
 * cancel and OK buttons, and sends the button clicks to the abstract onCancel and ok that
 * subclasses implement. The isEdit flag picks whether the tip area shows an editable field or a
 * fixed text. Subclasses must call super.onCreate before any setter, since the views are bound
 * there.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public abstract class SetBaseDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    protected Context context;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;
    private boolean isEdit;

    /**
     * Chains to the one-argument constructor, then sets isEdit. That constructor on its own leaves
     * isEdit false, so the tip text shows.
     */
    public SetBaseDialog(@NonNull Context context, boolean isEdit) {
        this(context);
        this.isEdit = isEdit;
    }

    public SetBaseDialog(@NonNull Context context) {
        super(context, false, null);
        this.context = context;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;

            case R.id.btn_ok:
                ok();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set);
        setLayoutParams();
        // Bound after setContentView so the annotated fields find their views; before this runs,
        // every view field is null.
        ButterKnife.bind(this);

        // 编辑模式显示输入框，否则显示提示文本
        if (isEdit) {
            etDialogTips.setVisibility(View.VISIBLE);
            tvDialogTips.setVisibility(View.GONE);
        } else {
            etDialogTips.setVisibility(View.GONE);
            tvDialogTips.setVisibility(View.VISIBLE);
        }
    }

    protected void setTvTitle(String text) {
        tvTitle.setText(text);
    }

    protected void setTvTitle(@StringRes int id) {
        tvTitle.setText(id);
    }

    protected void setTvDialogTips(@StringRes int id) {
        tvDialogTips.setText(id);
    }

    protected void setTvDialogTips(String text) {
        tvDialogTips.setText(text);
    }

    protected void setBtnCancelText(@StringRes int id) {
        btnCancel.setText(id);
    }

    protected void setBtnOkText(@StringRes int id) {
        btnOk.setText(id);
    }

    protected TextView getTvDialogTips() {
        return tvDialogTips;
    }

    protected abstract void onCancel();

    protected abstract void ok();
}
