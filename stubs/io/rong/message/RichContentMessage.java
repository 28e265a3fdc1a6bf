// Stand-in for the IM SDK's rich content message (io.rong.message): plain data holder. See README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Holds a title, content, an image url and a link url; construction leaves extra null.
 */
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    public RichContentMessage(String title, String content, String imgUrl, String url) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        return new RichContentMessage(title, content, imgUrl, url);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
