/*
 * Reads the default display's size through WindowManager into a new Point; getSize leaves out
 * system decorations, and ImageGridAdapter divides the width by its column count.
 */
package ichong.core.com.imageselector.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The display size in pixels: x the width, y the height.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
