/*
 * Robolectric tests that drive the call side through Host text commands. Each test builds a page
 * connected as u1, registers listeners, then starts or receives calls. Remote call events are
 * injected with server.callEvent, and the test compares the lines each command printed back.
 * Host.run returns those lines per command, so each assertion covers only what that one command
 * caused. Each test expects its first call id to be call-1.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Prefix that every addCallSessionListener callback line starts with; the JSON after it
     * depends on the event.
     */
    private static final String L = "RongYunUI.addCallSessionListener success ";

    /**
     * Output goes to a null stream, so only the returned lines are checked. The order is fixed:
     * app key, init, a token for u1, connect using the ${token:u1} reference, then one session
     * listener per target event name.
     */
    private Host connected(String init, String... targets) {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        host.run("feature UIRongCloud appKey k1");
        host.run("RongYunUI.init " + init);
        host.run("server.token {\"userId\":\"u1\"}");
        host.run("RongYunUI.connect {\"token\":\"${token:u1}\"}");
        for (String target : targets) {
            host.run("RongYunUI.addCallSessionListener {\"target\":\"" + target + "\"}");
        }
        return host;
    }

    /**
     * Builds a line that makes the given user report a call event such as join, leave or ringing.
     */
    private static String event(String userId, String event) {
        return "server.callEvent {\"userId\":\"" + userId + "\",\"event\":\"" + event + "\"}";
    }

    /**
     * Three members with nicknames. The multi-call test relies on u3's nickname Cid when no name
     * is supplied for u3.
     */
    private static final String GROUP = "RongYunUI.configGroupChat {\"membersInfo\":[{\"userId\":\"u1\",\"nickName\":\"Ann\"},"
            + "{\"userId\":\"u2\",\"nickName\":\"Bob\"},{\"userId\":\"u3\",\"nickName\":\"Cid\"}]}";

    /**
     * Before any call the session reports status false. Afterwards u1 is the caller in a PRIVATE
     * conversation, and u2 is listed with userType 1, callStatus 2 and mediaType 0 for this audio
     * call.
     */
    @Test
    public void singleCallMakesTheSession() {
        Host host = connected("{}");
        assertEquals(List.of("RongYunUI.getCallSession success {\"status\":false}"), host.run("RongYunUI.getCallSession {}"));
        host.run("RongYunUI.startSingleCall {\"targetId\":\"u2\",\"type\":\"audio\"}");
        String session = host.run("RongYunUI.getCallSession {}").get(0);
        assertTrue(session, session.contains("\"callerUserId\":\"u1\",\"callId\":\"call-1\",\"conversationType\":\"PRIVATE\""));
        assertTrue(session, session.contains("\"targetId\":\"u2\""));
        assertTrue(session, session.contains("{\"userId\":\"u2\",\"userType\":1,\"callStatus\":2,\"mediaType\":0}"));
    }

    /**
     * In a video call, u2's join prints didConnect first and then remoteUserDidJoin with mediaType
     * 1. Leaving prints remoteUserDidLeft and then didDisconnect, both with reason 2, and the
     * session then reports status false.
     */
    @Test
    public void remoteEventsReachTheirListeners() {
        Host host = connected("{}", "didConnect", "remoteUserDidJoin", "remoteUserDidLeft", "didDisconnect");
        host.run("RongYunUI.startSingleCall {\"targetId\":\"u2\",\"type\":\"video\"}");
        List<String> joined = host.run(event("u2", "join"));
        assertTrue(joined.get(0), joined.get(0).startsWith(L + "{\"callId\":\"call-1\""));
        assertEquals(L + "{\"userId\":\"u2\",\"mediaType\":1,\"userType\":1}", joined.get(1));
        assertEquals(List.of(L + "{\"userId\":\"u2\",\"reason\":2}", L + "{\"callId\":\"call-1\",\"reason\":2}"),
                host.run(event("u2", "leave")));
        assertEquals(List.of("RongYunUI.getCallSession success {\"status\":false}"), host.run("RongYunUI.getCallSession {}"));
    }

    @Test
    public void incomingCallReachesTheReceivedCallListener() {
        Host host = connected("{}");
        host.run("RongYunUI.addRongReceivedCallListener {}");
        String line = host.run("server.call {\"from\":\"u2\",\"mediaType\":\"video\"}").get(0);
        assertTrue(line, line.startsWith("RongYunUI.addRongReceivedCallListener success {\"callId\":\"call-1\","
                + "\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"callerUserId\":\"u2\",\"inviterUserId\":\"u2\",\"selfUserId\":\"u1\",\"mediaType\":1"));
    }

    /**
     * Starting a call prints shouldAlertForWaitingRemoteResponse, and the join prints
     * shouldStopAlertAndRing with only the callId. After that call ends, the incoming call from u3
     * is call-2 and prints shouldRingForIncomingCall.
     */
    @Test
    public void alertRingAndStopReachTheirListeners() {
        Host host = connected("{}", "shouldAlertForWaitingRemoteResponse", "shouldRingForIncomingCall", "shouldStopAlertAndRing");
        String alert = host.run("RongYunUI.startSingleCall {\"targetId\":\"u2\"}").get(0);
        assertTrue(alert, alert.startsWith(L + "{\"callId\":\"call-1\",\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\""));
        assertEquals(List.of(L + "{\"callId\":\"call-1\"}"), host.run(event("u2", "join")));
        host.run(event("u2", "leave"));
        String ring = host.run("server.call {\"from\":\"u3\",\"mediaType\":\"audio\"}").get(0);
        assertTrue(ring, ring.startsWith(L + "{\"callId\":\"call-2\",\"conversationType\":\"PRIVATE\",\"targetId\":\"u3\""));
    }

    /**
     * With customUI on, a ringing event also reaches the RTC listener, carrying the callName given
     * at start.
     */
    @Test
    public void customUICallEventsAlsoReachTheRTCListener() {
        Host host = connected("{\"customUI\":true}");
        host.run("RongYunUI.addRTCCallListener {}");
        host.run("RongYunUI.startMultiCall {\"targetId\":\"g1\",\"type\":\"audio\",\"userids\":[\"u2\",\"u3\"],\"callName\":\"c\"}");
        assertEquals(List.of("RongYunUI.addRTCCallListener success {\"userId\":\"u3\",\"event\":\"remoteUserDidRing\",\"callName\":\"c\"}"),
                host.run(event("u3", "ringing")));
    }

    /**
     * With empty userids the test expects u3 to be in the session. It also expects names to line
     * up with the configured members in order: u1 gets A and u2 gets Bobby. u3 has no entry in
     * names, so its group nickname Cid is used.
     */
    @Test
    public void emptyUserIdsCallTheGroupNamedFromNamesElseGroupUsers() {
        Host host = connected("{}", "remoteUserDidRing");
        host.run(GROUP);
        host.run("RongYunUI.startMultiCall {\"targetId\":\"g1\",\"type\":\"audio\",\"userids\":[],\"names\":[\"A\",\"Bobby\"]}");
        assertTrue(host.run("RongYunUI.getCallSession {}").get(0).contains("\"userId\":\"u3\""));
        assertEquals(List.of(L + "{\"userId\":\"u2\",\"name\":\"Bobby\"}"), host.run(event("u2", "ringing")));
        assertEquals(List.of(L + "{\"userId\":\"u3\",\"name\":\"Cid\"}"), host.run(event("u3", "ringing")));
    }

    /**
     * u1 is self and u2 is already in the call, so of the three ids only u3 yields a
     * remoteUserDidInvite line, with mediaType 0 for audio.
     */
    @Test
    public void addParticipantsInvitesOnlyNewUsers() {
        Host host = connected("{}", "remoteUserDidInvite");
        host.run("RongYunUI.startMultiCall {\"targetId\":\"g1\",\"type\":\"audio\",\"userids\":[\"u2\"]}");
        assertEquals(List.of(L + "{\"userId\":\"u3\",\"mediaType\":0}"),
                host.run("RongYunUI.addParticipants {\"userIds\":[\"u1\",\"u2\",\"u3\"]}"));
    }

    /**
     * After the listener is removed, the ringing event prints nothing at all.
     */
    @Test
    public void removedListenerGetsNoMoreEvents() {
        Host host = connected("{}", "remoteUserDidRing");
        host.run("RongYunUI.startSingleCall {\"targetId\":\"u2\"}");
        host.run("RongYunUI.removeCallSessionListener {\"target\":\"remoteUserDidRing\"}");
        assertEquals(List.of(), host.run(event("u2", "ringing")));
    }
}
