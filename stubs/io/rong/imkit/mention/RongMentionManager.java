// Stand-in for the IM SDK's mention manager (io.rong.imkit.mention): keeps the listener. See README.
package io.rong.imkit.mention;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private IMentionedInputListener mentionedInputListener;

    private RongMentionManager() {
    }

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mentionedInputListener = listener;
    }
}
