/*
 * Holds one discussion id as the single field of a discussion call's result.
 */
package io.rong.common;

public class DiscussionModel {
    private String discussionId;

    public DiscussionModel(String discussionId) {
        this.discussionId = discussionId;
    }
}
