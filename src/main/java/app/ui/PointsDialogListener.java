/*
 * Dialog button handler on the points screen that shows progress, when the list activity is
 * present, and reruns loader 3 with the fragment's pendingUse callbacks.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import androidx.loader.app.LoaderManager;

public final class PointsDialogListener implements DialogInterface.OnClickListener {

    public final PointFragment pointsFragment;

    public PointsDialogListener(PointFragment pointFragment){

        pointsFragment = pointFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("mymy try to use point show 2", "back;");
        PointFragment pointFragment =pointsFragment;
        if (pointFragment.pointListActivity != null) {
            pointFragment.pointListActivity.createProgress();
        }
        LoaderManager loaderManager = pointFragment.getLoaderManager();
        // Destroying the loader first makes initLoader create a new one and query again, instead
        // of returning the cached result.
        loaderManager.destroyLoader(3);
        loaderManager.initLoader(3, null, pointFragment.pendingUse);
    }
}
