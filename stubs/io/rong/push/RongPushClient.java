// Stand-in for the IM SDK's push client (io.rong.push): remembers which vendor channels were registered and broadcasts the pushes the server sends. See README.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import io.rong.imlib.Server;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RongPushClient {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL_MI = "mi";
    private static final String CHANNEL_HW = "hw";

    private static final List<String> channels = new ArrayList<>();
    private static String miAppId;
    private static String miAppKey;
    private static Context context;

    private RongPushClient() {
    }

    /**
     * Stores the keys and records the channel only, ignoring context; the SDK's call registers
     * with the vendor push service.
     */
    public static synchronized void registerMiPush(Context context, String appId, String appKey) {
        miAppId = appId;
        miAppKey = appKey;
        if (!channels.contains(CHANNEL_MI)) {
            channels.add(CHANNEL_MI);
        }
    }

    /**
     * Records the channel only, ignoring context.
     */
    public static synchronized void registerHWPush(Context context) {
        if (!channels.contains(CHANNEL_HW)) {
            channels.add(CHANNEL_HW);
        }
    }

    /** The vendor channels registered so far, in order ("mi", "hw"). */
    public static synchronized List<String> getRegisteredChannels() {
        return Collections.unmodifiableList(new ArrayList<>(channels));
    }

    /** The IM client's init hands the app's context to the push client. */
    public static void init(Context appContext) {
        context = appContext;
    }

    /** What the push service does with a message for a user away with push kept: the arrived broadcast to the app. */
    public static void push(Message m) {
        UserInfo sender = m.getContent().getUserInfo();
        String extra = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getExtra() : null;
        PushNotificationMessage p = new PushNotificationMessage(m.getUId(), m.getConversationType().name(), m.getTargetId(),
                m.getSenderUserId(), sender == null ? null : sender.getName(), m.getObjectName(), Server.text(m), extra);
        context.sendBroadcast(new Intent(ACTION_ARRIVED).setPackage(context.getPackageName())
                .putExtra("message", new Gson().toJson(p)));
    }

    /** A fresh process: nothing registered. */
    public static synchronized void reset() {
        channels.clear();
        miAppId = null;
        miAppKey = null;
        context = null;
    }
}
