/*
 * Opens one conversation from the intent URI: the last path segment names the conversation type,
 * and the targetId and title query parameters pick the chat and the bar text. A subtitle strip is
 * shown only when TitleConfig's map holds an entry for the targetId. While the screen lives it
 * sits in RongYunUI.mConverActivity, and when Config.isOpenConversation is set it takes the
 * pending back callback from Config and answers it in onDestroy.
 */
package com.dorrobex.rongyunui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.R;
import com.dorrobex.rongyunui.RongYunUI;
import com.dorrobex.rongyunui.TitleConfig;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.utils.Config;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Locale;

import io.rong.imkit.ConversationView;
import io.rong.imlib.model.Conversation;

/**
 * One conversation (rong://package/conversation/type?targetId=&title=): title bar, the subtitle
 * configChatSubTitle set for the targetId, the kit's conversation view. While open it is
 * RongYunUI.mConverActivity; leaving it answers the openConversation call that opened it.
 */
public class ConversationTestActivity extends BarActivity {
    private UZModuleContext backContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri data = getIntent().getData();
        String targetId = data.getQueryParameter("targetId");
        String title = data.getQueryParameter("title");
        setBar(title);
        TitleConfig config = TitleConfig.getInstace();
        String subTitle = config.getTitleMap().get(targetId);
        if (subTitle != null) {
            TextView view = findViewById(R.id.subtitle);
            view.setText(subTitle);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSubTitleSize());
            view.setTextColor(color(config.getSubTitleColor(), 0xFF000000));
            view.setBackgroundColor(color(config.getBgColor(), 0xFFEAEAEA));
            view.setHeight(UZUtility.dipToPix(config.getBgHeight()));
            view.setVisibility(View.VISIBLE);
        }
        ConversationView conversation = new ConversationView(this,
                Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT)), targetId);
        if (MyConfig.typingStatus) {
            TextView titleView = findViewById(R.id.title);
            // Each typing event cancels the pending restore and posts it again 6000 ms later, so
            // "typing..." clears 6 seconds after the last update; an empty status list restores
            // the title at once.
            Runnable stopped = () -> titleView.setText(title);
            conversation.setTypingStatusListener((t, id, statuses) -> {
                titleView.removeCallbacks(stopped);
                titleView.setText(statuses.isEmpty() ? title : "typing...");
                titleView.postDelayed(stopped, 6000);
            });
        }
        ((FrameLayout) findViewById(R.id.content)).addView(conversation);
        conversation.refresh();
        RongYunUI.mConverActivity = this;
        if (Config.isOpenConversation) {
            // The shared slot is cleared after taking it, so the next screen opened does not pick
            // up this call's callback.
            backContext = Config.backUZModuleContext;
            Config.backUZModuleContext = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is compared before clearing because a conversation screen opened later may
        // already have replaced it.
        if (RongYunUI.mConverActivity == this) {
            RongYunUI.mConverActivity = null;
        }
        if (backContext != null) {
            backContext.success("{\"eventType\":\"back\"}", true, true);
        }
    }
}
