/*
 * Runs one Bluetooth GATT link to a toothbrush as a bound service, and every client that binds it
 * shares that link. GATT callbacks become messages on a main-looper handler, so handleMessage
 * moves the link forward one step at a time: connected, services discovered, notifications enabled
 * by a descriptor write, version read, and only then connected reported. Commands and firmware
 * chunks share one FIFO write queue, with at most one write awaiting acknowledgement. A firmware
 * update queues the whole image at once and counts acknowledged chunks for progress. close resets
 * the link, the queue and the update, so messages still pending afterwards are dropped.
 */
package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the GATT link to one toothbrush. Each binder call writes the frame ToothbrushBleConfig
 * builds for it, every notification goes through ToothbrushBleConfig.handleBleData, and each result
 * reaches the listeners of all bound activities on the main thread.
 */
public class ToothbrushService extends Service implements Handler.Callback {

    // The brush's GATT service: notifications, command frames, the firmware version (read once on
    // connecting) and firmware update chunks.
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID VERSION_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public static final UUID UPDATE_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it on NOTIFY_UUID makes the brush start sending notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // Key of the brush's manufacturer-specific advertising data: two bytes of maker and model
    // (ToothbrushBleConfig.getManufacturerInfo), then its MAC (getBroadAddress).
    public static final int MAKER_ID = 0xFFFF;

    /**
     * These are the only two states this code ever passes to onStateChanged. Intermediate GATT
     * states such as connecting are never reported.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 3;
    // Request types of getResultState, as HomeFragment reads them.
    public static final int RESULT_SET_PARAM = 0;
    public static final int RESULT_HISTORY = 2;
    /**
     * RESULT_HISTORY_CANCEL has the same value, 3, as RESULT_UPDATE_FAILED. They never clash,
     * because one goes to getResultState and the other to onResultChange.
     */
    public static final int RESULT_HISTORY_CANCEL = 3;
    public static final int RESULT_SET_TIME = 4;
    // onResultChange code of a failed firmware update.
    public static final int RESULT_UPDATE_FAILED = 3;
    // Firmware goes in writes of this many bytes; an empty write then reboots the brush.
    public static final int CHUNK = 20;

    /**
     * Each message code matches one GATT callback below. It is the message's what field, which
     * handleMessage switches on.
     */
    private static final int MSG_STATE = 1;
    private static final int MSG_DISCOVERED = 2;
    private static final int MSG_DESCRIPTOR = 3;
    private static final int MSG_READ = 4;
    private static final int MSG_WRITTEN = 5;
    private static final int MSG_CHANGED = 6;

    /**
     * The handler is bound to the main looper with this service as its callback. handleMessage
     * therefore runs on the main thread whichever thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * A copy-on-write list lets a listener add or remove itself from inside a callback without
     * breaking the loop that is calling it. That loop keeps iterating its own snapshot.
     */
    private final List<ToothbrushListener> listeners = new CopyOnWriteArrayList<>();
    // GATT takes one write at a time; the next goes out when the last is acknowledged.
    private final LinkedList<Pair<BluetoothGattCharacteristic, byte[]>> writes = new LinkedList<>();
    private final ToothbrushBinder binder = new ToothbrushBinder();
    /**
     * Set by connect and nulled by close. While it is null, handleMessage discards every message.
     */
    private BluetoothGatt gatt;
    private String address;
    /**
     * Becomes true only after the version read completes, not when the link itself comes up. close
     * clears it.
     */
    private boolean connected;
    /**
     * Takes the return value of writeCharacteristic. If the stack refuses a write, the flag stays
     * false and no acknowledgement will arrive for that item.
     */
    private boolean writing;
    /**
     * Holds the image size in bytes while an update runs, otherwise 0. Write acknowledgements are
     * counted only while it is above 0.
     */
    private int updateLength;
    /**
     * Bytes acknowledged so far in the current update, capped at updateLength.
     */
    private int updateSent;

