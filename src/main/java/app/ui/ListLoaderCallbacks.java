/*
 * Loader callbacks for the default online card list of an OnlineCardFragment. Every loader starts
 * at offset 0 with no keyword and the owner's defaultArg. A non-null result replaces the owner's
 * adapter with a new OnlineCardAdapter whose picks go to one SearchLoaderCallbacks built here. A
 * null result marks the owner as loading and shows state 2.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import app.cards.AppUtils;
import app.cards.ui.OnlineCardAdapter;
import app.loader.OnlineCardLoader;

public final class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * Created once and handed to every adapter built here, so its keyword, loading flag and loader
     * manager carry over between reloads.
     */
    public final SearchLoaderCallbacks callbacks;
    public final OnlineCardFragment owner;
    public final Activity activity;

    public ListLoaderCallbacks(OnlineCardFragment owner, FragmentActivity activity, OnlineCardFragment self) {
        this.owner = owner;
        this.activity = activity;
        callbacks = new SearchLoaderCallbacks(owner);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Passes true as the last flag, whereas SearchLoaderCallbacks passes owner.featureEnabled.
        return new OnlineCardLoader(owner.getActivity(), 0, null, owner.defaultArg,true);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ArrayList cardInfos = (ArrayList) data;
        owner.loading = false;
        if (null != cardInfos) {
            owner.showState(1);
            owner.recyclerView.setVisibility(View.VISIBLE);


            owner.adapter = new OnlineCardAdapter(activity, cardInfos, callbacks, owner.featureEnabled);
            owner.recyclerView.setAdapter(owner.adapter);

            // Nearby stores are loaded only when the saved latitude is below 900.
            if (AppUtils.getSavedLatitude(owner.getContext()) < 900) {
                owner.loadNearStores();
            }
        } else {
            owner.loading = true;
            // Resets the loader only when no adapter was ever set; otherwise the previous list
            // remains attached while state 2 is shown.
            if(owner.adapter == null)loader.reset();

            owner.showState(2);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
