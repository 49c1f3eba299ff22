package app.ui;

import android.content.DialogInterface;

public final class LoaderRetryListener implements DialogInterface.OnClickListener {
    public final PointFragment fragment;

    public LoaderRetryListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Loader id 2 is shared, so a retry with an existing loader of that id reuses it rather
        // than restarting.
        fragment.getLoaderManager().initLoader(2, null,
                new CardActionLoaderCallbacks(this.fragment, fragment.transactionId, "1"));
    }
}
