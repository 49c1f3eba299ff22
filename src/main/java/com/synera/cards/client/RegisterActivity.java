package com.synera.cards.client;

import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import app.cards.AppUtils;
import app.core.ApiConfig;
import app.listeners.ActivityWebViewClient;

/**
 * The sign-up page of the login host. ActivityWebViewClient type 5 turns the page's final
 * synera:// link into the result its caller reads: "user", "token" and "uid"; a load error shows a
 * dialog whose button (this) closes the screen.
 */
public class RegisterActivity extends BaseAppActivity implements DialogInterface.OnClickListener {

    public RegisterActivity activityRef;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this, 5));
        webView.loadUrl(getPageUrl() + "?locale=" + AppUtils.getLanguage2(this));
    }

    /** The page this screen shows. */
    public String getPageUrl() {
        return ApiConfig.registerUrl;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }
}
