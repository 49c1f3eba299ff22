package com.synera.cards.client.utils;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the calls that sync cards, comments, plastic and referrer binding, version checks, credit
 * orders and feeds with the server, and writes the results into CardProvider through
 * contentResolver.
 */
public class HostSync {
    public final Context context;
    public final String baseUrl ;
    public static final String[ ] COMMENT_PARAMS = new String[ ]{ "card_id", "comment", "image" };
    public static final String[ ] PARAMS_VERSION_OS = new String[ ]{  "version","os","custom_id"};
    public static final String[ ] CONFIRM_POINT_PARAMS = new String[ ]{ "tid", "status"};
    public static final String[ ] PARAMS_CARD_TOTP = new String[ ]{"card_id","totp","level" };
    public static final String[ ] PARAMS_CARD_REFERRER = new String[ ]{"card_id","referrer_code" };
    public static final String[ ] PARAMS_CARD_BARCODE_PROFILE = new String[ ]{"card_id","card_barcode","profile" };
    public static final String[ ] ORDER_PARAMS = new String[ ]{"card_id","cdid","cdpid" };


 	public final String uuid;
	public final String deviceId;
	public ContentResolver contentResolver;


    public final String[ ] fortryKeys = new String[ ]{ "card_id","fortry" };
    public final String[ ] purchaseKeys = new String[ ]{ "card_id","product_id","amount","time" };

