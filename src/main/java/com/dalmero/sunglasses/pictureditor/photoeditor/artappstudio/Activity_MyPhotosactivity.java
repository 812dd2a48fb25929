/*
 * Shows every file in the app's private Images directory, where the crop screen saves its crops,
 * as a column of images in the photos layout. Each file is decoded through
 * ImageUtils.getCompressedBitmap, so a large picture is sampled down toward the screen size before
 * it is shown.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.ImageUtils;

import java.io.File;

/**
 * My Photos: one image for each crop saved in the app's private "Images" directory.
 */
public class Activity_MyPhotosactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphotos);

        LinearLayout photos = findViewById(R.id.photos);
        // getDir creates the directory when it is missing, so a first visit gives an empty list.
        // Every file found here becomes an image, whatever its name, in the order listFiles gives,
        // which is not guaranteed to be sorted.
        for (File file : getDir("Images", MODE_PRIVATE).listFiles()) {
            ImageView photo = new ImageView(this);
            // Lets the view's height follow the picture's proportions instead of keeping a fixed
            // box.
            photo.setAdjustViewBounds(true);
            photo.setImageBitmap(ImageUtils.getInstance(getApplicationContext()).getCompressedBitmap(file.getAbsolutePath()));
            photos.addView(photo);
        }
    }
}
