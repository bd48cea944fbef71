/*
 * Holds one image path, fixed at construction, and a selection flag that only toggleSelected
 * changes after that.
 */
package jalvomex.photofromvideo.util;

/**
 * A saved image in the My Creation grid, and whether it is ticked for deletion.
 */
public class GalleryItem {

    private final String path;
    private boolean selected;

    public GalleryItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }
}
