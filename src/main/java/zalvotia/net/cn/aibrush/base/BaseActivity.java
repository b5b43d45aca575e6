/*
 * Base screen for the app's activities. It wraps each screen in a shared layout with a toolbar, a
 * title view and a content frame, and gives default, mostly empty handlers for the toothbrush
 * service callbacks inherited from BleProfileServiceReadyActivity. Subclasses call
 * setContentViewBase after onCreate to put their layout into the frame and override only the
 * callbacks they need. Screens pass data to each other through the extra keys and request codes
 * declared here. The static address and isPreTry fields are shared by every activity of this type.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseActivity extends BleProfileServiceReadyActivity implements Toolbar.OnMenuItemClickListener {


    /**
     * Extra key for the pairing time, passed with the ManufacturerInfo to the next screen.
     */
    protected static final String PAIR_TIME_MILLIS = "PAIR_TIME_MILLIS";

    public static final byte USER_AUTH = 0x01;//用户授权
    public static final byte TO_AUTH = 0x02;//去授权
    public static final byte AUTHORIZED = 0x03;//已授权

    /**
     * Work state bytes, compared against WorkState.getWorkState in
     * BaseSetModeActivity.getWorkState.
     */
    public static final byte WORK_STATE_INIT = 0x00;// 初始
    public static final byte WORK_STATE_START = 0x01;// 刷牙
    public static final byte WORK_STATE_STOP = 0x02;// 暂停
    public static final byte WORK_STATE_LOW_POWER = 0x03;// 低电量
    public static final byte WORK_STATE_CHARGING = 0x04;// 充电中

    /**
     * Request codes for startActivityForResult. REQUEST_SET_MODE and REQUEST_USAGE_TIMES are used
     * by the openActivityForResult overloads below.
     */
    public static final int REQUEST_USAGE_TIMES = 0x04;
    public static final int REQUEST_SET_CUSTOM_MODE = 0x03;
    public static final int REQUEST_SET_PRESET_MODE = 0x02;
    public static final int REQUEST_SET_MODE = 0x01;

    /**
     * Result bytes of a parameter write, compared in BaseSetModeActivity.getResultState.
     */
    public static final byte SET_SUCCESS = 0x01;// 成功
    public static final byte SET_FAILED = 0x02;// 失败
    public static final byte SET_DISABLED = 0x03;// 未开启

    public static final String DEFAULT_USER_WORK_STATE = "DEFAULT_USER_WORK_STATE";
    public static final String USER_WORK_STATE = "USER_WORK_STATE";
    public static final String USER_WORK_DATA = "USER_WORK_DATA";
    public static final String MANUFACTURER_INFO = "MANUFACTURER_INFO";
    public static final String IS_NEED_SYNC = "IS_NEED_SYNC";
    public static final String IS_FROM_ME = "IS_FROM_ME";

    /**
     * Static, so these values outlive a single activity and are seen by every subclass. address is
     * set on each service bind; isPreTry is set to true when a mode try starts in
     * BaseSetModeActivity.
     */
    protected static boolean isPreTry;
    protected static String address;


    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Toolbar toolbar;
    protected TextView tvTitle;
    protected T t;
    protected DBHelper dbHelper;
    protected FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The layout must be set before initToolbar, which looks up its views.
        setContentView(R.layout.activity_base);
        initToolbar();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        t = T.getInstance();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The
        // black status bar is applied only on Lollipop or later where AppUtils.isOPPO is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.isOPPO()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }


    /**
     * Opens this app's system details page; the outcome comes back through onActivityResult with
     * requestCode.
     */
    protected void goToSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    protected void openActivity(Class<?> clz, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * Always finishes this screen after passing on the pairing time and manufacturer info.
     */
    protected void openActivity(Class<?> clz, long timeMillis, ManufacturerInfo info) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra(PAIR_TIME_MILLIS, timeMillis);
        intent.putExtra(MANUFACTURER_INFO, info);
        startActivity(intent);
        finish();
    }

    protected void openActivity(Class<?> clz, boolean isFinish, boolean isNeedSync) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra(IS_NEED_SYNC, isNeedSync);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    protected void openActivityForResult(Class<?> clz, UserWorkState userWorkState, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra(DEFAULT_USER_WORK_STATE, userWorkState);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets RESULT_OK with the state and count for the caller without finishing the activity. The
     * literal "USAGE_TIMES" key is the same one that openActivityForResult(Class, int) writes.
     */
    protected void setResultToActivity(UserWorkState userWorkState, int usageTimes) {
        Intent intent = new Intent();
        intent.putExtra(USER_WORK_STATE, userWorkState);
        intent.putExtra("USAGE_TIMES", usageTimes);
        setResult(Activity.RESULT_OK, intent);
    }

    protected void openActivityForResult(Class<?> clz, UserWorkState userWorkState) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra(USER_WORK_STATE, userWorkState);
        startActivityForResult(intent, REQUEST_SET_MODE);
    }

    protected void openActivityForResult(Class<?> clz, int usageTimes) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra("USAGE_TIMES", usageTimes);
        startActivityForResult(intent, REQUEST_USAGE_TIMES);
    }


    protected void initToolbar() {
        tvTitle = findViewById(R.id.tv_title);
        // The selected state lets a marquee ellipsize, if the layout sets one, scroll a long
        // title.
        tvTitle.setSelected(true);
        toolbar = findViewById(R.id.toolbar);
        flContent = findViewById(R.id.fl_content);
        // An empty toolbar title leaves tv_title as the only visible title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * With isHasBack the toolbar gets a back icon. Its click goes through onNavigationClick, so
     * subclasses can act before the default finish.
     */
    protected void setActivityTitle(@StringRes int resId, boolean isHasBack) {
        tvTitle.setText(resId);
        if (isHasBack) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
        }
    }

    protected void setActivityTitle(String str, boolean isHasBack) {
        tvTitle.setText(str);
        if (isHasBack) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    protected void onNavigationClick() {
        finish();
    }

    /**
     * Inflating with a null parent drops the layout's own root layout params. addView then gives
     * the view FrameLayout's defaults, which fill the frame.
     */
    public void setContentViewBase(@LayoutRes int layoutResID) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flContent.addView(mInflater.inflate(layoutResID, null));
    }


    @Override
    protected void onServiceBinded(ToothbrushService.ToothbrushBinder toothbrushBinder) {
        // Stored in the static field, so screens opened later see the bound device's address.
        address = toothbrushBinder.getDeviceAddress();
        L.e(TAG, "BaseActivity binder: " + toothbrushBinder.toString());
    }

    @Override
    protected void onBleStateChanged(int state) {
        super.onBleStateChanged(state);
    }

    @Override
    protected void getDevice(BrushDevice device) {

    }

    @Override
    protected void onServiceUnbinded() {

    }

    /**
     * The device callbacks below do nothing here; subclasses override the ones they use.
     */
    @Override
    public void getWorkState(WorkState workState) {

    }

    @Override
    public void getAuthState(byte state) {

    }

    @Override
    public void getBatteryState(BatteryState batteryState) {

    }

    @Override
    public void getResultState(int requestCode, byte result) {

    }

    @Override
    public void getWorkData(WorkData workData) {

    }

    @Override
    public void getHistoryCount(int count) {

    }

    @Override
    public void getHistoryData(HistoryData historyData) {

    }

    @Override
    public void onOtaSuccess() {

    }

    @Override
    public void onProgressChange(float progress) {

    }

    /**
     * Reports Config.STATE_CONNECTING right after starting the service, before any state comes
     * from the device.
     */
    @Override
    public void startConnectService(String deviceAddress) {
        super.startConnectService(deviceAddress);
        onStateChanged(deviceAddress, Config.STATE_CONNECTING);
    }

    @Override
    protected void getVersion(String version) {
        // Empty versions are skipped, so a stored firmware_version is never overwritten with an
        // empty string.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        SPUtils.put(this, "firmware_version", version);

    }

    @Override
    protected void getGears(GearBean gearBean) {

    }

    @Override
    public void onStateChanged(String deviceAddress, int state) {
        super.onStateChanged(deviceAddress, state);
    }

    @Override
    public void onError(String message, int errorCode) {

    }

    @Override
    public void onResultChange(int requestCode, String value) {

    }

    /**
     * Hook for subclasses, called from onActivityResult; empty by default.
     */
    protected void onRequestBleCanceled() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_CANCELED for request code 2 is passed on to onRequestBleCanceled; other results
        // need no handling here.
        if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                // rejected
                onRequestBleCanceled();
            }
        }
    }


}
