/*
 * Home screen that shows the latest brushing score as animated rings and a four-cell settings grid
 * (duration, mode, usage count, battery), and runs a multi-step sync with the connected brush
 * through the listener. The sync is a chain of callbacks: syncHistory asks for the work state or
 * the history, getWorkState starts the history query, getHistoryCount and getHistoryData store
 * each record and then delete the history on the brush, the history result triggers a battery
 * query, getBatteryState triggers a time sync, the time result sends the work state, and a
 * successful parameter result closes the dialog and refreshes the score. The isSyncHistory flag
 * decides whether the battery, work-state and parameter callbacks continue that chain or act as
 * ordinary updates. The SparseArray given to the grid adapter is shared state: its keys 0 to 3
 * match the grid positions, and each change to it is followed by notifyDataSetChanged.
 */
package zalvotia.net.cn.aibrush.fragment;

import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.ResultScoreActivity;
import zalvotia.net.cn.aibrush.SetModeActivity;
import zalvotia.net.cn.aibrush.UsageActivity;
import zalvotia.net.cn.aibrush.adapter.GvSettingAdapter;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.entity.WorkDataAddedMsgEvent;
import zalvotia.net.cn.aibrush.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.aibrush.views.SetDurationPop;
import zalvotia.net.cn.ringprogress.RingProgressBar;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.androidadvance.topsnackbar.TSnackbar;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:主页界面
 */
