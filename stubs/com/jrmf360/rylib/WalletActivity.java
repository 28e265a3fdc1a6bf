// Stand-in for the red-packet SDK's wallet screen (com.jrmf360.rylib): a plain screen. See README.
package com.jrmf360.rylib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WalletActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("My wallet\n\nBalance 0.00");
        text.setTextSize(20);
        text.setTextColor(0xFFBF360C);
        text.setPadding(48, 48, 48, 48);
        root.addView(text);
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> finish());
        root.addView(back);
        setContentView(root);
    }
}
