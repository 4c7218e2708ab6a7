/*
 * Data holder for a photo's file path and a selected flag, which starts false.
 */
package data;

/**
 * One image of the album shown in the picker's grid.
 */
public class Photo {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
