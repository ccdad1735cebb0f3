/*
 * Shared singleton whose setters store a value and return the instance for chaining. start copies
 * the images and loader into locals, builds a Dialog holding a ViewPager of ImageViews and a page
 * counter, and then resets every field. Because INSTANCE is shared, configure and start it in one
 * chain; settings from a chain that never reached start carry over to the next one.
 */
package com.elnelin.ichong.ui.view.photoviewer;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of the full-screen image viewer: set the images, the page to open and where the
 * thumbnails are, then start. The viewer is a full-screen dialog paging through the images; it
 * grows out of the tapped thumbnail and a tap closes it. Each start uses and then clears the
 * settings.
 */
public class PhotoViewerLauncher {

    /**
     * The only instance; the constructor is private.
     */
    public static final PhotoViewerLauncher INSTANCE = new PhotoViewerLauncher();

    public interface PhotoLoader {

        void show(ImageView view, String url);
    }

    /**
     * Starts empty, so calling start without setData or setSingleImage opens a pager with no
     * pages.
     */
    private List<String> images = Collections.emptyList();
    private int currentPage;
    /**
     * A thumbnail given through setSingleImage wins over container when start picks where the
     * viewer grows from.
     */
    private View singleView;
    private ViewGroup container;
    private PhotoLoader loader;

    private PhotoViewerLauncher() {
    }

    /**
     * Replaces the list with one url and resets the page to 0, so an earlier setCurrentPage in the
     * same chain is lost.
     */
    public PhotoViewerLauncher setSingleImage(String url, View thumbnail) {
        images = Collections.singletonList(url);
        singleView = thumbnail;
        currentPage = 0;
        return this;
    }

    /**
     * Stores the caller's list itself until start reads it, so changing that list before start
     * changes what is shown.
     */
    public PhotoViewerLauncher setData(ArrayList<String> urls) {
        images = urls;
        return this;
    }

    /**
     * A 0-based index into the images; it also chooses which child of container counts as the
     * thumbnail.
     */
    public PhotoViewerLauncher setCurrentPage(int page) {
        currentPage = page;
        return this;
    }

    /**
     * The view whose children are the thumbnails, in the order of the images.
     */
    public PhotoViewerLauncher setImageContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Required, because instantiateItem calls show on this loader for every page.
     */
    public PhotoViewerLauncher setImageLoader(PhotoLoader loader) {
        this.loader = loader;
        return this;
    }

    public void start(AppCompatActivity activity) {
        // Copied into locals so the adapter and listeners keep these values after the fields are
        // reset at the end of start.
        final List<String> urls = images;
        final PhotoLoader photoLoader = loader;
        // The thumbnail is singleView, else the container child at currentPage, else none; for
        // example, page 2 with a container uses getChildAt(2).
        View thumbnail = singleView != null ? singleView : container != null ? container.getChildAt(currentPage) : null;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        // 48 pixels of bottom padding lift the counter off the screen's lower edge.
        indicator.setPadding(0, 0, 0, 48);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                ImageView view = new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any image closes the whole viewer.
                view.setOnClickListener(v -> dialog.dismiss());
                photoLoader.show(view, urls.get(position));
                // The view must be in parent before it is returned, because isViewFromObject
                // matches the page by comparing it with the returned key.
                parent.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                // ViewPager calls this for pages it no longer keeps near the current one, so their
                // views leave the pager.
                parent.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page numbers are 1-based, so the third of five images reads 3/5.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Set without animation, so the viewer opens directly on the chosen page.
        pager.setCurrentItem(currentPage, false);
        // A single image gets no counter; with four images and currentPage 1, it shows 2/4.
        indicator.setText(urls.size() > 1 ? (currentPage + 1) + "/" + urls.size() : "");
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Animate only when the thumbnail has been laid out, because a width of 0 would give a
        // scale of 0.
        if (thumbnail != null && thumbnail.getWidth() > 0) {
            // Grows from the thumbnail's centre and width to the full screen.
            int[] location = new int[2];
            thumbnail.getLocationOnScreen(location);
            // The pivot is the thumbnail's centre in screen coordinates, so the pager grows out of
            // that point.
            pager.setPivotX(location[0] + thumbnail.getWidth() / 2f);
            pager.setPivotY(location[1] + thumbnail.getHeight() / 2f);
            // The ratio of thumbnail width to screen width: a 270-pixel thumbnail on a 1080-pixel
            // screen gives 0.25, which grows to 1 over 250 ms.
            float scale = thumbnail.getWidth() / (float) activity.getResources().getDisplayMetrics().widthPixels;
            pager.setScaleX(scale);
            pager.setScaleY(scale);
            pager.animate().scaleX(1).scaleY(1).setDuration(250);
        }
        dialog.setContentView(root);
        dialog.show();
        // Clear every setting so the next chain starts fresh and the singleton stops holding views
        // from this screen.
        images = Collections.emptyList();
        currentPage = 0;
        singleView = null;
        container = null;
        loader = null;
    }
}
