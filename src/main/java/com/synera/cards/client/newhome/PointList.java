/*
 * Shows a card's points as a native point fragment, as a web page, or both, choosing by the card's
 * menu configuration and the "arg_use_qr" extra. setupViews reads the card's menu_config JSON from
 * the card provider to find the page URL of the "point" entry, then adds the chosen fragments
 * under the tag "mytags". A broadcast receiver for point and logout actions is registered in each
 * onResume and removed in onDestroy. refreshTicketTab reloads whichever fragment it finds, and
 * dismisProgress reloads the web page before it closes the wait dialog.
 */
package com.synera.cards.client.newhome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.ui.CardHomePagerAdapter;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.providers.CardProvider;

import app.listeners.ActionReceiver;

import helpers.BundleFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.PointFragment;
import app.ui.WebViewFragment;

public class PointList extends CardHomeActivity {
	/**
	 * Set only when setupViews adds a web page fragment; dismisProgress reloads its web view.
	 */
	public WebViewFragment webFragment = null;
	public ProgressDialog progressDialog = null;
	public ActionReceiver receiver = null;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		uiEnabled = false;
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		
	}


	@Override
	public final void refreshTicketTab() {
		// Both lookups read the same "mytags" fragment, and each returns null unless that fragment
		// has the requested class.
		PointFragment frag = (PointFragment)findTabFragment(PointFragment.class, 0);
		if(frag != null){
			frag.restartPointLoader();
		}
		WebViewFragment webviewfrag = (WebViewFragment)findTabFragment(WebViewFragment.class, 0);
		if(webviewfrag != null){
			if(webviewfrag.webView != null){
				webviewfrag.webView.reload();
			}
		}
	}
	@Override
	public final void createProgress(){
        //Show dialog 
		try{
	        // The user cannot cancel the dialog, so it stays until dismisProgress closes it; any
	        // failure while building or showing it is ignored.
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage(getString(R.string.MSG_WAITING));
	        progressDialog.setIndeterminate(true);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		}catch(Exception ex){}
   }
   @Override
   public final void dismisProgress(){
	   // The web page is reloaded before the dialog closes, so ending a wait also refreshes the
	   // page on screen.
	   if(webFragment != null){
		   if(webFragment.webView != null){
			   webFragment.webView.reload();
		   }
	   }
	   if(progressDialog != null){
		   // An IllegalArgumentException is printed and any other exception is dropped, so
		   // dismissing never throws from here.
		   try{
			   progressDialog.dismiss();
		   }catch(IllegalArgumentException ex){
			   ex.printStackTrace();
		   }catch(Exception ex){
			   
		   }
		   }
   }
	
	@Override
	public final void onDestroy() {
		// Clears the static active card id held by the base class and unregisters the receiver so
		// it does not outlive the activity.
		CardHomeActivity.activeCardId = null;
		if( receiver != null){		
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}


	@Override
	public final void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getApplication());
		supportInvalidateOptionsMenu();
		// An intent is delivered if it has one of these actions and carries either no category or
		// the account authority category.
		IntentFilter filter = new IntentFilter();	
		filter.addAction("updatepoint");
		filter.addAction("dismiss_point");
		filter.addAction("confirm_point");
		filter.addAction(logoutAction);
		filter.addCategory(getString(R.string.account_authority));

		// Drop the receiver of an earlier resume before registering a new one
		if( receiver != null){
			unregisterReceiver(receiver);
		}
		// A new receiver is registered on every resume; onDestroy removes the last one.
		receiver = new ActionReceiver(this,16);
	    this.registerReceiver(receiver, filter);
		
	
	
	}
	@Override
	public final void setupViews() {
		Log.d("mymy","cardhomenew");
		Fragment frag = null;
		
    	FragmentManager fm = getSupportFragmentManager();
    	frag = fm.findFragmentByTag("mytags");
    	Intent intent = getIntent();
	        Cursor cursor = getContentResolver().query(
				CardProvider.cardsUri
				, new String[]{"menu_config"},
				"card_id LIKE ?", new String[] { cardId }, "card_id asc limit 1");
	        String url  = null;
	        // Look up the page configured for the "point" menu entry
	        if(cursor != null && cursor.moveToNext()){
             String menuConfigs = cursor.getString(0);
             if(menuConfigs != null && !menuConfigs.isEmpty()){
             	try {
     				JSONArray jsonArray = new JSONArray(menuConfigs);
     				// Each entry's uri is kept only if its icon is "point"; otherwise url is
     				// reset. After the loop, url is the uri of the first point entry or null. For
     				// example, with [{icon news, uri a}, {icon point, uri b}] the result is b.
     				for(int j=0;j<jsonArray.length();j++){
     				   JSONObject json = jsonArray.getJSONObject(j);
     				   String title = json.getString("name");
     				   String icon = json.getString("icon");
     				   url = json.getString("uri");
     				   if(icon.contentEquals("point")){
     					   break;
     				   }
     				   url  = null;

     				}
     				
     			} catch (JSONException e) {
     				// A missing name, icon or uri key throws before url takes that entry's uri, so
     				// any JSON error leaves url null.
     				e.printStackTrace();
     			}

             }
             cursor.close();
             
        }

    	// Built even when url is null; it is used only if a web page fragment is added.
    	Bundle arguments = BundleFactory.withString("ARG_URL", url);
    	FragmentTransaction ft = null;
	    FragmentTransaction ftweb = null;
    	// Fragments are added only when none holds the tag, so a restored set is reused.
    	if(frag == null){
    		String qrpan = intent.getStringExtra("arg_use_qr");
    		if(intent.getStringExtra("custom_name") != null && !intent.getStringExtra("custom_name").isEmpty()){
            	this.getSupportActionBar().setTitle(intent.getStringExtra("custom_name"));
            }
    		// With a QR value and a page URL, the point fragment goes to the hidden container and
    		// the web page to the visible one, both tagged "mytags". Without a URL, the point
    		// fragment is shown directly.
    		if(qrpan != null && !qrpan.isEmpty()){
    			  PointFragment pfrag = (PointFragment) this.findTabFragment(PointFragment.class, 0);
    			  if(url != null && !url.isEmpty()){
    				  PointFragment pointFragment = PointFragment.newInstance(cardId, qrpan);
    				  ft = getSupportFragmentManager().beginTransaction().add(R.id.container_hide, pointFragment,"mytags");
    				  this.webFragment = new WebViewFragment();
    				  webFragment.setArguments(arguments);
       		    	  ftweb = getSupportFragmentManager().beginTransaction().add(R.id.container, this.webFragment,"mytags");
    			  }else{
    				  PointFragment pointFragment = PointFragment.newInstance(cardId, qrpan);
    	  	        ft = getSupportFragmentManager().beginTransaction().add(R.id.container, pointFragment,"mytags");
    			  }
    		}
    		else{
    			 // Without a QR value, a URL shows only the web page, and no URL shows the point
    			 // fragment created with the null or empty QR value.
    			 if(url != null && !url.isEmpty()){
       			      this.webFragment = new WebViewFragment();
       			      webFragment.setArguments(arguments);
       		    	  ftweb = getSupportFragmentManager().beginTransaction().add(R.id.container, this.webFragment,"mytags");
       			}
       			else{
       				PointFragment pfrag = PointFragment.newInstance(cardId, qrpan);
	  	 	        ft = getSupportFragmentManager().beginTransaction().add(R.id.container, pfrag,"mytags");

       			}
		
    		}
	        // Commits are skipped once the fragment manager is destroyed; when both transactions
	        // exist, the point one is committed before the web one.
	        if(!getSupportFragmentManager().isDestroyed()){
	        	if(ft != null){
	        		ft.commit();
	        	}
	        	if(ftweb != null){
	        		ftweb.commit();
	        	}
	        	}
	        pagerAdapter = new CardHomePagerAdapter(getSupportFragmentManager());
    
    	}
	}
	@Override
	public final int getTabPosition(int valid) {
		return 0;
	}
	/**
	 * Returns the "mytags" fragment cast to the requested class; no fragment, or one of another
	 * class, yields null.
	 */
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
