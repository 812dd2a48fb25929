/*
 * Shows the single picture whose file path arrives in the "picture" extra, decoded at a size
 * sampled down toward the screen.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.ImageUtils;

/**
 * Shows the crop whose path StartCropActivity sends in the "picture" extra.
 */
public class AfterCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_crop);

        String picturePath = getIntent().getStringExtra("picture");
        // Without the extra the layout's ImageView keeps whatever the layout gave it.
        if (picturePath != null) {
            ImageView picture = findViewById(R.id.picture);
            // getCompressedBitmap returns null for a file it cannot decode, and a null bitmap
            // leaves the view empty.
            picture.setImageBitmap(ImageUtils.getInstance(getApplicationContext()).getCompressedBitmap(picturePath));
        }
    }
}
