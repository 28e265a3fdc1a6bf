// Stand-in for the IM SDK's client (io.rong.imlib): in-memory, no server. See README.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.RecallNotificationMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RongIMClient {
    private static final String TODO = "see issue: IM stand-in";
    private static final RongIMClient INSTANCE = new RongIMClient();

    private static ReadReceiptListener readReceiptListener;
    private static TypingStatusListener typingStatusListener;

    private ConnectionStatusListener.ConnectionStatus connectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private SyncConversationReadStatusListener syncConversationReadStatusListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void setSyncConversationReadStatusListener(SyncConversationReadStatusListener listener) {
        syncConversationReadStatusListener = listener;
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] conversationTypes, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void searchMessages(Conversation.ConversationType conversationType, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void cleanHistoryMessages(Conversation.ConversationType conversationType, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void sendTypingStatus(Conversation.ConversationType conversationType, String targetId, String typingContentType) {
        throw new UnsupportedOperationException(TODO);
    }

    public void setOfflineMessageDuration(int duration, ResultCallback<Long> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getOfflineMessageDuration(ResultCallback<String> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getBlockedConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... conversationTypes) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... conversationTypes) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getConversation(Conversation.ConversationType conversationType, String targetId, ResultCallback<Conversation> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    @SuppressWarnings("rawtypes")
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... conversationTypes) {
        throw new UnsupportedOperationException(TODO);
    }

    public void removeConversation(Conversation.ConversationType conversationType, String targetId, ResultCallback<Boolean> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        throw new UnsupportedOperationException(TODO);
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        throw new UnsupportedOperationException(TODO);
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
            DISCONNECTED(1);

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
        RC_CONN_USER_OR_PASSWD_ERROR(2001, "token incorrect");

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
