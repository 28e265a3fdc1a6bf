package io.rong.callkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

/** Group members' user info by user id, for the call screens; the chat module replaces the map. */
public class UserInfoRes {
    /**
     * Replaced as a whole by the chat module; nickName reads it afresh at every event.
     */
    public static Map<String, UserInfo> groupUsers = new HashMap<>();

    private UserInfoRes() {
    }
}
