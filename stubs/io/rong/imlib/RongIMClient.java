// Stand-in for the IM SDK's client (io.rong.imlib): over the in-memory Server. See README.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.RecallNotificationMessage;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class RongIMClient {
    private static final String TODO = "see issue: IM stand-in";
    private static final RongIMClient INSTANCE = new RongIMClient();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        Server.connect(token, callback);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        Server.readListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        Server.typingListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        Server.statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        Server.receiver = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return Server.status;
    }

    public void setSyncConversationReadStatusListener(SyncConversationReadStatusListener listener) {
        Server.syncListener = listener;
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] conversationTypes, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        Server.answer(callback, () -> Server.conversations(conversationTypes, 0, 0, true).stream()
                .map(c -> new SearchConversationResult(c, (int) Server.messages(c.getConversationType(), c.getTargetId())
                        .filter(m -> (objectNames.length == 0 || Arrays.asList(objectNames).contains(m.getObjectName()))
                                && Server.text(m).contains(keyword)).count()))
                .filter(r -> r.getMatchCount() > 0).collect(Collectors.toList()));
    }

    public void searchMessages(Conversation.ConversationType conversationType, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        Server.answer(callback, () -> Server.newest(conversationType, targetId,
                m -> Server.text(m).contains(keyword) && m.getSentTime() > beginTime, count));
    }

    public void cleanHistoryMessages(Conversation.ConversationType conversationType, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        Server.answer(callback, () -> Server.clean(conversationType, targetId, recordTime, cleanRemote));
    }

    public void sendTypingStatus(Conversation.ConversationType conversationType, String targetId, String typingContentType) {
        if (Server.online(Server.me)) {
            Server.typing(conversationType, targetId, typingContentType);
        }
    }

    public void setOfflineMessageDuration(int duration, ResultCallback<Long> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getOfflineMessageDuration(ResultCallback<String> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        Server.answer(callback, () -> Server.conversations(null, 0, 0, true));
    }

    public void getBlockedConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... conversationTypes) {
        Server.answer(callback, () -> Server.conversations(conversationTypes, 0, 0, true).stream()
                .filter(c -> c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                .collect(Collectors.toList()));
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... conversationTypes) {
        Server.answer(callback, () -> Server.conversations(conversationTypes, timeStamp, count, false));
    }

    public void getConversation(Conversation.ConversationType conversationType, String targetId, ResultCallback<Conversation> callback) {
        Server.answer(callback, () -> Server.conv(conversationType, targetId, false));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... conversationTypes) {
        Server.answer(callback, () -> {
            List<Conversation.ConversationType> types = Arrays.asList(conversationTypes);
            Server.me.convs.values().removeIf(c -> types.contains(c.getConversationType()));
            Server.delete(m -> types.contains(m.getConversationType()));
            return true;
        });
    }

    public void removeConversation(Conversation.ConversationType conversationType, String targetId, ResultCallback<Boolean> callback) {
        Server.answer(callback, () -> Server.me.convs.remove(conversationType + ":" + targetId) != null);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message m = Server.me == null ? null : Server.find(messageId);
        if (m == null) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
        } else {
            callback.onSuccess(m);
        }
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        Server.recall(message, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        throw new UnsupportedOperationException(TODO);
    }

    // ---- callbacks ----

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback {
        public abstract void onSuccess(String[] userIds);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    // ---- listeners ----

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String messageUId,
                                      HashMap<String, Long> respondUserIdList);
    }

    public interface SyncConversationReadStatusListener {
        void onSyncConversationReadStatus(Conversation.ConversationType conversationType, String targetId);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            CONNECTED(0),
            DISCONNECTED(1),
            CONNECTING(2);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType conversationType, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    // ---- enums ----

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR(2001, "token incorrect"),
        REJECTED_BY_BLACKLIST(405, "rejected by the recipient's blacklist"),
        NOT_IN_DISCUSSION(21406, "not in the discussion"),
        NOT_IN_GROUP(22406, "not in the group"),
        NOT_IN_CHATROOM(23406, "not in the chat room"),
        RECALL_NOT_SENDER(25101, "only the sender may recall a message"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        CLIENT_NOT_INIT(33001, "client not initialized"),
        PARAMETER_ERROR(33003, "no such message");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DiscussionInviteStatus {
        OPENED,
        CLOSED
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0),
        NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
