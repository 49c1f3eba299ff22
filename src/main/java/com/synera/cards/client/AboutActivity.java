package com.synera.cards.client;

import android.os.Bundle;
import android.view.MenuItem;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityAboutBinding;

/**
 * About the app (from the shop drawer and the settings): its name and version.
 */
public class AboutActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.shopName.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
