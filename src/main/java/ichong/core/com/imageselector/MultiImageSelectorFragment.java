/*
 * Declares how the image picker reports the user's choices; the class holds nothing but the
 * SelectionCallback interface its screen calls.
 */
package ichong.core.com.imageselector;

import java.io.File;

/**
 * The image selector. Its screen (ImageChooseActivity) lists the images with ImageGridAdapter and
 * FolderAdapter and reports the user's choices through SelectionCallback.
 */
public class MultiImageSelectorFragment {

    public interface SelectionCallback {

        /** In single-selection mode, the one image chosen. */
        void onSingleImageSelected(String path);

        /**
         * Called when an image gets marked in multi-selection; it pairs with onImageUnselected for
         * the same path, so a listener can keep its list by path.
         */
        void onImageSelected(String path);

        void onImageUnselected(String path);

        /** A photo the system camera has just written to this file. */
        void onCameraShot(File imageFile);
    }
}
