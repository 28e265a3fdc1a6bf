/*
 * Lists the members held by GroupUtils as tappable text rows in a vertical layout inside the
 * content area; tapping a row hands that UserInfo to the kit's mention manager and closes the
 * screen.
 */
package com.dorrobex.rongyunui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.R;
import com.dorrobex.rongyunui.utils.GroupUtils;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

/**
 * The member picker for an @ mention: the members configGroupChat gave; picking one puts
 * "@nickname " into the chat input and closes the picker.
 */
public class SelectUserActivity extends BarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setBar("Select member");
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        // The list is read once, at creation, so members set later show only when the screen is
        // reopened; an empty list leaves the screen blank.
        for (UserInfo user : GroupUtils.getInstance().getGroupList()) {
            TextView row = new TextView(this);
            row.setText(user.getName());
            row.setTextSize(17);
            row.setTextColor(0xFF212121);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> {
                RongMentionManager.getInstance().mentionMember(user);
                finish();
            });
            rows.addView(row);
        }
        ((ViewGroup) findViewById(R.id.content)).addView(rows);
    }
}
