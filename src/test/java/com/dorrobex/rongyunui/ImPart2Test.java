/*
 * Robolectric tests for discussions, groups, chat rooms, blacklist, quiet hours, offline duration
 * and user info, first the normal jobs and then the refusals. They reuse ImJobsTest's builders,
 * runner and regex capture. call writes commands from JSON with single quotes, and room and
 * toGroup inject messages from other users. Refusals are checked by capturing every code with
 * CODE, so each expected list must match the refused calls in order. Server.app() exposes stored
 * groups, rooms, discussions and settings for direct checks.
 */
package com.dorrobex.rongyunui;

import static com.dorrobex.rongyunui.ImJobsTest.all;
import static com.dorrobex.rongyunui.ImJobsTest.connected;
import static com.dorrobex.rongyunui.ImJobsTest.post;
import static com.dorrobex.rongyunui.ImJobsTest.run;
import static com.dorrobex.rongyunui.ImJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.example.Host;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.Server;
import io.rong.imlib.model.Discussion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

/** The IM stand-in's second part: one test per job, then its rules, through RongYunUI. */
@RunWith(RobolectricTestRunner.class)
public class ImPart2Test {
    /**
     * Captures the possibly negative number from each {"code":n} part of an error line.
     */
    private static final String CODE = "\\{\"code\":(-?\\d+)}";

    static String call(String method, String json) {
        // Every single quote becomes a double quote, so the JSON cannot hold an apostrophe. For
        // example, call("getDiscussion", "'discussionId':'d1'") gives RongYunUI.getDiscussion
        // {"discussionId":"d1"}, and an empty json gives {}.
        return "RongYunUI." + method + " {" + json.replace('\'', '"') + "}";
    }

    /**
     * A chat room message to r1 from the given user.
     */
    static String room(String from, String text) {
        return "server.send {\"from\":\"" + from + "\",\"conversationType\":\"CHATROOM\",\"targetId\":\"r1\",\"text\":\"" + text + "\"}";
    }

    /**
     * A group message to g1 from the given user.
     */
    static String toGroup(String from, String text) {
        return "server.send {\"from\":\"" + from + "\",\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"text\":\"" + text + "\"}";
    }

    /**
     * The duplicate u2 in the request collapses, and the creator is listed first: members become
     * u1, u2, u3. The first discussion gets id d1.
     */
    @Test
    public void discussionIsCreatedRenamedAndDescribed() {
        String out = run(connected(), call("createDiscussion", "'name':'trip','userIdList':['u2','u3','u2']"),
                call("setDiscussionName", "'discussionId':'d1','name':'summer'"), call("getDiscussion", "'discussionId':'d1'"));
        assertTrue(out, out.startsWith("RongYunUI.createDiscussion success {\"status\":\"success\",\"result\":{\"discussionId\":\"d1\"}}"));
        assertTrue(out, out.endsWith("{\"id\":\"d1\",\"name\":\"summer\",\"creatorId\":\"u1\",\"memberIdList\":[\"u1\",\"u2\",\"u3\"],\"inviteStatus\":\"OPENED\"}}\n"));
    }

    @Test
    public void groupsFollowSyncJoinAndQuit() {
        // The second sync replaces the first: u1 leaves g1, keeps g2 and gains g3. Joining g4 and
        // quitting g3 leaves g2 and g4.
        run(connected(), call("syncGroup", "'groups':[{'groupId':'g1','groupName':'a'},{'groupId':'g2','groupName':'b'}]"),
                call("syncGroup", "'groups':[{'groupId':'g2','groupName':'b'},{'groupId':'g3','groupName':'c'}]"),
                call("joinGroup", "'groupId':'g4','groupName':'d'"), call("quitGroup", "'groupId':'g3'"));
        assertEquals(List.of("g2", "g4"), List.of("g1", "g2", "g3", "g4").stream().filter(g -> Server.app().groups.get(g).contains("u1")).toList());
    }

