/*
 * A plain holder filled through setters. setTitle stores into the public name field, which callers
 * read directly, as they do path.
 */
package jalvomex.photofromvideo.util;

/**
 * One video from MediaStore. The title is kept as its name.
 */
public class VideoInfo {

    public String path;
    public String name;
    private String duration;
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
