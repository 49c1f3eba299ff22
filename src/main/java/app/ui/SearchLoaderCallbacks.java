/*
 * Runs keyword searches for OnlineCardFragment. onItemPicked stores the keyword and offset and
 * then starts or restarts the loader under owner.loaderId. onCreateLoader builds an
 * OnlineCardLoader from those arguments. onLoadFinished clears the owner's keyword when none was
 * searched and otherwise hands the results to onItemsLoaded. The loading flag blocks a new search
 * while one is running.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import app.cards.ui.OnItemPickListener;
import app.loader.OnlineCardLoader;

public final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks,OnItemPickListener {
    public final OnlineCardFragment owner;
    public LoaderManager loaderManager;
    public String keyword;
    public boolean loading;

    public SearchLoaderCallbacks(OnlineCardFragment owner) {
        this.owner = owner;

        keyword = null;
        loading = false;
    }
    @Override
    public void onItemPicked(int offset,String key) {

        // Ignores picks while a search runs or when the key is null; an empty key is accepted and
        // ends in setKeyword(null).
        if(loading == true || key == null )return;

        keyword = key;
        owner.loadOffset = offset;

        loading = true;

        Bundle args = new Bundle();
        args.putInt("offset",offset);

        args.putString("keyword",key);

        if (owner.recyclerView != null) {
            owner.showReconnect();
        }
        Log.d("mymy keyword0", "a:" + key);
        // The first search initialises the loader under owner.loaderId; later searches restart it
        // so the new offset and keyword take effect.
        if (loaderManager == null) {
            loaderManager = owner.getLoaderManager();
            loaderManager.initLoader(owner.loaderId, args, this);
        } else {
            loaderManager.restartLoader(owner.loaderId, args, this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String keyword =  args.getString("keyword");

        int offset = args.getInt("offset");
        return new OnlineCardLoader(owner.getActivity(), offset, keyword, owner.defaultArg,owner.featureEnabled);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ArrayList cardInfos = (ArrayList) data;
        // Cleared before branching, so the next pick is accepted whatever the result was.
        loading = false;
       if(keyword      == null || keyword.isEmpty()){
            owner.setKeyword(null);
        }else {
            owner.showState(1);
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner. onItemsLoaded(keyword, cardInfos);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
