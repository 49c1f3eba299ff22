/*
 * Turns each incoming Firebase message into notifications, broadcasts, screen launches and local
 * data updates for the card app. A message with no "command" key becomes a plain notification.
 * Otherwise the command value picks one branch of a long if/else chain, and most branches run
 * their notification through isNotifiable. That check reads the card's notification settings from
 * the cards provider and then calls hasAccountToken, which looks for a signed-in account. The
 * "subscribecard" branch also pages every online card into the provider and recounts categories.
 * The "store" branch loads a card in the background, and the result comes back through
 * onCardLoaded.
 */
package com.synera.cards.client.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.InformationActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.UpdateActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.receiver.PaymentReceiver;

import app.ui.CardHelpDeskFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.CardLoadTask;
import app.callback.OnlineDescriptionListener;
import app.callback.TaskCallback;

import app.cards.AppUtils;
import app.cards.CardRepository;

import app.core.ApiConfig;

/**
 * Runs as the app's messaging service and also serves as the callback target of the CardLoadTask
 * started for "store". Only onCardLoaded does real work; the other callback methods are empty.
 */
public class FcmListenerService extends FirebaseMessagingService implements TaskCallback, OnlineDescriptionListener {

    /**
     * Log tag for the received "msg" value; the other log calls use their own literal tags.
     */
    public final String logTag = "mymy intent gcm";

