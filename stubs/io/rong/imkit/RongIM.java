// Stand-in for the IM SDK's UI kit entry point (io.rong.imkit): over the in-memory io.rong.imlib.Server. See README.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.push.RongPushClient;

import io.rong.imlib.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static Context appContext;
    private static String appKey;
    private static String naviServer;
    private static String fileServer;
    private static final List<Object> messageTemplates = new ArrayList<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean cacheGroupUserInfo;
    private static ConversationClickListener conversationClickListener;

    private IGroupMembersProvider groupMembersProvider;
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Sets up the client for that app key and registers the kit's default extension module. */
    public static void init(Context context, String key) {
        appContext = context;
        RongPushClient.init(context);
        appKey = key;
        Server.appKey = key;
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    /** A fresh process: the server, the device and the extension modules start empty. */
    public static void reset() {
        Server.reset();
        RongExtensionManager.getInstance().getExtensionModules().clear();
        RongUserInfoManager.getInstance().clear();
        userInfoProvider = null;
        groupUserInfoProvider = null;
        INSTANCE.groupMembersProvider = null;
        INSTANCE.messageAttachedUserInfo = false;
    }

    public static void setServerInfo(String navi, String file) {
        naviServer = navi;
        fileServer = file;
    }

    /**
     * The provider is only added to a list that this stub never reads, so it draws nothing, unlike
     * the kit, which renders messages of that type through a registered provider.
     */
    public static void registerMessageTemplate(RealTimeLocationMessageProvider provider) {
        messageTemplates.add(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /**
     * The cache flag is stored but never read here, so userInfo asks this provider on every
     * lookup, while the kit keeps the provider's answers in its cache when the flag is true.
     */
    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /**
     * The provider is kept in a private field that nothing in this stub reads, whereas the kit
     * asks it for the member list offered when @ is typed in a group.
     */
    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public static GroupUserInfoProvider getGroupUserInfoProvider() {
        return groupUserInfoProvider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static boolean isCacheUserInfo() {
        return cacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return Server.me == null ? null : Server.me.id;
    }

    public void disconnect() {
        Server.disconnect(true);
    }

    public void logout() {
        Server.disconnect(false);
    }

    // ---- screens ----

    public void startSubConversationList(Context context, Conversation.ConversationType conversationType) {
        view(context, kitUri(context, "subconversationlist").appendQueryParameter("type", conversationType.getName()), null);
    }

    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder uri = kitUri(context, "conversationlist");
        for (Map.Entry<String, Boolean> type : supportedConversation.entrySet()) {
            uri.appendQueryParameter(type.getKey(), String.valueOf(type.getValue()));
        }
        view(context, uri, null);
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId,
                                  String title, Bundle bundle) {
        view(context, kitUri(context, "conversation/" + conversationType.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title), bundle);
    }

    private static Uri.Builder kitUri(Context context, String path) {
        return new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendEncodedPath(path);
    }

    private static void view(Context context, Uri.Builder uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A sender: the cache, else the user info provider; in a group, named by the group user info provider. */
    UserInfo userInfo(Conversation.ConversationType type, String targetId, String userId) {
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (user == null && userInfoProvider != null) {
            user = userInfoProvider.getUserInfo(userId);
            if (user != null && cacheUserInfo) {
                refreshUserInfoCache(user);
            }
        }
        GroupUserInfo member = type == Conversation.ConversationType.GROUP && groupUserInfoProvider != null
                ? groupUserInfoProvider.getGroupUserInfo(targetId, userId) : null;
        if (member != null) {
            user = new UserInfo(userId, member.getNickname(), user == null ? null : user.getPortraitUri());
        }
        return user != null ? user : new UserInfo(userId, userId, null);
    }

    /**
     * Only onUserPortraitClick is ever called by this stub, and its result is ignored; in the kit,
     * returning true tells it the app handled the click and skips the default action.
     */
    void portraitClicked(Context context, Conversation.ConversationType type, UserInfo user, String targetId) {
        if (conversationClickListener != null) {
            conversationClickListener.onUserPortraitClick(context, type, user, targetId);
        }
    }

    // ---- conversations and messages ----

    public void getConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Server.answer(callback, () -> {
            Conversation c = Server.conv(conversationType, targetId, false);
            return c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus();
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Server.answer(callback, () -> {
            Server.conv(conversationType, targetId, true).setNotificationStatus(status);
            return status;
        });
    }

    public void getLatestMessages(Conversation.ConversationType conversationType, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        getHistoryMessages(conversationType, targetId, null, -1, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int oldestMessageId,
                                   int count, RongIMClient.ResultCallback<List<Message>> callback) {
        getHistoryMessages(conversationType, targetId, null, oldestMessageId, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, String objectName,
                                   int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        Server.answer(callback, () -> Server.newest(conversationType, targetId, m -> (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)
                && (objectName == null || objectName.equals(m.getObjectName())), count));
    }

    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, long dateTime,
                                         int count, RongIMClient.ResultCallback<List<Message>> callback) {
        Server.answer(Server.online(Server.me), callback, () -> Server.remote(conversationType, targetId, dateTime, count));
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> Server.delete(m -> Arrays.stream(messageIds).anyMatch(id -> id == m.getMessageId())));
    }

    public void clearMessages(Conversation.ConversationType conversationType, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> {
            Server.delete(m -> m.getConversationType() == conversationType && m.getTargetId().equals(targetId));
            return true;
        });
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        Server.answer(callback, () -> Server.unreadCount(null));
    }

    public void getUnreadCount(Conversation.ConversationType conversationType, String targetId,
                               RongIMClient.ResultCallback<Integer> callback) {
        Server.answer(callback, () -> (int) Server.messages(conversationType, targetId).filter(Server::unread).count());
    }

    public void getUnreadCount(Conversation.ConversationType[] conversationTypes, RongIMClient.ResultCallback<Integer> callback) {
        Server.answer(callback, () -> Server.unreadCount(conversationTypes));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
                                         RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> Server.with(messageId, m -> m.setReceivedStatus(receivedStatus)));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType conversationType, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> {
            Server.markRead(conversationType, targetId);
            return true;
        });
    }

    public void setMessageExtra(int messageId, String value, RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> Server.with(messageId, m -> m.setExtra(value)));
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> Server.with(messageId, m -> m.setSentStatus(sentStatus)));
    }

    public void setConversationToTop(Conversation.ConversationType conversationType, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> {
            Server.conv(conversationType, targetId, true).setTop(isTop);
            return true;
        });
    }

    public void getTextMessageDraft(Conversation.ConversationType conversationType, String targetId,
                                    RongIMClient.ResultCallback<String> callback) {
        Server.answer(callback, () -> {
            Conversation c = Server.conv(conversationType, targetId, false);
            return c == null ? null : c.getDraft();
        });
    }

    public void saveTextMessageDraft(Conversation.ConversationType conversationType, String targetId, String content,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> {
            Server.conv(conversationType, targetId, true).setDraft(content);
            return true;
        });
    }

    public void clearTextMessageDraft(Conversation.ConversationType conversationType, String targetId,
                                      RongIMClient.ResultCallback<Boolean> callback) {
        saveTextMessageDraft(conversationType, targetId, null, callback);
    }

    public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        if (Server.me == null) {
            resultCallback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        if (messageAttachedUserInfo) {
            content.setUserInfo(RongUserInfoManager.getInstance().cached(Server.me.id));
        }
        // The SendMessageCallback is answered before sendMessage returns, whereas the SDK answers
        // its send callbacks asynchronously once the server replies.
        Message[] sent = new Message[1];
        RongIMClient.ErrorCode e = Server.send(Server.me, conversationType, targetId, content, m -> resultCallback.onSuccess(sent[0] = m));
        if (e == null) {
            callback.onSuccess(sent[0].getMessageId());
        } else {
            callback.onError(sent[0].getMessageId(), e);
        }
    }

    public void sendImageMessage(Conversation.ConversationType conversationType, String targetId, ImageMessage content,
                                 String pushContent, String pushData, RongIMClient.SendImageMessageCallback callback) {
        Message[] sent = {new Message()};
        sendMessage(conversationType, targetId, content, pushContent, pushData, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode e) {
                callback.onError(sent[0], e);
            }

            @Override
            public void onSuccess(Integer id) {
                callback.onSuccess(sent[0]);
            }
        }, new RongIMClient.ResultCallback<Message>() {
            // Progress here comes from reading the local file in four parts and nothing is
            // uploaded, whereas the SDK uploads the image to its file server and reports that
            // upload's progress before success.
            @Override
            public void onSuccess(Message m) {
                callback.onAttached(sent[0] = m);
                upload(m, new File(content.getLocalUri().getPath()), callback);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(sent[0], e);
            }
        });
    }

    /** Reads the image in four parts, reporting the share read after each. */
    private static void upload(Message m, File file, RongIMClient.SendImageMessageCallback callback) {
        long length = file.length();
        long done = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] part = new byte[(int) Math.max(1, (length + 3) / 4)];
            for (int n; (n = in.readNBytes(part, 0, part.length)) > 0; ) {
                callback.onProgress(m, (int) ((done += n) * 100 / length));
            }
        } catch (IOException ignored) {
            // the module checked that the file exists; a read failure only ends the progress
        }
    }

    // ---- discussions ----

    public void createDiscussion(String name, List<String> userIdList, RongIMClient.CreateDiscussionCallback callback) {
        if (!Server.online(Server.me)) {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        Set<String> members = new LinkedHashSet<>(List.of(Server.me.id));
        members.addAll(userIdList);
        String id = "d" + (Server.app().discussions.size() + 1);
        Server.app().discussions.put(id, new Discussion(id, name, Server.me.id, true, new ArrayList<>(members)));
        callback.onSuccess(id);
    }

    /** Applies the rule to a discussion the device's user is in; else the unknown or not-a-member refusal. */
    private static RongIMClient.ErrorCode discussion(String id, Function<Discussion, RongIMClient.ErrorCode> rule) {
        Discussion d = Server.app().discussions.get(id);
        return d == null ? RongIMClient.ErrorCode.UNKNOWN_DISCUSSION
                : !d.getMemberIdList().contains(Server.me.id) ? RongIMClient.ErrorCode.NOT_IN_DISCUSSION : rule.apply(d);
    }

    /** Runs r unless refused. */
    private static RongIMClient.ErrorCode unless(RongIMClient.ErrorCode refusal, Runnable r) {
        if (refusal == null) {
            r.run();
        }
        return refusal;
    }

    private static RongIMClient.ErrorCode creator(Discussion d, RongIMClient.ErrorCode refusal) {
        return Server.me.id.equals(d.getCreatorId()) ? null : refusal;
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        Server.answer(callback, () -> discussion(discussionId, d -> null), () -> Server.app().discussions.get(discussionId));
    }

    public void setDiscussionName(String discussionId, String name, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> discussion(discussionId, d -> unless(null, () -> d.setName(name))));
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIdList, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> discussion(discussionId, d -> unless(d.isOpen() ? null
                : creator(d, RongIMClient.ErrorCode.DISCUSSION_INVITE_CLOSED), () -> userIdList.stream().distinct()
                .filter(u -> !d.getMemberIdList().contains(u)).forEach(d.getMemberIdList()::add))));
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> discussion(discussionId, d -> {
            RongIMClient.ErrorCode e = creator(d, RongIMClient.ErrorCode.NOT_DISCUSSION_CREATOR);
            return e != null || d.getMemberIdList().remove(userId) ? e : RongIMClient.ErrorCode.NOT_IN_DISCUSSION;
        }));
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> discussion(discussionId, d -> unless(null, () -> d.getMemberIdList().remove(Server.me.id))));
    }

    public void setDiscussionInviteStatus(String discussionId, RongIMClient.DiscussionInviteStatus status,
                                          RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> discussion(discussionId, d -> unless(creator(d, RongIMClient.ErrorCode.NOT_DISCUSSION_CREATOR),
                () -> d.setOpen(status == RongIMClient.DiscussionInviteStatus.OPENED))));
    }

    // ---- groups, chat rooms ----

    private static Set<String> group(Map<String, Set<String>> groups, String id) {
        return groups.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** The device's user is in exactly the groups given. */
    public void syncGroup(List<Group> groups, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> {
            Server.app().groups.values().forEach(m -> m.remove(Server.me.id));
            groups.forEach(g -> group(Server.app().groups, g.getId()).add(Server.me.id));
            return null;
        });
    }

    public void joinGroup(String groupId, String groupName, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(null, () -> group(Server.app().groups, groupId).add(Server.me.id)));
    }

    public void quitGroup(String groupId, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> group(Server.app().groups, groupId).remove(Server.me.id) ? null : RongIMClient.ErrorCode.NOT_IN_GROUP);
    }

    /** Joins the room, then its latest defMessageCount messages (-1: none) reach the receive listener. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(null, () -> group(Server.app().rooms, chatRoomId).add(Server.me.id)));
        if (Server.online(Server.me)) {
            Server.receive(Server.latest(chatRoomId, defMessageCount));
        }
    }

    // ---- blacklist, quiet hours ----

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(null, () -> Server.me.blacklist.add(userId)));
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(null, () -> Server.me.blacklist.remove(userId)));
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        Server.answer(callback, () -> null, () -> Server.me.blacklist.contains(userId)
                ? RongIMClient.BlacklistStatus.IN_BLACK_LIST : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void getBlacklist(RongIMClient.GetBlacklistCallback callback) {
        if (Server.online(Server.me)) {
            callback.onSuccess(Server.me.blacklist.toArray(new String[0]));
        } else {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    /** Start HH:MM:SS and a span of 1 to 1439 minutes, kept for the user on the server. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(startTime.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d") && spanMinutes > 0 && spanMinutes < 1440
                ? null : RongIMClient.ErrorCode.PARAMETER_ERROR, () -> {
                    Server.me.quietStart = startTime;
                    Server.me.quietSpan = spanMinutes;
                }));
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        Server.op(callback, () -> unless(null, () -> {
            Server.me.quietStart = null;
            Server.me.quietSpan = 0;
        }));
    }

    /** Answers "" and 0 when none are set. */
    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        if (Server.online(Server.me)) {
            callback.onSuccess(Server.me.quietStart == null ? "" : Server.me.quietStart, Server.me.quietSpan);
        } else {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    // ---- app-side providers and listeners ----

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /**
     * Of these five callbacks, this stub calls only onUserPortraitClick, from portraitClicked;
     * message clicks, link clicks, long clicks and portrait long clicks never reach the listener.
     */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
