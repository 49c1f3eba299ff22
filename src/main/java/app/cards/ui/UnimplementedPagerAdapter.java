/*
 * Pager adapter that passes its FragmentManager and behavior mode to FragmentPagerAdapter;
 * getCount and getItem throw NotImplementedError on every call.
 */
package app.cards.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.NotImplementedError;

public final class UnimplementedPagerAdapter extends FragmentPagerAdapter {

    public UnimplementedPagerAdapter(final FragmentManager fm, int behavior) {
        super(fm, behavior);
    }


    @Override
    public int getCount() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public Fragment getItem(int position) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

}
