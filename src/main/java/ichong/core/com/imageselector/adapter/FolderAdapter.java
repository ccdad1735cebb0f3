/*
 * Feeds a list of image folders: setData replaces the folders, getCount and getItem shift every
 * folder down one to make room for an all-images row at position 0, and getView fills a recycled
 * row, computing that row's cover and total on each draw. Subclasses decide how covers load
 * through displayImage, and selectIndex marks the chosen row.
 */
package ichong.core.com.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.ichong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ichong.core.com.imageselector.bean.ImageFolder;
import ichong.core.com.imageselector.bean.ImageItem;

/**
 * Rows of the folder list: row 0 is "all images" (item null), the folders follow. Each row shows
 * a cover, the name and the image count; the selected row is marked.
 */
public abstract class FolderAdapter extends BaseAdapter {

    private final Context context;
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * In adapter positions, so 0 is the all-images row and folders.get(i) sits at i + 1.
     */
    private int selectIndex = 0;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Loads the cover file (null when it is missing) into the view.
     */
    protected abstract void displayImage(File file, ImageView view);

    /**
     * The list is kept, not copied, and must not be null; later changes to it show only after
     * another notifyDataSetChanged.
     */
    public void setData(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        // Redraws only on a real change, so picking the already selected row does not rebuild the
        // list.
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One more than the folders for the all-images row, so an empty folder list still gives
        // one row.
        return folders.size() + 1;
    }

    @Override
    public ImageFolder getItem(int position) {
        // Example: position 3 returns folders.get(2).
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set on every call, including the indicator.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_folder_adapter_item, parent, false);
        }
        ImageFolder folder = getItem(position);
        String name;
        ImageItem cover;
        int size = 0;
        if (folder == null) {
            name = context.getString(R.string.mis_folder_all);
            // The first folder's cover stands for all images; with no folders the cover is null
            // and displayImage receives null.
            cover = folders.isEmpty() ? null : folders.get(0).cover;
            // The total is the sum of folder sizes, e.g. folders of 5 and 7 images give 12.
            for (ImageFolder f : folders) {
                size += f.images.size();
            }
        } else {
            name = folder.name;
            cover = folder.cover;
            size = folder.images.size();
        }
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.folder_size)).setText(size + "张");
        // INVISIBLE, not GONE, keeps the indicator's space so rows line up whether marked or not.
        convertView.findViewById(R.id.folder_indicator).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        // Only a null cover passes null; a cover whose file is missing still arrives as a File.
        displayImage(cover != null ? new File(cover.path) : null, (ImageView) convertView.findViewById(R.id.folder_cover));
        return convertView;
    }
}
