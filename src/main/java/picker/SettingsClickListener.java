package picker;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.synera.imagepickercropper.PickActivity;

/** "SETTING" on the permission snackbar: opens this app's system settings page. */
public final class SettingsClickListener implements View.OnClickListener {
    public final PickActivity activity;

    public SettingsClickListener(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
