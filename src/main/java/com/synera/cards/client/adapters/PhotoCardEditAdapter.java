/*
 * Lists the photos of one card from CardProvider's image table and applies edits to them: adding,
 * removing with a one-step undo, reordering and choosing the default photo. Each edit marks the
 * card row with status "U" through setCardUpdate, passes the change to PhotoCardAlgorithm and then
 * calls refresh. refresh closes the old cursor, queries again and makes sure some image is the
 * default. All position accessors move one shared cursor, so each value must be read right after
 * moving to its row. getView also repairs stored img_order values that no longer match list
 * positions.
 */
package com.synera.cards.client.adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.ImageLoaderUtils;
import com.synera.cards.client.utils.PhotoCardAlgorithm;

import java.util.ArrayList;

public class PhotoCardEditAdapter extends BaseAdapter {

    public final String cardId;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Local id of the latest removeImage; 0 means there is nothing to undo.
     */
    public int lastRemovedImageId = 0;
    /**
     * Stays null until refresh runs with a cardId. Its rows then hold img_url, image_id, local_id,
     * defaultOrder and img_order, sorted by img_order.
     */
    public Cursor cursor;
    public final ImageBackgroundDownloader imageDownloader;
    public final PhotoCardAlgorithm algorithm;
    /**
     * Used to size thumbnails at 150 dp; density 2 gives a 300-pixel target.
     */
    public final float density;
    public PhotoCardEditAdapter(Activity contextX, String cardId) {
        this.cardId = cardId;
        Log.d("mymy cardId",cardId);
        inflater = (LayoutInflater) contextX.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = contextX;

        imageDownloader = ImageBackgroundDownloader.getInstance(contextX);

        density = context.getResources().getDisplayMetrics().density;

        algorithm = new PhotoCardAlgorithm(context, cardId);

        // Loads the first cursor and, if no image is default yet, makes the first image the
        // default.
        refresh();
    }

    public void addNewPhoto(String imageURL) {
        setCardUpdate();
        algorithm.addImage(imageURL);
        refresh();
    }

    @Override
    public int getCount() {
        // A null cursor, which is what a null cardId leaves, reads as an empty list.
        if(cursor != null) {
            Log.d("mymy getCount", cursor.getCount() + ":");
            return cursor.getCount();
        }
        return 0;
    }

