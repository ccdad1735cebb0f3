/*
 * Drives an image-picker GridView: setData supplies the images, select and setDefaultSelected keep
 * a list of chosen paths capped at maxCount, and getView draws each cell's check and mask from
 * that list. With showCamera on, every image moves one position for a leading camera cell, so
 * getItem and getItemViewType translate grid positions; subclasses load pictures through
 * displayImage.
 */
package ichong.core.com.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnelin.ichong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ichong.core.com.imageselector.bean.ImageItem;
import ichong.core.com.imageselector.utils.ScreenUtils;

/**
 * Square cells of a GridView of `column` columns: an optional camera cell first, then the images,
 * marked when selected. At most maxCount images are marked.
 */
public abstract class ImageGridAdapter extends BaseAdapter {

    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_IMAGE = 1;

    private final Context context;
    /**
     * Cell height in pixels, fixed at construction: screen width over column count, e.g. 1080 / 4
     * = 270; a later size change keeps the old value.
     */
    private final int itemSize;
    private final int maxCount;
    private boolean showCamera;
    private boolean showSelectIndicator = true;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Held by path, so marks can be set from paths alone; the order is the order of marking.
     */
    private final List<String> selectedPaths = new ArrayList<>();

    public ImageGridAdapter(Context context, boolean showCamera, int column, int maxCount) {
        this.context = context;
        this.showCamera = showCamera;
        this.maxCount = maxCount;
        this.itemSize = ScreenUtils.getScreenSize(context).x / column;
    }

    /**
     * Loads imageFile into view. position is the cell's position in the grid, type is TYPE_IMAGE.
     */
    protected abstract void displayImage(File imageFile, int position, int type, ImageView view);

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    public void setData(List<ImageItem> images) {
        // A new image list drops every mark, so setDefaultSelected must come after setData to keep
        // its marks.
        selectedPaths.clear();
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Marks the images whose paths are given, up to maxCount.
     */
    public void setDefaultSelected(ArrayList<String> paths) {
        // Replaces rather than adds: with maxCount 3 and five paths, only the first three are
        // kept.
        selectedPaths.clear();
        for (String path : paths) {
            if (selectedPaths.size() < maxCount) {
                selectedPaths.add(path);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the mark of this image.
     */
    public void select(ImageItem image) {
        // remove returning true means the image was marked and ends the toggle; otherwise it is
        // added only below maxCount, so a tap at the cap changes nothing but still redraws.
        if (!selectedPaths.remove(image.path) && selectedPaths.size() < maxCount) {
            selectedPaths.add(image.path);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 images with the camera on give 11 cells.
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public ImageItem getItem(int position) {
        if (showCamera) {
            // Position 0 is the camera cell and has no item; image i sits at i + 1.
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so the grid recycles camera and image cells separately and never hands
        // getView a view of the other kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(type == TYPE_CAMERA
                    ? R.layout.layout_image_grid_adapter_camera : R.layout.layout_image_grid_adapter_item, parent, false);
            // Only the height is forced to itemSize; the width comes from the GridView's column.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
        }
        if (type == TYPE_IMAGE) {
            ImageItem image = getItem(position);
            // Looked up on every bind because a recycled cell may now show a different image.
            boolean selected = selectedPaths.contains(image.path);
            ImageView check = convertView.findViewById(R.id.image_grid_check);
            // showSelectIndicator hides only the check box; the mask below still follows the
            // marks.
            check.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
            check.setImageResource(selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            convertView.findViewById(R.id.image_grid_mask).setVisibility(selected ? View.VISIBLE : View.GONE);
            File file = new File(image.path);
            // A file that no longer exists is passed as null; position is the grid position,
            // camera cell included.
            displayImage(file.exists() ? file : null, position, type, (ImageView) convertView.findViewById(R.id.image_grid_image));
        }
        return convertView;
    }
}
