/*
 * Runs the Me-page and Home-tile jobs for a bound brush: the device summary, unbinding, the
 * firmware update through VendorServer, and the brush-head usage count. setUp installs the
 * Toothbrush and VendorServer and grants external-storage write permission. It then binds a state
 * and adds a manufacturer row for the brush's address. Each test seeds data, calls startMain
 * (which waits for Main to connect before opening Me), and reaches sub-screens through follow or
 * through the intents the activity shadow recorded. Background work is waited on with await and a
 * condition, or with idleFor.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.OtaFailedDialog;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.host.Toothbrush;
import zalvotia.net.cn.host.VendorServer;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

/**
 * Issue 11's jobs as the user runs them, from Main's Me and Home pages, with the toothbrush and
 * vendor server stand-ins: my device, unbind, the firmware update and the brush-head usage.
 */
public class MyDeviceJobsTest extends JobsTestBase {

    /**
     * The firmware file's name, used to find the file both in the server's data folder and in the
     * app's AiBrush/update download folder.
     */
    private static final String FIRMWARE = "17_1_toothbrush_20180615_V1.3.img";

    /**
     * The app's DBHelper instance; sessions() writes to it, and the tests read state,
     * manufacturer, data and alarms back.
     */
    private DBHelper db;
    private MainActivity mainScreen;

    @Before
    public void setUp() throws Exception {
        brush = Toothbrush.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test starts with no brush records and with the brush on mode 2, the mode of the
        // bound state.
        brush.records.clear();
        brush.mode = 2;
        server = VendorServer.start();
        db = DBHelper.getInstance(app);
        // a brush bound and paired as Scan and the questionnaire leave it
        bound(state(2, 0, 0, 0, 13));
        // A manufacturer row keyed by the brush address; unbinding removes it.
        db.addManufacturer(new ManufacturerInfo(null, Toothbrush.ADDRESS, "17", "1", true, null, null, null,
                null, null, null, null, 2));
    }

    /**
     * Adds count brushing records for the brush, with times PAIR_TIME plus i minutes, so each
     * record has its own time.
     */
    private void sessions(int count) {
        for (int i = 0; i < count; i++) {
            db.addData(new UserWorkData(null, Toothbrush.ADDRESS, 2, 0, 0, 0, 13,
                    ParseData.getTime(PAIR_TIME + i * 60000L), 120, 60, 60, 0, 0));
        }
    }

