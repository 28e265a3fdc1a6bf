// Stand-in for the IM SDK's image message (io.rong.message): plain data holder. See README.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.model.MessageContent;

/**
 * Holds image Uris, a full-size flag and extra text; construction leaves the remote Uri and extra
 * null.
 */
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    public ImageMessage(Uri thumUri, Uri localUri, boolean full) {
        this.thumUri = thumUri;
        this.localUri = localUri;
        this.full = full;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        return new ImageMessage(thumUri, localUri, isFull);
    }

    public Uri getThumUri() { return thumUri; }
    public void setThumUri(Uri thumUri) { this.thumUri = thumUri; }
    public Uri getLocalUri() { return localUri; }
    public void setLocalUri(Uri localUri) { this.localUri = localUri; }
    public Uri getRemoteUri() { return remoteUri; }
    public void setRemoteUri(Uri remoteUri) { this.remoteUri = remoteUri; }
    public boolean isFull() { return full; }
    public void setIsFull(boolean full) { this.full = full; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
