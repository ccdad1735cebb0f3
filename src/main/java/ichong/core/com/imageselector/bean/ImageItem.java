/*
 * Plain value for one picture; path is the key ImageGridAdapter selects by and the file it opens
 * for display.
 */
package ichong.core.com.imageselector.bean;

/**
 * An image of the device: its file path, display name and date added.
 */
public class ImageItem {

    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
