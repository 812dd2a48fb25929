/*
 * Writes bitmaps to files as PNG so that tests can feed real picture files to the screens and to
 * ImageUtils.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes pictures as a camera or a crop would. */
class TestPictures {

    static File write(File file, Bitmap picture) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect, and a decode gives back the
            // same pixels and size.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File write(File file, int width, int height) throws IOException {
        // A new ARGB_8888 bitmap has all its pixels zero, that is, fully transparent; only its
        // size matters to the callers.
        return write(file, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }
}
