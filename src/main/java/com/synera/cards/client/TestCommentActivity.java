/*
 * Shows one feed post as a list header above its comments, read from the card content provider,
 * and lets the user post a comment with an optional image or mark chosen comments as deleted.
 * onCreate restores the feed id, card id, card name and any picked image from the intent or saved
 * state, then calls refreshComments. refreshComments swaps fresh comment rows into the adapter and
 * fills the header from the feed row. Its first call also creates the like and share listeners,
 * starts loader 1 to fetch comments and attaches the header and adapter to the list. Loader and
 * task results call refreshComments again, and a finished post on loader 2 resets the input row.
 */
package com.synera.cards.client;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ClickDispatcher;

import app.listeners.CommentCursorAdapter;
import app.listeners.CommentTextWatcher;
import app.listeners.FeedShareClickListener;
import app.listeners.ImageClickListener;
import app.listeners.LikeClickListener;
import app.listeners.ListItemClickListener;
import app.listeners.TestCommentClickListener;

import app.ui.TaskFragment;

import app.loader.CommentPostLoader;
import app.loader.FeedCommentLoader;

import app.callback.TaskCallback;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;

import app.common.BitmapLoader;

import app.core.ApiConfig;

import java.io.File;
import java.util.Locale;

public class TestCommentActivity extends BaseAppActivity implements
		LoaderManager.LoaderCallbacks, TaskCallback, AbsListView.MultiChoiceModeListener {

	public TestCommentActivity self;
	/**
	 * Set in onCreate before the first refreshComments, which uses it to load the post image and
	 * card icon.
	 */
	public HelpdeskClient imageLoader;
	/**
	 * The header currently attached to the list; null until the first refreshComments attaches
	 * one.
	 */
	public View headerView;
	public TaskFragment taskFragment;

	public ImageButton sendButton;
	public EditText commentText;
	public ImageButton addImageButton;
	public ListView feedList;
	public CommentCursorAdapter commentAdapter;
	public String feedId;
	
	public LikeClickListener likeListener;
	public FeedShareClickListener shareListener;
	
	/**
	 * Feed row cursor shared with the like and share listeners; each refreshComments closes it and
	 * hands them the new one.
	 */
	public Cursor cursor;
	public static final int NO_VALUE = 0;

	public String cardId;
	public String cardName;
	
	public boolean loadPending=true;
	/**
	 * Image restored from saved state; when set, its path is posted ahead of tempImagePath.
	 */
	public BitmapLoader pendingImage = null;
	/**
	 * File path of the picked image; a non-null value enables the send button and is saved across
	 * recreation.
	 */
	public String tempImagePath = null;
	/**
	 * One-shot flag from the "showkeyarg" extra; onLoadFinished shows the keyboard once and clears
	 * it.
	 */
	public boolean showKeyboard=false;
	public Uri imageUri=null;

	/**
	 * Turns a relative image path into a full URL by appending it to BASE_URL with the stored
	 * token and uuid, and inserts the screen density as a path segment. For a path containing
	 * "post", the density goes before the last segment, so "a/post/x.jpg" at 480 dpi becomes
	 * "a/post/480/x.jpg". Any other path is used as given.
	 */
	public final String buildImageUrl(String imageUrl){

		// The placeholders are filled in order: path, token, uuid.
		String strUrl=ApiConfig.BASE_URL+"%s?token=%s&uuid=%s";
		String strToken=CardRepository.getToken(this);
		String strUuid=CardRepository.getUuid(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		int densityDpi = displayMetrics.densityDpi;
		String strName="";
		if(imageUrl.contains("post")){
			String strNames[] = imageUrl.split("/");
			strNames[strNames.length-1] = densityDpi+"/"+strNames[strNames.length-1];
			strName = TextUtils.join("/", strNames);
		}
		else{
			strName = imageUrl;
		}
		String strResult = String.format(strUrl,strName,strToken,strUuid);
		// A path that already has "?time=" would leave two "?" in the URL, so the token query is
		// joined with "&" instead.
		if(strResult.contains("?time="))
		{
			strResult = strResult.replace("?token=", "&token=");
		}
		
		// Also puts the density before "?time=", e.g. "img?time=5" gives "img/480/?time=5"; URLs
		// without "?time=" come back unchanged here.
		return strResult.replace("?time=",  "/"+densityDpi+"/?time=");
	}
	
	/**
	 * Returns true only when the first matching card row has has_commentpost equal to 1; no row or
	 * a null cursor gives false. The sort argument carries "limit 1", so at most one row is read,
	 * and the match uses LIKE.
	 */
	public final boolean hasCommentPosted(String cardId){
		Cursor cursor = getContentResolver().query(CardProvider.CARDS_URI,
                new String[]{"has_commentpost"}, "card_id"
                        + " LIKE ?", new String[]{cardId}, "card_id"
                        + " asc limit 1");
		boolean ret = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if(cursor.getInt(0)==1){
            	ret = true;
            }
            else{
            	ret =false;
            }
            cursor.close();
        }	
		Log.d("mymy name",cardId + ";" + ret);
		return ret;
	}
	/**
	 * Requeries the comments of feedId that are not marked deleted, newest first, then inflates a
	 * new header and fills it from the feed row. The new header is attached only on the first
	 * call, when no share listener exists yet. Later calls update the attached header only through
	 * hCommentB and its title.
	 */
	public final void refreshComments(){
		Locale currentLocale = getResources().getConfiguration().locale;
		Cursor cursor = getContentResolver().query(CardProvider.COMMENTS_URI,
					   (new String[] {		
					   			"_id",
					   			"created",
					   			"comment",
					   			"name",
					   			"image",
					   			"uid",
					   			}),
					   "feed_id like ? and mdelete = 0",
					   new String[] { String.valueOf(this.feedId)},
					   "created desc");
		
		// The adapter is created once; later calls swap in the new cursor, and changeCursor closes
		// the old one.
		if(commentAdapter ==null){ 
			commentAdapter= new CommentCursorAdapter(this,this,cursor);
		}
		else {
			commentAdapter.changeCursor(cursor);
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.header_comment_post, null);	        	    
		TextView detailTextTv = (TextView) header.findViewById(R.id.item_feed_detail);
		TextView dateTv = (TextView) header.findViewById(R.id.item_feed_date);
		ImageView imageIv = (ImageView) header.findViewById(R.id.item_feed_image);	  
		ImageView logoIv = (ImageView) header.findViewById(R.id.item_feed_icon);
		Button likeB = (Button) header.findViewById(R.id.feed_like_button);
		ImageButton shareB = (ImageButton) header.findViewById(R.id.feed_share_button);
		Button commentB = (Button) header.findViewById(R.id.feed_comment_button);
		

		Button hCommentB ;
		
		
		// hCommentB points at the header already in the list, not the one just inflated, so later
		// refreshes can update its comment state.
		if(this.headerView !=null){
			hCommentB = (Button) headerView.findViewById(R.id.feed_comment_button);
			if(cardName != null){
				TextView hCardTitle = (TextView) headerView.findViewById(R.id.item_feed_title);
				hCardTitle.setText(cardName);
			}		
		}
		else{
			hCommentB = null;
		}

		// Every "OL" is removed from the card id, e.g. "OL123" gives
		// ".../client/getcardimg/123/icon".
		String strLogUrl = ApiConfig.BASE_URL + "client/getcardimg/"+ this.cardId.replace("OL", "")+"/icon";

		String projection[]=new String[]{
				"mliked",
			   	"liked",
			   	"commented",
			   	"comment_count",
			   	"like_count",
			   	"detail",
			   	"created",
			   	"image_url",
			   	"link",
			   	"feed_id"
			   	};
		// The previous feed cursor is closed before requerying; the listeners receive the new
		// cursor below.
		if(this.cursor != null)
			this.cursor.close();
		this.cursor = getContentResolver().query(CardProvider.FEEDS_URI,projection,
				"feed_id" + " like ?",
				new String[] { feedId},
			   	null);
		
		// Becomes true only when the share listener is created here, which marks the first call.
		boolean needInitializeLoader = false;
		
		boolean mLiked;
	    int mMyLiked;
	    boolean mCommented;
	    int mLikeCount;
	    int mCommentCount;
	    String mImageUrl;
	    String mLink;
		
		// Existing listeners just take the new cursor so they act on the current feed row.
		if(shareListener!=null){	    
			shareListener.cursor = this.cursor;
		}
		else{
			shareListener = new FeedShareClickListener(this, this.cursor, this, ListView.CHOICE_MODE_NONE); 
			needInitializeLoader =true;
		}
		if(likeListener!=null){
			likeListener.data = this.cursor;
		}
		else{
			likeListener =  new LikeClickListener(this, this.cursor,likeB, ListView.CHOICE_MODE_NONE);
		}
		likeB.setOnClickListener(likeListener);
		shareB.setOnClickListener(shareListener);
		
		// With no matching feed row the header keeps its inflated defaults and no images are
		// loaded.
		if(this.cursor.moveToFirst())
		{	
			detailTextTv.setText(this.cursor.getString(this.cursor.getColumnIndex("detail")));  	    		
			dateTv.setText(AppUtils.formatDate(this.cursor.getInt(this.cursor.getColumnIndex("created")),currentLocale));
			mImageUrl = this.cursor.getString(this.cursor.getColumnIndex("image_url"));
			mLink = this.cursor.getString(this.cursor.getColumnIndex("link"));
			mLiked = (this.cursor.getInt(this.cursor.getColumnIndex("liked")) ==1);
			mMyLiked = this.cursor.getInt(this.cursor.getColumnIndex("mliked"));
			// a local like state of 0 defers to the server's value, 2 means liked locally
			mLiked = (mMyLiked == 0 && mLiked) || mMyLiked == 2;
			mCommented = (this.cursor.getInt(this.cursor.getColumnIndex("commented")) ==1);
			mLikeCount = this.cursor.getInt(this.cursor.getColumnIndex("like_count"));
			mCommentCount = this.cursor.getInt(this.cursor.getColumnIndex("comment_count"));

			if(mLiked){
				likeB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_like_cbutton),null,null, null);
				likeB.setSelected(true);
			}
			else{
				likeB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_like_gbutton),null,null, null);
				likeB.setSelected(false);
			}
			
			// The header comment button is hidden for cards without comment posting; this is
			// rechecked on every refresh.
			if(!hasCommentPosted (cardId)){
				commentB.setVisibility(View.GONE);
			}
			
			if(mCommented){
				commentB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_comment_cbutton),null,null, null);
				commentB.setSelected(true);
			}
			else{
				commentB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_comment_gbutton),null,null, null);
				commentB.setSelected(false);
			}
			
			if(hCommentB !=null){
				if(mCommented){
					hCommentB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_comment_cbutton),null,null, null);
					hCommentB.setSelected(true);
				}
				else{
					hCommentB.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(getResources(), R.drawable.ic_comment_gbutton),null,null, null);
					hCommentB.setSelected(false);
				}
			}
						
			setLikeCount(likeB, mLikeCount);
			
			// A zero or negative count shows empty text instead of a plural string.
			if(mCommentCount<=0){
				commentB.setText("");
			}
			else{
				commentB.setText(getResources().getQuantityString(R.plurals.comment,
								mCommentCount,mCommentCount));
				
			}
			
			if(hCommentB !=null){
				if(mCommentCount<=0){
					hCommentB.setText("");
				}
				else{
					hCommentB.setText(getResources().getQuantityString(R.plurals.comment,
									mCommentCount,mCommentCount));	
				}
			}
			
			Log.d("mymy imageurl0", mImageUrl+";");
			// Values of two characters or fewer count as no image, so the view is hidden and its
			// click handler removed.
			if (mImageUrl == null || mImageUrl.isEmpty() || mImageUrl.length()<=2) {
				imageIv.setOnClickListener(null);
				imageIv.setVisibility(View.GONE);
			} else {
				String strImageUrl = buildImageUrl(mImageUrl);
				Log.d("mymy imageurl1", strImageUrl+";");
				imageLoader.loadImage(strImageUrl, imageIv,getResources().getDrawable(R.drawable.ic_cover_waiting), 600, 600);
				imageIv.setOnClickListener(new ImageClickListener(this,mLink,strImageUrl,this));
			} 
			imageLoader.loadImage(strLogUrl, logoIv, getResources().getDrawable(R.drawable.app_comment_active),NO_VALUE,NO_VALUE);
		}
		// First call only: starts loader 1 with "to" set to 0 for the comment fetch, swaps in the
		// new header and binds the adapter. The header is added before setAdapter, which older
		// platform versions require.
		if(needInitializeLoader){
			Bundle args = new Bundle();       	        
			args.putString("pid",this.feedId);
			args.putLong("to", 0);
			getSupportLoaderManager().initLoader(1, args, this);
			if(this.headerView!=null)
				feedList.removeHeaderView(headerView);
	        this.headerView = header;
	        if(cardName != null){
	        	TextView cardTitle = (TextView) headerView.findViewById(R.id.item_feed_title);
	        	cardTitle.setText(cardName);	
			}
	        feedList.addHeaderView(this.headerView);
	        feedList.setAdapter(commentAdapter);
	        feedList.setOnItemClickListener(new ListItemClickListener(this, 0));
	        feedList.setSelection(0);
	        // Long-press selection opens the contextual delete mode handled by the
	        // MultiChoiceModeListener methods below.
	        feedList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
	        feedList.setMultiChoiceModeListener(this);
		}
	}
	
	/**
	 * A zero or negative count clears the text; otherwise the like plural is filled with the
	 * count.
	 */
	public final void setLikeCount(Button likeCountButton, int count) {
		if (count <= 0) {
			likeCountButton.setText("");
		} else {
			likeCountButton.setText(getResources().getQuantityString(
					R.plurals.like, count, count));
		}
	}
	
	private void showKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
	/**
	 * For request code 3473 with RESULT_OK, keeps the returned URI and its path, previews the
	 * image on the add image button with Glide and enables send. The URI path is used directly as
	 * a file path.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 3473 && resultCode == RESULT_OK) {
			 this.imageUri = data.getData();
			 this.tempImagePath = imageUri.getPath();
			 com.bumptech.glide.Glide.with(this).load(new File(imageUri.getPath())).into(this.addImageButton);
			 this.sendButton.setEnabled(true);
		 }
	}
	/**
	 * Order matters: ids and the card name are set before views are bound, imageLoader is set
	 * before refreshComments loads images, and the click listeners are attached last.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);	  

        self = this;
        setContentView(R.layout.activity_comment_post);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        
        setSupportActionBar(toolbar);
        
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected }, // selected
                new int[] {-android.R.attr.state_selected }, // not selected
               };
        
        int[] colors = new int[] {
        		ResourcesCompat.getColor(getResources(), R.color.main_color, null),
                Color.parseColor("#929292")
               };
    	
        ColorStateList iconList = new ColorStateList(states, colors);
        
        // A fresh start reads the "pid" and "cardid" extras and looks up the card name; it falls
        // back to "" when no card row matches.
        if (savedInstanceState == null) {
        	Intent intent = getIntent();
	        this.feedId = intent.getStringExtra("pid");        
	        this.cardId = intent.getStringExtra("cardid");
	        
	        
	        Cursor cursorCard = getContentResolver().query(CardProvider.CARDS_URI, new String[] { "name" },
	        		"card_id" + " like ? ",
	        		new String[] { this.cardId }, null);
	        
	        if (cursorCard != null && cursorCard.moveToNext()){
	        	cardName = cursorCard.getString(0);
	        }else{
	        	cardName = "";
	        }
	        
        }
        else
        {        	
        	// On recreation the ids and name come from the keys written in onSaveInstanceState.
        	this.feedId = savedInstanceState.getString("pid");
        	this.cardId = savedInstanceState.getString("cardid");
        	this.cardName = savedInstanceState.getString("cardname");
        	
    		// A restored picked image is shown on the add image button and kept as pendingImage so
    		// it can still be posted.
    		String currImageUri = savedInstanceState.getString("currentImageUri");
    		if(currImageUri != null){
    			BitmapLoader loader = new BitmapLoader(this, currImageUri);
    			this.addImageButton = (ImageButton) findViewById(R.id.msg_add_image);
    			this.addImageButton.setImageBitmap(loader.getBitmap());
    			pendingImage = loader;
    		}
    		this.tempImagePath = savedInstanceState.getString("currrentTempImage");
    		if(this.tempImagePath!=null){
    			if(addImageButton==null){
	    			addImageButton = (ImageButton) findViewById(R.id.msg_add_image);	
    			}
    			if(addImageButton!=null)
    				com.bumptech.glide.Glide.with(this).load(new File(this.tempImagePath)).into(addImageButton);
    		}
        }
        feedList = (ListView)findViewById(R.id.feedlist);
        sendButton = (ImageButton)findViewById(R.id.msg_send_button);
        addImageButton =(ImageButton) findViewById(R.id.msg_add_image);
        commentText = (EditText)findViewById(R.id.msg_comment_text);
        
        // Send starts disabled; a restored temp image below or a picked image in onActivityResult
        // enables it.
        sendButton.setEnabled(false);
        commentText.addTextChangedListener(new CommentTextWatcher(this, 3));
        
        // Cards without comment posting get no input row at all.
        if(!hasCommentPosted(this.cardId)){
        	sendButton.setVisibility(View.GONE);
        	addImageButton.setVisibility(View.GONE);
        	commentText.setVisibility(View.GONE);
        }
               //set keyboard
        if((savedInstanceState == null) && getIntent()!=null){
            this.showKeyboard = getIntent().getBooleanExtra("showkeyarg", false);           	
        }
        // The restored image is applied again to the add image button bound above, and a restored
        // temp path enables send.
        if(savedInstanceState !=null){
        	String currImageUri = savedInstanceState.getString("currentImageUri");
    		Log.d("mymy save cardhome uri:",String.valueOf(currImageUri));

        	if(currImageUri != null){
        		BitmapLoader loader = new BitmapLoader(self, currImageUri);
        		addImageButton.setImageBitmap(loader.getBitmap());
        		pendingImage = loader;
        	}
        	this.tempImagePath = savedInstanceState.getString("currrentTempImage");
        	if(this.tempImagePath!=null){
        		sendButton.setEnabled(true);
        		com.bumptech.glide.Glide.with(this).load(new File(this.tempImagePath)).into(addImageButton);
        	}
        }
        else{
        	Log.d("mymy save cardhome save","null");
        }
        
        // The retained task fragment is looked up by tag, so recreation reuses it instead of
        // adding a second one.
        FragmentManager fm = getSupportFragmentManager();
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");

        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            fm.beginTransaction().add(taskFragment, "task").commit();
        }
 
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(cardName);
        if(headerView!=null){
        	TextView cardTitle = (TextView) headerView.findViewById(R.id.item_feed_title);
        	cardTitle.setText(cardName);	
        }
        //set image loader
        imageLoader = HelpdeskClient.getInstance(this);
        
    	refreshComments();
    	addImageButton.setOnClickListener(new ClickDispatcher(this, 7));
    	sendButton.setOnClickListener(new TestCommentClickListener(this));
    }
	/**
	 * Inflates the delete menu shown while comments are selected.
	 */
	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
        
		return true;
	}
	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_delete:       	
        	CommentCursorAdapter adapter = this.commentAdapter;
        	TestCommentActivity owner = adapter.activity;
        	SparseArray<String> checkedIds = adapter.checkedIds;
        	// checkedIds maps list position to comment _id, so keyAt gives the position and get
        	// gives the id used in the update.
        	for (int i = 0; i < checkedIds.size(); i++) {
        		String[] selectionArgs = {checkedIds.get(checkedIds.keyAt(i))};
        		ContentValues values = new ContentValues();
        		values.put("mdelete", 1);
        		adapter.resolver.update(CardProvider.COMMENTS_URI, values, " _id like ?", selectionArgs);
        	}
        	// Cleared before the requery because the stored positions no longer match the new
        	// rows.
        	checkedIds.clear();
        	adapter.changeCursor(owner.getContentResolver().query(CardProvider.COMMENTS_URI,
   					   (new String[] {
   					   			"_id",
   					   			"created",
   					   			"comment",
   					   			"name",
   					   			"image",
   					   			"uid",
   					   			}),
   					   "feed_id like ? and mdelete = 0",
   					   new String[] { String.valueOf(owner.feedId)},
   					   "created desc"));
        	Bundle args = new Bundle();
            args.putString("pid",owner.feedId);
            args.putLong("to", 0);
            owner.getSupportLoaderManager().restartLoader(1, args, owner);
        	
            mode.finish();
            
            return true;
        default:
            return false;
		}
	}
	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		Log.d("destroy action",mode.getMenu().toString());
		if(commentAdapter!=null)
			commentAdapter.checkedIds.clear();
	}
	@Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		if(checked){
			if(CommentCursorAdapter.isPositionValid(commentAdapter, position)){
				Cursor cursor = commentAdapter.getCursor(); 
				// the list header takes position 0
				cursor.moveToPosition(position-1);
				cursor.getString(cursor.getColumnIndex("_id"));
				this.commentAdapter.checkedIds.put(position, cursor.getString(cursor.getColumnIndex("_id")));
			}
			else{
				feedList.setItemChecked(position, false);
			}
		}
		else{
			if(CommentCursorAdapter.isPositionValid(commentAdapter,position)){
				this.commentAdapter.checkedIds.remove(position);
			}
		}
	}
	
    @Override
	public final Loader onCreateLoader(int id, Bundle arg) {
    	String pid = arg.getString("pid");
    	long lastTime = arg.getLong("to");
    	
    	if(id == 1){
    		FeedCommentLoader feedCommentLoader = new FeedCommentLoader(this);
    		feedCommentLoader.callback = this;
    		feedCommentLoader.feedId = pid;
    		feedCommentLoader.lastTime = lastTime;
    		return feedCommentLoader;
    	}
    	// Send stays disabled while the post loader runs; onLoadFinished reads that state to tell
    	// a post was in flight.
    	this.sendButton.setEnabled(false);
    	String strMessage = arg.getString("msg");
    	if(this.pendingImage ==null){
    		 if(this.tempImagePath==null){
    			 CommentPostLoader commentPostLoader = new CommentPostLoader(this, pid, strMessage,null);
                 return commentPostLoader;
    		 }
    		 else{
    			 CommentPostLoader commentPostLoader = new CommentPostLoader(this, pid, strMessage,this.tempImagePath);
                 return commentPostLoader;
    		 }
         }
    	String strPath = this.pendingImage.getImagePath();
    	
    	CommentPostLoader commentPostLoader = new CommentPostLoader(this, pid, strMessage,strPath);
        return commentPostLoader;
    }
    

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		Cursor result = (Cursor)data;
		if(result ==null){
			 AppUtils.showMessage(this,getResources().getString(R.string.MSG_NETWORK_ERROR)); 
			 if(!this.sendButton.isEnabled())
				 this.sendButton.setEnabled(true);
		}
		else{

			if(loader.getId() == 2){
				if(!this.sendButton.isEnabled()){
					 this.commentText.setText("");
					 ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.sendButton.getWindowToken(), 0);
					 this.sendButton.setEnabled(false);
					 this.addImageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_holo_light));
					 this.tempImagePath=null;
					 this.pendingImage=null;
				}				
			}
			refreshComments();
			commentAdapter.notifyDataSetInvalidated();
			commentAdapter.notifyDataSetChanged();
			// Posted to a Handler so the keyboard opens after this callback returns; the flag is
			// cleared so later loads do not open it again.
			if(this.showKeyboard){
				new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        showKeyboard(commentText);                    
                    }
                });
				this.showKeyboard = false;
			}
		}
		// Destroying loader 2 after every result makes the next post build a new loader with new
		// arguments; it does nothing when loader 2 is not present.
		getSupportLoaderManager().destroyLoader(2);
	}
	
    @Override 
	public final void onLoaderReset(Loader loader) {
		
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

        // The toolbar Up arrow just closes this screen.
        if (id == android.R.id.home ) {
        	this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
	}
	@Override
	public final void onAllFinished() {
	}
	@Override
	public final void onCancelled() {		

	}
	@Override
	public final void onAttatchAgain() {	
	}
	@Override
	public final void onPreExecute() {					
	}
	/**
	 * A finished task rereads the comments and feed row from the provider.
	 */
	@Override
	public final void onPostExecute(Object result) {
		((Bundle) result).getBoolean("status");
		refreshComments();
	}
	@Override
	public final void onProgressUpdate(Bundle progress) {
	}
	
	/**
	 * Reports app activation to the Facebook App Events logger with the app id from resources on
	 * every resume.
	 */
	@Override
    public final void onResume() {
        super.onResume();
		AppEventsLogger.activateApp(this.getApplication(), this.getString(R.string.facebook_adid));
	}
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		if(this.feedId !=null){
			savedInstanceState.putString("pid", this.feedId);
	    	savedInstanceState.putString("cardid", this.cardId);
	    	savedInstanceState.putString("cardname",this.cardName);
		}
		if(pendingImage !=null)
	    	savedInstanceState.putString("currentImageUri", pendingImage.uri.toString());
	    else{
			savedInstanceState.putString("currentImageUri", null);
		}
		if (this.tempImagePath != null) {
			savedInstanceState.putString("currrentTempImage", this.tempImagePath);
		}
		
		super.onSaveInstanceState(savedInstanceState);
	}
}
