/*
 * Creates a ConfirmPointLoader carrying the transaction id and status passed to the constructor,
 * and reacts to its Boolean result.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.ConfirmPointLoader;

/**
 * Callbacks for the confirm-point loader for one transaction, refreshing the point list after a
 * confirmation.
 */
public final class ConfirmPointCallbacks implements LoaderManager.LoaderCallbacks {
    public final PointFragment owner;
    public final String transactionId;
    public final String status;

    public ConfirmPointCallbacks(PointFragment owner, String transactionId, String status) {
        this.owner = owner;
        this.transactionId = transactionId;
        this.status = status;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        FragmentActivity activity = owner.getActivity();
        ConfirmPointLoader loader = new ConfirmPointLoader(activity);
        loader.activity = activity;
        loader.transactionId = transactionId;
        loader.status = status;
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        Boolean data = (Boolean) result;
        // Only a non-null true result reloads the points; false or null leaves the list as it is.
        if (data != null && data) {
            owner.restartPointLoader();
        }
        // Loader 2 is destroyed after every result, so a later initLoader with that id builds a
        // new loader instead of returning the finished one.
        owner.getLoaderManager().destroyLoader(2);
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }
}
