/*
 * Lets the user pick a photo from the gallery or the camera, then crops it with UCrop and returns
 * the cropped file's Uri as the activity result. onCreate registers the camera and media launchers
 * and shows a choice dialog straight away. The camera path writes to a cache temp file exposed
 * through FileProvider, and that Uri is kept in pendingUri. A result with request code 11002 may
 * replace pendingUri, after which the image is downscaled into the cache and startCrop runs. The
 * UCrop result sets the activity result and finishes the activity.
 */
package com.synera.imagepickercropper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.listeners.DialogClickListener;
import picker.CancelListener;
import picker.GalleryClickListener;
import picker.ResultCallback;
import picker.SettingsClickListener;
import picker.SnackbarCallback;

public class PickActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public View mainView;
    /**
     * Image to crop: set by launchCamera to the camera's output file, replaced by the Uri in an OK
     * 11002 result when one is present, and read by startCrop.
     */
    public Uri pendingUri;
    public Context appContext;
    /**
     * Registered with the TakePicture contract in onCreate; launchCamera needs it set before it
     * runs.
     */
    public ActivityResultLauncher cameraLauncher;

    /**
     * Place the image what user picked, into internal cache storage and resize it if needed to fit within 2048x2048 bitmap.
     *
     * @param ctx Activity
     * @param uri Uri of the picked image
     * @throws IOException exception
     */
    public final void cacheScaledImage(PickActivity ctx, Uri uri) throws IOException {
        Bitmap bmp = null;

        // ImageDecoder exists only from API 28 (P); older devices decode the content stream with
        // BitmapFactory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source imgsrc = ImageDecoder.createSource(ctx.getContentResolver(), uri);
            bmp = ImageDecoder.decodeBitmap(imgsrc);
        } else {
            InputStream is = ctx.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(is);
        }
        // BitmapFactory returns null when it cannot decode the stream; nothing is written to the
        // cache then.
        if (bmp != null) {
            int ow = bmp.getWidth();
            int oh = bmp.getHeight();
            int mx = Math.max(ow, oh);

            // Only the longest side is capped. For example, 4000x3000 gives ratio 0.512 and
            // 2048x1536, while 1000x800 keeps ratio 1 and stays the same size.
            float ratio = mx > 2048 ? 2048 / (float) mx : 1;

            int nw = Math.round(ratio * ow);
            int nh = Math.round(ratio * oh);

            Bitmap sbmp = Bitmap.createScaledBitmap(bmp, nw, nh, false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            sbmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] byteArray = baos.toByteArray();

            // The fixed name means each call overwrites the previous cached image.
            FileOutputStream fos = new FileOutputStream(new File(getCacheDir(), "tmp_crop.jpg"));
            fos.write(byteArray);
            fos.flush();
            fos.close();
            bmp.recycle();
            sbmp.recycle();
        }
    }

    public final void startCrop() {
        UCrop.Options opts = new UCrop.Options();
        // Free-style cropping lets the user resize the crop frame freely; quality 75 matches the
        // JPEG written by cacheScaledImage.
        opts.setFreeStyleCropEnabled(true);
        opts.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        opts.setCompressionQuality(75);

        // The millisecond-based name gives each crop its own output file in the cache directory.
        String name = System.currentTimeMillis() + ".jpg";
        UCrop ucrop = UCrop.of(pendingUri, Uri.fromFile(new File(getCacheDir(), name)));
        ucrop.withMaxResultSize(2048, 2048);
        // UCrop's result comes back through onActivityResult with UCrop.REQUEST_CROP.
        ucrop.withOptions(opts).start(this);
    }

    public final void launchCamera() {
        String tsp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageToupload = "JPEG_" + tsp + "_";
        File appdir = new File(appContext.getCacheDir(), "images");
        // The result of mkdir is ignored; if the folder is still missing, createTempFile throws,
        // and the catch below leaves tfile null.
        if (!appdir.exists()) appdir.mkdir();
        File tfile;

        try {
            // createTempFile adds a unique part to the name, so two shots in the same second do
            // not collide.
            tfile = File.createTempFile(imageToupload, ".jpg", appdir);
        } catch (Exception e) {
            e.printStackTrace();
            tfile = null;
        }

        // The authority string has to match the FileProvider authority the app declares for this
        // file location.
        pendingUri = tfile != null ? FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", tfile) : null;
        // With no file, nothing is launched and the activity stays open.
        if (pendingUri != null) cameraLauncher.launch(pendingUri);
    }

    @Override
    public final void onActivityResult(int A, int B, Intent data) {
        // A is the request code and B is the result code.
        Log.d("result", A + ";" + B + ";");
        super.onActivityResult(A, B, data);

        switch (A) {
            case UCrop.REQUEST_CROP:
                // When data is null, the activity finishes without calling setResult.
                if (data != null) {
                    Uri resultUri = UCrop.getOutput(data);
                    data.getData();
                    Intent result = new Intent();
                    result.setData(resultUri);
                    setResult(RESULT_OK, result);
                }
                finish();
                return;
            case 11002:
                // If the result has no Uri, the camera file already in pendingUri is used. A
                // non-OK result, or having no Uri at all, ends the activity.
                if (B == RESULT_OK) {
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) pendingUri = uri;
                    if (pendingUri != null) {
                        try {
                            cacheScaledImage(this, pendingUri);
                            startCrop();
                        } catch (IOException e) {
                            // On a decode or write failure the error is only printed; no crop
                            // starts and the activity does not finish.
                            e.printStackTrace();
                        }
                    } else finish();
                } else finish();
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchCamera uses this application context for the cache directory and the FileProvider
        // lookup.
        appContext = getApplicationContext();

        setContentView(R.layout.activity_pick);
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setTitle("");
        mainView = findViewById(R.id.main);

        // Activity-result launchers must be registered before the activity starts, which is why
        // this happens in onCreate.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ResultCallback(this, 0));
        ActivityResultLauncher mediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ResultCallback(this, 1));

        // The choice dialog is shown on every onCreate, including when the activity is recreated.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Select Photo");
        ad.setPositiveButton("Gallery", new GalleryClickListener(mediaLauncher));
        ad.setOnCancelListener(new CancelListener(this));
        ad.setNegativeButton("Camera", new DialogClickListener(this, 9));
        ad.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 11005 is the permission request; only the first result is checked.
        if (requestCode == 11005) {
            // An empty grantResults array (interrupted request) is treated as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                // When permission is refused, a snackbar offers a SETTING action instead of
                // opening the camera.
                Snackbar.make(mainView, "Please allow permission", Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new SettingsClickListener(this))
                        .addCallback(new SnackbarCallback(this)).show();
            }
        }
    }
}
