// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

/** Told of each call another user makes to the connected user. */
public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession session);
}
