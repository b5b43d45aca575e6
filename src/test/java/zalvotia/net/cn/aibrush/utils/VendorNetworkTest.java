/*
 * Drives ManufacturerUtils, FirmWareUtil, UpdateBean and DiscoveryUtils against a VendorServer
 * started before each test. Each job is asynchronous, so every test starts it and then polls with
 * await until a database flag, a listener list or a field changes. Error paths are reached by
 * closing the server before a request. Where a later request is needed, the server is started
 * again. Listener results are collected in lists or small recorder classes so that their order and
 * count can be asserted.
 */
package zalvotia.net.cn.aibrush.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import zalvotia.net.cn.aibrush.JobsTestBase;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.entity.DiscoveryContent;
import zalvotia.net.cn.aibrush.entity.FirmWareInfo;
import zalvotia.net.cn.host.VendorServer;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;
import zalvotia.net.cn.updatelibrary.bean.UpdateBean;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

/**
 * The network jobs against the vendor server stand-in: maker info (J3), firmware check and
 * download (J15), the discover list (J21), and their error paths.
 */
public class VendorNetworkTest extends JobsTestBase {

    /**
     * The address, together with language id 2, is the key under which the maker info row is read
     * back.
     */
    private static final String ADDRESS = "11:22:33:44:55:66";

    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; tests that close it put it back with VendorServer.start
        // when they need it again.
        server = VendorServer.start();
        db = DBHelper.getInstance(InitApplication.getInstance());
    }

    /** As ScanActivity.onItemClick makes it for a tapped brush. */
    private static ManufacturerInfo brush(String company, String device) {
        // isUpdate starts false, so the tests can wait for it to turn true once the maker info has
        // been stored.
        ManufacturerInfo info = new ManufacturerInfo();
        info.setAddress(ADDRESS);
        info.setManufacturerId(company);
        info.setModelId(device);
        info.setIsUpdate(false);
        info.setLanguageId(2);
        return info;
    }

    /** ... and stores it before asking for its maker info. */
    private ManufacturerInfo storedBrush() {
        ManufacturerInfo info = brush("17", "1");
        // The id returned by addManufacturer is kept on the info passed to the request.
        info.setId(db.addManufacturer(info));
        return info;
    }

    @Test
    public void makerInfoIsStoredFromTheServersAnswer() throws Exception {
        ManufacturerUtils.getManufacturerInfo(storedBrush());

        // Polls until the answer has been written and the row is flagged as updated.
        await(() -> db.getManufacturer(ADDRESS, 2).getIsUpdate());
        ManufacturerInfo stored = db.getManufacturer(ADDRESS, 2);
        assertEquals("Sonic electric toothbrush", stored.getProductName());
        assertEquals("http://brush-vendor.example", stored.getBuyUrl());
        assertEquals("http://resource.vendor.example/app/17/1_start_page.png", stored.getStartPageUrl());
        assertEquals("http://resource.vendor.example/app/17/1_auth_img.png", stored.getAuthImgUrl());
    }

    @Test
    public void makerInfoRequestWithoutServerStoresNothingAndAllowsTheNextOne() throws Exception {
        server.close();
        ManufacturerInfo info = storedBrush();
        ManufacturerUtils.getManufacturerInfo(info);
        // the error listener clears the guard against repeated requests, so the next one goes out
        await(() -> !(boolean) field(ManufacturerUtils.class, null, "isRequest"));
        // A failed request leaves the row's update flag false.
        assertFalse(db.getManufacturer(ADDRESS, 2).getIsUpdate());

        server = VendorServer.start();
        ManufacturerUtils.getManufacturerInfo(info);
        await(() -> db.getManufacturer(ADDRESS, 2).getIsUpdate());
    }

    /** Records what UpdateBean reports. */
    private static class Updates implements OnUpdateListener {
        final List<Integer> types = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        /**
         * Set on every result report; on a failed download path stays null, so done alone doesn't
         * mean success.
         */
        boolean done;
        String path;

        public void isLatest(String serverVerName) {
        }

        public void startUpdate(int type) {
            types.add(type);
        }

        public void onDownloadProgress(int percent) {
            progress.add(percent);
        }

        public void isDownloadSuccess(String absPath) {
            path = absPath;
            done = true;
        }
    }

    private static UpdateBean firmwareUpdate(String updateUrl, String serverVerName, Updates updates) {
        // The save name is the last URL segment without ".img": "a/b/x.img" gives "x", and
        // setFileType puts the extension back when the file is named.
        String[] split = updateUrl.split("/");
        return new UpdateBean.UpdateBuilder()
                .setContext(InitApplication.getInstance())
                .setUpdateUrl(updateUrl)
                .setServerVerName(serverVerName)
                .setFilePath("AiBrush/update")
                .setSaveName(split[split.length - 1].replace(".img", ""))
                .setFileType(".img")
                .setUpdateListener(updates)
                .build();
    }

    @Test
    public void firmwareCheckComparesWithTheStoredVersionAndDownloadWritesTheFile() throws Exception {
        // Single-element arrays hold the callback's result, because a lambda can only capture
        // effectively final locals.
        final FirmWareInfo.FirmWareBean[] answer = new FirmWareInfo.FirmWareBean[1];
        final boolean[] answered = new boolean[1];
        FirmWareUtil.getFirmWareInfo(brush("17", "1"), data -> {
            answer[0] = data;
            answered[0] = true;
        });
        await(() -> answered[0]);

        // as MyDeviceActivity.onGetFirmWareInfo
        FirmWareInfo.FirmWareBean bean = answer[0];
        // The server version is built as date_version, the same form as the local version strings
        // passed to compareVersion.
        String serverVerName = bean.getDid_date() + "_" + bean.getDid_version();
        String name = bean.getCompany() + "_" + bean.getDevice() + "_toothbrush_" + serverVerName + ".img";
        assertEquals("17_1_toothbrush_20180615_V1.3.img", name);
        assertTrue("newer available", ParseData.compareVersion(name, "20180101_V1.2", "17_1"));
        assertFalse("latest", ParseData.compareVersion(name, "20180615_V1.3", "17_1"));

        // as MyDeviceActivity.startUpdate, then doUpdate(1)
        Updates updates = new Updates();
        UpdateBean update = firmwareUpdate(bean.getFirmware(), serverVerName, updates);
        // The first startUpdate finds no stored file and reports type 1. The download then has to
        // be started separately with downloadFile.
        update.startUpdate();
        update.downloadFile();
        await(() -> updates.done);

        // The expected location is the SD path plus the save name and ".img", the same name built
        // from the server data above.
        File file = new File(UpdateConfig.getSDPath("AiBrush/update") + "17_1_toothbrush_20180615_V1.3.img");
        assertEquals(file.getAbsolutePath(), updates.path);
        // The written file must match byte for byte the one under the stubs data directory that
        // the server sends.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/vendor/firmware-files.example/" + name).toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals(100, (int) updates.progress.get(updates.progress.size() - 1));
        // a stored file of the server's version is flashed without downloading again
        update.startUpdate();
        // After the download, the same call reports 0 because a file for the server's version is
        // already stored, so the list is 1 then 0.
        assertEquals(List.of(1, 0), updates.types);
    }

    @Test
    public void failedFirmwareCheckOrDownloadTakesTheErrorPath() throws Exception {
        final List<FirmWareInfo.FirmWareBean> answers = new ArrayList<>();
        // Every reply is appended, null included, so the list size counts the calls.
        FirmWareUtil.OnGetFirmWareInfoListener listener = answers::add;
        // Device "9" has no firmware on the server, so the listener gets null instead of a bean.
        FirmWareUtil.getFirmWareInfo(brush("17", "9"), listener);
        await(() -> answers.size() == 1);
        assertNull("no firmware for this device", answers.get(0));

        Updates updates = new Updates();
        // A file the server doesn't have still ends with a result report, but with a null path and
        // no file left on disk.
        firmwareUpdate("https://firmware-files.example/17_1_toothbrush_20990101_V9.9.img", "20990101_V9.9", updates)
                .downloadFile();
        await(() -> updates.done);
        assertNull(updates.path);
        assertFalse(new File(UpdateConfig.getSDPath("AiBrush/update") + "17_1_toothbrush_20990101_V9.9.img").exists());

        server.close();
        // With the server closed, the same check for a known device also reports null.
        FirmWareUtil.getFirmWareInfo(brush("17", "1"), listener);
        await(() -> answers.size() == 2);
        assertNull("no server", answers.get(1));
    }

    @Test
    public void apkIsInstalledThroughTheFileProvider() {
        // as MainActivity.doUpdate(0)
        String path = UpdateConfig.getSDPath("AiBrush/update") + "AiBrush.apk";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // doUpdate on an apk path should start an install activity rather than flash a device.
        new UpdateBean.UpdateBuilder().setContext(activity).setFilePath(path).build().doUpdate();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The content URI comes from the FileProvider authority, with the external storage path
        // mapped under its "external" root.
        assertEquals(Uri.parse("content://zalvotia.net.cn.aibrush.fileProvider/external/AiBrush/update/AiBrush.apk"),
                intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    /** Records what DiscoveryUtils reports. */
    private static class Discoveries implements DiscoveryUtils.OnDiscoveryListener {
        final List<String> events = new ArrayList<>();

        public void onSuccess(List<DiscoveryContent> contents, boolean isPullDown) {
            StringBuilder ids = new StringBuilder();
            for (DiscoveryContent content : contents) {
                ids.append(content.getId()).append(' ');
            }
            // trim drops the trailing space; an empty list leaves just "success" and the pull-down
            // flag.
            events.add(("success " + isPullDown + " " + ids).trim());
        }

        public void onFailed(boolean isPullDown) {
            events.add("failed " + isPullDown);
        }

        public void noMoreData(boolean isPullDown, int startId) {
            events.add("no more " + isPullDown + " " + startId);
        }
    }

    @Test
    public void discoverListPagesByStartId() throws Exception {
        Discoveries listener = new Discoveries();
        // A pull-down from start id 0 returns the five highest ids, newest first.
        DiscoveryUtils.getDiscoverInfo(listener, true, 0);
        await(() -> listener.events.size() == 1);
        assertEquals("success true 7 6 5 4 3", listener.events.get(0));

        // Loading more from 3 returns the two older items and then reports no more data with the
        // same start id, so two events arrive.
        DiscoveryUtils.getDiscoverInfo(listener, false, 3);
        await(() -> listener.events.size() == 3);
        assertEquals(List.of("success false 2 1", "no more false 3"), listener.events.subList(1, 3));

        // Pulling down from 7, the newest id, gives an empty success followed by a no-more report.
        DiscoveryUtils.getDiscoverInfo(listener, true, 7);
        await(() -> listener.events.size() == 5);
        assertEquals(List.of("success true", "no more true 7"), listener.events.subList(3, 5));
    }

    @Test
    public void discoverListWithoutServerFails() throws Exception {
        server.close();
        Discoveries listener = new Discoveries();
        DiscoveryUtils.getDiscoverInfo(listener, false, 0);
        await(() -> listener.events.size() == 1);
        // Without a server, the failure carries the request's pull-down flag.
        assertEquals("failed false", listener.events.get(0));
    }
}