public class HomeFragment extends BaseFragment implements SetDurationPop.OnValueChangeListener,
        MainActivity
                .OnMainHomeListener {
    private static final String TAG = "HomeFragment";
    @BindView(R.id.gv_setting)
    MyGridView gvSetting;
    private Unbinder unbinder;
    @BindView(R.id.donut_progress)
    DonutProgress donutProgress;
    @BindView(R.id.ring_progress_time)
    RingProgressBar ringProgressTime;
    @BindView(R.id.ring_progress_evenness)
    RingProgressBar ringProgressEvenness;
    @BindView(R.id.ring_progress_range)
    RingProgressBar ringProgressRange;
    /**
     * Indexed by Config.getResultTipsLevel(totalScore) when the total-score animation ends.
     */
    @BindArray(R.array.arr_result_tips)
    String[] resultTips;
    private GvSettingAdapter adapter;
    /**
     * Grid cell values keyed by position: 0 duration, 1 mode, 2 usage count, 3 BatteryState. This
     * class stores null in a cell that has no data.
     */
    private SparseArray array;
    private SyncDialog syncDialog;
    /**
     * 同步进度的总步数
     */
    private int count = 3;
    /**
     * 历史数据总条数
     */
    private int historyCount = 0;
    /**
     * 是否正在同步历史数据
     */
    private boolean isSyncHistory = false;
    /**
     * 是否正在充电
     */
    private static boolean isCharging;
    /**
     * 是否电池满了
     */
    private static boolean isFull;
    /**
     * Duration in its 1-based form; onValueChange adds 1 to the picker's 0-based index, and
     * updateDuration writes the value into the work state.
     */
    private int durationValue;
    /**
     * Usage count since the saved "usage_change_time", shown in cell 2; it is raised by the
     * EventBus event and replaced by onUsageTimesChanged.
     */
    private int usageTimes;

    /**
     * Latest stored record shown in the rings and opened by onClick; refreshScore only reanimates
     * when this differs from the newest database record.
     */
    private UserWorkData userWorkData;
    private View view;

    @OnClick(R.id.rl_result)
    void onClick() {
        // With no record yet, a short message appears instead of the result screen.
        if (userWorkData != null) {
            openActivity(ResultScoreActivity.class, userWorkData);
        } else {
            t.showShort(R.string.home_no_record);
        }
    }

    /**
     * Unbinding sets the bound views to null, which is why each animator callback checks its view
     * for null. The static charge flags are reset here so that a later instance does not start
     * with old charging state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        isCharging = false;
        isFull = false;
    }

    /**
     * Receives the picker's 0-based index, so 2 becomes duration 3. When connected, the value is
     * only sent to the brush, and local state changes later in getResultState on RESULT_SET_PARAM
     * success. When not connected, it is applied and saved at once.
     */
    @Override
    public void onValueChange(int value) {
        durationValue = value + 1;
        if (listener.isConnected()) {
            WorkState workState = Config.userWorkState2WorkState(userWorkState);
            workState.setDuration((byte) durationValue);
            listener.setWorkState(workState);
        } else {
            updateDuration();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated without a parent. Binding must happen before initViews, which uses gvSetting,
        // and the EventBus registration pairs with the unregister in onDestroyView.
        view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Reloads state, grid and score each time the fragment returns; showTips may then start a
     * connection.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.e(TAG, "onResume");
        initData();
        setData();
        showTips();
    }

    /**
     * Local data is always reloaded, but the history sync only starts when connected, because each
     * of its steps sends a brush command.
     */
    @Override
    public void syncData() {
        initData();
        setData();
        if (listener != null && listener.isConnected()) {
            syncHistory();
        }
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * The sync starts once pairing reports user auth or an existing authorization; other states
     * are ignored.
     */
    @Override
    public void getAuthState(byte state) {

        if (state == BaseActivity.USER_AUTH || state == BaseActivity.AUTHORIZED) {
            // 同步历史数据
            syncHistory();
        }
    }

    /**
     * Live session data. Sessions shorter than MIN_BRUSH_TIME are dropped; otherwise the session
     * is stored and the newest record is read back, so the rings show what the database holds.
     */
    @Override
    public void getWorkData(WorkData workData) {
        if (workData.getWorkTime() < Config.MIN_BRUSH_TIME) {
            return;
        }
        dbHelper.addData(Config.convertData(address, workData));
        userWorkData = dbHelper.getLatestData();
        setScore();
    }

    @Override
    public void getHistoryData(HistoryData historyData) {
        // Progress is (id + 1) * 100 / count; with 3 records count is 7, so ids 0, 1 and 2 give
        // 14, 28 and 42.
        setProgress((historyData.getId() + 1) * 100 / count);
        UserWorkData userWorkData = Config.convertData(address, historyData.getWorkData());

        dbHelper.addData(userWorkData);
        // Ids are expected to start at 0, so id + 1 equal to historyCount marks the last record.
        // The flag is set again and a delete is sent, and its result comes back as RESULT_HISTORY.
        if ((historyData.getId() + 1) == historyCount) {
            // 同步完毕
            isSyncHistory = true;
            if (listener != null) {
                listener.operateHistory(ToothbrushBleConfig.DELETE_HISTORY);
            }
        }
    }

    /**
     * count becomes records + 4. With no records, progress goes to 1 * 100 / 4 = 25 and the
     * battery query is sent directly with no delete. Otherwise the flag is cleared, so battery and
     * state callbacks during the record stream do not advance the chain.
     */
    @Override
    public void getHistoryCount(int historyCount) {
        this.historyCount = historyCount;
        count = historyCount + 4;
        if (this.historyCount == 0) {
            setProgress((this.historyCount + 1) * 100 / count);
            // 无历史数据
            if (listener != null) {
                listener.queryBattery();
            }
        } else {
            isSyncHistory = false;
        }
    }

    @Override
    public void getBatteryState(BatteryState state) {
        // Charger state 0x02 is the value setItemsInfo writes for charging; battery state 0x02
        // marks the battery full.
        if (state.getChargerState() == 0x02) {
            setBattery(state);
            isCharging = true;
            if (state.getBatteryState() == 0x02) {
                isFull = true;
            }
        }
        // A 0x01 charger state after cached charging clears both flags and redraws the cell.
        if (isCharging && state.getChargerState() == 0x01) {
            isCharging = false;
            isFull = false;
            setBattery(state);
        }
        // During sync, the maximum electricity and capacity are saved and the time sync is sent,
        // with progress (historyCount + 2) * 100 / count, e.g. 50 with no records.
        if (isSyncHistory) {
            SPUtils.put(getContext(), "max_electricity", state.getMaxElectricity());
            SPUtils.put(getContext(),"battery_capacity", (float)state.getCapacity());
            setBattery(state);
            if (listener != null) {
                listener.syncTime();
                setProgress((historyCount + 2) * 100 / count);
            }
        }
    }

    /**
     * The saved voltage is what setItemsInfo reads back to rebuild cell 3 on the next load; a
     * saved 0 means no battery data.
     */
    private void setBattery(BatteryState batteryState) {
        SPUtils.put(getContext(), "battery_voltage", (float) batteryState.getBattery());
        array.put(3, batteryState);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored outside a sync. During a sync the state is converted, cached and shown, then history
     * is queried; this is the path syncHistory takes when no state was known.
     */
    @Override
    public void getWorkState(WorkState workState) {

        if (isSyncHistory) {
            userWorkState = Config.convertState(address, workState);
            setItemsInfo();
            if (listener != null) {
                listener.operateHistory(ToothbrushBleConfig.QUERY_HISTORY);
            }
        }
    }

    /**
     * Maps each command result to the next sync step. Only SET_SUCCESS, SET_DISABLED and
     * SET_FAILED are handled; any other state does nothing.
     */
    @Override
    public void getResultState(int functionType, byte state) {
        switch (functionType) {
            case ToothbrushService.RESULT_SET_PARAM:
                if (state == BaseActivity.SET_SUCCESS) {
                    // RESULT_SET_PARAM is both the last sync step and the reply to a duration
                    // change from onValueChange; the flag tells the two apart.
                    if (isSyncHistory) {
                        // 同步历史数据
                        setProgress(100);
                        hideSyncDialog();
                        TSnackbarUtils.noActionSnackbar(getContext(), view, R.string.home_sync_success, 0);
                        refreshScore();
                    } else {
                        updateDuration();
                    }
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    if (isSyncHistory) {
                        syncFailed();
                    } else {
                        t.showShort(R.string.home_set_failed);
                    }
                }
                break;
            case ToothbrushService.RESULT_HISTORY:

                // A successful history operation moves the chain on to the battery query.
                if (state == BaseActivity.SET_SUCCESS) {
                    if (listener != null) {
                        listener.queryBattery();
                    }
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    syncFailed();
                }
                break;
            case ToothbrushService.RESULT_SET_TIME:
                // After the clock sync, the cached work state is sent back, with progress
                // (historyCount + 3) * 100 / count, e.g. 75 with no records.
                if (state == BaseActivity.SET_SUCCESS) {
                    if (listener != null) {
                        listener.setWorkState(Config.userWorkState2WorkState(userWorkState));
                        setProgress((historyCount + 3) * 100 / count);
                    }
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    syncFailed();
                }
                break;
        }
    }

    @Override
    public void onResultChange(int resultCode, String result) {

    }

    /**
     * "usage_change_time" defaults to empty when it was never saved, and the database count is
     * taken for that value. The grid and score are then rebuilt.
     */
    protected void setData() {
        String lastChange = (String) SPUtils.get(getContext(), "usage_change_time", "");
        usageTimes = dbHelper.getUsage(lastChange);
        setItemsInfo();
        refreshScore();
    }

    /**
     * Checks run in this order: Bluetooth off, then no bound address, then already connected;
     * otherwise it connects to the saved address.
     */
    private void showTips() {
        if (listener != null) {
            if (listener.isBleEnable()) {
                if (TextUtils.isEmpty(address)) {
                    TSnackbarUtils.notBind(getActivity(), view, listener);
                } else if (listener.isConnected()) {
                    TSnackbarUtils.noActionSnackbar(getContext(), view, R.string.home_connected, 0);
                } else {
                    listener.connect(address);
                }
            } else {
                TSnackbarUtils.bleDisable(getActivity(), view, listener);
            }
        }
    }

    /**
     * The adapter is given the array itself, so later put calls followed by notifyDataSetChanged
     * update the grid.
     */
    private void initViews() {
        array = new SparseArray<>();
        adapter = new GvSettingAdapter(getActivity(), array, gvSetting);
        gvSetting.setAdapter(adapter);

    }

    @OnItemClick(R.id.gv_setting)
    void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Without a bound address no cell opens anything.
        if (TextUtils.isEmpty(address)) {
            L.e(HomeFragment.TAG, "isConnect: " + listener.isConnected());
            t.showShort(R.string.home_bind_first);
            return;
        }
        // Positions match the array keys. Position 0 passes duration - 1 because the picker is
        // 0-based, and the battery cell has no action.
        switch (position) {
            case 0:
                // 设置时长
                new SetDurationPop(getContext(), getActivity(), userWorkState.getDuration() - 1, this).showAtLocation(getView(),
                        Gravity
                                .BOTTOM, 0, 0);
                break;
            case 1:
                // 模式设置
                openActivityForResult(SetModeActivity.class, userWorkState, -1);
                break;
            case 2:
                // 使用次数
                openActivityForResult(UsageActivity.class, null, usageTimes);
                break;
            case 3:
                // 电池
                break;
        }
    }

    /**
     * A disconnect closes the sync dialog and clears the flag, so an interrupted sync does not
     * leave it open. On connect, pair is called, and the authorization result comes back through
     * getAuthState.
     */
    @Override
    public void onConnectStateChanged(int state) {
        switch (state) {
            case ToothbrushService.STATE_DISCONNECTED:
                // 断开连接
                TSnackbarUtils.disconnect(getContext(), view, listener, address);
                hideSyncDialog();
                break;
            case Config.STATE_CONNECTING:
                // 正在连接
                TSnackbarUtils.noActionSnackbar(getContext(), view, R.string.home_connecting, TSnackbar
                        .LENGTH_INDEFINITE);
                break;
            case ToothbrushService.STATE_CONNECTED:
                // 连接成功
                if (listener != null) {
                    listener.pair();
                }
                TSnackbarUtils.noActionSnackbar(getContext(), view, R.string.home_connected, 0);
                break;

        }
    }


    /**
     * When the fragment is not visible, it returns before setting the flag, so callbacks gated by
     * the flag will not continue the chain. The dialog is created once and reused.
     */
    private void showSyncDialog() {
        if (!isVisible) {
            return;
        }
        isSyncHistory = true;
        if (syncDialog == null) {
            syncDialog = new SyncDialog(getContext(), R.string.home_sync_data);
        }
        syncDialog.show();
    }

    /**
     * Progress is reset to 0 so the reused dialog starts empty next time.
     */
    private void hideSyncDialog() {
        isSyncHistory = false;
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog.setProgress(0);
        }
    }

    /**
     * 历史数据同步，UI显示
     */
    private void syncHistory() {

        // A known work state goes straight to the history query; otherwise the state is fetched
        // first and getWorkState continues the chain.
        if (userWorkState != null) {
            if (listener != null) {
                showSyncDialog();
                listener.operateHistory(ToothbrushBleConfig.QUERY_HISTORY);
            }
        } else {
            if (listener != null) {
                showSyncDialog();
                listener.queryWorkState();
            }
        }
    }

    /**
     * Needs userWorkState to be set. It writes durationValue into the state, cell 0 and the
     * database.
     */
    private void updateDuration() {

        userWorkState.setDuration(durationValue);
        array.put(0, userWorkState.getDuration());
        dbHelper.addState(userWorkState);
        adapter.notifyDataSetChanged();
    }

    /**
     * STATE_ON repeats the reload done in onResume; turning off has no action of its own.
     */
    @Override
    public void onBleStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // 蓝牙关闭
                TSnackbarUtils.bleDisable(getActivity(), view, listener);
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                // 蓝牙正在关闭
                break;
            case BluetoothAdapter.STATE_ON:
                // 蓝牙打开
                initData();
                setData();
                showTips();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                // 蓝牙正在打开
                TSnackbarUtils.noActionSnackbar(getActivity(), view, R.string.home_ble_enabling, TSnackbar
                        .LENGTH_INDEFINITE);
                break;
        }
    }

    /**
     * Reanimates only when the newest record differs from the shown one, so repeated resumes do
     * not replay the animation. With no record at all, the rings show 0 and the "--" placeholder.
     */
    private void refreshScore() {
        UserWorkData newData = dbHelper.getLatestData();
        if ((userWorkData == null && newData != null) || (userWorkData != null && !userWorkData.equals
                (newData))) {
            userWorkData = newData;
            setScore();
        } else if (userWorkData == null && newData == null) {
            donutProgress.setProgress(-1);
            donutProgress.setText("--");
            donutProgress.setInnerBottomText("");
            ringProgressTime.setProgress(0);
            ringProgressEvenness.setProgress(0);
            ringProgressRange.setProgress(0);
        }
    }

    private void syncFailed() {
        hideSyncDialog();
        showSyncFailedSncakbar();
    }

    /**
     * Does nothing until the dialog has been created by showSyncDialog.
     */
    private void setProgress(int progress) {
        if (syncDialog != null) {
            syncDialog.setProgress(progress);
        }
    }

    /**
     * Delivered on the main thread because it updates the adapter; only events with isAdded true
     * raise the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkDataAddedChange(WorkDataAddedMsgEvent event) {
        if (event.isAdded()) {
            usageTimes += 1;
            array.put(2, usageTimes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The total is the sum of the three parts, e.g. 30 + 25 + 20 = 75.
     */
    private void setScore() {
        int timeScore = Config.getTimeScore(userWorkData);
        int evennessScore = Config.getEvennessScore(userWorkData);
        int rangeScore = Config.getScopeScore(userWorkData);
        int totalScore = timeScore + evennessScore + rangeScore;
        startAnimation(timeScore, evennessScore, rangeScore, totalScore);
    }

    /**
     * Resets the donut to the placeholder. Time, evenness and range then animate in parallel for 1
     * s each; the total starts only when time ends, and the tip appears when the total ends, so a
     * full run takes about 2 s.
     */
    private void startAnimation(int timeScore, int evennessScore, int rangeScore, final int
            totalScore) {
        L.e(TAG, "timeScore = " + timeScore);
        L.e(TAG, "strengthScore = " + evennessScore);
        L.e(TAG, "scopeScore = " + rangeScore);
        L.e(TAG, "totalScore = " + totalScore);

        donutProgress.setProgress(-1);
        donutProgress.setText("--");
        donutProgress.setInnerBottomText("");

        final ValueAnimator totalAnim = ValueAnimator.ofInt(0, totalScore);
        totalAnim.setDuration(1000);
        totalAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (donutProgress == null) {
                    return;
                }
                donutProgress.setProgress(animatedValue);
            }
        });
        totalAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (donutProgress == null) {
                    return;
                }
                donutProgress.setInnerBottomText(resultTips[Config.getResultTipsLevel(totalScore)]);

            }
        });
        final ValueAnimator timeAnim = ValueAnimator.ofInt(0, timeScore);
        timeAnim.setDuration(1000);
        timeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (ringProgressTime == null) {
                    return;
                }
                ringProgressTime.setProgress(animatedValue);
            }
        });
        timeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                totalAnim.start();
            }
        });
        ValueAnimator evennessAnim = ValueAnimator.ofInt(0, evennessScore);
        evennessAnim.setDuration(1000);
        evennessAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (ringProgressEvenness == null) {
                    return;
                }
                ringProgressEvenness.setProgress(animatedValue);
            }
        });
        ValueAnimator rangeAnim = ValueAnimator.ofInt(0, rangeScore);
        rangeAnim.setDuration(1000);
        rangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (ringProgressRange == null) {
                    return;
                }
                ringProgressRange.setProgress(animatedValue);
            }
        });
        timeAnim.start();
        evennessAnim.start();
        rangeAnim.start();
    }

    /**
     * Rebuilds every cell from saved data: the battery cell is built from the saved voltage and
     * the static charge flags, the usage cell is null without an address, and the first three
     * cells are null without a work state.
     */
    private void setItemsInfo() {
        double battery = (float) SPUtils.get(getContext(), "battery_voltage", 0f);
        if (battery == 0) {
            array.put(3, null);
        } else {
            BatteryState batteryState = new BatteryState();
            batteryState.setChargerState(isCharging ? (byte) 0x02 : (byte) 0x01);
            batteryState.setBatteryState(isFull ? (byte) 0x02 : (byte) 0x01);
            batteryState.setBattery(battery);
            array.put(3, batteryState);
        }
        if (userWorkState != null) {
            durationValue = userWorkState.getDuration();
            array.put(0, userWorkState.getDuration());
            array.put(1, userWorkState.getMode());
            if (TextUtils.isEmpty(address)) {
                array.put(2, null);
            } else {
                array.put(2, usageTimes);
            }
            L.i("address = " + address + "\n" + userWorkState.toString());
        } else {
            array.put(0, null);
            array.put(1, null);
            array.put(2, null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stays until its retry action is pressed, which restarts the whole chain through syncHistory.
     */
    private void showSyncFailedSncakbar() {
        TSnackbar snackbar = TSnackbarUtils.initSnackbar(getActivity(), view, R.string
                .home_sync_failed, TSnackbar.LENGTH_INDEFINITE);
        snackbar.setIconLeft(R.drawable.ic_warnning, 24);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.home_retry_sync, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncHistory();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * An unchanged count returns early and skips the redraw.
     */
    @Override
    public void onUsageTimesChanged(int count) {
        if (usageTimes == count) {
            return;
        }
        usageTimes = count;
        array.put(2, usageTimes);
        adapter.notifyDataSetChanged();
    }

}
