/*
 * Hosts a feed list fragment that is not tied to one card and updates it when a background task
 * reports back. The fragment is added under the tag "container" only on first creation; after
 * recreation the fragment manager restores it, and onPostExecute finds it by that same tag. The
 * remaining callbacks have empty bodies.
 */
package com.synera.cards.client;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.cards.akiyoshi.R;

import app.ui.FeedListFragment;

import cardinfo.CardInfoListener;

import app.callback.TaskCallback;

public class UpdateActivity extends BaseAppActivity implements TaskCallback,
    CardInfoListener, app.interfaces.CardInfoListener {

    // What the hosted feed list asks of its host: the rows are of many cards, so there is no one
    // card name or icon (each row shows its own), no point use and nothing to remove.
    @Override
    public final String getCardName() {
        return null;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public final void remove(String taskName, String id) {
    }

    @Override
    public final Bundle getPointBundle() {
        return null;
    }

    @Override
    public final String getRemark() {
        return null;
    }

    @Override
    public final String getCardTitle() {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final void onItemSelected(String cardid, String cardName) {

    }

    @Override
    public final Bundle getExtras() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
            Fragment fragment = new FeedListFragment();
            Bundle args = new Bundle();
            // An empty card_id keeps the list from being tied to one card, matching the null card
            // details returned above.
            args.putString("card_id", "");
            fragment.setArguments(args);
            ft.add(R.id.update_container, fragment, "container").commit();
        }
    }

    @Override
    public final void onAllFinished() {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onAttatchAgain() {

    }

    @Override
    public final void onPreExecute() {
    }

    /**
     * On success, stores the result's "to" time as the fragment's timestamp and refreshes it.
     * Loading is turned off whether or not the task succeeded, and both steps skip a missing
     * fragment.
     */
    @Override
    public final void onPostExecute(Object o) {
        Bundle result = (Bundle) o;
        String task = result.getString("task");

        boolean status = result.getBoolean("status");
        FragmentManager fm = getSupportFragmentManager();
        FeedListFragment updateFragment = (FeedListFragment) fm
            .findFragmentByTag("container");
        if (status && updateFragment != null) {
            updateFragment.timestamp = result.getLong("to");

            updateFragment.refreshAdapter();
        }
        if (updateFragment != null) updateFragment.setLoading(false);
    }

    @Override
    public final void onProgressUpdate(Bundle progress) {
    }
}
