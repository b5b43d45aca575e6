/*
 * Works like the bad-breath screen, but for gum bleeding. The base fragment's widgets get the
 * bleeding image, tip and labels, and the three answers map to bleeding levels 0, 1 and 2 on
 * oralStatus. Both navigation buttons report the fixed value 1 to the listener.
 */
package zalvotia.net.cn.aibrush.fragment.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.fragment.oral.base.OralBaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

public class GumFragment extends OralBaseFragment{

    private static final String TAG = "GumFragment";


    /**
     * Back and next both carry the value 1 and no payload, and do nothing when no listener is
     * attached.
     */
    @Override
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(1, null);
                }
                break;
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(1, null);
                }
                break;
        }

    }
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                if (isChecked) {
                    oralStatus.setBleedingLevel(0);
                }
                break;
            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBleedingLevel(1);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBleedingLevel(2);
                }
                break;
        }
    }

    /**
     * Relabels the inherited widgets after the base view is built, then restores the saved
     * bleeding answer so the selection matches oralStatus.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_bleeding);
        tvToothStateTips.setText(R.string.gum_bleeding_tips);
        rbNever.setText(R.string.gum_never);
        rbTimes.setText(R.string.gum_times);
        rbOften.setText(R.string.gum_often);
        setGumBleedingCheck();
        return view;
    }

    /**
     * Maps the stored level back to a button: 0 to rb_never, 1 to rb_times, 2 to rb_often. Any
     * other value, for instance -1, checks nothing and leaves the group's selection unchanged.
     */
    void setGumBleedingCheck() {
        switch (oralStatus.getBleedingLevel()) {
            case 0:
                gvToothState.check(R.id.rb_never);
                break;
            case 1:
                gvToothState.check(R.id.rb_times);
                break;
            case 2:
                gvToothState.check(R.id.rb_often);
                break;
        }
    }
}