    /**
     * Each branch reads its fields from the data map by key. Apart from "subscribecard", the
     * branches end after one notification, broadcast or screen launch. They don't fall through to
     * one another, because command matches at most one contentEquals test in the chain.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        String command = null;
        Map<String, String> data = null;

        // The data map holds only the sender's own payload (RemoteMessage leaves out the
        // "google."/"gcm." keys, "from", "message_type" and "collapse_key").
        if (message.getData() != null) {
            data = message.getData();

            // Builds one debug line of the form " key => value; ... }" listing every payload
            // entry.
            StringBuilder sb = new StringBuilder();
            Set<String> set = data.keySet();
            for (String key : set) {
                sb.append(" ").append(key).append(" => ").
                        append(data.get(key))
                        .append(";");
            }
            sb.append(" }");
            Log.d("mymy gcm receive", sb.toString());
        }

        if (data != null) {
            String msg = "Received: " + data.get("msg");
            Log.i(logTag, msg);
        }

        // Anything without a "command" key is handled as a plain display notification. Its title,
        // body and link come from the notification part of the message.
        if (data == null || !data.containsKey("command")) {
            // A message with neither a command nor a notification part is dropped without any
            // effect.
            RemoteMessage.Notification notification = message.getNotification();
            if (notification != null) {
                String title = notification.getTitle();
                String body = notification.getBody();
                Uri link = notification.getLink();

                // Link order: the notification's own link wins, then the data "link" key, then the
                // data "url" key. With none of these the notification opens nothing.
                if (link != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(link);
                    AppUtils.showNotification(this, null, body, title, intent, null);
                } else if (data.containsKey("link")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.get("link")));
                    AppUtils.showNotification(this, null, body, title, intent, null);
                } else if (data.containsKey("url")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.get("url")));
                    AppUtils.showNotification(this, null, body, title, intent, null);
                } else {
                    AppUtils.showNotification(this, null, body, title, null, null);
                }
            }
        } else {

            command = data.get("command");

            if (command != null) {

                Log.d("mymy gcm command", command);

                if (command.contentEquals("subscribecard") ) {

                    // AlarmManager.cancel only matches a PendingIntent whose intent filter and
                    // request code (0 here) equal those used when the alarm was set. This
                    // broadcast intent for PaymentReceiver therefore has to stay identical to the
                    // one that scheduled the payment alarm.
                    Intent smsSent = new Intent(this, PaymentReceiver.class);
                    PendingIntent alamPendingIntent = PendingIntent.getBroadcast(this, 0, smsSent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(alamPendingIntent);

                    String msg = data.get("msg");
                    String id = data.get("id");
                    String code = data.get("code");

                    // Any status other than "OK" counts as a failed payment.
                    String s = (String) data.get("status");
                    if (!s.contentEquals("OK") ) {

                        Log.d("mymy sms broadcast", "yoyo:"+id);

                        // Failure path, also used by "ignoresubscribe": mark the subscription "N"
                        // in the SECONDARY repository, notify with a link to MycardsActivity, then
                        // send "progress_demiss" with the server message and "sms_fail" with the
                        // code, so listening screens can close their progress UI.
                        CardRepository repo = new CardRepository(this, ApiConfig.SECONDARY);
                        repo.updateSubscription(id, "N");

                        Intent newCardIntent = new Intent(this, MycardsActivity.class);
                        String cardname = "payment: " + id + " Failed";
                        AppUtils.showFcmNotification(this, id, cardname, newCardIntent);

                        AppUtils.sendActionWithMessage(this, "progress_demiss", msg);
                        AppUtils.sendActionWithMessage(this, "sms_fail", code);

                        return;
                    }

                    Log.d("mymy sms broadcast", "yoyo:" +id);

                    // Success path: the card detail is fetched under the "OL"-prefixed id, the
                    // same form the online cards provider and the query below use for _id.
                    CardRepository repo = new CardRepository(this, ApiConfig.PRIMARY);
                    repo.fetchOnlineCardDetail("OL" + id);

                    // The projection order fixes the column indexes read near the end of this
                    // branch: 0 name, 2 expired, 3 price; "created" (1) is not read there.
                    Cursor cursor = getContentResolver().query(
                            CardProvider.cardsOnlineUri,
                            new String[] {
                                    "name",
                                    "created",
                                    "expired",
                                    "price",
                            },
                            "_id LIKE ?",
                            new String[]{ "OL" + id},
                            null);


                    repo.requestSync();

                    // Online cards are paged in only when category sync returns a non-empty array.
                    // Otherwise the branch skips straight to subscribeCard.
                    String cmdResult[] = repo.syncCategories();

                    if (cmdResult != null) {
                        if (cmdResult.length > 0) {

                            int offset = 0;

                            // pages of 10 online cards are fetched until a shorter page arrives
                            int fetchCount = 10;
                            // Example with 23 server cards: pages of 10, 10 and 3 arrive at
                            // offsets 0, 10 and 20, and the loop ends after the third because 3 <
                            // 10. With exactly 20 cards a third request comes back empty and ends
                            // the loop.
                            while (fetchCount >= 10) {

                                Uri uri = CardProvider.cardsOnlineUri;
                                // a request that fails before the page is read stops the paging
                                fetchCount = 0;

                                try {
                                    String[] arrayOfString1 = CardRepository.searchWithModeKeys;

                                    String modekey = "0";

                                    // Request arguments are the mode key "0" and the current
                                    // offset, so each request asks for the page after the cards
                                    // already stored.
                                    String[] cmdArgs = { modekey, String.valueOf(offset) };


                                    JSONObject returnedJson = repo.requestJson(
                                            arrayOfString1, "/v2_get_online_cards", cmdArgs);


                                    JSONArray cards = returnedJson.getJSONArray("cards");
                                    fetchCount = cards.length();
                                    // One ContentValues is reused for every card. Each iteration
                                    // puts the same full set of keys, so no value from the
                                    // previous card is left behind.
                                    ContentValues values = new ContentValues();
                                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                                    for (int i = 0; i < fetchCount; i++) {

                                        Log.d("mymy online > 0:", ";" + i);
                                        JSONObject card = cards.getJSONObject(i);
                                        String cardId = card.getString("card_id");

                                        // publish, has_helpdesk and has_shop are fixed rather than
                                        // read from the server. ordering keeps the server order
                                        // across pages: the third card of the page at offset 10
                                        // gets 12.
                                        values.put("_id", cardId);
                                        values.put("name", card.getString("name"));

                                        values.put("cat_id", card.getString("cat_id"));
                                        values.put("subscribed", card.getString("subscribed"));
                                        values.put("description", card.getString("description"));
                                        values.put("price", card.getString("price"));
                                        values.put("image", card.getString("image"));
                                        values.put("merchant", card.getString("merchant"));
                                        values.put("statusonline", card.getString("status"));
                                        values.put("publish", "Y");
                                        values.put("has_helpdesk", 0);
                                        values.put("has_shop", 0);
                                        values.put("ordering", offset+i);

                                        // Checks whether the card is already stored, so the batch
                                        // updates existing rows and inserts new ones instead of
                                        // adding duplicates.
                                        Cursor c = repo.resolver.query(uri, new String[] { "_id" },
                                                "_id LIKE ?", new String[] { cardId }, null);

                                        if (c != null && c.getCount() > 0) {
                                            operations.add(
                                                    ContentProviderOperation.newUpdate(uri)
                                                            .withValues(values)
                                                            .withSelection("_id LIKE ?",
                                                                    new String[] { cardId }).build());
                                            c.close();
                                        } else {
                                            if (c != null) c.close();
                                            operations.add(
                                                    ContentProviderOperation.newInsert(uri)
                                                            .withValues(values).build());
                                        }
                                    }

                                    // All of a page's inserts and updates go to the provider as
                                    // one batch. A failure here or while parsing is only logged,
                                    // and the page's operations are dropped.
                                    repo.resolver.applyBatch("com.synera.cards.akiyoshi", operations);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (OperationApplicationException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // recount the online cards of each category and copy the category name to its cards
                                Uri categoriesUri = CardProvider.categoriesUri;

                                String value_KEY = "_id";
                                ContentValues valuesCat;
                                ContentValues valuesCard;
                                Uri uriCat = categoriesUri;
                                Uri uriCard = CardProvider.cardsOnlineUri;


                                String[] cols = new String[] {
                                        "cat_id,name"
                                };

                                // Runs after every page rather than once at the end, so category
                                // counts and names track the cards stored so far. Column 0 is read
                                // as the category id and column 1 as its name.
                                Cursor catCursor = repo.resolver.query(uriCat, cols, null, null, null);

                                ArrayList<ContentProviderOperation> ops = new ArrayList();
                                while (catCursor != null && catCursor.moveToNext()) {

                                    String catId = catCursor.getString(0);
                                    String catName = catCursor.getString(1);
                                    // n is the number of online cards currently stored under this
                                    // category, or 0 when the query yields no cursor.
                                    Cursor cursorz = repo.resolver.query(uriCard, new String[]{value_KEY}, "cat_id LIKE ?", new String[]{catId}, null);
                                    int n = (cursorz != null) ? cursorz.getCount() : 0;
                                    if (cursorz != null) cursorz.close();
                                    valuesCat = new ContentValues();
                                    valuesCard = new ContentValues();

                                    valuesCat.put("numonline", n);
                                    valuesCard.put("category", catName);

                                    // Two updates per category: numonline on the category row, and
                                    // the category name on all of its online cards.
                                    ops.add(ContentProviderOperation.newUpdate(uriCat)
                                            .withValues(valuesCat)
                                            .withSelection("cat_id LIKE ?", new String[]{catId}).build());

                                    ops.add(ContentProviderOperation.newUpdate(uriCard)
                                            .withValues(valuesCard)
                                            .withSelection("cat_id LIKE ?", new String[]{catId}).build());

                                }
                                if (catCursor != null) catCursor.close();

                                try {
                                    repo.resolver.applyBatch("com.synera.cards.akiyoshi", ops);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (OperationApplicationException e) {
                                    e.printStackTrace();
                                }

                                // Advances by the real page size, so a short final page still
                                // yields the correct offset and then ends the loop.
                                offset += fetchCount;

                            }
                        }
                    }

                    // The subscription is recorded and "sms_success" is sent whether or not any
                    // online cards were paged in.
                    repo.subscribeCard(id);


                    AppUtils.sendActionWithMessage(this, "progress_demiss", msg);
                    AppUtils.sendActionWithMessage(this, "sms_success", code);

                    // The receipt notification appears only when the card row queried before the
                    // sync exists. If it doesn't, the branch ends without a notification.
                    if (cursor != null && cursor.moveToNext()) {

                        // Seconds since the epoch, cast to int, which is the unit
                        // AppUtils.formatDate is given here and the unit of the stored expiry read
                        // as an int. Example: 5,000 ms becomes 5.
                        int milis = (int) (System.currentTimeMillis() / 1000);
                        Locale locale = this.getResources().getConfiguration().locale;
                        // Joins the card name (column 0), the period from now to the stored expiry
                        // (column 2) and the price (column 3) into the notification text.
                        String description = "แจ้งชำระเงินทาง SMS " +
                            "ค่าสมาชิก Example Wallet: " + cursor.getString(0) + " (" +
                            AppUtils.formatDate(milis, locale) + " - " +
                            AppUtils.formatDate(cursor.getInt(2), locale) +
                            ") " + cursor.getString(3) + " บาท ";

                        String cardId = "OL" + id;

                        Intent intent = new Intent(this, InformationActivity.class);

                        Log.d("mymy noti cardId", cardId);
                        Log.d("mymy noti msg", description);

                        String globalcardid = InformationActivity.cardId;
                        // InformationActivity gets the prefixed id under "cardid".
                        intent.putExtra("cardid", cardId);

                        AppUtils.showFcmNotification(this, id, description, intent);

                        return;
                    }

                } else if (command.contentEquals("ignoresubscribe") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");

                    Log.d("mymy sms broadcast", "yoyo:"+id);
                    CardRepository repo = new CardRepository(this, ApiConfig.SECONDARY);
                    repo.updateSubscription(id, "N");

                    Intent newCardIntent = new Intent(this, MycardsActivity.class);
                    String cardname = "payment: " + id + " Failed";
                    AppUtils.showFcmNotification(this, id, cardname, newCardIntent);

                    AppUtils.sendActionWithMessage(this, "progress_demiss", msg);


                } else if (command.contentEquals("alert") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");

                    // isNotifiable accepts the id with or without the "OL" prefix, so the raw
                    // payload id is passed as it is.
                    if (isNotifiable(id)) {

                        Intent intent = new Intent(this, InformationActivity.class);
                        String cardId = InformationActivity.cardId;
                        intent.putExtra("cardid", id);
                        intent.putExtra("flag", true);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }

                } else if (command.contentEquals("helpdesk") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");

                    CardRepository repo = new CardRepository(this, ApiConfig.SECONDARY);

                    // Helpdesk messages for the card are fetched from position 0L before the
                    // "updatehelpdesk" broadcast tells open screens to reload.
                    repo.getHelpdeskMessages(0L, id);

                    AppUtils.sendActionWithMessage(this, "updatehelpdesk", msg);

                    if (isNotifiable(id)) {

                        Intent intent = new Intent(this, HelpdeskList.class);
                        intent.putExtra("card_id", id);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }

                    // Clears the fragment's static instance after the refresh broadcast.
                    CardHelpDeskFragment.instance = null;

                } else if (command.contentEquals("magic") ) {

                    // Sends a fixed message with an empty id and no settings or account check.
                    Intent intent = new Intent(this, MycardsActivity.class);

                    String msg = "Alert user@mail.example here!";

                    String uc = "";

                    AppUtils.showFcmNotification(this, uc, msg, intent);

                } else if (command.contentEquals("feed") ) {

                    CardRepository repo = new CardRepository(this, ApiConfig.SECONDARY);

                    // Feeds are synced before the settings check, so local data updates even when
                    // no notification is shown. The "updatecoupon" broadcast, though, is sent only
                    // when the card is notifiable.
                    repo.syncFeeds(data.get("id"), 0, 1, 1);

                    String msg = data.get("msg");
                    String id = data.get("id");

                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("extra.id", id);
                    // extra.view selects the WebActivity page. The values used in this chain are 0
                    // level, 1 booking, 2 coupon, 3 shop order, 4 points, 6 credits and 7 feed.
                    intent.putExtra("extra.view", 7);

                    if (isNotifiable(id)) {
                        AppUtils.showFcmNotification(this, id, msg, intent);
                        AppUtils.sendAction(this, "updatecoupon");
                    }

                } else if (command.contentEquals("credits") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");
                    String detail_id = data.get("obj_id");

                    if (isNotifiable(id)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("extra.id", id);
                        intent.putExtra("extra.view", 6);
                        intent.putExtra("extra.detail_id", detail_id);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }


                    // Unlike "feed", the credit refresh broadcast goes out even when the
                    // notification is suppressed.
                    AppUtils.sendAction(this, "updatecredit");


                } else if (command.contentEquals("level") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");

                    if (isNotifiable(id)) {

                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("extra.id", id);
                        intent.putExtra("extra.view", 0);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }

                } else if (command.contentEquals("got_point") || command.contentEquals("point") ) {

                    String msg = data.get("msg");
                    String id = data.get("id");

                    if (isNotifiable(id)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("extra.id", id);
                        intent.putExtra("extra.view", 4);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }

                    // The points refresh broadcast is sent whether or not the notification was
                    // shown, as for "used_point".
                    AppUtils.sendAction(this, "updatepoint");


                } else if (command.contentEquals("use_point_confirm")) {

                    Log.d("mymy uuid myuuid", CardRepository.getDeviceUuid(this));

                    String tid = data.get("tid");
                    String id = data.get("id");
                    String point = data.get("point");
                    String remark = data.get("remark");

                    // The "OL" prefix is stripped for the intent. hasAccountToken compares the id
                    // as given with the current "OL" id, so it gets the prefix back.
                    id = id.replace("OL", "");

                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("extra.id", id);
                    // started from a service, so the activity needs its own task
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The confirmation broadcast goes out before the account check, so listeners
                    // receive the point and remark even when the screen isn't opened. The category
                    // limits delivery to receivers that declare the account authority string.
                    Intent bIntent = new Intent();
                    bIntent.setAction("confirm_point");
                    bIntent.putExtra("point", point);
                    bIntent.putExtra("remark", remark);
                    bIntent.addCategory(getString(R.string.account_authority));
                    Log.d("mymy send action", "confirm_point;"+getString(R.string.account_authority));
                    sendBroadcast(bIntent);

                    if (hasAccountToken("OL" + id)) {
                        startActivity(intent);
                    }

                } else if (command.contentEquals("used_point") ) {



                    String id = data.get("id");

                    if ( isNotifiable(id) ) {
                        String msg = data.get("msg");
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("extra.id", id);
                        intent.putExtra("extra.view", 4);
                        AppUtils.showFcmNotification(this, id, msg, intent);
                    }

                    AppUtils.sendAction(this, "updatepoint");


                } else if (command.contentEquals("booking")) {

                	String id = data.get("id");

                	String detail_id = data.get("obj_id");

                	// Here the settings check runs on the id still in its payload form, and the
                	// prefix is stripped only afterwards for the WebActivity extras.
                	if( isNotifiable(id) ) {
                		id = id.replace("OL", "");

                		Intent intent = new Intent(this,
                				WebActivity.class);
                		intent.putExtra("extra.view",
                				1);
                		intent.putExtra("extra.detail_id",
                				detail_id);
                		intent.putExtra("extra.id", id);

                		AppUtils
                		.showFcmNotification(
                				this,
                				id,
                				data.get("msg"),
                				intent);
                	}
                
                } else if (command.contentEquals("use_point_cancel") ) {
                    String tid = data.get("tid");
                	// Hands the transaction id to listeners so they can close the point
                	// confirmation for that transaction.
                	AppUtils.sendActionWithMessage(this, "dismiss_point", tid );
                } else if (command.contentEquals("subscribe_by_merchant") ) {
                    CardRepository repo = new CardRepository(this, ApiConfig.PRIMARY);

                    // msg holds the card id from the payload, not a message. The card is
                    // subscribed first and a full sync is requested afterwards.
                    String msg = data.get("id");
                    repo.subscribeCard(msg);
                    repo.requestSync();

                } else if ( command.contentEquals("shop_order") ) {

                	String id = data.get("id");
                	String detail_id = data.get("obj_id");
                	// replace removes every "OL" in the id, so "OL7" becomes "7". isNotifiable
                	// then adds the prefix back and checks "OL7".
                	id = id.replace("OL", "");

                	Intent intent = new Intent(this,
                			WebActivity.class);
                	intent.putExtra("extra.view",
                			3);
                	intent.putExtra("extra.detail_id",
                			detail_id);
                	intent.putExtra("extra.id",
                			id);

                	if( isNotifiable(id) ) {
                		String msg = data.get("msg");
                		AppUtils.showFcmNotification(this, id, msg, intent);
                	}
                
                } else if (command.contentEquals("use_coupon") ) {
                    // nothing is shown for a used coupon
                } else if ( command.contentEquals("store") ) {


                    String cardId = data.get("obj_id");

                    String msg = data.get("msg");

                    // Loads the card given by obj_id in the background with this service as the
                    // callback. The notification is built in onCardLoaded once loading finishes;
                    // the final null argument is the card handed back there.
                    new CardLoadTask(this, cardId, true, msg, null).execute(0);

                } else if (command.contentEquals("post")) {

                    String id = data.get("id");
                    String msg = data.get("msg");
                    String pid = data.get("pid");
                    if( isNotifiable(id) ) {

                        // Opens the comment screen on post pid with keyboard flag showkeyarg set,
                        // an empty card name and the card id as sent.
                        Intent commentIntent = new Intent(this, TestCommentActivity.class);
                        commentIntent.putExtra("pid", pid);
                        commentIntent.putExtra("cardname", "");
                        commentIntent.putExtra("showkeyarg", true);
                        commentIntent.putExtra("cardid", id);
                        AppUtils.showFcmNotification(this, id, msg, commentIntent);
                    }

                } else if ( command.contentEquals("coupon") ) {

                	String id = data.get("id");

                	String detail_id = data.get("obj_id");
                	// As in "shop_order", the prefix is stripped before the settings check, which
                	// re-adds it.
                	id = id.replace("OL", "");

                	Intent intent = new Intent(this,
                			WebActivity.class);
                	intent.putExtra("extra.view",
                			2);

                	intent.putExtra("extra.detail_id",
                			detail_id);
                	intent.putExtra("extra.id",
                			id);

                	if( isNotifiable(id) ) {
                		String msg = data.get("msg");
                		AppUtils.showFcmNotification(this, id, msg, intent);
                	}
                
                } else if (command.contentEquals("news")) {
                    String msg = data.get("msg");
                    Intent updateIntent = new Intent(this, UpdateActivity.class);
                    // The notification has an empty title and the payload message as its body, and
                    // it opens UpdateActivity.
                    AppUtils.showNotification(this, null, msg, "", updateIntent, null);

                } else if (command.contentEquals("link")) {
                    String msg = data.get("msg");
                    String title = data.get("title");
                    String link = data.get("link");
                    // Uri.parse is given the payload "link" value as it is, and the notification
                    // opens it with ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    AppUtils.showNotification(this, null, msg, title, intent, null);

                }
            }
        }
    }


    /**
     * Returns true only when three checks pass: the debug-shop card filter, the card's stored
     * notification settings, and hasAccountToken. Example: "123" and "OL123" both become "OL123"
     * before any lookup.
     */
    public final boolean isNotifiable(String cardId) {

        if (!cardId.startsWith("OL")) {
            cardId = "OL" + cardId;
        }

        String cid = AppUtils.getCardId(this);
        Log.d("mymy current id", "" + cid + ";");
        // In debug-shop mode only the card currently selected in the app may notify. Any other id,
        // or no selected card, is refused.
        if ( AppUtils.isDebugShop(getApplicationContext()) && (cid==null || !cid.contentEquals(cardId)) ) {
            return false;
        }

        try {
            Cursor cursor = getContentResolver().query(CardProvider.cardsUri, new String[]{
                            "noti", "mnoti" }, "card_id like ? ",
                    new String[] {cardId}, null);

            // With no settings row the settings impose no veto. mnoti 0 defers to noti, which must
            // be 1. Any other mnoti must be 2. Traces: mnoti 0 and noti 1 pass, mnoti 0 and noti 0
            // are refused, mnoti 2 passes, mnoti 1 is refused.
            if (cursor != null && cursor.moveToFirst()) {

                if (cursor.getInt(1) == 0) {
                    if (cursor.getInt(0) != 1) {
                        return false;
                    }
                } else if (cursor.getInt(1) != 2) {
                    return false;
                }
            }
        } catch (Exception e) {
            // settings unreadable: fall back to the account check
        }

        return hasAccountToken(cardId);
    }

