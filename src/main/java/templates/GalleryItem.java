/*
 * Immutable pair of a drawable id and a title.
 */
package templates;

/**
 * A share target: its icon and title.
 */
public class GalleryItem {
    private final int iconResId;
    private final String title;

    public GalleryItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
