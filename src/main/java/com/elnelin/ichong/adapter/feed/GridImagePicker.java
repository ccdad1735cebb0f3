/*
 * Supplies a grid of picked image paths, each cell with a removal checkmark, optionally followed
 * by one add tile. The add tile appears only while a limit is set and fewer than maxCount paths
 * are held. getCount, getItemViewType, getPath and getView all test that same condition, so
 * position paths.size() holds the add tile exactly when the tile exists. A checkmark tap removes
 * its path, reports it through onPathRemoved and redraws. Subclasses supply image loading.
 */
package com.elnelin.ichong.adapter.feed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.ichong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class GridImagePicker extends BaseAdapter {

    private boolean limited = false;
    private int maxCount;
    private boolean enabled = true;
    private Context context;
    private LayoutInflater inflater;
    private List<String> paths = new ArrayList<>();
    /**
     * Side length passed to the loader for both dimensions, computed once from the display width.
     */
    final int columnWidth;

    public GridImagePicker(Context context, int column) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // column must be nonzero. For example, a display 1080 px wide with 3 columns gives cells
        // 360 px wide.
        columnWidth = width / column;

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean canAddMore() {
        // Without a limit there is never an add tile. Example: with the limit on, maxCount 9 and 3
        // paths, there are 4 cells and the add tile is at position 3; at 9 paths the tile
        // disappears.
        return limited && paths.size() < maxCount;
    }

    public void setPaths(List<String> data) {
        if (data != null && data.size() > 0) {
            // A non-empty list is kept by reference, so later checkmark removals change the
            // caller's list too. A null or empty argument clears the current list instead.
            paths = data;
        } else {
            paths.clear();
        }
        notifyDataSetChanged();
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setLimit(boolean limited, int count) {
        this.limited = limited;
        maxCount = count;
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return canAddMore() && position == paths.size() ? 0 : 1;
    }

    @Override
    public int getCount() {
        return canAddMore() ? paths.size() + 1 : paths.size();
    }

    public String getPath(int position) {
        // Returns null only for the add tile; any other position must be below paths.size().
        return !canAddMore() || position != paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = null;
        if (canAddMore() && position == paths.size()) {
            // The add tile is inflated anew on every call and is never reused.
            root = inflater.inflate(R.layout.item_feed_send_grid_add, parent, false);
        } else {
            ImageHolder holder = null;
            // The add tile carries no tag, so a recycled add tile is rejected here and a fresh
            // image cell is inflated in its place.
            if (convertView == null || convertView.getTag() == null) {
                root = inflater.inflate(R.layout.item_feed_send_grid_image, parent, false);
                holder = new ImageHolder(root);
            } else {
                root = convertView;
                holder = (ImageHolder) convertView.getTag();
            }
            if (holder != null) holder.bind(getPath(position));
        }
        return root;
    }


    class ImageHolder {
        ImageView image;
        TextView checkmark;

        ImageHolder(View root) {
            image = (ImageView) root.findViewById(R.id.image);
            checkmark = (TextView) root.findViewById(R.id.checkmark);
            root.setTag(this);
        }

        void bind(final String data) {
            if (data == null) {
                return;
            } else {
                /*显示图片界面*/
                checkmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contains check skips the removal when the path is already gone, for
                        // example after a second tap before the grid redraws.
                        if (paths.contains(data)) {
                            paths.remove(data);
                            onPathRemoved(data);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            // A path whose file no longer exists still gets a cell; the loader receives null so
            // the subclass can decide what to show.
            File file = new File(data);
            if (file.exists()) {
                loadImage(file, columnWidth, columnWidth, image);
            } else {
                loadImage(null, columnWidth, columnWidth, image);
            }

        }

    }

    protected abstract void loadImage(File file, int resizeX, int resizeY, ImageView imageView);

    protected abstract void onPathRemoved(String path);

}
