package com.uzmap.pkg.example;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.Server;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

/**
 * The IM server's side of a script (README, "Scripts"): tokens, and what other users and the
 * user's other devices do. Each Host starts with a fresh server and device.
 */
public class ImServer implements Host.Commands {

    public ImServer(Host host) {
        RongIM.reset();
        Server.observer = host::print;
    }

    @Override
    public boolean run(Host host, String command, String arg) throws Exception {
        if (!command.startsWith("server.")) {
            return false;
        }
        JSONObject a = new JSONObject(arg.isEmpty() ? "{}" : arg);
        String from = a.optString("from");
        String target = a.optString("targetId");
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(a.optString("conversationType", "PRIVATE"));
        switch (command) {
            case "server.token":
                String user = a.getString("userId");
                String token = Server.token(user);
                if (token == null) {
                    host.print("server.token: no app key yet (RongYunUI.init first)");
                } else {
                    host.vars.put("token:" + user, token);
                    host.print("server.token issued for " + user + ": " + token);
                }
                return true;
            case "server.send":
                RongIMClient.ErrorCode e = Server.post(from, type, target, a.getString("text"), a.optString("extra", null));
                if (e != null) {
                    host.print("server.send refused " + e.getValue() + " " + e.getMessage());
                }
                return true;
            case "server.typing":
                Server.typingFrom(from, type, target, a.optString("objectName", "RC:TxtMsg"));
                return true;
            case "server.read":
                Server.read(type, target);
                return true;
            case "server.syncRead":
                Server.syncRead(type, target);
                return true;
            default:
                return false;
        }
    }
}