    /** Main starts, connects to the brush and syncs; the user opens the Me page. */
    private void startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        mainScreen = main.get();
        // Waits for the connection, then idles 2 s so the sync after connecting finishes before Me
        // is opened.
        await(() -> mainScreen.isConnected());
        idleFor(2000);
        click(mainScreen, R.id.nav_me);
    }

    /** Me → my device, launched as Main starts it. */
    private MyDeviceActivity openMyDevice() {
        click(mainScreen, R.id.rl_me_my_device);
        return follow(mainScreen, MyDeviceActivity.class);
    }

    /**
     * The value text inside one of My Device's rows.
     */
    private static TextView state(Activity activity, int row) {
        return activity.findViewById(row).findViewById(R.id.tv_me_state);
    }

    /**
     * The update row's warning is visible when a newer firmware than the brush's was found.
     */
    private boolean warning(Activity activity) {
        return activity.findViewById(R.id.my_device_update).findViewById(R.id.tv_state_warning).getVisibility()
                == View.VISIBLE;
    }

    private static void ok(Dialog dialog) {
        click(dialog.findViewById(R.id.btn_ok));
    }

    @Test
    public void myDeviceShowsTheBrushAndItsRowsOpenTheirScreens() throws Exception {
        sessions(180);
        // At 3450 mV the power row reads 19% in red, and 180 sessions show "180 times", also in
        // red.
        brush.millivolts = 3450;
        startMain();
        MyDeviceActivity device = openMyDevice();

        assertEquals("Device address: " + Toothbrush.ADDRESS, ((TextView) device.findViewById(R.id.tv_device_address)).getText().toString());
        String[] modes = app.getResources().getStringArray(R.array.arr_mode);
        String[] durations = app.getResources().getStringArray(R.array.arr_duration);
        assertEquals(modes[1], state(device, R.id.my_device_mode).getText().toString());
        // Mode 2 shows arr_mode[1], and duration 13 shows arr_duration[12], both one-based.
        assertEquals(durations[12], state(device, R.id.my_device_duration).getText().toString());
        int red = app.getResources().getColor(R.color.redTheme);
        assertEquals("180 times", state(device, R.id.my_device_times).getText().toString());
        assertEquals(red, state(device, R.id.my_device_times).getCurrentTextColor());
        assertEquals("19%", state(device, R.id.my_device_power).getText().toString());
        assertEquals(red, state(device, R.id.my_device_power).getCurrentTextColor());
        assertEquals("20170315_V1.2", state(device, R.id.my_device_update).getText().toString());

        click(device.findViewById(R.id.my_device_mode));
        // My Device opens its rows for result, so the shadow keeps the intent together with its
        // request.
        ShadowActivity.IntentForResult mode = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(SetModeActivity.class.getName(), mode.intent.getComponent().getClassName());
        assertEquals(2, (int) ((UserWorkState) mode.intent.getSerializableExtra("USER_WORK_STATE")).getMode());
        click(device.findViewById(R.id.my_device_times));
        ShadowActivity.IntentForResult usage = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(UsageActivity.class.getName(), usage.intent.getComponent().getClassName());
        assertEquals(180, usage.intent.getIntExtra("USAGE_TIMES", -1));
        // the head was changed there: the count comes back as UsageActivity returns it
        shadowOf(device).receiveResult(usage.intent, Activity.RESULT_OK, new Intent().putExtra("USAGE_TIMES", 0));
        assertEquals("0 times", state(device, R.id.my_device_times).getText().toString());
        assertEquals(app.getResources().getColor(R.color.textColor), state(device, R.id.my_device_times).getCurrentTextColor());

        // Back returns RESULT_OK with the latest count and the state, with duration 13, for Main
        // to pick up.
        device.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        assertEquals(0, shadowOf(device).getResultIntent().getIntExtra("USAGE_TIMES", -1));
        assertEquals(13, (int) ((UserWorkState) shadowOf(device).getResultIntent()
                .getSerializableExtra("USER_WORK_STATE")).getDuration());
    }

    @Test
    public void unbindForgetsTheBrushKeepsHistoryAndRemindersAndOpensScan() throws Exception {
        sessions(2);
        // An alarm and a mode_gear value, so the test can check that unbinding keeps the alarm and
        // drops the gear key.
        db.saveAlarmInfo(new AlarmInfo(null, "08:00", 1));
        SPUtils.put(app, "mode_gear", "gears");
        startMain();
        MyDeviceActivity device = openMyDevice();

        click(device.findViewById(R.id.btn_delete));
        // Confirms the unbind dialog.
        ok(ShadowDialog.getLatestDialog());

        for (String key : new String[]{"bind_address", "pair_time_mills", "battery_voltage", "firmware_version", "mode_gear"}) {
            assertFalse(key, app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).contains(key));
        }
        // The stored usage change time is compared as a string and must now be later than the
        // pairing time.
        assertTrue(((String) SPUtils.get(app, "usage_change_time", "")).compareTo(ParseData.getTime(PAIR_TIME)) > 0);
        assertNull(db.getState());
        assertNull(db.getManufacturer(Toothbrush.ADDRESS, 2));
        // Brushing history and reminders are kept, while the state and the manufacturer row are
        // gone.
        assertEquals(2, db.getData().size());
        assertEquals(1, db.getAlarmInfo(false).size());
        assertFalse(mainScreen.isConnected());
        assertEquals(ScanActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        assertTrue(device.isFinishing());

        // back on Me, my device now leads to Scan
        main.pause().resume();
        click(mainScreen, R.id.rl_me_my_device);
        assertEquals(ScanActivity.class.getName(), shadowOf(mainScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerFirmwareIsDownloadedSentToTheBrushAndTheBrushRebooted() throws Exception {
        startMain();
        MyDeviceActivity device = openMyDevice();
        // The update check runs in the background, so the test waits for the warning before
        // tapping.
        await(() -> warning(device));

        click(device.findViewById(R.id.my_device_update));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof UpdateDialog);
        ok(ask);
        // After the send, the reboot dialog appears and the brush drops its connection.
        await(() -> ShadowDialog.getLatestDialog() instanceof RebootDialog);
        await(() -> !mainScreen.isConnected());

        // The served file, the saved copy and the bytes the brush received must all be equal.
        byte[] image = Files.readAllBytes(new File("stubs/data/vendor/firmware-files.example/" + FIRMWARE).toPath());
        assertArrayEquals(image, Files.readAllBytes(new File(UpdateConfig.getSDPath("AiBrush/update") + FIRMWARE).toPath()));
        assertArrayEquals(image, brush.firmware.toByteArray());
    }

    @Test
    public void updateRowSaysLatestOrConnectFirst() throws Exception {
        // With this version reported, the update row shows 20180615_V1.3, the same release as
        // FIRMWARE.
        brush.version = new byte[]{0x36, 0x0F, 0x0D};
        startMain();
        MyDeviceActivity latest = openMyDevice();
        assertEquals("20180615_V1.3", state(latest, R.id.my_device_update).getText().toString());
        // Twenty rounds of 25 ms of looper time plus 25 ms of real sleep give the background check
        // half a second to finish before the warning is checked.
        for (int i = 0; i < 20; i++) {
            idleFor(25);
            Thread.sleep(25);
        }
        assertFalse(warning(latest));
        click(latest.findViewById(R.id.my_device_update));
        // With no warning, tapping the row only shows the update_is_latest toast.
        assertEquals(app.getString(R.string.update_is_latest), toast());

        brush.requestDisconnect();
        idle();
        // An older stored version brings the warning back, but while offline a tap asks to connect
        // first and opens no UpdateDialog.
        SPUtils.put(app, "firmware_version", "20170315_V1.2");
        MyDeviceActivity offline = openMyDevice();
        await(() -> warning(offline));
        click(offline.findViewById(R.id.my_device_update));
        assertEquals(app.getString(R.string.set_mode_connect_first), toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void failedDownloadOrBrushFailureTakeTheirPathsAndTheStoredFileIsSentLater() throws Exception {
        startMain();
        MyDeviceActivity device = openMyDevice();
        await(() -> warning(device));

        // With the server closed, the download fails with a toast and its progress dialog is
        // hidden.
        server.close();
        click(device.findViewById(R.id.my_device_update));
        ok(ShadowDialog.getLatestDialog());
        await(() -> app.getString(R.string.update_download_failed).equals(toast()));
        // the progress shown for the download goes with it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server = VendorServer.start();
        // Download succeeds but the brush fails the transfer: OtaFailedDialog appears and the
        // brush holds no firmware bytes.
        brush.failUpdate = true;
        click(device.findViewById(R.id.my_device_update));
        ok(ShadowDialog.getLatestDialog());
        await(() -> ShadowDialog.getLatestDialog() instanceof OtaFailedDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_firmware_failed), ((TextView) failed.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, brush.firmware.size());
        // The failure dialog is left through its btn_setting button before the retry.
        click(failed.findViewById(R.id.btn_setting));

        // the file is there now: the dialog offers to install it, and it goes to the brush
        brush.failUpdate = false;
        click(device.findViewById(R.id.my_device_update));
        // The file saved by the second attempt is offered for install under its version name, with
        // no new download.
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_dialog_install, "20180615_V1.3"),
                ((TextView) install.findViewById(R.id.tv_dialog_tips)).getText().toString());
        ok(install);
        await(() -> ShadowDialog.getLatestDialog() instanceof RebootDialog);
        // After the install, the brush holds exactly as many bytes as the served file.
        assertEquals(new File("stubs/data/vendor/firmware-files.example/" + FIRMWARE).length(), brush.firmware.size());
    }

    @Test
    public void brushHeadUsageFromHomeIsResetAndHomeShowsTheNewCount() throws Exception {
        sessions(90);
        startMain();
        clickTile(mainScreen, 2);
        UsageActivity usage = follow(mainScreen, UsageActivity.class);

        TextView count = usage.findViewById(R.id.tv_usage);
        // With 90 sessions, the count reads 90 and the arc's private progress field, read through
        // field(), is 50.
        assertEquals("90", count.getText().toString());
        assertEquals(50, field(usage.findViewById(R.id.arc_progress_bar), "progress"));

        // Resetting after confirmation sets the count and progress to 0 and moves
        // usage_change_time, so the database counts no usage since then.
        click(usage.findViewById(R.id.btn_pre));
        ok(ShadowDialog.getLatestDialog());
        assertEquals("0", count.getText().toString());
        assertEquals(0, field(usage.findViewById(R.id.arc_progress_bar), "progress"));
        assertEquals(0, db.getUsage((String) SPUtils.get(app, "usage_change_time", "")));

        assertVendorBrowser(usage, R.id.btn_next);

        usage.onBackPressed();
        // The result is handed back to Main by hand, and Home's usage tile then reads "0 times".
        shadowOf(mainScreen).receiveResult(usage.getIntent(), shadowOf(usage).getResultCode(), shadowOf(usage).getResultIntent());
        idle();
        assertEquals("0 times", tileState(mainScreen, 2).getText().toString());
    }
}
