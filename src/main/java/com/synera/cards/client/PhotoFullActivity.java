/*
 * Shows one card's images in a full-screen pager, in img_order, skipping rows whose status starts
 * with D. The CardProvider cursor is handed to ImagePagerAdapter and also walked here to pick the
 * first page: the image with defaultOrder 1, or the one with the local_id passed in. While
 * resumed, the activity keeps a runtime receiver for the logout action.
 */
package com.synera.cards.client;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.CirclePageIndicator;
import com.synera.cards.client.view.HackyViewPager;

import app.listeners.EventReceiver;
import app.listeners.ImagePagerAdapter;

public class PhotoFullActivity extends FragmentActivity {
	public String logoutAction;
	public EventReceiver logoutReceiver;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is added, so this call comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photofull);
		String cardid = null;
		// A missing extra leaves localid at 0, which selects the default-image search below.
		int localid=0;
		Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
        	cardid = bundle.getString("cardid");
        	localid = bundle.getInt("localid",0);
        }
   		HackyViewPager pager = (HackyViewPager) findViewById(R.id.view_pager);
   		pager.setOffscreenPageLimit(1);
   		logoutAction = getString(R.string.action_logout);
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
		// The image query runs only when a card id was passed.
		if (cardid != null) {
			Cursor cursor = getContentResolver().query(CardProvider.IMAGE_URI,
					new String[]{"img_url","defaultOrder","local_id"},
					"card_id LIKE ? and status not like 'D%'",
					new String[]{cardid},
					"img_order asc");
			adapter.cursor = cursor;
		}
		pager.setAdapter(adapter);
		
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		// The indicator dots appear only with two or more pages.
		if(adapter.getCount() > 1){
			indicator.setViewPager(pager);
		}else{
			indicator.setVisibility(View.GONE);
		}
		
		int position=0;
		// position counts the rows before the first one with defaultOrder 1. Rows 0, 0, 1 give 2,
		// and with no 1 it ends equal to the row count.
		if(localid == 0){
			Cursor cr = adapter.cursor;
			if(cr != null && cr.getCount()>=1){
				cr.moveToFirst();
				do{
					Integer isdefault = cr.getInt(cr.getColumnIndex("defaultOrder")) ;
					if(isdefault == 1){
						break;
					}
					position++;
				}while (cr.moveToNext());
			}
			pager.setCurrentItem(position);
		}else{
			Cursor cr = adapter.cursor;
			// As above, an empty cursor is skipped. An unmatched local_id also leaves position past
			// the end.
			if(cr != null && cr.getCount()>=1){
				cr.moveToFirst();
				do{
					Integer myLocalid = cr.getInt(cr.getColumnIndex("local_id")) ;
					if(myLocalid == localid){
						break;
					}
					position++;
				}while (cr.moveToNext());
			}
			pager.setCurrentItem(position);
		}
		pager.setOffscreenPageLimit(1);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this.getApplication() ,getString(R.string.facebook_adid));
		
		IntentFilter logoutFilter;
    	logoutFilter = new IntentFilter();
    	logoutFilter.addAction(logoutAction);
    	logoutFilter.addCategory(getString(R.string.account_authority));
    	// The receiver from an earlier resume is unregistered first; the last one is
    	// unregistered in onDestroy.
    	if (logoutReceiver != null) {
    		unregisterReceiver(logoutReceiver);
    	}
    	logoutReceiver = new EventReceiver(this, 11);
    	// Android 13 and later require an explicit export flag for receivers registered at
    	// runtime. It is not exported, since every logout sender is inside the app.
    	if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.TIRAMISU) {
    		registerReceiver(logoutReceiver, logoutFilter,
                Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(logoutReceiver, logoutFilter);
        }
	    

	}

	@Override
	public final void onDestroy() {
		// Guarded because the field is still null if the activity is destroyed before its first
		// resume.
		if (logoutReceiver != null) {
			unregisterReceiver(logoutReceiver);
		}
		super.onDestroy();
	}

}
