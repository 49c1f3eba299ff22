/*
 * Edits one photo card, identified by a card_id extra or by saved state, against CardProvider. It
 * loads the card's name and category into the form and lists the card's photos, which can be
 * reordered by dragging and removed by swiping. Photos picked through PickActivity are moved into
 * the app cache and stored as image rows. cardId is shared by every query, and an id starting with
 * "TMP" sends confirmRemoveCard, saveAndExit and updateRemoveIcon down their own branches. Leaving
 * the screen always passes through saveAndExit or confirmRemoveCard, which choose between keeping,
 * saving or dropping the card before finishWithResult reports the outcome.
 */
package com.synera.cards.client;

import a9.StringUtils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.DragAndSwipeListView;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.imagepickercropper.PickActivity;

import com.synera.cards.client.utils.PhotoCardAlgorithm;

import app.listeners.ImageOrderUpdater;
import app.listeners.CommentTextWatcher;
import app.listeners.DismissClickListener;
import app.listeners.PhotoCardDialogClickListener;
import app.listeners.PhotoCardEditCallback;
import app.listeners.CallbackStub;
import app.listeners.SpinnerItemSelectedListener;

import app.cards.ui.CardSpinnerAdapter;
import app.cards.ui.PhotoCardAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.callback.ProgressView;
import app.callback.TaskCallback;

import app.cards.AppUtils;

import com.mobeta.android.dslv.DragSortController;

public class PhotoCardEdit extends BaseAppActivity implements TaskCallback,ProgressView{
	/**
	 * Id of the card being edited, set once in onCreate. It is matched with SQL LIKE in every card
	 * and image query, and a "TMP" prefix selects the unsaved-card branches.
	 */
	public String cardId = null;
	public PhotoCardAdapter imageAdapter;
	public EditText nameEditText;
	public Spinner typeSpinner;
	public DragAndSwipeListView imageListView;
	public CardSpinnerAdapter spinnerAdapter;
	/**
	 * Static, so the value is shared by every instance. onActivityResult sets it to the path of
	 * the last picked photo, and it is saved under "tmpfile" and restored in onCreate.
	 */
	public static String tempPhotoPath;
	public CommentTextWatcher cardNameWatcher;

	public final PhotoCardEdit activity = this;
	public final PhotoCardEdit context = this;
	public MenuItem removeMenuItem;
	/**
	 * Static copy of cardId, published in onCreate after the null check and reset to null in
	 * onDestroy. It holds the card of the most recently created instance.
	 */
	public static String currentCardId; 
	public final PhotoCardEditCallback dropListener = new PhotoCardEditCallback(this);
	public final CallbackStub removeListener = new CallbackStub();
	
	@Override
	public final void onCancelled() {
		
	}

	@Override
	public final void onAllFinished() {
		
	}

	@Override
	public final void onAttatchAgain() {
		
	}
	
	@Override
	public final void createProgress() {
		
	}

	@Override
	public final void dismisProgress() {
		
	}

	@Override
	public final void onPostExecute(Object result) {
		Bundle bundle = (Bundle) result;
	}

	@Override
	public final void onPreExecute() {
		
	}

	@Override
	public final void onProgressUpdate(Bundle bundle) {
		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_card_edit);

		// A fresh start reads the id from the launching intent. A recreated activity restores both
		// the id and the temp photo path from what onSaveInstanceState wrote.
		if(savedInstanceState == null){
			Intent intent =getIntent();
			cardId = intent.getStringExtra("card_id");
		}else{
			cardId = savedInstanceState.getString("card_id");
			tempPhotoPath = savedInstanceState.getString("tmpfile");
		}
		
		// finish() does not end onCreate, so it returns right after finish(). The queries below
		// never run with a null card id.
		if(cardId ==null){
			finish();
			return;
		}

		currentCardId = cardId;
		Toolbar toolbar = findViewById(R.id.mToolbar);
		
		setSupportActionBar(toolbar);
		
