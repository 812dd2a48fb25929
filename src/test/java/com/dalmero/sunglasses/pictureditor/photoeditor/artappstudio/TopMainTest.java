/*
 * Tests the home screen, TopMain, under Robolectric. The tests cover the camera and gallery
 * buttons, which must lead to the crop screen with a file path, the My Creations button, which
 * opens the saved-crops screen, and taps made without permissions. Permissions are granted before
 * setup, and one test withdraws them afterwards. The controller is kept so a test can recreate the
 * activity in the middle of a flow.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TopMainTest {
    private ActivityController<TopMain> controller;
    private TopMain home;

    @Before
    public void setUp() {
        // Granted before setup, so taps go straight to their intents; the last test denies them
        // again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // Kept so that the camera test can destroy and rebuild the screen while the camera is
        // open.
        controller = Robolectric.buildActivity(TopMain.class).setup();
        home = controller.get();
    }

    /**
     * Clicks a button and takes the next activity started for a result, checking its action and
     * request code.
     */
    private IntentForResult tap(int button, String action, int requestCode) {
        home.findViewById(button).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * Takes the next activity started without a result and checks which screen it targets.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() {
        // Storage for the public Pictures directory, and a camera app.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Makes the external storage root the parent of Pictures, so paths under the public
        // Pictures directory resolve in this test.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        // Registers an app that answers ACTION_IMAGE_CAPTURE, so the capture intent has somewhere
        // to go.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The camera uses request code 2 and the gallery uses 1.
        IntentForResult capture = tap(R.id.btn_camera, MediaStore.ACTION_IMAGE_CAPTURE, 2);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a content Uri served by the app's own provider, for a
        // file whose name ends in "temp.jpg".
        assertEquals("com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.provider", output.getAuthority());
        assertTrue(output.getLastPathSegment().endsWith("temp.jpg"));
        // The result is delivered to a rebuilt activity. The path assertion below passes only if
        // TopMain still knows which file it asked the camera to write after it is recreated.
        home = controller.recreate().get(); // low memory while the camera is open
        // No data intent is passed, since the camera writes to the output Uri. The result is
        // matched to the earlier request through the original intent.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The crop screen must get the file path in public Pictures that carries the name from the
        // Uri.
        assertEquals(new File(pictures, output.getLastPathSegment()).getPath(), started(StartCropActivity.class).getStringExtra("picture"));
    }

    @Test
    public void galleryPickGoesToTheCropScreen() {
        IntentForResult pick = tap(R.id.btn_gallery, Intent.ACTION_PICK, 1);
        assertEquals("image/*", pick.intent.getType());
        // The gallery's MediaStore row for the picked picture.
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        // A fake row: it answers only for the DATA column, at index 0, and returns a file path.
        // The test therefore expects TopMain to turn the picked Uri into a path by querying the
        // DATA column.
        shadowOf(home.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String name) { return MediaStore.Images.Media.DATA.equals(name) ? 0 : -1; }
            @Override public String getString(int column) { return column == 0 ? "/sdcard/DCIM/beach.jpg" : null; }
            @Override public void close() { }
        });
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("/sdcard/DCIM/beach.jpg", started(StartCropActivity.class).getStringExtra("picture"));
    }

    @Test
    public void myCreationsOpensMyPhotosWithAnImageForEachSavedCrop() throws Exception {
        File images = home.getDir("Images", Context.MODE_PRIVATE);
        // Two saved crops of different shapes; the screen should show each of them.
        TestPictures.write(new File(images, "snap_crop1.png"), 60, 40);
        TestPictures.write(new File(images, "snap_crop2.png"), 40, 60);
        home.findViewById(R.id.btn_mycreation).performClick();
        Intent myPhotos = started(Activity_MyPhotosactivity.class);
        ViewGroup photos = Robolectric.buildActivity(Activity_MyPhotosactivity.class, myPhotos).setup().get().findViewById(R.id.photos);
        // One child per file in the Images directory.
        assertEquals(2, photos.getChildCount());
    }

    @Test
    public void withoutPermissionsATapRequestsThemAndStartsNothing() {
        // Withdrawn after setup, so only the tap itself runs without permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btn_camera).performClick();
        // Both permissions are expected together in one request, camera first.
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Takes every recorded start. Only the permission request itself may appear, so neither
        // the camera nor any other screen is started.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
