/*
 * Hosts a single credits list fragment for one card inside the shared card home base. setupViews
 * adds the fragment under the tag "mytags" only when the fragment manager has none, and
 * findTabFragment reads it back by that tag.
 */
package com.synera.cards.client.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.ui.CardHomePagerAdapter;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;

import app.ui.CreditsListFragment;

public class CreditList extends CardHomeActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Assigned before the base onCreate runs, so the value is already set there.
		uiEnabled = false;
		super.onCreate(savedInstanceState);
		ActionBar am = getSupportActionBar();
		am.setDisplayHomeAsUpEnabled(true);
	}


	@Override
	public final void setupViews() {
		Log.d("mymy","cardhomenew");
    	FragmentManager fm = getSupportFragmentManager();
    	Fragment frag = fm.findFragmentByTag("mytags");
    	Intent intent = getIntent();
    	// If a fragment already holds the tag, for example one restored after recreation, it is
    	// kept, and neither the title nor a new fragment is set.
    	if(frag == null){
    		if(intent.getStringExtra("custom_name") != null && !intent.getStringExtra("custom_name").isEmpty()){
            	this.getSupportActionBar().setTitle(intent.getStringExtra("custom_name"));
            }
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        Fragment fragment = new CreditsListFragment();
	        Bundle args = new Bundle();
        	// This fragment reads the card id under the key "cardid", unlike the "card_id" key
        	// used by the feed and help desk screens.
        	args.putString("cardid", cardId);
        	fragment.setArguments(args);
	        ft.add(R.id.container, fragment, "mytags").commit();
	        pagerAdapter = new CardHomePagerAdapter(getSupportFragmentManager());
			}
	}
	@Override
	public final int getTabPosition(int valid) {
		return 0;
	}
	@Override
	public final Fragment findTabFragment(Class clazz, int position) {
		try{
			// clazz.cast(null) returns null, so a missing tagged fragment yields null. A fragment
			// of another class throws ClassCastException, which is caught, so the method returns
			// null in that case too.
			return (Fragment) clazz.cast(this.getSupportFragmentManager().findFragmentByTag("mytags"));
		}catch(ClassCastException ex){}
		return null;
	}


	// Always uses this screen's own layout, whatever layout is asked for.
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_ccouponlist);
		
	}
}