		// A missing or empty name shows the untitled string in the toolbar instead.
		String title = queryCardColumn("name");
		if(title == null || title.contentEquals(""))title = getResources().getString(R.string.activity_photocard_edit_untitled_card_name);
		toolbar.setTitle(title);
		this.getSupportActionBar().setTitle(title);
		typeSpinner = (Spinner) findViewById(R.id.photocard_type);
		nameEditText = (EditText) findViewById(R.id.photocard_name);
		imageListView = (DragAndSwipeListView) findViewById(R.id.lv_images);

		cardNameWatcher = new CommentTextWatcher(this, 2);
		
		// The name is read again for the edit box, where the untitled placeholder maps back to an
		// empty field. A card whose stored name equals the placeholder text therefore also shows
		// an empty box.
		String name = queryCardColumn("name");
		if(name == null || name.contentEquals(getResources().getString(R.string.activity_photocard_edit_untitled_card_name)))name ="";
	
		nameEditText.setText(name);
		
		nameEditText.addTextChangedListener(cardNameWatcher);
		
		spinnerAdapter = new CardSpinnerAdapter(this);

		typeSpinner.setAdapter(spinnerAdapter);

		// The category id comes back as a string and is parsed with Integer.valueOf on each loop
		// pass below.
		String catId = queryCardColumn("cat_id");
	        
