// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

import java.util.ArrayList;

/** Process-wide call client: holds the current call session (null when no call is active). */
public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();
    private RongCallSession callSession;
    private RongCallCommon.CallVideoProfile videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return instance;
    }

    /** The active call, or null when there is none. */
    public RongCallSession getCallSession() {
        return callSession;
    }

    /** Invites users (and observers) into the active call with the given id. */
    public void addParticipants(String callId, ArrayList<String> userIds, ArrayList<String> observerUserIds) {
        throw new UnsupportedOperationException("see issue: call library session logic");
    }

    /** Stored for the next call; there is no media here, so it changes nothing else. */
    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
        this.videoProfile = profile;
    }

    public RongCallCommon.CallVideoProfile getVideoProfile() {
        return videoProfile;
    }
}