    @Test
    public void joiningChatRoomHandsOverLatestMessages() {
        String out = run(connected(), "server.join {\"conversationType\":\"CHATROOM\",\"targetId\":\"r1\",\"members\":[\"u2\"]}",
                room("u2", "one"), room("u2", "two"), room("u2", "three"), call("joinChatRoom", "'chatRoomId':'r1','defMessageCount':2"),
                call("quitChatRoom", "'chatRoomId':'r1'"));
        // Each handed-over message sits on one line. With count 2, the last two arrive with left
        // counting down: two with 1, then three with 0.
        assertEquals(List.of("two 1", "three 0"), all(out, "\"text\":\"(\\w+)\".*\"left\":(\\d)"));
        assertTrue(out, out.endsWith("RongYunUI.quitChatRoom success {\"status\":\"success\"}\n"));
        // Quitting removes u1 from the server's member set for r1.
        assertFalse(Server.app().rooms.get("r1").contains("u1"));
    }

    @Test
    public void blacklistIsKeptAndReported() {
        String out = run(connected(), call("addToBlacklist", "'userId':'u3'"), call("addToBlacklist", "'userId':'u4'"),
                call("removeFromBlacklist", "'userId':'u4'"), call("getBlacklist", ""), call("getBlacklistStatus", "'userId':'u3'"),
                call("getBlacklistStatus", "'userId':'u4'"));
        // [^}]+ stops at the first brace, yielding the list ["u3"], then status 0 for the
        // blacklisted u3 and 1 for u4, which was removed.
        assertEquals(List.of("[\"u3\"]", "0", "1"), all(out, "\"result\":([^}]+)}"));
    }

    @Test
    public void quietHoursAreKeptOnTheServerAndSavedLocally() {
        Host host = connected();
        // The settings are read back both from the server and from RongYunUI's saved values via
        // the application context. Removing them resets these to an empty start and a span of 0.
        String out = run(host, call("setNotificationQuietHours", "'startTime':'22:30:00','spanMinutes':480"), call("getNotificationQuietHours", ""));
        assertTrue(out, out.endsWith("{\"startTime\":\"22:30:00\",\"spanMinutes\":480}}\n"));
        assertEquals("22:30:00", RongYunUI.getNotificationQuietHoursForStartTime(RuntimeEnvironment.getApplication()));
        assertEquals(480, RongYunUI.getNotificationQuietHoursForSpanMinutes(RuntimeEnvironment.getApplication()));
        out = run(host, call("removeNotificationQuietHours", ""), call("getNotificationQuietHours", ""));
        assertTrue(out, out.endsWith("{\"startTime\":\"\",\"spanMinutes\":0}}\n"));
    }

    @Test
    public void offlineDurationIsKeptPerApp() {
        // The default is 7 days, and setting 3 reports time 3 and is stored on the server.
        String out = run(connected(), call("getOfflineMessageDuration", ""), call("setOfflineMessageDuration", "'duration':3"),
                call("getOfflineMessageDuration", ""));
        assertEquals(List.of("\"duration\":\"7\"", "\"time\":3", "\"duration\":\"3\""), all(out, "\"status\":true,(\"\\w+\":\"?\\d\"?)"));
        assertEquals(3, Server.app().offlineDays);
    }

