package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.synera.cards.akiyoshi.R;

/**
 * Account helpers of the settings screens.
 */
public final class NGUTIL {
    private NGUTIL() {
    }

    /**
     * The server uid stored on the app's account (user data "uid", set by the sync adapter), as a
     * one-element array; null without an account or uid.
     */
    public static String[] getAccountUID(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(context.getString(R.string.account_type));
        if (accounts.length == 0) {
            return null;
        }
        String uid = manager.getUserData(accounts[0], "uid");
        return uid == null ? null : new String[]{uid};
    }
}
