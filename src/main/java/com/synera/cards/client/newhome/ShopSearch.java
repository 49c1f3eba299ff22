/*
 * Runs a shop search screen for one card: a keyword field with a button, a container that holds
 * either suggestions or a result list, and a cart count in the menu. onCreate takes the card,
 * keyword and category from the saved state or the launching intent. It then starts a search, or
 * opens the keyboard with suggestions when there is neither a keyword nor a category name.
 * submitSearch creates the result fragment on first use and passes it the typed text with the
 * current category. A view model loaded with the card id and name feeds the suggestion and cart
 * observers.
 */
package com.synera.cards.client.newhome;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ToolAppActivity;

import app.cards.AppUtils;

import app.listeners.CommentTextWatcher;
import app.listeners.EditorActionHandler;

import listeners.ShopSearchClickListener;
import listeners.ShopSearchObserver;

import app.ui.ShopCallback;
import app.ui.ShopSearchResultFragment;
import app.ui.ShopSuggestFragment;

public class ShopSearch extends ToolAppActivity implements ShopCallback{
	public OrderNGViewmodel viewModel;
	public ShopSearchResultFragment resultFragment;
	public TextView cartCountView;
	public String categoryName;
	public AppCompatAutoCompleteTextView searchInput;
	public AppCompatImageButton  searchButton;
	public ShopSearch self;
	/**
	 * cardId, keyword and categoryId are filled in onCreate and written back in
	 * onSaveInstanceState under the same keys.
	 */
	public String cardId = null;
	public String keyword = null;
	public String categoryId = null;
	/**
	 * Only closes the drop-down while viewModel is null, which holds until onCreate creates it.
	 * The first search replaces whatever the container shows, such as the suggestions, with a new
	 * result fragment; later searches reuse that fragment.
	 */
	public static void submitSearch(ShopSearch self, TextView view){
		self.searchInput.dismissDropDown();
		if(self.viewModel != null){
        	if(self.resultFragment == null){
            	self.resultFragment = ShopSearchResultFragment.newInstance(self.cardId);
            	self.getSupportFragmentManager().beginTransaction().replace(R.id.container, self.resultFragment).commit();
        	}
        	self.resultFragment.search(view.getText().toString(),self.categoryId);
		}
	
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsearch);
		self = this;
		// Saved state takes precedence over the intent, so a recreated screen keeps its card,
		// keyword and category.
		if(savedInstanceState != null){
			cardId = savedInstanceState.getString("card_arg");
			keyword = savedInstanceState.getString("kerword_arg");
			categoryId = savedInstanceState.getString("catid_arg");
			categoryName = savedInstanceState.getString("catname_arg");
		}
		else{
			Intent intent = getIntent();
			cardId = intent.getStringExtra("card_arg");
			keyword = intent.getStringExtra("kerword_arg");
			categoryId = intent.getStringExtra("catid_arg");
			categoryName = intent.getStringExtra("catname_arg");
			
		}
		searchInput = findViewById(R.id.msearch);
		searchButton = findViewById(R.id.msearch_button);		
		searchButton.setImageDrawable(AppUtils.getTintedDrawable(
        		getResources(),
        		R.drawable.ic_shop_search));
	
	
	
