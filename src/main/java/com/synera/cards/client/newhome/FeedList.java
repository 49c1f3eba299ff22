/*
 * Hosts a cover feed fragment for one card in the shared card home layout. onCreate sets the
 * action bar title from the "custom_name" extra. setupViews adds the feed fragment under the tag
 * "mytags" unless one is already there, and findTabFragment returns that tagged fragment when it
 * has the requested class.
 */
package com.synera.cards.client.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cards.ui.CardHomePagerAdapter;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;

import app.ui.CoverFeedFragment;

public class FeedList extends CardHomeActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Assigned before the base onCreate runs, so the value is already in place there.
		uiEnabled = false;
		Intent intent = getIntent();
		String nameid = intent.getStringExtra("initstring");
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent i = getIntent();
		// The title is set on every creation, but only when the extra is present and non-empty;
		// otherwise the action bar keeps its default title.
		if(i.getStringExtra("custom_name") != null && !i.getStringExtra("custom_name").isEmpty()){
        	this.getSupportActionBar().setTitle(i.getStringExtra("custom_name"));
        }
	}
	
	@Override
	public final void setupViews() {
		Log.d("mymy","cardhomenew");
		Fragment frag = null;
    	FragmentManager fm = getSupportFragmentManager();
    	frag = (CoverFeedFragment) fm.findFragmentByTag("mytags");
    	// Runs only when no fragment holds the tag, so a restored fragment is reused rather than
    	// duplicated.
    	if(frag == null){
    		Fragment fragment = new CoverFeedFragment();
	        Bundle args = new Bundle();
            args.putString("card_id", cardId);
            fragment.setArguments(args);
	        fm.beginTransaction().add(R.id.container, fragment,"mytags").commit();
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
			// No tagged fragment gives null through clazz.cast(null), and a fragment of the wrong
			// class is caught as ClassCastException and also gives null.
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