		// Linear search for the spinner row whose cat_id matches the card's. i counts the rows
		// stepped past, so a match on the third row gives i = 2. With no match the loop ends with
		// i equal to the row count.
		spinnerAdapter.cursor.moveToFirst();
	    int i=0;
	    do {
	    	int cursorCatid = spinnerAdapter.cursor.getInt(spinnerAdapter.cursor.getColumnIndex("cat_id")); 
		    if(cursorCatid == Integer.valueOf(catId)){
		    	break;
		    }
		    i++;
		} while (spinnerAdapter.cursor.moveToNext());
		// No match falls back to spinner position 7.
		if(i>=spinnerAdapter.cursor.getCount()){
			i = 7;
		}
		typeSpinner.setSelection(i);
		typeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this,1));
		
	       
	    imageAdapter = new PhotoCardAdapter(activity, cardId);
	    // The setters that follow replace the handle id and init mode given to the constructor.
	    // Drags start from the iv_avatar view, and removal by the controller is turned off.
	    DragSortController controller = new DragSortController(imageListView, 0, 0, 1, 0, 0);
		controller.setDragHandleId(R.id.iv_avatar);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(1);
		imageListView.setFloatViewManager(controller);
		// The controller is both the float view manager and the touch listener. It needs the
		// touches that start a drag as well as the job of drawing the dragged row.
		imageListView.setOnTouchListener(controller);
		imageListView.setAdapter(imageAdapter);
		imageListView.setDragEnabled(true);
		imageListView.setDropListener(dropListener);
		imageListView.setRemoveListener(removeListener);
		// a swiped-away photo is soft-deleted; the returned entry lets the undo button restore it
		imageListView.swipeCallbacks = (listView, position) -> new ImageOrderUpdater(this, position);
		imageListView.swipeEnabled = true;
		imageListView.swipeDirection = 1;
		imageListView.swipeActionMode = 1;
		imageListView.initListViewItemID = R.id.swipe_layout;
		// A card with no photos opens the picker at once, so a new card starts with choosing a
		// photo.
		if(imageAdapter.getCount() == 0)pickPhoto();
		// removeMenuItem is still null here, so this call has no effect. onCreateOptionsMenu calls
		// it again once the menu exists.
		updateRemoveIcon();
		updateAddPhotoButton();
	}
	
	public final void confirmRemoveCard() {
		// A saved card, or a TMP card that still has photos, asks for confirmation, and the Yes
		// button is handled by PhotoCardDialogClickListener. An empty TMP card skips the dialog:
		// photoStore saves, the update-card action is sent, and the activity finishes with the
		// flag true.
		if(!cardId.startsWith("TMP") || imageAdapter.getCount() > 0){
			AlertDialog dialog = new AlertDialog.Builder(this)
										.setTitle(getResources().getString(R.string.activity_photocard_edit_alert_confirm_remove_card))
										.setMessage(getResources().getString(R.string.activity_photocard_edit_alert_confirm_remove_card_msg))
										.setPositiveButton(getResources().getString(R.string.yes), new PhotoCardDialogClickListener(this,2))
										.setNegativeButton(getResources().getString(R.string.no), null)
										.show();
		}else{
			imageAdapter.markCardChanged();
			imageAdapter.photoStore.save();
			AppUtils.sendAction(activity, AppUtils.getStringResource(activity, R.string.action_update_card));
			finishWithResult(true);
		}
	}
	
	@Override
	public final void showMessage(String removedCardId) {
		// Deletes the card rows first and then the image rows whose card_id matches the given id
		// under LIKE. It then finishes with the flag true.
		String cardWhere = " card_id like ?";
		String imgWhere = " card_id like ?";
		String[] args =  {removedCardId};
		getContentResolver().delete(CardProvider.CONTENT_URI,cardWhere, args);
		getContentResolver().delete(CardProvider.IMAGE_URI,imgWhere, args);
		
		finishWithResult(true);
	}

	@Override
	public final void onBackPressed() {
		saveAndExit(false);
		// Sets the slide animation for the finish that saveAndExit may already have requested.
		overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
	}

	/**
	 * Returns RESULT_OK with a single boolean extra, "finish". The removal and empty-TMP paths
	 * pass true, and keeping a card that has photos passes false.
	 */
	public final void finishWithResult(boolean remove) {
		Bundle resultData = new Bundle();
		resultData.putBoolean("finish", remove);
		Intent intent = new Intent();
		intent.putExtras(resultData);
		setResult(RESULT_OK, intent);
		finish();
	}

	 @Override
	    public final boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
		 	getMenuInflater().inflate(R.menu.edit_photo_card, menu);
		 	// Kept so that updateRemoveIcon can change the icon later. It stays null until the
		 	// menu has been built.
		 	removeMenuItem = menu.findItem(R.id.action_remove_card);
		 	this.getSupportActionBar().setHomeButtonEnabled(true);
		 	this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 	// The Up button shows a checkmark. Tapping it reaches onBackPressed through
		 	// onOptionsItemSelected, so it saves without the TMP dialog.
		 	this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_tint_checkmark);
		    updateRemoveIcon();
	        return super.onCreateOptionsMenu(menu);
	    }

	@Override
	public final void onDestroy() {
		currentCardId = null;
		super.onDestroy();
	}
	
	/**
	 * Back is handled as a button press, so a TMP card with photos gets the save/discard/cancel
	 * dialog. Returning true consumes the key, so onBackPressed is not also run. onBackPressed
	 * calls saveAndExit(false), which saves without asking.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	saveAndExit(true);
	    	return true;
	    }
	    return false;
	};

	public final void saveAndExit(boolean isbtnBack) {
		// The outcome depends on the photo count, the TMP prefix and the flag. With photos, a TMP
		// card left through the Back key gets the Save/Discard/Cancel dialog, and Cancel just
		// closes it. Every other card with photos has all photos marked changed and finishes with
		// false. With no photos, a TMP card is saved and finishes with true, and any other card
		// goes to confirmRemoveCard.
		if(imageAdapter.getCount() > 0){
			if(cardId.startsWith("TMP") && isbtnBack){
				AlertDialog dialog = new AlertDialog.Builder(this)
											.setMessage(getResources().getString(R.string.activity_photocard_save_card_alert))
											.setPositiveButton(getResources().getString(R.string.save),  new PhotoCardDialogClickListener(this,1))
											.setNeutralButton(getResources().getString(R.string.discard), new PhotoCardDialogClickListener(this,0))
											.setNegativeButton(getResources().getString(R.string.cancel), null)
											.show();
			}else{
				imageAdapter.markAllChanged();
				finishWithResult(false);
			}
		}else{
			if(cardId.startsWith("TMP")){
				imageAdapter.markCardChanged();
				imageAdapter.photoStore.save();
				AppUtils.sendAction(activity, AppUtils.getStringResource(activity, R.string.action_update_card));
				finishWithResult(true);
			}else{
				confirmRemoveCard();
			}
		}
	}
	
	/**
	 * Returns the named column from the first card row whose card_id matches under LIKE, or null
	 * when no row matches. The column name is used both as the projection and to look up the
	 * index.
	 */
	public final String queryCardColumn(String column) {
		String[] card_id_args = { cardId };
		Cursor cursor = getContentResolver().query(CardProvider.CONTENT_URI,
				new String[]{column},
				"card_id LIKE ?",
				card_id_args, null);
		
		String ret = null;
		if (cursor != null && cursor.moveToNext()) {
			ret = cursor.getString(cursor.getColumnIndex(column));
		}
		cursor.close();
		return ret;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		 int itemId = item.getItemId();
		 if(itemId ==  android.R.id.home){
			 onBackPressed();
		 }else if(itemId == R.id.action_add_photo){
			 pickPhoto();
		 }else if(itemId == R.id.action_remove_card){
			 confirmRemoveCard();
		 }
		 
	     // The result of super is returned for every item, including the ones handled above.
	     return super.onOptionsItemSelected(item);
	}

	public final void pickPhoto() {
		// Caps a card at 50 photos. At 50 or more, a message with 50 filled into its format string
		// is shown instead of the picker.
		if(imageAdapter.getCount() >= 50){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.activity_photocard_edit_reach_max_title));
			builder.setMessage(String.format(getResources().getString(R.string.activity_photocard_edit_reach_max_msg), String.valueOf(50)));
			builder.setPositiveButton(getResources().getString(R.string.ok), new DismissClickListener(4));
			builder.show();
		}else{
			Intent intent = new Intent(this,PickActivity.class);
			// Request code 300 is the one onActivityResult checks.
			startActivityForResult(intent,300);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Reports an app activation to the Facebook SDK on each resume, using the id read from
		// resources.
		AppEventsLogger.activateApp(this.getApplication() ,getString(R.string.facebook_adid));
		updateAddPhotoButton();
	}
	
	@Override
	public final void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the picker's request code with both data and RESULT_OK. A cancelled pick
		// leaves the card unchanged.
		if (requestCode == 300) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					Uri selectedImageUri = data.getData();
					Context context = getApplicationContext();
					// The URI path is used directly as a file path, and that file is later
					// renamed, not copied.
					String selectedImagePath = selectedImageUri.getPath();
					tempPhotoPath = selectedImagePath;
					imageAdapter.markCardChanged();

					// moves the picked file into the cache and registers it as the card's next image
					PhotoCardAlgorithm photoStore = imageAdapter.photoStore;
					Context storeContext = photoStore.context;
					ContentResolver resolver = storeContext.getContentResolver();
					ContentValues values = new ContentValues();
					ContentResolver storeResolver = photoStore.resolver;
					String photoCardId = photoStore.cardId;
					// The new img_order is one past the highest order among rows whose status does
					// not start with D. Live orders 1, 2, 4 give 5, and no live rows give 1.
					Cursor orderCursor = storeResolver.query(CardProvider.IMAGE_URI, new String[]{"img_order"},
							"card_id like ? and status NOT LIKE 'D%'", new String[]{photoCardId}, "img_order desc");
					int lastOrder = orderCursor != null && orderCursor.moveToNext() ? orderCursor.getInt(0) : 0;
					if (orderCursor != null) {
						orderCursor.close();
					}
					int imgOrder = lastOrder + 1;
					// The local_id search covers every row of the card, including ones whose
					// status starts with D. A D row that is still stored therefore keeps its
					// local_id from being given out again. A highest value of 6 gives 7, and no
					// rows give 1.
					Cursor idCursor = storeResolver.query(CardProvider.IMAGE_URI, new String[]{"local_id"},
							"card_id like ?", new String[]{photoCardId}, "local_id desc");
					int localId;
					if (idCursor != null && idCursor.moveToNext()) {
						localId = idCursor.getInt(0);
					} else {
						localId = 0;
					}
					if (idCursor != null) {
						idCursor.close();
					}
					localId++;

					String imageId;
					try {
						// image_id is the 32-character lowercase hex MD5 of the picked path.
						// Masking with 0xff makes each byte 0 to 255, so a negative byte prints as
						// two digits. An encoding or algorithm failure stores null.
						byte[] bytes = selectedImagePath.getBytes("UTF-8");
						byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
						StringBuilder hex = new StringBuilder(digest.length * 2);
						for (byte b : digest) {
							hex.append(String.format("%02x", Integer.valueOf(b & 0xff)));
						}
						imageId = hex.toString();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						imageId = null;
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						imageId = null;
					}
					values.put("image_id", imageId);
					values.put("card_id", photoCardId);
					values.put("img_order", Integer.valueOf(imgOrder));
					values.put("local_id", Integer.valueOf(localId));
					values.put("status", "A");
					// fid joins the card id and local_id, so card abc with local_id 7 gives abc_7.
					values.put("fid", photoCardId + "_" + localId);
					values.put("defaultOrder", Integer.valueOf(0));

					// The destination is built from the cache dir, the current time in
					// milliseconds, the card id and local_id, with a .jpg suffix.
					String newPath = StringUtils.buildString(new StringBuilder().append(storeContext.getCacheDir()).append("/")
							.append(System.currentTimeMillis()).append("-").append(photoCardId), "#", String.valueOf(localId), ".jpg");
					Log.e("mymy newphoto error", "success:" + newPath);
					Log.e("mymy newphoto error", "old:" + selectedImagePath);
					File oldFile = new File(selectedImagePath);
					File newFile = new File(newPath);
					// An existing target or a failed rename sets newPath to null, and then no
					// image row is inserted. renameTo reports failure by returning false, not by
					// throwing.
					if (newFile.exists() || !oldFile.renameTo(newFile)) {
						newPath = null;
					}
					if (newPath != null) {
						Log.e("mymy newphoto error", "success".concat(newPath));
						values.put("img_url", newPath);
						resolver.insert(CardProvider.IMAGE_URI, values);
						resolver.notifyChange(CardProvider.IMAGE_URI, null);
					}
					
					// The adapter reloads and the update action is sent even when no row was
					// inserted.
					imageAdapter.reload();
					imageAdapter.notifyDataSetChanged();
					AppUtils.sendAction(activity, AppUtils.getStringResource(activity, R.string.action_update_card));
				}
			}
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Null values are not written, so a restore gets null for a missing key.
		if(cardId != null) {
			outState.putString("card_id", cardId);
		}
		if(tempPhotoPath != null){
			outState.putString("tmpfile", tempPhotoPath);
		}
		super.onSaveInstanceState(outState);
	}

	public final void updateRemoveIcon() {
		// Switches to the discard icon only once the menu exists, and only for a TMP card whose
		// list is empty.
		if(removeMenuItem!=null
				 && imageListView !=null && cardId.startsWith("TMP") && imageListView.getCount() == 0 && removeMenuItem !=null)
		{
			removeMenuItem.setIcon(R.drawable.ic_tint_action_discard);
		}
	}
	
	/**
	 * The inline add-photo button is visible only while the card has no photos. Its listener is
	 * removed whenever it is hidden.
	 */
	public final void updateAddPhotoButton() {
		Button addPhotoButton = (Button)findViewById(R.id.bt_add_photo);
		if(imageAdapter.getCount()>0){
			addPhotoButton.setVisibility(View.GONE);
			addPhotoButton.setOnClickListener(null);
		}
		else{
			addPhotoButton.setVisibility(View.VISIBLE);
			addPhotoButton.setOnClickListener( new ClickDispatcher(this, 5) );
		}
			
		
	}
}
