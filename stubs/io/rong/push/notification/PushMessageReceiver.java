// Stand-in for the IM SDK's push receiver (io.rong.push): turns the push broadcasts into calls and shows an arrived push the app leaves unhandled. See README.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** Answers true when the app shows the push itself; false lets the push client post its notification. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new Gson().fromJson(intent.getStringExtra("message"), PushNotificationMessage.class);
        if (RongPushClient.ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        } else if (!onNotificationMessageArrived(context, message)) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_HIGH));
            int id = message.getPushId().hashCode() & 0x3fffffff;
            PendingIntent tap = PendingIntent.getBroadcast(context, id, new Intent(intent).setAction(RongPushClient.ACTION_CLICKED),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nm.notify(id, new Notification.Builder(context, "push").setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(message.getPushContent()).setContentIntent(tap).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis()).build());
        }
    }
}
