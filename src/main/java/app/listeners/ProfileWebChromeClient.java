/*
 * Chrome client for the profile WebView that passes page requests to ProfileActivity: location
 * prompts, JavaScript confirms, load progress and file choosers. The location and file-chooser
 * callbacks are kept on activity fields. Confirm dialogs are answered through
 * JsDialogClickListener, and file picks go to PickActivity.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.synera.cards.client.ProfileActivity;
import com.synera.imagepickercropper.PickActivity;

import app.cards.AppUtils;

public final class ProfileWebChromeClient extends WebChromeClient {
    public final ProfileActivity activity;

    public ProfileWebChromeClient(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ProfileActivity profileActivity = activity;
        // Origin and callback are saved on every path, even when the permission is already granted
        // and the callback is answered at once.
        profileActivity.geolocationOrigin = origin;
        profileActivity.geolocationCallback = callback;
        if (ContextCompat.checkSelfPermission(profileActivity.getBaseContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // The arguments allow access and retain that choice for this origin.
            callback.invoke(origin, true, true);
        } else if (profileActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")
            && profileActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
            // The settings snackbar appears only when rationale is due for both fine and coarse
            // location, and the geolocation callback is left unanswered in this branch.
            AppUtils.showSettingsSnackbar(
                profileActivity.webView, "For your convenion please enable location permission", profileActivity);
        } else {
            // 1147 is the request code handed back with the permission result.
            ActivityCompat.requestPermissions(
                profileActivity,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                1147);
        }
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity.selfRef)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new JsDialogClickListener(result, 1))
            .setNegativeButton(android.R.string.cancel, new JsDialogClickListener(result, 0))
            .create()
            .show();
        // Returning true tells the WebView the dialog is handled here and the JsResult will be
        // answered by one of the buttons.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ProfileActivity profileActivity = activity;
        ValueCallback previousCallback = profileActivity.fileChooserCallback;
        if (previousCallback != null) {
            // A chooser that is still pending is answered with null, which closes that earlier
            // request before the new callback replaces it.
            previousCallback.onReceiveValue(null);
            profileActivity.fileChooserCallback = null;
        }
        profileActivity.fileChooserCallback = filePathCallback;
        // Request code 100 identifies the PickActivity result.
        profileActivity.startActivityForResult(
            new Intent(profileActivity.activityRef, PickActivity.class), 100);
        return true;
    }
}
