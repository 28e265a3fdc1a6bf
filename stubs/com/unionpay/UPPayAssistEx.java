// Stand-in for the pay SDK (com.unionpay): a billing service that answers unpaid. See README.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Entry points of the pay SDK. startPay and startSEPay open the pay screen (PayActivity) over the
 * given activity, which gets the outcome in onActivityResult as the "pay_result" extra.
 */
public class UPPayAssistEx {
    /** Package of the wallet app that checkWalletInstalled looks for. */
    public static final String WALLET_PACKAGE = "com.example.wallet";
    static final int PAY_REQUEST = 10;
    static boolean paid;

    private UPPayAssistEx() {
    }

    /** Test hook: the pay screen answers "success" instead of "cancel". Only tests call it. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void reset() {
        paid = false;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        startSEPay(activity, spId, sysProvider, tn, mode, null);
    }

    public static void startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode,
            String seType) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn)
                .putExtra("mode", mode).putExtra("seType", seType), PAY_REQUEST);
    }

    /** No secure-element pay here: always onError, saying whether the device lacks NFC or the pay. */
    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            callback.onError(null, null, "nfc_unavailable", "the device has no NFC");
        } else {
            callback.onError(null, null, "se_unsupported", "no secure-element pay on this device");
        }
    }

    public static boolean checkWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
