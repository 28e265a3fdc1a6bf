// Stand-in for the red-packet SDK's client (com.jrmf360.rylib): opens its plain wallet screen. See README.
package com.jrmf360.rylib;

import android.app.Activity;
import android.content.Intent;

public class JrmfClient {
    private JrmfClient() {
    }

    public static void intentWallet(Activity activity) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
    }
}
