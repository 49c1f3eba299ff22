package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentManager;

import com.synera.cards.client.databinding.ActivityFullwebviewBinding;
import com.synera.cards.client.view.AccountAuthenticatorActivity;

import app.callback.TaskCallback;
import app.cards.AppUtils;
import app.core.ApiConfig;
import app.listeners.ActivityWebViewClient;
import app.ui.TaskFragment;

/**
 * Sign-in on the login host's web page, full screen. ActivityWebViewClient type 1 takes the page's
 * synera://card/login/<account>/<token>/<uid> link: it adds the account (authResult answers an
 * account-manager request), and the card sync it starts (CardTask2) opens the home when done.
 * Leaving before that clears the page's session.
 */
public class FullscreenWebview extends AccountAuthenticatorActivity implements TaskCallback {

    public boolean logoutOnStop = true;
    public Bundle authResult;
    public TaskFragment taskFragment;
    public ActivityFullwebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityFullwebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        FragmentManager fm = getSupportFragmentManager();
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            fm.beginTransaction().add(taskFragment, "task").commitNow();
        }

        binding.fullscreenWebview.getSettings().setJavaScriptEnabled(true);
        binding.fullscreenWebview.getSettings().setDomStorageEnabled(true);
        binding.fullscreenWebview.setWebViewClient(new ActivityWebViewClient(this, 1));
        binding.fullscreenWebview.loadUrl(ApiConfig.baseLoginUrl + "login?locale=" + AppUtils.getLanguage2(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (logoutOnStop) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.fullscreenWebview.canGoBack()) {
            binding.fullscreenWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        resultBundle = authResult;
        super.finish();
    }

    @Override
    public void onPostExecute(Object result) {
        // The first card sync after the sign-in ("getcards") is over: the home opens (a failed sync
        // is retried by the list).
        Bundle bundle = (Bundle) result;
        if (bundle == null || !"getcards".equals(bundle.getString("task"))) return;
        Intent intent;
        if (AppUtils.isDebugShop(this)) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("extra.id", AppUtils.getDebugAppId(this).replace("OL", ""));
        } else {
            intent = new Intent(this, MycardsActivity.class);
            intent.putExtra("token", bundle.getString("token"));
        }
        startActivity(intent);
        AppUtils.sendAction(this, "close_welcome");
        finish();
    }

    @Override
    public void onAttatchAgain() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Bundle progress) {
    }

    @Override
    public void onAllFinished() {
    }
}
