package picker;

import com.google.android.material.snackbar.Snackbar;
import com.synera.imagepickercropper.PickActivity;

/** When the permission snackbar goes away the picker has nothing left to do and closes. */
public final class SnackbarCallback extends Snackbar.Callback {
    public final PickActivity activity;

    public SnackbarCallback(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        activity.finish();
    }
}