    /**
     * GATT callbacks come on a binder thread; each is handed to the main thread in arrival order.
     */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // status goes in arg1 and the new state in arg2. handleMessage reads only arg2.
            handler.obtainMessage(MSG_STATE, status, newState).sendToTarget();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.obtainMessage(MSG_DISCOVERED).sendToTarget();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.obtainMessage(MSG_DESCRIPTOR).sendToTarget();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.obtainMessage(MSG_READ, characteristic.getValue()).sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // arg1 carries the status that onUpdateWritten checks. The characteristic goes in obj
            // so its UUID can tell firmware chunks apart from command frames.
            handler.obtainMessage(MSG_WRITTEN, status, 0, characteristic).sendToTarget();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The raw notification bytes are passed on for ToothbrushBleConfig.handleBleData to
            // parse.
            handler.obtainMessage(MSG_CHANGED, characteristic.getValue()).sendToTarget();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets this same binder, so all of them share one link and one listener list.
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any open GATT link when the service ends, so no callback reaches a dead
        // service.
        close();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message still queued from a link that has been closed is dropped.
        if (gatt == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_STATE:
                // arg2 holds the new state. The status in arg1 is not checked, and states other
                // than connected and disconnected are ignored.
                if (msg.arg2 == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (msg.arg2 == BluetoothProfile.STATE_DISCONNECTED) {
                    // close runs before listeners are told, so one that reconnects from
                    // onStateChanged starts from a clean state. address survives close, so
                    // listeners still get the lost brush's address.
                    close();
                    for (ToothbrushListener l : listeners) {
                        l.onStateChanged(address, STATE_DISCONNECTED);
                    }
                }
                break;
            case MSG_DISCOVERED:
                // Notifications are switched on, then the firmware version is read; the link is up
                // once it arrives.
                BluetoothGattCharacteristic notify = characteristic(NOTIFY_UUID);
                // This only enables delivery on the phone's side. The descriptor write that
                // follows tells the brush itself to notify.
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // Its completion arrives as MSG_DESCRIPTOR, which starts the version read. GATT
                // runs one operation at a time, so the read has to wait for this acknowledgement.
                gatt.writeDescriptor(descriptor);
                break;
            case MSG_DESCRIPTOR:
                gatt.readCharacteristic(characteristic(VERSION_UUID));
                break;
            case MSG_READ:
                // Set before the loop runs, so a listener calling isConnected from inside these
                // callbacks already gets true.
                connected = true;
                String version = ToothbrushBleConfig.getVersion((byte[]) msg.obj, 0, 3);
                for (ToothbrushListener l : listeners) {
                    l.getVersion(version);
                    l.onStateChanged(address, STATE_CONNECTED);
                }
                break;
            case MSG_WRITTEN:
                // Cleared before any counting, so the writeNext below can send the next queued
                // item.
                writing = false;
                // Only acknowledgements on UPDATE_UUID during an update move progress on. Command
                // frames interleaved in the same queue do not count.
                if (updateLength > 0 && ((BluetoothGattCharacteristic) msg.obj).getUuid().equals(UPDATE_UUID)) {
                    onUpdateWritten(msg.arg1);
                }
                // Runs after a failed update too. updateFailed has already emptied the queue by
                // then, so nothing further is sent.
                writeNext();
                break;
            case MSG_CHANGED:
                // handleBleData returns the parsed fields keyed by ToothbrushBleConfig codes, and
                // dispatch hands each one to the listeners.
                dispatch(ToothbrushBleConfig.handleBleData((byte[]) msg.obj));
                break;
        }
        return true;
    }

