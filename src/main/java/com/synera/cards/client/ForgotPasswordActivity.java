package com.synera.cards.client;

import app.core.ApiConfig;

/**
 * The password reset page of the login host. It answers like the sign-up page (a page that
 * signs the user in returns "user", "token" and "uid"), so it is the sign-up screen on another URL.
 */
public class ForgotPasswordActivity extends RegisterActivity {

    @Override
    public String getPageUrl() {
        return ApiConfig.forgotPasswordUrl;
    }
}
