// Stand-in for the IM SDK's voice message (io.rong.message): plain data holder. See README.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.model.MessageContent;

/**
 * Holds an audio Uri and a duration; construction leaves extra null.
 */
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