    public String getImageId(final int position) {
        if(cursor !=  null) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndex("image_id"));

        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as objects; callers read columns through the position accessors
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Has no null check, so it needs a loaded cursor.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("local_id"));
    }

    // Comma-separated list of local (non-http) image paths, starting at the first row.
    public String getListImage() {
        final StringBuilder sb = new StringBuilder();


        boolean first = true;
        // The cursor is placed before the first row, so moveToNext starts at the first row.
        // Http URLs are skipped, so "a.jpg,b.jpg" holds only file paths.
        cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String url = cursor.getString(cursor.getColumnIndex("img_url"));
                    if (url.startsWith("http")) {
                        continue;
                    }

                    if (!first) {
                        sb.append(",");
                    }
                        first = false;

                    sb.append(url);
                }

        return sb.toString();
    }

    public String getLocalImageId(final int position) {
        if(cursor != null) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndex("local_id"));
        }
        return null;
    }

    public int getOrder(int position) {
        if(cursor != null) {
            cursor.moveToPosition(position);
            return cursor.getInt(cursor.getColumnIndex("img_order"));
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // isDefault moves to this same row, so the img_url read further down still comes from this
        // row.
        cursor.moveToPosition(position);
        View view=convertView;

        if(view == null) {
            view = inflater.inflate(R.layout.item_photocard, parent, false);
        }

        // Views are reused through convertView, so the image and button below are set again for
        // each row.
        final ImageView iv = (ImageView) view.findViewById(R.id.lv_card_image);
        ImageButton button = (ImageButton) view.findViewById(R.id.bt_default);

        if (isDefault(position)) {
            button.setImageResource(R.drawable.ic_check_active);
        }
        else {
            button.setImageResource(R.drawable.ic_check);
        }

        // A new listener on each bind ties the button to this row's current position and this
        // adapter.
        button.setOnClickListener(new DefaultClickListener(this, position));

        String imageUri = cursor.getString(cursor.getColumnIndex("img_url"));
        if(!imageUri.startsWith("http")) {
            // Clearing Glide first stops a pending load on this recycled view from overwriting the
            // local bitmap.
            Glide.with(context).clear(iv);
            // Paths that do not start with "http" are decoded from local files at a target of 150
            // dp.
            iv.setImageBitmap(ImageLoaderUtils.getBitmapFromFile(context, imageUri, (int)(150 * density)));


        }
        else {
            final Drawable defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null);
            // Remote URLs go through the background downloader, which shows card_thumbnail_loading
            // until the image is ready.
            imageDownloader.loadDrawable(imageUri, iv, defaultDrawable, 0, (int)(150 * density));
        }

        // Renumber the stored image order when it no longer matches the list position.
        if((position+1)!=getOrder(position)) {
            // Example: stored orders 1, 3 and 4 make position 1 mismatch. Index 1 is then set to 2
            // and index 2 to 3, while index 0 keeps 1. refresh afterwards queries again and
            // redraws the list.
            setCardUpdate();
            for(int i=0; i<getCount(); i++) {
                int pos = i + 1;
                if(pos !=getOrder(i)) {
                    algorithm.changeImageOrder(getImageId(i), pos);
                }
            }
            refresh();
        }

        return view;
    }

    public boolean isDefault(final int position) {
        String defaultOrder = "";
        if(cursor != null) {
            cursor.moveToPosition(position);
            defaultOrder = cursor.getString(cursor.getColumnIndex("defaultOrder"));
        }

        // Only the exact text "1" counts; a null value or a missing cursor means the row is not
        // default.
        return defaultOrder != null && defaultOrder.contentEquals("1");
    }

    public void refresh() {
        if(cursor != null) {
            // The old cursor is closed before it is replaced, so callers must not hold on to it.
            cursor.close();
        }
        if (cardId != null) {
          Log.d("mymy photoid", cardId);
            // Rows whose status starts with D are left out. card_id is matched with LIKE, so a '%'
            // or '_' in cardId acts as a wildcard.
            cursor = context.getContentResolver().query(CardProvider.CONTENT_IMAGES_URI,
                    new String[]{"img_url", "image_id", "local_id", "defaultOrder", "img_order"},
                    "card_id LIKE ? and status not like 'D%' " ,
                    new String[]{cardId}, "img_order asc");
        }

        int i, countDefault = 0;
        for(i = 0; i < getCount(); i++) {
            if (isDefault(i)) {
                countDefault++;
            }
        }

        // No default selected.
        // Default == first image.
        if (countDefault == 0) {
            // setDefault does nothing on an empty list. Otherwise it stores the first image as the
            // default and calls refresh again, which queries once more.
            setDefault(0);
        }
        notifyDataSetChanged();
    }

    public void removeCard() {
        setCardUpdate();
        algorithm.removeCard();
    }

    public void removeImage(final int position) {
        setCardUpdate();
        // local_id is parsed as an int; a value that is not numeric throws NumberFormatException.
        final int localIntID = Integer.valueOf(getLocalImageId(position));
        algorithm.deleteImage(localIntID);
        lastRemovedImageId  = localIntID;
        refresh();
    }

    public void undoRemoveImage() {
        // Nothing has been removed.
        if (lastRemovedImageId <= 0) {
            return;
        }
        // The restore itself is done by the algorithm; afterwards the list is queried again.
        algorithm.undoDelete();
        refresh();
    }

    /**
     * Example: ids A, B, C, D with a move from 0 to 2 give B, C, A, D. Only positions 0 to 2 are
     * rewritten, as orders 1, 2 and 3, and D keeps 4. Both positions must lie within the list, or
     * the ArrayList calls throw.
     */
    public void reorder(final int oldObjPosition, final int newObjPosition) {

        if (newObjPosition != oldObjPosition) {
            this.setCardUpdate();
            final ArrayList<String> imgIDList = new ArrayList<String>();
            for(int i = 0; i < this.getCount(); i++) {
                imgIDList.add(this.getImageId(i));
            }

            final String imageId = imgIDList.get(oldObjPosition);
            imgIDList.remove(oldObjPosition);
            imgIDList.add(newObjPosition, imageId);

            final int start = (oldObjPosition < newObjPosition) ? oldObjPosition : newObjPosition;
            final int end = (oldObjPosition > newObjPosition) ? oldObjPosition : newObjPosition;
            for (int i = start; i <= end; i++) {
                algorithm.changeImageOrder(imgIDList.get(i), i + 1);
            }

            this.refresh();
        }
    }

    public void setDefault(final int position) {

        // An empty list, or a row that is already default, needs no write and no new query.
        if (this.getCount()<=0) {
            return;
        }

        if (isDefault(position)) {
            return;
        }

        final int localIntID = Integer.valueOf(getLocalImageId(position));


        algorithm.setDefault(localIntID);

        refresh();
    }

    public void setSave() {
        setCardSave();
    }

    /**
     * Like setCardUpdate, but it also sets flag to "U"; both find the card row with LIKE.
     */
    public void setCardSave(){
        ContentResolver cs = context.getContentResolver();
        ContentValues data = new ContentValues();
        data.put("status", "U");
        data.put("flag","U");
        cs.update(CardProvider.CONTENT_URI, data,  "card_id like ?" , new String[]{cardId});
    }

    public void setCardUpdate(){
        ContentResolver cs = context.getContentResolver();
        ContentValues data = new ContentValues();
        data.put("status", "U");
        cs.update(CardProvider.CONTENT_URI, data,  "card_id like ?" , new String[]{cardId});
    }
}
