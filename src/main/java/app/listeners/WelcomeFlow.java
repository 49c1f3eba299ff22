/*
 * Runs the welcome screen's startup for WelcomeActivity and sizes its bottom divider to the system
 * insets. routeStartup starts the version check service, stops at the upgrade dialog when that
 * preference is set, wires the sign-in, new-account and Facebook buttons, sets the powered-by
 * branding, then routes on the first stored account of the app's type. An account with a token
 * moves on to consent, sync and a card load or the card list. With no account at all, preferences
 * are wiped, and when cards are stored every local table and the offline map cache are wiped too.
 * activity must be assigned before either method runs.
 */
package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.ConsentActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.WelcomeActivity;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.CheckVersionService;
import com.synera.cards.client.view.WeakImageSpan;

import app.callback.CardLoadTask;
import app.callback.CardTask2;
import app.cards.AppUtils;

import badge.CacheCleaner;
import app.util.BundleFactory;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Startup routing and lifecycle flow for Welcome. */
public final class WelcomeFlow implements OnApplyWindowInsetsListener {

    public WelcomeActivity activity;

    public static WelcomeFlow instance;

    public void routeStartup() {

        Context context = activity;
        // startService can throw IllegalStateException when the app is not in the foreground on
        // newer Android versions; the failure is logged and startup goes on.
        try {
            context.startService(new Intent(context,
                    CheckVersionService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.getIntent().getExtras();
        activity.getIntent().getData();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        boolean upgrade = prefs.getBoolean("upgrade", false);
        // upgrade defaults to false. When it is set only the dialog appears: no buttons are wired
        // and no account routing happens.
        if (upgrade) {
            activity.showUpgradeDialog();
            return;
        }
        activity.findViewById(R.id.welcome_button_signin)
                .setOnClickListener(new WelcomeClickListener(activity, 0));
        activity.findViewById(R.id.welcome_button_newaccount)
                .setOnClickListener(new WelcomeClickListener(activity, 1));

        LoginButton authButton = activity.findViewById(R.id.authButton);
        List<String> permissionNeeds = Collections.singletonList("public_profile,email");
        authButton.setPermissions(permissionNeeds);
        // Login results reach FacebookLoginCallback only through activity.callbackManager.
        authButton.registerCallback(activity.callbackManager, new FacebookLoginCallback(activity));

        TextView poweredByText = activity.findViewById(R.id.welcome_text_powered_by);
        ImageView poweredByLogo = activity.findViewById(R.id.welcome_powered_by);

        WelcomeActivity welcomeActivity = activity;


        if (AppUtils.isDebugShop(welcomeActivity)) {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            // The trailing space is the character the image span covers. "Powered by " plus " " is
            // 12 characters, so the span runs from index 11 to 12.
            sp.append("Powered by ").append(" ");

            WeakImageSpan image = new WeakImageSpan(welcomeActivity, R.drawable.loga_powered);
            image.mode = -12;
            sp.setSpan(image, sp.length() - 1, sp.length(), 0);

            if (poweredByText != null) {
                poweredByText.setText(sp);
            }

            // The separate logo view stays hidden in both branches; in the debug case the logo
            // appears inside the text instead.
            if (poweredByLogo != null) {
                poweredByLogo.setVisibility(View.GONE);
            }
        } else {
            if (poweredByText != null) {
                poweredByText.setVisibility(View.GONE);
            }
            if (poweredByLogo != null) {
                poweredByLogo.setVisibility(View.GONE);
            }
        }

        AccountManager manager = AccountManager.get(welcomeActivity.context);
        String accountType = welcomeActivity.getResources().getString(R.string.account_type);
        Account[] accounts = manager.getAccountsByType(accountType);
        Account account = null;

        // Only the first account is examined. An account without a token leaves the welcome
        // buttons as the only way on.
        if ((accounts != null) && (accounts.length > 0)) {
            account = accounts[0];
            if (account != null) {
                String token = manager.getUserData(account, "token");
                if (token != null) {

                    if (AppUtils.isDebugShop(welcomeActivity)) {
                        // Without completed consent, ConsentActivity opens for request code 11201
                        // and nothing is synced yet.
                        if (AppUtils.getConsentComplete(welcomeActivity)) {
                            ContentResolver.setSyncAutomatically(account,
                                    accountType, true);
                            welcomeActivity.startBackupService();

                            if (welcomeActivity.hasLocalCard()) {
                                welcomeActivity.openWebPage();

                            } else {
                                Integer[] ints = {0};
                                CardLoadTask task = new CardLoadTask(welcomeActivity, AppUtils.getDebugAppId(welcomeActivity), true, "normal", null);
                                task.execute(ints);

                            }
                        } else {

                            Intent intent = new Intent(welcomeActivity,
                                    ConsentActivity.class);
                            welcomeActivity.startActivityForResult(intent,
                                    11201);

                        }

                    } else {

                        ContentResolver.setSyncAutomatically(account, accountType, true);
                        welcomeActivity.startBackupService();
                        SharedPreferences syncPrefs = PreferenceManager
                                .getDefaultSharedPreferences(welcomeActivity);
                        // newsync defaults to true. False takes the path that opens
                        // MycardsActivity with the token and closes this screen.
                        boolean usenewsync = syncPrefs.getBoolean("newsync",
                                true);


                        if (!usenewsync) {
                            Intent in = new Intent(welcomeActivity.context,
                                    MycardsActivity.class);
                            in.putExtra("token", token);
                            welcomeActivity.context.startActivity(in);
                            welcomeActivity.finish();
                            return;

                        }

                        Bundle args = BundleFactory.of("token", token
                        );

                        CardTask2 cardTask2 = new CardTask2(welcomeActivity.context, welcomeActivity.context);
                        // attachTaskFragment may leave taskFragment null, in which case CardTask2
                        // is never started.
                        if (welcomeActivity.taskFragment == null) {
                            welcomeActivity.attachTaskFragment();
                        }

                        if (welcomeActivity.taskFragment != null) {
                            welcomeActivity.taskFragment.startTask(args, cardTask2);
                        }
                    }

                }
            }

        } else {
            // no account: clear whatever a previous session left behind
            CacheCleaner.setBadgeCount(welcomeActivity.context, 0);
            // Clearing the default preferences also drops the upgrade flag read earlier.
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(welcomeActivity.context);

            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
            int deleted = 0;
            ContentResolver contentResolver = welcomeActivity.getContentResolver();
            Cursor cursor = contentResolver.query(
                    CardProvider.cardsUri, new String[] { "card_id" }, null, null,
                    null);
            // An empty cards table skips the table wipe, the map cache cleanup and the Facebook
            // sign-out.
            boolean haveCards = (cursor != null ) && (cursor.getCount() > 0);
            if (cursor != null) {
                cursor.close();
            }
            if (haveCards) {

                SharedPreferences pref2 = PreferenceManager
                        .getDefaultSharedPreferences(welcomeActivity);

                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.clear();
                editor2.commit();
                // delete all

                deleted = contentResolver.delete(CardProvider.cardsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.imageTmpUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.imagesRealUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.newsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.categoriesUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.cardsOnlineUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.imageTmpUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.feedsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.msgsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.feedsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.commentFeedsUri, null,
                        null);
                deleted = contentResolver.delete(CardProvider.couponFeedsUri, null,
                        null);

                // getExternalFilesDir returns null when external storage is unavailable, and the
                // cleanup is then skipped. Only the directory's direct entries are deleted; the
                // directory itself stays.
                File mapCache = activity.getExternalFilesDir("offlineMap");
                if (mapCache != null && mapCache.exists() && mapCache.isDirectory()) {
                    for (File file : mapCache.listFiles()) {
                        file.delete();
                    }
                }

                LoginManager.getInstance().logOut();
            }
        }


    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The divider becomes 10 pixels wide and as tall as the bottom system inset; for example,
        // a 48-pixel navigation bar gives a 10 by 48 divider. The layout must contain
        // R.id.divider, or the next lines throw NullPointerException.
        int bottomInset = insets.getSystemWindowInsetBottom();
        insets.getStableInsetBottom();
        View divider = activity.findViewById(R.id.divider);

        divider.setLayoutParams(new LinearLayout.LayoutParams(10, bottomInset));
        // but keep original behaviour.
        ViewCompat.onApplyWindowInsets(v, insets);
        // The original insets object is returned, not the result of the default handling above.
        return insets;

    }
}
