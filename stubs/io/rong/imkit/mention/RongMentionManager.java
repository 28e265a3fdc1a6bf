// Stand-in for the IM SDK's mention manager (io.rong.imkit.mention). See README.
package io.rong.imkit.mention;

import android.text.Editable;
import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private IMentionedInputListener mentionedInputListener;
    private EditText input;
    private int at;

    private RongMentionManager() {
    }

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mentionedInputListener = listener;
    }

    /** The kit's input got '@' at that position. */
    public void onMentionInput(Conversation.ConversationType type, String targetId, EditText input, int at) {
        this.input = input;
        this.at = at;
        if (mentionedInputListener != null) {
            // The listener's answer is dropped here, while in the SDK a false answer lets the kit
            // open its own member picker.
            mentionedInputListener.onMentionedInput(type, targetId);
        }
    }

    /** Puts "@name " into that input where the '@' was typed. */
    public void mentionMember(UserInfo user) {
        if (input == null) {
            return;
        }
        Editable text = input.getText();
        String mention = "@" + user.getName() + " ";
        if (at < text.length() && text.charAt(at) == '@') {
            text.replace(at, at + 1, mention);
        } else {
            text.append(mention);
        }
        input = null;
    }
}
