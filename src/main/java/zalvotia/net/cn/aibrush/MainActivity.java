/*
 * Hosts the app's four main pages in a ViewPager kept in step with a bottom navigation bar, and
 * relays between those fragments and the bound toothbrush service. Fragments reach the device
 * through the BaseFragment.OnFragMainListener methods here, and the device commands are forwarded
 * to toothbrushBinder only while a device is connected. Device callbacks arrive through superclass
 * overrides and are passed on to the home fragment via OnMainHomeListener, and most of them are
 * dropped while the activity is paused. Pressing the home key starts a countdown that disconnects
 * the device when it runs out, and resuming the activity cancels it. App updates go through the
 * update library: version check, choice dialog, download with a progress dialog, then install.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.CheckPermissionsActivity;
import zalvotia.net.cn.aibrush.dialog.QueryDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.fragment.HistoryFragment;
import zalvotia.net.cn.aibrush.fragment.HomeFragment;
import zalvotia.net.cn.aibrush.fragment.MeFragment;
import zalvotia.net.cn.aibrush.fragment.ShopFragment;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.updatelibrary.bean.UpdateBean;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the fragment-facing device API, the update library's listener, the update
 * dialog's choice callback and the countdown listener.
 */
public class MainActivity extends CheckPermissionsActivity implements BaseFragment.OnFragMainListener, OnUpdateListener, UpdateDialog.DoUpdateListener, MyCountTimer.OnCountChangeListener {

