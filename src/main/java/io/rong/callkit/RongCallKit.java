package io.rong.callkit;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import io.rong.imlib.model.Conversation;

/**
 * The app's call kit: starts one-to-one and group calls on the call library and asks the group
 * member provider who may be invited.
 */
public class RongCallKit {

    /** Set by the chat module's init; group calls then use the script's own call page. */
    public static boolean customUI;

    private static GroupMembersProvider groupMembersProvider;

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /** Gives the member ids of a group, returned or through the result (the caller may use either). */
    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> memberIds);
    }

    private RongCallKit() {
    }

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public static GroupMembersProvider getGroupMemberProvider() {
        return groupMembersProvider;
    }

    public static void startSingleCall(Activity activity, String targetId, CallMediaType mediaType) {
        throw new UnsupportedOperationException("see issue: call library session logic");
    }

    public static void startMultiCall(Activity activity, Conversation.ConversationType conversationType,
            String targetId, CallMediaType mediaType, ArrayList<String> userIds, ArrayList<String> names) {
        throw new UnsupportedOperationException("see issue: call library session logic");
    }

    public static void startCustomUIMultiCall(Context context, Conversation.ConversationType conversationType,
            String targetId, CallMediaType mediaType, ArrayList<String> userIds, String callName,
            ArrayList<String> names) {
        throw new UnsupportedOperationException("see issue: call library session logic");
    }
}
