/*
 * Plain holder filled by the loading code; FolderAdapter reads name, cover and the size of images,
 * so images must be non-null.
 */
package ichong.core.com.imageselector.bean;

import java.util.List;

/**
 * A directory holding images: its name, path, cover image and images.
 */
public class ImageFolder {

    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> images;
}
