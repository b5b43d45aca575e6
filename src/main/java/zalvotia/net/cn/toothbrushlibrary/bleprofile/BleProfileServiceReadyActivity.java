/*
 * Connects an activity to ToothbrushService through a ServiceConnection and forwards each
 * ToothbrushListener callback to the matching abstract method. It also runs a BLE scan whose hits
 * arrive in getDevice. The binder arrives only once the service is running; an address requested
 * before then waits in pendingAddress and is connected in onServiceConnected. onDestroy detaches
 * the listener and unbinds, and Bluetooth on/off broadcasts go to onBleStateChanged.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity bound to the ToothbrushService while it lives: it scans for brushes, starts the
 * connection, and gets every report of the service and every Bluetooth on/off change.
 */
public abstract class BleProfileServiceReadyActivity extends AppCompatActivity {

    // BaseActivity.onActivityResult reads a cancel under this code as Bluetooth left off.
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so subclasses must
     * check it before each call.
     */
    protected ToothbrushService.ToothbrushBinder toothbrushBinder;
    // The brush to connect to once startConnectService has brought up the service.
    private String pendingAddress;

    /**
     * One instance for the activity's whole life, so the same object passed to addListener can be
     * passed to removeListener in onDestroy.
     */
    private final ToothbrushService.ToothbrushListener listener = new ToothbrushService.ToothbrushListener() {
        @Override
        public void onStateChanged(String deviceAddress, int state) {
            BleProfileServiceReadyActivity.this.onStateChanged(deviceAddress, state);
        }

        @Override
        public void getVersion(String version) {
            BleProfileServiceReadyActivity.this.getVersion(version);
        }

        @Override
        public void getWorkState(WorkState workState) {
            BleProfileServiceReadyActivity.this.getWorkState(workState);
        }

        @Override
        public void getAuthState(byte state) {
            BleProfileServiceReadyActivity.this.getAuthState(state);
        }

        @Override
        public void getBatteryState(BatteryState batteryState) {
            BleProfileServiceReadyActivity.this.getBatteryState(batteryState);
        }

        @Override
        public void getResultState(int requestCode, byte result) {
            BleProfileServiceReadyActivity.this.getResultState(requestCode, result);
        }

        @Override
        public void getWorkData(WorkData workData) {
            BleProfileServiceReadyActivity.this.getWorkData(workData);
        }

        @Override
        public void getHistoryCount(int count) {
            BleProfileServiceReadyActivity.this.getHistoryCount(count);
        }

        @Override
        public void getHistoryData(HistoryData historyData) {
            BleProfileServiceReadyActivity.this.getHistoryData(historyData);
        }

        @Override
        public void getGears(GearBean gearBean) {
            BleProfileServiceReadyActivity.this.getGears(gearBean);
        }

        @Override
        public void onProgressChange(float progress) {
            BleProfileServiceReadyActivity.this.onProgressChange(progress);
        }

        @Override
        public void onOtaSuccess() {
            BleProfileServiceReadyActivity.this.onOtaSuccess();
        }

        @Override
        public void onResultChange(int requestCode, String value) {
            BleProfileServiceReadyActivity.this.onResultChange(requestCode, value);
        }

        @Override
        public void onError(String message, int errorCode) {
            BleProfileServiceReadyActivity.this.onError(message, errorCode);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            toothbrushBinder = (ToothbrushService.ToothbrushBinder) service;
            // The listener is added before the pending connect, so this activity receives the
            // state reports of that connection from the start.
            toothbrushBinder.addListener(listener);
            if (pendingAddress != null) {
                toothbrushBinder.connect(pendingAddress);
                // Cleared once used, so a later rebind does not reconnect to the same brush.
                pendingAddress = null;
            }
            // Subclasses are told last, when the listener and any pending connect are already in
            // place.
            onServiceBinded(toothbrushBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder is dropped so that isDeviceConnected and startConnectService stop using a
            // dead service; startConnectService will then start and bind it again.
            toothbrushBinder = null;
            onServiceUnbinded();
        }
    };

    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra is read as STATE_OFF.
            onBleStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        }
    };

    /**
     * Only advertisers with the brush's maker data are reported.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The address and the manufacturer text are both derived from this one maker byte
            // array by ToothbrushBleConfig.
            byte[] maker = result.getScanRecord().getManufacturerSpecificData(ToothbrushService.MAKER_ID);
            if (maker != null) {
                getDevice(new BrushDevice(ToothbrushBleConfig.getBroadAddress(maker), result.getRssi(),
                        ToothbrushBleConfig.getManufacturerInfo(maker, 0, 2)));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before binding and unregistered in onDestroy, so Bluetooth toggles are
        // reported for the whole life of the activity.
        registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Binds only to a service that is already running; startConnectService starts it.
        bindService(new Intent(this, ToothbrushService.class), connection, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(bleStateReceiver);
        if (toothbrushBinder != null) {
            // The service was started with startService and can outlive this activity, so the
            // listener is removed to stop it calling into a destroyed screen.
            toothbrushBinder.removeListener(listener);
        }
        unbindService(connection);
    }

    protected boolean ensureBLESupported() {
        // False means the phone has no BLE hardware, so scanning and connecting cannot work.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    protected boolean isBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone with no Bluetooth adapter at all counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    protected void startScan() {
        // Precondition: Bluetooth must be on, because unlike stopScan this does not check for a
        // null scanner.
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(scanCallback);
    }

    /**
     * Also called when no scan runs, and when Bluetooth is off (there is no scanner then).
     */
    protected void stopScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    protected boolean isDeviceConnected() {
        // False both before the service is bound and while it is bound but not connected to a
        // brush.
        return toothbrushBinder != null && toothbrushBinder.isConnected();
    }

    public void startConnectService(String deviceAddress) {
        if (toothbrushBinder != null) {
            // With the service already bound, the address goes straight to the binder.
            toothbrushBinder.connect(deviceAddress);
        } else {
            // Otherwise the address is kept until onServiceConnected. startService keeps the
            // service running after unbinding, and BIND_AUTO_CREATE binds once it exists. A second
            // call before binding completes overwrites pendingAddress, so only the latest address
            // is connected.
            pendingAddress = deviceAddress;
            Intent intent = new Intent(this, ToothbrushService.class);
            startService(intent);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Empty hook that subclasses override when needed; state is a BluetoothAdapter STATE_ value
     * such as STATE_ON.
     */
    protected void onBleStateChanged(int state) {
    }

    /**
     * Receives the brush's address and its connection state from the service listener.
     */
    public void onStateChanged(String deviceAddress, int state) {
    }

    /**
     * Paired with onServiceUnbinded; between the two calls toothbrushBinder is non-null.
     */
    protected abstract void onServiceBinded(ToothbrushService.ToothbrushBinder binder);

    protected abstract void onServiceUnbinded();

    /**
     * Called for every matching scan result, so the same brush arrives many times; BrushDevice
     * equality by address lets receivers drop duplicates.
     */
    protected abstract void getDevice(BrushDevice device);

    protected abstract void getVersion(String version);

    protected abstract void getGears(GearBean gearBean);

    public abstract void getWorkState(WorkState workState);

    public abstract void getAuthState(byte state);

    public abstract void getBatteryState(BatteryState batteryState);

    public abstract void getResultState(int requestCode, byte result);

    public abstract void getWorkData(WorkData workData);

    public abstract void getHistoryCount(int count);

    public abstract void getHistoryData(HistoryData historyData);

    public abstract void onOtaSuccess();

    public abstract void onProgressChange(float progress);

    public abstract void onError(String message, int errorCode);

    public abstract void onResultChange(int requestCode, String value);
}
