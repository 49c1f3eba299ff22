/*
 * Loader callbacks for an OnlineCardFragment. They build an OnlineCardLoader and, when it
 * finishes, add at most three of the returned cards to the fragment's adapter as a nearby section.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.OnlineCardLoader;

import java.util.ArrayList;
import java.util.List;

public final class OrderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {
    public final OnlineCardFragment fragment;

    public OrderLoaderCallbacks(OnlineCardFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The loader is built from the fragment's activity and defaultArg; the loader id and args
        // bundle are ignored.
        return new OnlineCardLoader(this.fragment.getActivity(), -1, null, this.fragment.defaultArg, false);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object result) {
        // nearMode is cleared and showState(1) is called on every finish, even when the result is
        // null.
        fragment.nearMode = false;
        fragment.showState(1);
        if (fragment.adapter != null && result != null) {
            // This is an unchecked cast: the loader's result must be a List.
            List<Object> items = (List<Object>) result;
            ArrayList nearCards = null;
            // keep at most the first three cards
            if (items.size() > 3) {
                // The three-item sublist is copied into a new ArrayList; for example, five loaded
                // cards become the first three.
                nearCards = new ArrayList<>(items.subList(0, 3));
            } else {
                // A list of three or fewer is cast directly, so the loader must return an
                // ArrayList here or the cast throws.
                nearCards = (ArrayList) items;
            }
            // Recorded before adding, so it marks the index where the nearby cards start; with
            // four cards already shown it becomes 4.
            fragment.adapter.nearbyPosition = fragment.adapter.cards.size();
            fragment.adapter.addItems(null, nearCards);
        }
    }
}
