/*
 * Robolectric tests that drive RongYunUI through Host commands and match the printed lines. They
 * cover setup, connection, receiving and sending, recall, paging, conversation lists, typing and
 * read receipts. The page builders fix the order of setup commands. run flattens the output of
 * several commands, and all extracts regex captures so ordered results fit in one list assertion.
 * send and post build the outgoing and server-injected text commands. Server is also read
 * directly, for example to check whether push is kept for a user.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.example.Host;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** One test per job of the IM stand-in's first part, through RongYunUI as the runner joins it. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /** A page with the chat module initialised for app key k1 and a token issued for u1. */
    static Host host() {
        // Output is discarded; the tests only look at the lines that run returns.
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        // init must come before server.token, because without an app key the token command
        // refuses, as the first test shows.
        run(host, "feature UIRongCloud appKey k1", "RongYunUI.init {}", "server.token {\"userId\":\"u1\"}");
        return host;
    }

    /**
     * Sets the receive listener before connecting as u1, so messages posted later are reported
     * through it.
     */
    static Host connected() {
        Host host = host();
        run(host, "RongYunUI.setOnReceiveMessageListener {}", "RongYunUI.connect {\"token\":\"${token:u1}\"}");
        return host;
    }

    /** The lines the steps printed, one string. */
    static String run(Host host, String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // Each line gets a trailing newline, so non-empty output always ends with one, and
            // commands that print nothing add nothing.
            host.run(line).forEach(l -> out.append(l).append('\n'));
        }
        return out.toString();
    }

    /** Each match of the pattern, its groups joined by spaces. */
    static List<String> all(String out, String pattern) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(pattern).matcher(out);
        while (m.find()) {
            // Group 0 is skipped. For example, two groups matching "messageId":2,"progress":25
            // give "2 25". A group that took no part in the match contributes the word null.
            found.add(IntStream.rangeClosed(1, m.groupCount()).mapToObj(m::group).collect(Collectors.joining(" ")));
        }
        return found;
    }

    /**
     * Builds the command that sends text as the connected user. Values are pasted into the JSON
     * unescaped, so they must be plain words.
     */
    static String send(String conversationType, String targetId, String text) {
        return "RongYunUI.sendTextMessage {\"conversationType\":\"" + conversationType + "\",\"targetId\":\"" + targetId
                + "\",\"text\":\"" + text + "\"}";
    }

    /**
     * Injects a private text from another user; targetId is the receiver, so post("u2", "u1",
     * text) reaches u1 in the conversation with u2.
     */
    static String post(String from, String targetId, String text) {
        return "server.send {\"from\":\"" + from + "\",\"conversationType\":\"PRIVATE\",\"targetId\":\"" + targetId
                + "\",\"text\":\"" + text + "\"}";
    }

    /**
     * Before init there is no app key, so server.token refuses. After init, the class check is
     * exact, so only the DefaultExtensionModule class itself must be gone while subclasses would
     * not count. Connecting then reports the user id.
     */
    @Test
    public void initSetsUpTheClientForTheKeyAndSwapsTheDefaultModule() {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        assertEquals("server.token: no app key yet (RongYunUI.init first)\n", run(host, "server.token {\"userId\":\"u1\"}"));
        run(host, "feature UIRongCloud appKey k1", "RongYunUI.init {}");
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().stream().anyMatch(m -> m instanceof MyExtensionModule));
        assertFalse(RongExtensionManager.getInstance().getExtensionModules().stream().anyMatch(m -> m.getClass() == DefaultExtensionModule.class));
        assertTrue(run(host, "server.token {\"userId\":\"u1\"}", "RongYunUI.connect {\"token\":\"${token:u1}\"}")
                .endsWith("RongYunUI.connect success {\"status\":\"success\",\"result\":{\"userId\":\"u1\"}}\n"));
    }

    /**
     * Disconnect before any connection fails with code -10001. The status listener prints
     * CONNECTING and then CONNECTED before the connect success line. A plain disconnect keeps push
     * for u1, a logout drops it, and afterwards no current user id is reported.
     */
    @Test
    public void connectReportsStatusUserAndKeepsPushOnlyOnDisconnect() {
        Host host = host();
        assertEquals("RongYunUI.disconnect error {\"status\":\"error\"} {\"code\":-10001}\n", run(host, "RongYunUI.disconnect {}"));
        String out = run(host, "RongYunUI.setConnectionStatusListener {}", "RongYunUI.connect {\"token\":\"${token:u1}\"}",
                "RongYunUI.getConnectionStatus {}", "RongYunUI.getCurrentUserId {}");
        assertEquals("RongYunUI.setConnectionStatusListener success {\"result\":{\"connectionStatus\":\"CONNECTING\"}}\n"
                + "RongYunUI.setConnectionStatusListener success {\"result\":{\"connectionStatus\":\"CONNECTED\"}}\n"
                + "RongYunUI.connect success {\"status\":\"success\",\"result\":{\"userId\":\"u1\"}}\n"
                + "RongYunUI.getConnectionStatus success {\"status\":\"success\",\"result\":{\"connectionStatus\":\"CONNECTED\"}}\n"
                + "RongYunUI.getCurrentUserId success {\"status\":\"success\",\"result\":\"u1\"}\n", out);
        run(host, "RongYunUI.disconnect {}");
        assertTrue(Server.pushKept("u1"));
        run(host, "RongYunUI.connect {\"token\":\"${token:u1}\"}", "RongYunUI.logout {}");
        assertFalse(Server.pushKept("u1"));
        assertEquals("RongYunUI.getCurrentUserId success {\"status\":\"success\"}\n", run(host, "RongYunUI.getCurrentUserId {}"));
    }

    /**
     * matches needs the whole string, and .* does not cross a newline, so exactly one line may be
     * printed: the received message with id 1 and left 0.
     */
    @Test
    public void receiveListenerGetsEachMessageWithLeft() {
        String out = run(connected(), post("u2", "u1", "hi"));
        assertTrue(out, out.matches("RongYunUI.setOnReceiveMessageListener success \\{\"result\":\\{\"message\":\\{\"conversationType\":\"PRIVATE\","
                + "\"targetId\":\"u2\",\"messageId\":1,\"messageDirection\":\"RECEIVE\",\"senderUserId\":\"u2\".*\"content\":\\{\"text\":\"hi\"},.*\"left\":0}}\n"));
    }

    /**
     * A text send prints a prepare line carrying the SEND message and then a success line with the
     * same id 1. The image then takes id 2 and reports progress at 25, 50, 75 and 100 before its
     * own success line.
     */
    @Test
    public void sendingAnswersPrepareThenSuccessAndImageProgressInParts() {
        Host host = connected();
        String[] text = run(host, send("PRIVATE", "u2", "yo")).split("\n");
        assertTrue(text[0], text[0].contains("\"status\":\"prepare\",\"result\":{\"message\":{\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\","
                + "\"messageId\":1,\"messageDirection\":\"SEND\",\"senderUserId\":\"u1\""));
        assertEquals("RongYunUI.sendTextMessage success {\"status\":\"success\",\"result\":{\"messageId\":1}}", text[1]);
        String image = run(host, "RongYunUI.sendImageMessage {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\","
                + "\"imagePath\":\"src/main/res/drawable/ic_launcher.png\"}");
        assertEquals(List.of("2 25", "2 50", "2 75", "2 100"), all(image, "\"messageId\":(\\d+),\"progress\":(\\d+)"));
        assertTrue(image, image.endsWith("RongYunUI.sendImageMessage success {\"status\":\"success\",\"result\":{\"messageId\":2}}\n"));
    }

    /**
     * The test expects the recall outcome on a line tagged error, carrying operatorId u1 and
     * recallTime. Reading the conversation afterwards shows the message stored with objectName
     * RC:RcNtf.
     */
    @Test
    public void recallTurnsOwnMessageIntoNotice() {
        Host host = connected();
        run(host, send("PRIVATE", "u2", "oops"));
        String out = run(host, "RongYunUI.recallMessage {\"messageId\":1}", "RongYunUI.getLatestMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}");
        assertTrue(out, out.startsWith("RongYunUI.recallMessage error {\"operatorId\":\"u1\",\"recallTime\":"));
        assertTrue(out, out.contains("\"objectName\":\"RC:RcNtf\",\"content\":{\"operatorId\":\"u1\""));
    }

    /**
     * Messages one (id 1), two (id 2) and three (id 3) exist. The latest two are three and two,
     * the history older than id 2 is one, and the search for t matches three and two, always
     * newest first.
     */
    @Test
    public void readingMessagesPagesNewestFirst() {
        Host host = connected();
        run(host, send("PRIVATE", "u2", "one"), send("PRIVATE", "u2", "two"), post("u2", "u1", "three"));
        String out = run(host, "RongYunUI.getLatestMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"count\":2}",
                "RongYunUI.getHistoryMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"oldestMessageId\":2}",
                "RongYunUI.searchMessages {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"keyword\":\"t\"}");
        assertEquals(List.of("three", "two", "one", "three", "two"), all(out, "\"text\":\"(\\w+)\""));
    }

    /**
     * u2 is pinned and listed first, and u4 comes before u3 because its message d is the newest.
     * u3 has two unread messages, and the total is 1 + 2 + 1 = 4.
     */
    @Test
    public void conversationsListPinnedFirstWithUnreadCounts() {
        Host host = connected();
        run(host, post("u2", "u1", "a"), post("u3", "u1", "b"), post("u3", "u1", "c"), post("u4", "u1", "d"),
                "RongYunUI.setConversationToTop {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}");
        String out = run(host, "RongYunUI.getConversationList {}");
        assertEquals(List.of("u2 true 1", "u4 false 1", "u3 false 2"), all(out, "\"targetId\":\"(\\w+)\",\"isTop\":(\\w+),\"unreadMessageCount\":(\\d+)"));
        assertEquals("RongYunUI.getTotalUnreadCount success {\"status\":\"success\",\"result\":4}\n", run(host, "RongYunUI.getTotalUnreadCount {}"));
    }

    /**
     * The typing listener line comes first. sendTypingStatus then prints the server's view: from
     * u2's side the conversation target is u1. u2's read receipt shows message 1 as READ, and
     * syncRead reports a lowercase private conversation type.
     */
    @Test
    public void typingAndReadStatusReachTheListeners() {
        Host host = connected();
        run(host, "RongYunUI.addReadReceiptReceived {}", "RongYunUI.addTypingStatusListener {}", send("PRIVATE", "u2", "seen?"));
        String out = run(host, "server.typing {\"from\":\"u2\",\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}",
                "RongYunUI.sendTypingStatus {\"targetId\":\"u2\"}",
                "server.read {\"from\":\"u2\",\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}",
                "server.syncRead {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\"}");
        String[] lines = out.split("\n");
        assertEquals("RongYunUI.addTypingStatusListener success {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\","
                + "\"userTypingStatusList\":[{\"userId\":\"u2\",\"contentType\":\"RC:TxtMsg\"}]}", lines[0]);
        assertEquals("server: u2 sees u1 typing RC:TxtMsg in PRIVATE u1", lines[1]);
        assertTrue(lines[2], lines[2].startsWith("RongYunUI.addReadReceiptReceived success {\"status\":\"success\",\"result\":{"
                + "\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"messageId\":1,") && lines[2].contains("\"sentStatus\":\"READ\""));
        assertEquals("RongYunUI.addReadReceiptReceived success {\"status\":\"success\",\"result\":{\"conversationType\":\"private\",\"targetId\":\"u2\"}}",
                lines[3]);
    }
}
