/*
 * Forwards the intent's transaction number, mode and optional seType to the UnionPay payment
 * screen, then returns that screen's result intent to this activity's caller and closes.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.unionpay.UPPayAssistEx;

public class TransActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout ll = new LinearLayout(this);
		setContentView(ll);

		String seType = getIntent().getStringExtra("seType");
		String tn = getIntent().getStringExtra("tn").trim();
		String mode = getIntent().getStringExtra("mode");

		String info = "tn:" + tn + ",mode:" + mode + ";";
		Log.e("UnionPay", info);

		// A missing or empty seType selects the plain payment, otherwise the SE variant receives
		// it.
		if (TextUtils.isEmpty(seType)) {
			UPPayAssistEx.startPay(this, null, null, tn, mode);
		} else {
			UPPayAssistEx.startSEPay(this, null, null, tn, mode, seType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK's resultCode is dropped; callers always see RESULT_OK and must read the outcome
		// from data.
		setResult(RESULT_OK, data);
		finish();
	}
}
