// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

import io.rong.calllib.RongCallCommon.CallDisconnectedReason;
import io.rong.calllib.RongCallCommon.CallErrorCode;
import io.rong.calllib.RongCallCommon.CallMediaType;
import io.rong.calllib.RongCallCommon.CallStatus;
import io.rong.calllib.RongCallCommon.CallUserType;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Process-wide call client: the current call session (null when none) and the server's signalling. */
public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;
    private IRongCallListener callListener;
    private RongCallSession callSession;
    private RongCallCommon.CallVideoProfile videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;
    private int lastCallId;

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return instance;
    }

    /** A fresh process: no call, the default profile. The listeners the call kit set when it loaded stay. */
    public static void reset() {
        instance.callSession = null;
        instance.videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;
        instance.lastCallId = 0;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
    }

    /** The active call, or null when there is none. */
    public RongCallSession getCallSession() {
        return callSession;
    }

    /** The connected user calls userIds but themself: the new session, or null after onError. */
    public RongCallSession startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
            CallMediaType mediaType) {
        String self = selfUserId();
        List<String> invited = new ArrayList<>(new LinkedHashSet<>(userIds));
        invited.remove(self);
        CallErrorCode refused = self == null ? CallErrorCode.NOT_CONNECTED : callSession != null
                ? CallErrorCode.BUSY_LINE : invited.isEmpty() ? CallErrorCode.NO_INVITEE : null;
        if (refused != null) {
            fire(l -> l.onError(refused));
            return null;
        }
        RongCallSession session = newSession(type, targetId, self, self, mediaType);
        for (String userId : invited) {
            session.getParticipantProfileList().add(new CallUserProfile(userId, CallUserType.NORMAL, CallStatus.INCOMING, mediaType));
        }
        return callSession = session;
    }

    /** Invites into the active call with that id the users and observers not in it yet. */
    public void addParticipants(String callId, ArrayList<String> userIds, ArrayList<String> observerUserIds) {
        if (callSession == null || !callSession.getCallId().equals(callId)) {
            return;
        }
        for (String userId : userIds) {
            invite(userId, CallUserType.NORMAL);
        }
        for (String userId : observerUserIds) {
            if (invite(userId, CallUserType.OBSERVER)) {
                callSession.getObserverUserList().add(userId);
            }
        }
    }

    private boolean invite(String userId, CallUserType userType) {
        if (profile(userId) != null) {
            return false;
        }
        CallMediaType mediaType = callSession.getMediaType();
        callSession.getParticipantProfileList().add(new CallUserProfile(userId, userType, CallStatus.INCOMING, mediaType));
        fire(l -> l.onRemoteUserInvited(userId, mediaType));
        return true;
    }

    /** Stored for the next call; there is no media here. */
    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
        this.videoProfile = profile;
    }

    public RongCallCommon.CallVideoProfile getVideoProfile() {
        return videoProfile;
    }

    /** The server's side: user from calls the connected user; answers why it was refused, or null. */
    public CallErrorCode receiveCall(String from, CallMediaType mediaType) {
        String self = selfUserId();
        if (self == null || callSession != null) {
            return self == null ? CallErrorCode.NOT_CONNECTED : CallErrorCode.BUSY_LINE;
        }
        callSession = newSession(Conversation.ConversationType.PRIVATE, from, from, self, mediaType);
        callSession.getParticipantProfileList().add(new CallUserProfile(self, CallUserType.NORMAL, CallStatus.INCOMING, mediaType));
        if (receivedCallListener != null) {
            receivedCallListener.onReceivedCall(callSession);
        }
        return null;
    }

    /**
     * The server's side: what a remote user of the current call does; false when not in it or unknown.
     * The call connects when the first remote user joins and ends when the last one leaves.
     */
    public boolean signal(String userId, String what, int quality) {
        CallUserProfile p = profile(userId);
        if (p == null || userId.equals(callSession.getSelfUserId())) {
            return false;
        }
        RongCallSession session = callSession;
        switch (what) {
            case "ringing":
                p.setCallStatus(CallStatus.RINGING);
                return fire(l -> l.onRemoteUserRinging(userId));
            case "join":
                p.setCallStatus(CallStatus.CONNECTED);
                if (session.getActiveTime() == 0) {
                    session.setActiveTime(System.currentTimeMillis());
                    fire(l -> l.onCallConnected(session));
                }
                return fire(l -> l.onRemoteUserJoined(userId, p.getMediaType(), p.getUserType()));
            case "leave":
                session.getParticipantProfileList().remove(p);
                fire(l -> l.onRemoteUserLeft(userId, CallDisconnectedReason.REMOTE_HANGUP));
                if (session.getParticipantProfileList().stream().allMatch(o -> o.getUserId().equals(session.getSelfUserId()))) {
                    session.setEndTime(System.currentTimeMillis());
                    callSession = null;
                    fire(l -> l.onCallDisconnected(session, CallDisconnectedReason.REMOTE_HANGUP));
                }
                return true;
            case "camera-off":
                return fire(l -> l.onRemoteCameraDisabled(userId, true));
            case "media-video":
                p.setMediaType(CallMediaType.VIDEO);
                return fire(l -> l.onMediaTypeChanged(userId, CallMediaType.VIDEO));
            case "error":
                return fire(l -> l.onError(CallErrorCode.REMOTE_ERROR));
            case "quality":
                return fire(l -> l.onNetworkQuality(userId, quality));
            default:
                return false;
        }
    }

    private RongCallSession newSession(Conversation.ConversationType type, String targetId, String caller, String self,
            CallMediaType mediaType) {
        RongCallSession session = new RongCallSession();
        session.setCallId("call-" + ++lastCallId);
        session.setConversationType(type);
        session.setTargetId(targetId);
        session.setCallerUserId(caller);
        session.setInviterUserId(caller);
        session.setSelfUserId(self);
        session.setMediaType(mediaType);
        session.setStartTime(System.currentTimeMillis());
        session.getParticipantProfileList().add(new CallUserProfile(caller, CallUserType.NORMAL, CallStatus.OUTGOING, mediaType));
        return session;
    }

    private CallUserProfile profile(String userId) {
        if (callSession != null) {
            for (CallUserProfile p : callSession.getParticipantProfileList()) {
                if (p.getUserId().equals(userId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Reports the event to the call kit's listener, if set; true. */
    private boolean fire(Consumer<IRongCallListener> event) {
        if (callListener != null) {
            event.accept(callListener);
        }
        return true;
    }
    private static String selfUserId() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? RongIM.getInstance().getCurrentUserId() : null;
    }
}