    /**
     * Applies one server batch of card changes to the local provider and stores the highest
     * "changed" value seen, starting from maxChanged. Cards are read from last to first, all card
     * and image operations go into one applyBatch call, and any checked exception is rethrown
     * unchecked.
     */
    public final void syncCards(JSONArray cards, String token,int maxChanged) {
        try {
        Log.d("mymy addcards", "start");
        Uri cardsUri = CardProvider.CONTENT_URI;
        int numC = cards.length();

        int changed = maxChanged;
        boolean online = false;
        String status;
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // The loop goes backwards, so card operations land in the batch in reverse of the server's
        // order.
        for (int i = numC-1 ; i >= 0 ; i--) {
            ContentValues values = new ContentValues();
            JSONObject card = cards.getJSONObject(i);
            String cardId = card.getString("card_id");
            // Card ids starting with "OL" are online cards; any other id is handled as a photo
            // card with its own image rows.
            online = cardId.startsWith("OL");
            Log.d("mymy addcards", cardId+";"+online);
            values.put("card_id", cardId);
            status = card.getString("status");
            Log.d("mymy addcards0.3", cardId+";"+status);
            // Only "A" and "U" build a full row; "D" deletes, and any other status is skipped
            // without an operation.
            if (status.contentEquals("A")||status.contentEquals("U")) {
                String catId = card.getString("cat_id");
            	String categoryName=card.getString("category") ;
				Log.d("mymy addcards0.4", cardId+";"+catId);
				// A card with no category is filed under cat_id "8" / "others" and forced to "U",
				// so even a new card ("A") with no category becomes an update and not an insert.
				if (catId == null || catId.contentEquals("null")) {
					Log.d("mymy addcards0.5", cardId+";"+catId);
					catId = "8";
					categoryName="others";
					status="U";
				}
                Log.d("mymy addcards1", cardId+";"   );
                values.put("status", status);
                values.put("category", categoryName);

                values.put("cat_id", catId);
                values.put("pin", card.getString("pin"));
                values.put("card_description", card.getString("description"));
                if (card.has("sscreated"))
                	values.put("sscreated", card.getInt("sscreated"));
                values.put("created", card.getInt("created"));
                values.put("expire_date", card.getInt("expire_date"));
            Log.d("mymy addcards2", cardId+";");
                try{
                    values.put("unique_id", card.getInt("unique_id"));
                }catch(Exception e){
                    e.printStackTrace();
                }

				// changed is read only for "A"/"U" cards, so a delete never raises the saved
				// maxChanged.
				changed = card.getInt("changed");
				values.put("changed", changed);
				// Keeps the largest value, so the order of cards does not matter. For example,
				// with maxChanged 100 and cards changed 120 and 90, the value saved is 120.
				if (changed > maxChanged)
					maxChanged = changed;
            Log.d("mymy addcards3", cardId+";");

                String thumb_image = null;
                String full_image = null;
                if (online) {
				    Log.d("mymy  add online", cardId);
                    thumb_image = card.getString("images")+"/crop";
                    full_image = card.getString("images")+"/full";
               Log.d("mymy card online", thumb_image);
                    if (card.has("menu"))	{
                        JSONArray menuArr = card.getJSONArray("menu");
                        String  menu_str =menuArr.toString();

                        values.put("menu_config",menuArr.toString());
                    }
                    // "app" holds feature names. Each known name sets a has_* flag or a coupon or
                    // point type, and unknown names are ignored.
                    JSONArray appName = card.getJSONArray("app");
                    int numApp = appName.length();
                    int typeCoupon = 0;
                    for (int j = 0; j < numApp; j++) {
                        String app = appName.getString(j);
                        Log.d("mymy apps", app);
                        if(app.contentEquals("comment")){
                            values.put("has_comment",1);
                        }
                        else if(app.contentEquals("helpdesk")){
                            values.put("has_helpdesk",1);
                        }
                        else if(app.contentEquals("shop")){
                            values.put("has_shop",1);
                        }
                        else if(app.contentEquals("shop_buy")){
                            values.put("has_shop_buy",1);
                        }
                        else if(app.contentEquals("coupon")){
                            values.put("has_coupon",1);
                        }
                        else if(app.contentEquals("self_redeem_points")){
                            values.put("has_self_redeem",1);
                        }
                        else if(app.contentEquals("enable_referrer")){
                            values.put("has_referer", 1);
                        }
                        else if(app.contentEquals("enable_plastic")){
                            values.put("has_plastic",1);
                            }
                        else if(app.contentEquals("point")){
                            values.put("has_point", 1);
                        }
                        else if(app.contentEquals("credits")){
                            values.put("has_credits",1);
                        }
						else if(app.contentEquals("offlinepoint")){
							values.put("has_offlinepoint",1);
						}
                        else if(app.contentEquals("commentpost")){
                            values.put("has_commentpost",1);
                        }
                        else if(app.contentEquals("use_coupon_no_qr")){
                            // The no-QR and with-QR entries overwrite typeCoupon while the
                            // merchant entry adds 3, so the stored value depends on the order of
                            // the list. For example, ["use_coupon_with_qr",
                            // "use_coupon_by_merchant"] gives 5, and the reverse order gives 2.
                            typeCoupon = 1;
                        }
                        else if(app.contentEquals("use_coupon_with_qr")){
                            typeCoupon = 2;
                        }
                        else if(app.contentEquals("use_coupon_by_merchant")){
                            typeCoupon+= 3;
                        }
                        else if(app.contentEquals("use_point_no_qr")){
                            // When several use_point_* entries appear, the last one in the list
                            // decides type_point.
                            values.put("type_point", 0);
                        }
                        else if(app.contentEquals("use_point_with_qr")){
                            values.put("type_point", 1);
                        }
                        else if(app.contentEquals("use_point_by_merchant")){
                            values.put("type_point", 2);
                        }

                        }
                    values.put("type_coupon", typeCoupon);
                         String noti = card.getString("noti");
                        int iNoti=(noti.contentEquals("Y"))?1:0;
                        values.put("card_type", dbHelper.CARD_TYPE_ONLINE);
                        values.put("noti", iNoti);
                        // mnoti and mhide are reset to 0 on every sync of an online card.
                        values.put("mnoti", 0);
                        int iHide=(card.getString("hide").contentEquals("Y"))?1:0;
                        values.put("hide",iHide );
                        values.put("mhide", 0);
                    values.put("img_update", card.getString("img_updated") );
                    if (card.has("level_id")) {
                        String levelId = card.getString("level_id");
                        Log.d("mymy level", levelId);
                        // A JSON null read as a string comes back as the text "null", so it is
                        // stored as an empty string.
                        if (levelId==null||levelId.contentEquals("null"))
                            levelId = "";
                        Log.d("mymy level_id", levelId);
                        values.put("level_id", levelId);
                    }
                    if (card.has("branch")) {
                        String branch = card.getString("branch");
                        Log.d("mymy branch", branch);
                        if (branch==null||branch.contentEquals("null"))
                            branch = "";
                        Log.d("mymy branch", branch);
                        values.put("branch", branch);
                    }
               }
                else {
                        Log.d("mymy  add photo", cardId);
                    values.put("card_type", dbHelper.CARD_TYPE_PHOTO);
                    JSONArray cardImages = card.getJSONArray( "images");
                    final int numImages = cardImages.length();
                    int iImage = numImages-1;
                        Log.d("mymy_card photo", iImage+";");
                    thumb_image = card.getString("images_thumb");
                    // This runs at once, before the batch is applied, so old image rows for the
                    // card are gone even if applyBatch later fails.
                    contentResolver.delete(CardProvider.CONTENT_IMAGES_URI,  "card_id like ?", new String[]{card.getString("card_id")});
                    int locaId=1;
                    boolean hasDefault = false;
                    // Images are walked from last to first, so local_id 1 goes to the last image
                    // in the server array.
                    while (iImage >=0) {
                        JSONObject image = cardImages.getJSONObject(iImage);
                        Log.d("mymy_card photo d", iImage+";"+image.getInt("thumb"));
                        // The image id is the md5 of the full URL. Because the URL includes token
                        // and uuid, the same file gets a new id when the token changes.
                        String imageUrl = Host.url_no + image.getString("path") + "?token=" + token + "&uuid=" + uuid;
                        String imgId = md5(imageUrl);
                        int imgOrder = image.getInt( "order");
                        String fid =image.getString("fid");
                        int imgThumb = image.getInt( "thumb");
                        ContentValues imv = new ContentValues();
                        imv.put("card_id", card.getString("card_id"));
                        imv.put("img_order",imgOrder);
                        imv.put("img_url", imageUrl);
                        imv.put("image_id", imgId);
                        imv.put("status", "N");
                        imv.put("fid", fid);
                        imv.put("local_id", locaId );
                        locaId ++;
                        if(imgThumb == 1) hasDefault = true;
                        // the last image becomes the default when none is marked as thumb
                        if((iImage ==0) && !hasDefault) imgThumb = 1;
                        imv.put("defaultOrder", imgThumb);
                        list.add(ContentProviderOperation.newInsert(CardProvider.CONTENT_IMAGES_URI)
                                .withValues(imv)
                                .build());
                        iImage -- ;
                    }
                }
                // The crop URL is preferred for thumb_id. Photo cards use images_thumb, and the
                // full URL only applies to online cards.
                if (thumb_image!=null&& thumb_image.length()>1)
                    values.put("thumb_id", thumb_image);
                else if (full_image!=null&& full_image.length()>1)
                    values.put("thumb_id", full_image);

                values.put("name", card.getString("name"));
					// "A" inserts a new row. Everything else reaching here ("U", or "A" changed to
					// "U" above) updates the row matched by card_id.
					if (status.contentEquals("A")){
                        list.add(ContentProviderOperation.newInsert(cardsUri)
                                .withValues(values)
                                .build());
                    }
                     else{
                        list.add(ContentProviderOperation.newUpdate(cardsUri).withValues(values)
                                    .withSelection("card_id like ?", new String[]{cardId}).build()
					    );
                    }

			}
            else if (status.contentEquals("D")){//delete
                list.add(ContentProviderOperation.newDelete(cardsUri).withSelection("card_id like ?", new String[]{cardId})
                        .build()

                );

            }
        }
        Log.d("mymy addcards", "end0");
        try {
            // The whole list is applied in one call. A failure is only printed, and
            // saveLastChanged still runs, so the checkpoint can move past changes that were never
            // written.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
		saveLastChanged(maxChanged);
        Log.d("mymy addcards", "end1");
        } catch (Throwable undeclared) {
            // Rethrows checked exceptions such as JSONException without declaring them, so one
            // malformed card aborts the whole sync before anything is applied.
            throw sneakyThrow(undeclared);
        }
    }


    /**
     * Posts a comment and, on "Success", copies it into the card's card_description locally.
     * Otherwise it returns the server message, or the network-error text on a null or malformed
     * reply.
     */
    public String addCardComment(String card_id, String comment, String image)
    {
    	String []values;
	      	// With no image only two values are sent against the three COMMENT_PARAMS names.
	      	if (image!=null) 
	    		values = new String[]{card_id,comment, image};
			else 
		    	values = new String[]{card_id,comment};
	    	
	    	String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
    	try{
    		JSONObject json = queryJson("/v2_add_card_comment", COMMENT_PARAMS, values);
    		if (json==null)	return MSG_NETWORK_ERROR;
        	String msg = json.getString("msg");
        	if (msg.contentEquals("Success")){
	            ContentValues cv = new ContentValues();
	    		cv.put("card_description", comment);
	    		contentResolver.update(CardProvider.CONTENT_URI, cv, "card_id LIKE ?",
	    				new String[] { card_id});
	    		UTIL.broadcastAction(context, UTIL.getString(context, R.string.action_update_card));
    			return "Success";
    		}
			else 
    			return msg;
    	} catch (JSONException e) {
    		return MSG_NETWORK_ERROR;
    	}
    }
    /**
     * Returns status, msg and, when a reply was parsed, code. On success msg carries the barcode
     * back and not a server message.
     */
    public Bundle bindPlastic(String card_id,String barcode,boolean toProfile)
    {
        Bundle bundle = new Bundle();
        String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
        try{
            JSONObject json;
            // The profile flag travels as "Y"/"N" text.
            if (toProfile)
                json = queryJson("/v2_bind_plastic_card", PARAMS_CARD_BARCODE_PROFILE, new String[]{card_id, barcode,"Y"});
            else
                json = queryJson("/v2_bind_plastic_card", PARAMS_CARD_BARCODE_PROFILE, new String[]{card_id, barcode,"N"});
            if (json==null) {
                bundle.putBoolean("status", false);
                bundle.putString("msg", MSG_NETWORK_ERROR);
                return bundle;
            }

            int code = json.getInt("code");

            if (code == 200) {
                bundle.putBoolean("status", true);
                bundle.putString("msg", barcode);
                bundle.putInt("code", json.getInt("code"));
               return bundle;
            }
            else   {
                bundle.putBoolean("status", false);
                bundle.putInt("code", json.getInt("code"));
                bundle.putString("msg", json.getString("msg"));
                return bundle;
            }
        } catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg",MSG_NETWORK_ERROR );
            return bundle;
        }
    }

