// Stand-in for the IM SDK's conversation list part (io.rong.imkit): a plain view built in code. See README.
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.Server;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One row a conversation of the listed types; a folded type is one row. */
public class ConversationListView extends LinearLayout {
    private final Map<String, Boolean> types;
    private final RongIMClient.OnReceiveMessageListener received = (message, left) -> {
        refresh();
        return false;
    };

    public ConversationListView(Context context, Map<String, Boolean> types) {
        super(context);
        this.types = types;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Server.kitReceivers.add(received);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Server.kitReceivers.remove(received);
    }

    public void refresh() {
        removeAllViews();
        Map<Object, List<Conversation>> rows = new LinkedHashMap<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    Boolean fold = types.get(c.getConversationType().getName());
                    if (fold != null) {
                        rows.computeIfAbsent(fold ? c.getConversationType() : c, k -> new ArrayList<>()).add(c);
                    }
                }
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        rows.forEach((key, list) -> row(key instanceof Conversation.ConversationType, list));
        if (rows.isEmpty()) {
            addView(ConversationView.text(getContext(), "No conversations", 0xFF757575, 16));
        }
    }

    private void row(boolean folded, List<Conversation> list) {
        Conversation c = list.get(0);
        Conversation.ConversationType type = c.getConversationType();
        String name = type.getName();
        String title = folded ? Character.toUpperCase(name.charAt(0)) + name.substring(1) + " (" + list.size() + ")"
                : c.getConversationTitle() != null && !c.getConversationTitle().isEmpty() ? c.getConversationTitle()
                : type == Conversation.ConversationType.PRIVATE
                ? RongIM.getInstance().userInfo(type, c.getTargetId(), c.getTargetId()).getName() : c.getTargetId();
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        row.setPadding(24, 12, 24, 12);
        row.setBackgroundColor(getChildCount() % 2 == 0 ? Color.WHITE : 0xFFF5F5F5);
        TextView titleView = ConversationView.text(getContext(), title, 0xFF212121, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(titleView);
        // Only a text message gets a preview line and any other latest message leaves it empty,
        // where the kit's list shows a summary for each message type.
        row.addView(ConversationView.text(getContext(), c.getLatestMessage() instanceof TextMessage
                ? ((TextMessage) c.getLatestMessage()).getContent() : "", 0xFF616161, 14));
        row.setOnClickListener(v -> {
            if (folded) {
                RongIM.getInstance().startSubConversationList(getContext(), type);
            } else {
                RongIM.getInstance().startConversation(getContext(), type, c.getTargetId(), title, null);
            }
        });
        addView(row);
    }
}
