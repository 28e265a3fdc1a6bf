/*
 * Handles the two script commands that act for the far side of a call. server.call rings the
 * connected user from another user, and server.callEvent sends an event from a member of the
 * current call. The constructor clears the call client, the custom UI flag, the group member
 * provider and the group user map, so each new Host starts with no call.
 */
package com.uzmap.pkg.example;

import org.json.JSONObject;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.UserInfoRes;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;

import java.util.HashMap;

/** The call server's side: another user calls the connected user or acts in the current call. */
public class CallServer implements Host.Commands {
    /** A fresh process: no call, no custom UI, no group members. */
    public CallServer() {
        RongCallClient.reset();
        RongCallKit.customUI = false;
        RongCallKit.setGroupMemberProvider(null);
        UserInfoRes.groupUsers = new HashMap<>();
    }

    @Override
    public boolean run(Host host, String command, String arg) throws Exception {
        // Any other command answers false so Host tries the next group. Both commands parse arg as
        // a JSON object, so an empty or malformed arg throws, and run prints it.
        boolean call = command.equals("server.call");
        if (!call && !command.equals("server.callEvent")) {
            return false;
        }
        JSONObject json = new JSONObject(arg);
        RongCallClient client = RongCallClient.getInstance();
        if (call) {
            // A mediaType of "video" picks VIDEO; anything else, including a missing key, picks
            // AUDIO. A non-null error code means the client refused the call.
            RongCallCommon.CallErrorCode refused = client.receiveCall(json.getString("from"),
                    "video".equals(json.optString("mediaType")) ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO);
            if (refused != null) {
                host.print("server.call refused " + refused);
            }
        } else if (!client.signal(json.getString("userId"), json.getString("event"), json.optInt("quality", 1))) {
            // Reached when signal answers false for that userId and event, with quality taken as 1
            // if the JSON lacks it; the command still counts as handled.
            host.print("server.callEvent: " + json.getString("userId") + " is not in the call, or no such event");
        }
        return true;
    }
}
