// Stand-in for the pay SDK (com.unionpay): its pay screen, which answers unpaid. See README.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

/** Shows the order and mode, then finishes: "cancel" (nothing was paid), "fail" for an empty order. */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String seType = getIntent().getStringExtra("seType");
        TextView text = new TextView(this);
        text.setText("order " + tn + ", mode " + getIntent().getStringExtra("mode")
                + (seType == null ? "" : ", seType " + seType));
        setContentView(text);
        Log.i("PayActivity", text.getText().toString());
        System.out.println("PayActivity: " + text.getText());
        String result = TextUtils.isEmpty(tn) ? "fail" : UPPayAssistEx.paid ? "success" : "cancel";
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