    @Test
    public void userInfoIsAskedForCachedAndAttached() {
        Host host = connected();
        // A token for u2 is issued so the test can later connect as u2. Only the first message
        // from u2 asks for the avatar, because refreshUserInfoCache caches Bob before the second
        // one arrives.
        String out = run(host, "server.token {\"userId\":\"u2\"}", call("addNeedAvatarListener", ""), post("u2", "u1", "a"),
                call("refreshUserInfoCache", "'userId':'u2','nickName':'Bob','avatarUrl':'b.png'"), post("u2", "u1", "b"));
        assertEquals(List.of("u2"), all(out, "addNeedAvatarListener success \\{\"userId\":\"(\\w+)\"}"));
        assertEquals("Bob", RongUserInfoManager.getInstance().getUserInfo("u2").getName());
        // The sent message carries the user info current at send time, Ann; the later rename to
        // Ann2 does not change it. configGroupChat stores Cy for u3 under g1, and u2 has no group
        // entry.
        out = run(host, call("setUserAvatar", "'userId':'u1','nickName':'Ann','avatarUrl':'a.png'"), call("setMessageAttachedUserInfo", "'attached':true"),
                send("PRIVATE", "u2", "hi"), call("setUserAvatar", "'userId':'u1','nickName':'Ann2','avatarUrl':'a.png'"),
                call("configGroupChat", "'membersInfo':[{'userId':'u3','nickName':'Cy','avatarUrl':'c.png'}]"));
        assertTrue(out, out.contains("\"content\":{\"text\":\"hi\",\"userInfo\":{\"userId\":\"u1\",\"name\":\"Ann\""));
        assertEquals("Cy", RongIM.getGroupUserInfoProvider().getGroupUserInfo("g1", "u3").getNickname());
        assertNull(RongIM.getGroupUserInfoProvider().getGroupUserInfo("g1", "u2"));
        // After reconnecting as u2, the earlier message shows sender u1. The cache holds the
        // attached name Ann, not the later Ann2.
        out = run(host, "RongYunUI.logout {}", "RongYunUI.connect {\"token\":\"${token:u2}\"}");
        assertTrue(out, out.contains("\"senderUserId\":\"u1\""));
        assertEquals("Ann", RongUserInfoManager.getInstance().getUserInfo("u1").getName());
    }

    @Test
    public void discussionRulesCreatorInvitesAndMembership() {
        Host host = connected();
        // d1 is created by u2 with invites closed, and u1 is a member but not the creator.
        Server.app().discussions.put("d1", new Discussion("d1", "talk", "u2", false, List.of("u2", "u1", "u3")));
        String out = run(host, call("addMemberToDiscussion", "'discussionId':'d1','userIdList':['u4']"),
                call("removeMemberFromDiscussion", "'discussionId':'d1','userId':'u3'"),
                call("setDiscussionInviteStatus", "'discussionId':'d1','inviteStatus':'OPENED'"), call("getDiscussion", "'discussionId':'d9'"),
                call("quitDiscussion", "'discussionId':'d1'"), send("DISCUSSION", "d1", "hi"), call("setDiscussionName", "'discussionId':'d1','name':'x'"),
                call("createDiscussion", "'name':'own','userIdList':['u2']"), call("setDiscussionInviteStatus", "'discussionId':'d2','inviteStatus':'CLOSED'"),
                call("addMemberToDiscussion", "'discussionId':'d2','userIdList':['u4']"), call("removeMemberFromDiscussion", "'discussionId':'d2','userId':'u2'"),
                call("removeMemberFromDiscussion", "'discussionId':'d2','userId':'u2'"));
        // Codes by position: adding to d1 gives 21409. Removing a member and setting the invite
        // status in d1 each give 21408. Getting d9 gives 21407. After u1 quits d1, sending to it
        // and renaming it each give 21406, and so does the second removal of u2 from d2. Every
        // other call succeeds.
        assertEquals(List.of("21409", "21408", "21408", "21407", "21406", "21406", "21406"), all(out, CODE));
        // As creator of d2, u1 added u4 despite closed invites and removed u2.
        assertEquals(List.of("u1", "u4"), Server.app().discussions.get("d2").getMemberIdList());
    }

