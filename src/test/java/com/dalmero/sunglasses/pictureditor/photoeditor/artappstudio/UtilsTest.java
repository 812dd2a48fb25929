/*
 * Tests Const's extension parsing and the two ImageUtils size paths. One is a picture larger than
 * the 320 x 470 Robolectric screen, which is sampled down and then scaled to fit. The other is a
 * smaller picture, which passes through both steps untouched.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.Const;
import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shared instance; its screen size comes from the first context that asked for it.
     */
    private final ImageUtils images = ImageUtils.getInstance(app);

    @Test
    public void keepsTheExtensionOfTheOpenedPicture() {
        Const.setFileExtension("/storage/emulated/0/Pictures/20261216_101010temp.jpg");
        assertEquals(".jpg", Const.fileExt);
        // The dot in "photos.old" belongs to a folder, and the name "beach" has none, so the
        // extension is empty.
        Const.setFileExtension("/data/photos.old/beach");
        assertEquals("", Const.fileExt);
    }

    @Test
    public void aPictureLargerThanTheScreenIsSampledDownAndScaledToFit() throws Exception {
        // The screen is 320 x 470: half of 2000 x 1000 covers it, a quarter does not.
        Bitmap sampled = images.getCompressedBitmap(TestPictures.write(new File(app.getCacheDir(), "big"), 2000, 1000).getPath());
        assertEquals(1000, sampled.getWidth());
        assertEquals(500, sampled.getHeight());
        // The scale is min(320 / 1000, 470 / 500) = 0.32, so 1000 x 500 becomes 320 x 160.
        Bitmap fitted = images.getScaledBitmap(sampled);
        assertEquals(320, fitted.getWidth());
        assertEquals(160, fitted.getHeight());
    }

    @Test
    public void aPictureSmallerThanTheScreenIsLeftAsItIs() throws Exception {
        // 300 x 100 is already below 320 x 470, so the sampling loop never doubles and the size
        // stays at 1.
        Bitmap small = images.getCompressedBitmap(TestPictures.write(new File(app.getCacheDir(), "small"), 300, 100).getPath());
        assertEquals(300, small.getWidth());
        // The scale would be min(320 / 300, 470 / 100), about 1.07, which is at least 1, so the
        // same object comes back.
        assertSame(small, images.getScaledBitmap(small));
    }
}
