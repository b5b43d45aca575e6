/*
 * Shows the brushing plan derived from the answers held in oralStatus and lets the user either try
 * it or accept it. Config.getAnswer turns oralStatus into a byte array. Its entries pick the texts
 * for mode, duration and count, and they fill mode, preset id and duration of a UserWorkState that
 * otherwise copies defaultState. setContent writes into that UserWorkState, so it runs only after
 * the copy exists, and again each time the fragment is shown. Both buttons hand the UserWorkState
 * to the listener with the fixed value 3.
 */
package zalvotia.net.cn.aibrush.fragment.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.fragment.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.Config;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class SetModeFragment extends BaseFragment {

    private static final String TAG = "SetModeFragment";
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_mode_explain)
    TextView tvModeExplain;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_count_explain)
    TextView tvCountExplain;

    @BindArray(R.array.arr_mode)
    String[] arrMode;

    @BindArray(R.array.arr_mode_content)
    String[] arrModeContent;

    @BindArray(R.array.arr_duration)
    String[] arrDuration;

    @BindArray(R.array.arr_times)
    String[] arrTimes;

    @BindArray(R.array.arr_times_content)
    String[] arrTimesContent;

    Unbinder unbinder;

    /**
     * A new object built in onCreateView, so setContent's writes go to it and not to defaultState.
     */
    private UserWorkState userWorkState;
    /**
     * Unlike the question screens, both buttons pass userWorkState as the payload; nothing happens
     * when no listener is attached.
     */
    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(3, userWorkState);
                }
                break;
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(3, userWorkState);
                }
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_mode, null);
        unbinder = ButterKnife.bind(this, view);
        userWorkState = new UserWorkState();
        userWorkState.setId(defaultState.getId());
        userWorkState.setMode(defaultState.getMode());
        userWorkState.setPresetId(defaultState.getPresetId());
        userWorkState.setFreqLevel(defaultState.getFreqLevel());
        userWorkState.setDutyLevel(defaultState.getDutyLevel());
        userWorkState.setDuration(defaultState.getDuration());
        userWorkState.setAddress(defaultState.getAddress());
        // The inherited previous and next buttons are relabeled as try and accept for this screen.
        btnPre.setText(R.string.set_mode_try);
        btnNext.setText(R.string.set_mode_ok);
        setContent();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recomputes the plan whenever the fragment becomes visible again, so the texts and
        // userWorkState follow what oralStatus holds at that moment rather than at view creation.
        if (!hidden){
            setContent();
        }
    }

    private void setContent() {
        // Mode and duration entries are one-based and the count entry starts at 2: answer[0] = 1
        // shows arrMode[0], and answer[3] = 2 shows arrTimes[0]. Each value must fall inside its
        // array or indexing throws. answer[1] is not displayed, only stored as the preset id.
        final byte[] answer = Config.getAnswer(oralStatus);
        tvDuration.setText(arrDuration[answer[2] - 0x01]);
        tvCount.setText(arrTimes[answer[3] - 0x02]);
        tvCountExplain.setText(arrTimesContent[answer[3] - 0x02]);

        tvMode.setText(arrMode[answer[0] - 0x01]);
        tvModeExplain.setText(arrModeContent[answer[0] - 0x01]);

        userWorkState.setMode((int) answer[0]);
        userWorkState.setPresetId((int) answer[1]);
        userWorkState.setDuration((int) answer[2]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
