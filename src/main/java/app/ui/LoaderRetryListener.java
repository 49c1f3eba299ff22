package app.ui;

import android.content.DialogInterface;

public final class LoaderRetryListener implements DialogInterface.OnClickListener {
    public final PointFragment fragment;

    public LoaderRetryListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Loader id 2 is shared; restartLoader replaces any existing loader of that id so the
        // action runs again.
        fragment.getLoaderManager().restartLoader(2, null,
                new CardActionLoaderCallbacks(this.fragment, fragment.transactionId, "1"));
    }
}
