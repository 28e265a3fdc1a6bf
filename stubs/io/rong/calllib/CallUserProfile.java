// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

/** One participant of a call session. */
public class CallUserProfile {
    private String userId;
    private String mediaId;
    private RongCallCommon.CallUserType userType = RongCallCommon.CallUserType.NORMAL;
    private RongCallCommon.CallStatus callStatus = RongCallCommon.CallStatus.IDLE;
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;

    public CallUserProfile() {
    }

    public CallUserProfile(String userId, RongCallCommon.CallUserType userType,
            RongCallCommon.CallStatus callStatus, RongCallCommon.CallMediaType mediaType) {
        this.userId = userId;
        this.userType = userType;
        this.callStatus = callStatus;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public RongCallCommon.CallUserType getUserType() {
        return userType;
    }

    public void setUserType(RongCallCommon.CallUserType userType) {
        this.userType = userType;
    }

    public RongCallCommon.CallStatus getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(RongCallCommon.CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }
}
