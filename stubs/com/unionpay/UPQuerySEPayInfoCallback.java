// Stand-in for the pay SDK (com.unionpay): a billing service that answers unpaid. See README.
package com.unionpay;

import android.os.Bundle;

/** Answer of UPPayAssistEx.getSEPayInfo: the device pay type found, or why none was. */
public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle extraData);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
