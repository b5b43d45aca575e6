/*
 * Connects an OralBaseFragment to its inflated layout. The constructor finds each required view,
 * stores it in the fragment's fields and attaches listeners that forward to the fragment's
 * abstract onCheckedChanged and onClick; unbind reverses all of it. The five private view
 * references let the listeners be removed after the fragment's fields are nulled. Construction
 * belongs on the UI thread, and unbind succeeds only once per binding.
 */
package zalvotia.net.cn.aibrush.fragment.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OralBaseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. It is cleared in unbind so that a repeated call can be detected.
     */
    private OralBaseFragment target;

    private View neverView;
    private View timesView;
    private View oftenView;
    private View preView;
    private View nextView;

    @UiThread
    public OralBaseFragment_ViewBinding(final OralBaseFragment target, View source) {
        this.target = target;

        // The findRequired helpers throw when the id is missing or the view has another type. The
        // quoted text names the field and method in that error message.
        target.ivToothState = Utils.findRequiredViewAsType(source, R.id.iv_tooth_state, "field 'ivToothState'", ImageView.class);
        target.tvToothStateTips = Utils.findRequiredViewAsType(source, R.id.tv_tooth_state_tips, "field 'tvToothStateTips'", TextView.class);
        View view;
        // Each radio button is looked up once as a plain View, so the same reference can fill the
        // typed field, carry the listener and be kept for unbind.
        view = Utils.findRequiredView(source, R.id.rb_never, "field 'rbNever' and method 'onCheckedChanged'");
        target.rbNever = Utils.castView(view, R.id.rb_never, "field 'rbNever'", MyRadioButton.class);
        neverView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_times, "field 'rbTimes' and method 'onCheckedChanged'");
        target.rbTimes = Utils.castView(view, R.id.rb_times, "field 'rbTimes'", MyRadioButton.class);
        timesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_often, "field 'rbOften' and method 'onCheckedChanged'");
        target.rbOften = Utils.castView(view, R.id.rb_often, "field 'rbOften'", MyRadioButton.class);
        oftenView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
        target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
        preView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run once more. A rapid double tap on previous or next therefore reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The radio group gets no listener, so it needs no stored view for unbind.
        target.gvToothState = Utils.findRequiredViewAsType(source, R.id.gv_tooth_state, "field 'gvToothState'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OralBaseFragment target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivToothState = null;
        target.tvToothStateTips = null;
        target.rbNever = null;
        target.rbTimes = null;
        target.rbOften = null;
        target.btnPre = null;
        target.btnNext = null;
        target.gvToothState = null;

        ((CompoundButton) neverView).setOnCheckedChangeListener(null);
        neverView = null;
        ((CompoundButton) timesView).setOnCheckedChangeListener(null);
        timesView = null;
        ((CompoundButton) oftenView).setOnCheckedChangeListener(null);
        oftenView = null;
        preView.setOnClickListener(null);
        preView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }

}
