/*
 * Supplies the pages of a fragment pager, each page an ImageFullFragment that receives the card id
 * through its arguments. With an image URL the pager holds exactly one page built from that URL.
 * Without one, it holds one page per cursor row, and each page is keyed by that row's "_id" value.
 * The cursor is not closed here, so whoever passes it in keeps ownership of it.
 */
package app.cards.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ImageFullFragment;

public class CardPagerAdapter extends FragmentPagerAdapter {
    public final Cursor cursor;
    public final String imageUrl;
    public String cardId = null;

    public CardPagerAdapter(FragmentManager fm, Context context, Cursor cursor, String imageUrl, String cardId) {
        super(fm);
        this.imageUrl = imageUrl;
        context.getContentResolver();
        this.cardId = cardId;
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        // A non-null imageUrl switches the pager to single-image mode, and the cursor's row count
        // is then ignored.
        if (this.imageUrl == null) {
            return this.cursor.getCount();
        }
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        int rowId;
        if (this.imageUrl != null) {
            Fragment fragment = new ImageFullFragment();
            Bundle args = new Bundle();
            args.putString("image_url", this.imageUrl);
            args.putString("card_id", this.cardId);
            fragment.setArguments(args);
            return fragment;
        }
        // The shared cursor is repositioned on every call, so any other reader of this cursor sees
        // its position change. The row id read from "_id" goes into the arguments under "positon"
        // and is also set directly on the fragment's position field.
        this.cursor.moveToPosition(position);
        Cursor cursor = this.cursor;
        String idCol = "_id";
        rowId = cursor.getInt(cursor.getColumnIndex(idCol));
        ImageFullFragment imageFragment = new ImageFullFragment();
        Bundle rowArgs = new Bundle();
        rowArgs.putInt("positon", rowId);
        rowArgs.putString("card_id", this.cardId);
        imageFragment.setArguments(rowArgs);
        imageFragment.position = rowId;
        return imageFragment;
    }
}
