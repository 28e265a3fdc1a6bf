/*
 * Drives the chat module against an in-memory server through text commands and checks the server's
 * rules as the module reports them. The covered rules are token acceptance, not-connected error
 * codes, blacklist and membership refusals, recall rights, queued delivery on connect, unread
 * counting, conversation paging and remote history. Each test builds a host with the shared
 * helpers, or takes one already connected as u1, and may seed server state through Server.app().
 * It then feeds command lines and matches the printed answers, often through all(), which returns
 * each regex match's groups joined by a space.
 */
package com.dorrobex.rongyunui;

import static com.dorrobex.rongyunui.ImJobsTest.all;
import static com.dorrobex.rongyunui.ImJobsTest.connected;
import static com.dorrobex.rongyunui.ImJobsTest.host;
import static com.dorrobex.rongyunui.ImJobsTest.post;
import static com.dorrobex.rongyunui.ImJobsTest.run;
import static com.dorrobex.rongyunui.ImJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.example.Host;

import io.rong.imlib.Server;
import io.rong.imlib.model.Discussion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

/** The in-memory server's rules, as the chat module meets them. */
@RunWith(RobolectricTestRunner.class)
public class ImServerRulesTest {
    /**
     * Reads the local latest messages of the private chat with u2, so a test can see what was
     * stored on the device.
     */
    private static final String LATEST = "RongYunUI.getLatestMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}";
    /**
     * A command message to u2, sent both before any connect and after a disconnect to compare the
     * two failure answers.
     */
    private static final String COMMAND = "RongYunUI.sendCommandMessage {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"name\":\"n\",\"data\":\"d\"}";

    @Test
    public void onlyTokensIssuedForTheInitialisedKeyConnect() {
        Host host = host();
        // Before init, a made-up token is refused with code 2001.
        assertEquals("RongYunUI.connect error {\"status\":\"error\"} {\"code\":2001}\n", run(host, "RongYunUI.connect {\"token\":\"forged\"}"));
        run(host, "feature UIRongCloud appKey k2", "RongYunUI.init {}");
        // After init under appKey k2, a ${token:u1} token gets the same 2001 refusal as the forged
        // one.
        assertEquals("RongYunUI.connect error {\"status\":\"error\"} {\"code\":2001}\n", run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}"));
    }

