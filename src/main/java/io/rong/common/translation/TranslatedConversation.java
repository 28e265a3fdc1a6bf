/*
 * Copies a Conversation into plain fields for the script. Enum values become their names, the
 * received-status flags become one word, and the latest message content becomes a map. The latest
 * content and the received status go through TranslatedMessage's static helpers, so a conversation
 * describes them exactly as a message does. The constructor is the only code, and it keeps nothing
 * but these copies.
 */
package io.rong.common.translation;

import io.rong.imlib.model.Conversation;

import java.util.Map;

public class TranslatedConversation {
    private String conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private boolean isTop;
    private int unreadMessageCount;
    /**
     * Null when the conversation has no latest message content, because translateContent returns
     * null for null.
     */
    private Map<String, Object> latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private String senderUserName;
    private long sentTime;
    private long receivedTime;
    private String receivedStatus;
    private String sentStatus;
    private String draft;
    private String notificationStatus;
    private int mentionedCount;

    /**
     * The conversation must not be null, since each getter is called on it directly. Null enum
     * values are kept as null rather than read with name().
     */
    public TranslatedConversation(Conversation conversation) {
        conversationType = conversation.getConversationType() == null ? null : conversation.getConversationType().name();
        targetId = conversation.getTargetId();
        conversationTitle = conversation.getConversationTitle();
        portraitUrl = conversation.getPortraitUrl();
        isTop = conversation.isTop();
        unreadMessageCount = conversation.getUnreadMessageCount();
        latestMessage = TranslatedMessage.translateContent(conversation.getLatestMessage());
        latestMessageId = conversation.getLatestMessageId();
        objectName = conversation.getObjectName();
        senderUserId = conversation.getSenderUserId();
        senderUserName = conversation.getSenderUserName();
        sentTime = conversation.getSentTime();
        receivedTime = conversation.getReceivedTime();
        // Collapsed to a single word; for example, a status with both read and listened set gives
        // LISTENED.
        receivedStatus = TranslatedMessage.receivedStatusName(conversation.getReceivedStatus());
        sentStatus = conversation.getSentStatus() == null ? null : conversation.getSentStatus().name();
        draft = conversation.getDraft();
        notificationStatus = conversation.getNotificationStatus() == null ? null : conversation.getNotificationStatus().name();
        mentionedCount = conversation.getMentionedCount();
    }
}
