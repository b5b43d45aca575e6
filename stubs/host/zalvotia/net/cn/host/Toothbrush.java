package zalvotia.net.cn.host;

import static org.robolectric.Shadows.shadowOf;

import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.CLIENT_CONFIG_UUID;
import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.NOTIFY_UUID;
import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.SERVICE_UUID;
import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.UPDATE_UUID;
import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.VERSION_UUID;
import static zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService.WRITE_UUID;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the toothbrush, a device that is not rebuilt: it plays the brush under Robolectric's
 * Bluetooth shadows. It advertises a name, an address and maker bytes (maker 17, model 1), accepts a
 * GATT connection and answers each command frame with the reply frame of the protocol, computed from
 * its own state below. install() also turns Bluetooth on (surefire's argLine lets Robolectric run bound
 * services).
 */
public class Toothbrush {

    public static final String NAME = "Toothbrush";
    public static final String ADDRESS = "11:22:33:44:55:66";
    // Flags; the name; maker data under MAKER_ID (0xFFFF): 04 41 = maker 17 model 1, then the MAC
    // backwards.
    private static final byte[] ADVERT = {2, 0x01, 0x06, 11, 0x09, 'T', 'o', 'o', 't', 'h', 'b', 'r', 'u', 's', 'h',
            11, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x04, 0x41, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11};
    /** How long the user takes to confirm a new pairing on the brush. */
    public static final long CONFIRM_MILLIS = 1000;

