// Stand-in for the IM SDK's conversation model (io.rong.imlib.model): plain data holder. See README.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private boolean top;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private String senderUserName;
    private long sentTime;
    private long receivedTime;
    private Message.ReceivedStatus receivedStatus;
    private Message.SentStatus sentStatus;
    private String draft;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private int mentionedCount;

    public Conversation() {
    }

    public ConversationType getConversationType() { return conversationType; }
    public void setConversationType(ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String conversationTitle) { this.conversationTitle = conversationTitle; }
    public String getPortraitUrl() { return portraitUrl; }
    public void setPortraitUrl(String portraitUrl) { this.portraitUrl = portraitUrl; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
    public MessageContent getLatestMessage() { return latestMessage; }
    public void setLatestMessage(MessageContent latestMessage) { this.latestMessage = latestMessage; }
    public int getLatestMessageId() { return latestMessageId; }
    public void setLatestMessageId(int latestMessageId) { this.latestMessageId = latestMessageId; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public String getSenderUserName() { return senderUserName; }
    public void setSenderUserName(String senderUserName) { this.senderUserName = senderUserName; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public Message.ReceivedStatus getReceivedStatus() { return receivedStatus; }
    public void setReceivedStatus(Message.ReceivedStatus receivedStatus) { this.receivedStatus = receivedStatus; }
    public Message.SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(Message.SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public ConversationNotificationStatus getNotificationStatus() { return notificationStatus; }
    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) { this.notificationStatus = notificationStatus; }
    public int getMentionedCount() { return mentionedCount; }
    public void setMentionedCount(int mentionedCount) { this.mentionedCount = mentionedCount; }

    public enum ConversationType {
        NONE(0),
        PRIVATE(1),
        DISCUSSION(2),
        GROUP(3),
        CHATROOM(4),
        CUSTOMER_SERVICE(5),
        SYSTEM(6),
        APP_PUBLIC_SERVICE(7),
        PUBLIC_SERVICE(8),
        PUSH_SERVICE(9);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Lower-case name, e.g. "private"; callers upper-case it for the script. */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0),
        NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
