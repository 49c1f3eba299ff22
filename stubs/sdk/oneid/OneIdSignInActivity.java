// Stand-in for the One-ID sign-in screen (an outside sign-in service; the app names no SDK for it):
// shows the service's sign-in page, <url>oauth/authorize (extras "url", Host.oneUrl, and
// "client_id"), in a WebView; when the page sends it on to REDIRECT_URI with a code, it returns
// that code as the extra "code" with RESULT_OK. Back cancels. The backend stand-in serves the page.
package oneid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OneIdSignInActivity extends Activity {
    public static final String REDIRECT_URI = "oneid://signin";
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                setResult(code == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("code", code));
                finish();
                return true;
            }
        });
        setContentView(webView);
        Intent intent = getIntent();
        webView.loadUrl(intent.getStringExtra("url") + "oauth/authorize?response_type=code&client_id="
                + Uri.encode(intent.getStringExtra("client_id")) + "&redirect_uri=" + Uri.encode(REDIRECT_URI));
    }
}
