/*
 * Holds one saved collage for the gallery grid: its decoded thumbnail, the date text shown under
 * it and the file path used to open it, all fixed at construction.
 */
package templates;

import android.graphics.Bitmap;

/**
 * A saved collage in the gallery grid: its thumbnail, save date and file path.
 */
public class ImageItem {
    private final Bitmap image;
    private final String date;
    private final String imagePath;

    public ImageItem(Bitmap image, String date, String imagePath) {
        this.image = image;
        this.date = date;
        this.imagePath = imagePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getImagePath() {
        return imagePath;
    }
}
