/*
 * Glide bitmap transformation that returns a blurred, downscaled copy. transform shrinks the image
 * onto a pooled bitmap, then calls boxBlur six times. Each pass slides a running sum along the
 * rows and writes the result transposed. Every instance is equal and shares one cache key, since
 * nothing about the blur can be set.
 */
package com.elnelin.ichong.utils.common.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs by drawing at a quarter of the size, then running a box blur three times over rows and
 * columns, which comes close to a gaussian one.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.elnelin.ichong.utils.common.transformation.BlurTransformation";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    /**
     * The blur needs nothing from the context its caller passes.
     */
    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 100 by 60 source becomes 25 by 15; Math.max keeps an image under 4 pixels at least 1
        // wide.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the whole source into the smaller bitmap; the bitmap filter
        // smooths the reduction.
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        // The second array takes each transposed pass, so no pass reads pixels it has already
        // changed.
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < 3; i++) {
            // Each pass writes its rows as columns, so the second one blurs the columns and turns
            // the picture back.
            boxBlur(pixels, buffer, width, height);
            boxBlur(buffer, pixels, height, width);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The result stays at the reduced size; outWidth and outHeight are not read.
        return bitmap;
    }

    /**
     * Averages each pixel of every row with RADIUS neighbours on either side (edge pixels repeat)
     * and writes the result transposed.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height) {
        // 13 samples per window with RADIUS 6.
        int div = RADIUS * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Seeds the window for x 0: indexes below 0 clamp to the first pixel, which is
                // counted seven times.
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each channel sum is at most 13 × 255, so the division brings it back into 0 to
                // 255 and the shifted channels cannot overlap.
                out[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int add = in[row + Math.min(x + RADIUS + 1, width - 1)];
                // Each step drops the pixel leaving on the left and adds the one entering on the
                // right, clamped at both edges; for x 0 that drops one copy of pixel 0 and adds
                // pixel 7.
                int sub = in[row + Math.max(x - RADIUS, 0)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // There are no parameters, so any two instances blur alike.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
