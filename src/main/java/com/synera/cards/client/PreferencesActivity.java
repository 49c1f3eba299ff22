/*
 * Settings screen that shows the account's username and avatar above a SettingsFragment. Tapping
 * the avatar opens ProfileActivity for the first account uid. A logout receiver is registered
 * again on every resume and unregistered in onDestroy.
 */
package com.synera.cards.client;

import com.synera.cards.client.utils.Host;
import a9.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;

import app.listeners.EventReceiver;

import app.ui.SettingsFragment;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;

import app.core.AccountUtils;

public class PreferencesActivity extends AppCompatActivity implements View.OnClickListener {
	public String logoutAction;
	public EventReceiver logoutReceiver;
	public PreferencesActivity activity = this;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate. onResume needs the value to build its filter.
		logoutAction = getString(R.string.action_logout);
		super.onCreate(savedInstanceState);
		activity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_preferences);
		
		TextView  nameView= (TextView) findViewById(R.id.account_name);
		ImageView avatarView= (ImageView) findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);
		String username = AppUtils.getAccountUsername(this);
		nameView.setText(username);
		SettingsFragment preferenceFrag = new SettingsFragment();
		// The fragment fills fm_content. replace drops any fragment already in that container,
		// including one restored after recreation.
		getSupportFragmentManager().beginTransaction().replace(R.id.fm_content,preferenceFrag).commit();
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		HelpdeskClient client = HelpdeskClient.getInstance(activity);
		// The URL is the avatar host's profileimage path followed by the username. The
		// unknown_user drawable and a 200 by 200 size are passed along with it.
		String url = StringUtils.concat(Host.avatar_url + "profileimage/", username);
		client.loadImage(url, avatarView, activity.getResources().getDrawable(R.drawable.unknown_user),200, 200);
	}

	@Override
	public final void onClick(View v) {
		Intent profile = new Intent(this, ProfileActivity.class);
    	// Only the first uid from AccountUtils is sent, under the extra "uid".
    	profile.putExtra("uid", AccountUtils.getAccountUids(this)[0]);
    	startActivityForResult(profile,100);
	}

	@Override
	public final void onDestroy() {
		// Setting the field to null after unregistering turns a repeated call into a no-op.
		if(logoutReceiver != null){
			unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		 int itemId = item.getItemId();
		 // Up finishes directly instead of going through onBackPressed, with the same slide
		 // animation.
		 if(itemId ==  android.R.id.home){
			 finish();
			 overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
		 }
		 
	     return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this.getApplication() ,getString(R.string.facebook_adid));
		this.supportInvalidateOptionsMenu();
		IntentFilter logoutFilter;
    	logoutFilter = new IntentFilter();
    	logoutFilter.addAction(logoutAction);
    	logoutFilter.addCategory(getString(R.string.account_authority));
    	// Replaces the field on every resume. Any receiver from an earlier resume is unregistered
    	// first.
    	if (logoutReceiver != null) {
    		unregisterReceiver(logoutReceiver);
    	}
    	logoutReceiver = new EventReceiver(this, 12);
    	// From Android 13 on, a receiver registered at runtime must be given an export flag. Older
    	// versions use the overload without one.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, logoutFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(logoutReceiver, logoutFilter);
        }
	    

	}
}
