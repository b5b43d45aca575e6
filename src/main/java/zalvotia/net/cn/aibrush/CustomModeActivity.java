/*
 * Lets the user tune a custom brushing mode. It takes a default work state from the launching
 * intent, turns it into an editable state in custom mode, and shows its frequency and duty levels
 * on two sliders. Slider moves write back into that one shared state object, which the try and
 * confirm buttons hand to the base class's dialogs. The mode's name is edited in a dialog and kept
 * in shared preferences.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.SetCustomNameDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xw.repo.BubbleSeekBar;

public class CustomModeActivity extends BaseSetModeActivity implements SetCustomNameDialog.OnSetNameListener {


    @BindView(R.id.tv_custom_name)
    TextView tvCustomName;
    @BindView(R.id.rl_custom_mode_name)
    RelativeLayout rlCustomModeName;
    @BindView(R.id.seek_bar_freq)
    BubbleSeekBar seekBarFreq;
    @BindView(R.id.seek_bar_strength)
    BubbleSeekBar seekBarStrength;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Mode names, read by position in onClick; index 0 belongs to mode 1.
     */
    @BindArray(R.array.arr_mode)
    String[] arrMode;

    private UserWorkState userWorkState;
    private String name;


    @OnClick({R.id.rl_custom_mode_name, R.id.btn_pre, R.id.btn_next})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_custom_mode_name:
                new SetCustomNameDialog(this, name, this).show();
                break;
            case R.id.btn_pre:
                showDialogAndSetWorkParam(userWorkState);
                break;
            case R.id.btn_next:
                // Modes count from 1, so mode 1 takes arrMode[0]; a mode below 1 or beyond the
                // array's length would throw.
                showSetModeDialog(userWorkState,arrMode[userWorkState.getMode()-1]);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_custom_mode);
        // Views must be bound before initViews touches them, and initData must run before that
        // because initViews reads userWorkState.
        ButterKnife.bind(this);
        setActivityTitle(R.string.custom_mode_title, true);
        initData();
        initViews();
        setEvent();
    }

    private void initData() {
        // The passed default is kept in the inherited defaultState field; the state built next is
        // the one the sliders and buttons use.
        defaultState = (UserWorkState) getIntent().getSerializableExtra("DEFAULT_USER_WORK_STATE");
        userWorkState = setWorkState(Config.userWorkState2MyWorkState(defaultState,false), ToothbrushBleConfig.CUSTOM_MODE, false);
        // An empty string comes back when no name was saved, and initViews then leaves the label's
        // layout text in place.
        name = (String) SPUtils.get(this, "custom_mode", "");
    }

    private void initViews() {
        btnPre.setText(R.string.set_mode_activity_try);
        btnNext.setText(R.string.set_mode_ok);
        seekBarFreq.setProgress(userWorkState.getFreqLevel());
        seekBarStrength.setProgress(userWorkState.getDutyLevel());
        if (!TextUtils.isEmpty(name)) {
            tvCustomName.setText(name);
        }
    }

    private void setEvent() {
        seekBarFreq.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Frequency is stored only when the finger lifts, not on every move.
                userWorkState.setFreqLevel(progress);
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
        seekBarStrength.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
                // Strength is stored from the final-progress callback rather than on lift, unlike
                // frequency.
                userWorkState.setDutyLevel(progress);

            }
        });

    }

    @Override
    public void ok(String name) {
        // The field is updated too, so reopening the dialog starts from the new name; it is saved
        // under the same custom_mode key initData reads.
        this.name = name;
        tvCustomName.setText(name);
        SPUtils.put(this, "custom_mode", name);
    }


    @Override
    protected void setDefaultSuccess(UserWorkState now) {

    }

}
