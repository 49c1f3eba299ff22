/*
 * Handles the reconnect click for OnlineCardFragment. It clears loading, shows state 0, and when a
 * loader manager exists restarts the loader under a new id with offset 0 and no keyword, passing
 * owner.self as the callbacks.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;

public final class ReloadClickListener implements View.OnClickListener {
    public final OnlineCardFragment owner;
    public ReloadClickListener(OnlineCardFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

        owner.loading = false;
        owner.showState(0);
        if(null != owner.loaderManager){
            if(owner.loaderManager == null){
                owner.loaderManager = owner.getLoaderManager();
            }

            Bundle args = new Bundle();
            args.putString("keyword",null);
            args.putInt("offset",0);
            // Pre-incrementing gives each reload a loader id not used before, so restartLoader
            // creates a fresh loader.
            int loaderId = ++owner.loaderId;
            owner.loading = true;
            owner.loaderManager.restartLoader(loaderId,args,owner.self);
        }
    }
}
