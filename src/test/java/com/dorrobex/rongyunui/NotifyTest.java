/*
 * Checks local notifications and push delivery of the chat module. Covered: the shared
 * notification id counter, detail text and sender names in the background, the enable and disable
 * switches, quiet hours, push listeners after disconnect, and silence after logout. Tests mostly
 * start from a connected host, make the server push SEND, and read the host's "notifications" and
 * "tap-notification" output.
 */
package com.dorrobex.rongyunui;

import static com.dorrobex.rongyunui.ImJobsTest.connected;
import static com.dorrobex.rongyunui.ImJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Calendar;

/** Local notifications and push through RongYunUI as the runner joins it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    /**
     * The server sends "hi" from u2 to u1; its extra carries a nickName that detail mode shows as
     * the title.
     */
    static final String SEND = "server.send {\"from\":\"u2\",\"conversationType\":\"PRIVATE\",\"targetId\":\"u1\",\"text\":\"hi\",\"extra\":\"{\\\"userInfo\\\":{\\\"nickName\\\":\\\"Bob\\\"}}\"}";

    @Test
    public void sendNotificationPostsAppLabelWithIdsCountingAcrossModules() {
        // Posting on another host first moves the id counter, so the next host's first
        // notification gets the second id.
        run(new Host(new PrintStream(OutputStream.nullOutputStream())), "RongYunUI.sendNotification {}");
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        // Tapping takes the latest notification and opens the entrance activity.
        assertEquals("notification 1073741824 UIRongCloud | RongYunUI | You have a new message\n"
                + "notification 1073741825 UIRongCloud | RongYunUI | You have a new message\n"
                + "tapped 1073741825\nopened com.uzmap.pkg.EntranceActivity\n",
                run(host, "RongYunUI.sendNotification {}", "notifications", "tap-notification"));
    }

    @Test
    public void messageInBackgroundPostsDetailAndSenderAndReachesListener() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app an adaptive launcher icon, so the background post below is built with that
        // icon in place.
        BitmapDrawable layer = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888));
        shadowOf(app.getPackageManager()).addDrawableResolution(app.getPackageName(), app.getApplicationInfo().icon,
                new AdaptiveIconDrawable(layer, layer));
        Host host = connected();
        String out = run(host, "background", "RongYunUI.configNotificationHint {\"showDetail\":true}", SEND,
                "notifications", "tap-notification");
        // A message that becomes a notification also reaches the receive-message listener.
        assertTrue(out.contains("RongYunUI.setOnReceiveMessageListener success {\"result\":{\"message\":"));
        // With showDetail, the title is the sender's nickname from extra and the body is the
        // message text.
        assertTrue(out.endsWith("notification 1073741824 UIRongCloud | Bob | hi\ntapped 1073741824\n"
                + "opened com.uzmap.pkg.EntranceActivity\n"));
    }

    @Test
    public void onlyBackgroundWithNotificationsEnabledPosts() {
        Host host = connected();
        // The first message comes while in the foreground and the second while notifications are
        // disabled; neither posts.
        run(host, SEND, "background", "RongYunUI.disableLocalNotification {}", SEND);
        assertEquals("", run(host, "notifications"));
        run(host, "RongYunUI.enableLocalNotification {}", SEND);
        // Without showDetail, the title is empty and the body is the default text.
        assertEquals("notification 1073741824 UIRongCloud |  | 您收到了一条新消息\n", run(host, "notifications"));
    }

    @Test
    public void quietWindowHoldsBackNotificationsOnlyInsideIt() {
        Host host = connected();
        // A window starting two hours from now (the hour wraps past midnight) does not cover the
        // current time, so the first SEND posts.
        int later = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        RongYunUI.saveNotificationQuietHours(RuntimeEnvironment.getApplication(), later + ":00:00", 60);
        run(host, "background", SEND, "RongYunUI.setNotificationQuietHours {\"spanMinutes\":30}");
        // A 1440-minute window covers the whole day, so this message is held back.
        RongYunUI.saveNotificationQuietHours(RuntimeEnvironment.getApplication(), "00:00:00", 1440);
        run(host, SEND);
        // A full-day window starting one second before midnight still covers now, so this message
        // is held back too.
        RongYunUI.saveNotificationQuietHours(RuntimeEnvironment.getApplication(), "23:59:59", 1440);
        run(host, SEND);
        // Only the message sent outside a quiet window produced a notification.
        assertEquals("notification 1073741824 UIRongCloud |  | 您收到了一条新消息\n", run(host, "notifications"));
    }

    @Test
    public void pushAfterDisconnectArrivesAndItsTapIsAnEvent() {
        Host host = connected();
        // Disconnecting with isReceivePush true keeps push coming; tapping its notification raises
        // an event.
        String out = run(host, "RongYunUI.pushListener {}", "RongYunUI.eventListener {}",
                "RongYunUI.disconnect {\"isReceivePush\":true}", SEND, "tap-notification");
        // The push listener gets the message id as pushId along with sender and text.
        assertTrue(out.contains("RongYunUI.pushListener success {\"pushId\":\"m1\",\"conversationType\":\"PRIVATE\","
                + "\"targetId\":\"u2\",\"senderId\":\"u2\",\"objectName\":\"RC:TxtMsg\",\"pushContent\":\"hi\""));
        assertTrue(out.contains("RongYunUI.eventListener success {\"pushId\":\"m1\""));
    }

    @Test
    public void removeEventListenerStopsClickEvents() {
        Host host = connected();
        // After removeEventListener, tapping the push notification produces no event line.
        String out = run(host, "RongYunUI.eventListener {}", "RongYunUI.removeEventListener {}",
                "RongYunUI.disconnect {\"isReceivePush\":true}", SEND, "tap-notification");
        assertFalse(out.contains("eventListener"));
    }

    @Test
    public void afterLogoutNoPushAndTheMessageWaits() {
        Host host = connected();
        // After logout, neither the push listener nor a notification sees the message.
        String out = run(host, "RongYunUI.pushListener {}", "RongYunUI.logout {}", SEND, "notifications");
        assertFalse(out.contains("pushListener") || out.contains("notification "));
        // The message waits on the server and arrives on the next connect.
        assertTrue(run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}").contains("\"text\":\"hi\""));
    }
}
