/*
 * Holds a conversation's notification status as its enum name, or null when no status is given.
 */
package io.rong.common.translation;

import io.rong.imlib.model.Conversation;

public class TranslatedConversationNtfyStatus {
    private String notificationStatus;

    public TranslatedConversationNtfyStatus(Conversation.ConversationNotificationStatus status) {
        notificationStatus = status == null ? null : status.name();
    }
}
