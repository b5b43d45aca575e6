/*
 * Shows the bound toothbrush's settings as rows for mode, brushing duration, usage count, battery
 * and firmware version. The user can change mode, duration and usage, unbind the device, and flash
 * new firmware. On create it asks for server firmware info, and onGetFirmWareInfo compares it with
 * the stored version to fill isLatest, serverVerName and updateUrl, which the update row then
 * reads. An update goes through startUpdate, the startUpdate(int) callback, a choice in
 * doUpdate(int), an optional download and then doUpdate() flashing over the device link, with one
 * SyncDialog for progress. The edited state and usage count go back to the caller on back or
 * navigation.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.CheckPermissionsActivity;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.OtaFailedDialog;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.dialog.UnbindDeviceDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.entity.FirmWareInfo;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.FirmWareUtil;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.views.SetDurationPop;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;
import zalvotia.net.cn.updatelibrary.bean.UpdateBean;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Implements each popup, dialog and utility listener so that every callback comes back into this
 * one instance and its shared fields.
 */
public class MyDeviceActivity extends CheckPermissionsActivity implements
        SetDurationPop.OnValueChangeListener, UnbindDeviceDialog.OnUnbindListener, OnUpdateListener,
        UpdateDialog.DoUpdateListener, FirmWareUtil.OnGetFirmWareInfoListener, OtaFailedDialog.OnOtaFailedListener {
    private static final String TAG = "MyDeviceActivity";

    @BindView(R.id.tv_device_address)
    TextView tvDeviceAddress;

    @BindView(R.id.btn_delete)
    Button btnDelete;

    @BindView(R.id.my_device_mode)
    RelativeLayout rlMyMode;
    @BindView(R.id.my_device_duration)
    RelativeLayout rlMyDuration;
    @BindView(R.id.my_device_times)
    RelativeLayout rlMyTimes;
    @BindView(R.id.my_device_power)
    RelativeLayout rlMyPower;
    @BindView(R.id.my_device_update)
    RelativeLayout rlMyUpdate;

    @BindArray(R.array.arr_mode)
    public String[] arrMode;
    @BindArray(R.array.arr_duration)
    public String[] arrDuration;

    /**
     * Mode and duration are 1-based indexes into arrMode and arrDuration. The field is replaced
     * when SetModeActivity returns a result.
     */
    protected UserWorkState defaultState;
    private int usageTimes;
    private String version;
    /**
     * Starts true, so tapping the update row reports "latest" until onGetFirmWareInfo finds a
     * newer matching firmware.
     */
    private boolean isLatest = true;
    /**
     * Built as did_date + "_" + did_version from the server answer and used both for the update
     * request and for the file name flashed to the device.
     */
    private String serverVerName;
    private String updateUrl;
    /**
     * Percent of the progress bar given to downloading when flashing follows a download; flashing
     * fills the remaining 95.
     */
    private int downProgressMax = 5;
    /**
     * Update path chosen in the dialog: 0 flashes directly and 1 downloads first; onProgressChange
     * reads it to scale progress.
     */
    private int type;

    /**
     * The dialog's confirmation arrives in onUnbind.
     */
    @OnClick(R.id.btn_delete)
    void onClick() {
        new UnbindDeviceDialog(this, this).show();
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.my_device_mode, R.id.my_device_duration, R.id.my_device_times, R.id.my_device_power,
            R.id.my_device_update})
    void onClick(View view) {
        // Mode and usage open screens whose results return through onActivityResult; the power row
        // has no action.
        switch (view.getId()) {
            case R.id.my_device_mode:
                openActivityForResult(SetModeActivity.class, defaultState);
                break;
            case R.id.my_device_duration:
                // The popup takes a zero-based index, so duration 3 is passed as 2; onValueChange
                // adds the 1 back.
                SetDurationPop durationPop = new SetDurationPop(this, this,
                        defaultState.getDuration() - 1, this);
                durationPop.showAtLocation(rlMyDuration, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.my_device_times:
                openActivityForResult(UsageActivity.class, usageTimes);
                break;
            case R.id.my_device_power:
                break;
            case R.id.my_device_update:
                // An update starts only when a newer firmware was found and the device is
                // connected.
                if (isLatest) {
                    t.showShort(R.string.update_is_latest);
                } else {
                    if (isDeviceConnected()) {
                        startUpdate();
                    } else {
                        t.showShort(R.string.set_mode_connect_first);
                    }

                }
                break;
        }
    }

    /**
     * Returns silently when no matching firmware info has set updateUrl. Otherwise it builds an
     * update request carrying the server version name and the manufacturer_model did, which
     * answers through isLatest and startUpdate(int).
     */
    private void startUpdate() {
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        new UpdateBean.UpdateBuilder().setContext(this)
                .setServerVerName(serverVerName)
                .setFilePath("AiBrush/update")
                .setSaveName(getSaveName())
                .setFileType(".img")
                .setUpdateListener(this)
                .setDid(getDid(new ManufacturerUtils.ManufacturerBuilder().setContext(this).getInfo())).build()
                .startUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_my_device);
        // Binding has to happen before any row setup touches the views.
        ButterKnife.bind(this);
        checkUpdate();
        setActivityTitle(R.string.my_device_title, true);
        // initData has to run before the row setup, which reads defaultState, usageTimes and
        // version.
        initData();
        setTVAddress();
        initMyModeView();
        initMyDurationView();
        initMyTimesView();
        initMyPowerView();
        // The row starts with its warning hidden; onGetFirmWareInfo redraws it when the server
        // answers.
        initMyUpdateView(true);
        getPermissions();
    }

    private void initData() {
        // The row setup dereferences this state, so the caller must put it in the intent.
        defaultState = ((UserWorkState) getIntent().getSerializableExtra("USER_WORK_STATE"));
        usageTimes = getIntent().getIntExtra("USAGE_TIMES", 0);
        // The stored firmware version, "" when none, is shown on the update row and compared with
        // the server version.
        version = (String) SPUtils.get(this, "firmware_version", "");
    }

    private void setTVAddress() {
        tvDeviceAddress.setText(getString(R.string.my_device_address,
                SPUtils.get(this, "bind_address", "")));
    }

    @SuppressWarnings("ConstantConditions")
    private void initMyModeView() {
        // Mode is 1-based, so mode 1 shows arrMode[0]. In custom mode a stored non-empty custom
        // name overwrites the array label.
        initItems(rlMyMode, R.string.set_mode, arrMode[defaultState.getMode() - 1],
                false);
        if (defaultState.getMode() == ToothbrushBleConfig.CUSTOM_MODE) {
            String customMode = (String) (SPUtils.get(this, "custom_mode", ""));
            if (!TextUtils.isEmpty(customMode)) {
                initItems(rlMyMode, R.string.set_mode, customMode, false);
            }
        }
    }

    private void initMyDurationView() {
        initItems(rlMyDuration, R.string.my_device_set_duration,
                arrDuration[defaultState.getDuration() - 1], false);
    }

    private void initMyTimesView() {
        // A count at or above Config.MAX_USAGE_TIMES paints the row red.
        boolean isNearExchange = usageTimes >= Config.MAX_USAGE_TIMES;
        initItems(rlMyTimes, R.string.usage_tips, getString(R.string.home_times,
                String.valueOf(usageTimes)), isNearExchange);
    }

    private void initMyPowerView() {
        // The stored voltage (0 when none) becomes a percentage string; 20 or less is shown in
        // red. The row shows no right arrow.
        String powerPercent = Config.getPowerPercent((float) SPUtils.get(this, "battery_voltage",
                0f));
        boolean powerLittle = Integer.valueOf(powerPercent) <= 20;
        initItems(rlMyPower, R.string.home_power, powerPercent + "%", powerLittle);
        hideIvRight(rlMyPower);
    }

    private void initMyUpdateView(boolean isLatest) {
        hideIvRight(rlMyUpdate);
        initItems(rlMyUpdate, R.string.my_device_update_title, version, false);
        // The parameter shadows the field; the warning marker is shown only when it is false.
        showTvStateWarning(rlMyUpdate, isLatest);
    }

    /**
     * Every row layout shares the child ids iv_me_left, tv_me_title and tv_me_state, so this fills
     * any row: it hides the left icon, sets the title and a 16sp detail, and uses red for a
     * warning and the normal text colour otherwise.
     */
    private void initItems(View view, @StringRes int resStr, String detail, boolean isWarning) {
        ImageView ivLeft = view.findViewById(R.id.iv_me_left);
        ivLeft.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.tv_me_title);
        tvTitle.setText(resStr);
        TextView tvState = view.findViewById(R.id.tv_me_state);
        tvState.setVisibility(View.VISIBLE);
        tvState.setTextSize(16);
        tvState.setText(detail);
        if (isWarning) {
            //noinspection deprecation
            tvState.setTextColor(getResources().getColor(R.color.redTheme));
        } else {
            //noinspection deprecation
            tvState.setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    private void hideIvRight(View view) {
        ImageView ivRight = view.findViewById(R.id.iv_me_right);
        ivRight.setVisibility(View.GONE);
    }

    private void showTvStateWarning(View view, boolean isLatest) {
        TextView tvWarning = view.findViewById(R.id.tv_state_warning);
        if (isLatest) {
            tvWarning.setVisibility(View.GONE);
        } else {
            tvWarning.setVisibility(View.VISIBLE);
        }

    }

    private void checkUpdate() {
        // The answer arrives in onGetFirmWareInfo.
        ManufacturerInfo info = new ManufacturerUtils.ManufacturerBuilder().setContext(this).getInfo();
        FirmWareUtil.getFirmWareInfo(info, this);
    }

    @Override
    protected void onNavigationClick() {
        // Hands back the current state and count so the previous screen sees edits made here; this
        // must come before super finishes the screen.
        setResultToActivity(defaultState, usageTimes);
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setResultToActivity(defaultState, usageTimes);
        super.onBackPressed();
    }

    @Override
    public void onValueChange(int value) {
        // Converts back to a 1-based duration and redraws the row. It sends the value to the brush
        // only when connected, but saves it to the database either way.
        defaultState.setDuration(value + 1);
        initMyDurationView();
        if (isDeviceConnected()) {
            toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(defaultState));
        }
        dbHelper.addState(defaultState);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the extra replaces the state, and the duration and mode rows are
        // then redrawn from it.
        if (requestCode == REQUEST_SET_MODE && data != null) {
            if (data.hasExtra("USER_WORK_STATE")) {
                defaultState = (UserWorkState) data.getSerializableExtra("USER_WORK_STATE");
                initMyDurationView();
                initMyModeView();
            }
        }
        if (requestCode == REQUEST_USAGE_TIMES && data != null) {
            if (data.hasExtra("USAGE_TIMES")) {
                // -1 marks a missing value, and the row is redrawn only on a real change.
                int counts = data.getIntExtra("USAGE_TIMES", -1);
                if (counts != -1) {
                    if (usageTimes != counts) {
                        usageTimes = counts;
                        initMyTimesView();
                    }
                }
            }
        }
    }

    @Override
    public void onUnbind() {
        // Deletes the manufacturer record for the bound address in the current language and clears
        // the stored binding, battery, firmware and gear values. It then stamps the usage change
        // time as now, deletes the saved state, drops the link and opens the scan screen.
        String languageId = Config.getDefaultLanguageId(this);
        dbHelper.deleteManufacturer((String) SPUtils.get
                (this, "bind_address", ""), Integer.valueOf(languageId));
        SPUtils.remove(this, "bind_address");
        SPUtils.remove(this, "pair_time_mills");
        SPUtils.remove(this, "battery_voltage");
        SPUtils.put(this, "usage_change_time", ParseData.getTime(System.currentTimeMillis()));
        SPUtils.remove(this, "firmware_version");
        SPUtils.remove(this, "mode_gear");
        dbHelper.deleteState();

        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }
        openActivity(ScanActivity.class, true);
    }

    @Override
    public void isLatest(String verName) {
        // Only logs; the row was already set by onGetFirmWareInfo.
        L.e(TAG, "serverVerName = " + verName);
    }

    @Override
    public void startUpdate(int code) {
        // The choice made in the dialog comes back through doUpdate(int) with this code.
        new UpdateDialog(this, serverVerName, code, this).show();
    }

    /**
     * A single progress dialog is shared by downloading and flashing.
     */
    private SyncDialog updateDialog;

    private void showUpdateDialog(@StringRes int resId) {
        // Created lazily; resId applies only on creation, so later calls keep the first text.
        if (updateDialog == null) {
            updateDialog = new SyncDialog(this, resId);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    private void hideUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            // Set to null so the next show creates a fresh dialog.
            updateDialog = null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDownloadProgress(int percent) {
        // Downloading fills only the first downProgressMax percent: a 60% download gives
        // 60/100.0*5 = 3.
        updateDialog.setProgress((int) (percent / 100.0 * downProgressMax));
    }

    @Override
    public void isDownloadSuccess(String path) {
        // An empty path means the download failed, and the progress doUpdate(1) showed is closed;
        // otherwise flashing starts from the downloaded file.
        if (TextUtils.isEmpty(path)) {
            t.showShort(R.string.update_download_failed);
            hideUpdateDialog();
        } else {
            L.e(TAG, "path = " + path);
            // Flashing starts once the file is saved; type is 1 here, so the bar continues from 5.
            doUpdate();
        }
    }

    @Override
    public void doUpdate(int code) {
        // Stored before branching so onProgressChange scales flashing progress for the chosen
        // path.
        type = code;
        switch (code) {
            case 0:
                doUpdate();
                break;
            case 1:
                if (updateUrl == null) {
                    t.showShort(R.string.update_download_failed);
                    return;
                }
                // Completion arrives in isDownloadSuccess; the progress dialog opens right after
                // the download starts.
                new UpdateBean.UpdateBuilder().setUpdateUrl(updateUrl)
                        .setFilePath("AiBrush/update")
                        .setSaveName(getSaveName())
                        .setFileType(".img")
                        .setUpdateListener(this)
                        .build()
                        .downloadFile();
                showUpdateDialog(R.string.updating_firmware);
                break;
        }
    }

    private String getSaveName() {
        // Takes the last URL segment without ".img", so ".../brush_v2.img" gives "brush_v2". A URL
        // with no "/" is used whole.
        String[] split = updateUrl.split("/");
        return split[split.length - 1].replace(".img", "");
    }

    private void doUpdate() {
        if (isDeviceConnected()) {
            showUpdateDialog(R.string.updating_firmware);
            ManufacturerInfo info = new ManufacturerUtils.ManufacturerBuilder().setContext(this).getInfo();
            // The name has the form manufacturer_model_toothbrush_serverVerName.img, the same form
            // built in onGetFirmWareInfo.
            toothbrushBinder.startUpdate(info.getManufacturerId() + "_"
                    + info.getModelId() + "_toothbrush_"
                    + serverVerName + ".img");
        } else {
            t.showShort(R.string.set_mode_connect_first);
            // Closes a dialog that the download path may have left open.
            hideUpdateDialog();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onProgressChange(float progress) {
        super.onProgressChange(progress);
        // After a failure reported in onResultChange, progress is ignored until ok() clears
        // isError.
        if (isError) {
            return;
        }
        switch (type) {
            case 0:
                updateDialog.setProgress((int) progress);
                break;
            case 1:
                // For type 1, flashing at 50% gives 5 + 50/100*95 = 52.5, shown as 52; type 0
                // passes progress through unchanged.
                updateDialog.setProgress((int) (downProgressMax + progress / 100 * (100 - downProgressMax)));
                break;
        }

    }

    @Override
    public void onOtaSuccess() {
        super.onOtaSuccess();
        // On success the progress dialog closes, a reboot notice shows, and the brush is rebooted
        // if it is still connected.
        hideUpdateDialog();
        new RebootDialog(this).show();
        if (isDeviceConnected()) {
            toothbrushBinder.reboot();
        }
    }

    /**
     * Set on OTA failure and cleared by ok() from OtaFailedDialog.
     */
    private boolean isError;

    @Override
    public void onResultChange(int resultCode, String message) {
        super.onResultChange(resultCode, message);
        // 3 signals a failed OTA
        if (resultCode == ToothbrushService.RESULT_UPDATE_FAILED) {
            isError = true;
            new OtaFailedDialog(this, message, this).show();
            // Dismissed but kept, so a later showUpdateDialog shows the same instance again.
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        }
    }

    @Override
    public void onGetFirmWareInfo(FirmWareInfo.FirmWareBean firmwarebean) {
        if (firmwarebean != null) {
            L.e(TAG, firmwarebean.toString());
            ManufacturerInfo info = new ManufacturerUtils.ManufacturerBuilder().setContext(this).getInfo();
            if (info == null) {
                return;
            }
            // Only firmware for the same manufacturer and model counts; otherwise the update
            // fields keep their values.
            if (TextUtils.equals(String.valueOf(firmwarebean.getCompany()), info.getManufacturerId())
                    && TextUtils.equals(String.valueOf(firmwarebean.getDevice()), info.getModelId())) {
                serverVerName = firmwarebean.getDid_date() + "_" + firmwarebean.getDid_version();
                String name = firmwarebean.getCompany()
                        + "_" + firmwarebean.getDevice()
                        + "_toothbrush_"
                        + serverVerName + ".img";
                // A true result from compareVersion marks an update as available and turns
                // isLatest false; updateUrl is kept for the download.
                isLatest = !ParseData.compareVersion(name, version, getDid(info));
                updateUrl = firmwarebean.getFirmware();
            }
        }
        // Also reached for a null bean, redrawing with the current isLatest; only missing
        // manufacturer info skips it.
        initMyUpdateView(isLatest);
    }

    private String getDid(ManufacturerInfo info) {
        // Gives "manufacturerId_modelId", used as the device id for the update request and the
        // version comparison.
        return info.getManufacturerId() + "_" + info.getModelId();
    }

    @Override
    public void ok() {
        // Callback from OtaFailedDialog that lets progress updates through again.
        isError = false;
    }
}
