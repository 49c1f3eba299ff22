package com.synera.cards.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;
import app.listeners.ActivityWebViewClient;
import app.listeners.ProfileWebChromeClient;

/**
 * The profile page of the login host: the signed-in user's ("uid") or, after a failed
 * social sign-in, the one that completes the account ("socialtoken", "email"). ActivityWebViewClient
 * type 4 returns the page's synera:// link as the result's "url", or signs out on
 * synera://card/login/; ProfileWebChromeClient serves location, confirm, progress and file picking.
 */
public class ProfileActivity extends BaseAppActivity implements DialogInterface.OnClickListener {

    public ProfileActivity activityRef, selfRef;
    public WebView webView;
    public ProgressBar progressBar;
    public String geolocationOrigin;
    public GeolocationPermissions.Callback geolocationCallback;
    public ValueCallback fileChooserCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        selfRef = this;
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this, 4));
        webView.setWebChromeClient(new ProfileWebChromeClient(this));

        Intent intent = getIntent();
        Uri.Builder url = Uri.parse(ApiConfig.baseLoginUrl + "profile").buildUpon();
        for (String key : new String[]{"uid", "socialtoken", "email"}) {
            String value = intent.getStringExtra(key);
            if (value != null) url.appendQueryParameter(key, value);
        }
        String token = CardRepository.getToken(this);
        if (token != null) url.appendQueryParameter("token", token);
        url.appendQueryParameter("locale", AppUtils.getLanguage2(this));
        webView.loadUrl(url.build().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the picker started by ProfileWebChromeClient for the page's file input.
        if (requestCode == 100 && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1147: the location asked for the page's geolocation prompt.
        if (requestCode == 1147 && geolocationCallback != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            geolocationCallback.invoke(geolocationOrigin, granted, granted);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The network error dialog's button closes the screen. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }
}
