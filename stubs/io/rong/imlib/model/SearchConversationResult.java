// Stand-in for the IM SDK's search result (io.rong.imlib.model): plain data holder. See README.
package io.rong.imlib.model;

/**
 * Pairs a conversation with its match count, which are null and zero by default.
 */
public class SearchConversationResult {
    private Conversation conversation;
    private int matchCount;

    public SearchConversationResult() {
    }

    public SearchConversationResult(Conversation conversation, int matchCount) {
        this.conversation = conversation;
        this.matchCount = matchCount;
    }

    public Conversation getConversation() { return conversation; }
    public void setConversation(Conversation conversation) { this.conversation = conversation; }
    public int getMatchCount() { return matchCount; }
    public void setMatchCount(int matchCount) { this.matchCount = matchCount; }
}
