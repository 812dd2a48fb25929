/*
 * Lets the user crop a picture whose path arrives in the "picture" extra, then saves the crop and
 * hands its path on to AfterCropActivity. onCreate loads a compressed bitmap of that path into a
 * free-form crop view and empties the private app_Images directory. Taps on the save, rotate and
 * exit views all go through onClick. Saving runs in an AsyncTask: the background step crops,
 * scales and writes a PNG through saveImageToInternalStorage and leaves the result in
 * croppedImagePath. The UI-thread step then reads that path and either shows an error toast or
 * starts the next screen and finishes.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.CDialog;
import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.Const;
import com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StartCropActivity extends AppCompatActivity implements View.OnClickListener {

    Bundle bundle;
    public CropImageView mCropView;
    RelativeLayout crop_apply,rotate,exit;
    /**
     * picturePath holds the source file path from the intent; croppedImagePath is written on the
     * background thread by CropImageNow and read afterwards in onPostExecute.
     */
    String picturePath,   croppedImagePath;
    RelativeLayout crop_rel;
    RelativeLayout headerLayout,progress_rel;
    ProgressBar progressBar;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_fragment);

        progressBar = findViewById(R.id.progresbar);
        progress_rel = findViewById(R.id.progressrel);

        headerLayout = findViewById(R.id.headerLayout);
        crop_apply = findViewById(R.id.rel_save);
        rotate = findViewById(R.id.rel_rotate);
        crop_rel = findViewById(R.id.crop_rel);
        mCropView = findViewById(R.id.cropImageView);

        crop_apply.setOnClickListener(this);
        rotate.setOnClickListener(this);

        crop_rel.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);


        exit = findViewById(R.id.exit);
        exit.setOnClickListener(this);

        // FREE mode lets the crop frame take any aspect ratio.
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        picturePath = null;
        // Without extras the crop view stays empty and picturePath stays null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            picturePath = bundle.getString("picture");
            mCropView.setImageBitmap(loadImageFromStorage(picturePath));
            // The source path is handed to Const here, and saveImageToInternalStorage later
            // appends Const.fileExt to the saved file's name, so the saved crop's extension
            // depends on this call having run first.
            Const.setFileExtension(picturePath);
        }

       // This runs on each creation, so crops saved by earlier visits are deleted before a new one
       // is made.
       deleteAllFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Bitmap loadImageFromStorage(String path) {
        // The bitmap comes from ImageUtils.getCompressedBitmap rather than a plain decode of the
        // file.
        return ImageUtils.getInstance(getApplicationContext()).getCompressedBitmap(new File(path).getAbsolutePath());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_save:
                CropImageNow();
                break;
            case R.id.rel_rotate:
                // Each tap turns the image a further 90 degrees.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.exit:
                // Leaving through onBackPressed plays the same slide_out exit animation as the
                // system back key.
                onBackPressed();
                break;
        }

    }

    /**
     * The file is named "snap_crop" + current millis + Const.fileExt. The bitmap is always encoded
     * as PNG, whatever that extension says, and PNG ignores the quality value of 100. The Uri is
     * built from a bare file path with no scheme. On IOException null is returned.
     */
    public static Uri saveImageToInternalStorage(Context context, Bitmap bitmapImage) {
        String name = "crop"+System.currentTimeMillis();
        ContextWrapper cw = new ContextWrapper(context);
        // getDir names this folder app_Images under the app data directory, which is the same
        // folder deleteAllFile empties.
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        File mypath = new File(directory, "snap_" + name + Const.fileExt);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.parse(mypath.getAbsolutePath());
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The screen beneath gets no enter animation, and this screen leaves with slide_out.
        overridePendingTransition(0, R.anim.slide_out);
    }

    @SuppressLint("StaticFieldLeak")
    private void CropImageNow() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StartCropActivity.this);
            }
            @Override
            protected Void doInBackground(Void... params) {
                // This runs off the UI thread: getCroppedBitmap takes the current crop frame,
                // ImageUtils scales it, and the result is written to disk.
                Bitmap bmap=ImageUtils.getInstance(getApplicationContext()).getScaledBitmap(mCropView.getCroppedBitmap());
                Uri saved = saveImageToInternalStorage(getApplicationContext(),bmap);
                // A null Uri from a failed save becomes a null path, which onPostExecute treats as
                // failure.
                croppedImagePath = saved == null ? null : saved.toString();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                CDialog.hideLoading();
                if (croppedImagePath == null) {
                    Toast.makeText(StartCropActivity.this, "Error occurred while saving the File", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The saved file path travels on under the same "picture" key that this screen
                // reads, and finish removes the crop screen from the back stack.
                Intent goToNextActivity = new Intent(StartCropActivity.this, AfterCropActivity.class);
                goToNextActivity.putExtra("picture", croppedImagePath);
                StartCropActivity.this.startActivity(goToNextActivity);
                Log.d("V1_Original : "," : "+croppedImagePath);
                finish();
                overridePendingTransition(0, R.anim.slide_out);
            }
        }.execute();
    }



    // Clears previously saved crops from the app's private "Images" directory
    private void deleteAllFile(){
        // The parent of getFilesDir is the app data directory, where getDir placed app_Images. The
        // loop finds that child by name before listing and deleting its entries.
        File cw1 = getApplicationContext().getFilesDir().getParentFile();
        if (cw1.isDirectory()) {
            String[] children = cw1.list();
            for (String mChild : children) {
                if (mChild.equals("app_Images")) {
                    String filePath = cw1.getAbsolutePath();
                    File cw = new File(filePath + "/" + "app_Images");
                    if (cw.isDirectory()) {
                        String[] children2 = cw.list();
                        for (String xChild : children2) {
                            // Only direct entries are deleted; File.delete does not remove a
                            // subdirectory that still has contents.
                            new File(cw, xChild).delete();
                        }
                    }
                }
            }
        }
    }


}
