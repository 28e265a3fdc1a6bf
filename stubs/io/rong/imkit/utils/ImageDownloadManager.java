// Stand-in for the IM SDK's image downloader (io.rong.imkit.utils): only remembers its context. See README.
package io.rong.imkit.utils;

import android.content.Context;

public class ImageDownloadManager {
    private static Context context;

    private ImageDownloadManager() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }
}
