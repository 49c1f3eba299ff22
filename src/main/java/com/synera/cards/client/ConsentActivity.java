package com.synera.cards.client;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityConsentBinding;
import com.synera.cards.client.models.ConsentViewmodel;
import com.synera.cards.client.view.ClickDispatcher;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;
import app.listeners.ActivityWebViewClient;
import app.listeners.FirebaseConnectivityReceiver;

/**
 * The privacy consent page. ActivityWebViewClient type 0 answers its approve and close links
 * through the pending ConsentViewmodel (the latest one made); the close button cancels it
 * (ClickDispatcher 1). The screen closes on the view model's answer.
 */
public class ConsentActivity extends BaseAppActivity {

    /** The consent screen on show: the context the approval's follow-up task runs with. */
    public static ConsentActivity instance;

    public ConsentViewmodel viewModel;
    public ActivityConsentBinding binding;
    public FirebaseConnectivityReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        viewModel = ConsentViewmodel.getInstance();
        if (viewModel == null) {
            viewModel = new ConsentViewmodel();
            viewModel.setModeLogin();
        }
        // Only an answer given while this screen is open closes it, not one left from before.
        final boolean answered = viewModel.getResponse().getValue() != null;
        viewModel.getResponse().observe(this, new Observer<Integer>() {
            boolean skip = answered;

            @Override
            public void onChanged(Integer value) {
                if (skip) {
                    skip = false;
                    return;
                }
                finish();
            }
        });

        binding = ActivityConsentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.closeButton.setOnClickListener(new ClickDispatcher(this, 1));

        WebSettings settings = binding.webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        binding.webview.setWebViewClient(new ActivityWebViewClient(this, 0));
        binding.webview.loadUrl(ApiConfig.apiHost + "privateweb/consent?token=" + CardRepository.getToken(this)
                + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        String logoutAction = getString(R.string.action_logout);
        IntentFilter filter = new IntentFilter(logoutAction);
        filter.addCategory(getString(R.string.account_authority));
        receiver = new FirebaseConnectivityReceiver(this, logoutAction, 0);
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        viewModel.setCancel();
    }
}
