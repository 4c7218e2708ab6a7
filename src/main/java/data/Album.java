/*
 * Data holder for one album: its public bucketId, display name, cover image path and whether it is
 * selected; none of the setters check their values.
 */
package data;

/**
 * One media-store bucket in the picker's album list.
 */
public class Album {
    public String bucketId;
    private String name;
    private String coverPath;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