    @Test
    public void groupMembershipDecidesSendingAndReceiving() {
        Host host = connected();
        String out = run(host, "server.join {\"conversationType\":\"GROUP\",\"targetId\":\"g1\",\"members\":[\"u2\"]}", toGroup("u2", "before"),
                send("GROUP", "g1", "x"), call("joinGroup", "'groupId':'g1','groupName':'g'"), toGroup("u2", "inside"), call("quitGroup", "'groupId':'g1'"),
                toGroup("u2", "after"), call("quitGroup", "'groupId':'g1'"));
        // Only the message sent while u1 is in g1 arrives. Sending to g1 before joining and
        // quitting g1 a second time each give 22406, leaving u2 alone in the group.
        assertEquals(List.of("inside"), all(out, "RECEIVE.*\"text\":\"(\\w+)\""));
        assertEquals(List.of("22406", "22406"), all(out, CODE));
        assertEquals(Set.of("u2"), Server.app().groups.get("g1"));
    }

    @Test
    public void chatRoomNoHistoryForMinusOneAndQuitNeedsJoin() {
        String out = run(connected(), "server.join {\"conversationType\":\"CHATROOM\",\"targetId\":\"r1\",\"members\":[\"u2\"]}", room("u2", "old"),
                call("quitChatRoom", "'chatRoomId':'r1'"), call("joinChatRoom", "'chatRoomId':'r1','defMessageCount':-1"), room("u2", "live"),
                call("quitChatRoom", "'chatRoomId':'r2'"));
        // Quitting r1 before joining gives 23406. Joining with -1 hands over no history, so old is
        // skipped while live arrives. Quitting r2, which u1 never joined, gives 23406 again.
        assertEquals(List.of("live"), all(out, "\"text\":\"(\\w+)\""));
        assertEquals(List.of("23406", "23406"), all(out, CODE));
    }

    @Test
    public void blacklistedUserCannotSendUntilRemoved() {
        String out = run(connected(), call("addToBlacklist", "'userId':'u3'"), post("u3", "u1", "blocked"),
                call("removeFromBlacklist", "'userId':'u3'"), post("u3", "u1", "through"));
        // While u3 is blacklisted, the server refuses its message with 405, and only the text sent
        // after removal arrives.
        assertTrue(out, out.contains("server.send refused 405"));
        assertEquals(List.of("through"), all(out, "\"text\":\"(\\w+)\""));
    }

    @Test
    public void quietHoursNeedHhMmSsStartAndSpanOf1To1439() {
        Host host = connected();
        // Each case splits into a quoted start and a span. A start of exactly two characters is
        // the empty string and expects -10002; every other case expects 33003.
        for (String bad : List.of("'22:00:00',0", "'22:00:00',1440", "'7:00:00',60", "'24:00:00',60", "'12:60:00',60", "'',60")) {
            String[] a = bad.split(",");
            String out = run(host, call("setNotificationQuietHours", "'startTime':" + a[0] + ",'spanMinutes':" + a[1]));
            assertEquals(bad, List.of(a[0].length() == 2 ? "-10002" : "33003"), all(out, CODE));
        }
        // No refused call saved anything locally.
        assertEquals("", RongYunUI.getNotificationQuietHoursForStartTime(RuntimeEnvironment.getApplication()));
        // The boundaries 00:00:00 with span 1 and 23:59:59 with span 1439 are both accepted.
        String out = run(host, call("setNotificationQuietHours", "'startTime':'00:00:00','spanMinutes':1"),
                call("setNotificationQuietHours", "'startTime':'23:59:59','spanMinutes':1439"));
        assertEquals(List.of(), all(out, CODE));
    }

    @Test
    public void offlineDurationIsCappedAtSevenAndZeroRefused() {
        String out = run(connected(), call("setOfflineMessageDuration", "'duration':30"), call("setOfflineMessageDuration", "'duration':0"));
        // A duration of 30 is capped, and the test expects the error-tagged line to report status
        // true with time 7. A duration of 0 is refused with 33003, so the stored value stays 7.
        assertTrue(out, out.startsWith("RongYunUI.setOfflineMessageDuration error {\"status\":true,\"time\":7} {}\n"));
        assertTrue(out, out.endsWith("error {\"status\":false} {\"errCode\":33003,\"errMsg\":\"parameter error\"}\n"));
        assertEquals(7, Server.app().offlineDays);
    }
}
