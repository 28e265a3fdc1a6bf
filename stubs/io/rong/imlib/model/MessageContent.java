// Stand-in for the IM SDK's message content base (io.rong.imlib.model): plain data holder. See README.
package io.rong.imlib.model;

/**
 * Unlike the SDK's base class, this stub declares no encode() and is not Parcelable.
 */
public abstract class MessageContent {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public MentionedInfo getMentionedInfo() { return mentionedInfo; }
    public void setMentionedInfo(MentionedInfo mentionedInfo) { this.mentionedInfo = mentionedInfo; }
}
