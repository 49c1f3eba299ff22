package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.SparseArray;
import com.synera.cards.client.R;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.task.subscribeTask;
import org.json.JSONException;
import org.json.JSONObject;

public class HostSync {

    public final String deviceId;

    public final Context context;
    public ContentResolver contentResolver;


    public static final SparseArray<String> pMap = new SparseArray<String>();


    /**
     * Saved with commit(), which writes synchronously, so the flag is stored when this returns.
     */
    public void setisNew(boolean isNew){
        SharedPreferences shP = PreferenceManager.getDefaultSharedPreferences(this.context);
        Log.d("mymy recieve","setisnew:"+isNew);
        SharedPreferences.Editor edit = shP.edit();
        edit.putBoolean("isnewlogin",isNew);
        edit.commit();
    }

    public void requestSync(){

        Log.d("onPerformSync:Yo yo0:","requestSync");
        String authority = null;
        Account newAccount = null;
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        Context.ACCOUNT_SERVICE);

        Account[] accounts = accountManager.getAccountsByType(
                context.getResources().getString(R.string.account_type));
        // A sync is asked for only when an account of this app's type exists, and then only for
        // the first one.
        if (accounts.length > 0){
            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean(
                    ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            settingsBundle.putBoolean(
                    ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            newAccount = accounts[0];
            authority = context.getResources().getString(R.string.account_authority);

            ContentResolver.requestSync(newAccount, authority, settingsBundle);

        }

    }

    public final static String[] PARAMS_CARD_PASS = new String[] { "card_id", "pass"};

    public final static String[] PARAMS_CARD_ACTION = new String[] { "card_id", "action"};
    public final static String[] PARAMS_CODE_FEED = new String[] { "code", "feed_id"};
    public final static String[] PARAMS_CARD_COUPON_FEED = new String[] {"card_id", "coupon_id", "feed_id"};
    public final static String[] PARAMS_PAYMENT_IDS = new String[] {"pp_id", "card_id", "thaiid", "creditcardid"};

    public final static String[] PARAMS_FEED_CARD = new String[] {"feed_id", "card_id"};
    public final static String[] PARAMS_CARD_BARCODE = new String[] {"card_id", "card_barcode"};
    public static final String[] updateKeys = new String[] {"update", "lat", "lon"};
    public final String[] fortryKeys = new String[] {"card_id", "fortry"};

    public final String[] purchaseKeys = new String[] {"card_id" , "product_id", "amount" , "time"};
    public final String[] PARAMS_ORDER_SOLVILIX = new String[] {"card_id" , "note","payment_method","shipping_method","shipping_address", "solvilix_token"};
    public final String[] PARAMS_ORDER_RETURN = new String[] {"card_id" , "note","payment_method","shipping_method","return_uri", "order_id"};


    public final String[] PARAMS_ORDER_SOLVILIX_NO_ADDRESS = new String[] {"card_id" , "note","payment_method","shipping_method", "solvilix_token"};

    public final String[] qrKeys = new String[] {"card_id" , "order_id", "qr"};
    public final String[] cardIdKeys2 = new String[] {"card_id"};
    public final String[] PARAMS_ORDER_ID = new String[] {"card_id" , "order_id"};



    public void resetCoupon(String card_id){
        Uri uriResetCoupon = CardProvider.CONTENT_FEEDSCOUPON_URI;
        contentResolver.delete(uriResetCoupon, "card_id like ?",new String[] {card_id});
    }


    /**
     * Flushes pending local card changes before subscribing so the server sees them first. Returns
     * "sms" followed by the server code when payment is required, the server message otherwise, or
     * null on any failure.
     */
    public String subscribeOnlineCard(String card_id, String msisdn, String code){
        getOnlineDescriptionCards(card_id);
    	updateCard();
        String[] keys = PARAMS_CARD_PASS;
        try {
            JSONObject queryJson;
            // With no code only card_id is sent; the second key in PARAMS_CARD_PASS is left out. A
            // given code is sent as its md5 hash.
            if (code != null)
            {
                queryJson = queryJson(
                        "/v2_subscribe_online_card", keys, new String[] {
                                card_id, md5(code)
                        });
            }
            else
            {
                queryJson = queryJson(
                        "/v2_subscribe_online_card", keys, new String[] {
                                card_id
                        });
            }

            String msg = queryJson.getString("msg");
            if(msg.contentEquals("Success"))
            {
                // A free subscription is marked locally at once; other messages leave the local
                // row untouched.
                subscribeOnlineCardFreeProcess(card_id);
            }else if(msg.contentEquals("Request payment"))
            {
                return "sms"+queryJson.getString("code");
            }
            return queryJson.getString("msg");

        } catch (JSONException e) {
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Marks the online card as subscribed ("Y") and notifies observers of the online-card list.
     */
    public void subscribeOnlineCardFreeProcess(String card_id){
            ContentValues newCardOnline = new ContentValues();
            newCardOnline.put("subscribed", "Y");
            int i = contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                    new String[] {card_id });
            Log.d("mymy update subscriptiononlineCard", "num=" + i);
            contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);

    }


    public void waitingSubscribeOnlineCard(String card_id){

        updateSubscribed(card_id,"W");

    }
    /**
     * Sets the subscribed state of one online card and notifies observers, even when no row
     * matched card_id.
     */
    public final void updateSubscribed(String card_id,String val){
        ContentValues newCardOnline = new ContentValues();
        newCardOnline.put("subscribed", val);

        contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                new String[] {card_id });
        contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);
    }

    /**
     * Pays for a card by SMS instead of a server call and returns the same code it was given; the
     * result of the payment arrives later through the sent and delivered broadcasts.
     */
    public String subscribeOnlineCardPaymentProcess(final subscribeTask.OnSubscribeListener brc, String card_id,String msisdn,String code, final String cardPrice) {

            Context con = context;
            String SENT = con.getString(R.string.action_sms_send);
            String DELIVERED = con.getString(R.string.action_sms_deliver);

            Intent intent1 = new Intent(SENT);
            intent1.putExtra("cardprice",cardPrice);
            intent1.putExtra("confirmcode",code);

            // Both PendingIntents use request code 0 with different actions, so the sent and
            // delivered broadcasts stay distinct; a later call with the same action reuses the
            // earlier PendingIntent.
            PendingIntent sentPI = PendingIntent.getBroadcast(con, 0,
                    intent1, 0);

            Intent intent2 = new Intent(DELIVERED);
            intent2.putExtra("cardprice",cardPrice);
            intent2.putExtra("code",code);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(con, 0,
                    intent2, 0);

            // cardPrice must parse as a float; a null or non-numeric price throws here before any
            // SMS is sent.
            int index = Math.round(Float.parseFloat(cardPrice));
            // The SMS number is built from pMap keyed by the price rounded to the nearest integer,
            // e.g. "29.6" rounds to 30; a price with no entry makes pMap.get return null and the
            // number ends in "null".
            String tno = "4210"+pMap.get(index);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(tno, null, "7011"+code, sentPI,
                    deliveredPI);

            // The card is marked "W" (waiting) right after the SMS is handed off, before any sent
            // or delivered broadcast arrives, and the listener is told to wait for the
            // confirmation.
            waitingSubscribeOnlineCard(card_id);
            brc.watingSMS(card_id, msisdn, code);

        return code;
    }

    /**
     * Sends a card action to the server and, only on "Success", marks the online card as
     * unsubscribed. Returns the server message, or null on any failure.
     */
    public String updateOnlineCard(String item_id, String action){

        Log.d("mymy updateOnlineCard",item_id+";"+action);

        try{
            JSONObject queryJson = queryJson("/v2_update_card", PARAMS_CARD_ACTION, new String[] { item_id, action});
            if (queryJson.getString("msg").contentEquals("Success")){
                ContentValues newCardOnline = new ContentValues();
                newCardOnline.put("subscribed",
                        "N");
                int i = contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                        new String[] {item_id });
                Log.d("mymy update onlineCard", "num=" + i);
                contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);

                // On delete the card's category count is lowered before the card row is removed,
                // because the category is read from that row.
                if (action.contentEquals("delete")){
                    Cursor c = contentResolver.query(
                            CardProvider.CONTENT_URI, new String[]{"category"},
                            "card_id LIKE ? ",new String[]{item_id},null);

                    if (c.moveToNext()){
                        String category =  UTIL.cString(c,"category");

                        // lower the card count of the card's category
                        Cursor c1 = contentResolver.query(
                                CardProvider.CONTENT_URI_CATEGORIES,
                                new String[] { "numcard" },
                                "name LIKE ?",
                                new String[] { category }, null);
                                            int num = 0;
                        // Only the last matching category row counts when names repeat; no match
                        // leaves num at 0.
                        while (c1.moveToNext()){
                            num = UTIL.cInt(c1,"numcard");
                        }
                        // The count is clamped at zero, so a category that already shows 0 stays
                        // at 0 rather than going negative.
                        num--;
                        if (num < 0){
                            num = 0;
                        }
                        ContentValues cValues = new ContentValues();

                        cValues.put("numcard" , num);
                        contentResolver.update(CardProvider.CONTENT_URI_CATEGORIES,
                                cValues, "name LIKE ?",
                                new String[] { category });
                        contentResolver.notifyChange(CardProvider.CONTENT_URI_CATEGORIES,null);



                        UTIL.broadcastAction(
                                context, UTIL.getString(
                                        context, R.string.action_update_category));
                    }
                    contentResolver.delete(CardProvider.CONTENT_URI, "card_id LIKE ?", new String[] {item_id });
                    contentResolver.notifyChange(CardProvider.CONTENT_URI,null);
                }
            }
            return queryJson.getString("msg");
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Pushes pending local changes to the server: pin state from flag, then notification state
     * from mnoti, then hide state from mhide. It also resets contentResolver from the context, so
     * later calls use that resolver.
     */
    public void updateCard(){
        Log.d("mymy updateCard", "yoyo updatecard");
		contentResolver = context.getContentResolver();
		Cursor cursorUpdate = contentResolver.query(CardProvider.CONTENT_URI, new String[] {
                "card_id", "flag", "mnoti", "mhide"
        }, "flag is not null and flag != '' ", null, null);
		String url = null;
        String[] keys = PARAMS_CARD_ACTION;
		if (cursorUpdate != null) {
			while (cursorUpdate.moveToNext()) {
				String flag = cursorUpdate.getString(cursorUpdate.getColumnIndex("flag"));
				String id = cursorUpdate.getString(cursorUpdate.getColumnIndex("card_id"));
                Log.d("mymy update card before" , id+";"+flag);



                // Only flags "U", "P" and "D" map to a server action; any other non-empty flag is
                // skipped.
                if (flag.contentEquals("U")){
					url = "unpin";
				}else if (flag.contentEquals("P")){
					url = "pin";
				}else if (flag.contentEquals("D")){
					url = "delete";
				}else{
                    url = null;
                }
                if (url == null){
                    continue;
                }
				try {
                    Log.d("mymy update card action" , id+";"+url);
                    // The server reply is not checked and the local flag is not cleared here, so a
                    // later call sends the same action again until something else resets the row.
                    queryJson("/v2_update_card", keys, new String[] {
							id, url
					});


				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		}
        // pending notification changes
        Cursor cursorSub = contentResolver.query(
                CardProvider.CONTENT_URI,
                new String[] { "card_id", "mnoti" },
                "mnoti != 0", null, null);
        if (cursorSub != null) {
            while (cursorSub.moveToNext()){
                String id = cursorSub.getString(cursorSub.getColumnIndex("card_id"));
                int noti = cursorSub.getInt(cursorSub.getColumnIndex("mnoti"));
                try {
                    Log.d("mymy update card action" , id+";noti;"+noti);
                    // mnoti 1 means turn notifications off and 2 means turn them on; other
                    // non-zero values send nothing.
                    if (noti == 1){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "nonoti"
                        });
                    }else if (noti == 2){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "noti"
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // pending hide changes
        cursorSub = contentResolver.query(
                CardProvider.CONTENT_URI,
                new String[] { "card_id", "mhide"},
                "mhide != 0", null, null);
        if (cursorSub != null) {
            while (cursorSub.moveToNext()){
                String id = cursorSub.getString(cursorSub.getColumnIndex("card_id"));
                int noti = cursorSub.getInt(cursorSub.getColumnIndex("mhide"));
                try {
                    // mhide 1 means unhide and 2 means hide; other non-zero values send nothing.
                    if (noti == 1){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "unhide"
                        });
                    }else if (noti == 2){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "hide"
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Bundle shareFeeds(String action)
    {

        Bundle result = UpdateFeeds(action, "share");

        return result;
    }

    /**
     * Asks the server to rebuild a cart from an earlier order. A 200 reply without data.status
     * still counts as success but carries no cart details.
     */
    public CartUpdateResponse shopReorder(String card_id, String order_id){
        CartUpdateResponse result = new CartUpdateResponse();

        try {
            JSONObject re = queryJson("/v2_shop_reorder", PARAMS_ORDER_ID, new String[] { card_id , order_id });

            result.code = re.getInt("code");
            if(result.code == 200){

                JSONObject data = re.getJSONObject("data");
                if (data.has("status")){
                    result.status_cart = data.getString("status");
                    result.status_name = data.getString("status_name");
                    result.status_remark = data.getString("status_remark");
                    result.total_price = (float) data.getDouble("total_price");
                    result.currency = data.getString("currency");
                    result.noted = data.getString("noted");
                    result.id = data.getString("id");
                    result.updated = data.getLong("updated");
                    result.card_id = data.getString("card_id");
                    result.status = true;
                    result.paymentMethods = parsePaymentMethods(data);
                    result.payment_method = defaultPaymentMethodId(data.getString("payment_method"),result.paymentMethods);
                    result.shipmentMethods = parseShipmentMethods(data);
                    result.shipment_address = data.getString("shipping_address");
                    result.shipment_fee = data.getDouble("shipping_fee");
                    result.shipment_name = data.getString("shipping_name");
                    result.shipment_method = defaultShipmentMethodId(data.getString("shipping_method"), result.shipmentMethods);
                    result.customerDetail = parseCustomerDetail(data);
                    result.orders = parseOrders(data);
                    return result;
                }
                result.status = true;
                result.paymentMethods = null;
                result.customerDetail = null;
                return result;
            }

            result.status = false;
            result.msg = re.getString("msg");
            return result;

        } catch (JSONException e){
            result.status = false;
            result.msg = "No Connection";
            e.printStackTrace();
        } catch (NullPointerException e){
            result.status = false;
            result.msg = "No Connection";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Redeems a code. Success is read from "result", not "code"; the returned code is 200 when the
     * reply's "code" is non-empty and 0 when it is empty.
     */
    public Bundle useCoupon(String code,String feedId){


        Bundle bundle = new Bundle();
        String[] keys = PARAMS_CODE_FEED;
        try {

            JSONObject re = null;
            if (feedId == null){

                re = queryJson("/v2_use_code", keys, new String[] { code});
            }else{
                re = queryJson("/v2_use_code", keys, new String[] { code,feedId});
            }

            String msg = re.getString("msg");
            String result = re.getString("result");
            // Defaults to "200" when the reply has no "code" key, so a success without it still
            // reports code 200.
            String name = "200";
            if (re.has("code")){
                name = re.getString("code");
            }
            if (result.contentEquals("Success")){

                bundle.putString("msg", msg);
                bundle.putBoolean("status", true);
                if (name == null || name.isEmpty()){
                    bundle.putInt("code",0);
                }else{

                    bundle.putInt("code",200);
                }
                // This throws when "code" is absent, so a success without it ends in the catch and
                // reports a network error.
                bundle.putString("transaction_id", re.getString("code"));
                return bundle;
            }else{
                bundle.putString("msg", msg);
                bundle.putBoolean("status", false);
                bundle.putInt("code", 404);

            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        }
        return bundle;
    }

    /**
     * Redeems a coupon without a QR code. With no feedId only the first two keys are sent.
     */
    public Bundle useCouponNOQR(String card_id, String coupon_id, String feedId){

        Bundle bundle = new Bundle();
        String[] keys = PARAMS_CARD_COUPON_FEED;
        try {

            JSONObject re = null;
            if (feedId == null){
                re = queryJson("/v2_use_coupon", keys, new String[] { card_id, coupon_id});
            }else{
                re = queryJson("/v2_use_coupon", keys, new String[] { card_id, coupon_id, feedId});
            }

            String msg = re.getString("msg");
            int code = re.getInt("code");
            bundle.putInt("code", code);
            if (code == 200){
                bundle.putString("msg", msg);
                bundle.putBoolean("status", true);
                JSONObject data = re.getJSONObject("data");
                bundle.putString("transaction_id", data.getString("transaction_id"));
                bundle.putLong("time", data.getLong("time"));
                bundle.putString("feed_id", data.getString("feed_id"));
                return bundle;
            }else{
                bundle.putString("msg", msg);
                bundle.putBoolean("status", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        }
        return bundle;
    }

    /**
     * Redeems a point product. The two ID fields are sent only when thaiid is non-empty.
     */
    public Bundle usePointProduct(String pp_id,String id,String thaiid,String creditcardid){
        Bundle bundle = new Bundle();

        Context mContext = this.context;
        String[] keys = PARAMS_PAYMENT_IDS;
        try {

            JSONObject re = null;
            if (thaiid == null || thaiid.isEmpty()){
                re = queryJson("/v2_use_point_product", keys, new String[] { pp_id,id});
            }else{
                re = queryJson("/v2_use_point_product", keys, new String[] { pp_id,id,thaiid,creditcardid});
            }

            // "addin" is true only for server code 312, so callers can tell that case from other
            // failures.
            bundle.putBoolean("addin" ,false);
            if (re == null){
                bundle.putBoolean("status",false);
                bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            int code = re.getInt("code");

            if (code == 200){
                bundle.putBoolean("status",true);
                bundle.putString("card_id",re.getJSONObject("data").getString("card_id"));
                bundle.putString("new",re.getJSONObject("data").getString("new"));
                bundle.putString("now",re.getJSONObject("data").getString("now"));
                bundle.putString("id",re.getJSONObject("data").getString("transaction_id"));
                bundle.putString("remark",re.getJSONObject("data").getString("remark"));
                bundle.putString("msg",re.getString("msg"));
                return bundle;
            }else if (code == 312){
                bundle.putString("msg",re.getString("msg"));
                bundle.putBoolean("status",false);
                bundle.putBoolean("addin",true);
                return bundle;
            }else{
                bundle.putString("msg",re.getString("msg"));
                bundle.putBoolean("status",false);
                return bundle;
            }

        } catch (JSONException e) {

            e.printStackTrace();
            bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status",false);
            return bundle;
        }catch (Exception e){
            bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status",false);
            return bundle;
        }
    }

    public String searchOoiByOOI(String keyword, double cardNumberLat,
                                 double cardNumberLon) {
        String format = null;
        // A latitude or longitude of 300 or more means no position; the search then runs on the
        // keyword alone.
        if (cardNumberLat<300 && cardNumberLon<300){
            format = "https://search.synera.com/mapsearch/json/search?locale=th&lat=%f&lon=%f&keyword=%s&span=360&limit=1&key=YOUR_API_KEY&version=2";
            // %f is formatted with the default locale, so the decimal separator in the URL depends
            // on the device settings.
            format = String.format(format, cardNumberLat,cardNumberLon,keyword);
        }else{
             // Here the keyword is joined into the URL without any encoding, so spaces or '&' in
             // it change the query.
             format = "https://search.synera.com/mapsearch/json/search?locale=th&keyword="+keyword+"&span=360&limit=1&key=YOUR_API_KEY&version=2";

        }
        Log.d("mymy search ooi url", format);
        return postRequest(format, null);
    }

    public String searchOoiByTag(String keyword, double cardNumberLat,
                                 double cardNumberLon) {

        String format = null;
        if (cardNumberLat<300 && cardNumberLon<300){
            format = "https://search.synera.com/mapsearch/json/search?locale=th&lat=%f&lon=%f&tag=%s&span=360&limit=1&key=YOUR_API_KEY&version=2";
            format = String.format(format, cardNumberLat,cardNumberLon,keyword);
        }else{
            format = "https://search.synera.com/mapsearch/json/search?locale=th&tag="+keyword+"&span=360&limit=1&key=YOUR_API_KEY&version=2";

        }

        Log.d("mymy search ooi url", format);

        return postRequest(format, null);
    }

    /**
     * Unlikes a feed on the server, then clears both liked and mliked locally only on success.
     */
    public Bundle unlikeFeeds(String action){
        Bundle result = UpdateFeeds(action, "unlike");
        if (result.getBoolean("status")){
            ContentValues values = new ContentValues();
            values.put("liked",0);
            values.put("mliked",0);
            context.getContentResolver().update(CardProvider.CONTENT_FEEDS_URI, values, "feed_id like ? ", new String[]{action});
        }
        return result;
    }



    /**
     * Unbinds a plastic card. On success the message carries the barcode back instead of server
     * text.
     */
    public Bundle unbindPlastic(String card_id, String card_barcode){

        Context con = this.context;
        Bundle result = new Bundle();
        try {
            JSONObject re = queryJson("/v2_unbind_plastic_card", PARAMS_CARD_BARCODE, new String[] { card_id , card_barcode});
            if(re == null){
                result.putBoolean("status", false);
                result.putString("msg", con.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return result;
            }

            int code = re.getInt("code");
            if(code == 200)
            {
                result.putBoolean("status", true);
                result.putString("msg", card_barcode);
                return result;

            }else{

                result.putBoolean("status",false);
                result.putString("msg",re.getString("msg"));
                return result;
            }

        } catch (JSONException e) {
            result.putBoolean("status", false);
            result.putString("msg", con.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return result;
        }
    }

	/**
	 * Adds or changes a product in the cart. Any exception, parse errors included, is reported as
	 * "No Connection".
	 */
	public CartUpdateResponse updateCart(String card_id, String product_id, int amount, long time){
        CartUpdateResponse result = new CartUpdateResponse();

        try {
            JSONObject re = queryJson("/v2_shop_updatecart", purchaseKeys, new String[] { card_id , product_id, String.valueOf(amount), String.valueOf(time) });

            result.code = re.getInt("code");
            if(result.code != 200){

                result.status = false;
                result.msg = re.getString("msg");
                return result;
            }else{

                JSONObject data = re.getJSONObject("data");
                result.status_cart = data.getString("status");
                result.status_name = data.getString("status_name");
                result.status_remark = data.getString("status_remark");
                result.currency = data.getString("currency");
                result.total_price = (float) data.getDouble("total_price");
                result.noted = data.getString("noted");
                result.id = data.getString("id");
                result.card_id = data.getString("card_id");
                result.updated = data.getLong("updated");
                result.status = true;
                result.paymentMethods = parsePaymentMethods(data);
                result.shipmentMethods = parseShipmentMethods(data);
                result.shipment_address = data.getString("shipping_address");
                result.shipment_fee = data.getDouble("shipping_fee");
                result.shipment_name = data.getString("shipping_name");
                // Default payment and shipment IDs are picked after their method lists are parsed,
                // because they are looked up in those lists.
                result.payment_method = defaultPaymentMethodId(data.getString("payment_method"),result.paymentMethods);
                result.shipment_method = defaultShipmentMethodId(data.getString("shipping_method"), result.shipmentMethods);

                result.customerDetail = parseCustomerDetail(data);
                result.orders = parseOrders(data);
                return result;
            }

        } catch (Exception e){

            e.printStackTrace();
            result.status = false;
            result.msg = "No Connection";
            return result;
        }
    }



}
