/*
 * Starts voice and video calls through the call library and relays call events to the script.
 * Every start goes through begin(), which records the call's nicknames and, for calls given a
 * callName, the call id. The listener installed at class load turns library callbacks into JSON
 * built by json() and session(). emit() sends each to the event's own APICallBack context and,
 * when the call id matches the recorded custom call, also to the RTC context tagged with the event
 * name. An incoming call resets the shared nickname and custom call state.
 */
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import io.rong.callkit.util.APICallBack;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallCommon.CallDisconnectedReason;
import io.rong.calllib.RongCallCommon.CallErrorCode;
import io.rong.calllib.RongCallCommon.CallUserType;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The app's call kit: starts one-to-one and group calls on the call library and asks the group
 * member provider who may be invited; hands each call event to the script contexts of APICallBack.
 */
public class RongCallKit {

    /** Set by the chat module's init; group calls then use the script's own call page. */
    public static boolean customUI;

    /**
     * Null until setGroupMemberProvider is called; without it a multi-party call given no user ids
     * starts with the empty list.
     */
    private static GroupMembersProvider groupMembersProvider;
    /** Of the current call: the names it gave its users, and its id and name when the page draws it. */
    private static final Map<String, String> nickNames = new HashMap<>();
    /**
     * Non-null only while a call started with a callName is current; emit compares each event's
     * call id with it to decide whether the RTC context also gets the event.
     */
    private static String customCallId;
    private static String customCallName;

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

    public static void startSingleCall(Activity activity, String targetId, CallMediaType mediaType) {
        // The activity is not used; the private call invites only the target, and with the empty
        // names list nickName falls back to the group member lookup.
        begin(Conversation.ConversationType.PRIVATE, targetId, mediaType, Collections.singletonList(targetId),
                new ArrayList<>(), null);
    }

    public static void startMultiCall(Activity activity, Conversation.ConversationType conversationType,
            String targetId, CallMediaType mediaType, ArrayList<String> userIds, ArrayList<String> names) {
        startCustomUIMultiCall(activity, conversationType, targetId, mediaType, userIds, null, names);
    }

    /**
     * No user ids: calls the members the provider gives for the group; names go with the ids in order.
     * With a callName (the page draws the call) the call's events also reach the RTC listener.
     */
    public static void startCustomUIMultiCall(Context context, Conversation.ConversationType conversationType,
            String targetId, CallMediaType mediaType, ArrayList<String> userIds, String callName,
            ArrayList<String> names) {
        // The provider is asked only when no ids were passed, and its return value is ignored: the
        // call starts only if the provider answers through the result.
        if (userIds.isEmpty() && groupMembersProvider != null) {
            groupMembersProvider.getMemberList(targetId, ids -> begin(conversationType, targetId, mediaType, ids, names, callName));
        } else {
            begin(conversationType, targetId, mediaType, userIds, names, callName);
        }
    }

    private static void begin(Conversation.ConversationType type, String targetId, CallMediaType mediaType,
            List<String> userIds, List<String> names, String callName) {
        RongCallSession session = RongCallClient.getInstance().startCall(type, targetId, userIds,
                mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO);
        // A null session leaves the previous call's names and custom id untouched and sends no
        // event.
        if (session != null) {
            nickNames.clear();
            // Pairs ids and names by position and stops at the shorter list, e.g. ids [a,b,c] with
            // names [A,B] map a to A and b to B, and c falls back to the group lookup.
            for (int i = 0; i < userIds.size() && i < names.size(); i++) {
                nickNames.put(userIds.get(i), names.get(i));
            }
            // Recording the id only for named calls is what lets emit route this call's later
            // events to the RTC context.
            customCallId = callName == null ? null : session.getCallId();
            customCallName = callName;
            emit("shouldAlertForWaitingRemoteResponse", APICallBack.getInstance().shouldAlertForWaitingRemoteResponse(),
                    session.getCallId(), session(session));
        }
    }

    /** The name the call gave the user, else the group member's nickname, else none. */
    private static String nickName(String userId) {
        String name = nickNames.get(userId);
        UserInfo info = UserInfoRes.groupUsers.get(userId);
        // An empty call name counts as missing, so a name of "" with a group entry named X returns
        // X.
        return !TextUtils.isEmpty(name) ? name : info == null ? null : info.getName();
    }

    /** Answers the event's script context (kept) and, for the custom UI call, the RTC context with the event's name. */
    private static void emit(String event, UZModuleContext context, String callId, Object... fields) {
        if (context != null) {
            // The fields become one flat JSON object, and false keeps the script callback so later
            // events reach it too.
            context.success(json(new JSONObject(), fields), false);
        }
        UZModuleContext rtc = APICallBack.getInstance().getRTCCallbackContext();
        if (rtc != null && callId != null && callId.equals(customCallId)) {
            // The RTC copy gets the same fields plus event and callName; a null callId, as from
            // onError with no current session, never matches.
            rtc.success(json(json(new JSONObject(), fields), "event", event, "callName", customCallName), false);
        }
    }

