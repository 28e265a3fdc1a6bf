// Stand-in for the host engine's utility class. See README.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

public class UZUtility {
    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
