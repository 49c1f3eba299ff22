/*
 * Shows a web page in a WebView. onCreateView loads the URL from the ARG_URL argument with
 * JavaScript on and the cache bypassed, and a progress bar tracks loading until the page finishes.
 * Load errors replace the page with a bundled error page and show an alert. refresh reloads
 * whatever the view currently shows.
 */
package com.synera.cards.client.fragments

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.synera.cards.client.R
import com.synera.cards.client.utils.UTIL

class WebFragment : BaseScreenFragment() {
    /**
     * Kept so refresh can reload; while it is null, refresh does nothing.
     */
    var mWebView: WebView? = null
    lateinit var mUrl: String

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): WebFragment {
            val fragment = WebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootview = inflater.inflate(R.layout.fragment_web, container, false)
        val progressBar = rootview.findViewById<ProgressBar>(R.id.ProgressBarWeb)!!
        val webView = rootview.findViewById<WebView>(R.id.webview)

        // A missing argument gives an empty string, which is loaded as is.
        mUrl = arguments?.getString("ARG_URL", "") ?: ""
        this.mWebView = webView
        webView?.let {
            val settings = webView.settings
            // Remote debugging of web contents is switched on only in debuggable builds.
            if ((inflater.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.loadUrl(mUrl)

            webView.webChromeClient = object : WebChromeClient() {
                // newProgress runs from 0 to 100, matching the bar's default maximum.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    progressBar.progress = newProgress
                    super.onProgressChanged(view, newProgress)
                }
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    progressBar.visibility = View.GONE
                    super.onPageFinished(view, url)
                }

                // Every page start shows the bar again, so it also reappears for later navigations
                // inside the view.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    progressBar.visibility = View.VISIBLE
                    super.onPageStarted(view, url, favicon)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    // Skipped once the fragment is detached, since getString and the alert need an
                    // attached activity.
                    if (activity != null && isAdded) {
                        view?.stopLoading()
                        view?.loadUrl("file:///android_asset/error.html")
                        UTIL.createAlertDialog(getString(R.string.MSG_NETWORK_ERROR), activity)
                    }
                }
            }
        }
        return rootview
    }

    fun refresh() {
        mWebView?.reload()
    }
}