    private static final String TAG = "MainActivity";
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.main_view_page)
    ViewPager mainViewPage;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private MeFragment meFragment;

    /**
     * Set when a HistoryFragment attaches, and called when the toolbar share item is tapped.
     */
    private OnShareListener onShareListener;
    private List<Fragment> fragmentList;
    /**
     * Progress dialog for an update download. It is created lazily and nulled on hide, so the next
     * download builds a new one.
     */
    private SyncDialog updateDialog;

    /**
     * Captured in onCreateOptionsMenu and null until then, so itemChanged checks it before
     * toggling item 0, the share action.
     */
    private Menu menu;

    /**
     * Loaded from preferences once the service binds, defaulting to 0, and sent with every pair
     * request.
     */
    private Long pairTimeMills;
    /**
     * True between onPause and onResume. pair() and most device relays return early while it is
     * set.
     */
    private boolean isPause = false;
    private OnMainHomeListener onMainHomeListener;
    private OnMainMeListener onMainMeListener;
    /**
     * Version name reported by the update check. An empty value means the installed app is latest;
     * otherwise it feeds the update dialog and the download file name.
     */
    private String serverVerName;
    private QueryDialog queryDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole activity
     * lifetime.
     */
    private HomeWatcherReceiver homeWatcherReceiver = new HomeWatcherReceiver();
    /**
     * Disconnect countdown. The home key starts it, and it is cancelled and discarded on resume
     * and on destroy.
     */
    private MyCountTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeReceiver();
        // The fragment list must exist before initViews installs the pager adapter, which reads
        // from it.
        initFragments();
        initViews();
        setEvents();
    }

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, filter);
    }

    private void startTimer() {
        // Reuses an existing timer and calls start on it rather than creating a second one; the
        // length comes from MyCountTimer.DISCONNECT_COUNT.
        if (timer == null) {
            timer = new MyCountTimer(MyCountTimer.DISCONNECT_COUNT, this);
        }
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling it makes the next startTimer build a fresh timer.
            timer = null;
        }
    }

    @Override
    public void onCountChanged(int count) {
        L.e(TAG, "count = " + count);
    }

    @Override
    public void onFinish() {
        // When the countdown runs out, the device is disconnected only if it is still connected.
        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeWatcherReceiver);
        // Cancelling here stops the countdown from calling disconnect after the activity is
        // destroyed.
        cancelTimer();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments are matched by type, not against the instances from initFragments, so
        // fragments recreated by the FragmentManager are wired up too. getPermissions runs for
        // every attached fragment.
        super.onAttachFragment(fragment);
        if (fragment instanceof HomeFragment) {
            onMainHomeListener = (HomeFragment) fragment;
        }
        if (fragment instanceof MeFragment) {
            onMainMeListener = (MeFragment) fragment;
            checkUpdate();
        }
        if (fragment instanceof HistoryFragment) {
            onShareListener = (HistoryFragment) fragment;
        }
        getPermissions();
    }

    private void initData() {
        // Stored as a Long preference. When no pairing time has been saved, 0 is used.
        pairTimeMills = (Long) SPUtils.get(this, "pair_time_mills", 0l);
    }

    private void initFragments() {
        fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        historyFragment = new HistoryFragment();
        meFragment = new MeFragment();
        // List order is page order: 0 home, 1 history, 2 shop, 3 me. It must match the cases in
        // itemChanged and the order of the navigation menu items.
        fragmentList.add(homeFragment);
        fragmentList.add(historyFragment);
        fragmentList.add(new ShopFragment());
        fragmentList.add(meFragment);
    }

    private void initViews() {
        setContentViewBase(R.layout.activity_main);
        ButterKnife.bind(this);
        setTitle();
        mainViewPage.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 4 keeps every page alive off screen, so the fragments and
        // their listeners are not torn down while swiping.
        mainViewPage.setOffscreenPageLimit(4);
        removeShiftMode(navigation);
    }

    private void setEvents() {
        // These two listeners keep the bar and the pager in step. A tap that moves the pager also
        // fires onPageSelected, so itemChanged can run twice; it only sets visibility and the
        // title, so repeating it gives the same result.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The menu item's order is used as the page index.
                mainViewPage.setCurrentItem(item.getOrder());
                itemChanged(item.getOrder());
                return true;
            }
        });

        mainViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                navigation.getMenu().getItem(position).setChecked(true);
                itemChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void itemChanged(int position) {
        // Shows the share action only on page 1 and sets the toolbar title for each page. The
        // first page uses setTitle instead of a string resource, and unknown positions change
        // nothing.
        switch (position) {
            case 0:
                if (menu != null) {
                    menu.getItem(0).setVisible(false);
                }
                setTitle();
                break;
            case 1:
                if (menu != null) {
                    menu.getItem(0).setVisible(true);
                }
                setActivityTitle(R.string.nav_record);
                break;
            case 2:
                if (menu != null) {
                    menu.getItem(0).setVisible(false);
                }
                setActivityTitle(R.string.nav_discover);
                break;
            case 3:
                if (menu != null) {
                    menu.getItem(0).setVisible(false);
                }
                setActivityTitle(R.string.nav_me);
                break;
            default:
                break;
        }
    }

    // Turns off the bottom navigation's shifting animation via reflection.
    @SuppressLint("RestrictedApi")
    private void removeShiftMode(BottomNavigationView view) {
        // The first child of the navigation view is cast to BottomNavigationMenuView. If the
        // private field is missing, the exception is thrown before the loop, so only an error is
        // logged and every item keeps shifting.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            // Each item has shifting turned off, then its checked state is set again from its menu
            // data so the item redraws in the new mode.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            L.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            L.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }

    private void setTitle() {
        setActivityTitle(TextUtils.isEmpty("") ? getString(R.string.app_name) : "");
    }

    @Override
    protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
        super.onServiceBinded(binder);
        // Preferences are read only after the binder arrives, so pairTimeMills stays null until
        // the service binds.
        L.e("MainActivity", "onServiceBound isConnected = " + isDeviceConnected());
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.e("MainActivity", "onNewIntent isConnected = " + isDeviceConnected());
        // When the activity is brought back with IS_NEED_SYNC set to true, it jumps to the home
        // page without animation, resets the title and asks the home fragment to sync.
        if (intent != null && intent.hasExtra("IS_NEED_SYNC") && intent.getBooleanExtra("IS_NEED_SYNC", false)) {
            mainViewPage.setCurrentItem(0, false);
            setTitle();
            if (onMainHomeListener != null) {
                onMainHomeListener.syncData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a USAGE_TIMES extra is handled. Because -1 is the missing-value
        // default, a result that carries -1 is ignored as well.
        if (requestCode == 1 && data != null && data.hasExtra("USAGE_TIMES")) {
            int usageTimes = data.getIntExtra("USAGE_TIMES", -1);
            if (usageTimes != -1 && onMainHomeListener != null) {
                onMainHomeListener.onUsageTimesChanged(usageTimes);
            }
        }
    }

    protected void setActivityTitle(@StringRes int res) {
        // Both overloads pass false as the second argument to the superclass setter.
        super.setActivityTitle(res, false);
    }

    protected void setActivityTitle(String title) {
        super.setActivityTitle(title, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.menu = menu;
        // Hidden at creation because the pager starts on page 0, where the share action is not
        // shown.
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            if (onShareListener != null) {
                onShareListener.onShare();
            }
        }
        // Returns true for every item, so all selections count as handled.
        return true;
    }

    @Override
    public boolean isBleEnable() {
        return isBLEEnabled();
    }

    @Override
    public void showBleDialog() {
        showBLEDialog();
    }

    @Override
    public boolean isConnected() {
        return isDeviceConnected();
    }

    @Override
    public void openAct() {
        openActivity(ScanActivity.class, false);
    }

    @Override
    public void connect(String mac) {
        startConnectService(mac);
    }

    @Override
    public void pair() {
        // Skipped while paused. Otherwise it sends the pairing time loaded when the service bound.
        if (isPause) {
            return;
        }
        if (isDeviceConnected()) {
            toothbrushBinder.requestPair(pairTimeMills);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Coming back to the foreground cancels any home-key countdown, so the device stays
        // connected.
        cancelTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void queryBattery() {
        // This and the following device commands do nothing when no device is connected, so
        // fragments can call them without checking first.
        if (isDeviceConnected()) {
            toothbrushBinder.queryBatteryState();
        }
    }

    @Override
    public void operateHistory(byte type) {
        if (isDeviceConnected()) {
            toothbrushBinder.operateHistory(type);
        }
    }

    @Override
    public void setWorkState(WorkState workState) {

        if (isDeviceConnected()) {
            toothbrushBinder.setWorkParam(workState);
        }
    }

    @Override
    public void syncTime() {
        if (isDeviceConnected()) {
            toothbrushBinder.setTime();
        }
    }

    @Override
    public void queryWorkState() {
        if (isDeviceConnected()) {
            toothbrushBinder.queryWorkState();
        }
    }

    private void showQueryDialog() {
        if (queryDialog == null) {
            queryDialog = new QueryDialog(this);
        }
        queryDialog.show();
    }

    private void hideQueryDialog() {
        // Dismisses the dialog only if it is showing, then discards it so showQueryDialog makes a
        // new one. A dialog that exists but is not showing is kept.
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
            queryDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Disconnects before the default back handling runs.
        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }
        super.onBackPressed();
    }


    public interface OnShareListener {
        void onShare();
    }

    /**
     * HomeFragment receives the device data this activity relays through these methods.
     */
    public interface OnMainHomeListener {
        void getBatteryState(BatteryState batteryState);

        void getWorkState(WorkState workState);

        void getAuthState(byte authState);

        void getWorkData(WorkData workData);

        void getHistoryData(HistoryData historyData);

        void getHistoryCount(int historyCount);

        void getResultState(int commandType, byte state);

        void onBleStateChanged(int bleState);

        void syncData();

        void onUsageTimesChanged(int usageTimes);

        void onResultChange(int commandType, String errorResult);

        void onConnectStateChanged(int connectState);
    }

    public interface OnMainMeListener {
        void isLatest(boolean isLatest);
    }


    @Override
    public void update() {
        // Passes the installed and server version names, plus the save location AiBrush/update
        // with name AiBrush and type .apk, to the update library. Results come back through this
        // activity's OnUpdateListener methods.
        new UpdateBean.UpdateBuilder()
                .setContext(this)
                .setLocalVerName(AppUtils.getVersionName(this))
                .setServerVerName(serverVerName)
                .setFilePath("AiBrush/update")
                .setSaveName("AiBrush")
                .setFileType(".apk")
                .setUpdateListener(this)
                .build()
                .startUpdate();
    }

    private void checkUpdate() {
    }

    @Override
    public void isLatest(String serverVerName) {
        // An empty server version name is reported to the me page as latest.
        this.serverVerName = serverVerName;
        if (onMainMeListener != null) {
            onMainMeListener.isLatest(TextUtils.isEmpty(serverVerName));
        }
    }

    @Override
    public void startUpdate(int type) {
        // The user's choice in this dialog comes back through doUpdate(int).
        new UpdateDialog(this, serverVerName, type, this).show();
    }

    private void showUpdateDialog() {
        // Created lazily and reused until hideUpdateDialog nulls it.
        if (updateDialog == null) {
            updateDialog = new SyncDialog(this, R.string.update_downloading);
        }
        updateDialog.show();
    }

    private void hideUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Forwards download progress from the download started in doUpdate(int) to the progress
        // dialog.
        updateDialog.setProgress(progress);
    }

    @Override
    public void isDownloadSuccess(String file) {
        // The progress dialog closes either way. An empty path means the download failed;
        // otherwise the file is installed through doUpdate(String).
        hideUpdateDialog();
        if (TextUtils.isEmpty(file)) {
            t.showShort(R.string.update_download_failed);
        } else {
            doUpdate(file);
        }
    }

    @Override
    public void doUpdate(int type) {
        // Type 0 installs the APK already saved at AiBrush/update/AiBrush.apk on the SD path. Type
        // 1 downloads the APK named after serverVerName into that folder and shows progress; for
        // example, "1.2" fetches AiBrush1.2.apk. Any other type does nothing.
        switch (type) {
            case 0:
                doUpdate(UpdateConfig.getSDPath("AiBrush/update") + "AiBrush.apk");
                break;
            case 1:
                new UpdateBean.UpdateBuilder()
                        .setUpdateUrl("https://downloads.example/app/AiBrush/app/AiBrush" + serverVerName + ".apk")
                        .setFilePath("AiBrush/update")
                        .setSaveName("AiBrush")
                        .setFileType(".apk")
                        .setUpdateListener(this)
                        .build().downloadFile();
                showUpdateDialog();
                break;
            default:
                break;
        }
    }

    private void doUpdate(String filePath) {
        // Overload taking a file path: it only installs the given file, while doUpdate(int)
        // chooses between installing and downloading.
        new UpdateBean.UpdateBuilder()
                .setContext(this)
                .setFilePath(filePath)
                .build().doUpdate();
    }

    @Override
    public void onStateChanged(String mac, int state) {
        // The superclass always sees the state change. While paused, the home fragment is not told
        // and the dialog is left as it is. A disconnect closes the dialog opened for TO_AUTH.
        super.onStateChanged(mac, state);
        if (isPause) {
            return;
        }
        L.e(TAG, "connectStateChanged state = " + state);
        if (onMainHomeListener != null) {
            onMainHomeListener.onConnectStateChanged(state);
        }
        if (state == ToothbrushService.STATE_DISCONNECTED) {
            hideQueryDialog();
        }
    }

    @Override
    protected void onRequestBleCanceled() {
        if (onMainHomeListener != null) {
            // The home fragment gets STATE_OFF, the same value it would receive if the adapter
            // were really turned off.
            onMainHomeListener.onBleStateChanged(BluetoothAdapter.STATE_OFF);
        }
    }

    @Override
    protected void onBleStateChanged(int state) {
        super.onBleStateChanged(state);
        if (onMainHomeListener != null) {
            onMainHomeListener.onBleStateChanged(state);
        }
    }


    @Override
    public void getAuthState(byte state) {
        if (isPause) {
            return;
        }
        // USER_AUTH closes the query dialog and TO_AUTH opens it. Any other state is only passed
        // to the home fragment.
        switch (state) {
            case USER_AUTH:
                hideQueryDialog();
                break;
            case TO_AUTH:
                showQueryDialog();
                break;
            default:
                break;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getAuthState(state);
        }
    }

    @Override
    public void getWorkData(WorkData workData) {
        // This relay does not check isPause. While the inherited isPreTry flag is set, the next
        // work data is dropped and the flag is cleared, so only later readings reach the home
        // fragment.
        super.getWorkData(workData);
        L.e(TAG, "isPreTry: " + isPreTry);
        if (isPreTry) {
            isPreTry = false;
            return;
        }
        L.e(TAG, "getWorkData: " + workData.toString());
        if (onMainHomeListener != null) {
            onMainHomeListener.getWorkData(workData);
        }
    }

    @Override
    public void getHistoryData(HistoryData historyData) {
        // This and the relays below drop device data while paused, so the home fragment misses any
        // updates that arrive in the background.
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getHistoryData(historyData);
        }
    }

    @Override
    public void getHistoryCount(int count) {
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getHistoryCount(count);
        }
    }

    @Override
    public void getBatteryState(BatteryState batteryState) {
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getBatteryState(batteryState);
        }
    }

    @Override
    public void getWorkState(WorkState workState) {
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getWorkState(workState);
        }
    }

    @Override
    public void getResultState(int commandType, byte errorCode) {
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.getResultState(commandType, errorCode);
        }
    }

    @Override
    public void onResultChange(int resultType, String resultText) {
        if (isPause) {
            return;
        }
        if (onMainHomeListener != null) {
            onMainHomeListener.onResultChange(resultType, resultText);
        }
    }

    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from fragmentList, so the pager has exactly the four list
            // entries.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    // Starts the disconnect countdown when the home key is pressed.
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i(TAG, "intentAction =" + action);
            // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra. Only the homekey reason starts
            // the countdown; other reasons leave the connection alone.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                L.i(TAG, "reason =" + reason);
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    startTimer();
                }
            }
        }
    }
}
