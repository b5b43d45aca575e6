/*
 * Robolectric tests of binding a brush: scanning, pairing, the confirmation wait, the oral
 * questionnaire, and the permission and Bluetooth prompts. The fake brush from Toothbrush.install
 * answers GATT traffic and records what it receives, such as pairTime, mode and duration. A vendor
 * server started before each test answers maker lookups. Each test launches an activity, drives it
 * by clicks and looper idling, and checks toasts, dialogs, stored prefs, database rows and the
 * next started activity.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.LoadingDialog;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.host.VendorServer;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

/** Issue 8, jobs 3 to 5: scan and pair a brush, confirm on it, answer the oral questionnaire. */
public class BindBrushTest extends JobsTestBase {
    /**
     * Two more addresses are advertised at weaker rssi. With three adverts in the first test, only
     * two rows are listed.
     */
    private static final String OTHER = "AA:BB:CC:DD:EE:01";
    private static final String FAR = "AA:BB:CC:DD:EE:02";

    @Before
    public void vendorServer() throws Exception {
        // Started fresh before each test so the maker lookup made during pairing gets an answer.
        server = VendorServer.start();
    }

    /** Another brush of maker 17 model 1, heard at rssi. */
    private static void advertise(String address, int rssi) {
        // The zeros at indices 9 to 14 are filled by the loop below with the address.
        byte[] record = {2, 0x01, 0x06, 11, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x04, 0x41, 0, 0, 0, 0, 0, 0};
        String[] parts = address.split(":");
        // The address goes in reversed. "AA:BB:CC:DD:EE:01" puts 0x01 at index 9 and 0xAA at index
        // 14.
        for (int i = 0; i < 6; i++) {
            record[9 + i] = (byte) Integer.parseInt(parts[5 - i], 16);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(record), rssi, rssi));
    }

    private static View row(ScanActivity scan, int position) {
        RecyclerView list = scan.findViewById(R.id.rv_devices);
        // Returns null unless the list has been laid out, so callers idle the scan first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps id on the questionnaire step in view. */
    private static void tap(SetOralActivity oral, int id) {
        // Clicks in the first visible fragment that has a view. If no fragment qualifies, it does
        // nothing.
        for (Fragment fragment : oral.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                click(fragment.getView().findViewById(id));
                return;
            }
        }
    }

    /**
     * The vendor server answers off the main thread. This polls up to 200 times, 25 ms apart,
     * idling the looper each time, until a stored record is marked updated.
     */
    private ManufacturerInfo makerInfoOnceServed() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            ManufacturerInfo info = DBHelper.getInstance(app).getManufacturer(Toothbrush.ADDRESS, 2);
            if (info != null && info.getIsUpdate()) {
                return info;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no maker info from the vendor server");
    }

    @Test
    public void brushIsListedPairedConfirmedAndSetUpFromTheAnswers() throws Exception {
        brush = Toothbrush.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        advertise(Toothbrush.ADDRESS, -50);
        advertise(OTHER, -68);
        advertise(FAR, -75);
        ScanActivity scan = launch(ScanActivity.class);
        // Advances the main looper 5000 ms so the scan ends and the result text is final.
        idleFor(5000);
        assertEquals(scan.getString(R.string.scan_result, 2), text(scan, R.id.tv_rescan));
        assertEquals(2, ((RecyclerView) scan.findViewById(R.id.rv_devices)).getAdapter().getItemCount());

        // Row 0 must be the installed brush, since its recorded pair time is checked below.
        row(scan, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals("Sonic electric toothbrush", makerInfoOnceServed().getProductName());
        QueryActivity query = follow(scan, QueryActivity.class);
        long pairTime = query.getIntent().getLongExtra("PAIR_TIME_MILLIS", 0);

        idleFor(Toothbrush.CONFIRM_MILLIS);
        // The pair frame carries the time as 8 bytes, most significant first, and the fake brush
        // keeps them as they arrive.
        assertArrayEquals(ParseData.long2Bytes(pairTime), brush.pairTime);
        SetOralActivity oral = follow(query, SetOralActivity.class);
        idle();
        assertFalse(((String) SPUtils.get(app, "mode_gear", "")).isEmpty());
        // Three answers, each followed by next, lead to the recommendation step.
        tap(oral, R.id.rb_tooth_color4);
        tap(oral, R.id.btn_next);
        tap(oral, R.id.rb_times);
        tap(oral, R.id.btn_next);
        tap(oral, R.id.rb_often);
        tap(oral, R.id.btn_next);
        String[] modes = app.getResources().getStringArray(R.array.arr_mode);
        String[] durations = app.getResources().getStringArray(R.array.arr_duration);
        // The brush values checked after trying are one above these indices: mode 5 against
        // modes[4], and duration 16 against durations[15].
        assertEquals(modes[4], text(oral, R.id.tv_mode));
        assertEquals(durations[15], text(oral, R.id.tv_duration));

        // On the recommendation step, btn_pre is the "try" action. It sends the settings to the
        // connected brush and opens the try dialog.
        tap(oral, R.id.btn_pre);
        assertEquals(5, brush.mode);
        assertEquals(3, brush.level1);
        assertEquals(16, brush.duration);
        assertEquals(1, brush.workState);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ModeTryDialog);

        tap(oral, R.id.btn_next);
        // The answers' mode, preset and duration are saved locally when the user moves on.
        UserWorkState stored = DBHelper.getInstance(app).getState();
        assertEquals(5, (int) stored.getMode());
        assertEquals(3, (int) stored.getPresetId());
        assertEquals(16, (int) stored.getDuration());
        assertEquals(Toothbrush.ADDRESS, SPUtils.get(app, "bind_address", ""));
        assertEquals(pairTime, SPUtils.get(app, "pair_time_mills", 0L));
        Intent main = shadowOf(oral).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A fresh binding asks MainActivity to sync. The skip path in the last test asks for no
        // sync.
        assertTrue(main.getBooleanExtra("IS_NEED_SYNC", false));
    }

    /** The user refuses what the activity asked for. */
    private static void deny(Activity activity) {
        // Gives a single denied result, matching the one permission requested.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** Location refused, then refused for good and granted in settings; Bluetooth left off. */
    @Test
    public void scanWaitsForLocationAndBluetooth() {
        // With a rationale to show, one refusal finishes the activity and explains why in a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_COARSE_LOCATION, true);
        ScanActivity refused = launch(ScanActivity.class);
        deny(refused);
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.refuse_permission_location, refused.getString(R.string.app_name)),
                toast());

        // Without a rationale, a refusal instead opens a dialog whose OK button leads to the app's
        // settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_COARSE_LOCATION, false);
        ScanActivity scan = launch(ScanActivity.class);
        deny(scan);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent settings = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The permission is granted before the settings result returns, so the activity goes on to
        // ask for Bluetooth.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(scan).receiveResult(settings, 0, null);
        Intent enable = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(scan).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
        assertEquals(scan.getString(R.string.ble_disabled), toast());
    }

    /** No brush in reach shows the rescan view; a brush that drops the link shows the failed view. */
    @Test
    public void noBrushOffersRescanAndALostLinkShowsFailed() {
        // Bluetooth is on and location is granted, so the scan starts at once with nothing to
        // hear.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity scan = launch(ScanActivity.class);
        idleFor(5000);
        assertEquals(scan.getString(R.string.scan_to_rescan), text(scan, R.id.tv_rescan));

        advertise(OTHER, -60);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(OTHER);
        // In place of a real connection, each attempt posts a disconnect with a failure status to
        // the main looper. The service then closes the link and reports disconnected.
        shadowOf(other).setGattConnectionInterceptor(gatt -> new Handler(Looper.getMainLooper()).post(() ->
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)));
        scan.findViewById(R.id.iv_rescan).performClick();
        idleFor(5000);
        click(row(scan, 0));
        assertEquals(scan.getString(R.string.scan_connect_failed), text(scan, R.id.tv_failed_title));
        // The loading dialog must have been dismissed once the failed view is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving the confirmation unanswered drops the link, says so and goes back to the scan. */
    @Test
    public void unconfirmedPairingGoesBackToScan() {
        Toothbrush.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity scan = launch(ScanActivity.class);
        idleFor(5000);
        click(row(scan, 0));
        QueryActivity query = follow(scan, QueryActivity.class);
        idle();
        // Leaves the confirmation step before the brush confirms the pairing.
        query.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(query.getString(R.string.confirm_connect_failed), toast());
        assertEquals(ScanActivity.class.getName(),
                shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    /** From Me with the brush out of reach: "try" asks to connect first; skip keeps the stored state. */
    @Test
    public void toothStateFromMeWithoutTheBrush() {
        // The stored state's duration, 13, must still be there after skipping.
        DBHelper.getInstance(app).addState(state(1, 0, 3, 4, 13));
        SPUtils.put(app, "bind_address", Toothbrush.ADDRESS);
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_me);
        idle();
        // Drains the activities MainActivity started on its own, so the next one followed is the
        // questionnaire.
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        click(main, R.id.rl_me_tooth_state);
        SetOralActivity oral = follow(main, SetOralActivity.class);
        tap(oral, R.id.btn_next);
        tap(oral, R.id.btn_next);
        tap(oral, R.id.btn_next);
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[1], text(oral, R.id.tv_mode));
        assertEquals(app.getResources().getStringArray(R.array.arr_duration)[6], text(oral, R.id.tv_duration));
        tap(oral, R.id.btn_pre);
        // No brush is connected, so trying only shows a toast asking to connect first.
        assertEquals(app.getString(R.string.set_mode_connect_first), toast());

        shadowOf(oral).clickMenuItem(R.id.menu_skip);
        Intent main2 = shadowOf(oral).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main2.getComponent().getClassName());
        assertFalse(main2.getBooleanExtra("IS_NEED_SYNC", true));
        assertEquals(13, (int) DBHelper.getInstance(app).getState().getDuration());
        assertEquals(Toothbrush.ADDRESS, SPUtils.get(app, "bind_address", ""));
    }
}
