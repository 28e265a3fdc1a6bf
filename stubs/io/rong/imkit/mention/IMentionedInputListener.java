// Stand-in for the IM SDK's mention input listener (io.rong.imkit.mention). See README.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
