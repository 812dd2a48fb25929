/*
 * Home screen that starts the photo flow from the camera, the gallery or a list of saved photos.
 * Camera and gallery taps first check CAMERA and WRITE_EXTERNAL_STORAGE, and a check that finds
 * its permission missing requests both. The camera path names a timestamped file in the public
 * Pictures directory and keeps its path in imageFilePath, which is also saved across recreation.
 * It then passes the capture app a FileProvider Uri for that file. onActivityResult turns either
 * result into a file path and opens StartCropActivity with it under the "picture" extra. The
 * creations button shows a preloaded interstitial ad, if one is ready, before opening
 * Activity_MyPhotosactivity.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both permission checks use this request code, and onRequestPermissionsResult matches on it.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;
    /**
     * The order of this array makes grantResults[0] the camera answer in
     * onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView imgFreeApp = null;
    private TextView txtFreeApp = null;
    ImageView gallery;
    ImageView camera, main;
    private LinearLayout native_ad;
    private InterstitialAd mInterstitialAd;
    /**
     * Absolute path of the file the camera app is told to write. createImageFile sets it,
     * onSaveInstanceState saves it and onCreate restores it, because this activity can be
     * recreated while the camera app is in front.
     */
    String imageFilePath;
    Intent intent;
    private void requestNewInterstitial() {
        // Loads one interstitial. It is called in onCreate and again after a tap finds no ad
        // ready.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topactivity_main);
        // Restoring the path lets a camera result that arrives after recreation still find the
        // captured file.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
        }

        // The ad is requested at creation so it may be ready by the time the creations button is
        // tapped.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        requestNewInterstitial();

        native_ad = findViewById(R.id.native_ad);
        native_ad.setOnClickListener(this);
        native_ad.setVisibility(View.VISIBLE);

        camera = findViewById(R.id.btn_camera);
        gallery = findViewById(R.id.btn_gallery);
        camera.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                // A check that finds its permission missing requests both in one call.
                if (checkStoragePermission() && checkCameraPermission()) {
                    // The camera opens only when both checks pass. Otherwise the else branch runs
                    // the checks again, and the user has to tap again after answering.
                    openBackCamera();
                } else {
                    checkCameraPermission();
                    checkStoragePermission();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {

                if (checkStoragePermission() && checkCameraPermission()) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    // Request code 1 marks a gallery pick in onActivityResult.
                    startActivityForResult(pickIntent, 1);

                } else {
                    checkStoragePermission();
                    checkCameraPermission();
                }

            }
        });
        ImageView card = findViewById(R.id.btn_mycreation);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission() && checkCameraPermission()) {
                    // When an ad is ready, the next screen opens only from onAdClosed, after the
                    // user dismisses the ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(TopMain.this, Activity_MyPhotosactivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(TopMain.this, Activity_MyPhotosactivity.class);
                        startActivity(intent);
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        // With no ad ready, the screen opens at once and a fresh load starts for
                        // the next tap.
                        requestNewInterstitial();
                    }
                } else {
                    checkCameraPermission();
                    checkStoragePermission();
                }

            }
        });
    }


    public void openBackCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no installed app can handle image capture.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                Toast.makeText(this, "Error occurred while creating the File", Toast.LENGTH_SHORT).show();
            }
            // createImageFile sets imageFilePath, so both being non-null means the target path is
            // known.
            if (photoFile != null && imageFilePath != null) {
                // The capture app receives a content Uri from this FileProvider authority rather
                // than a raw file path.
                Uri imageUri = FileProvider.getUriForFile(this,
                        "com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.provider", photoFile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                // On API 21 and below, the grant flags are attached through ClipData so the
                // capture app can read and write the Uri.
                if (Build.VERSION.SDK_INT <= 21) {
                    intent.setClipData(ClipData.newRawUri("", imageUri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // Request code 2 marks a camera capture in onActivityResult.
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(this, "Error occurred while creating the File", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @SuppressLint("SimpleDateFormat")
    private File createImageFile() {
        // Two captures in the same second get the same "…temp.jpg" name in the public Pictures
        // directory.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        File picturesDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
        File imageFile = new File(picturesDir, timeStamp + "temp.jpg");
        // Only the name is chosen here; the file itself is not created on disk. openBackCamera and
        // the later camera result both rely on this path being recorded.
        imageFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }

     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the gallery pick. The picked Uri is resolved to a file path through the
        // MediaStore DATA column. If the cursor, its row or the path is missing, nothing happens.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

            String picturePath;
            Uri selectedImage = data.getData();
            String[] filePath = { MediaStore.Images.Media.DATA };

            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);


            if (c != null) {
                int columnIndex = c.getColumnIndex(filePath[0]);
                // getColumnIndex returns -1 when the provider has no DATA column, and the >= 0
                // test turns that into a null path.
                picturePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;

                c.close();

                if (picturePath != null) {
                    try {
                        // The file path is forwarded rather than the Uri, because
                        // StartCropActivity reads the "picture" extra as a path.
                        Intent intent = new Intent(getApplicationContext(), StartCropActivity.class);
                        intent.putExtra("picture", picturePath);
                        TopMain.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera wrote into the file named by imageFilePath, so that path is forwarded and
            // data is not read.
            Intent intent = new Intent(TopMain.this, StartCropActivity.class);
            intent.putExtra("picture", imageFilePath);
            startActivity(intent);
        }
    }

    /**
     * This returns true below API 23, where permissions are granted at install. Otherwise a
     * missing permission is requested together with the other, and false is returned, since the
     * user's answer arrives only later in onRequestPermissionsResult.
     */
    public boolean checkCameraPermission() {
        boolean isgranted = true;
        if (Build.VERSION.SDK_INT >= 23)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PERMISSIONS_REQUEST);
                isgranted = false;
            }
        return isgranted;
    }

    public boolean checkStoragePermission() {
        // Works like checkCameraPermission but tests WRITE_EXTERNAL_STORAGE, and it also requests
        // the whole PERMISSIONS array.
        boolean isgranted = true;
        if (Build.VERSION.SDK_INT >= 23)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PERMISSIONS_REQUEST);
                isgranted = false;
            }
        return isgranted;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFilePath", imageFilePath);
    }

    // The result is not acted on; the buttons check the permissions again on each tap
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],  int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_camera:
                openBackCamera();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
