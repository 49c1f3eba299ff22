/*
 * Supplies ImageFullFragment pages for a pager: either a single page for a fixed image id, or one
 * page per cursor row. When imageId is null, the page count and each page's image id come from the
 * cursor's "_id" column. Otherwise the cursor is not read and exactly one page exists.
 * setNewCursor closes the old cursor before swapping in the new one.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synera.cards.client.fragments.ImageFullFragment;

public class ImageFullAdapter extends FragmentPagerAdapter {
    public final String imageId;
    public String cardId = null;
    public Cursor cursor;

    public ImageFullAdapter(FragmentManager fm, Context context, Cursor c, String image_id, String card_id) {
        super(fm);

        imageId = image_id;
        context.getContentResolver();
        cardId = card_id;

        cursor = c;
    }


    @Override
    public Fragment getItem(int position) {
        String cId = cardId;
        String iId = imageId;
        if (iId == null) {

            // Cursor mode moves to the page's row and reads its "_id" as an int.
            cursor.moveToPosition(position);
            int image_id = cursor.getInt(
                    cursor.getColumnIndex("_id"));

            ImageFullFragment f = ImageFullFragment.newInstance(image_id, cId);
            f.updateImage(image_id);
            return f;
        } else {
            return ImageFullFragment.newInstance(iId, cId);
        }
    }

    @Override
    public int getCount() {
        return imageId == null ? cursor.getCount() : 1;
    }

    /**
     * Closes the current cursor first, so it must not be null and must not be used elsewhere
     * afterwards. The new cursor is read on the next getCount and getItem.
     */
    public void setNewCursor(Cursor newCursor) {
        cursor.close();
        cursor = newCursor;
        notifyDataSetChanged();
    }
}
