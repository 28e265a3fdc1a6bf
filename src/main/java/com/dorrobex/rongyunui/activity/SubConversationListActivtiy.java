/*
 * Reuses the parent list screen for a single conversation type: the type query parameter,
 * upper-cased, is the bar title, and the type map holds only that type, mapped to false.
 */
package com.dorrobex.rongyunui.activity;

import android.net.Uri;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** The conversations of one folded type (rong://package/subconversationlist?type=...). */
public class SubConversationListActivtiy extends ConversationListActivity {

    @Override
    protected String title(Uri data) {
        return data.getQueryParameter("type").toUpperCase(Locale.ROOT);
    }

    @Override
    protected Map<String, Boolean> types(Uri data) {
        return Collections.singletonMap(data.getQueryParameter("type"), false);
    }
}
