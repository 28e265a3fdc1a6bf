// Stand-in for the pay SDK (com.unionpay): a billing service that answers unpaid. See README.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Entry points of the pay SDK. startPay and startSEPay open the pay screen over the given activity,
 * which gets the outcome in onActivityResult as the "pay_result" extra.
 */
public class UPPayAssistEx {

    private UPPayAssistEx() {
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        throw new UnsupportedOperationException("see issue: pay screen");
    }

    public static void startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode,
            String seType) {
        throw new UnsupportedOperationException("see issue: pay screen");
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        throw new UnsupportedOperationException("see issue: pay screen");
    }

    public static boolean checkWalletInstalled(Context context) {
        throw new UnsupportedOperationException("see issue: pay screen");
    }
}
