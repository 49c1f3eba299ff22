/*
 * Shows the photo just taken, read from the cache file previewImagetmp.jpg, and offers use and
 * retake buttons handled by PreviewClickListener modes 0 and 1.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;

import app.listeners.PreviewClickListener;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LongPreviewActivity extends BaseAppActivity {

    public static final int initialValue = 0;
    public LongPreviewActivity previewActivity;
    public Bundle extras;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewActivity = this;
        setContentView(R.layout.activity_long_preview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ImageView imageView = findViewById(R.id.preview_image);

        // Fixed path in the app cache directory, so each capture is read from the same file name.
        final File previewFile = new File(getCacheDir() + "/previewImagetmp.jpg");

        Intent intent = this.getIntent();

        if (intent != null) {
            extras = intent.getExtras();
        }

        // With both caches off, Glide decodes the file afresh every time, so a new capture saved
        // under the same name is shown instead of an earlier one.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide
                .with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(previewFile)
                .into(imageView);

        View useBtn = findViewById(R.id.use);
        View retakeBtn = findViewById(R.id.retake);

        useBtn.setOnClickListener(new PreviewClickListener(this, 0));
        retakeBtn.setOnClickListener(new PreviewClickListener(this, 1));
    }


}
