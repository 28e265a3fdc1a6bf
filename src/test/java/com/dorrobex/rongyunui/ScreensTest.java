/*
 * Drives the chat module's screens through the host: the conversation screen, the conversation
 * list with folded types, typing status, sender detail, group mentions, chat buttons, the wallet
 * and overlay permission. Each test usually calls connect() to log in as u1 with Bob's "hi"
 * already received. It then issues commands and UI actions such as input, click and back, and
 * checks either the host's output lines or the visible texts on the top activity, collected by
 * shown().
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.jrmf360.rylib.WalletActivity;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A new host for each test, since JUnit builds a fresh instance per test method.
     */
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Runs each line in order and joins all their output lines into one list.
     */
    private List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.run(line));
        }
        return out;
    }

    /** The texts shown on the top screen, in order. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Starts from the top activity's window decor view, so bars and dialogs in that window are
        // included.
        collect(host.top().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Parents are visited before their children, which gives texts in layout order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof check ends the loop at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static final String OPEN = "RongYunUI.openConversation {\"conversationType\":\"PRIVATE\",\"targetId\":\"u2\",\"title\":\"Bob\"}";
    /**
     * The one answer openConversation gives when its screen is left.
     */
    private static final String BACK = "RongYunUI.openConversation success {\"eventType\":\"back\"}";

    /** u1 connected, u2 named Bob has sent "hi". */
    private void connect() {
        // Sets appKey and init, makes u1's token, connects, names u1 Alice and u2 Bob, then has u2
        // send "hi".
        run("feature UIRongCloud appKey k1", "RongYunUI.init {}", "server.token {\"userId\":\"u1\"}",
                "RongYunUI.connect {\"token\":\"${token:u1}\"}",
                "RongYunUI.refreshUserInfoCache {\"userId\":\"u1\",\"nickName\":\"Alice\"}",
                "RongYunUI.refreshUserInfoCache {\"userId\":\"u2\",\"nickName\":\"Bob\"}",
                "server.send {\"from\":\"u2\",\"targetId\":\"u1\",\"text\":\"hi\"}");
    }

    @Test
    public void openConversationShowsSubtitleAndMessagesSendsAndCloses() {
        connect();
        // Immersive mode makes the screen pad its bar below the status area.
        host.webView().setImmerse(true);
        run("RongYunUI.configChatSubTitle {\"titleConfig\":[{\"targetId\":\"u2\",\"subTitle\":\"online\"}]}", OPEN,
                "input hello", "click Send");
        assertSame(RongYunUI.mConverActivity, host.top());
        assertTrue(host.top().findViewById(R.id.bar).getPaddingTop() > 0);
        // Title and subtitle come first, then each message as the sender name followed by ":
        // text".
        assertEquals(List.of("Bob", "online", "Bob", ": hi", "Alice", ": hello"), shown().subList(0, 6));
        // close answers BACK once and returns to the entrance activity.
        assertEquals(List.of(BACK), run("RongYunUI.close {}"));
        assertTrue(host.top() instanceof EntranceActivity);
    }

    @Test
    public void titleShowsTypingOnlyWhenConfiguredAndUntilTheirMessage() {
        connect();
        String typing = "server.typing {\"from\":\"u2\",\"targetId\":\"u2\"}";
        run(OPEN, typing);
        // Without typingStatus configured, the typing signal leaves the title unchanged.
        assertEquals("Bob", shown().get(0));
        run("back", "RongYunUI.configChat {\"typingStatus\":true}", OPEN, typing);
        // With typingStatus on, a reopened screen shows the typing text in its title.
        assertEquals("typing...", shown().get(0));
        run("server.send {\"from\":\"u2\",\"targetId\":\"u1\",\"text\":\"yo\"}");
        // A new message from the typist restores the title and appends "yo".
        assertEquals(List.of("Bob", "Bob", ": hi", "Bob", ": yo"), shown().subList(0, 5));
    }

    @Test
    public void conversationListFoldsTypesIntoOneRowThatOpensTheSubList() {
        connect();
        run("RongYunUI.refreshUserInfoCache {\"userId\":\"u3\",\"nickName\":\"Carol\"}",
                "server.send {\"from\":\"u3\",\"targetId\":\"u1\",\"text\":\"hey\"}",
                "RongYunUI.sendTextMessage {\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"text\":\"all\"}",
                "RongYunUI.openConversationList {\"title\":\"Chats\",\"conversationTypes\":[\"PRIVATE\",\"GROUP\"],\"collectionTypes\":[\"PRIVATE\"]}");
        // PRIVATE is listed as a collection type, so both private chats fold into one row showing
        // their count and the newest text.
        assertEquals(List.of("Chats", "g1", "all", "Private (2)", "hey"), shown());
        run("click Private (2)");
        // The sub-list is titled by the type and shows each private chat, newest first.
        assertEquals(List.of("PRIVATE", "Carol", "hey", "Bob", "hi"), shown());
        run("click Bob");
        assertTrue(host.top() instanceof ConversationTestActivity);
        // isEnteredToCollectionWindow opens the GROUP sub-list directly instead of the main list.
        run("back", "back", "RongYunUI.openConversationList {\"isEnteredToCollectionWindow\":true,\"conversationTypes\":[\"GROUP\"]}");
        assertEquals(List.of("GROUP", "g1", "all"), shown());
    }

    @Test
    public void leavingAnswersOpenConversationOnceAndTheCloseBroadcastLeaves() {
        connect();
        run(OPEN);
        // The close broadcast makes the conversation screen leave; settle lets the host process
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RongYunUI.HELPER_ACTION));
        host.settle();
        assertTrue(host.top() instanceof EntranceActivity);
        // Leaving a conversation reached from the list gives no output lines.
        assertEquals(List.of(), run("RongYunUI.openConversationList {\"conversationTypes\":[\"PRIVATE\"]}", "click Bob", "back"));
        run("back", OPEN);
        // A new openConversation answers BACK again when its back button is clicked.
        assertEquals(List.of(BACK), run("click back"));
    }

    @Test
    public void tappingASenderAnswersTheUserAndOpensTheDetail() {
        connect();
        run("RongYunUI.addAvatarListener {\"openDetail\":true}", OPEN);
        // With the avatar listener set, tapping Bob's name answers his userId.
        assertEquals(List.of("RongYunUI.addAvatarListener success {\"userId\":\"u2\"}"), run("click Bob"));
        // openDetail also opens a screen listing the nickname, id and conversation type.
        assertEquals(List.of("Bob", "Nickname: Bob\nID: u2\nType: private"), shown());
    }

    @Test
    public void typingAtInAGroupPicksAMember() {
        connect();
        // messageMentioned plus membersInfo makes "@" in a group input open the member picker.
        run("RongYunUI.configGroupChat {\"messageMentioned\":true,\"membersInfo\":[{\"userId\":\"u2\",\"nickName\":\"Bob\"},"
                + "{\"userId\":\"u3\",\"nickName\":\"Carol\"}]}",
                "RongYunUI.openConversation {\"conversationType\":\"GROUP\",\"targetId\":\"g1\"}", "input hi @");
        assertEquals(List.of("Select member", "Bob", "Carol"), shown());
        run("click Carol");
        // Picking a member writes "@Carol " into the input after the typed text.
        assertTrue(shown().contains("hi @Carol "));
    }

    @Test
    public void chatButtonsShowTheListedPluginsOnceAndAnswerTaps() {
        connect();
        String buttons = "RongYunUI.configChatButtons {\"pluginItems\":[\"image\",\"emoji\",\"bogus\"]}";
        // Configuring twice and naming an unknown plugin still leaves each known button listed
        // once.
        run(buttons, buttons, OPEN);
        // The buttons sit after the first three texts, ahead of the empty input and Send.
        assertEquals(List.of("emoji", "image", "", "Send"), shown().subList(3, 7));
        // Tapping image is reported on the configChatButtons callback; tapping emoji reports
        // nothing.
        assertEquals(List.of("RongYunUI.configChatButtons success {\"name\":\"image\"}"), run("click image"));
        assertEquals(List.of(), run("click emoji"));
    }

    @Test
    public void openMyWalletShowsThePlainWalletScreen() {
        run("RongYunUI.openMyWallet {}");
        // openMyWallet needs no connection; back returns to the entrance activity.
        assertTrue(host.top() instanceof WalletActivity);
        run("back");
        assertTrue(host.top() instanceof EntranceActivity);
    }

    @Test
    public void overlayPermissionMissingOpensItsSettingsOnlyWhenAsked() {
        // Without the overlay permission, the check answers false and opens nothing.
        assertEquals(List.of("RongYunUI.checkDrawOverlaysPermission success {\"hasPermission\":false}"),
                run("RongYunUI.checkDrawOverlaysPermission {}"));
        // needOpenPermissionSetting adds a start of the overlay settings screen for this package.
        assertEquals(List.of("RongYunUI.checkDrawOverlaysPermission success {\"hasPermission\":false}",
                "started android.settings.action.MANAGE_OVERLAY_PERMISSION package:com.dorrobex.rongyunui"),
                run("RongYunUI.checkDrawOverlaysPermission {\"needOpenPermissionSetting\":true}"));
    }

    @Test
    public void emptyTargetIdOrUnknownTypeOpensNothing() {
        // An empty targetId and an unknown type both leave the entrance activity on top.
        run("RongYunUI.openConversation {\"conversationType\":\"PRIVATE\",\"targetId\":\"\"}",
                "RongYunUI.openConversation {\"conversationType\":\"FRIEND\",\"targetId\":\"u2\"}");
        assertTrue(host.top() instanceof EntranceActivity);
    }
}
