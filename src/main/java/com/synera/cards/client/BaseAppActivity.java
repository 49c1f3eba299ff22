package com.synera.cards.client;

import androidx.appcompat.app.AppCompatActivity;

import app.cards.AppUtils;

/**
 * Base of the app's screens: an AppCompat activity that shows messages the background tasks
 * report (ProgressView.showMessage) as a toast.
 */
public class BaseAppActivity extends AppCompatActivity {

    public void showMessage(String msg) {
        AppUtils.showCustomToast(this, msg);
    }
}
