/*
 * Manages the stored photos of one card through the card content provider. Images are added at the
 * next free order and local id, reordered, marked deleted with a one-step undo, and chosen as the
 * card's default picture, whose path or server path is copied into the card row as its thumbnail.
 * Image rows carry a status code: shifting orders or changing the default moves an "N" row to "U",
 * and deletes pass through "DA" or "DU" until dismissUndo removes them or turns them into "D".
 * generateSyncParameters turns the remaining rows into one string map per image. Every query is
 * scoped to the card id given to the constructor, which all methods share along with the resolver.
 */
package com.synera.cards.client.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.synera.cards.client.providers.CardProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PhotoCardAlgorithm {
	// local stored media type: table -> image (M : 1 card_id)

	public final String cardId;
	public final Context context;
	public final ContentResolver resolver;

	public PhotoCardAlgorithm(Context context, String cardId) {

		this.context = context;
		this.cardId = cardId;
		resolver = context.getContentResolver();

	}

	/**
	 * Hashes the UTF-8 bytes of str with MD5 and returns the 16-byte digest as 32 lowercase hex
	 * characters. On either checked exception it prints the trace and returns null. addImage uses
	 * it on the source path, so one path always yields the same image_id.
	 */
	public static String md5(String str) {
		MessageDigest md;
		try {
			byte[] bytes = str.getBytes("UTF-8");
			md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytes);

			StringBuilder sb = new StringBuilder(2 * digest.length);
			for (byte b : digest) {
				// The mask stops negative bytes from sign-extending; for example, byte -1 becomes
				// 255 and is written as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closes the gap left at position order: each image of the card with a greater img_order moves
	 * down by one. For example, orders 1,2,3,4 with 2 removed leave that row at 2, while the old 3
	 * and 4 become 2 and 3. The query has no status filter, so rows already marked deleted are
	 * shifted too.
	 */
	public final void shiftOrdersDown(int order) {
		Uri imagesUri = CardProvider.CONTENT_IMAGES_URI;
		final String[] imgProjection = new String[] { "image_id",
				"img_url", "img_order", "status" };

		Cursor cursor = resolver.query(imagesUri, imgProjection,
				"card_id like ? ", new String[] { cardId }, null);
		String img_id;
		String status;
		int curOrder;
		while (cursor != null && cursor.moveToNext()) {
			img_id = cursor.getString(cursor.getColumnIndex("image_id"));

			status = cursor.getString(cursor.getColumnIndex("status"));
			curOrder = cursor.getInt(cursor.getColumnIndex("img_order"));
			if (curOrder > order) {
				ContentValues values = new ContentValues();
				// Only an "N" row becomes "U"; a row in any other status keeps it, so an "A" row
				// stays an addition.
				if (status.contentEquals("N"))
					values.put("status", "U");
				values.put("img_order", curOrder - 1);

				resolver.update(CardProvider.CONTENT_IMAGES_URI, values,
						"image_id like ?", new String[] { img_id });
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Appends an image: pos is one above the highest img_order of non-deleted rows, and local_id
	 * is one above the highest local_id over all rows. For example, live orders 1..3 and local ids
	 * up to 5 give pos 4 and local_id 6, while an empty card gives 1 and 1. The return value is
	 * always 0.
	 */
	public int addImage(String path) {

		ContentResolver cr = context.getContentResolver();
		ContentValues image_values = new ContentValues();
		Uri imagesUri = CardProvider.CONTENT_IMAGES_URI;

		int pos = 0;
		// max order
		Cursor cursor = resolver.query(imagesUri,
				new String[] { "img_order" },
				"card_id like ? and status NOT LIKE 'D%'",
				new String[] { cardId }, "img_order desc");
		if (cursor != null && cursor.moveToNext()) {
			pos = cursor.getInt(0);
		}
		if (cursor != null)
			cursor.close();
		pos++;

		cursor = resolver.query(imagesUri, new String[] { "local_id" },
				"card_id like ?", new String[] { cardId },
				"local_id desc");
		int local_id = 0;
		if (cursor != null && cursor.moveToNext()) {
			local_id = cursor.getInt(0) + 1;
		} else {
			// No rows for the card, so local_id goes from 0 to 1.
			local_id++;
		}

		// The id is hashed from the path the photo had before renamePhoto moves it.
		image_values.put("image_id", md5(path));
		image_values.put("card_id", cardId);
		image_values.put("img_order", pos);
		image_values.put("local_id", local_id);
		image_values.put("status", "A");
		// deleteImage compares a row's fid with this cardId_local_id form to tell an image added
		// locally from one whose fid was set elsewhere.
		image_values.put("fid", cardId + "_" + local_id);
		image_values.put("defaultOrder", 0);
		String new_path;
		// If the move fails, no row is inserted and no change is notified.
		if ((new_path = renamePhoto(path, String.valueOf(local_id))) != null) {
			Log.e("mymy newphoto error", "success" + new_path);
			image_values.put("img_url", new_path);
			cr.insert(imagesUri, image_values);
			cr.notifyChange(imagesUri, null);
		}

		return 0;
	}

	/**
	 * Sets only this row's order; other rows are not shifted and the status is untouched, so the
	 * caller must keep the orders consistent.
	 */
	public void changeImageOrder(String img_id, int pos) {
		ContentValues image_values = new ContentValues();
		image_values.put("img_order", pos);

		resolver.update(CardProvider.CONTENT_IMAGES_URI, image_values,
				"image_id like ?", new String[] { img_id });

	}

	/**
	 * True only when the card row exists and its status is exactly "U"; a missing row gives false.
	 */
	public boolean checkCardUpdate() {
		Cursor cursor = resolver.query(CardProvider.CONTENT_URI,
				new String[] { "status" }, "card_id like ?",
				new String[] { cardId }, null);
		if (cursor != null && cursor.moveToFirst()) {
			String status = cursor.getString(0);

			return status.contentEquals("U");
		}
		return false;
	}

	/**
	 * Counts every image row of the card, including rows marked "DA", "DU" or "D".
	 */
	public int countImage() {
		Cursor cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "img_url" }, "card_id LIKE ? ",
				new String[] { cardId }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Deleting is two-phase. The row is only marked "DA" (fid still "0" or the local one,
	 * cardId + "_" + local_id) or "DU" (fid set by the server), so undoDelete can bring it back.
	 * dismissUndo, called first, makes the previous pending delete final, so at most one delete
	 * can be undone.
	 */
	public void deleteImage(int local_id) {
		dismissUndo();
		Cursor cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "fid" }, "card_id like ? and local_id like ?",
				new String[] { cardId, String.valueOf(local_id) },
				"img_order desc");

		int order = 0;
		String fid = "0";
		if (cursor != null && cursor.moveToNext()) {
			fid = cursor.getString(0);
		}

		// An fid of "0" means no row was found or the stored fid is "0"; "<card>_<local_id>" is the
		// fid addImage gives a new image. Both take the "DA" branch, which dismissUndo later
		// removes outright instead of keeping as "D".
		if (fid.contentEquals("0") || fid.contentEquals(cardId + "_" + local_id)) {

			cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
					new String[] { "img_order" },
					"card_id like ? and local_id like ?",
					new String[] { cardId, String.valueOf(local_id) }, null);
			if (cursor != null && cursor.moveToNext()) {
				order = cursor.getInt(0);
				ContentValues image_values = new ContentValues();
				image_values.put("status", "DA");

				resolver.update(
						CardProvider.CONTENT_IMAGES_URI,
						image_values,
						"card_id like ? and local_id like ?", new String[] { cardId,
								String.valueOf(local_id) });
			}
			if (cursor != null)
				cursor.close();

			// The deleted row keeps its own img_order; undoDelete reads it to reopen the gap.
			shiftOrdersDown(order);

		} else
		{

			cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
					new String[] { "img_order", "fid" },
					"card_id like ? and local_id like ?",
					new String[] { cardId, String.valueOf(local_id) }, null);
			if (cursor != null && cursor.moveToNext()) {
				order = cursor.getInt(0);
				ContentValues image_values = new ContentValues();
				image_values.put("status", "DU");

				resolver.update(
						CardProvider.CONTENT_IMAGES_URI,
						image_values,
						"card_id like ? and local_id like ?", new String[] { cardId,
								String.valueOf(local_id) });
			}
			if (cursor != null)
				cursor.close();

			shiftOrdersDown(order);
		}

		cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "local_id" },
				"card_id like ? and defaultOrder = 1",
				new String[] { cardId }, null);
		int curDefaultPicIdx = 0;
		if (cursor != null && cursor.moveToNext()) {
			curDefaultPicIdx = cursor.getInt(0);
		}
		if (cursor != null)
			cursor.close();

		// if deleted default pic
		if (curDefaultPicIdx == local_id || curDefaultPicIdx == 0) {
			cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
					new String[] { "local_id" },
					"card_id like ? and status NOT LIKE 'D%'",
					new String[] { cardId }, "img_order asc");
			int default_local_id = 0;
			if (cursor != null && cursor.moveToNext()) {
				default_local_id = cursor.getInt(0);
			}
			setDefault(default_local_id);

		}

	}

	/**
	 * Settles the card's pending deletes: "DA" rows are deleted outright, and "DU" rows become
	 * "D", which generateSyncParameters then reports.
	 */
	public void dismissUndo() {
		resolver.delete(CardProvider.CONTENT_IMAGES_URI,
				" card_id like ? and status like 'DA'",
				new String[] { cardId });
		ContentValues image_values = new ContentValues();
		image_values.put("status", "D");
		resolver.update(CardProvider.CONTENT_IMAGES_URI, image_values,
				" card_id like ? and status like 'DU'",
				new String[] { cardId });

	}

	/**
	 * Settles pending deletes first, so no "DA" or "DU" rows remain. It then builds one map per
	 * row in local_id order and skips rows whose status is "N".
	 */
	public Collection<HashMap<String, String>> generateSyncParameters() {

		dismissUndo();

		Cursor cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "status", "fid", "local_id",
						"img_order", "defaultOrder", "img_url" },
				"card_id like ? and status <> 'N'",
				new String[] { cardId }, "local_id asc");

		ArrayList<HashMap<String, String>> imgsParam = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hash;

		while (cursor != null && cursor.moveToNext()) {
			String status, fid, local_id, img_order, defaultOrder, img_url;
			status = cursor.getString(cursor.getColumnIndex("status"));
			fid = cursor.getString(cursor.getColumnIndex("fid"));

			local_id = cursor.getString(cursor.getColumnIndex("local_id"));
			img_order = cursor
					.getString(cursor.getColumnIndex("img_order"));
			defaultOrder = cursor.getString(cursor
					.getColumnIndex("defaultOrder"));

			img_url = cursor.getString(cursor.getColumnIndex("img_url"));
			if (status.contentEquals("D")) {
				// A deleted image is sent with a negated fid, for example 812 becomes "-812", and
				// with order and default set to zero.
				fid = "-" + fid;
				img_order = "0";
				defaultOrder = "0";
			}
			hash = new HashMap<String, String>();
			hash.put("status", status);
			hash.put("fid", fid);
			hash.put("local_id", local_id);
			hash.put("img_order", img_order);
			hash.put("defaultOrder", defaultOrder);
			// A local file path is passed on; a URL starting with "http" is sent as null.
			if (!img_url.startsWith("http")) {
				hash.put("img_url", img_url);
			} else {
				hash.put("img_url", null);
			}

			imgsParam.add(hash);
		}
		if (cursor != null)
			cursor.close();

		return imgsParam;
	}

	/**
	 * A card whose id starts with "TMP" is deleted together with its images. Any other card is
	 * only flagged "D" in the card row, with the current epoch seconds in "changed", and its image
	 * rows stay.
	 */
	public void removeCard() {
		// delete myself
		if (cardId.substring(0, 3).contentEquals("TMP")) {
			resolver.delete(CardProvider.CONTENT_IMAGES_URI,
					" card_id like ?", new String[] { cardId });
			resolver.delete(CardProvider.CONTENT_URI, " card_id like ?",
					new String[] { cardId });
		} else {
			ContentValues values = new ContentValues();
			int timestamp = (int) (System.currentTimeMillis() / 1000);

			values.put("flag", "D");
			values.put("changed", timestamp);

			ContentResolver cr = context.getContentResolver();
			cr.update(CardProvider.CONTENT_URI, values, "card_id like ?",
					new String[] { cardId });
		}
	}

	/**
	 * Moves the file into the app cache directory as <millis>-<cardId>#<local_id>.jpg and returns
	 * the new path. It returns null if that name already exists or File.renameTo fails, for
	 * example across file systems.
	 */
	public String renamePhoto(String oldPath, String local_id) {
		String newPath = (context.getCacheDir() + "/"
				+ System.currentTimeMillis() + "-" + cardId + "#" + local_id + ".jpg");
		Log.e("mymy newphoto error", "success:" + newPath);
		Log.e("mymy newphoto error", "old:" + oldPath);
		File from = new File(oldPath);
		File to = new File(newPath);
		if (!to.exists()) {
			if (from.renameTo(to)) {
				return newPath;
			}
		}

		return null;
	}

	/**
	 * First clears defaultOrder on every image flagged as default, then flags the image with this
	 * local_id. It also writes that image's thumbnail reference into the card row. Each touched
	 * row in status "N" moves to "U".
	 */
	public void setDefault(int local_id) {

		// the current default
		Cursor cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "local_id", "status" },
				"card_id like ? and defaultOrder = 1",
				new String[] { cardId }, null);

		while (cursor != null && cursor.moveToNext()) {

			ContentValues image_values = new ContentValues();
			image_values.put("defaultOrder", 0);
			String status;
			status = cursor.getString(cursor.getColumnIndex("status"));
			if (status.contentEquals("N")) {
				image_values.put("status", "U");
			}
			resolver.update(CardProvider.CONTENT_IMAGES_URI, image_values,
					"card_id like ? and local_id like ?",
					new String[] {
							cardId,
							String.valueOf(cursor.getString(cursor
									.getColumnIndex("local_id"))) });

		}

		cursor.close();

		// set image
		cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI, new String[] {
				"local_id", "status", "img_url", "fid" },
				"card_id like ? and local_id like ?",
				new String[] { cardId, String.valueOf(local_id) }, null);
		if (cursor != null && cursor.moveToNext()) {
			ContentValues image_values = new ContentValues();
			image_values.put("defaultOrder", 1);

			String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
			String thumb_id;
			if(!img_url.startsWith("http")){
				thumb_id = img_url;
				ContentValues cvalues = new ContentValues();

				cvalues.put("thumb_id", thumb_id);

				resolver.update(CardProvider.CONTENT_URI, cvalues,
						" card_id like ? ", new String[] { cardId });
			} else {
				// A remote image is referenced by a server path built from its fid; for example,
				// fid 812 gives "client/getphotocardimg/812/crop".
				thumb_id = "client/getphotocardimg/"+ cursor.getString(cursor.getColumnIndex("fid"))+ "/crop";
				ContentValues cvalues = new ContentValues();

				cvalues.put("thumb_id", thumb_id);

				resolver.update(CardProvider.CONTENT_URI, cvalues,
						" card_id like ? ", new String[] { cardId });
			}
			
		

			String status = cursor.getString(cursor
					.getColumnIndex("status"));
			if (status.contentEquals("N")) {
				image_values.put("status", "U");
			}
			resolver.update(CardProvider.CONTENT_IMAGES_URI, image_values,
					"card_id like ? and local_id like ?",
					new String[] { cardId, String.valueOf(local_id) });

		}
		if (cursor != null)
			cursor.close();

	}

	/**
	 * The pattern 'D_' matches only the two-letter pending states, so a settled "D" row cannot be
	 * restored. Only the first row found is handled.
	 */
	public void undoDelete() {
		Cursor cursor = resolver.query(CardProvider.CONTENT_IMAGES_URI,
				new String[] { "img_order", "status", "local_id" },
				"card_id like ? and status like 'D_'",
				new String[] { cardId }, null);

		String status;
		int img_order;
		int local_id;
		if (cursor != null && cursor.moveToNext()) {
			img_order = cursor.getInt(0);
			status = cursor.getString(1);
			local_id = cursor.getInt(2);
			// A pending row with img_order 0 is left in its deleted state.
			if (img_order > 0) {
				// Reopens the gap in one statement: for example, after deleting order 2 of 1,2,3
				// the old 3 sits at 2 and moves back to 3, and the restored row keeps its saved 2.
				dbHelper.getInstance(context)
						.getReadableDatabase()
						.execSQL(
								"UPDATE image\n"
										+ "SET img_order = img_order + 1\n"
										+ "WHERE card_id LIKE ?"
										+ " and local_id <> ?"
										+ " and img_order >= ?",
								new Object[] { cardId, local_id, img_order });

				// restore the status that was in place before the delete ("DA" -> "A", "DU" -> "U")
				status = String.valueOf((status.charAt(1)));
				ContentValues image_values = new ContentValues();
				image_values.put("status", status);
				resolver.update(
						CardProvider.CONTENT_IMAGES_URI,
						image_values,
						"card_id like ? and local_id = ?", new String[] {
								cardId,
								String.valueOf(local_id) });
			}

		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Makes the edits of this card final: pending deletes are settled (dismissUndo) and a sync is
	 * requested, so the sync adapter uploads the changed card (status "U") and its images.
	 */
	public void save() {
		dismissUndo();
		new HostSync(context, Host.url).requestSync();
	}

	/** Same as save: the card's edits are settled and sent with the next sync. */
	public void update() {
		save();
	}

}
