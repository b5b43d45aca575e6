/*
 * Schedules one exact wake-up broadcast for the next of a list of daily "HH:mm" times. startAlarm
 * parses each time to today's milliseconds and sorts them. It arms the first time still in the
 * future, or else the earliest one a day later, and AlarmReceiver calls startAlarm again when that
 * alarm fires. A single lazily created instance keeps the AlarmManager and the Context. The
 * broadcast carries the whole time list so the chain can continue.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmUtils {
    private static final String TAG = AlarmUtils.class.getSimpleName();
    /**
     * Action of the alarm broadcast, which AlarmReceiver checks. ALARM_EXTRA_TIME is the extra key
     * of the string array of times.
     */
    public static final String ALARM_ACTION = "zalvotia.net.cn.zsonic.alarm.clock";
    public static final int ALARM_REQUEST_CODE = 0;
    public static final String ALARM_EXTRA_TIME = ALARM_ACTION + ".EXTRA_TIME";

    private AlarmManager am;
    private Context context;
    private int alarmType;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, added to move a time to tomorrow.
     */
    public static final long A_DAY_TIME = 1000 * 60 * 60 * 24;

    private AlarmUtils(Context c) {
        context = c;
        initAlarm(c);
    }


    private void initAlarm(Context c) {
        am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarmType = AlarmManager.RTC_WAKEUP;
    }

    private static volatile AlarmUtils instance;

    /**
     * Double-checked locking on the volatile field. The Context of the first call is kept for all
     * later calls; AlarmReceiver passes the application context.
     */
    public static AlarmUtils getInstance(Context c) {
        if (instance == null) {
            synchronized (AlarmUtils.class) {
                if (instance == null) {
                    instance = new AlarmUtils(c);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps today's date and sets the hour and minute from the two parts, with seconds 0, so
     * "07:30" gives today at 07:30:00. Empty input or text without a colon gives -1. Non-numeric
     * parts make Integer.parseInt throw.
     */
    public long paresTimeToMillis(String time) {
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] s = time.split(":");
            Calendar t = Calendar.getInstance();
            t.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DATE),
                    Integer.parseInt(s[0]), Integer.parseInt(s[1]), 0);
            return t.getTimeInMillis();
        } else {
            return -1;
        }
    }

    public void startAlarm(String[] times) {
        if (times != null && times.length != 0) {
            L.e(TAG, arrToString(times));
            long[] millis = new long[times.length];
            for (int i = 0; i < times.length; i++) {
                millis[i] = paresTimeToMillis(times[i]);
                L.e(TAG, "获取闹钟：" + getTime(millis[i]));

            }
            // The ascending sort puts any -1 entries first. Being below the current time, they are
            // never picked by the loop below, which returns on the earliest future time: with
            // 07:30 and 21:00 at 12:00, it arms 21:00.
            Arrays.sort(millis);
            long currentTime = System.currentTimeMillis();
            long nextTime;
            for (int i = 0; i < millis.length; i++) {
                if (millis[i] > currentTime) {
                    nextTime = millis[i];
                    L.e(TAG, "设置闹钟：" + getTime(nextTime));
                    setAlarm(times,nextTime);
                    return;
                }
            }
            // Every time has already passed today, so use the earliest one tomorrow, past the
            // entries of -1. Example: times 07:30 and 21:00 checked at 22:00 -> tomorrow 07:30.
            int first = 0;
            while (first < millis.length && millis[first] == -1) {
                first++;
            }
            if (first == millis.length) {
                // No entry is a time, so there is none to set, as with an empty list.
                cancelAlarm(times);
                return;
            }
            nextTime = millis[first] + A_DAY_TIME;
            setAlarm(times,nextTime);
            L.e(TAG, "设置闹钟：" + getTime(nextTime));
        } else {
            // A null or empty list cancels the pending alarm.
            L.e(TAG, "取消闹钟");
            cancelAlarm(times);
        }
    }

    private void setAlarm(String[] times,long nextTime) {
        PendingIntent sender = getPendingIntent(times);
        // From KitKat on, set may be deferred and batched by the system, so setExact is used to
        // fire on time; earlier versions fire exactly with set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(alarmType, nextTime,sender);
            L.e(TAG, "am.setExact：" + Build.VERSION.SDK_INT);
        } else {
            am.set(alarmType, nextTime,sender);
            L.e(TAG, "am.set：" + Build.VERSION.SDK_INT);
        }
    }

    private void cancelAlarm(String[] times) {
        am.cancel(getPendingIntent(times));
    }

    private PendingIntent getPendingIntent(String[] times) {
        Intent intent = new Intent(ALARM_ACTION);
        intent.putExtra(ALARM_EXTRA_TIME, times);
        // Setting and cancelling use the same action and request code. FLAG_CANCEL_CURRENT
        // replaces an earlier PendingIntent so that the new extras with the current times are
        // used.
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private <T> String arrToString(T[] arr) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            if (i < arr.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private String getTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public String getHm(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeMillis));
    }
}
