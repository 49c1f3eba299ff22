/*
 * Screen with no layout that picks the next step from whether a cached photo exists, forwards all
 * intent extras to it and finishes itself.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;

import com.synera.cards.client.models.Order;

import java.io.File;

public class LongRouteActivity extends BaseAppActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        File destination = new File(getCacheDir() + "/previewImage.jpg");

        Bundle extras = this.getIntent().getExtras();

        Intent longTongIntent;
        // With a cached previewImage.jpg the flow goes to LongTryActivity; without one it starts
        // at the camera.
        if(destination.exists()){
            longTongIntent = new Intent(this, LongTryActivity.class);
        }else{
            longTongIntent = new Intent(this, LongCameraLegacyActivity.class);
        }
        Order order = (Order) extras.getSerializable("product");

        longTongIntent.putExtras(extras);

        startActivity(longTongIntent);
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // skips it.
        this.finish();

    }
}
