// Stand-in for the IM SDK's mention model (io.rong.imlib.model): plain data holder. See README.
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    private MentionedType type;
    private List<String> mentionedUserIdList;
    private String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> mentionedUserIdList, String mentionedContent) {
        this.type = type;
        this.mentionedUserIdList = mentionedUserIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() { return type; }
    public void setType(MentionedType type) { this.type = type; }
    public List<String> getMentionedUserIdList() { return mentionedUserIdList; }
    public void setMentionedUserIdList(List<String> mentionedUserIdList) { this.mentionedUserIdList = mentionedUserIdList; }
    public String getMentionedContent() { return mentionedContent; }
    public void setMentionedContent(String mentionedContent) { this.mentionedContent = mentionedContent; }

    public enum MentionedType {
        ALL,
        PART
    }
}