    /**
     * True when the first account of the app's account type holds non-null "token" user data. It
     * is false with no such account or no token, and in debug-shop mode it is also false for any
     * card other than the one selected.
     */
    public final boolean hasAccountToken(String cardId) {

        String cid = AppUtils.getCardId(this);
        Log.d("mymy current id", "" + cid + ";");
        // This repeats the debug-shop check with cardId exactly as passed, so callers pass the
        // "OL" id.
        if ( AppUtils.isDebugShop(getApplicationContext()) && (cid==null || !cid.contentEquals(cardId)) ) {
            return false;
        }

        AccountManager accountManager = AccountManager.get(this);
        Account[] myAccounts = accountManager.getAccountsByType(getResources().getString(R.string.account_type));


        if (myAccounts.length > 0) {
            // Only the first account returned is checked; any others of the same type are ignored.
            Account account = myAccounts[0];
            if (account != null) {
                String token = accountManager.getUserData(account, "token");
                if (token != null) {
                    return true;
                }
            }
        }

        return false;

    }


    /**
     * TaskCallback progress hooks are not used by this service, so they do nothing.
     */
    @Override public final void createProgress() { }
    @Override public final void onAttatchAgain() { }
    @Override public final void onProgressUpdate(Bundle p) { }
    @Override public final void onPreExecute() { }
    @Override public final void onCancelled() { }
    /**
     * The result is cast to Bundle and not used further, so a non-Bundle result would throw
     * ClassCastException here.
     */
    @Override public final void onPostExecute(Object result) { Bundle bundle = (Bundle) result; }
    @Override public final void dismisProgress() { }
    @Override public final void onAllFinished() { }


