/*
 * Marks one card image as pending deletion, and can undo that mark, working on the image rows
 * behind CardProvider.imagesRealUri for the adapter's card. Construction performs the removal: it
 * commits any earlier pending deletion, flags the chosen image "DU" or "DA", closes the gap in
 * img_order, repairs the default image and refreshes the adapter and the add-photo button.
 * removeImage then restores the row whose status is "D" plus one letter and reopens its order
 * slot. The adapter's lastPosition, set to the removed local id, gates removeImage.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.PhotoCardAlgorithm;

import app.cards.CardDatabase;
import app.cards.ui.PhotoCardAdapter;

/** Image ordering helper used by card editing flows. */
public final class ImageOrderUpdater {
    public final PhotoCardEdit activity;

    /**
     * position indexes the adapter's cursor rows; the local id read from that row is what
     * identifies the image in the database.
     */
    public ImageOrderUpdater(PhotoCardEdit activity, int position) {
        this.activity = activity;
        PhotoCardAdapter adapter = activity.imageAdapter;
        adapter.markCardChanged();
        String localId = null;
        // The adapter cursor must be set, and its row at position must hold a numeric local_id.
        // Otherwise localId stays null or cannot be parsed, and Integer.valueOf throws
        // NumberFormatException.
        if (adapter.cursor != null) {
            adapter.cursor.moveToPosition(position);
            localId = adapter.cursor.getString(adapter.cursor.getColumnIndex("local_id"));
        }

        int id = Integer.valueOf(localId);
        PhotoCardAlgorithm store = adapter.photoStore;
        ContentResolver contentResolver = store.resolver;
        String cardId = store.cardId;

        // Only one image stays pending per card. Before the new one is marked, the earlier pending
        // one is committed: a local-only "DA" row is deleted outright and a "DU" row becomes "D".
        contentResolver.delete(CardProvider.imagesRealUri,
                " card_id like ? and status like 'DA'", new String[]{cardId});
        ContentValues values = new ContentValues();
        values.put("status", "D");
        contentResolver.update(CardProvider.imagesRealUri, values,
                " card_id like ? and status like 'DU'",
                new String[]{cardId});

        Cursor cursor = contentResolver.query(CardProvider.imagesRealUri, new String[]{"fid"},
                "card_id like ? and local_id like ?",
                new String[]{cardId, String.valueOf(id)}, "img_order desc");
        boolean hasRemote = false;

        // An fid other than "0" and the local one addImage gives (cardId + "_" + local id) marks an
        // image that already exists remotely, so it becomes "DU"; a local-only image becomes "DA".
        if ((cursor != null) && cursor.moveToNext()) {
            // For example, with card "12" and local id 5, an fid of "0" or "12_5" gives "DA",
            // while an fid of "998" gives "DU".
            String fid = cursor.getString(0);
            if (!fid.contentEquals("0") && !fid.contentEquals(cardId + "_" + id)) {
                hasRemote = true;
            }

        }
        if (hasRemote) {
            cursor = contentResolver.query(CardProvider.imagesRealUri,
                    new String[]{"img_order", "fid"},
                    "card_id like ? and local_id like ?",
                    new String[]{cardId, String.valueOf(id)}, null);
            // order stays 0 when no row matches, and shiftOrdersDown is still called with that 0.
            int order = 0;

            if ((cursor != null) && cursor.moveToNext()) {
                order = cursor.getInt(0);
                values = new ContentValues();
                values.put("status", "DU");
                contentResolver.update(CardProvider.imagesRealUri, values,
                        "card_id like ? and local_id like ?",
                        new String[]{cardId, String.valueOf(id)});


            }
            if (cursor != null) {
                cursor.close();
            }
            // The images after the removed one move down by one to close the gap.
            store.shiftOrdersDown(order);

        } else {
            cursor = contentResolver.query(CardProvider.imagesRealUri,
                    new String[]{"img_order"},
                    "card_id like ? and local_id like ?",
                    new String[]{cardId, String.valueOf(id)}, null);
            int order = 0;

            if ((cursor != null) && cursor.moveToNext()) {
                order = cursor.getInt(0);
                values = new ContentValues();
                values.put("status", "DA");
                contentResolver.update(CardProvider.imagesRealUri, values,
                        "card_id like ? and local_id like ?",
                        new String[]{cardId, String.valueOf(id)});


            }
            if (cursor != null) {
                cursor.close();
            }
            store.shiftOrdersDown(order);
        }


        cursor = contentResolver.query(CardProvider.imagesRealUri,
                new String[]{"local_id"},
                "card_id like ? and defaultOrder = 1",
                new String[]{cardId}, null);
        int defaultId = 0;

        if ((cursor != null) && cursor.moveToNext()) {
            defaultId = cursor.getInt(0);

        }
        if (cursor != null) {
            cursor.close();
        }

        // the default image was the removed one (or none is set): pick the first remaining
        if (defaultId == id || defaultId == 0) {
            cursor = contentResolver.query(CardProvider.imagesRealUri,
                    new String[]{"local_id"},
                    "card_id like ? and status NOT LIKE 'D%'",
                    new String[]{cardId}, "img_order asc");
            defaultId = 0;

            if ((cursor != null) && cursor.moveToNext()) {
                defaultId = cursor.getInt(0);

            }
            // The lowest-ordered image that is not deleted becomes the default; defaultId is 0 when
            // none remain.
            store.setDefault(defaultId);

        }


        // lastPosition receives the local id, not the adapter position; removeImage checks it
        // before restoring anything.
        adapter.lastPosition = id;
        adapter.reload();

        activity.imageAdapter.notifyDataSetChanged();
        activity.updateAddPhotoButton();

    }

