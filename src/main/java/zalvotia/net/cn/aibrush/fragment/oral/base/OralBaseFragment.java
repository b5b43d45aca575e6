/*
 * Supplies the shared screen for the oral-status steps. It inflates fragment_gum and binds the
 * tooth image, tip text, radio group, three choice buttons and previous/next buttons through
 * ButterKnife, leaving the click and check reactions to subclasses. onCreateView binds and
 * onDestroyView unbinds, so the view fields are non-null only between those two calls.
 */
package zalvotia.net.cn.aibrush.fragment.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

public abstract class OralBaseFragment extends BaseFragment {
    @BindView(R.id.iv_tooth_state)
    protected ImageView ivToothState;
    @BindView(R.id.tv_tooth_state_tips)
    protected TextView tvToothStateTips;
    @BindView(R.id.rb_never)
    protected MyRadioButton rbNever;
    @BindView(R.id.rb_times)
    protected MyRadioButton rbTimes;
    @BindView(R.id.rb_often)
    protected MyRadioButton rbOften;
    @BindView(R.id.btn_pre)
    protected Button btnPre;
    @BindView(R.id.btn_next)
    protected Button btnNext;
    @BindView(R.id.gv_tooth_state)
    protected RadioGroup gvToothState;
    /**
     * Handle returned by ButterKnife.bind. Its unbind nulls the view fields and removes the
     * listeners, and it throws if called a second time.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gum, null);
        unbinder = ButterKnife.bind(this, view);
        // The labels are set only after binding, because btnPre and btnNext stay null until bind
        // fills them.
        btnPre.setText(R.string.oral_pre);
        btnNext.setText(R.string.oral_next);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Subclasses implement this. The binding wires both buttons to it through a debouncing
     * listener, so the view's id tells which button was pressed.
     */
    @OnClick({R.id.btn_pre, R.id.btn_next})
    protected abstract void onClick(View view);

    /**
     * Fires on both checking and unchecking, so an implementation that reacts to a chosen option
     * needs to look at isChecked.
     */
    @OnCheckedChanged({R.id.rb_never, R.id.rb_often, R.id.rb_times})
    protected abstract void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