    private static void userEvent(String event, UZModuleContext context, String userId, Object... fields) {
        // userId and the resolved name go first, then the event's own pairs, keeping the key-value
        // order json() reads; the call id comes from the library's current session.
        emit(event, context, callId(), Stream.concat(Stream.of("userId", userId, "name", nickName(userId)), Arrays.stream(fields)).toArray());
    }

    private static String callId() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        return session == null ? null : session.getCallId();
    }

    private static Object[] session(RongCallSession s) {
        JSONArray userIds = new JSONArray();
        for (CallUserProfile profile : s.getParticipantProfileList()) {
            userIds.put(profile.getUserId());
        }
        // Nine key-value pairs in order, so json() reads them two at a time; conversationType is
        // the upper-cased type name and mediaType the library's numeric value.
        return new Object[] {"callId", s.getCallId(), "conversationType", s.getConversationType().getName().toUpperCase(),
                "targetId", s.getTargetId(), "callerUserId", s.getCallerUserId(), "inviterUserId", s.getInviterUserId(),
                "selfUserId", s.getSelfUserId(), "mediaType", s.getMediaType().getValue(), "startTime", s.getStartTime(),
                "userIds", userIds};
    }

    private static JSONObject json(JSONObject o, Object... fields) {
        try {
            // Keys sit at even indexes with their values right after, e.g. ("a",1,"b",2) gives
            // {a:1,b:2}; callers must pass an even number of items.
            for (int i = 0; i < fields.length; i += 2) {
                o.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /**
     * One listener for the whole process, installed once in the static block; each callback maps
     * to a named script event.
     */
    private static final IRongCallListener LISTENER = new IRongCallListener() {
        private final APICallBack api = APICallBack.getInstance();

        @Override
        public void onCallConnected(RongCallSession session) {
            // The ring-stop event goes before didConnect, and again before didDisconnect, so the
            // script silences alerts before handling the state change.
            emit("shouldStopAlertAndRing", api.shouldStopAlertAndRing(), session.getCallId(), "callId", session.getCallId());
            emit("didConnect", api.getDidConnect(), session.getCallId(), session(session));
        }

        @Override
        public void onCallDisconnected(RongCallSession session, CallDisconnectedReason reason) {
            emit("shouldStopAlertAndRing", api.shouldStopAlertAndRing(), session.getCallId(), "callId", session.getCallId());
            emit("didDisconnect", api.didDisconnect(), session.getCallId(),
                    "callId", session.getCallId(), "reason", reason.getValue());
        }

        @Override
        public void onRemoteUserRinging(String userId) {
            userEvent("remoteUserDidRing", api.remoteUserDidRing(), userId);
        }

        @Override
        public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
            userEvent("remoteUserDidInvite", api.remoteUserDidInvite_module(), userId, "mediaType", mediaType.getValue());
        }

        @Override
        public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, CallUserType userType) {
            userEvent("remoteUserDidJoin", api.remoteUserDidJoin(), userId, "mediaType", mediaType.getValue(),
                    "userType", userType.getValue());
        }

        @Override
        public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType) {
            userEvent("remoteUserDidChangeMediaType", api.remoteUserDidChangeMediaType(), userId, "mediaType", mediaType.getValue());
        }

        @Override
        public void onRemoteCameraDisabled(String userId, boolean disabled) {
            userEvent("remoteUserDidDisableCamera", api.remoteUserDidDisableCamera(), userId, "disabled", disabled);
        }

        @Override
        public void onRemoteUserLeft(String userId, CallDisconnectedReason reason) {
            userEvent("remoteUserDidLeft", api.remoteUserDidLeft(), userId, "reason", reason.getValue());
        }

        @Override
        public void onError(CallErrorCode errorCode) {
            // No session is passed here, so the id comes from the library's current session; with
            // none, only the event's own context hears the error.
            emit("errorDidOccur", api.errorDidOccur(), callId(), "errorCode", errorCode.getValue());
        }

        @Override
        public void onNetworkQuality(String userId, int quality) {
            userEvent("networkTxQuality", api.networkTxQuality(), userId, "quality", quality);
        }
    };

    static {
        // Runs once when the class first loads, so both listeners are set before any method here
        // runs.
        RongCallClient.getInstance().setVoIPCallListener(LISTENER);
        RongCallClient.setReceivedCallListener(s -> {
            UZModuleContext context = APICallBack.getInstance().getRongReceivedCallListener();
            // An incoming call is a new call: the previous call's names are dropped and the custom
            // id cleared, so its events do not reach the RTC context.
            nickNames.clear();
            customCallId = null;
            if (context != null) {
                context.success(json(new JSONObject(), session(s)), false);
            }
            emit("shouldRingForIncomingCall", APICallBack.getInstance().shouldRingForIncomingCall(), s.getCallId(), session(s));
        });
    }
}
