package picker;

import android.content.DialogInterface;

import com.synera.imagepickercropper.PickActivity;

/** Cancelling the picker's chooser closes the picker without a result. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final PickActivity activity;

    public CancelListener(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