    /**
     * SparseArray keys are kept in ascending order, so the entries reach listeners sorted by key
     * rather than in frame order. A key the switch does not name reaches no listener.
     */
    private void dispatch(SparseArray<Object> result) {
        for (int i = 0; i < result.size(); i++) {
            int key = result.keyAt(i);
            Object value = result.valueAt(i);
            // The reply is queued before any listener is called and runs once per notification,
            // not once per listener.
            if (key == ToothbrushBleConfig.REQUEST_DISCONNECT) {
                // The brush drops the link once it has this answer.
                command(ToothbrushBleConfig.APP_RECEIVED_DISCONNECT, null);
            }
            for (ToothbrushListener l : listeners) {
                switch (key) {
                    case ToothbrushBleConfig.SET_PARAM_STATE:
                        // The four result keys all go through getResultState. Each is told apart
                        // by its RESULT_ request code, and the value is unboxed from Byte.
                        l.getResultState(RESULT_SET_PARAM, (Byte) value);
                        break;
                    case ToothbrushBleConfig.HISTORY_DELETE:
                        l.getResultState(RESULT_HISTORY, (Byte) value);
                        break;
                    case ToothbrushBleConfig.HISTORY_CANCEL:
                        l.getResultState(RESULT_HISTORY_CANCEL, (Byte) value);
                        break;
                    case ToothbrushBleConfig.SET_TIME_STATE:
                        l.getResultState(RESULT_SET_TIME, (Byte) value);
                        break;
                    case ToothbrushBleConfig.USER_AUTH:
                        l.getAuthState((Byte) value);
                        break;
                    case ToothbrushBleConfig.WORK_STATE:
                        l.getWorkState((WorkState) value);
                        break;
                    case ToothbrushBleConfig.BATTERY_STATE:
                        l.getBatteryState((BatteryState) value);
                        break;
                    case ToothbrushBleConfig.MODE_GEAR:
                        l.getGears((GearBean) value);
                        break;
                    case ToothbrushBleConfig.HISTORY:
                        l.getHistoryCount((Integer) value);
                        break;
                    case ToothbrushBleConfig.HISTORY_DATA:
                        l.getHistoryData((HistoryData) value);
                        break;
                    case ToothbrushBleConfig.WORK_DATA:
                        l.getWorkData((WorkData) value);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Resolves the characteristic inside the brush's service on each call. Before service
     * discovery has finished there is no such service to find, and gatt must not be null.
     */
    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        return gatt.getService(SERVICE_UUID).getCharacteristic(uuid);
    }

    /**
     * Commands that take no parameters pass a null workState.
     */
    private void command(byte command, WorkState workState) {
        write(WRITE_UUID, ToothbrushBleConfig.initCmd(command, workState));
    }

    /**
     * The characteristic is resolved when the item is queued, but its value is set only when the
     * item is sent.
     */
    private void write(UUID uuid, byte[] value) {
        writes.add(new Pair<>(characteristic(uuid), value));
        writeNext();
    }

    private void writeNext() {
        if (writing || writes.isEmpty()) {
            return;
        }
        Pair<BluetoothGattCharacteristic, byte[]> next = writes.poll();
        // All queued items for one UUID hold the same characteristic object. Setting the value at
        // queue time would overwrite earlier items, so it is set just before the write.
        next.first.setValue(next.second);
        writing = gatt.writeCharacteristic(next.first);
    }

    /**
     * Worked example for a 45-byte image, sent as 20, 20 and 5 bytes. The acknowledgements give
     * updateSent 20 (44.4%), 40 (88.9%), then min(60, 45) = 45 (100%), which reports success.
     */
    private void onUpdateWritten(int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            updateFailed("Firmware write failed, status " + status);
            return;
        }
        updateSent = Math.min(updateSent + CHUNK, updateLength);
        for (ToothbrushListener l : listeners) {
            l.onProgressChange(updateSent * 100f / updateLength);
        }
        if (updateSent == updateLength) {
            // Zeroing this ends the counting, so a later empty reboot write on UPDATE_UUID is not
            // taken as progress.
            updateLength = 0;
            for (ToothbrushListener l : listeners) {
                l.onOtaSuccess();
            }
        }
    }

    private void updateFailed(String message) {
        // Clears the whole queue, including any pending command frames. A write already in flight
        // still gets its acknowledgement.
        writes.clear();
        updateLength = 0;
        for (ToothbrushListener l : listeners) {
            l.onResultChange(RESULT_UPDATE_FAILED, message);
        }
    }

    private void close() {
        if (gatt != null) {
            // Releases the stack's resources for this link. Nulling gatt below then makes
            // handleMessage drop any callbacks still queued for it.
            gatt.close();
        }
        gatt = null;
        connected = false;
        writing = false;
        writes.clear();
        updateLength = 0;
    }

    /**
     * What the service reports; each bound activity registers one.
     */
    public interface ToothbrushListener {
        void onStateChanged(String deviceAddress, int state);

        void getVersion(String version);

        void getWorkState(WorkState workState);

        void getAuthState(byte state);

        void getBatteryState(BatteryState batteryState);

        /**
         * requestCode is one of the RESULT_ codes from RESULT_SET_PARAM to RESULT_SET_TIME, and
         * result is the brush's raw byte.
         */
        void getResultState(int requestCode, byte result);

        void getWorkData(WorkData workData);

        void getHistoryCount(int count);

        void getHistoryData(HistoryData historyData);

        void getGears(GearBean gearBean);

        void onProgressChange(float progress);

        void onOtaSuccess();

        void onResultChange(int requestCode, String value);

        /**
         * In this code errorCode is always the command byte ToothbrushBleConfig.SET_WORK_PARAM.
         */
        void onError(String message, int errorCode);
    }

    public class ToothbrushBinder extends Binder {

        public void addListener(ToothbrushListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ToothbrushListener listener) {
            listeners.remove(listener);
        }

        /**
         * Drops any earlier link and connects to the brush at deviceAddress.
         */
        public void connect(String deviceAddress) {
            // close drops the previous link and any writes still queued for it before the new
            // address is stored.
            close();
            address = deviceAddress;
            // With autoConnect false, the stack makes a direct attempt. The outcome comes back as
            // MSG_STATE.
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress)
                    .connectGatt(ToothbrushService.this, false, callback);
        }

        public boolean isConnected() {
            return connected;
        }

        public String getDeviceAddress() {
            return address;
        }

        public void requestPair(long timeMillis) {
            // The pairing frame is built from the caller's time. That time later has to match what
            // the brush confirms.
            write(WRITE_UUID, ToothbrushBleConfig.initPairCmd(timeMillis));
        }

        public void queryWorkState() {
            command(ToothbrushBleConfig.QUERY_WORK_STATE, null);
        }

        public void queryGear() {
            command(ToothbrushBleConfig.QUERY_GEAR, null);
        }

        public void queryBatteryState() {
            command(ToothbrushBleConfig.QUERY_BATTERY_STATE, null);
        }

        public void changeWorkState() {
            command(ToothbrushBleConfig.CHANGE_WORK_STATE, null);
        }

        public void operateHistory(byte type) {
            WorkState workState = new WorkState();
            workState.setOperateHistoryCmd(type);
            command(ToothbrushBleConfig.OPERATE_HISTORY, workState);
        }

        public void setWorkParam(WorkState workState) {
            try {
                command(ToothbrushBleConfig.SET_WORK_PARAM, workState);
            } catch (UnsupportedOperationException e) {
                // Out-of-range values build no frame, so nothing is sent.
                for (ToothbrushListener l : listeners) {
                    // Listeners get the exception message, with the command byte as the error
                    // code.
                    l.onError(e.getMessage(), ToothbrushBleConfig.SET_WORK_PARAM);
                }
            }
        }

        public void setTime() {
            WorkState workState = new WorkState();
            workState.setSetTime(true);
            command(ToothbrushBleConfig.OPERATE_TIME, workState);
        }

        public void disconnect() {
            // This only asks the stack to disconnect. close and the disconnected report follow
            // when MSG_STATE arrives, and gatt must not be null here.
            gatt.disconnect();
        }

        /**
         * Sends the firmware file fileName from the update folder, CHUNK bytes a write.
         */
        public void startUpdate(String fileName) {
            File file = new File(UpdateConfig.getSDPath("AiBrush/update"), fileName);
            // The whole file is read into memory, with its length cast to int.
            byte[] image = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(image);
            } catch (IOException e) {
                updateFailed(e.getMessage());
                return;
            }
            // Set only after the read succeeds. A failed read goes to updateFailed and queues
            // nothing. An empty file leaves updateLength at 0, so it queues no chunks and reports
            // neither progress nor success.
            updateLength = image.length;
            updateSent = 0;
            // All chunks are queued at once. For 45 bytes the slices are [0,20), [20,40) and
            // [40,45).
            for (int i = 0; i < image.length; i += CHUNK) {
                write(UPDATE_UUID, Arrays.copyOfRange(image, i, Math.min(i + CHUNK, image.length)));
            }
        }

        public void reboot() {
            // If called after startUpdate, this empty write is queued behind every chunk. Its
            // acknowledgement arrives once updateLength is already 0, so it is never counted.
            write(UPDATE_UUID, new byte[0]);
        }
    }
}
