/*
 * Wraps Glide to load images into ImageViews or custom targets, all with the same placeholder,
 * fallback and error drawables. The String overloads choose between animated GIF and bitmap
 * decoding, the File overload loads from local storage, and loadCover uses a separate cover
 * drawable. Each call sets up its own RequestOptions and starts its own Glide request.
 */
package com.elnelin.ichong.utils.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elnelin.ichong.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String uri) {
        // Defaults to animate = true, so GIFs play.
        loadImage(context, imageView, uri, true);
    }

    /**
     * When animate is false, a GIF URI goes down the bitmap branch and shows only its first frame.
     */
    public static void loadImage(Context context, ImageView imageView, String uri, boolean animate) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_ffe89d)
                .fallback(R.drawable.shape_ffe89d)
                .error(R.drawable.shape_ffe89d);
        // Only the exact lowercase suffix is checked; a null uri loads the fallback drawable.
        if (uri != null && uri.endsWith(".gif") && animate) {
            Glide.with(context)
                    .asGif()
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        }
        else {
            // Forced bitmap decoding means anything that is not a matching GIF is shown as a still
            // image.
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void loadImage(Context context, String uri, com.bumptech.glide.request.target.SimpleTarget<Drawable> target) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_ffe89d)
                .fallback(R.drawable.shape_ffe89d)
                .error(R.drawable.shape_ffe89d);
        // No asGif or asBitmap here, so Glide picks the resource type itself and hands the
        // Drawable to the caller's target.
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(target);
    }


    public static void loadImage(Context context, ImageView imageView, File file) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_ffe89d)
                .fallback(R.drawable.shape_ffe89d)
                .error(R.drawable.shape_ffe89d);
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }


    /**
     * The same loading path as the File overload, but with the cover drawable used for the
     * placeholder, the fallback and the error.
     */
    public static void loadCover(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_cover_detail)
                .fallback(R.drawable.icon_cover_detail)
                .error(R.drawable.icon_cover_detail);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
