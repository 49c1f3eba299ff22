package com.synera.cards.client.services;

import badge.CacheCleaner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.providers.CardProvider;


import app.account.CardSyncAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.CardDataReader;

import com.synera.cards.client.utils.PostSync;
import com.synera.cards.client.utils.NGHostSync;

import app.core.ApiConfig;
import app.core.AccountUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CardSyncAdapterService extends Service {

    public CardSyncAdapter syncAdapter;
    public static Boolean isSyncing = false;

    public static String syncingCardId = null;

    /**
     * Sums the unread_feeds column over every card row and sets that total as the app badge; a
     * null cursor leaves the badge at 0.
     */
    public static void updateBadgeCount (Context mContext) {
        String[] fields_u = new String[]{ "unread_feeds" };
        String selectionClause_u = null;
        String[] selectionArgs_u = null;
        Cursor cUnread = mContext.getContentResolver().query(CardProvider.cardsUri, fields_u, selectionClause_u, selectionArgs_u, null);
        int totalCount = 0;
        if(cUnread != null){
            while (cUnread.moveToNext()){
                totalCount = totalCount + cUnread.getInt(0);
            }
        }
        CacheCleaner.setBadgeCount(mContext, totalCount);
    }

    /** Recounts the unread feeds of all cards onto the app badge. */
    public static void countUnreadFeed(Context mContext) {
        updateBadgeCount(mContext);
    }

    /**
     * Uploads pending photo-card changes card by card, then syncs card data and categories, and
     * broadcasts DATA_UPDATED or DATA_UPDATE_FAIL. Runs only with a token longer than 5 characters
     * and a network type other than -1.
     */
    public static void performSync(final CardSyncAdapterService service, Account account) {
        Log.d("mymy performsync","yoyo");
        Intent intent = new Intent();
        String token = CardRepository.getToken(service);
        if (token != null && token.length() > 5 && AppUtils.getNetworkType(service) != -1) {
            CardRepository repository = new CardRepository(service, ApiConfig.apiUrl);
            repository.prepare();
            boolean carddata_sync_success = false;
            // A debug shop fetches just its one card by custom id, and that request's 200 result
            // alone decides whether the follow-up steps run.
            if(AppUtils.isDebugShop(service)){
                if(repository.fetchCardByCustomId(AppUtils.getDebugAppId(service)).code == 200){
                    carddata_sync_success = true;
                }
            }else{
                //sync photocard data
                ContentResolver mContentResolver = service.getContentResolver();
                // Only cards whose card_type is not 0 have photos to push.
                Cursor cardCursor = mContentResolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "card_type <> 0", null, null);
                // iterate for all cards
                while (cardCursor != null && cardCursor.moveToNext()) {
                    String cardId = cardCursor.getString(cardCursor.getColumnIndex("card_id"));
                    // Skips a card open in the photo editor or the card home screen, so local
                    // edits in progress are not uploaded or rewritten under the user.
                    if((PhotoCardEdit.currentCardId == null || !PhotoCardEdit.currentCardId.contentEquals(cardId)) && (CardHomeActivity.activeCardId == null || !CardHomeActivity.activeCardId.contentEquals(cardId))) {
                        Log.d("mymy syncphotocard", cardId);
                        // Published while the card is being uploaded and cleared after it, so
                        // other code can tell which card is busy.
                        syncingCardId = cardId;

                        String[] photoSign_res = null;
                        {
                            CardDataReader reader = new CardDataReader();
                            reader.context = service;
                            reader.client = new NGHostSync();
                            reader.token = ApiConfig.baseUrl;
                            reader.cardId = cardId;
                            ContentResolver resolver = service.getContentResolver();
                            Cursor c_check = service.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"img_url"},
                                    "card_id LIKE ? ", new String[]{cardId}, null);
                            // A card with no rows in imagesRealUri goes through BitmapLoader.sync
                            // instead of this upload path.
                            int c_count = c_check.getCount();
                            c_check.close();
                            if (c_count > 0) {
                                // Rows marked 'DA' are dropped outright, with nothing sent for
                                // them; 'DU' rows become 'D' so they are reported as deletions.
                                service.getContentResolver().delete(CardProvider.imagesRealUri,
                                        " card_id like ? and status like 'DA'", new String[]{cardId});
                                ContentValues values = new ContentValues();
                                values.put("status", "D");
                                service.getContentResolver().update(CardProvider.imagesRealUri, values,
                                        " card_id like ? and status like 'DU'", new String[]{cardId});
                                Cursor imageCursor = service.getContentResolver().query(CardProvider.imagesRealUri,
                                        new String[]{"status", "fid", "local_id", "img_order", "defaultOrder", "img_url"},
                                        "card_id like ? and status <> 'N'", new String[]{cardId}, "local_id asc");
                                ArrayList<HashMap<String, String>> photoparams = new ArrayList<>();
                                while (imageCursor != null && imageCursor.moveToNext()) {
                                    String status = imageCursor.getString(imageCursor.getColumnIndex("status"));
                                    String fid = imageCursor.getString(imageCursor.getColumnIndex("fid"));
                                    String localId = imageCursor.getString(imageCursor.getColumnIndex("local_id"));
                                    String order = imageCursor.getString(imageCursor.getColumnIndex("img_order"));
                                    String defaultOrder = imageCursor.getString(imageCursor.getColumnIndex("defaultOrder"));
                                    String imgUrl = imageCursor.getString(imageCursor.getColumnIndex("img_url"));

                                    // A deletion is sent as the fid with a leading minus and
                                    // orders of 0, e.g. fid 42 becomes "-42".
                                    if(status.contentEquals("D")){
                                        fid = "-" + fid;
                                        order = "0";
                                        defaultOrder = "0";
                                    }
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("status", status);
                                    map.put("fid", fid);
                                    map.put("local_id", localId);
                                    map.put("img_order", order);
                                    map.put("defaultOrder", defaultOrder);
                                    // Only local file paths go up as files; a row whose img_url
                                    // starts with "http" is already on the server.
                                    if (!imgUrl.startsWith("http")) {
                                        map.put("img_url", imgUrl);
                                    } else {
                                        map.put("img_url", null);
                                    }
                                    photoparams.add(map);

                                }
                                if(imageCursor != null){
                                    imageCursor.close();
                                }

                                // without pending photos only a card in state 'U' is still posted
                                boolean hasParams = true;
                                if(photoparams.size() < 1)
                                {
                                    Cursor c_status = resolver.query(CardProvider.cardsUri, new String[]{"status"}, "card_id like ?", new String[]{cardId}, null);
                                    // A card with no image rows is still posted when its own
                                    // status is 'U'; a missing row or any other status skips the
                                    // post.
                                    if( c_status == null || !c_status.moveToFirst() || !c_status.getString(0).contentEquals("U") ){
                                        hasParams = false;
                                    }
                                }
                                if(hasParams){
                                    ArrayList<String> orderList = new ArrayList<>();
                                    ArrayList<String> fidlist = new ArrayList<>();
                                    ArrayList<String> statusList = new ArrayList<>();
                                    ArrayList<String> defaultOrderList = new ArrayList<>();
                                    ArrayList<String> list_url = new ArrayList<>();
                                    for(HashMap<String, String> myMap : photoparams){
                                        fidlist.add(myMap.get("fid"));
                                        // Each entry is local_id with status appended, e.g.
                                        // local_id 3 and status "D" give "3D".
                                        statusList.add(myMap.get("local_id") + myMap.get("status"));
                                        orderList.add(myMap.get("img_order"));
                                        defaultOrderList.add(myMap.get("defaultOrder"));
                                        if(myMap.get("img_url") != null){
                                            list_url.add(myMap.get("img_url"));
                                        }
                                    }

                                    String sCard_name = reader.getCardColumn("name");
                                    String sCard_cat = reader.getCardColumn("category");
                                    String sCard_id = cardId;
                                    // A card id starting with "TMP" has not been given a server id
                                    // yet, so it is sent empty.
                                    if(sCard_id.startsWith("TMP"))
                                        sCard_id = "";
                                    // Positions here must line up with
                                    // CardDataReader.CARD_COLUMNS, which supplies each form field
                                    // name by index below.
                                    String[] tempSign_data = {

                                            sCard_name,
                                            sCard_cat,
                                            sCard_id,

                                            AppUtils.joinWithComma(fidlist.toArray(new String[0])),
                                            AppUtils.joinWithComma(statusList.toArray(new String[0])),
                                            AppUtils.joinWithComma(orderList.toArray(new String[0])),
                                            AppUtils.joinWithComma(defaultOrderList.toArray(new String[0])),
                                            reader.getCardColumn("created"),
                                            String.valueOf(System.currentTimeMillis()/1000),
                                            reader.getCardColumn("unique_id"),
                                            AppUtils.joinWithComma(list_url.toArray(new String[0]))
                                    };
                                    photoSign_res = tempSign_data;
                                }
                                // Clears any 'DU' rows left over; the update above has already
                                // turned those into 'D'.
                                service.getContentResolver().delete(CardProvider.imagesRealUri,
                                        " card_id like ? and status like 'DU'", new String[]{cardId});

                                if (photoSign_res == null) {
                                    Log.d("mymy syncphotocard argument null", cardId);
                                    Bundle signed_response = new Bundle();
                                    signed_response.putBoolean("status", true);
                                } else {
                                    Log.d("mymy syncphotocard argument not null", cardId);
                                    // build the request parameters
                                    String command = "longdocard/longdocard_sync/post_android";
                                    Log.d("mymy postsync command", command);
                                    RequestBody apiparams;
                                    Log.d("mymy generateAPIParam", "yoyo");
                                    if (photoSign_res.length > 0) {	//have params
                                        Log.d("mymy generateAPIParam", "hasparam");
                                        int res_length = photoSign_res.length;
                                        Log.d("mymy generateAPIParam", "hasmultipart");
                                        MultipartBody.Builder mEntity = new MultipartBody.Builder();
                                        mEntity.setType(MultipartBody.FORM);
                                        for (int param_i = 0; param_i < res_length; param_i++) {
                                            // Null columns, such as a missing card field, are left
                                            // out of the form.
                                            if (photoSign_res[param_i] == null) {
                                                continue;
                                            }
                                            Log.d("mymy generateAPIParam", param_i + "param");
                                            if(CardDataReader.CARD_COLUMNS[param_i].equalsIgnoreCase("image")){
                                                mEntity.addFormDataPart("image",  photoSign_res[param_i], RequestBody.create(new File(photoSign_res[param_i]), MediaType.parse("image/jpg")));
                                            } // for multiple file uploading
                                            else if (CardDataReader.CARD_COLUMNS[param_i].equalsIgnoreCase("imagefile[]")) {
                                                if (photoSign_res[param_i] != null
                                                        && photoSign_res[param_i].length() > 1) {
                                                    String[] imgs = photoSign_res[param_i]
                                                            .split(",");
                                                    if (imgs != null && imgs.length > 0) {
                                                        int i = 0;
                                                        for (String filePath : imgs) {
                                                            Log.d("mymy ximage", i + ";" + filePath);
                                                            mEntity.addFormDataPart("imagefile" + i, filePath,
                                                                    RequestBody.create(new File(
                                                                            filePath), MediaType.parse("image/jpg")));
                                                            i++;
                                                        }
                                                    }
                                                }
                                            } else {
                                                mEntity.addFormDataPart( CardDataReader.CARD_COLUMNS[param_i] , photoSign_res[param_i] );
                                            }
                                        }
                                        Log.d("mymy generateAPIParam", "end param");
                                        Log.d("mymy generateAPIParam", "has token");
                                        // The token is read once; token and password are left
                                        // out when no account has one.
                                        String accountToken = reader.getToken();
                                        if (accountToken != null)
                                            mEntity.addFormDataPart("token", accountToken);
                                        mEntity.addFormDataPart("uuid", reader.getUuid());
                                        if (accountToken != null)
                                            mEntity.addFormDataPart("password", "token://" + accountToken);
                                        mEntity.addFormDataPart("username",  "uuid://" + reader.getUuid());
                                        Log.d("mymy generateAPIParam", "end has token");
                                        Log.d("mymy generateAPIParam", "build params");

                                        apiparams = mEntity.build();
                                        Log.d("mymy generateAPIParam", "end param2");

                                    } else {
                                        Log.d("mymy generateAPIParam", "no param");
                                        FormBody.Builder mEntity = new FormBody.Builder();
                                        if (reader.getToken() != null)
                                            mEntity.add("password", "token://" + reader.getToken());
                                        mEntity.add("username",  "uuid://" + reader.getUuid());
                                        apiparams = mEntity.build();
                                    }
                                    new ArrayList<>();
                                    new ArrayList<>();

                                    Log.d("mymy generateAPIParam", "end generaterequest");


                                    Bundle b_result = new Bundle();

                                    NGHostSync http = reader.client;
                                    String params_url = reader.token + command;
                                    // The reply's "data" is expected as
                                    // cardid:fids:orders:version. Any other number of
                                    // colon-separated parts counts as failure, and no local rows
                                    // are changed.
                                    String res = http.postMethod(params_url, apiparams).getString("data");
                                    if( res != null ){
                                        Log.d("mymy postsync json rawdata", res);
                                        String[] res_split = res.split( ":" );
                                        if( res_split.length == 4 ){	//success
                                            //cardid:fids:orders:version
                                            b_result.putString("cardid", res_split[0]);
                                            b_result.putString("fids", res_split[1]);
                                            b_result.putString("orders", res_split[2]);
                                            b_result.putString("version", res_split[3]);
                                            b_result.putBoolean("status", true);
                                        }else{
                                            b_result.putBoolean("status", false);
                                        }
                                    }else{
                                        b_result.putBoolean("status", false);
                                    }
                                    if(b_result.getBoolean("status")) {
                                        try {
                                            // After success, every local file for the card is
                                            // deleted; server URLs are kept.
                                            Cursor c_del = service.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"img_url"},
                                                    " card_id like ? ", new String[]{cardId}, null);
                                            while (c_del != null && c_del.moveToNext()) {
                                                String strDel = c_del.getString(0);
                                                if (!strDel.startsWith("http")) {
                                                    AppUtils.deleteFile(strDel);
                                                }
                                            }
                                            String[] newOrders = b_result
                                                    .getString("orders").split(",");
                                            String[] new_fids = b_result.getString("fids")
                                                    .split(",");

                                            // replace the local card id with the one from the server
                                            ContentValues values2 = new ContentValues();
                                            values2.put( "card_id", b_result.getString("cardid") );
                                            String selection_card = " card_id like ? ";
                                            String[] selection_card_args = { cardId };
                                            service.getContentResolver().update(CardProvider.cardsUri, values2, selection_card, selection_card_args);

                                            int len = newOrders.length;
                                            // Rows already reported as deletions are removed once
                                            // the server has accepted them; they still carry the
                                            // old card id here.
                                            service.getContentResolver().delete(CardProvider.imagesRealUri, " card_id like ? and status like 'D'", new String[]{cardId});
                                            ContentValues values3 = new ContentValues();
                                            values3.put("status", "N");
                                            values3.put("card_id", b_result.getString("cardid"));
                                            // All remaining images of the card become 'N' and take
                                            // the new card id. values3 is reused in the loop, so
                                            // each row also gets the fid and img_url set for it.
                                            service.getContentResolver().update(CardProvider.imagesRealUri, values3, " card_id like ? ", new String[]{cardId});
                                            // fids and orders pair up by position, and each fid is
                                            // written to the row whose img_order matches. This
                                            // assumes the fids list is at least as long as the
                                            // orders list.
                                            for (int j = 0; j < len; j++) {
                                                String imageUrl = ApiConfig.baseUrl + "client/getphotocardimg/" + new_fids[j] + "/full?token=" + CardRepository.getToken(service) + "&uuid=" + CardRepository.getDeviceUuid(service);
                                                Log.d("mymy postsync imageurl", imageUrl + ";" + newOrders[j] + ";" + j);

                                                values3.put("fid", new_fids[j]);
                                                values3.put("img_url", imageUrl);
                                                // Carries over an image_id already stored under the
                                                // same fid, if there is one; otherwise none is written.
                                                Cursor c_imgid = service.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"fid", "image_id"}, "fid like ?", new String[]{new_fids[j]}, null);
                                                if (c_imgid != null && c_imgid.getCount() > 0) {
                                                    c_imgid.moveToFirst();
                                                    values3.put("image_id", c_imgid.getString(1));
                                                } else {
                                                    values3.remove("image_id");
                                                }
                                                service.getContentResolver().update(CardProvider.imagesRealUri, values3, " card_id like ? and img_order = ?", new String[]{b_result.getString("cardid"), newOrders[j]});
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                Log.d("mymy syncphoto:", cardId + " success");
                            } else {
                                new PostSync(service, ApiConfig.baseUrl, cardId).postMSG();
                            }
                        }
                        // Cleared even when the upload was skipped or failed.
                        syncingCardId = null;
                    }
                }
                carddata_sync_success = repository.syncCards();
            }

            if(carddata_sync_success) {
                repository.syncCategories();
                String[] account_info = AccountUtils.getAccountInfo(service);

                // The uid is fetched only when the account info has no first entry.
                boolean need_email = !(account_info != null && account_info.length > 0
                        && account_info[0] != null);

                if(need_email) {
                    // get uid
                    Context mContext = repository.context;

                    Bundle bundle = new Bundle();
                    JSONObject jsonObj = null;

                    try {
                        jsonObj = repository.requestJson(new String[]{}, "/v2_get_uid", new String[] {});
                        if (null != jsonObj) {
                            if( jsonObj.has("uid")){
                                String uid = jsonObj.getString("uid");
                                String msg = jsonObj.getString("msg");
                                bundle.putString("uid", uid);
                                bundle.putString("msg", msg);
                                bundle.putBoolean("status", true);
                            }else{
                                String msg = jsonObj.getString("msg");
                                bundle.putString("msg", msg);
                                bundle.putBoolean("status", false);
                            }
                        } else {
                            bundle.putBoolean("status", false);
                            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                        bundle.putBoolean("status", false);
                    } catch (Exception e) {
                        bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                        bundle.putBoolean("status", false);
                    }
                    if(bundle.getBoolean("status")) {
                        AccountManager authManager = AccountManager.get(service);
                        // The uid is stored on the account only when the request returned one.
                        authManager.setUserData(account, "uid", bundle.getString("uid")); // now only uid
                    }

                }
                // The last-sync time is recorded only when the card data sync succeeded.
                AppUtils.setLastSync(service, System.currentTimeMillis());
            }
            updateBadgeCount(service);
            // This action is replaced at once by the next setAction, so one broadcast with
            // DATA_UPDATED is sent.
            intent.setAction("com.synera.cards.client.category.DATA_UPDATED");
            intent.setAction("com.synera.cards.client.DATA_UPDATED");
            service.sendBroadcast(intent);
            return;
        }
        intent.setAction("com.synera.cards.client.category.DATA_UPDATE_FAIL");
        service.sendBroadcast(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        IBinder ret = null;
        // One SyncAdapter is made on the first bind and reused, and it is given this service.
        if(syncAdapter == null) {
            syncAdapter = new CardSyncAdapter(this, true);
            syncAdapter.service = this;
        }
        ret = syncAdapter.getSyncAdapterBinder();
        return ret;
    }
}