    @Test
    public void notConnectedAnswersModuleOrSdkCode() {
        Host host = host();
        // Each of these three reads answers the module's own code -10001 when no session exists.
        for (String call : List.of("getConversationList {}", "getTotalUnreadCount {}", "getConversation {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}")) {
            assertTrue(call, run(host, "RongYunUI." + call).endsWith(" {\"code\":-10001}\n"));
        }
        // A send before any connect fails with the SDK code 30002 and carries no result.
        assertEquals("RongYunUI.sendCommandMessage error {\"status\":\"error\"} {\"code\":30002}\n", run(host, COMMAND));
        run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}", "RongYunUI.disconnect {}");
        // After a connect and disconnect, the send fails with the same code but now carries
        // messageId 1, so the message was stored locally.
        assertTrue(run(host, COMMAND).endsWith("error {\"status\":\"error\",\"result\":{\"messageId\":1}} {\"code\":30002}\n"));
        // On reconnecting, that stored message shows up as sent by u1 with sentStatus FAILED.
        assertTrue(run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}", LATEST).contains("\"messageId\":1,\"messageDirection\":\"SEND\",\"senderUserId\":\"u1\",\"receivedStatus\":\"UNREAD\",\"sentStatus\":\"FAILED\""));
    }

    @Test
    public void blacklistAndKnownMembershipRefuseSends() {
        Host host = connected();
        // u2 blacklists u1; the group, discussion and room below all list u2 but only g1 lists u1,
        // so u1 is known to be outside g2, d1 and r1.
        Server.app().user("u2").blacklist.add("u1");
        Server.app().groups.put("g1", Set.of("u1", "u2"));
        Server.app().groups.put("g2", Set.of("u2"));
        Server.app().discussions.put("d1", new Discussion("d1", "talk", "u2", true, List.of("u2")));
        Server.app().rooms.put("r1", Set.of("u2"));
        // Six sends in order take ids 1 to 6; the last two go to a user and a group the server has
        // no record of.
        String out = run(host, send("PRIVATE", "u2", "a"), send("GROUP", "g2", "b"), send("DISCUSSION", "d1", "c"),
                send("CHATROOM", "r1", "d"), send("PRIVATE", "u3", "e"), send("GROUP", "g9", "f"));
        // The first four are refused, each with its own code (blacklist, group, discussion,
        // chatroom), yet each still gets an id.
        assertEquals(List.of("1 405", "2 22406", "3 21406", "4 23406"), all(out, "\"messageId\":(\\d+)}} \\{\"code\":(\\d+)"));
        // Targets the server knows nothing about are not checked, so ids 5 and 6 succeed.
        assertEquals(List.of("5", "6"), all(out, "\"success\",\"result\":\\{\"messageId\":(\\d+)"));
        // A refused message is never queued for the blacklisting user.
        assertTrue(Server.app().user("u2").pending.isEmpty());
        // A member (u2) posting to g1 reaches u1; u4, who is not in g1, is refused.
        out = run(host, "server.send {\"from\":\"u2\",\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"text\":\"all\"}",
                "server.send {\"from\":\"u4\",\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"text\":\"intruder\"}");
        assertTrue(out, out.contains("\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"messageId\":7,\"messageDirection\":\"RECEIVE\",\"senderUserId\":\"u2\""));
        // The group refusal code 22406 is the same one u1 got for g2 above.
        assertTrue(out, out.endsWith("server.send refused 22406 not in the group\n"));
    }

    @Test
    public void onlyTheSenderRecallsAndRecipientsGetTheNotice() {
        Host host = connected();
        // u2's post becomes id 1 and u1's own send id 2; server.token makes a token for u2 so the
        // same host can later connect as u2.
        run(host, post("u2", "u1", "mine to keep"), send("PRIVATE", "u2", "secret"), "server.token {\"userId\":\"u2\"}");
        // Recalling a received message fails with errorCode 25101 and status false.
        assertEquals("RongYunUI.recallMessage error {} {\"status\":false,\"errorCode\":25101}\n", run(host, "RongYunUI.recallMessage {\"messageId\":1}"));
        // Recalling u1's own message succeeds and names u1 as the operator.
        assertTrue(run(host, "RongYunUI.recallMessage {\"messageId\":2}").contains("{\"operatorId\":\"u1\""));
        // Logging out and connecting as u2 shows what the recipient gets.
        String out = run(host, "RongYunUI.logout {}", "RongYunUI.connect {\"token\":\"${token:u2}\"}");
        assertTrue(out, out.contains("\"targetId\":\"u1\",\"messageId\":2,\"messageDirection\":\"RECEIVE\",\"senderUserId\":\"u1\""));
        // Besides the original message, u2 receives an RC:RcNtf notice naming u1 as operator.
        assertTrue(out, out.contains("\"objectName\":\"RC:RcNtf\",\"content\":{\"operatorId\":\"u1\""));
    }

    @Test
    public void waitingMessagesArriveOnConnectInOrderWithLeftCountingDown() {
        Host host = host();
        // The listener is set before connecting, so the three posts wait on the server.
        run(host, "RongYunUI.setOnReceiveMessageListener {}", post("u2", "u1", "a"), post("u3", "u1", "b"), post("u2", "u1", "c"));
        String out = run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}");
        // On connect they arrive in post order, and left counts the ones still to come: 2, 1, 0.
        assertEquals(List.of("1 a 2", "2 b 1", "3 c 0"), all(out, "\"messageId\":(\\d+),.*?\"text\":\"(\\w)\".*?\"left\":(\\d)"));
        out = run(host, "RongYunUI.disconnect {}", post("u2", "u1", "d"), "RongYunUI.connect {\"token\":\"${token:u1}\"}");
        // A post made while disconnected arrives alone on reconnect with left 0; earlier messages
        // are not delivered again.
        assertEquals(List.of("4 d 0"), all(out, "\"messageId\":(\\d+),.*?\"text\":\"(\\w)\".*?\"left\":(\\d)"));
    }

    @Test
    public void unreadCountsOnlyReceivedMessagesNotYetRead() {
        Host host = connected();
        // Ids: 1 and 2 from u2, 3 from u3, 4 sent by u1 to u2; then id 1 is marked READ.
        run(host, post("u2", "u1", "a"), post("u2", "u1", "b"), post("u3", "u1", "c"), send("PRIVATE", "u2", "reply"),
                "RongYunUI.setMessageReceivedStatus {\"messageId\":1,\"receivedStatus\":\"READ\"}");
        String count = "RongYunUI.getUnreadCount {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}";
        String types = "RongYunUI.getUnreadCountByConversationTypes {\"conversationTypes\":[\"PRIVATE\"]}";
        String groups = "RongYunUI.getUnreadCountByConversationTypes {\"conversationTypes\":[\"GROUP\"]}";
        // u2's count is 1 (only id 2, since id 1 is read and id 4 was sent); PRIVATE totals 2 (ids
        // 2 and 3); GROUP has none.
        assertEquals(List.of("1", "2", "0"), all(run(host, count, types, groups), "\"result\":(\\d+)"));
        // A server-side read sync for u2 and a local clear for u3 together bring every count to
        // zero.
        run(host, "server.syncRead {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}");
        run(host, "RongYunUI.clearMessagesUnreadStatus {\"conversationType\":\"PRIVATE\",\"targetId\":\"u3\"}");
        assertEquals(List.of("0", "0"), all(run(host, count, "RongYunUI.getTotalUnreadCount {}"), "\"result\":(\\d+)"));
    }

    @Test
    public void conversationPagesByTimeAndType() {
        Host host = connected();
        // a, b and c are created in that order, so u3 is newest and u2 oldest; u2 and u3 are muted
        // and u2 is also pinned.
        run(host, post("u2", "u1", "a"), send("GROUP", "g1", "b"), post("u3", "u1", "c"),
                "RongYunUI.setConversationNotificationStatus {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"notificationStatus\":\"DO_NOT_DISTURB\"}",
                "RongYunUI.setConversationToTop {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}",
                "RongYunUI.setConversationNotificationStatus {\"conversationType\":\"PRIVATE\",\"targetId\":\"u3\",\"notificationStatus\":\"DO_NOT_DISTURB\"}");
        String all = run(host, "RongYunUI.getConversationListByCount {\"count\":3}");
        // The list comes newest first, and the pinned u2 still comes last.
        assertEquals(List.of("u3", "g1", "u2"), all(all, "\"targetId\":\"(\\w+)\""));
        // Takes u3's sentTime to use as the paging start.
        String before = all(all, "\"targetId\":\"u3\".*?\"sentTime\":(\\d+)").get(0);
        // With startTime set to u3's time and count 1, the next older conversation, g1, is
        // returned.
        assertEquals(List.of("g1"), all(run(host, "RongYunUI.getConversationListByCount {\"count\":1,\"startTime\":" + before + "}"), "\"targetId\":\"(\\w+)\""));
        // A lower-case type name is accepted; count 1 gives the newest private chat, u3.
        assertEquals(List.of("u3"), all(run(host, "RongYunUI.getConversationListByCount {\"typeList\":[\"private\"],\"count\":1}"), "\"targetId\":\"(\\w+)\""));
        // The blocked list holds exactly the two conversations set to DO_NOT_DISTURB.
        assertEquals(List.of("u2", "u3"), all(run(host, "RongYunUI.getBlockedConversationList {}"), "\"targetId\":\"(\\w+)\""));
    }

    @Test
    public void remoteHistoryOutlivesLocalDeletionUntilCleanedRemotely() {
        Host host = connected();
        // Sends a, receives b, then deletes the conversation's local messages.
        run(host, send("PRIVATE", "u2", "a"), post("u2", "u1", "b"), "RongYunUI.clearMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}");
        String remote = "RongYunUI.getRemoteHistoryMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}";
        // After the local clear, both matches come from the remote history, newest first: the
        // received b, then the sent a.
        assertEquals(List.of("RECEIVE b", "SEND a"), all(run(host, LATEST, remote), "\"messageDirection\":\"(\\w+)\".*?\"text\":\"(\\w)\""));
        // A recordTime far in the future with cleanRemote true deletes the remote history as well.
        run(host, "RongYunUI.cleanHistoryMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"recordTime\":9999999999999,\"cleanRemote\":true}");
        // Once cleaned remotely, the remote query answers an empty result string.
        assertEquals("RongYunUI.getRemoteHistoryMessages success {\"status\":\"success\",\"result\":\"\"}\n", run(host, remote));
    }
}
