/*
 * Decodes image.jpg from the app's cache "images" folder and saves it to the gallery through
 * AppUtils.saveBitmapToGallery, tagged with the "card_id" extra. If the save returns a URI, it
 * opens a viewer for it, then finishes at once.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.synera.cards.akiyoshi.R;

import java.io.File;

import app.cards.AppUtils;

public class SaveActivity extends BaseAppActivity {
	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_save);
		String cardID = getIntent().getStringExtra("card_id");
		
		File cacheDir = new File(getCacheDir(), "images");
		// the picture LongTryActivity.shareImage wrote into the images folder
		File destination = new File(cacheDir, "image" + ".jpg");
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(destination.toString());
		Uri savedPic = AppUtils.saveBitmapToGallery(this, bitmap, "Saved an image", cardID, "", null);
		if (savedPic != null) {
			Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_VIEW);
		    intent.setDataAndType(savedPic, "image/*");
		    startActivity(intent);
		}
		
		finish();
	}
}
