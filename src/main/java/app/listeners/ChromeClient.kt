/*
 * WebChromeClient shared by several screens, where index chooses which target type it drives.
 * Index 1 serves a WebActivity: it answers geolocation prompts from the runtime location
 * permission and hands file choosing to PickActivity, keeping origin and callbacks on the
 * activity. Indexes 0, 2 and 3 mirror page load progress into a progress bar. Every other case
 * falls back to the default WebChromeClient behavior.
 */
package app.listeners

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.cards.AppUtils
import com.synera.cards.client.OrderDetailActivity
import com.synera.cards.client.WebActivity
import com.synera.imagepickercropper.PickActivity
import app.ui.StoreMapFragment
import kotlin.jvm.internal.Ref

class ChromeClient(val target: Any, val index: Int) : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        when (index) {
            1 -> {
                val webActivity = target as WebActivity
                // Saved before the permission checks, so they are set on every path, including the
                // snackbar and request paths that return without answering the prompt.
                webActivity.origin = origin
                webActivity.geolocationCallback = callback
                if (ContextCompat.checkSelfPermission(webActivity.baseContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Allows the origin with retain set to true, so WebView remembers the grant
                    // for that origin.
                    callback.invoke(origin, true, true)
                    return
                }
                // request permission
                if (webActivity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    webActivity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // When a rationale is due for both location permissions, a settings snackbar
                    // is shown instead of a request, and the prompt stays unanswered.
                    AppUtils.showSettingsSnackbar(webActivity.webView, "For your convenion please enable location permission", webActivity)
                    return
                }
                ActivityCompat.requestPermissions(webActivity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 1147)
            }
            else -> super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        when (index) {
            1 -> {
                val webActivity = target as WebActivity
                // An earlier pending callback is answered with null first, so that chooser closes
                // with no files before the new callback replaces it.
                webActivity.filePathCallback?.let { it.onReceiveValue(null); webActivity.filePathCallback = null }
                webActivity.filePathCallback = filePathCallback
                webActivity.startActivityForResult(Intent(webActivity.self, PickActivity::class.java), 100)
                // Returning true tells WebView that this client handles the chooser and will
                // deliver the result to filePathCallback.
                return true
            }
            else -> return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        when (index) {
            0 -> {
                val orderDetailActivity = target as OrderDetailActivity
                orderDetailActivity.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
            3 -> {
                val storeMapFragment = target as StoreMapFragment
                storeMapFragment.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
            2 -> {
                val barRef = target as Ref.ObjectRef<ProgressBar?>
                // The !! throws if the referenced progress bar is still null when progress is
                // reported.
                barRef.element!!.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
            else -> super.onProgressChanged(view, newProgress)
        }
    }
}
