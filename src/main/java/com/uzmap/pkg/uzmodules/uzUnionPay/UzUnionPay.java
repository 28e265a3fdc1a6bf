/*
 * Exposes UnionPay payment to script. pay starts TransActivity with the order number, the mode and
 * an optional SE type, and leaves the answer to the base class's onActivityResult. getSEPayinfo
 * and checkWalletInstalled query the UnionPay assist library and reply through MouleUtil.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

/**
 * 银联支付
 */
public class UzUnionPay extends BaseUnionModule {

	public UzUnionPay(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_pay(UZModuleContext moduleContext) {
		String seType = moduleContext.optString("seType");
		// This is stored before the activity starts because the base class reports the result on
		// mModuleContext. A second pay call made before the first returns replaces it.
		mModuleContext = moduleContext;
		String tn = moduleContext.optString("tn");
		String mode = getPayMode(moduleContext);
		Intent intent = new Intent(context(), TransActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);

		if (!TextUtils.isEmpty(seType)) {
			intent.putExtra("seType", seType);
		}

		// The base class never checks request code 100, so any activity result delivered to this
		// module goes to the stored pay context.
		startActivityForResult(intent, 100);

	}

	public void jsmethod_getSEPayinfo(final UZModuleContext uzModuleContext) {
		UPPayAssistEx.getSEPayInfo(context(), new UPQuerySEPayInfoCallback() {

			@Override
			public void onResult(String seName, String seType, int cardNumbers,
					Bundle extraData) {
				HashMap<String, Object> par = new HashMap<String, Object>();
				par.put("seName", seName);
				par.put("seType", seType);
				par.put("cardNumbers", cardNumbers);
				MouleUtil.succes(uzModuleContext, par, true);
			}

			@Override
			public void onError(String seName, String seType,
					String errorCode, String errorDesc) {
				HashMap<String, Object> par = new HashMap<String, Object>();
				par.put("seName", seName);
				par.put("seType", seType);
				par.put("errorCode", errorCode);
				MouleUtil.error(uzModuleContext, par, true);
			}
		});
	}

	public void jsmethod_checkWalletInstalled(
			final UZModuleContext uzModuleContext) {
		boolean flag = UPPayAssistEx.checkWalletInstalled(context());
		if (flag) {
			MouleUtil.succes(uzModuleContext);
		} else {
			MouleUtil.error(uzModuleContext, null);
		}

	}

}
