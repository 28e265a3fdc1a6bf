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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import io.rong.imkit.ConversationView;
import io.rong.imlib.model.Conversation;

/**
 * One conversation (rong://package/conversation/type?targetId=&title=): title bar, the subtitle
 * that configChatSubTitle set for the targetId, and the kit's conversation view. While open it is
 * RongYunUI.mConverActivity; leaving a screen that openConversation opened answers its callback.
 */
public class ConversationTestActivity extends BarActivity {
    private ConversationView conversation;
    private UZModuleContext backContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri data = getIntent().getData();
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT));
        String targetId = data.getQueryParameter("targetId");
        setBar(data.getQueryParameter("title"));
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
        conversation = new ConversationView(this, type, targetId);
        if (MyConfig.typingStatus) {
            final TextView titleView = findViewById(R.id.title);
            final String title = data.getQueryParameter("title");
            final Runnable stopped = () -> titleView.setText(title);
            conversation.setTypingStatusListener((t, id, statuses) -> {
                titleView.removeCallbacks(stopped);
                if (statuses.isEmpty()) {
                    stopped.run();
                } else {
                    titleView.setText("typing...");
                    titleView.postDelayed(stopped, 6000);
                }
            });
        }
        ((FrameLayout) findViewById(R.id.content)).addView(conversation);
        RongYunUI.mConverActivity = this;
        if (Config.isOpenConversation) {
            backContext = Config.backUZModuleContext;
            Config.backUZModuleContext = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        conversation.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RongYunUI.mConverActivity == this) {
            RongYunUI.mConverActivity = null;
        }
        if (backContext != null) {
            try {
                backContext.success(new JSONObject().put("eventType", "back"), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
