/*
 * Decodes picture files at reduced size and shrinks bitmaps so they fit the screen. A single
 * shared instance reads the display size once, and both methods compare against those numbers.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes and scales pictures to the size of the screen.
 */
public class ImageUtils {
    private static ImageUtils instance;
    /**
     * Taken from the first context only, so a later change in screen size or orientation is not
     * seen.
     */
    private final int screenWidth, screenHeight;

    private ImageUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Any context passed after the first call is ignored, and the first one fixes the screen size
     * for the rest of the process.
     */
    public static synchronized ImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtils(context);
        }
        return instance;
    }

    /** The picture at path, halved while the half still covers the screen; null if none. */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without decoding any pixels. For a
        // file it cannot read, the sizes are not positive, so the loop below never runs and the
        // second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles only while both sides, after the next halving, still reach the
        // screen. For 2000 x 1000 on a 320 x 470 screen, a size of 2 gives 1000 x 500, which still
        // covers it. A size of 4 gives 250 in height, which is below 470, so the loop stops at 2.
        while (options.outWidth / (options.inSampleSize * 2) >= screenWidth
                && options.outHeight / (options.inSampleSize * 2) >= screenHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap scaled down to fit within the screen; one that fits comes back as it is. */
    public Bitmap getScaledBitmap(Bitmap bitmap) {
        // Uses the smaller ratio so that both sides fit. For 1000 x 500 on 320 x 470 the ratios
        // are 0.32 and 0.94, so the scale is 0.32 and the result is 320 x 160.
        float scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
        if (scale >= 1) {
            // The caller gets the very same object back, not a copy.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