		 searchButton.setOnClickListener(new ShopSearchClickListener(this,0));
		 searchInput.setOnEditorActionListener(new EditorActionHandler(this,2));
		 searchInput.addTextChangedListener(new CommentTextWatcher(this,8));
		 // "#*" searches the category without a keyword
		 if(keyword != null && keyword.contentEquals("#*")){
			 // A result fragment restored by the fragment manager is reused, so a recreated screen
			 // neither adds a second one nor repeats the search.
			 resultFragment = restoredResult();
			 if(resultFragment == null){
			 resultFragment = ShopSearchResultFragment.newInstance(cardId);
	    	 // The search is started before the fragment is added and committed; with "#*" no
	    	 // keyword is passed, only the category.
	    	 resultFragment.search(null,categoryId);
	    	 getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment).commit();
			 }
            
	        }
		 else if(keyword != null){
			 getSupportActionBar().setTitle(keyword);
			 resultFragment = restoredResult();
			 if(resultFragment == null){
	        	resultFragment = ShopSearchResultFragment.newInstance(cardId);
	    	 resultFragment.search(keyword,categoryId);
	    	 getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment).commit();
			 }
            
	        }
		 else if(categoryName != null  && !categoryName.isEmpty()){
 			getSupportActionBar().setTitle(categoryName);
 			resultFragment = restoredResult();
 			if(resultFragment == null){
 			resultFragment = ShopSearchResultFragment.newInstance(cardId);
 	    	 resultFragment.search(keyword,categoryId);
 	    	 getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment).commit();
 			}
          
         }
		 else{
		    		 ((InputMethodManager)getSystemService(
		    				    Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
		    				        InputMethodManager.HIDE_IMPLICIT_ONLY);

		    				 // With nothing to search, the keyboard is forced open, focus moves to
		    				 // the field, and the suggestions fragment is added only if the
		    				 // container is empty.
		    				 searchInput.requestFocus();
		    				 ShopSuggestFragment suggestFragment = new ShopSuggestFragment();
		    				// Keeps a restored result fragment so that a later submitSearch reuses
		    				// it instead of replacing the container.
		    				resultFragment = restoredResult();
		    				if(getSupportFragmentManager().findFragmentById(R.id.container) == null){
		    				getSupportFragmentManager().beginTransaction().add(R.id.container, suggestFragment).commit();
		    				}
		    				 // The keyboard is requested once more after 300 ms.
		    				 new Handler().postDelayed(() -> ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		    						 .showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT), 300);
			 
		 }
		
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
	
		 viewModel = ViewModelProviders.of(this).get(OrderNGViewmodel.class);
		 // Stays empty when the card has no row, and the view model is then initialised with an
		 // empty name.
		 String cardName = "";
		 
	        Cursor cursor = getContentResolver().query(CardProvider.cardsUri
					, new String[]{"name"},
					"card_id LIKE ?", new String[] { cardId  }, null); 
	       if(cursor != null && cursor.getCount() > 0){
	    	   cursor.moveToFirst();
	    	   cardName = cursor.getString(cursor.getColumnIndex("name"));
	        }
	       
		// init runs first with the card id and name; the cart is then updated, and both LiveData
		// values are observed for as long as this activity's lifecycle allows.
		viewModel.init(this,cardId,cardName);
		viewModel.updateCart();

		viewModel.getSuggestData().observe(this, new ShopSearchObserver(this,0));
		viewModel.getOrdersNumber().observe(this, new ShopSearchObserver(this,1));
		
	}
	/** A history entry picked in the suggestions is searched for. */
	@Override
	public final void onHistorySelected(String keyword) {
		searchInput.setText(keyword);
		submitSearch(this, searchInput);
	}

	/** Returns the result fragment restored into the container, or null. */
	private ShopSearchResultFragment restoredResult(){
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		// Only a ShopSearchResultFragment counts; a suggestions fragment in the container yields
		// null.
		return fragment instanceof ShopSearchResultFragment ? (ShopSearchResultFragment) fragment : null;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.order_detail, menu);
		MenuItem item = menu.findItem(R.id.action_add_order);
		View view = item.getActionView();    
		// The add-order item is hidden unless the card's has_shop_buy is 1, and a card with no row
		// also hides it.
		Cursor cursor = getContentResolver().query(CardProvider.cardsUri, new String[] { "has_shop_buy" },"card_id LIKE ?", new String[] { cardId }, null);
		if(cursor != null && cursor.getCount() > 0){
	    	   cursor.moveToFirst();
	    	   int hasShopBuy = cursor.getInt(0);
	    	   if(hasShopBuy != 1){
   		    		menu.findItem(R.id.action_add_order).setVisible(false);
	    	   }
	    }
	    else{
	    		menu.findItem(R.id.action_add_order).setVisible(false);
	    }
	
		// The count view and the click listener are wired even when the item is hidden.
		cartCountView = view.findViewById(R.id.txtCount);		
		view.setOnClickListener(new ShopSearchClickListener(this,1));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onPause(){
		// Hides the keyboard and drops focus when the screen is left, so the field is not focused
		// on return.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
		
		super.onPause();
	}
	@Override
    public final void onStart() {
		super.onStart();
		if(searchInput != null){
			// Clears focus each time the screen becomes visible, so the field does not take it on
			// its own.
			searchInput.clearFocus();
		}
		

	  }
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Uses the same keys onCreate reads, including the "kerword_arg" spelling; a different key
		// here would lose the value on recreation.
		outState.putString("card_arg", cardId);
		outState.putString("kerword_arg", keyword);
		outState.putString("catid_arg", categoryId);
		outState.putString("catname_arg", categoryName);
		
		super.onSaveInstanceState(outState);
	}
	
}