    public int workState = 0;
    public int mode = 1;
    public int level1 = 3;
    public int level2 = 4;
    public int duration = 13;
    public int millivolts = 3700;
    public int charger = 1;
    /** Its answer to a set-parameter, history or clock command: 1 done, 2 failed, 3 disabled. */
    public int result = 1;
    /** The pairing time it knows, as the 8 bytes of the pairing frame; null before any pairing. */
    public byte[] pairTime;
    /** Stored sessions: mode, level1, level2, duration, start (epoch s), work time, over-power
     * count, over-power time, left time, right time. */
    public final List<int[]> records = new ArrayList<>();
    public byte[] version = {0x23, 0x0F, 0x0C};
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    /** Set: the brush fails every firmware write. */
    public boolean failUpdate;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public static Toothbrush install() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Toothbrush brush = new Toothbrush();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(brush::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(ADVERT), -60, 0));
        return brush;
    }

    public Toothbrush() {
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < 3; i++) {
            records.add(new int[]{1 + i, 3, 4, 13, now - 86400 * (3 - i), 120 + 10 * i, i, 3 * i, 60 + 10 * i, 60});
        }
    }

    /** A brushing session of that many seconds just ended: its work data goes out. */
    public void session(int seconds) {
        int now = (int) (System.currentTimeMillis() / 1000);
        sendPair(0x13, 0x10, 5, 0, new int[]{mode, level1, level2, duration, now - seconds, seconds, 0, 0,
                seconds / 2, seconds - seconds / 2});
    }

    /** The brush asks the app to let it go. */
    public void requestDisconnect() {
        reply(0x0A, 1, 1);
    }

    private void accept(BluetoothGatt g) {
        gatt = g;
        app = shadowOf(g).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic versionCharacteristic = new BluetoothGattCharacteristic(VERSION_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        versionCharacteristic.setValue(version);
        service.addCharacteristic(notify);
        service.addCharacteristic(versionCharacteristic);
        for (UUID uuid : new UUID[]{WRITE_UUID, UPDATE_UUID}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(notify);
        // Every callback still reaches the app; a write is also read by the brush.
        shadowOf(g).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (failUpdate && c.getUuid().equals(UPDATE_UUID)) {
                    app.onCharacteristicWrite(g, c, BluetoothGatt.GATT_FAILURE);
                    return;
                }
                app.onCharacteristicWrite(g, c, status);
                if (c.getUuid().equals(WRITE_UUID)) {
                    receive(c.getValue());
                } else if (c.getValue().length > 0) {
                    firmware.write(c.getValue(), 0, c.getValue().length);
                } else {
                    disconnect();  // an empty write ends the update: the brush reboots
                }
            }
        });
        handler.post(() -> shadowOf(g).notifyConnection(ADDRESS));
    }

    private void receive(byte[] b) {
        switch (b[2]) {
            case 0x17:
                byte[] time = Arrays.copyOfRange(b, 4, 12);
                if (Arrays.equals(time, pairTime)) {
                    reply(0x16, 1, 3);
                } else {
                    reply(0x16, 1, 2);
                    handler.postDelayed(() -> {
                        pairTime = time;
                        reply(0x16, 1, 1);
                    }, CONFIRM_MILLIS);
                }
                break;
            case 0x09:
                // While charging (4) or at 3.4 V or less (low power, 3) it does not start.
                workState = charger == 2 ? 4 : millivolts <= 3400 ? 3 : workState == 1 ? 2 : 1;
                reply(0x06, 7, workState, mode, level1, level2, duration, 2, 0);
                break;
            case 0x05:
                reply(0x06, 7, workState, mode, level1, level2, duration, 2, 0);
                break;
            case 0x07:
                reply(0x08, 5, charger, 1, 0, millivolts >> 8, millivolts, 170, 500 >> 8, 500);
                break;
            case 0x19:
                reply(0x19, 4, 1, 2, 3, 4, 3, 1, 2, 3);
                break;
            case 0x03:
                if (result == 1) {
                    mode = b[4];
                    level1 = b[5];
                    level2 = b[6];
                    duration = b[7];
                }
                reply(0x04, 1, result);
                break;
            case 0x0E:
                reply(0x0F, 2, 1, result);
                break;
            case 0x10:
                if (b[4] == 0x01) {
                    reply(0x11, 3, 1, records.size() >> 8, records.size());
                    for (int i = 0; i < records.size(); i++) {
                        sendPair(0x12, 0x00, 7, i, records.get(i));
                    }
                } else {
                    if (b[4] == 0x03 && result == 1) {
                        records.clear();
                    }
                    reply(0x11, 2, b[4], result);
                }
                break;
            case 0x0B:
                disconnect();
                break;
            default:
                break;
        }
    }

    private void disconnect() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    /** A 14-byte frame AC 00 b[2..11] checksum FF. */
    private void reply(int... body) {
        byte[] frame = new byte[14];
        frame[0] = (byte) 0xAC;
        int sum = 0;
        for (int i = 0; i < body.length; i++) {
            frame[2 + i] = (byte) body[i];
            sum += body[i];
        }
        frame[12] = (byte) sum;
        frame[13] = (byte) 0xFF;
        send(frame);
    }

    /**
     * A record as two 20-byte packets: header AC 00 flag seq (and the id in b[4..5]), the fields
     * from b[at] on, big-endian, the start time little-endian; b[20], packet two's lead byte, is
     * seq + 1.
     */
    private void sendPair(int flag, int seq, int at, int id, int[] record) {
        byte[] joined = new byte[40];
        joined[0] = (byte) 0xAC;
        joined[2] = (byte) flag;
        joined[3] = (byte) seq;
        joined[4] = (byte) (id >> 8);
        joined[5] = (byte) id;
        int[] sizes = {1, 1, 1, 1, 4, 2, 1, 2, 2, 2};
        for (int f = 0; f < record.length; f++) {
            for (int k = sizes[f] - 1; k >= 0; k--) {
                if (at == 20) {
                    at++;
                }
                joined[at++] = (byte) (record[f] >> 8 * (f == 4 ? 3 - k : k));
            }
        }
        joined[20] = (byte) (seq + 1);
        send(Arrays.copyOf(joined, 20));
        send(Arrays.copyOfRange(joined, 20, 40));
    }

    private void send(byte[] value) {
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify, value);
    }
}
