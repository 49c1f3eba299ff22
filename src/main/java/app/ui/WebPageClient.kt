/*
 * Drives the progress bar and error handling for the WebView in WebViewFragment. The bar is shown
 * when a page starts loading and hidden when it finishes, and a load error swaps in a bundled
 * error page and shows an alert.
 */
package app.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.cards.AppUtils
import com.synera.cards.akiyoshi.R
import kotlin.jvm.internal.Ref

class WebPageClient(private val progressHolder: Ref.ObjectRef<View>,private val fragment:WebViewFragment): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
            (progressHolder.element as ProgressBar).visibility = View.GONE
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
     (progressHolder.element as ProgressBar).visibility = View.VISIBLE
     super.onPageStarted(view, url, favicon)


    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        val activity = fragment.activity
        // getString and the alert need an attached fragment and its activity, so errors arriving
        // after detach are ignored.
        if(activity == null || !fragment.isAdded){
            return
        }
        view?.stopLoading();
        view?.loadUrl("file:///android_asset/error.html")
        val msg = fragment.getString(R.string.MSG_NETWORK_ERROR)
        AppUtils.showAlert(activity, msg)
    }
}
