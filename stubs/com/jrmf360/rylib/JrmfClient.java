// Stand-in for the red-packet SDK's client (com.jrmf360.rylib): no wallet here. See README.
package com.jrmf360.rylib;

import android.app.Activity;

public class JrmfClient {
    private JrmfClient() {
    }

    public static void intentWallet(Activity activity) {
        throw new UnsupportedOperationException("see issue: IM stand-in");
    }
}
