/*
 * Hosts a help desk fragment for one card and reuses a single static fragment instance when it
 * already belongs to the same card. onCreate reads the "initstring" extra; setupViews hands it to
 * the fragment and then clears it, so it is passed on once. After placing the fragment, setupViews
 * asks it to fetch updates when its checked flag is set, and clears that flag.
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

import app.ui.CardHelpDeskFragment;

public class HelpdeskList extends CardHomeActivity {
	public String initString = null;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		uiEnabled = false;
		Intent intent = getIntent();
    	// Read before the base onCreate runs, so the field already holds it when setupViews uses
    	// it.
    	initString = intent.getStringExtra("initstring");
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if(intent.getStringExtra("custom_name") != null && !intent.getStringExtra("custom_name").isEmpty()){
        	this.getSupportActionBar().setTitle(intent.getStringExtra("custom_name"));
        }
	}
	
	@Override
	public final void setupViews() {
		Log.d("mymy","cardhomenew");

    	FragmentManager fm = getSupportFragmentManager();
    	CardHelpDeskFragment helpDeskFragment = (CardHelpDeskFragment) fm.findFragmentByTag("mytags");
    
    	if(helpDeskFragment == null){
    		
    		String cardid = cardId;
    		String initstring = initString;
    		// Reuse the shared fragment when it already belongs to this card
    		if(cardid != null && CardHelpDeskFragment.instance != null &&
        			cardid.contentEquals(CardHelpDeskFragment.instance.cardId)){
        		// The reused fragment gets the new init string and is marked checked and not
        		// refreshing; being checked makes the check at the end call fetchUpdates.
        		CardHelpDeskFragment.instance.initString = initstring;
        		CardHelpDeskFragment.instance.checked = true;
        		CardHelpDeskFragment.instance.refreshing = false;
        	}
        	else{
        		// A new fragment receives the card id and init string as arguments rather than
        		// through its fields.
        		CardHelpDeskFragment.instance = new CardHelpDeskFragment();
        		Bundle args = new Bundle();
                args.putString("card_id", cardid);
                args.putString("initstring", initstring);
                CardHelpDeskFragment.instance.setArguments(args);
        	}
        	helpDeskFragment = CardHelpDeskFragment.instance;
	        fm.beginTransaction().add(R.id.container, helpDeskFragment,"mytags").commit();
	        // Cleared after it is handed over, so the value is passed to a fragment only once.
	        initString = null;
	        pagerAdapter = new CardHomePagerAdapter(getSupportFragmentManager());
    
    	}
    	// checked acts as a one-shot request: it is reset first and then triggers one fetchUpdates
    	// call, and this also happens for a fragment that was found under the tag.
    	if(helpDeskFragment.checked){
    		helpDeskFragment.checked = false;
    		helpDeskFragment.fetchUpdates();
    	}
	}
	@Override
	public final int getTabPosition(int valid) {
		return 0;
	}
	@Override
	public final Fragment findTabFragment(Class clazz, int position) {
		try{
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
