/*
 * Lists the stored brushing reminders and lets the user change each one's time in AlarmDialog or
 * switch it on and off, rescheduling through AlarmUtils. initData builds the list, adapter and
 * decoration from dbHelper, and they must exist before initViews attaches them. Each change writes
 * the edited AlarmInfo back to the database, reloads times from dbHelper.getAlarmInfo(true) for
 * scheduling, and then toasts how long until the edited alarm rings. When notifications are off,
 * NotifyDisableDialog offers the system settings, and the check runs again on return.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.adapter.RemindRecyclerAdapter;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dialog.AlarmDialog;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class RemindActivity extends BaseActivity implements
        RemindRecyclerAdapter.OnItemClickListener, AlarmDialog.OnTimeSetListener,
        BaseDialog.OnSettingListener {

    private static final String TAG = "RemindActivity";
    @BindView(R.id.remind_recycler_view)
    RecyclerView remindRecyclerView;
    private List<AlarmInfo> alarmInfos;
    private MyItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private RemindRecyclerAdapter adapter;
    /**
     * This is the request code for the settings screen opened from toSettings. onActivityResult
     * matches on it to check notifications again.
     */
    private static final int SETTING_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_remind);
        setActivityTitle(R.string.remind_title, true);
        ButterKnife.bind(this);
        initData();
        initViews();
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled())
            new NotifyDisableDialog(this, this).show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter shows this same list, so edits to its items appear after
        // notifyDataSetChanged.
        alarmInfos = dbHelper.getAlarmInfo(false);
        itemDecoration = new MyItemDecoration(this, 0,
                R.drawable.scan_divider_line);
        layoutManager = new LinearLayoutManager(this);
        adapter = new RemindRecyclerAdapter(this, this, alarmInfos);
    }

    private void initViews() {
        remindRecyclerView.addItemDecoration(itemDecoration);
        remindRecyclerView.setLayoutManager(layoutManager);
        remindRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        new AlarmDialog(this, alarmInfos.get(position).getTime(), position,
                this).show();
    }

    @Override
    public void onCheckedChange(boolean isChecked, int position) {
        alarmInfos.get(position).setEnabled(isChecked ? 1 : 0);
        startAlarm(position, isChecked);
    }

    @Override
    public void onTimeSet(String time, int position) {
        int index = getIndex(time);
        // A time already used by another row is rejected. A match on its own row (index ==
        // position) is allowed, so saving an unchanged time works.
        if (index != -1 && index != position) {
            t.showShort(R.string.remind_alarm_exist);
        } else {
            alarmInfos.get(position).setTime(time);
            // A disabled alarm is only marked enabled in memory here. An alarm that is already
            // enabled is saved and rescheduled at once through startAlarm.
            if (alarmInfos.get(position).getEnabled() == 0) {
                alarmInfos.get(position).setEnabled(
                        1);
            } else {
                startAlarm(position, true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 开启闹钟
     */
    private void startAlarm(int position, boolean isChecked) {
        dbHelper.updateAlarmInfo(alarmInfos.get(position));
        // The whole set of times is reloaded from the database
        // and handed to AlarmUtils on every change, not just the changed alarm.
        String[] times = Config.getAlarmTimes(dbHelper.getAlarmInfo(true));
        AlarmUtils.getInstance(getApplicationContext()).startAlarm(times);
        toastForSetAlarm(position, isChecked);
    }

    /**
     * 当开启闹钟时给出下次闹钟响起的时间
     */
    private void toastForSetAlarm(int position, boolean isChecked) {
        if (!isChecked)
            return;
        long nowTime = System.currentTimeMillis();
        long time = AlarmUtils.getInstance(getApplicationContext())
                .paresTimeToMillis(alarmInfos.get(position).getTime());
        // An earlier time of day is taken as the same time tomorrow. At 22:00, an alarm at 07:30
        // becomes 9 h 30 min ahead.
        if (time < nowTime) {
            time += 24 * 3600 * 1000;
        }
        time -= nowTime;
        long hours = time / (3600 * 1000);
        long min = (time % (3600 * 1000)) / (60 * 1000);
        // When the alarm is under a minute away, both parts are 0 and the next-minute message is
        // shown. Otherwise a zero part is left out, so 2 h 0 min shows only the hours.
        if (hours == 0 && min == 0)
            t.showShort(R.string.alarm_next_minute);
        else if (hours == 0)
            t.showShort(
                    getString(R.string.alarm_tips, getString(R.string.alarm_minute, min)));
        else if (min == 0)
            t.showShort(
                    getString(R.string.alarm_tips, getString(R.string.alarm_hour, hours)));
        else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getString(R.string.alarm_hour, hours)).append(
                    getString(R.string.alarm_minute, min));
            t.showShort(getString(R.string.alarm_tips, buffer.toString()));
        }
    }

    /**
     * 获取目前alarm时间是否重复
     */
    private int getIndex(String time) {
        // Returns the first row whose time string is equal, or -1. TextUtils.equals also counts
        // two null times as equal.
        for (int i = 0; i < alarmInfos.size(); i++) {
            if (TextUtils.equals(alarmInfos.get(i).getTime(), time))
                return i;
        }
        return -1;
    }

    @Override
    public void toSettings() {
        goToSettings(SETTING_REQUEST_CODE);
    }

    /**
     * Dismissing the notification dialog needs no action.
     */
    @Override
    public void cancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Notifications may still be off after the user comes back from settings, so the dialog
        // shows again until they are enabled or the user cancels.
        if (requestCode == SETTING_REQUEST_CODE) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                new NotifyDisableDialog(this, this).show();
            }
        }
    }
}
