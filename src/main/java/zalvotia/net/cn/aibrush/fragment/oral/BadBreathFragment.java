/*
 * Shows one question screen of the oral-status sequence, reusing the layout and widgets of
 * OralBaseFragment and only swapping in the bad-breath image, tip and three answer labels.
 * Checking an answer writes level 0, 1 or 2 into oralStatus through setBadBreathLevel. When the
 * view is created, the stored level is read back to pre-check the matching button. The previous
 * and next buttons hand control to the listener with the fixed value 2.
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

public class BadBreathFragment extends OralBaseFragment{

    private static final String TAG = "BadBreathFragment";


    /**
     * Both buttons pass the same value 2 and no payload; with no listener attached a click does
     * nothing.
     */
    @Override
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(2, null);
                }
                break;
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(2, null);
                }
                break;
        }

    }
    /**
     * Only the button that becomes checked writes; the unchecked event for the previously selected
     * button is ignored, so one change of answer writes one level.
     */
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(0);
                }
                break;

            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(1);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(2);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_halitosis);
        tvToothStateTips.setText(R.string.bad_breath_tips);
        rbNever.setText(R.string.bad_breath_no);
        rbTimes.setText(R.string.bad_breath_slight);
        rbOften.setText(R.string.bad_breath_serious);
        setBadBreathCheck();
        return view;
    }

    /**
     * Reverses the mapping in onCheckedChanged: 0 checks rb_never, 1 rb_times, 2 rb_often; any
     * other level leaves the group's selection unchanged.
     */
    void setBadBreathCheck() {
        switch (oralStatus.getBadBreathLevel()) {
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
