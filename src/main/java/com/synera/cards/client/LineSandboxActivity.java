package com.synera.cards.client;

import android.os.Bundle;
import android.view.MenuItem;

import com.synera.cards.client.databinding.ActivityWebviewBinding;

import app.listeners.ActivityWebViewClient;

/**
 * The web page of a LINE Pay sandbox payment ("url"), for test merchants without the LINE app.
 * When the page reaches "shop-line-complete" the screen closes with RESULT_OK, "result" true and
 * that "url" (ActivityWebViewClient type 2); Back closes it with RESULT_CANCELED.
 */
public class LineSandboxActivity extends BaseAppActivity {

    public ActivityWebviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("LINE Pay");
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.setWebViewClient(new ActivityWebViewClient(this, 2));
        if (savedInstanceState != null) {
            binding.webview.restoreState(savedInstanceState);
        } else {
            binding.webview.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.webview.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
