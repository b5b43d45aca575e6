/*
 * Finds nearby brush devices over BLE, lists them and connects to the one the user taps. onCreate
 * builds the list, animations and views, then checks the coarse location permission; scan() starts
 * a scan if BLE is on and otherwise asks for it, and onBleStateChanged starts the scan once the
 * adapter turns on. Results arrive in getDevice, are filtered by signal strength and sorted into
 * deviceList, and stopScanRunnable ends the scan after SCAN_DURATION and shows either the list or
 * the empty view. A tap loads or creates a ManufacturerInfo and connects; STATE_CONNECTED sends a
 * pair request with a timestamp, and getAuthState opens QueryActivity with that timestamp and
 * info.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.adapter.BrushDeviceComparator;
import zalvotia.net.cn.aibrush.adapter.ScanRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.LoadingDialog;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.AnimUtils;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.DownloadImageTarget;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Desc:扫描页面,扫描并连接蓝牙设备
 */

public class ScanActivity extends BaseActivity implements ScanRecyclerAdapter.OnItemClickListener, EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {
    private static final String TAG = "ScanActivity";
    @BindView(R.id.rv_devices)
    RecyclerView rvDevices;
    @BindView(R.id.tv_rescan)
    TextView tvRescan;
    @BindView(R.id.ll_scan_tips)
    LinearLayout llScanTips;
    @BindView(R.id.iv_rescan)
    ImageView ivRescan;
    @BindView(R.id.vs_failed)
    ViewStub vsFailed;
    @BindView(R.id.vs_scan_tips)
    ViewStub vsScanTips;
    @BindView(R.id.rl_scan_devices)
    RelativeLayout rlScanDevices;
    private ImageView ivConnectScanBrush;
    private LinearLayout llScanFailed;
    private RelativeLayout rlScanTips;
    //列表相关
    private RecyclerView.LayoutManager layoutManager;
    private ScanRecyclerAdapter adapter;
    private List<BrushDevice> deviceList;
    //分割线
    private MyItemDecoration itemDecoration;
    /**
     * Set to deviceList.size() after each result and reset to 0 by clearInfo; showScanView shows
     * it again through setScanResult.
     */
    private int count = 0;//扫描得到的设备个数
    /**
     * Stored in onCreateOptionsMenu; showMenu reads item 0 from it, so it must be set before
     * showMenu runs.
     */
    private Menu menu;
    //动画
    private Animation rotateAnim;
    private Animation tranAnim;
    //连接等待loadingDialog
    private LoadingDialog loadingDialog;
    /**
     * Taken when the connection reaches STATE_CONNECTED, sent in requestPair, and later passed to
     * QueryActivity, so the pair request and the next screen use the same value.
     */
    private long pairTimeMills;//配对毫秒数
    //handler
    private Handler handler;
    /**
     * Manufacturer record chosen in onItemClick and kept until getAuthState forwards it to
     * QueryActivity.
     */
    private ManufacturerInfo info;
    private String LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int REQUEST_PERMISSION_CODE = 0x36;
    private static final int SCAN_DURATION = 5000;
    /**
     * Posted by startScanBle SCAN_DURATION ms (5 s) after the scan starts, and removed in
     * onDestroy so it cannot touch views after the activity is gone.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
            showDeviceList();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initData runs before initViews because initViews attaches the adapter and layout manager
        // created there; initAnim runs before any scan because showScanView starts those
        // animations.
        super.onCreate(savedInstanceState);
        initData();
        initAnim();
        initViews();
        // Without the permission, the outcome comes back through onPermissionsGranted or
        // onPermissionsDenied, and the scan starts only from there.
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
            scan();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location, getString(R.string.app_name)),
                    REQUEST_PERMISSION_CODE, LOCATION_PERMISSION);
        }
    }

    private void scan() {
        if (isBLEEnabled()) {
            startScanBle();
        } else {
            // When the user turns BLE on, onBleStateChanged receives STATE_ON and starts the scan.
            showBLEDialog();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (perms.contains(LOCATION_PERMISSION)) {
                scan();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent denial is checked first, whatever the request code; the dialog calls back
        // toSettings or cancel on this activity, which is its OnSettingListener.
        if (EasyPermissions.permissionPermanentlyDenied(this, LOCATION_PERMISSION)) {
            //权限已被永久拒绝,提示用户去系统设置页面打开权限
            new PermissionsRequestDialog(this, getString(R.string.request_permission_location, getString(R.string.app_name)), this).show();
        } else if (requestCode == REQUEST_PERMISSION_CODE) {
            if (perms.contains(LOCATION_PERMISSION)) {
                t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void toSettings() {
        // Uses the same request code so onActivityResult checks the permission again when the user
        // returns from the system settings.
        goToSettings(REQUEST_PERMISSION_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings: still no permission means a toast and finish, and a granted
        // permission starts the scan.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (!EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
                t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
                finish();
            } else {
                scan();
            }
        }
    }

    @Override
    public void cancel() {
        // Closing the settings dialog counts as a refusal and ends the screen.
        t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
        finish();
    }

    private void initData() {
        // The adapter holds this same list, so devices added and sorted later show up once
        // notifyDataSetChanged runs.
        deviceList = new ArrayList<>();
        handler = new Handler();
        itemDecoration = new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line);
        adapter = new ScanRecyclerAdapter(this, deviceList, this);
        layoutManager = new LinearLayoutManager(this);
    }

    private void initAnim() {
        // The linear interpolator gives both animations constant speed with no easing at each
        // loop.
        rotateAnim = AnimUtils.getRotateAnim(Animation.INFINITE, 2000);
        tranAnim = AnimUtils.getTranAnim();
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        tranAnim.setInterpolator(interpolator);
    }

    private void initViews() {
        // The content view must be set before ButterKnife.bind, which looks up the bound views
        // inside it.
        setContentViewBase(R.layout.activity_scan);
        ButterKnife.bind(this);
        setActivityTitle(R.string.scan_title, true);
        rvDevices.setAdapter(adapter);
        rvDevices.setLayoutManager(layoutManager);
        rvDevices.addItemDecoration(itemDecoration);
        rvDevices.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 显示等待连接loadingDialog
     */
    private void showLoadingDialog() {
        // Created lazily; hideLoadingDialog nulls it, so each show after a hide builds a new
        // dialog.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, R.string.scan_connecting);
        loadingDialog.show();
    }

