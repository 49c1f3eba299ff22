package app.ui;

import android.content.DialogInterface;

public final class ConfirmPointYesListener implements DialogInterface.OnClickListener {
    public final PointFragment fragment;

    public ConfirmPointYesListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Loader id 2 with "1" confirms the point use of the current transaction; restartLoader
        // replaces any existing loader of that id so the answer is sent.
        fragment.getLoaderManager().restartLoader(2, null,
                new ConfirmPointCallbacks(this.fragment, fragment.transactionId, "1"));
    }
}
