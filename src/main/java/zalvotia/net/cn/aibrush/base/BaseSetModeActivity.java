/*
 * Adds two flows on top of BaseActivity for screens that edit brushing modes: saving a chosen mode
 * as the default, and trying a mode on the brush before keeping it. Both flows send parameters
 * with setWorkParam and share the RESULT_SET_PARAM result in getResultState. There the
 * isSetDefault and isTry flags decide which flow the result belongs to. The try flow then follows
 * the brush's reported work state in getWorkState. The static defaultState is what is restored
 * after a try and returned to the calling screen.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.dialog.SetModeDialog;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.text.TextUtils;

public abstract class BaseSetModeActivity extends BaseActivity implements SetModeDialog.OnSetModeOkClickListener ,ModeTryDialog.OnStopTryListener{


    public static final Byte[] GEARS_FIRST = new Byte[]{1, 2, 3, 4};
    public static final Byte[] GEARS_SECOND = new Byte[]{};

    protected ModeTryDialog modeTryDialog;
    private SetModeDialog setModeDialog;

    private boolean isSetDefault;
    private boolean isTry;

    /**
     * Static, so the default chosen on one screen is still seen by other instances of these
     * screens.
     */
    protected static UserWorkState defaultState;
    private UserWorkState tryState;



    /**
     * Marks the next parameter result as a default-save. The dialog is reused while it exists and
     * is refilled with the given state and title.
     */
    protected void showSetModeDialog(UserWorkState userWorkState, String title) {
        isSetDefault = true;
        if (setModeDialog == null) {
            setModeDialog = new SetModeDialog(this, userWorkState, title, this);
        }
        setModeDialog.setUserWorkState(userWorkState);
        setModeDialog.setMode(title);
        setModeDialog.show();
    }

    protected void hideSetModeDialog() {
        isSetDefault = false;
        if (setModeDialog != null) {
            setModeDialog.dismiss();
            // Dropping the reference makes the next showSetModeDialog build a new dialog.
            setModeDialog = null;
        }
    }

    protected void showModeTryDialog(WorkState workState) {
        if (modeTryDialog == null) {
            modeTryDialog = new ModeTryDialog(this, workState, this);
        } else {
            modeTryDialog.setTextContent(workState);
        }
        modeTryDialog.show();
    }



    protected void hideModeTryDialog() {
        if(modeTryDialog != null){
            modeTryDialog.dismiss();
            modeTryDialog = null;
        }
    }


    /**
     * Try flow: set params. On SET_SUCCESS, changeWorkState starts the brush. On WORK_STATE_START
     * the try dialog shows and isPreTry is set; on WORK_STATE_STOP, or when low power or charging
     * refuse the try, defaultState is sent back.
     */
    protected void showDialogAndSetWorkParam(UserWorkState userWorkState) {
        tryState = userWorkState;
        if (isDeviceConnected()) {
            isTry = true;
            if (isDeviceConnected()) {
                toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(tryState));
            }
        } else {
            t.showShort(R.string.set_mode_connect_first);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stopTry() {
        // Closes the try dialog and asks the brush to change state. The WORK_STATE_STOP it reports
        // then restores defaultState in getWorkState.
        hideModeTryDialog();
        if (isDeviceConnected()) {
            toothbrushBinder.changeWorkState();
        }
    }

    @Override
    public void getResultState(int requestCode, byte state) {
        super.getResultState(requestCode, state);
        if (requestCode == ToothbrushService.RESULT_SET_PARAM) {
            // The two flags are checked independently, so a result that arrives with both set
            // counts for both flows.
            if (isTry) {
                if (state == BaseActivity.SET_SUCCESS) {
                    // A successful write of the try parameters goes on to changeWorkState; the
                    // brush's reply arrives in getWorkState.
                    toothbrushBinder.changeWorkState();
                } else if (state == BaseActivity.SET_DISABLED) {
                    isTry = false;
                    t.showShort(getString(R.string.set_mode_not_try));
                } else if (state == BaseActivity.SET_FAILED) {
                    isTry = false;
                    t.showShort(getString(R.string.home_set_failed));
                }
            }

            if (isSetDefault) {
                if (state == BaseActivity.SET_SUCCESS) {
                    isSetDefault = false;
                    // cacheState, stored by ok, becomes the default only once the brush confirms
                    // the write. It is then saved to the database and handed to the subclass.
                    defaultState = cacheState;
                    dbHelper.addState(defaultState);
                    setDefaultSuccess(defaultState);
                } else if (state == BaseActivity.SET_DISABLED) {
                    isSetDefault = false;
                    t.showShort(getString(R.string.set_mode_failed));
                } else if (state == BaseActivity.SET_FAILED) {
                    isSetDefault = false;
                    t.showShort(getString(R.string.home_set_failed));
                }
            }
        }
    }

    protected abstract void setDefaultSuccess(UserWorkState defaultState);

    @Override
    public void getWorkState(WorkState workState) {
        super.getWorkState(workState);
        if (isTry) {
            switch (workState.getWorkState()) {
                // Clearing isTry makes later state reports be ignored. Each way out of a try,
                // whether stop, low power or charging, sends defaultState back to the brush.
                case BaseActivity.WORK_STATE_STOP:
                    isTry = false;
                    hideModeTryDialog();
                    toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(defaultState));
                    break;
                case BaseActivity.WORK_STATE_START:
                    // Only a started try makes a brushing record of its own for Main to skip.
                    isPreTry = true;
                    showModeTryDialog(Config.userWorkState2WorkState(tryState));
                    break;
                case BaseActivity.WORK_STATE_LOW_POWER:
                    isTry = false;
                    toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(defaultState));
                    t.showShort(getString(R.string.set_mode_low_power_not_try));
                    break;
                case BaseActivity.WORK_STATE_CHARGING:
                    isTry = false;
                    toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(defaultState));
                    t.showShort(getString(R.string.set_mode_charging_not_try));
                    break;
            }
        }
    }

    @Override

    public void onBackPressed() {
        // On both back paths, the caller receives the current default and -1 as the usage count.
        setResultToActivity(defaultState, -1);
        super.onBackPressed();
    }

    @Override
    public void ok(UserWorkState userWorkState) {
        // When connected, the choice waits in cacheState for the SET_SUCCESS in getResultState.
        // When offline, it is saved as the default at once, without touching the brush.
        if (isDeviceConnected()) {
            cacheState = userWorkState;
            toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(cacheState));
        } else {
            isSetDefault = false;
            defaultState = userWorkState;
            dbHelper.addState(defaultState);
            setDefaultSuccess(defaultState);
        }
    }

    @Override
    public void cancel() {
        hideSetModeDialog();
    }

    private UserWorkState cacheState;

    @Override
    protected void onNavigationClick() {
        setResultToActivity(defaultState, -1);
        super.onNavigationClick();
    }

    /**
     * Builds a new state in the given mode, copying address, id and duration. Switching modes
     * gives default levels: preset gets presetId 1, custom gets frequency and duty 1, and the
     * other fields stay 0. Staying in the same mode keeps the old levels. For example, custom with
     * levels 3 and 2 switched to custom keeps 3 and 2, while switched to preset it gives presetId
     * 1 with both levels 0.
     */
    protected MyWorkState setWorkState(MyWorkState workState, int mode, boolean isOpen) {
        MyWorkState state = new MyWorkState(isOpen);
        state.setAddress(workState.getAddress());
        state.setId(workState.getId());
        state.setMode(mode);
        state.setDuration(workState.getDuration());
        state.setPresetId(0);
        state.setFreqLevel(0);
        state.setDutyLevel(0);
        if (mode == ToothbrushBleConfig.PRESET_MODE) {
            state.setPresetId(1);
        }
        if (workState.getMode().byteValue() == ToothbrushBleConfig.PRESET_MODE && mode == ToothbrushBleConfig.PRESET_MODE) {
            state.setPresetId(workState.getPresetId());
        }
        if (mode == ToothbrushBleConfig.CUSTOM_MODE) {
            state.setFreqLevel(1);
            state.setDutyLevel(1);
        }
        if (workState.getMode().byteValue() == ToothbrushBleConfig.CUSTOM_MODE && mode == ToothbrushBleConfig.CUSTOM_MODE) {
            state.setFreqLevel(workState.getFreqLevel());
            state.setDutyLevel(workState.getDutyLevel());
        }
        return state;
    }

    protected GearBean getGearBean() {
        // Reads the gear settings saved as JSON under "mode_gear"; returns null when nothing is
        // stored.
        String json = (String) SPUtils.get(this, "mode_gear", "");
        if (!TextUtils.isEmpty(json)) {
            return Config.deSerialization(json);
        } else {
            return null;
        }
    }
}
