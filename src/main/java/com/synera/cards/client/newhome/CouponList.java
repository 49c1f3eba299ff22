/*
 * Shows a card's coupons on two tabs, Active and Inactive, backed by a pager whose adapter holds
 * one list fragment per tab. onCreate builds the tabs, deletes the card's stored coupon feed rows
 * and then attaches the adapter, passing this activity to the tab and page listeners. Task results
 * arrive through onPostExecute as a Bundle. Each result goes to the valid or invalid fragment
 * according to its "valid" flag, the same split that findTabFragment and refreshTab use.
 */
package com.synera.cards.client.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.cards.ui.CheckoutPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.providers.CardProvider;

import app.core.ApiConfig;

import app.cards.CardRepository;

import listeners.CouponPageListener;
import listeners.CouponTabListener;

import app.ui.CouponListFragment;

public class CouponList extends CardHomeActivity {
	public TabLayout tabLayout;
	public ViewPager viewPager2;
	public CheckoutPagerAdapter pagerAdapter2;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		CardRepository repository = new CardRepository(this,ApiConfig.DEFAULT);
		// Set before the base onCreate runs, so the value is already in place there.
		uiEnabled = false;
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		tabLayout = findViewById(R.id.tabs);
		TabLayout.Tab activeTab = tabLayout.newTab();
		activeTab.setContentDescription("Active");
		activeTab.setText("Active");

		TabLayout.Tab inactiveTab = tabLayout.newTab();
		inactiveTab.setContentDescription("Inactive");
		inactiveTab.setText("Inactive");

		// The listener is registered before the tabs are added, so it is also notified when the
		// first added tab, Active, becomes selected.
		tabLayout.addOnTabSelectedListener(new CouponTabListener(this));
		tabLayout.addTab(activeTab);
		tabLayout.addTab(inactiveTab);
		viewPager2 = findViewById(R.id.home_viewpager);
		pagerAdapter2 = new CheckoutPagerAdapter(getSupportFragmentManager());
		pagerAdapter2.cardId = cardId;
		// Two pages, matching the two tabs: position 0 is the valid fragment and any other
		// position is the invalid one.
		pagerAdapter2.count = 2;

		// Removes this card's stored coupon feed rows before the adapter is attached, so the lists
		// do not start with rows left from earlier.
		repository.contentResolver.delete(CardProvider.couponFeedsUri, "card_id like ?", new String[] { cardId });
		viewPager2.setAdapter(pagerAdapter2);
		viewPager2.addOnPageChangeListener(new CouponPageListener(this));
	}	
	@Override
	public final void sendLike(){
		
	}
	/**
	 * The class argument is not consulted: position 0 yields the adapter's valid fragment and
	 * every other position yields its invalid one, which may be null and is returned as it is.
	 */
	@Override
	public final Fragment findTabFragment(Class clazz, int position){
		try{
			if(position == 0){
				CouponListFragment fragment = pagerAdapter2.validFragment;
				return fragment;
			}
			else{
				return pagerAdapter2.invalidFragment;
				
			}
			
		}catch(ClassCastException ex){}
		return null;
	}
	@Override
	public final void handleTaskResult(Bundle result){
		String task = result.getString("task");
		boolean status = result.getBoolean("status");
		int valid = result.getInt("valid");
		

		CouponListFragment fragment = null;
		// A "valid" of 1 targets the Active list; any other value, including a missing key that
		// reads as 0, targets the Inactive one.
		if(result.getInt("valid") == 1){
			 fragment = pagerAdapter2.validFragment;
		}
		else{
			 fragment = pagerAdapter2.invalidFragment;
		}
		

		if(fragment != null){
			fragment.setLoading(false);
			fragment.refreshAdapter();
			// The result's "to" time becomes the fragment's timestamp; a missing key stores 0.
			fragment.timestamp = result.getLong("to");
			// A batch of fewer than ten items, for example 7, enables adapter updates; a batch of
			// 10 or more leaves them as they were.
			if(result.getInt("length") < 10){
				fragment.enableAdapterUpdate();
			
			}
		}
	
	}
	
	@Override
	public final int getTabPosition(int valid) {
		return 0;
	}
	
	@Override
	public final void refreshTicketTab() {
		
		
	}	
	@Override
	public final void refreshTab(int position){
		
		// Refreshes both lists whatever position is passed, skipping any fragment that is not set
		// yet.
		if(pagerAdapter2 != null){
			if(pagerAdapter2.validFragment != null){
				pagerAdapter2.validFragment.refreshAdapter();
			}
			if(pagerAdapter2.invalidFragment != null){
				pagerAdapter2.invalidFragment.refreshAdapter();
			}
		}
		
	}
	@Override
	public final void refreshNotes() {
		
	}
	@Override
	public final void setupViews() {
		Log.d("mymy","cardhomenew");
		Fragment frag = null;
    	FragmentManager fm = getSupportFragmentManager();
    	frag = fm.findFragmentByTag("mytags");
    	Intent intent = getIntent();
    	if(frag == null){
    		if(intent.getStringExtra("custom_name") != null && !intent.getStringExtra("custom_name").isEmpty()){
            	this.getSupportActionBar().setTitle(intent.getStringExtra("custom_name"));
            }
    	}
	}

	// Always uses this screen's own layout, whatever layout is asked for.
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_couponlist);
		
	}
	@Override
	public final void onPostExecute(Object result) {
		// The result must be a Bundle; any other type makes this cast throw ClassCastException.
		handleTaskResult((Bundle)result);
		
	}
}
