/*
 * Tests StartCropActivity under Robolectric on a 200 x 100 picture whose left half is red and
 * whose right half is blue. The tests cover opening the picture, rotating it, dragging and saving
 * a crop, and exiting. Each test starts from a leftover crop in the Images directory and a new
 * crop screen opened on the picture through its "picture" extra.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartCropActivityTest {
    /**
     * The app's private Images directory, where saved crops go and where the crop screen removes
     * earlier ones.
     */
    private File images;
    private StartCropActivity crop;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        images = app.getDir("Images", Context.MODE_PRIVATE);
        // A leftover crop, placed so that the first test can check that opening the crop screen
        // removes it.
        assertTrue(new File(images, "snap_crop1.png").createNewFile());
        // A 200 x 100 picture, red on its left half and blue on its right.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // Named like a camera's temporary file and written to the cache directory, outside Images,
        // so that it is not counted as a crop.
        File file = TestPictures.write(new File(app.getCacheDir(), "20261216_101010temp.png"), picture);
        // setup() runs the screen through resume, so the picture is already loaded into the crop
        // view when the tests start.
        crop = Robolectric.buildActivity(StartCropActivity.class, new Intent().putExtra("picture", file.getPath())).setup().get();
    }

    private Bitmap shown() {
        // Reads the bitmap that the crop view currently holds, through StartCropActivity's
        // mCropView field.
        return ((BitmapDrawable) crop.mCropView.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePictureAndClearsEarlierCrops() {
        // 200 x 100 is below the 320 x 470 test screen, so the picture arrives neither sampled nor
        // scaled.
        assertEquals(200, shown().getWidth());
        assertEquals(100, shown().getHeight());
        // Only the leftover snap_crop1.png was in the directory, so an empty list means the screen
        // cleared it.
        assertEquals(0, images.list().length);
    }

    @Test
    public void rotateTurnsThePicture() {
        // A quarter turn swaps the sides, so 200 x 100 becomes 100 x 200.
        crop.findViewById(R.id.rel_rotate).performClick();
        assertEquals(100, shown().getWidth());
        assertEquals(200, shown().getHeight());
    }

    @Test
    public void saveWritesTheDraggedPartAndShowsItNext() {
        // A drag from (120, 20) to (180, 70) on the picture.
        float[] points = {120, 20, 180, 70};
        // Turns picture pixels into view coordinates. The crop view inverts this same matrix,
        // after taking off the view's padding, so the points land right only while the view has no
        // padding.
        crop.mCropView.getImageMatrix().mapPoints(points);
        crop.mCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        // In the crop view, a move after the down sets the frame to the box spanned by the two
        // points. Here that is (120, 20) to (180, 70): 60 x 50 pixels, all inside the blue right
        // half.
        crop.mCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        crop.mCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[2], points[3], 0));

        // Makes the AsyncTask work run on the calling thread, so the save happens within the
        // click. The idle call that follows then runs the results posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        crop.findViewById(R.id.rel_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = images.listFiles();
        assertEquals(1, saved.length);
        // The leftover snap_crop1.png is gone, so the only file left must be the new crop, named
        // snap_crop, then digits, then .png.
        assertTrue(saved[0].getName().matches("snap_crop\\d+\\.png"));
        Bitmap part = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(60, part.getWidth());
        assertEquals(50, part.getHeight());
        // Pixel (0, 0) of the crop is picture pixel (120, 20), which lies in the blue half.
        assertEquals(Color.BLUE, part.getPixel(0, 0));
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(AfterCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("picture"));
        assertTrue(crop.isFinishing());
        // Opens the next screen with the very intent the save produced. A 60-wide crop is under
        // the screen size, so it is shown at full width.
        ImageView shown = Robolectric.buildActivity(AfterCropActivity.class, next).setup().get().findViewById(R.id.picture);
        assertEquals(60, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void exitFinishesTheCropScreen() {
        crop.findViewById(R.id.exit).performClick();
        assertTrue(crop.isFinishing());
    }
}
