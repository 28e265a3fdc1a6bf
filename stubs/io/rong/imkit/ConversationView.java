// Stand-in for the IM SDK's conversation screen part (io.rong.imkit): a plain view built in code. See README.
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.Server;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The conversation's messages as "sender: text" lines, the plugins' buttons, an input and Send. */
public class ConversationView extends LinearLayout {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final LinearLayout lines;
    private final EditText input;
    private final RongIMClient.OnReceiveMessageListener received;
    private RongIMClient.TypingStatusListener typing;

    public ConversationView(Context context, Conversation.ConversationType type, String targetId) {
        super(context);
        this.type = type;
        this.targetId = targetId;
        received = (message, left) -> {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                refresh();
                if (typing != null) {
                    typing.onTypingStatusChanged(type, targetId, Collections.emptyList());
                }
            }
            return false;
        };
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        lines = new LinearLayout(context);
        lines.setOrientation(VERTICAL);
        lines.setPadding(16, 8, 16, 8);
        scroll.addView(lines);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        GridLayout plugins = new GridLayout(context);
        plugins.setColumnCount(3);
        plugins.setBackgroundColor(0xFFECEFF1);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) {
                TextView button = text(context, plugin.obtainTitle(context), Color.WHITE, 16);
                button.setBackgroundColor(0xFF546E7A);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(v -> plugin.onClick(context));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                lp.setMargins(6, 6, 6, 6);
                plugins.addView(button, lp);
            }
        }
        addView(plugins);

        LinearLayout bottom = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("Message");
        input.setFilters(new InputFilter[]{(s, start, end, dest, dstart, dend) -> {
            if (end - start == 1 && s.charAt(start) == '@' && (type == Conversation.ConversationType.GROUP
                    || type == Conversation.ConversationType.DISCUSSION)) {
                RongMentionManager.getInstance().onMentionInput(type, targetId, input, dstart);
            }
            return null;
        }});
        bottom.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> send());
        bottom.addView(send);
        addView(bottom);
    }

    /** Told of typing here while shown; none typing when their message arrives. */
    public void setTypingStatusListener(RongIMClient.TypingStatusListener listener) {
        typing = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Server.kitReceivers.add(received);
        Server.kitTyping = (t, id, statuses) -> {
            if (typing != null && t == type && id.equals(targetId)) {
                typing.onTypingStatusChanged(t, id, statuses);
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Server.kitReceivers.remove(received);
        Server.kitTyping = null;
    }

    private void send() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, new RongIMClient.SendMessageCallback() {
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                refresh();
            }

            public void onSuccess(Integer messageId) {
                refresh();
            }
        }, new Messages<>());
    }

    public void refresh() {
        // Only the newest 50 messages are shown, and any non-text content appears as its class
        // name in brackets, while the kit's conversation screen loads older messages on demand and
        // draws each message type through its provider.
        RongIM.getInstance().getLatestMessages(type, targetId, 50, new Messages<List<Message>>() {
            public void onSuccess(List<Message> messages) {
                lines.removeAllViews();
                messages.sort(Comparator.comparingInt(Message::getMessageId));
                for (Message message : messages) {
                    UserInfo user = RongIM.getInstance().userInfo(type, targetId, message.getSenderUserId());
                    TextView name = text(getContext(), user.getName(),
                            message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFF2E7D32 : 0xFF1565C0, 16);
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    name.setOnClickListener(v -> RongIM.getInstance().portraitClicked(getContext(), type, user, targetId));
                    LinearLayout line = new LinearLayout(getContext());
                    line.addView(name);
                    line.addView(text(getContext(), ": " + (message.getContent() instanceof TextMessage
                            ? ((TextMessage) message.getContent()).getContent()
                            : "[" + message.getContent().getClass().getSimpleName() + "]"), 0xFF212121, 16));
                    lines.addView(line);
                }
            }
        });
    }

    static TextView text(Context context, String s, int color, int sp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sp);
        t.setPadding(0, 6, 0, 6);
        return t;
    }

    /** Errors (not connected) show nothing. */
    private static class Messages<T> extends RongIMClient.ResultCallback<T> {
        public void onSuccess(T t) {
        }

        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
