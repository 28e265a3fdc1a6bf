/*
 * Answers background, foreground, notifications and tap-notification by reading the notification
 * manager's active notifications and by setting the process list that ActivityManager reports. The
 * constructor marks the process foreground and resets the push client, the receiver callbacks and
 * the alert settings. Each call, even for a command it then rejects, first sorts the active
 * notifications by their when time and then by id, so the last entry is the newest.
 */
package com.uzmap.pkg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dorrobex.rongyunui.receiver.RongCloudPushReceiver;
import com.dorrobex.rongyunui.utils.RongConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import io.rong.push.RongPushClient;

/** background, foreground, notifications, tap-notification (README). A fresh process is in the foreground. */
public class NotificationCommands implements Host.Commands {
    /**
     * Both come from the Robolectric application when the group is created, and are kept for the
     * Host's life.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    public NotificationCommands() {
        front(true);
        RongPushClient.reset();
        RongCloudPushReceiver.mPushCallBack = RongCloudPushReceiver.mEventCallBack = null;
        RongConfig.getInstance().setShowDetail(false);
        RongConfig.getInstance().setAlertTitle("您收到了一条新消息");
    }

    @Override
    public boolean run(Host host, String command, String arg) throws Exception {
        StatusBarNotification[] all = shadowOf(nm).getActiveNotifications();
        // Ties on when are broken by the lower id coming first.
        Arrays.sort(all, Comparator.comparingLong((StatusBarNotification p) -> p.getNotification().when)
                .thenComparingInt(StatusBarNotification::getId));
        if (command.equals("background") || command.equals("foreground")) {
            front(command.equals("foreground"));
        } else if (command.equals("notifications")) {
            for (StatusBarNotification p : all) {
                Notification n = p.getNotification();
                // Prints one line per notification with id, channel, title and text; a missing
                // channel or extra prints as null.
                host.print("notification " + p.getId() + " " + n.getChannelId() + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        } else if (command.equals("tap-notification")) {
            // Taps the newest notification. With none active, this index throws, and run prints
            // the error.
            StatusBarNotification p = all[all.length - 1];
            Notification n = p.getNotification();
            host.print("tapped " + p.getId());
            // Only auto-cancel notifications are removed before their content intent is sent.
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                nm.cancel(p.getId());
            }
            n.contentIntent.send();
            // When the intent opens an activity, the process is marked foreground and settle runs
            // before the top activity's class is printed.
            if (n.contentIntent.isActivity()) {
                front(true);
                host.settle();
                host.print("opened " + host.top().getClass().getName());
            }
        } else {
            return false;
        }
        return true;
    }

    /** The app's process is in the foreground, or in the background (cached) behind another app. */
    private void front(boolean front) {
        // Replaces the reported list with a single entry for this package and pid, with importance
        // FOREGROUND or CACHED.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }
}
