/*
 * Process-wide registry of script callback contexts for call sessions. One eagerly created
 * singleton holds one module context per session event name, plus a separate RTC listener and a
 * received-call listener. Script code registers a context with addCallSessionListener, naming the
 * event in its "target" parameter, and the per-event getters return it. removeCallSessionListener
 * clears one slot. Each slot holds at most one context, so registering again for the same event
 * replaces the earlier one, and a getter returns null for an event nobody has registered.
 */
package io.rong.callkit.util;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class APICallBack {

    //========RTC callback==========
    private UZModuleContext mRTCCallLisener;
    /**
     * Replaces any earlier RTC listener; passing null clears it.
     */
    public void addRTCCallListener(UZModuleContext listener) {
        this.mRTCCallLisener = listener;
    }
    public UZModuleContext getRTCCallbackContext() {
        return this.mRTCCallLisener;
    }
    //========RTC callback==========

    private static APICallBack instance = new APICallBack();
    /**
     * One slot per session event, each holding the last context registered under that event name,
     * or null.
     */
    private UZModuleContext didConnect_module;
    private UZModuleContext didDisconnect_module;
    private UZModuleContext remoteUserDidRing_module;
    private UZModuleContext remoteUserDidInvite_module;
    private UZModuleContext remoteUserDidJoin_module;
    private UZModuleContext remoteUserDidChangeMediaType_module;
    private UZModuleContext remoteUserDidDisableCamera_module;
    private UZModuleContext remoteUserDidLeft_module;
    private UZModuleContext shouldAlertForWaitingRemoteResponse_module;
    private UZModuleContext shouldRingForIncomingCall_module;
    private UZModuleContext shouldStopAlertAndRing_module;
    private UZModuleContext errorDidOccur_module;
    private UZModuleContext networkTxQuality_module;
    /**
     * Private so that the instance returned by getInstance is the only one.
     */
    private APICallBack(){

    }

    public static APICallBack getInstance(){
        return instance;
    }


    public void addCallSessionListener(UZModuleContext moduleContext) {
        // When target is absent it defaults to "didConnect", so a bare call registers for the
        // connect event. An unknown target matches no branch, and the context is dropped without
        // any error. Example: target "remoteUserDidLeft" stores the context in
        // remoteUserDidLeft_module, replacing any earlier one.
        String target = moduleContext.optString("target", "didConnect");
        if (TextUtils.equals(target, "didConnect")){
            this.didConnect_module = moduleContext;
        }else if (TextUtils.equals(target, "didDisconnect")){
            this.didDisconnect_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidRing")){
            this.remoteUserDidRing_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidInvite")) {
            this.remoteUserDidInvite_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidJoin")) {
            this.remoteUserDidJoin_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidChangeMediaType")) {
            this.remoteUserDidChangeMediaType_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidDisableCamera")) {
            this.remoteUserDidDisableCamera_module = moduleContext;
        } else if (TextUtils.equals(target, "remoteUserDidLeft")) {
            this.remoteUserDidLeft_module = moduleContext;
        } else if (TextUtils.equals(target, "shouldAlertForWaitingRemoteResponse")) {
            this.shouldAlertForWaitingRemoteResponse_module = moduleContext;
        } else if (TextUtils.equals(target, "shouldRingForIncomingCall")) {
            this.shouldRingForIncomingCall_module = moduleContext;
        } else if (TextUtils.equals(target, "shouldStopAlertAndRing")) {
            this.shouldStopAlertAndRing_module = moduleContext;
        } else if (TextUtils.equals(target, "errorDidOccur")) {
            this.errorDidOccur_module = moduleContext;
        } else if (TextUtils.equals(target, "networkTxQuality")) {
            this.networkTxQuality_module = moduleContext;
        }
    }

    /**
     * Returns null until a context is registered for "didConnect", and again after it is removed.
     */
    public UZModuleContext getDidConnect(){
        return this.didConnect_module;
    }

    public UZModuleContext didDisconnect(){
        return this.didDisconnect_module;
    }
    public UZModuleContext remoteUserDidInvite_module(){
        return this.remoteUserDidInvite_module;
    }

    public UZModuleContext remoteUserDidRing(){
        return remoteUserDidRing_module;
    }

    public UZModuleContext remoteUserDidJoin(){
        return remoteUserDidJoin_module;
    }

    public UZModuleContext remoteUserDidChangeMediaType(){
        return remoteUserDidChangeMediaType_module;
    }

    public UZModuleContext remoteUserDidDisableCamera(){
        return remoteUserDidDisableCamera_module;
    }

    public UZModuleContext remoteUserDidLeft(){
        return remoteUserDidLeft_module;
    }

    /**
     * Like every getter here, this reads the slot without clearing it, so a context stays
     * registered until removeCallSessionListener is called for its target.
     */
    public UZModuleContext errorDidOccur(){
        return errorDidOccur_module;
    }

    public UZModuleContext networkTxQuality(){
        return networkTxQuality_module;
    }

    public UZModuleContext shouldAlertForWaitingRemoteResponse(){
        return shouldAlertForWaitingRemoteResponse_module;
    }

    public UZModuleContext shouldRingForIncomingCall(){
        return shouldRingForIncomingCall_module;
    }

    public UZModuleContext shouldStopAlertAndRing(){
        return shouldStopAlertAndRing_module;
    }

    public void removeCallSessionListener(UZModuleContext moduleContext) {
        // Uses the same "didConnect" default and the same event names as addCallSessionListener,
        // so an omitted target clears the connect slot and an unknown one changes nothing. Only
        // the target name matters: the slot is cleared whichever context is passed in. The null
        // checks only avoid writing null over null.
        String target = moduleContext.optString("target", "didConnect");
        switch (target){
            case "didConnect":
                if (didConnect_module != null)
                    didConnect_module = null;
                break;
            case "didDisconnect":
                if (didDisconnect_module != null)
                    didDisconnect_module = null;
                break;
            case "remoteUserDidRing":
                if (remoteUserDidRing_module != null)
                    remoteUserDidRing_module = null;
                break;
            case "remoteUserDidInvite":
                if (remoteUserDidInvite_module != null)
                    remoteUserDidInvite_module = null;
                break;
            case "remoteUserDidJoin":
                if (remoteUserDidJoin_module != null)
                    remoteUserDidJoin_module = null;
                break;
            case "remoteUserDidChangeMediaType":
                if (remoteUserDidChangeMediaType_module != null)
                    remoteUserDidChangeMediaType_module = null;
                break;
            case "remoteUserDidDisableCamera":
                if (remoteUserDidDisableCamera_module != null)
                    remoteUserDidDisableCamera_module = null;
                break;
            case "remoteUserDidLeft":
                if (remoteUserDidLeft_module != null)
                    remoteUserDidLeft_module = null;
                break;
            case "shouldAlertForWaitingRemoteResponse":
                if (shouldAlertForWaitingRemoteResponse_module != null)
                    shouldAlertForWaitingRemoteResponse_module = null;
                break;
            case "shouldRingForIncomingCall":
                if (shouldRingForIncomingCall_module != null)
                    shouldRingForIncomingCall_module = null;
                break;
            case "shouldStopAlertAndRing":
                if (shouldStopAlertAndRing_module != null)
                    shouldStopAlertAndRing_module = null;
                break;
            case "errorDidOccur":
                if (errorDidOccur_module != null)
                    errorDidOccur_module = null;
                break;
            case "networkTxQuality":
                if (networkTxQuality_module != null)
                    networkTxQuality_module = null;
                break;
        }
    }

    /**
     * Single listener for received calls, independent of the session slots. Each registration
     * replaces it.
     */
    private UZModuleContext rongReceivedCallListener; //融云callback监听器
    /**
     * There is no matching remove method; passing null here is the only way to clear this
     * listener.
     */
    public void addRongReceivedCallListene(UZModuleContext moduleContext){
        this.rongReceivedCallListener = moduleContext;
    }

    public UZModuleContext getRongReceivedCallListener(){
        return this.rongReceivedCallListener;
    }
}