    /**
     * Reached when a CardLoadTask started by "store" finishes. showAsPage picks the destination:
     * CardHomeActivity on tab 9, or InformationActivity with flag set to whether loading
     * succeeded. Either way nothing is shown unless isNotifiable passes for the card id.
     */
    @Override
    public final void onCardLoaded(String cardId, boolean showAsPage, boolean succeeded, String msg, OnlineCard card) {

        if (isNotifiable(cardId)) {

            if (showAsPage) {
                Intent intent = new Intent(this, CardHomeActivity.class);

                intent.putExtra("card_id", cardId);
                intent.putExtra("tab_id", 9);

                String activeId = CardHomeActivity.activeCardId;

                // The "store" command's load hands no card, so onlinestatus is added only when a
                // card is present, as below.
                if (card != null) {
                    intent.putExtra("onlinestatus", card.onlineStatus);
                }
                AppUtils.showFcmNotification(this, cardId, msg, intent);

            } else {

                Intent intent = new Intent(this, InformationActivity.class);
                String globalcardid = InformationActivity.cardId;
                intent.putExtra("cardid", cardId);
                intent.putExtra("flag", succeeded);

                // onlinestatus is added only when a loaded card is supplied. Without it the
                // activity gets just the id and the flag.
                if (card != null) {
                    intent.putExtra("onlinestatus", card.onlineStatus);
                }

                AppUtils.showFcmNotification(this, cardId, msg, intent);
            }

        }
    }

    /**
     * Load failures produce no notification.
     */
    @Override
    public final void onCardFailed(String message, String cardTitle, ResultResponse result) {
    }
}
