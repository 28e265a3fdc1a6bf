/*
 * Shared base for the payment module: it maps the script's devMode flag to a payment mode string
 * and reports an activity's result as a JSON object on the context stored in mModuleContext.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUnionModule extends UZModule {
	static final String REAL_MODE = "00";
	static final String TEST_MODE = "01";
	UZModuleContext mModuleContext;

	public BaseUnionModule(UZWebView webView) {
		super(webView);
	}

	String getPayMode(UZModuleContext moduleContext) {
		// devMode defaults to true, so a call that omits it gets TEST_MODE ("01"); only an
		// explicit false gives REAL_MODE ("00").
		boolean dev = moduleContext.optBoolean("devMode", true);
		return dev ? TEST_MODE : REAL_MODE;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			callBack("fail");
		} else {
			String str = data.getExtras().getString("pay_result");
			callBack(str);
		}
	}

	void callBack(String str) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("result", str);
			mModuleContext.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
