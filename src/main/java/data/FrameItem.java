/*
 * Data holder for a single image URL, unset until setUrl.
 */
package data;

/**
 * One frame or sticker of a category, as StickerLoader parses it: its full image URL.
 */
public class FrameItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
