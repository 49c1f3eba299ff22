/*
 * Front-camera capture screen for a product's guide photo. onCreate binds the CameraView to the
 * activity lifecycle and a LongCameraHolder listener, wires the take, swap-camera and help buttons
 * to CameraControlClickListener modes 0, 1 and 2, and lays a density-matched guide image from the
 * CDN over the preview. The toolbar's navigation icon acts as a torch switch, and a receiver for
 * the "finishlongtong" broadcast is registered in onResume and unregistered in onDestroy.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;
import com.otaliastudios.cameraview.CameraView;

import app.listeners.ActionReceiver;
import app.listeners.CameraControlClickListener;
import app.listeners.LongCameraHolder;

import app.core.ApiConfig;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

public class LongCameraLegacyActivity extends BaseAppActivity {
    /**
     * Starts true, matching the FRONT facing set on the camera in onCreate.
     */
    public boolean frontCamera = true;
    public boolean flashEnabled = false;
    public LongCameraLegacyActivity cameraActivity;
    public CameraView cameraView;
    public ActionReceiver finishReceiver;

    /**
     * Intent extras; when present they must carry a serialized Order under "product".
     */
    public Bundle extras = null;

    static {
        SparseIntArray orientations = new SparseIntArray();
        orientations.append(0, 90);
        orientations.append(1, 0);
        orientations.append(2, 270);
        orientations.append(3, 180);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraActivity = this;
        Intent intent = this.getIntent();
        if(intent!=null){
            extras = intent.getExtras();
        }
        setContentView(R.layout.activity_long_cameralegacy);
        cameraView = (CameraView) findViewById(R.id.preview);
        if (cameraView != null) {
            // Binding to the lifecycle lets CameraView open and close the camera as the activity
            // resumes and pauses.
            cameraView.setLifecycleOwner(this);
            cameraView.setFacing(Facing.FRONT);
            cameraView.addCameraListener(new LongCameraHolder(this));
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The navigation icon becomes a flash icon, and onOptionsItemSelected treats
        // android.R.id.home as the torch toggle.
        myToolbar.setNavigationIcon(R.drawable.ic_flash_long);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        Button takeBtn = findViewById(R.id.take);

        takeBtn.setOnClickListener(new CameraControlClickListener(this, 0));

        AppCompatImageButton swapcameraBtn = findViewById(R.id.swapcamera);
        swapcameraBtn.setOnClickListener(new CameraControlClickListener(this, 1));
        Button helpBtn = findViewById(com.synera.cards.akiyoshi.R.id.button);
        helpBtn.setOnClickListener(new CameraControlClickListener(this, 2));

        if(this.extras != null){
            // Scale stays 2 up to density 2; above that it is the density rounded up, so 2.625
            // gives 3 and 3.5 gives 4.
            float density = getResources().getDisplayMetrics().density;
            int scale = 2;
            if (density > 2) {

                scale = (int) Math.ceil(density);
            }

            Order order = (Order) extras.getSerializable("product");

            String imageUrl = ApiConfig.cdnUrl + order.image_guide;

            // Appending "/" when missing makes the substring keep the whole path: "guides/heart"
            // becomes "guides/heart/", folder "guides/heart", and at scale 3 the URL is
            // "guides/heart/3"; a path already ending in "/" gives the same result.
            if(!imageUrl.endsWith("/")){
                imageUrl = imageUrl + "/";
            }
            final String folderUrl = imageUrl.substring(0, imageUrl.lastIndexOf('/'));
            imageUrl = folderUrl + "/" + scale;

            ImageView overlayBorder = (ImageView) findViewById(R.id.overlay_border);

            Glide.with(this).load(imageUrl).into(overlayBorder);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Torch keeps the light on continuously; each press flips between TORCH and OFF.
            flashEnabled = !flashEnabled;

            if (flashEnabled)
                cameraView.setFlash(Flash.TORCH);
            else
                cameraView.setFlash(Flash.OFF);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only request 200 is handled; an empty result array, as when the request is interrupted,
        // leaves the screen open.
        if (requestCode == 200) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Sorry!!!, you can't use this app without granting permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered in onResume and not unregistered on pause, so the broadcast is still received
        // while the screen is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishlongtong");
        // A new receiver is registered on every resume for the "finishlongtong" action; the
        // previous one is unregistered first, and the last one in onDestroy.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        finishReceiver = new ActionReceiver(this, 6);
        registerReceiver(finishReceiver, intentFilter);


    }

    @Override
    public final void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }


}