    /**
     * Restores the pending image. The pattern 'D_' matches "D" plus exactly one character, so
     * committed "D" rows are never picked, and only the first matching row is handled.
     */
    public final void removeImage() {
        PhotoCardAdapter adapter = activity.imageAdapter;
        if (adapter.lastPosition > 0) {
            String[] whereArgs = new String[1];
            Cursor cursor;
            PhotoCardAlgorithm store = adapter.photoStore;
            ContentResolver contentResolver = store.resolver;
            String cardId = store.cardId;
            whereArgs[0] = cardId;
            cursor = contentResolver
                    .query(CardProvider.imagesRealUri,
                            new String[]{"img_order", "status", "local_id"},
                            "card_id like ? and status like 'D_'", whereArgs,
                            null);

            int order = 0;

            if ((cursor != null) && cursor.moveToNext()) {
                order = cursor.getInt(0);
                String deletedStatus = cursor.getString(1);
                int localId = cursor.getInt(2);
                // An order of 0, or no pending row, leaves every status untouched, but the adapter
                // still reloads.
                if (order > 0) {

                    Context context = store.context;
                    if (CardDatabase.instance == null) {
                        // The shared CardDatabase is created on first use from the application
                        // context, so it does not hold on to the activity.
                        CardDatabase.instance = new CardDatabase(context.getApplicationContext());
                    }
                    SQLiteDatabase db = CardDatabase.instance.getReadableDatabase();
                    // Every other image of the card at img_order >= order moves up one to free the
                    // slot. For example, restoring order 2 while others sit at 2 and 3 moves them
                    // to 3 and 4.
                    String sql = "UPDATE image\nSET img_order = img_order + 1\n";

                    sql += "WHERE card_id LIKE ? and local_id <> ? and img_order >= ?";

                    db.execSQL(sql, new Object[]{cardId, localId, order});
                    // the status is "DU" or "DA"; its second letter is the one before deletion
                    char statusLetter = deletedStatus.charAt(1);
                    deletedStatus = String.valueOf(statusLetter);
                    ContentValues values = new ContentValues();

                    // For example, "DU" is restored as "U" and "DA" as "A".
                    values.put("status", deletedStatus);

                    contentResolver.update(CardProvider.imagesRealUri,
                            values, "card_id like ? and local_id = ?", new String[]{
                                    cardId,
                                    String.valueOf(localId)});


                }
            }
            if (cursor != null)
                cursor.close();

            adapter.reload();
        }

        // The view refresh runs even when lastPosition is 0 or less and nothing was restored.
        activity.imageAdapter.notifyDataSetChanged();
        activity.updateAddPhotoButton();
    }
}