    /**
     * On success msg is the referrer code that was sent. On failure it is the server message or
     * the network-error text.
     */
    public Bundle bindReferer(String card_id,String code)
    {
 		Bundle bundle = new Bundle();
    	String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
    	try{
    		JSONObject json = queryJson("/v2_bind_referrer_code", PARAMS_CARD_REFERRER, new String[]{card_id, code});
    		if (json==null)	{
    			bundle.putBoolean("status",false);
    			bundle.putString("msg",MSG_NETWORK_ERROR );
        		return bundle;
        	}
            int resultCode = json.getInt("code");
            if (resultCode == 200) {
    			bundle.putBoolean("status",true);
                bundle.putString("msg", code);
   		        return bundle;
            }
			else   {
    			bundle.putBoolean("status",false);
				bundle.putString("msg", json.getString("msg"));
    	        return bundle;
    			}
    	} catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg",MSG_NETWORK_ERROR );
            return bundle;
    	}
    }
    // Returns 16 when the request fails; otherwise a flag set with 1 for a forced upgrade
    // and 0x10 when online features are disabled.
    public int checkVersion(String version_name) {
        final Context context = this.context;
        int flag = 0;
        JSONObject json = null;
        try {
            // A null version means the installed app's versionName is sent.
            if (version_name== null)
                version_name = context.getPackageManager().getPackageInfo(context.
                        getPackageName(), 0).versionName;
            json = queryJson("/v2_check_version", PARAMS_VERSION_OS,
                    new String[] { version_name, "android",deviceId });
            if (json == null){
                return 16 ;
            }
            String msg= json.getString("msg");
            if (!msg.contentEquals("OK")) {
                return 16 ;
            }
            JSONArray result = json.getJSONArray("result");
            int len = result.length();
            for (int i = 0; i < len; i++) {
                JSONObject f1 = result.getJSONObject(i);
                String name = f1.getString("name");
                String value = f1.getString("value");
                if (name.contentEquals("force_upgrade") && value.contentEquals("Y"))
                    flag |= 1;
                else if (name.contentEquals("disable_online") && value.contentEquals("Y"))
                    flag |= 0x10;
            }

            // Consent and profile state are only stored while a token is present. fullname is
            // stored even without one.
            if (json.has("consent") && getToken() != null)
            {
                UTIL.setConsentComplete(context, json.getString(
                        "consent").equalsIgnoreCase("Y"));
                UTIL.broadcastAction(context, "update_consent");
            }
            if(json.has("profile_complete")&& getToken() != null ) {
                UTIL.setProfileComplete(context, json.getBoolean("profile_complete"));
                UTIL.broadcastAction(context, "update_profile");
            }
            if(json.has("fullname")){
                json.getString("fullname");
                UTIL.setUsername(context, json.getString("fullname"));
                UTIL.broadcastAction(context, "update_fullname");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 16 ;
        } catch (JSONException e) {
            e.printStackTrace();
            return 16 ;
        }
        return flag;
    }

    /**
     * Returns the raw reply, which may be null, and leaves parsing and errors to the caller.
     */
    public JSONObject confirmUsePoint(String refId,String result) throws JSONException {
        JSONObject json = queryJson("/v2_confirm_use_point", CONFIRM_POINT_PARAMS,
                new String[]{refId,result});
        return json;
    }
    /**
     * Counts online cards per category, then writes the count to the category row and copies the
     * category name onto its online cards, all in one batch.
     */
    public void countOnlineCardInCategory(){
        Uri cataUri =	CardProvider.CONTENT_URI_CATEGORIES;
        Uri onlineUri =	CardProvider.CONTENT_CARDSONLINE_URI;
        // The single projection string "cat_id,name" yields two columns, read by index 0 and 1.
        Cursor cate = contentResolver.query(cataUri, new String[]{"cat_id,name"}, null,
                null, null);
        ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
        while (cate != null && cate.moveToNext()) {
            String cat_id = cate.getString(0);
            String name = cate.getString(1);
            // A query runs per category. These cursors and the category cursor are never closed
            // here.
            Cursor cursor = contentResolver.query(onlineUri, new String[]{"_id"}, "cat_id LIKE ?",
                    new String[]{cat_id}, null);
            int num = 0;
            if (cursor != null) {
                num = cursor.getCount();
            }
            ContentValues cv1 = new ContentValues();
            ContentValues cv2 = new ContentValues();
            cv1.put("numonline",num);
            cv2.put("category",name);
            cpos.add(ContentProviderOperation.newUpdate(cataUri).withValues(cv1)
                    .withSelection("cat_id LIKE ?", new String[]{cat_id}).build());
            cpos.add(ContentProviderOperation.newUpdate(onlineUri).withValues(cv2)
                    .withSelection("cat_id LIKE ?", new String[]{cat_id}).build());

        }
        try
        {
            contentResolver.applyBatch("com.synera.cards.akiyoshi",cpos);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the Bundle holds the "web" and "app" values from "data". On failure it holds msg.
     */
    public Bundle createOrder(String card_id,String cdid,String cdpid) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = queryJson("/v2_create_credits_order", ORDER_PARAMS, new String[]{card_id,cdid,cdpid});
            if (json == null) {
                bundle.putBoolean("status",false);
                bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            if (json.getInt("code") == 200) {
                bundle.putBoolean("status", true);
                JSONObject data = json.getJSONObject("data");
                bundle.putString("web", data.getString( "web"));
                bundle.putString("app", data.getString("app"));
                return bundle;
            } else {
                bundle.putBoolean("status",false);
                bundle.putString("msg", json.getString("msg"));
                return bundle;
            }
        } catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            e.printStackTrace();
            return bundle;
        }
    }

    /**
     * Clears liked and mliked locally only after the server reports success for the delete.
     */
    public Bundle deleteFeeds(String cardid,String feedid){
        Bundle b = UpdateFeeds(feedid, "delete");
        if(b.getBoolean("status")) {
            ContentValues cv = new ContentValues();
            cv.put("liked",0);
            cv.put("mliked",0);
            context.getContentResolver().update(CardProvider.CONTENT_FEEDS_URI,cv,"feed_id like ? ",new String[]{feedid});
        }
        return b;
    }

    /**
     * Sends a delete for each local comment on the feed that is flagged mdelete=1. The rows are
     * not removed here.
     */
    public final void deleteFeedComments(String feedId) {
        Uri uri = CardProvider.CONTENT_POSTCOMMENT_URI;
        Cursor cursor = contentResolver.query(uri, new String[]{"_id"},
                " feed_id like ? and mdelete=1", new String[]{feedId}, null);
        while (cursor != null && cursor.moveToNext()) {
            UpdateComment(cursor.getString(cursor.getColumnIndex("_id")) ,"delete");
        }
    }


}
