/*
 * Lists the photos of one card from the images table, leaving out rows whose status starts with
 * "D", sorted by img_order, and keeps two rules on that data. reload makes sure a photo is marked
 * default by marking the first when none is, and getView renumbers img_order to 1, 2, 3 whenever a
 * row's stored order differs from its position, marking the card updated. Changes go through
 * PhotoCardAlgorithm or the content resolver and are followed by reload, which requeries and
 * notifies the list.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import com.bumptech.glide.RequestManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.providers.CardProvider;

import com.synera.cards.client.utils.ImageLoaderUtils;
import com.synera.cards.client.utils.PhotoCardAlgorithm;
import app.cards.HelpdeskClient;

/**
 * Lists the photos of a card and lets one of them be chosen as default.
 */
public final class PhotoCardAdapter extends BaseAdapter {

    public final PhotoCardEdit activity;

    public final LayoutInflater inflater;
    /**
     * Owned by the adapter and replaced on each reload; null until a card id was queried, which
     * leaves the list empty.
     */
    public Cursor cursor;
    public final String cardId;
    public final float density;
    public final HelpdeskClient imageLoader;
    public final PhotoCardAlgorithm photoStore;
    public int lastPosition = 0;

    public PhotoCardAdapter(PhotoCardEdit activity, String id) {
        this.cardId = id;
        Log.d("mymy cardId", cardId);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        imageLoader = HelpdeskClient.getInstance(activity);
        density = activity.getResources().getDisplayMetrics().density;
        photoStore = new PhotoCardAlgorithm(activity, cardId);
        reload();
    }

    /**
     * True only when the row's defaultOrder column holds "1"; a null cursor or a null value counts
     * as not default. Leaves the cursor moved to position.
     */
    public final boolean isDefault(int position) {
        String isDefault = "";
        if (cursor != null) {
            cursor.moveToPosition(position);
            isDefault = cursor.getString(cursor.getColumnIndex("defaultOrder"));
        }
        if (isDefault != null && isDefault.contentEquals("1")) return true;
        return false;
    }

    /**
     * After requerying, counts default rows; with none, setDefault(0) marks the first photo and
     * calls reload again, which then finds a default and stops. With no rows setDefault does
     * nothing.
     */
    public final void reload() {
        if (cursor != null) {
            cursor.close();
        }

        if (cardId != null) {
            Log.d("mymy photoid", cardId);
            cursor = activity.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"img_url", "image_id", "local_id", "defaultOrder", "img_order"},
                    "card_id LIKE ? and status not like 'D%' ", new String[]{cardId}, "img_order asc");
        }

        int count = 0;
        for (int i = 0; i < this.getCount(); i++) {
            if (isDefault(i)) {
                count++;
            }
        }

        if (count == 0) {
            this.setDefault(0);
        }
        this.notifyDataSetChanged();
    }


    /**
     * Called from getView when photo order is renumbered; only status changes here, while
     * markAllChanged also sets flag.
     */
    public final void markCardChanged() {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("status", "U");
        resolver.update(CardProvider.cardsUri, values, "card_id like ?", new String[]{cardId});
    }


    /**
     * Skips empty lists and rows already default. Otherwise reads the row's local_id, hands it to
     * PhotoCardAlgorithm as the new default and reloads, which rebinds every check button.
     */
    public final void setDefault(final int position) {
        if (this.getCount() > 0 && !isDefault(position)) {
            String localIdText = null;
            if (cursor != null) {
                cursor.moveToPosition(position);
                localIdText = cursor.getString(cursor.getColumnIndex("local_id"));
            }
            int localId = Integer.valueOf(localIdText);
            photoStore.setDefault(localId);
            reload();
        }
    }

    public final void markAllChanged() {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("status", "U");
        values.put("flag", "U");
        resolver.update(CardProvider.cardsUri, values, "card_id like ?", new String[]{cardId});
    }

    /**
     * Row count of the current cursor, zero before any query.
     */
    @Override
    public final int getCount() {
        if (cursor != null) {
            Log.d("mymy getCount", cursor.getCount() + ":");
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int i) {
        // Rows are not exposed as objects; getItemId gives their local_id instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from local_id, so they follow the photo rather than its position.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("local_id"));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        cursor.moveToPosition(position);
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_photocard, parent, false);
        }

        ImageView imageView = view.findViewById(R.id.lv_card_image);
        ImageButton defaultButton = view.findViewById(R.id.bt_default);

        boolean isDefault = false;
        if (isDefault(position)) {
            isDefault = true;
        }
        if (isDefault)
            defaultButton.setImageResource(R.drawable.ic_check_active);
        else
            defaultButton.setImageResource(R.drawable.ic_check);

        // A new listener per bind captures this position, so a recycled button never keeps an old
        // row's index.
        defaultButton.setOnClickListener(new PositionClickListener(this, position));

        String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
        // Remote URLs load through the HelpdeskClient loader with a placeholder; anything else is
        // a local file path decoded here. Both target 150 dp, e.g. 300 px at density 2.
        if (img_url.startsWith("http")) {
            Drawable loading = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.card_thumbnail_loading, null);
            imageLoader.loadImage(img_url, imageView, loading, 0, (int) (150 * density));
        } else {
            RequestManager requestManager = Glide.with(activity);
            // Clearing any Glide request on the reused view stops an earlier load from replacing
            // the local bitmap.
            requestManager.clear(imageView);
            Bitmap bitmap = ImageLoaderUtils.getBitmapFromFile(activity, img_url, (int) (150 * density));
            imageView.setImageBitmap(bitmap);
        }

        // img_order is 1-based, so row 0 should hold 1.
        int expectedOrder = position + 1;

        int img_order = 0;
        if (cursor != null) {
            cursor.moveToPosition(position);
            img_order = cursor.getInt(cursor.getColumnIndex("img_order"));
        }
        // On a mismatch every row whose order differs from its index plus one is rewritten, e.g.
        // stored orders 1, 3, 4 become 1, 2, 3, and the card is marked updated. reload then
        // requeries and notifies, so once the updates are stored the next bind finds matching
        // orders.
        if (expectedOrder != img_order) {
            markCardChanged();

            for (int i = 0; i < this.getCount(); i++) {

                int cur_order = i + 1;
                int db_order = 0;
                if (cursor != null) {
                    cursor.moveToPosition(i);
                    db_order = cursor.getInt(cursor.getColumnIndex("img_order"));
                }

                if (cur_order != db_order) {
                    String image_id = null;
                    if (cursor != null) {
                        cursor.moveToPosition(i);
                        image_id = cursor.getString(cursor.getColumnIndex("image_id"));
                    }
                    ContentValues values = new ContentValues();
                    values.put("img_order", cur_order);
                    photoStore.resolver.update(CardProvider.imagesRealUri, values, "image_id like ?", new String[]{image_id});
                }


            }
            this.reload();
        }

        return view;
    }

}
