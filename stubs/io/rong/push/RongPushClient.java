// Stand-in for the IM SDK's push client (io.rong.push): remembers which vendor channels were registered. See README.
package io.rong.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RongPushClient {
    private static final String CHANNEL_MI = "mi";
    private static final String CHANNEL_HW = "hw";

    private static final List<String> channels = new ArrayList<>();
    private static String miAppId;
    private static String miAppKey;

    private RongPushClient() {
    }

    public static synchronized void registerMiPush(Context context, String appId, String appKey) {
        miAppId = appId;
        miAppKey = appKey;
        if (!channels.contains(CHANNEL_MI)) {
            channels.add(CHANNEL_MI);
        }
    }

    public static synchronized void registerHWPush(Context context) {
        if (!channels.contains(CHANNEL_HW)) {
            channels.add(CHANNEL_HW);
        }
    }

    /** The vendor channels registered so far, in order ("mi", "hw"). */
    public static synchronized List<String> getRegisteredChannels() {
        return Collections.unmodifiableList(new ArrayList<>(channels));
    }
}
