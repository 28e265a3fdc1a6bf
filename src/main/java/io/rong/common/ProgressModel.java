/*
 * Carries one stage of sending a message; each constructor fills only its own fields.
 */
package io.rong.common;

import io.rong.common.translation.TranslatedMessage;

/**
 * A sending stage: {"messageId"}, {"messageId","progress"} or {"message":{...}}.
 */
public class ProgressModel {
    private Integer messageId;
    /**
     * Boxed so unset fields stay null rather than 0, which is what lets the messageId-only form
     * leave progress out.
     */
    private Integer progress;
    private TranslatedMessage message;

    public ProgressModel(Integer messageId) {
        this.messageId = messageId;
    }

    public ProgressModel(int messageId, int progress) {
        this.messageId = messageId;
        this.progress = progress;
    }

    public ProgressModel(TranslatedMessage message) {
        this.message = message;
    }
}
