// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

/** The events of the current call, reported to the one listener the call kit sets. */
public interface IRongCallListener {
    void onCallConnected(RongCallSession session);

    void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason);

    void onRemoteUserRinging(String userId);

    void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType);

    void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, RongCallCommon.CallUserType userType);

    void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType);

    void onRemoteCameraDisabled(String userId, boolean disabled);

    void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason);

    void onError(RongCallCommon.CallErrorCode errorCode);

    void onNetworkQuality(String userId, int quality);
}
