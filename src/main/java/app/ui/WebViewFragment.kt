/*
 * Shows the URL given in the ARG_URL argument in a WebView with JavaScript on and caching off. A
 * single holder for the progress bar is shared by the chrome client and WebPageClient, so both act
 * on the same view.
 */
package app.ui

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import app.listeners.ChromeClient
import com.synera.cards.akiyoshi.R
import kotlin.jvm.internal.Ref

class WebViewFragment: AnalyticsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_web, container, false).apply {
        val progressHolder : Ref.ObjectRef<View> = Ref.ObjectRef()
        progressHolder.element = findViewById(R.id.ProgressBarWeb)
        val web = findViewById<WebView>(R.id.webview)
        // A missing argument or a missing Bundle gives an empty URL.
        mUrl = arguments?.getString("ARG_URL", "") ?: ""
        webView = web
        // Without a WebView in the layout, the view is returned unconfigured and nothing loads.
        if (web == null) return@apply
        // Remote debugging of web contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        web.settings.javaScriptEnabled = true
        web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web.loadUrl(mUrl)
        web.webChromeClient = ChromeClient(progressHolder,2)
        web.webViewClient = WebPageClient(progressHolder,this@WebViewFragment)
    }
    @JvmField var webView:WebView? = null
    lateinit var mUrl:String
}
