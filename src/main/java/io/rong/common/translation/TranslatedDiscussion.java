/*
 * Copies a Discussion into id, name, creator, member list and an invite-status name for the
 * script.
 */
package io.rong.common.translation;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.util.List;

public class TranslatedDiscussion {
    private String id;
    private String name;
    private String creatorId;
    private List<String> memberIdList;
    private String inviteStatus;

    public TranslatedDiscussion(Discussion discussion) {
        id = discussion.getId();
        name = discussion.getName();
        creatorId = discussion.getCreatorId();
        memberIdList = discussion.getMemberIdList();
        // The open flag is mapped onto the client's invite-status enum and stored by name, so an
        // open discussion reads OPENED and a closed one CLOSED.
        inviteStatus = (discussion.isOpen() ? RongIMClient.DiscussionInviteStatus.OPENED
                : RongIMClient.DiscussionInviteStatus.CLOSED).name();
    }
}