    /**
     * 关闭loadingDialog
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 开始扫描蓝牙设备
     */
    private void startScanBle() {
        // Shows the tips area and hides the device list while scanning, so the list is only
        // visible after showDeviceList.
        setActivityTitle(R.string.scan_title, true);
        llScanTips.setVisibility(View.VISIBLE);
        rlScanDevices.setVisibility(View.GONE);
        showScanView();
        startScan();
        // The scan ends only through this delayed runnable, which also decides between the list
        // and the empty view.
        handler.postDelayed(stopScanRunnable, SCAN_DURATION);//5秒后结束扫面
    }

    /**
     * 显示扫描到的设备列表
     */
    public void showDeviceList() {
        // With no devices, the rescan prompt is shown by showFailedView(false), without the
        // connection-failed icon or title.
        if (deviceList.size() == 0) {
            llScanTips.setVisibility(View.VISIBLE);
            rlScanDevices.setVisibility(View.GONE);
            showFailedView(false);
        } else {
            llScanTips.setVisibility(View.GONE);
            rlScanDevices.setVisibility(View.VISIBLE);
            hideScanView();
            showMenu(true);
            setActivityTitle(R.string.bind_title, true);
            // Devices are added and sorted in getDevice without notifying the adapter. The whole
            // list is refreshed here, once, after the scan ends.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onBleStateChanged(int bleState) {
        super.onBleStateChanged(bleState);
        // STATE_ON also fires after the user enables BLE from the request dialog, which starts the
        // first scan; STATE_OFF closes the screen.
        switch (bleState) {
            case BluetoothAdapter.STATE_ON:
                startScanBle();
                break;
            case BluetoothAdapter.STATE_OFF:
                bleDisabled();
                break;
        }
    }

    /**
     * 用户拒绝或超时,finish
     */
    private void bleDisabled() {
        finish();
        t.showShort(R.string.ble_disabled);
    }


    @Override
    protected void onRequestBleCanceled() {
        bleDisabled();
    }

    @Override
    protected void getDevice(final BrushDevice brushDevice) {
        // The update runs on the UI thread, so deviceList, the adapter data and tvRescan are only
        // changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Weak signals are dropped: an RSSI of -75 is skipped, while -70 and -65 are kept.
                if (brushDevice.getRssi() < -70)
                    return;
                if (!deviceList.contains(brushDevice)) {
                    // Only a device not yet in the list (by equals) has its icon fetched into
                    // Glide's cache; the application context keeps the download independent of
                    // this activity.
                    Glide.with(InitApplication.getInstance()).load(ManufacturerUtils.getManufacturerUrl(ManufacturerUtils.GET_ICON_URL, ManufacturerUtils.deviceToManufacturerInfo(brushDevice)))
                            .downloadOnly(new DownloadImageTarget());
                    deviceList.add(brushDevice);
                }
                // The count and sort run for repeated results too, so the list is already ordered
                // when showDeviceList refreshes the adapter.
                count = deviceList.size();
                setScanResult(count);
                Collections.sort(deviceList, new BrushDeviceComparator());
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The pending stop runnable is removed and the scan stopped before the list is cleared;
        // the dialog is dismissed so no window outlives the activity.
        super.onDestroy();
        handler.removeCallbacks(stopScanRunnable);
        stopScan();
        deviceList.clear();
        hideLoadingDialog();
    }

    @Override
    public void onItemClick(BrushDevice device) {
        // The same language id is used for the database lookup and for a newly created record.
        Integer langId = Integer.valueOf(Config.getDefaultLanguageId(this));
        //获取厂商信息
        ManufacturerInfo info = DBHelper.getInstance(this)
                .getManufacturer(device.getAddress(), langId);
        // No stored record for this address and language: one is built from the device, marked not
        // updated, inserted, and given the id the insert returns.
        if (info == null) {
            info = ManufacturerUtils.deviceToManufacturerInfo(device);
            info.setIsUpdate(false);
            info.setLanguageId(langId);
            info.setId(DBHelper.getInstance(InitApplication.getInstance())
                    .addManufacturer(info));
        }
        this.info = info;
        //读取设备硬件信息
        ManufacturerUtils.getManufacturerInfo(info);
        //显示连接等待loadingDialog,连接蓝牙设备
        showLoadingDialog();
        // The connection outcome arrives in onStateChanged.
        startConnectService(device.getAddress());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and hides item 0 every time.
        showMenu(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_rescan) {//rescan
            rescan();
        }
        return true;
    }


    private void showMenu(boolean isShow) {
        menu.getItem(0).setVisible(isShow);
    }

    /**
     * 清空扫描数据
     */
    private void clearInfo() {
        // The adapter is notified at once here, because the list it holds has just been emptied.
        count = 0;
        showMenu(false);
        deviceList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新扫描
     */
    private void rescan() {
        // Clearing first makes the new scan start from a count of 0 with an empty list.
        clearInfo();
        startScanBle();
    }

    @Override
    public void onStateChanged(String address, int state) {
        super.onStateChanged(address, state);
        switch (state) {
            // A disconnect, including a failed connect attempt, clears the list and shows the
            // failure view before the waiting dialog is dropped.
            case ToothbrushService.STATE_DISCONNECTED:
                connectFailed();
                hideLoadingDialog();
                break;
            case ToothbrushService.STATE_CONNECTED:
                //配对环境,先获取配对毫秒数
                pairTimeMills = System.currentTimeMillis();
                // The base class's toothbrushBinder sends the pair request; its result comes back
                // through getAuthState.
                toothbrushBinder.requestPair(pairTimeMills);
                break;
        }
    }

    /**
     * 连接失败
     */
    private void connectFailed() {
        //连接失败的回调
        clearInfo();
        // Hides the list and shows the tips area with the failure icon and title, from which the
        // user can rescan.
        setActivityTitle(R.string.scan_connect_failed, true);
        llScanTips.setVisibility(View.VISIBLE);
        rlScanDevices.setVisibility(View.GONE);
        showFailedView(true);
    }

    /**
     * 显示连接失败view
     *
     * @param isFailed true为连接失败,否则只显示 for 重新扫描
     */
    private void showFailedView(boolean isFailed) {
        // A ViewStub can be inflated only once; later calls set the stub's visibility, which the
        // stub passes on to the inflated layout.
        if (llScanFailed == null)
            llScanFailed = (LinearLayout) vsFailed.inflate();
        else
            vsFailed.setVisibility(View.VISIBLE);
        ImageView ivFailedIcon = llScanFailed.findViewById(R.id.iv_failed_icon);
        TextView tvFailedTitle = llScanFailed.findViewById(R.id.tv_failed_title);
        // With false, the icon and title are cleared, so an earlier failure text does not stay.
        if (isFailed) {
            ivFailedIcon.setImageResource(R.mipmap.center_lost_ic);
            tvFailedTitle.setText(R.string.scan_connect_failed);
        } else {
            ivFailedIcon.setImageDrawable(null);
            tvFailedTitle.setText(null);
        }
        // The rescan listener is attached here because showScanView removes it while a scan runs.
        ivRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescan();
            }
        });
        ivRescan.setImageResource(R.mipmap.ic_refresh);
        tvRescan.setText(R.string.scan_to_rescan);
        // Stops the scan animations, since the failure view replaces the scanning state.
        hideScanView();
    }


    /**
     * 配对结果的回调
     *
     * @param authState 配对结果
     */
    @Override
    public void getAuthState(byte authState) {
        super.getAuthState(authState);
        // Only TO_AUTH leaves this screen; any other value leaves the loading dialog as it is
        // here.
        if (authState == TO_AUTH) {
            hideLoadingDialog();
            openActivity(QueryActivity.class, pairTimeMills, info);//跳转至操作界面
        }
    }

    private void hideFailedView() {
        if (llScanFailed != null) {
            vsFailed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示搜索view
     */
    private void showScanView() {
        // Inflated on first use only, as in showFailedView.
        if (rlScanTips == null)
            rlScanTips = (RelativeLayout) vsScanTips.inflate();
        else
            vsScanTips.setVisibility(View.VISIBLE);
        // The brush image is looked up on every call so the translate animation restarts on the
        // current view.
        ivConnectScanBrush = rlScanTips.findViewById(R.id.iv_connect_scan_brush);
        if (tranAnim != null) {
            ivConnectScanBrush.startAnimation(tranAnim);
        }
        if (rotateAnim != null) {
            ivRescan.startAnimation(rotateAnim);
        }
        // Tapping the refresh icon does nothing during a scan; showFailedView restores the
        // listener.
        ivRescan.setOnClickListener(null);
        ivRescan.setImageResource(R.mipmap.ic_loading);
        // Shows the current count, which is 0 after clearInfo.
        setScanResult(count);
        hideFailedView();
    }

    /**
     * 关闭搜索view
     */
    private void hideScanView() {
        if (rlScanTips != null) {
            vsScanTips.setVisibility(View.INVISIBLE);
        }
        ivConnectScanBrush.clearAnimation();
        ivRescan.clearAnimation();
    }


    /**
     * 设置界面,显示扫描到的设备个数
     *
     * @param count 设备个数
     */
    private void setScanResult(int count) {
        // The scan_result string takes the count as its format argument, e.g. 3 devices gives that
        // text with 3.
        tvRescan.setText(getString(R.string.scan_result, count));
    }


}
