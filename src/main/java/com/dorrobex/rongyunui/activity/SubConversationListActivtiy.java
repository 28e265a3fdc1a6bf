package com.dorrobex.rongyunui.activity;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * The conversations of one folded type (rong://package/subconversationlist?type=...), one row each.
 */
public class SubConversationListActivtiy extends ConversationListActivity {

    @Override
    protected String title(Uri data) {
        String type = data.getQueryParameter("type");
        return Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    @Override
    protected Map<String, Boolean> types(Uri data) {
        return Collections.singletonMap(data.getQueryParameter("type"), false);
    }
}
