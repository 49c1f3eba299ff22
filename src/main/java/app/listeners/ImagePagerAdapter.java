/*
 * Supplies one ImagePagerFragment page per row of cursor and hands each page that row's img_url
 * under the "resurl" argument. While cursor is null there are no pages.
 */
package app.listeners;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.ImagePagerFragment;

/** Image pager adapter over the cursor-backed image URLs. */
public final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * ViewPager throws IllegalStateException if getCount changes without notifyDataSetChanged, so
     * assigning a new cursor needs that call.
     */
    public Cursor cursor;

    @Override
    public final int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public final Fragment getItem(int position) {
        String imgUrl = null;
        if (cursor != null) {
            // moveToPosition's result is not checked; the pager asks only for positions below
            // getCount.
            cursor.moveToPosition(position);
            imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
        }
        Fragment f = new ImagePagerFragment();
        Bundle b = new Bundle();
        b.putString("resurl", imgUrl);
        f.setArguments(b);
        return f;
    }

    public ImagePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
