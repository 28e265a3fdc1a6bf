/*
 * Builds a conversation list screen from the intent URI: title() supplies the bar text and types()
 * turns the query string into the type map passed to the kit's list view. The view is created once
 * in onCreate and refreshed on every resume.
 */
package com.dorrobex.rongyunui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrobex.rongyunui.R;
import com.dorrobex.rongyunui.TitleConfig;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.ConversationListView;

/** The conversation list (rong://package/conversationlist?type=folded&...). */
public class ConversationListActivity extends BarActivity {
    private ConversationListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Uri data = getIntent().getData();
        setBar(title(data));
        list = new ConversationListView(this, types(data));
        ((ViewGroup) findViewById(R.id.content)).addView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has set list, and again each time the screen returns to the front,
        // so the list shows conversations that changed while another screen was on top.
        list.refresh();
    }

    protected String title(Uri data) {
        return TitleConfig.TITLE;
    }

    protected Map<String, Boolean> types(Uri data) {
        Map<String, Boolean> types = new HashMap<>();
        for (String name : data.getQueryParameterNames()) {
            // parseBoolean gives true only for "true" in any case, so ?private=true&group=1 yields
            // {private=true, group=false}.
            types.put(name, Boolean.parseBoolean(data.getQueryParameter(name)));
        }
        return types;
    }
}
