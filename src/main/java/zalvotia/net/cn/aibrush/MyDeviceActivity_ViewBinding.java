/*
 * Connects MyDeviceActivity to its layout. It finds each bound view by id, casts it into the
 * activity field, loads the mode and duration string arrays, and sends clicks from the delete
 * button to onClick() and from the five rows to onClick(View). The layout must already be set when
 * the constructor runs, and unbind undoes everything exactly once.
 */
package zalvotia.net.cn.aibrush;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyDeviceActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which makes a second unbind throw.
     */
    private MyDeviceActivity target;

    /**
     * The clicked views are kept so that unbind can remove their listeners after the activity
     * fields are cleared.
     */
    private View btnDeleteView;
    private View rlMyModeView;
    private View rlMyDurationView;
    private View rlMyTimesView;
    private View rlMyPowerView;
    private View rlMyUpdateView;

    @UiThread
    public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup throws when the id is missing from the layout, and the quoted text
        // names the field in that error.
        target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        btnDeleteView = view;
        // The debouncing listener drops clicks on any bound view that arrive before the first one
        // has been handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The delete button uses the no-argument onClick, which opens the unbind dialog.
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_device_mode, "field 'rlMyMode' and method 'onClick'");
        target.rlMyMode = Utils.castView(view, R.id.my_device_mode, "field 'rlMyMode'", RelativeLayout.class);
        rlMyModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All five rows share onClick(View), which switches on the clicked view's id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_device_duration, "field 'rlMyDuration' and method 'onClick'");
        target.rlMyDuration = Utils.castView(view, R.id.my_device_duration, "field 'rlMyDuration'", RelativeLayout.class);
        rlMyDurationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_device_times, "field 'rlMyTimes' and method 'onClick'");
        target.rlMyTimes = Utils.castView(view, R.id.my_device_times, "field 'rlMyTimes'", RelativeLayout.class);
        rlMyTimesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_device_power, "field 'rlMyPower' and method 'onClick'");
        target.rlMyPower = Utils.castView(view, R.id.my_device_power, "field 'rlMyPower'", RelativeLayout.class);
        rlMyPowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_device_update, "field 'rlMyUpdate' and method 'onClick'");
        target.rlMyUpdate = Utils.castView(view, R.id.my_device_update, "field 'rlMyUpdate'", RelativeLayout.class);
        rlMyUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The arrays are read from the source view's resources to fill the @BindArray fields.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.arrMode = res.getStringArray(R.array.arr_mode);
        target.arrDuration = res.getStringArray(R.array.arr_duration);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDeviceActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.tvDeviceAddress = null;
        target.btnDelete = null;
        target.rlMyMode = null;
        target.rlMyDuration = null;
        target.rlMyTimes = null;
        target.rlMyPower = null;
        target.rlMyUpdate = null;

        // Removes the listeners so that the rows no longer call into the activity.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        rlMyModeView.setOnClickListener(null);
        rlMyModeView = null;
        rlMyDurationView.setOnClickListener(null);
        rlMyDurationView = null;
        rlMyTimesView.setOnClickListener(null);
        rlMyTimesView = null;
        rlMyPowerView.setOnClickListener(null);
        rlMyPowerView = null;
        rlMyUpdateView.setOnClickListener(null);
        rlMyUpdateView = null;
    }
}
