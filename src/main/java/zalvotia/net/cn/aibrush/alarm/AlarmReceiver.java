/*
 * Posts a notification when a scheduled brushing alarm fires and then arms the next one. onReceive
 * acts only on the alarm action. It builds the notification from a custom layout whose tap opens
 * MainActivity. It then hands the time list carried in the intent back to AlarmUtils.startAlarm,
 * so each firing schedules the following one.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.aibrush.MainActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e(TAG, "闹钟响了！");
        // Other actions are ignored. The time list travels in the intent's extras, so re-arming
        // needs no stored state; a null list makes startAlarm cancel instead.
        if(TextUtils.equals(intent.getAction(),AlarmUtils.ALARM_ACTION)) {
            showNotification(context);
            String[] times = intent.getStringArrayExtra(AlarmUtils.ALARM_EXTRA_TIME);
            AlarmUtils.getInstance(context.getApplicationContext()).startAlarm(times);
        }
    }


    private void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_alarm);
        contentView.setTextViewText(R.id.tv_alarm_title, context.getString(R.string.alarm_title, context.getString(R.string.app_name)));
        contentView.setTextViewText(R.id.tv_alarm_sub_title, context.getString(R.string.alarm_sub_title, context.getString(R.string.app_name)));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.alarm_title, context.getString(R.string.app_name)))
                .setAutoCancel(true)
                .setCustomBigContentView(contentView)
                .setContent(contentView)
                .setContentIntent(getPendingIntent(context));
        Notification notification = builder.build();
        // DEFAULT_ALL applies the system's default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        // Where AppUtils.isOPPO is true, the flags set by the builder are replaced with
        // auto-cancel plus ongoing.
        if (AppUtils.isOPPO()) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        }
        // The id is fixed at 0, so a new alarm notification replaces one that is still shown.
        nm.notify(0, notification);
    }

    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
