/*
 * Shows one card image in a zoomable PhotoView, loaded through HelpdeskClient from a variant of
 * the given URL with "_original" inserted before its extension. Tapping the photo toggles the
 * action bar. The menu shares the URL as text or saves the displayed bitmap to the gallery; when
 * storage permission is missing, it asks first and finishes the save in
 * onRequestPermissionsResult. The URL and card id survive recreation through the saved-instance
 * Bundle, and the logout receiver is replaced on each resume.
 */
package com.synera.cards.client;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.appevents.AppEventsLogger;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.synera.cards.akiyoshi.R;

import app.listeners.ActionReceiver;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;

public class ImageFullViewActivity extends BaseAppActivity {
	/**
	 * Used only as the index of the first entry in grantResults, which matches the single
	 * permission requested.
	 */
	public static final int defaultStatus = 0;
	public PhotoView photoView;
	public ActionReceiver receiver;
	public ActionBar actionBar;
	public String cardUrl = null;
	public String cardId = null;
	public boolean loaded = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlefullimage);
		actionBar = getSupportActionBar();
		// A restored URL has already been rewritten, so the rewrite below runs only on first
		// creation. Applying it again would turn "card_original.jpg?time=5" into
		// "card_original_original.jpg?time=5".
		if (savedInstanceState != null) {
			cardUrl = savedInstanceState.getString("cardurl");
			cardId = savedInstanceState.getString("cardid");
		} else {
			cardUrl = getIntent().getStringExtra("cardurl");
			cardId = getIntent().getStringExtra("cardid");
			if (cardUrl != null) {
				// The optional group captures a final extension with no dot, slash or question
				// mark, directly before "?time=". For example, "card.jpg?time=5" becomes
				// "card_original.jpg?time=5" and "card?time=5" becomes "card_original?time=5". A
				// URL without "?time=" is left unchanged.
				cardUrl = cardUrl.replaceAll("(\\.[^./?]+)?\\?time=", "_original$1?time=");
			}
		}

		photoView = findViewById(R.id.imagefullview);
		HelpdeskClient.getInstance(this).loadImage(cardUrl, photoView,
                ResourcesCompat.getDrawable(getResources(), R.drawable.card_thumbnail_loading, null),
                1024, 1024);

		// Each tap flips the action bar between shown and hidden, so the image can be viewed
		// without it.
		photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

            public final void onPhotoTap(final ImageView view, final float x, final float y) {
                if (actionBar.isShowing()) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
		});
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photoview, menu);
        return true;
	}

	@Override
	public final void onDestroy() {
		if (receiver != null) {
			// The last receiver is unregistered here; onResume replaces the previous one each
			// time.
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_share_photo:
			{
                // Shares only the URL string as plain text, not the image data.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, cardUrl);
                startActivity(intent);
				return true;
			}
			case R.id.action_save_photo:
			{
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Saving needs the view to hold a BitmapDrawable. Any other drawable makes
                        // the cast throw ClassCastException, which is turned into a toast asking
                        // the user to retry once the image has loaded.
                        Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable())
                                .getBitmap();
                        getContentResolver();
                        AppUtils.saveBitmapToGallery(this, bitmap,
                                getString(R.string.save_image), cardId,
                                getString(R.string.save_image), null);

                    } catch (ClassCastException e) {
                        AppUtils.showCustomToast(this,
                                "Please wait for image loaded and try again.");
                    }
					return true;
				} else if (shouldShowRequestPermissionRationale(
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					AppUtils.showSettingsSnackbar(photoView,
                            "For save image please enable storage permission", this);
					return true;
				} else {
					// Request code 1247 is the one onRequestPermissionsResult checks to complete
					// the save.
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							1247);
                    return true;
				}
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1247) {
			// An empty grantResults array means the request was interrupted, and it is treated as
			// a denial. On a grant, the same cast-and-save steps as the menu path run.
			if (grantResults.length > 0 && grantResults[defaultStatus] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    getContentResolver();
                    AppUtils.saveBitmapToGallery(this, bitmap,
                            getString(R.string.save_image), cardId,
                            getString(R.string.save_image), null);
                } catch (ClassCastException e) {
                    AppUtils.showCustomToast(this,
                            "Please wait for image loaded and try again.");
                }
            } else {
				// permission denied
                AppUtils.showCustomToast(this,
                        "For save image please enable storage permission");
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		AppEventsLogger.activateApp(getApplication(), getString(R.string.facebook_adid));

		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.action_logout));
		filter.addCategory(getString(R.string.account_authority));
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// The previous receiver is unregistered before a new one is built with 4, so only one is
		// registered at a time.
		receiver = new ActionReceiver(this,4);

		registerReceiver(receiver, filter);

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Both keys are written only when a URL exists; otherwise the restore in onCreate reads
		// null for both.
		if (cardUrl != null) {
			outState.putString("cardurl", cardUrl);
			outState.putString("cardid", cardId);
		}
		super.onSaveInstanceState(outState);
	}

}
