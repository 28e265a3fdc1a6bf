// Stand-in for the IM SDK's location message (io.rong.message): plain data holder. See README.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.model.MessageContent;

/**
 * Holds lat, lng, poi and an image Uri; construction leaves extra null.
 */
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private String extra;

    public LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        return new LocationMessage(lat, lng, poi, imgUri);
    }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getPoi() { return poi; }
    public void setPoi(String poi) { this.poi = poi; }
    public Uri getImgUri() { return imgUri; }
    public void setImgUri(Uri imgUri) { this.imgUri = imgUri; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
