/*
 * Shows card images full screen in a swipeable ViewPager with no title bar. onCreate picks the
 * pager's source: the single URL passed as the "image_url" extra, or, when that extra is absent,
 * the rows of the temporary image table read through CardProvider. The optional "card_id" extra
 * goes to the adapter either way. onResume registers a logout receiver that onDestroy unregisters.
 */
package com.synera.cards.client;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

import app.cards.ui.CardPagerAdapter;

import app.listeners.ActionReceiver;

public class ImageFullActivity extends FragmentActivity {

    public CardPagerAdapter pagerAdapter;
    public String imageUrl = null;
    public ActionReceiver receiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls must come before setContentView, because requesting a window feature
        // after the content is set throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagefull);

        imageUrl = this.getIntent().getStringExtra("image_url");
        Bundle extras = getIntent().getExtras();
        String cardid = null;
        if (extras != null) {
            cardid = extras.getString("card_id");
        }
        boolean hasImageUrl = false;

        // hasImageUrl only mirrors imageUrl != null, and it decides which of the two sources the
        // adapter receives.
        if (imageUrl != null) {
            hasImageUrl = true;
        } else {
            hasImageUrl = false;
        }
        String[] PROJECTION = { "_id",
                "img", };

        if (!hasImageUrl) {
            //get Image Info
            Cursor cursor = this.getContentResolver().query(CardProvider.imageTmpUri.buildUpon().build(), PROJECTION, null, null, "");
            pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), this.getApplicationContext(), cursor, null, cardid);
        } else {
            pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), this.getApplicationContext(), null, imageUrl, cardid);
        }

        ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication(), getString(R.string.facebook_adid));
        // Invalidating re-runs onCreateOptionsMenu, which adds no items here.
        supportInvalidateOptionsMenu();

        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.action_logout));
        // A broadcast matches when its action is the logout action and every category it carries
        // is in this filter, so intents with no category, or with only the account authority
        // category, are accepted.
        filter.addCategory(getString(R.string.account_authority));
        // A new receiver is built and registered on every resume; the previous one is
        // unregistered first, and the last one in onDestroy.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new ActionReceiver(this, 3);

        // From Android 13 a runtime-registered receiver must declare whether it is exported; the
        // logout broadcast is accepted only from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
