/*
 * Supplies a grid of local videos placed after a fixed first tile that uses the camera layout,
 * with one video selectable at a time. Each video sits one position after its list index, so
 * getCount adds one and getItemAt subtracts one. setSelected stores the chosen video and redraws
 * the grid, and bind frames the cell whose path matches the selection. Subclasses supply thumbnail
 * loading by path.
 */
package com.elnelin.ichong.adapter.feed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.video.loader.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaGridAdapter extends BaseAdapter {

    private boolean showCamera = true;
    private boolean showCheckmark = true;
    private Context context;
    private LayoutInflater inflater;
    private List<LocalVideo> items = new ArrayList<>();
    final int columnWidth;
    /**
     * Matched by path rather than by object, so a different LocalVideo with the same path still
     * shows as selected.
     */
    private LocalVideo selected;

    public MediaGridAdapter(Context context, boolean showCamera, int column) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // column must be nonzero; each cell is a square with this side length.
        columnWidth = width / column;

    }

    public void setSelected(LocalVideo item) {
        selected = item;
        notifyDataSetChanged();
    }

    public LocalVideo getSelected() {
        return selected;
    }

    public void setItems(List<LocalVideo> items) {
        // The selection is dropped on every new list, so a video from the old list can't stay
        // framed. A non-empty list is kept by reference; a null or empty one clears the current
        // list.
        selected = null;
        if (items != null && items.size() > 0) {
            this.items = items;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving the first tile its own view type keeps the grid from passing a camera view as
        // convertView for a video cell, and the tag cast in getView relies on that.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    public LocalVideo getItemAt(int position) {
        // Example: with 4 videos the grid has 5 cells; position 0 yields null and position 1
        // yields items[0].
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = null;
        if (position == 0) {
            // The first tile is inflated anew on every call.
            root = inflater.inflate(R.layout.mis_list_item_camera, parent, false);
        } else {
            MediaItemHolder holder = null;
            if (convertView == null) {
                root = inflater.inflate(R.layout.mis_list_item_image, parent, false);
                holder = new MediaItemHolder(root);
            } else {
                root = convertView;
                holder = (MediaItemHolder) convertView.getTag();
            }
            if (holder != null) holder.bind(getItemAt(position));
        }
        return root;
    }


    class MediaItemHolder {
        ImageView image;
        TextView checkmark;
        FrameLayout chooseParent;

        View mask;

        MediaItemHolder(View root) {
            image = (ImageView) root.findViewById(R.id.image);
            checkmark = (TextView) root.findViewById(R.id.checkmark);
            mask = root.findViewById(R.id.mask);
            chooseParent = (FrameLayout) root.findViewById(R.id.item_video_choose_parent);
            root.setTag(this);
        }

        void bind(final LocalVideo data) {
            if (data == null) {
                return;
            }
            // showCheckmark starts as true and is never changed in this class, so this branch
            // always runs. It hides the checkmark and mask, leaving the frame as the only mark of
            // selection.
            if (showCheckmark) {
                checkmark.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                // frame the currently selected video
                if (selected != null && selected.path.equals(data.path)) {
                    // The white stroke is drawn as the FrameLayout's foreground, over the
                    // thumbnail. The transparent drawable clears it on recycled cells.
                    chooseParent.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_stroke_ffffff_2));
                } else {
                    chooseParent.setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_transparent));
                }
            }

            // A missing file passes null to the loader, so the subclass can show something other
            // than a leftover thumbnail.
            File file = new File(data.path);
            if (file.exists()) {
                loadImage(data.path, columnWidth, columnWidth, image);
            } else {
                loadImage(null, columnWidth, columnWidth, image);
            }


        }
    }

    protected abstract void loadImage(String path, int resizeX, int resizeY, ImageView imageView);

}
