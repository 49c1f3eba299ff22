/*
 * Keeps the app's local content-provider tables in step with a JSON web API. Each public method
 * builds a POST from parallel key and value arrays, sends it, and either writes the parsed reply
 * into card, feed, comment, category or online-card rows or returns it as a Bundle or model
 * object. Data goes through requestJson, which calls buildRequestBody to add the token, uuid,
 * locale and version fields, then httpRequest to run the blocking call, and finally turns the
 * reply text into a JSONObject or null. Shared state lives in the default SharedPreferences
 * ("token", "lastchanged", "newsync", "isnewlogin", "muuid") and in the first account of the app's
 * account type, which requestJson removes on an "Access Denied" reply. Several flows send pending
 * local edits before a reload: prepare before a card sync, and deleted or liked feeds and marked
 * comments before a full feed or comment reload.
 */
package app.cards

import android.accounts.AccountManager
import android.app.PendingIntent
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.os.Bundle
import android.os.RemoteException
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.SmsManager
import android.util.Log
import android.util.SparseArray

import app.callback.VerificationListener
import app.core.ApiConfig

import com.synera.cards.akiyoshi.R
import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.models.CustomerDetail
import com.synera.cards.client.models.OnlineCard
import com.synera.cards.client.models.Order
import com.synera.cards.client.models.PaymentMethod
import com.synera.cards.client.models.Response
import com.synera.cards.client.models.ResultResponse
import com.synera.cards.client.models.ShipmentMethod
import com.synera.cards.client.providers.CardProvider
import com.synera.cards.client.services.CardSyncAdapterService

import okhttp3.FormBody
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every network method here runs synchronously through httpRequest, so it must be called from a
 * background thread such as a sync adapter; on Android, a network call on the main thread throws.
 * An instance holds the context, whose resolver and preferences it uses, and the base URL that
 * each method path is appended to.
 */
class CardRepository(@JvmField val context: Context, @JvmField val baseUrl: String) {

    /**
     * resolver is read from contentResolver once, during construction. pushCardChanges later
     * reassigns contentResolver, but resolver keeps the first value.
     */
    @JvmField var contentResolver   = context.contentResolver
    @JvmField val resolver          = contentResolver
    /**
     * Reading deviceUuid may write preferences, because on first use getDeviceUuid stores
     * ANDROID_ID under "muuid". This field supplies the uuid query parameter of photo image URLs
     * in saveCards. buildRequestBody does not use it and calls getDeviceUuid afresh for each
     * request.
     */
    @JvmField val deviceUuid        = getDeviceUuid(context)
    /**
     * appVersion comes from AppUtils.getDebugAppId, the same value getClientId returns. It is the
     * second field of the User-Agent header and the custom_id value sent by registerPush.
     */
    @JvmField val appVersion        = AppUtils.getDebugAppId(context)

    /**
     * Each key array names form fields in order, and buildRequestBody pairs keys[i] with args[i].
     * An args array may be shorter than its keys, in which case the trailing fields are not sent.
     * It must not be longer, because keys is indexed by the args position.
     */
    @JvmField val cardSearchKeys  = arrayOf("card_id","offset","keyword")
    @JvmField val cardOffsetKeys  = arrayOf("card_id","offset")
    /**
     * fetchCreditProducts sends three or four values with this array. With a category but no
     * keyword, it sends card_id, offset and category, and leaves keyword off.
     */
    @JvmField val productSearchKeys  = arrayOf("card_id","offset", "category","keyword")
    @JvmField val tryKeys  = arrayOf("card_id","fortry")
    @JvmField val purchaseKeys  = arrayOf("card_id","product_id","amount","time")
    @JvmField val orderKeys  = arrayOf("card_id","note","payment_method","shipping_method","shipping_address","solvilix_token")
    @JvmField val orderReturnKeys  = arrayOf("card_id","note","payment_method","shipping_method","return_uri", "shipping_address", "order_id")
    @JvmField val orderNoAddressKeys  = arrayOf("card_id","note","payment_method","shipping_method","return_uri", "order_id")
    @JvmField val orderSolvilixKeys  = arrayOf("card_id","note","payment_method","shipping_method","solvilix_token")
    @JvmField val cardIdKeysStatic  = arrayOf("card_id")
    @JvmField val qrKeys  = arrayOf("card_id","order_id","qr")
    @JvmField val cardIdParamKeys  = arrayOf("card_id")
    @JvmField val orderIdKeys  = arrayOf("card_id","order_id")

    /**
     * Makes the same write as markSubscribed: subscribed becomes "Y" on the online-card row whose
     * _id matches, and observers of that URI are notified.
     */
    fun subscribeCard(cardId: String) = updateSubscription(cardId, "Y")

    /** Saves a card from its JSON object and returns its card id. */
    fun saveCardFromJson(cardsJson: JSONObject): String {
        // Builds a cards-table row from one card object and inserts it. Unlike saveCards, it reads
        // every card as an online card (images base path, app list, noti and hide). It always
        // inserts, with no status-driven choice of update or delete. fetchCardByCustomId uses the
        // returned card_id as its result id.
        val card = ContentValues()
        val cardId = cardsJson.getString("card_id")
        card.put("card_id", cardId)
        var catId = cardsJson.getString("cat_id")
        var cardCategory = cardsJson.getString("category")
        var cardStatus = cardsJson.getString("status")
        // getString turns a JSON null into the text "null", so this test catches a card without a
        // category. Such a card is stored with the fixed cat_id, category and status set below
        // instead of the server's values.
        if (catId.toString() == "null") {
            catId = "8"
            cardCategory = "others"
            cardStatus = "U"
        }
        card.put("status", cardStatus)
        card.put("category",cardCategory)
        card.put("cat_id", catId)
        card.put("pin", cardsJson.getString("pin"))
        card.put("card_description", cardsJson.getString("description"))
        card.put("created", cardsJson.getInt("created"))
        card.put("expire_date", cardsJson.getInt("expire_date"))
        // unique_id is optional. When it is missing or not an int, the exception is swallowed and
        // the column is left out of the row.
        try {
            card.put("unique_id", cardsJson.getInt("unique_id"))
        } catch (e: Exception) {
        }
        val changed = cardsJson.getInt("changed")
        // images holds a base path, and the two variants are formed by appending "/crop" and
        // "/full". For example, "a/b" gives "a/b/crop" and "a/b/full".
        var thumbId = cardsJson.getString("images")
        thumbId += "/crop"
        var fallbackThumbId = cardsJson.getString("images")
        fallbackThumbId += "/full"
        Log.d("mymy card online", thumbId)
        // The menu array is kept as its JSON text in menu_config. The column is not put when menu
        // is absent.
        if (cardsJson.has("menu")) {
            val maps = cardsJson.getJSONArray("menu")
            card.put("menu_config", maps.toString())
        }
        // Each recognised app name sets its has_* column to 1, and names not listed here are
        // ignored. A has_* column for an app that is not in the array is left out of the row
        // rather than set to 0.
        val apps = cardsJson.getJSONArray("app")
        // type_coupon depends on the order of the app names. use_coupon_no_qr assigns 1 and
        // use_coupon_with_qr assigns 2, while use_coupon_by_merchant adds 3. For example,
        // [with_qr, by_merchant] gives 5, [by_merchant, with_qr] gives 2, and no coupon name at
        // all leaves 0.
        var type_coupon = 0
        for (i in 0 until apps.length()) {

            val appName = apps.getString(i)
            Log.d("mymy apps", appName)
            if (appName.contentEquals("comment")) {
                card.put("has_comment", 1)
            } else if (appName.contentEquals("helpdesk")) {
                card.put("has_helpdesk", 1)
            } else if (appName.contentEquals("shop")) {
                card.put("has_shop", 1)
            } else if (appName.contentEquals("shop_buy")) {
                card.put("has_shop_buy", 1)
            } else if (appName.contentEquals("coupon")) {
                card.put("has_coupon", 1)
            } else if (appName.contentEquals("self_redeem_points")) {
                card.put("has_self_redeem", 1)
            } else if (appName.contentEquals("enable_referrer")) {
                card.put("has_referer", 1)
            } else if (appName.contentEquals("enable_plastic")) {
                card.put("has_plastic", 1)
            } else if (appName.contentEquals("point")) {
                card.put("has_point", 1)
            } else if (appName.contentEquals("credits")) {
                card.put("has_credits", 1)
            } else if (appName.contentEquals("offlinepoint")) {
                card.put("has_offlinepoint", 1)
            } else if (appName.contentEquals("commentpost")) {
                card.put("has_commentpost", 1)
            } else if (appName.contentEquals("use_coupon_no_qr")) {
                type_coupon = 1
            } else if (appName.contentEquals("use_coupon_with_qr")) {
                type_coupon = 2
            } else if (appName.contentEquals("use_coupon_by_merchant")) {
                type_coupon += 3
            } else if (appName.contentEquals("use_point_no_qr")) {
                card.put("type_point", 0)
            } else if (appName.contentEquals("use_point_with_qr")) {
                card.put("type_point", 1)
            } else if (appName.contentEquals("use_point_by_merchant")) {
                card.put("type_point", 2)
            }
        }
        card.put("type_coupon", type_coupon)
        // Only an exact "Y" turns noti or hide on. mnoti and mhide hold pending local changes that
        // pushCardChanges sends to the server, so a row written from server data starts with both
        // at 0.
        val enableNoti = (cardsJson.getString("noti").contentEquals("Y"))
        // card_type 0 marks an online card; saveCards writes 1 for photo cards.
        card.put("card_type", 0)
        card.put("noti", if (enableNoti) 1 else 0)
        card.put("mnoti", 0)
        val enableHide = (cardsJson.getString("hide").contentEquals("Y"))
        card.put("hide", if (enableHide) 1 else 0)
        card.put("mhide", 0)
        // thumbId always ends in "/crop", so it is always longer than one character and the
        // full-image fallback is never reached.
        if (thumbId.length > 1) {
            card.put("thumb_id", thumbId)
        } else if (fallbackThumbId.length > 1) {
            card.put("thumb_id", fallbackThumbId)
        }
        card.put("name", cardsJson.getString("name"))
        // Unlike saveCards, this insert goes straight to the resolver rather than through a batch.
        val uri = CardProvider.cardsUri
        contentResolver.insert(uri, card)
        return cardId

    }

    /**
     * Sends a GET when body is null and a POST carrying the body otherwise, and returns the
     * response text only for a 2xx status. Client or request build errors, timeouts, I/O errors
     * and non-2xx replies all come back as null, so callers cannot tell a network failure from a
     * server error. requestJson always passes a body, so its calls are always POSTs.
     */
    fun httpRequest(url: String, body: RequestBody?): String? {

        Log.d("mymy url", url)
        // A new client is built for every call, with 15-minute connect, read and write timeouts.
        // One stalled request can therefore block the calling thread for a long time.
        val okHttpClientBuilder = OkHttpClient.Builder()

        okHttpClientBuilder.readTimeout(15L, TimeUnit.MINUTES)
        okHttpClientBuilder.writeTimeout(15L, TimeUnit.MINUTES)
        okHttpClientBuilder.connectTimeout(15L, TimeUnit.MINUTES)

        val okHttpClient: OkHttpClient
        try {
            okHttpClient = okHttpClientBuilder.build()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return null
        }

        val req: Request
        try {
            val builder = Request.Builder()
            builder.url(url)
            // On a GET, the User-Agent is "Android;<app id>;<app version>". A POST appends
            // ";<token>" from the "token" preference, which becomes an empty last field when no
            // token is stored. This header token is read straight from preferences, unlike the
            // form token, which goes through getToken.
            if (body == null) {
                builder.header("User-Agent", "Android;${appVersion};${AppUtils.getAppVersion(context)}")
            } else {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val token = sharedPreferences.getString("token", null)?:""

                builder.header("User-Agent", "Android;${appVersion};${AppUtils.getAppVersion(context)};${token}")
                builder.method("POST", body)
            }
            req = builder.build()

        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return null
        }
        try {

            // execute blocks until the reply arrives or a timeout fires.
            val resp = okHttpClient.newCall(req).execute()
            return if (resp.isSuccessful) {
                // A successful reply is read whole into a String. The !! assumes a body is
                // present; if it is not, the throw is turned into null by the catch below.
                resp.body!!.string()
            } else {
                null
            }

        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Registers the push token under service "fcm" together with this app's id. Returns true only
     * when the reply's msg is exactly "OK". A null reply gives false without parsing, and a reply
     * lacking msg throws JSONException, which is also turned into false.
     */
    fun registerPush(pushToken: String): Boolean {
        try {
            val resp = requestJson(pushKeys, "/v2_register_push", arrayOf("fcm",pushToken,appVersion))
            return (resp != null && resp.getString("msg").contentEquals("OK"))
        } catch(e: JSONException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Asks the sync framework for an expedited manual sync on the first account of the app's
     * account type, using the authority from resources. When no such account exists, for example
     * after requestJson removed them on "Access Denied", nothing is requested.
     */
    fun requestSync() {

        Log.d("onPerformSync:Yo yo0:", "requestSync")
        val manager = AccountManager.get(context)
        val accounts = manager.getAccountsByType(context.resources.getString(R.string.account_type))
        if (accounts.size > 0) {

            val settingsBundle = Bundle()
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            ContentResolver.requestSync(accounts[0], context.resources.getString(R.string.account_authority), settingsBundle)

        }

    }
    /**
     * Stores the highest changed value seen by saveCards under "lastchanged". syncCards sends it
     * as update on later syncs while "newsync" is false. commit writes synchronously, so the value
     * is on disk when this returns.
     */
    fun saveLastChanged(value: Int) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putInt("lastchanged", value)
        editor.commit()
    }

    /**
     * Writes status to the subscribed column of the online-card row whose _id matches cardId, then
     * notifies observers of that URI so bound views reload. sendCardSms passes "W" while it waits
     * for confirmation; subscribeCard passes "Y".
     */
    fun  updateSubscription(cardId: String, status: String) {
        val card  = ContentValues()
        card.put("subscribed", status)
        val uri = CardProvider.cardsOnlineUri
        contentResolver.update(uri, card, "_id LIKE ?", arrayOf(cardId))
        contentResolver.notifyChange(uri, null)
    }
    /**
     * Clears the "isnewlogin" preference. syncCards calls this after the card list from a sync has
     * been handed to saveCards.
     */
    fun clearNewLogin() {

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        Log.d("mymy recieve", "setisnew:false")
        val editor = sharedPreferences.edit()
        editor.putBoolean("isnewlogin", false)
        editor.commit()

    }

    /**
     * Does the same as subscribeCard and also logs how many rows matched. A count of 0 means no
     * online-card row has that _id and nothing changed.
     */
    fun markSubscribed(cardId: String) {

        val card = ContentValues()
        card.put("subscribed", "Y")
        val uri = CardProvider.cardsOnlineUri
        val updatedRows = contentResolver.update(uri, card, "_id LIKE ?", arrayOf(cardId))
        Log.d("mymy update subscriptiononlineCard", "num=$updatedRows")
        contentResolver.notifyChange(uri, null)

    }

    /**
     * Sends a text message whose number depends on the card price and whose body carries code,
     * marks the online card "W", and tells listener it is waiting. sendTextMessage only hands the
     * message to the system. The sent and delivered results arrive later as broadcasts of the
     * actions read from resources, not within this call.
     */
    fun sendCardSms(listener: VerificationListener, cardId: String, thaiid: String, code: String, price: String) {
        val SMS_SENT = context.getString(R.string.action_sms_send)
        val sentIntent = Intent(SMS_SENT)
        sentIntent.putExtra("cardprice", price)
        sentIntent.putExtra("confirmcode", code)
        // Both PendingIntents use request code 0, but they carry different actions, so the system
        // treats them as two separate broadcasts.
        val sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE)

        val SMS_DELIVERED = context.getString(R.string.action_sms_deliver)
        val deliveredIntent = Intent(SMS_DELIVERED)
        sentIntent.putExtra("cardprice", price)
        sentIntent.putExtra("code", code)
        val deliveredPI = PendingIntent.getBroadcast(context, 0, deliveredIntent, PendingIntent.FLAG_IMMUTABLE)

        // the short code depends on the rounded card price
        val roundedPrice = Math.round(price.toFloat())
        // price must parse as a float, or toFloat throws NumberFormatException before anything is
        // sent. Math.round rounds half up, so "48.6" and "49.4" both give 49. A suffix is found
        // only when the result equals one of the keys in statusCodes.
        val numberSuffix = statusCodes.get(roundedPrice)

        val smsManager = SmsManager.getDefault()
        // The body is a fixed prefix followed by code, and the destination number is a fixed
        // prefix followed by the suffix from statusCodes.
        val smsBody = "7011" + code
        val phoneno = "4210" + numberSuffix
        smsManager.sendTextMessage(phoneno, null, smsBody , sentPI, deliveredPI)
        // The card is marked "W" as soon as the message is queued, before the sent or delivered
        // broadcast confirms anything.
        updateSubscription(cardId,"W")
        listener.watingSMS(cardId, thaiid, code)
    }

    /**
     * Sends "unlike" through updateFeed. Only when that reports status true does it set liked and
     * mliked to 0 on the feeds rows with that feed_id. Clearing mliked removes the pending-like
     * mark, so the next full reload in syncFeeds does not send it again.
     */
    fun unlikeFeed(feedId: String): Bundle {
        val result = updateFeed(feedId, "unlike")
        // updateFeed leaves status unset for a null or non-Success reply, and Bundle.getBoolean
        // returns false for an absent key. The local row therefore changes only after a confirmed
        // success.
        if (result.getBoolean("status")) {

            val values = ContentValues()
            values.put("liked", 0)
            values.put("mliked", 0)
            val uri = CardProvider.feedsUri
            context.contentResolver.update(uri, values, "feed_id like ? ", arrayOf(feedId))

        }
        return result
    }

    /** Before a sync: local card changes (flags, notification and hide marks) go to the server first. */
    fun prepare() = pushCardChanges()

    /**
     * Sends every pending local card edit to /v2_update_card in three passes over the cards table:
     * the flag column (U unpin, P pin, D delete), mnoti (1 nonoti, 2 noti) and mhide (1 unhide, 2
     * hide). Replies are not checked, and these columns are not reset here. saveCards writes mnoti
     * and mhide back to 0 when it stores online cards from the next sync.
     */
    fun pushCardChanges() {

        Log.d("mymy updateCard", "yoyo updatecard")
        // contentResolver is refreshed from context before the three queries.
        contentResolver = context.contentResolver
        // Only rows whose flag is neither NULL nor empty are read.
        val cursor = contentResolver.query(
                CardProvider.cardsUri,
                arrayOf("card_id" , "flag", "mnoti", "mhide"),
                "flag is not null and flag != '' ",
                null,
                null)

        if (cursor != null) {

            while (cursor.moveToNext()) {

                val editFlag = cursor.getString(cursor.getColumnIndex("flag"))
                val cardId = cursor.getString(cursor.getColumnIndex("card_id"))
                Log.d("mymy update card before", cardId + ";" + editFlag)
                var action:String? = null

                // A flag other than U, P or D sends nothing for that card.
                if (editFlag.contentEquals("U")) {

                    action = "unpin"

                } else if (editFlag.contentEquals("P")) {

                    action  = "pin"

                } else if (editFlag.contentEquals("D"))  {

                    action  = "delete"

                }

                if (action != null) {
                    // Each request is wrapped on its own, so a JSONException from one reply is
                    // logged and the loop moves on to the next card. The value returned by
                    // requestJson is not used.
                    try {
                        Log.d("mymy update card action", cardId + ";" + action)
                        requestJson(cardActionKeys, "/v2_update_card", arrayOf(cardId,action))

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

        }

        // mnoti != 0 selects cards with a pending notification change. Values other than 1 and 2
        // are read but send nothing.
        val notiCursor = contentResolver.query(
                CardProvider.cardsUri,
                arrayOf("card_id", "mnoti"),
                "mnoti != 0",
                null,
                null)

        if (notiCursor != null) {

            while (notiCursor.moveToNext()) {

                val cardId = notiCursor.getString(notiCursor.getColumnIndex("card_id"))
                val mnotiValue = notiCursor.getInt(notiCursor.getColumnIndex("mnoti"))
                try {

                    Log.d("mymy update card action", cardId + ";noti;" + mnotiValue)
                    if (mnotiValue == 1) {
                        requestJson(cardActionKeys, "/v2_update_card", arrayOf(cardId, "nonoti"))

                    } else if (mnotiValue == 2) {
                        requestJson(cardActionKeys, "/v2_update_card", arrayOf(cardId, "noti"))
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        }

        // Hide follows the same pattern: 1 sends unhide, 2 sends hide, and any other non-zero
        // value sends nothing.
        val hideCursor = contentResolver.query(
                CardProvider.cardsUri,
                arrayOf("card_id", "mhide"),
                "mhide != 0",
                null,
                null)

        if (hideCursor != null) {

            while (hideCursor.moveToNext()) {

                val cardId = hideCursor.getString(hideCursor.getColumnIndex("card_id"))
                val mhideValue = hideCursor.getInt(hideCursor.getColumnIndex("mhide"))
                try {
                    if (mhideValue == 1) {
                        requestJson(cardActionKeys, "/v2_update_card", arrayOf(cardId, "unhide"))

                    } else if (mhideValue  == 2) {
                        requestJson(cardActionKeys, "/v2_update_card", arrayOf(cardId, "hide"))
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        }
    }

    /**
     * Redeems code, tied to feedId when one is given. On a parsed reply, the Bundle holds msg,
     * status and code (200 on Success, 404 otherwise), plus transaction_id on Success. A null
     * reply makes json!! throw, so network failures and malformed replies both end in the catch,
     * with the network-error text, status false and no code key.
     */
    fun useCoupon(code: String, feedId: String?): Bundle {

        val returnValues = Bundle()
        var json:JSONObject? = null
        try {
            // With feedId null, only one value is sent, so useCodeKeys contributes just the code
            // field and feed_id is omitted.
            json = if (feedId == null) {
                requestJson(useCodeKeys, "/v2_use_code",arrayOf(code))

            } else {
                requestJson(useCodeKeys, "/v2_use_code",arrayOf(code,feedId))

            }

            val msg = json!!.getString("msg")
            val result = json.getString("result")
            // From here on, code names the reply's code field (or "200"), which shadows the code
            // parameter.
            val code = if (json.has("code")) {
                json.getString("code")
            } else {
                "200"
            }

            // Success reports code 200 whenever a code is present. Without one, the local default
            // "200" is used, so 0 is never reached here, and transaction_id is then stored as an
            // empty string.
            if (result.contentEquals("Success")) {

                returnValues.putString("msg", msg)
                returnValues.putBoolean("status", true)
                if (!code.isEmpty()) {
                    returnValues.putInt("code", 200)
                } else {
                    returnValues.putInt("code", 0)
                }
                returnValues.putString("transaction_id", json.optString("code"))


            } else {
                // A non-Success result keeps the server's msg and reports code 404, whatever code
                // the reply carried.
                returnValues.putString("msg", msg)
                returnValues.putBoolean("status", false)
                returnValues.putInt("code", 404)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            returnValues.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR))
            returnValues.putBoolean("status", false)
        }

        return returnValues
    }

    /**
     * Turns the card array from a sync into one batch of provider operations. Status "A" queues an
     * insert, "U" an update matched by card_id, and "D" a delete; any other status queues nothing.
     * The highest changed value among the A and U cards is saved through saveLastChanged only
     * after the batch applies. token is used only in photo image URLs.
     */
    fun saveCards(cardsBackup: JSONArray, token: String?, lastChangedv: Int) {

        Log.d("mymy addcards", "start")
        var lastChanged = lastChangedv
        val uri = CardProvider.cardsUri
        val cards = cardsBackup
        val numcard = cards.length()
        val ops = ArrayList<ContentProviderOperation>()

        // The array is walked from its last element to its first, so operations are queued, and
        // applied, in reverse array order.
        for (n in numcard-1 downTo 0) {

            val card = ContentValues()
            val cardsJson = cards.getJSONObject(n)
            // A card_id starting with "OL" selects the online-card branch below. Any other id is
            // read as a photo card with an images array of objects.
            val isOnlineCard = cardsJson.getString("card_id").startsWith("OL")
            val cardId =  cardsJson.getString("card_id")
            Log.d("mymy addcards", "$cardId;${isOnlineCard}")
            card.put("card_id", cardId)
            var cardCategory:String  = ""

            var cardStatus = cardsJson.getString("status")

            Log.d("mymy addcards0.3", "$cardId;${ cardStatus}")
            // Only A and U cards read the full set of fields; a D card needs nothing but its
            // card_id.
            if (cardStatus.contentEquals("A") || cardStatus.contentEquals("U")) {

                var catId = cardsJson.getString("cat_id")
                cardCategory = cardsJson.getString("category")
                Log.d("mymy addcards0.4", "$cardId;${ catId}")
                // A card with a JSON-null cat_id gets the fixed category values and status "U",
                // even when it arrived as "A". It therefore goes through the update branch below,
                // which changes only an already-stored row with that card_id.
                if (catId.toString() == "null") {
                    Log.d("mymy addcards0.5", "$cardId;${ catId}")
                    catId = "8"
                    cardCategory = "others"
                    cardStatus = "U"
                }

                Log.d("mymy addcards1", "$cardId;")
                card.put("status", cardStatus)
                card.put("category",cardCategory)
                card.put("cat_id", catId)
                card.put("pin", cardsJson.getString("pin"))
                card.put("card_description", cardsJson.getString("description"))
                // sscreated is optional, but created and expire_date are required. A missing
                // required field throws JSONException out of saveCards, so none of the batch is
                // applied and lastchanged keeps its old value.
                if (cardsJson.has("sscreated")) {
                    card.put("sscreated", cardsJson.getInt("sscreated"))
                }
                card.put("created", cardsJson.getInt("created"))
                card.put("expire_date", cardsJson.getInt("expire_date"))
                Log.d("mymy addcards2", "$cardId;")
                try {
                    card.put("unique_id", cardsJson.getInt("unique_id"))
                } catch (e : Exception) {
                    e.printStackTrace()
                }
                // lastChanged ends as the larger of the value passed in and the highest changed
                // among the A and U cards. For example, starting from 100 with cards changed 120
                // and 90, it ends at 120.
                val changed = cardsJson.getInt("changed")
                card.put("changed", changed)
                if (changed > lastChanged) {
                    lastChanged = changed
                }
                Log.d("mymy addcards3", "$cardId;")

                var thumbId:String?  = null
                var fallbackThumbId:String? = null
                // The online branch mirrors saveCardFromJson and also stores img_update, level_id
                // and branch.
                if (isOnlineCard) {

                    Log.d("mymy  add online", "$cardId")
                    thumbId = cardsJson.getString("images")
                    thumbId += "/crop"
                    fallbackThumbId = cardsJson.getString("images")
                    fallbackThumbId += "/full"
                    Log.d("mymy card online", thumbId)
                    if (cardsJson.has("menu")) {
                        val maps = cardsJson.getJSONArray("menu")
                        card.put("menu_config", maps.toString())
                    }
                    val apps = cardsJson.getJSONArray("app")
                    var type_coupon = 0
                    for (i in 0 until apps.length()) {

                        val appName = apps.getString(i)
                        Log.d("mymy apps", appName)
                        if (appName.contentEquals("comment")) {
                            card.put("has_comment", 1)
                        } else if (appName.contentEquals("helpdesk")) {
                            card.put("has_helpdesk", 1)
                        } else if (appName.contentEquals("shop")) {
                            card.put("has_shop", 1)
                        } else if (appName.contentEquals("shop_buy")) {
                            card.put("has_shop_buy", 1)
                        } else if (appName.contentEquals("coupon")) {
                            card.put("has_coupon", 1)
                        } else if (appName.contentEquals("self_redeem_points")) {
                            card.put("has_self_redeem", 1)
                        } else if (appName.contentEquals("enable_referrer")) {
                            card.put("has_referer", 1)
                        } else if (appName.contentEquals("enable_plastic")) {
                            card.put("has_plastic", 1)
                        } else if (appName.contentEquals("point")) {
                            card.put("has_point", 1)
                        } else if (appName.contentEquals("credits")) {
                            card.put("has_credits", 1)
                        } else if (appName.contentEquals("offlinepoint")) {
                            card.put("has_offlinepoint", 1)
                        } else if (appName.contentEquals("commentpost")) {
                            card.put("has_commentpost", 1)
                        } else if (appName.contentEquals("use_coupon_no_qr")) {
                            type_coupon = 1
                        } else if (appName.contentEquals("use_coupon_with_qr")) {
                            type_coupon = 2
                        } else if (appName.contentEquals("use_coupon_by_merchant")) {
                            type_coupon += 3
                        } else if (appName.contentEquals("use_point_no_qr")) {
                            card.put("type_point", 0)
                        } else if (appName.contentEquals("use_point_with_qr")) {
                            card.put("type_point", 1)
                        } else if (appName.contentEquals("use_point_by_merchant")) {
                            card.put("type_point", 2)
                        }
                    }
                    card.put("type_coupon", type_coupon)
                    val enableNoti = (cardsJson.getString("noti").contentEquals("Y"))
                    card.put("card_type", 0)
                    card.put("noti", if (enableNoti) 1 else 0)
                    card.put("mnoti", 0)
                    val enableHide = (cardsJson.getString("hide").contentEquals("Y"))
                    card.put("hide", if (enableHide) 1 else 0)
                    card.put("mhide", 0)
                    card.put("img_update", cardsJson.getString("img_updated"))
                    if (cardsJson.has("level_id")) {
                        // level_id and branch are stored as empty strings when the server sends
                        // JSON null, and are left out when the key is absent.
                        var level_id =  cardsJson.getString("level_id")
                        Log.d("mymy level", "$level_id")
                        if (level_id.toString() == "null") {
                            level_id = ""
                        }
                        Log.d("mymy level_id", "$level_id")
                        card.put("level_id", level_id)
                    }
                    if (cardsJson.has("branch")) {
                        var branch =  cardsJson.getString("branch")
                        Log.d("mymy branch", "$branch")
                        if (branch.toString() == "null") {
                            branch = ""
                        }
                        Log.d("mymy branch", "$branch")
                        card.put("branch", branch)


                    }
                } else {

                    // Photo cards get card_type 1, a thumbnail from images_thumb, and one row per
                    // image in the image table.
                    Log.d("mymy  add photo", "$cardId")
                    card.put("card_type", 1)
                    val maps = cardsJson.getJSONArray("images")
                    val numpic = maps.length()
                    Log.d("mymy_card photo", "${numpic - 1};")
                    var first_thumb = false
                    var local_id = 1
                    thumbId = cardsJson.getString("images_thumb")

                    // The card's existing image rows are deleted at once, outside the batch. The
                    // new image rows are only queued, so they appear when applyBatch runs.
                    contentResolver.delete(CardProvider.imagesRealUri, "card_id like ?", arrayOf(cardsJson.getString("card_id")))

                    // Images are walked from last to first, and local_id counts from 1 in that
                    // walk. With three images, element 2 gets local_id 1, element 1 gets 2 and
                    // element 0 gets 3.
                    for (m in numpic-1 downTo 0) {

                        val imgJson = maps.getJSONObject(m)
                        Log.d("mymy_card photo d", "$m;"+(imgJson.getInt("thumb")).toString())
                        // The image URL carries the session token and device uuid as query
                        // parameters. image_id is the MD5 hex of the whole URL, so the same
                        // picture gets a new image_id whenever the token changes.
                        val imgUrl = ApiConfig.baseUrl + imgJson.getString("path") + "?token=" + token + "&uuid=" + deviceUuid
                        val imageId = md5Hex(imgUrl);
                        val order = imgJson.getInt("order")
                        val fid = imgJson.getString("fid")
                        var isDefault = imgJson.getInt("thumb")
                        val rowImg = ContentValues()
                        rowImg.put("card_id", cardsJson.getString("card_id"))
                        rowImg.put("img_order", order)
                        rowImg.put("img_url", imgUrl)
                        rowImg.put("image_id", imageId)
                        rowImg.put("status", "N")
                        rowImg.put("fid", fid)
                        rowImg.put("local_id", local_id)
                        local_id++

                        if (isDefault == 1) {
                            first_thumb = true
                        }
                        // without a marked thumbnail the last image becomes the default
                        if (m == 0 && !first_thumb) {
                            isDefault = 1
                        }
                        rowImg.put("defaultOrder", isDefault)
                        ops.add(ContentProviderOperation.newInsert(CardProvider.imagesRealUri)
                                .withValues(rowImg)
                                .build())
                    }
                    // Photo cards take their thumbnail only from images_thumb. Clearing fallbackThumbId
                    // stops the full-image fallback below.
                    fallbackThumbId = null
                }
                // For online cards, thumbId always ends in "/crop" and is the value used. For
                // photo cards, images_thumb is used when it is longer than one character;
                // otherwise no thumb_id is put.
                if (thumbId != null && thumbId.length > 1) {
                    card.put("thumb_id", thumbId)
                } else if (fallbackThumbId != null && fallbackThumbId.length > 1) {
                    card.put("thumb_id", fallbackThumbId)
                }
                card.put("name", cardsJson.getString("name"))
                // Here cardStatus is "A" or "U", possibly changed to "U" above. A inserts a new
                // row; U updates the rows whose card_id matches.
                if (cardStatus.contentEquals("A")) {
                    ops.add(ContentProviderOperation.newInsert(uri)
                            .withValues(card)
                            .build())
                } else {
                    ops.add(ContentProviderOperation.newUpdate(uri)
                            .withValues(card)
                            .withSelection("card_id like ?", arrayOf(cardId))
                            .build())
                }

            } else if (cardStatus.contentEquals("D")) {

                ops.add(ContentProviderOperation.newDelete(uri)
                        .withSelection("card_id like ?", arrayOf(cardId))
                        .build())
            }

        }

        Log.d("mymy addcards", "end0")
        try {
            // All inserts, updates and deletes are applied in one batch. On failure the error is
            // logged and lastChanged is not saved, so the next sync asks for the same cards again.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", ops)
        } catch (e: RemoteException) {
            e.printStackTrace()
            return
        } catch (e: OperationApplicationException) {
            e.printStackTrace()
            return
        }

        saveLastChanged(lastChanged)
        Log.d("mymy addcards", "end1")

    }
    /**
     * Sends action for feedId. Because the method path contains /v2_update_feed, buildRequestBody
     * builds a multipart body, and with two values only feed_id and action are filled. status is
     * true only for a "Success" result and false after a JSONException. For a null or non-Success
     * reply it is left unset, which getBoolean reads as false.
     */
    fun updateFeed(feedId: String, action: String): Bundle {
        val result = Bundle()

        try {
            val resp = requestJson(feedUpdateKeys, "/v2_update_feed", arrayOf(feedId,action) )

            if ((resp != null && resp.getString("result").contentEquals("Success"))) {

                result.putBoolean("status", true)

            }

        } catch (e: JSONException) {

            result.putBoolean("status", false)
            e.printStackTrace()
        }
        return result

    }

    /**
     * For every comment of feedId marked mdelete=1, sends a delete to the server using its _id.
     * Local rows are not touched here. syncComments calls this before a full reload and, when that
     * reply is OK, deletes all of the feed's comment rows before storing the fresh list.
     */
    fun deleteMarkedComments(feedId: String) {

        val cursor = contentResolver.query(
                CardProvider.postCommentUri,
                arrayOf("_id"),
                " feed_id like ? and mdelete=1",
                arrayOf(feedId),
                null)

        // A null cursor ends the loop at once, so nothing is sent.
        while (cursor != null && cursor.moveToNext()) {

            val commentId = cursor.getString(cursor.getColumnIndex("_id"))
            val result = Bundle()
            try {

                val resp = requestJson(commentActionKeys, "/v2_update_post_comment", arrayOf(commentId, "delete"))
                if ((resp != null && resp.getString("result").contentEquals("Success"))) {
                    result.putBoolean("status", true)

                }

            } catch (e: JSONException) {
                result.putBoolean("status", false)
                e.printStackTrace()
            }
        }

    }

    /**
     * Sends "delete" through updateFeed. syncFeeds calls this for each feed row with status D
     * before a full reload; when that reload returns items, the card's rows in the table are
     * replaced.
     */
    fun deleteFeed(feedId: String) {

        val feed = updateFeed(feedId, "delete")
        if (feed.getBoolean("status")) {

            val values = ContentValues()
            values.put("liked", 0)
            values.put("mliked", 0)
            val uri = CardProvider.feedsUri
            context.contentResolver.update(uri, values, "feed_id like ? ", arrayOf(feedId))

        }

    }

    /**
     * Fetches one card by its custom id. When the reply has code 200, its data object is stored
     * through saveCardFromJson and the inserted card_id becomes ret.id. Any other code copies the
     * server's code and msg. A null reply, a missing field or any other exception gives code 403
     * with the network-error text.
     */
    fun fetchCardByCustomId(customId: String): ResultResponse {

        val ret = ResultResponse()

        try {

            val resp = requestJson(customUpdateKeys, "/v2_get_card_by_custom_id", arrayOf(customId))
            if (resp != null) {

                val status = resp.getInt("code")
                if (status==200) {
                    val data = resp.getJSONObject("data")
                    ret.id =  saveCardFromJson(data)
                    ret.code = 200
                    ret.msg  = "ok"
                } else {
                    ret.code = resp.getInt("code")
                    ret.msg = resp.getString("msg")
                }

            } else {

                ret.code = 403
                ret.msg = context.getString(R.string.MSG_NETWORK_ERROR)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            ret.code = 403
            ret.msg = context.getString(R.string.MSG_NETWORK_ERROR)
        }
        return ret
    }

    /**
     * Downloads the card list along with per-card near and unread counts. The first sync
     * ("newsync" true, the default) sends update 0; later ones send the stored "lastchanged".
     * Returns true only when the reply arrived and every step ran without throwing. Only then does
     * it clear the new-sync state, so a failed first sync is retried from 0.
     */
    fun syncCards(): Boolean {

        val uri = CardProvider.cardsUri
        var lastChanged = 0

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)


        val newSync = sharedPreferences.getBoolean("newsync", true)
        if (!newSync) {
            lastChanged  = sharedPreferences.getInt("lastchanged", 0)

        }

        Log.d("mymy getChards changed", ":$lastChanged")


        var latitude:Double
        var longitude:Double

        // A failure reading the saved location stops the sync with false before any request is
        // sent.
        try {
            latitude = AppUtils.getSavedLatitude(context)
        } catch (e : Exception) {
            return false
        }
        try {
            longitude = AppUtils.getSavedLongitude(context)
        } catch (e : Exception) {
            return false
        }

        try {

            var cards: JSONObject?= null
            // Without a usable location only the update field is sent; otherwise lat and lon
            // follow it.
            if ((latitude > 900.0) || (longitude > 900.0)) {
                cards= requestJson(cardSyncKeys, "/v2_get_cards", arrayOf(lastChanged.toString()))
            } else {
                cards = requestJson(cardSyncKeys, "/v2_get_cards", arrayOf(lastChanged.toString(), latitude.toString(), longitude.toString()))
            }


            if (cards != null) {

                // saveCards starts its running maximum from the lastChanged that was sent, so the
                // stored value never drops below it.
                saveCards(cards.getJSONArray("cards"), getToken(context), lastChanged)
                clearNewLogin()
                // near must be an object keyed by card id. A missing near or unread_feeds object
                // throws after saveCards has already run, and the method then returns false.
                val keys = cards.getJSONObject("near").keys()
                var defaultValues = ContentValues()
                defaultValues.put("nears", 0)
                // set near default to zero for all cards
                contentResolver.update(uri, defaultValues, null, null)
                // update near values to each card
                var index = Int.MIN_VALUE
                // Every card's nears is first reset to 0. Each key then gets the next value
                // counting up from Int.MIN_VALUE, in the order keys() yields them: the first
                // listed card gets -2147483648 and the second -2147483647.
                while (keys.hasNext()) {
                    val query = arrayOf(keys.next())
                    val defaultValues = ContentValues()
                    defaultValues.put("nears", index++)
                    contentResolver.update(uri, defaultValues, "card_id like ?", query)
                }

                // unread_feeds maps card id to count. All cards are reset to 0 first, so a card
                // absent from the map ends with 0.
                val unreads = cards.getJSONObject("unread_feeds")
                val ukeys = unreads.keys()
                defaultValues = ContentValues()
                defaultValues.put("unread_feeds", 0)
                contentResolver.update(uri, defaultValues, null, null)

                while (ukeys.hasNext()) {

                    val key = ukeys.next()
                    val query = arrayOf(key)
                    val count = unreads.getInt(key)
                    val defaultValues = ContentValues()
                    defaultValues.put("unread_feeds", count)
                    contentResolver.update(uri, defaultValues, "card_id like ?", query)
                }


            } else {
                return false
            }
        } catch (e : Exception) {
            return false
        }

        // AppUtils.setNewSync is called only on the success path.
        if (newSync) {
            AppUtils.setNewSync(context, false)
        }
        return true
    }


    /**
     * Returns category ids. When the local categories table has more than one row, it only
     * recounts each category's cards into numcard and returns the local ids without a request.
     * With no cursor, zero rows or exactly one row, it downloads the categories, inserts or
     * updates each with its card count, and returns the server's ids. It returns null when that
     * reply is absent or malformed.
     */
    fun syncCategories(): Array<String>? {


        var idList: Array<String>?= null
        val categoryCursor = contentResolver.query(CardProvider.categoriesUri,arrayOf("cat_id"),null,null,null)
        // Because the test is count > 1, a table holding a single category is treated like an
        // empty one and refilled from the server.
        if (categoryCursor != null && categoryCursor.count > 1) {

            idList = Array(categoryCursor.count, { "" })
            var storeValues = ContentValues()

            val opers = ArrayList<ContentProviderOperation>()
            while (categoryCursor.moveToNext()) {

                val catId = categoryCursor.getString(0)
                // idList follows the cursor order, indexed by cursor position.
                idList!![categoryCursor.position] = catId
                val cardCursor = contentResolver.query(CardProvider.cardsUri, arrayOf("card_id"), "cat_id LIKE ?", arrayOf(catId), null)
                // numcard is the number of card rows with this cat_id, counted with a LIKE match.
                storeValues.put("numcard", cardCursor!!.count)
                cardCursor.close()
                opers.add(ContentProviderOperation.newUpdate(CardProvider.categoriesUri)
                        .withValues(storeValues)
                        .withSelection("cat_id LIKE ?", arrayOf(catId))
                        .build())


            }
            try {
                // A failed batch is only logged, and the local ids are still returned.
                contentResolver.applyBatch("com.synera.cards.akiyoshi", opers)
            } catch (e: RemoteException) {
                e.printStackTrace()
            } catch (e: OperationApplicationException) {
                e.printStackTrace()
            }
            categoryCursor.close()
        }
        if (idList == null) {

            val uri = CardProvider.categoriesUri

            try {
                val jsonObject = requestJson(null, "/v2_get_store_categories", null)
                // A null reply returns null through the elvis operator. A reply without categories
                // throws JSONException, which also returns null.
                val jsonArray = jsonObject?.getJSONArray("categories") ?: return null

                // The array is walked from its end, but idList[i] is filled by index, so the
                // returned ids keep the server's order.
                var i = jsonArray.length() - 1
                val storeValues = ContentValues()
                val opers = ArrayList<ContentProviderOperation>()
                idList = Array(jsonArray.length(), { "" })
                while (i >= 0) {
                    val jsonStoreObject = jsonArray.getJSONObject(i)
                    val catId = jsonStoreObject.getString("cat_id")
                    idList!![i] = catId

                    storeValues.put("cat_id", jsonStoreObject.getString("cat_id"))
                    storeValues.put("name", jsonStoreObject.getString("name"))
                    storeValues.put("name_th", jsonStoreObject.getString("name_th"))
                    val cardCursor = contentResolver.query(CardProvider.cardsUri, arrayOf("card_id"), "cat_id LIKE ?", arrayOf(jsonStoreObject.getString("cat_id")), null)
                    if (cardCursor != null) {
                        storeValues.put("numcard", cardCursor.count)
                        cardCursor.close()
                    }
                    // A row that already has this cat_id is updated; otherwise a new row is
                    // inserted.
                    val check = contentResolver.query(uri, arrayOf("cat_id"), "cat_id LIKE ?", arrayOf(catId), null)
                    if (check != null && check.count > 0) {
                        opers.add(ContentProviderOperation.newUpdate(uri)
                                .withValues(storeValues)
                                .withSelection("cat_id LIKE ?", arrayOf(catId))
                                .build())
                        check.close()
                    } else {
                        check?.close()

                        opers.add(ContentProviderOperation.newInsert(uri)
                                .withValues(storeValues)
                                .build())
                    }


                    i--
                }
                // If applyBatch throws RemoteException or OperationApplicationException, the error
                // is logged and idList is returned all the same.
                contentResolver.applyBatch("com.synera.cards.akiyoshi", opers)
            } catch (e: JSONException) {

                return null

            } catch (e: RemoteException) {
                e.printStackTrace()
            } catch (e:OperationApplicationException) {
                e.printStackTrace()

            }

        }

        return idList
    }

    /**
     * Looks up credit details by the promptpay value. Codes 200 and 252 both copy cdid, card_id,
     * credit_name and credit_unit from the first data entry, but only 200 sets status true. Any
     * other code gives status false with the server's msg. Nothing is caught here, so a null reply
     * (through json!!) or a malformed one throws to the caller.
     */
    fun getCreditsByPromptPay(promptpay: String): Bundle {

        val result = Bundle()
        val json = requestJson(promptPayKeys, "/v2_get_credits_by_promptpay", arrayOf(promptpay))
        val msg:String
        val code:Int
        val status:Boolean
        code = json!!.getInt("code")
        msg = json.getString("msg")
        result.putInt("code", code)
        result.putString("msg", msg)

        if(code==200 || code==252){

            val dataArray = json.getJSONArray("data")
            val data=dataArray.getJSONObject(0)
            val cdid=data.getString("cdid")
            val card_id=data.getString("card_id")
            val credit_name=data.getString("credit_name")
            val credit_unit=data.getString("credit_unit")

            result.putString("cdid", cdid)
            result.putString("card_id", card_id)
            result.putString("credit_name", credit_name)
            result.putString("credit_unit", credit_unit)
            if(code==200){
                status=true
            }else{
                status=false
            }
        }else{
            status=false
        }

        result.putBoolean("status", status)
        return result

    }

    /**
     * Fetches one page of credit products starting at startPos. A non-empty category selects
     * productSearchKeys, otherwise cardSearchKeys, and a non-empty keyword is appended as the last
     * value. For example, category "" with keyword "tea" sends card_id, offset and keyword. A
     * failed request, a null reply (caught through json!!) or a parse error all give status false
     * with the network-error text.
     */
    fun fetchCreditProducts(cardId: String, cdid: String, cdidPermitted: Boolean, startPos: Long, theKeyword:String?, category:String?): Response<ArrayList<Order>> {

        val objects = Response<ArrayList<Order>>()

        val json:JSONObject? = try {

                    if (category != null && category.isNotEmpty()) {
                        if (theKeyword != null && theKeyword.isNotEmpty()) {
                            requestJson(productSearchKeys, "/v2_get_credit_products", arrayOf(cardId, startPos.toString(), category, theKeyword))
                        } else {
                            requestJson(productSearchKeys, "/v2_get_credit_products", arrayOf(cardId, startPos.toString(), category))
                        }

                    } else {
                        if (theKeyword != null && theKeyword.isNotEmpty()) {
                            requestJson(cardSearchKeys, "/v2_get_credit_products", arrayOf(cardId, startPos.toString(), theKeyword))
                        } else {
                            requestJson(cardSearchKeys, "/v2_get_credit_products", arrayOf(cardId, startPos.toString()))
                        }

                }

        } catch (e:Exception) {
            objects.status = false
            objects.msg = context.getString(R.string.MSG_NETWORK_ERROR)
            e.printStackTrace()
            return objects
        }
        try {
            // cdid and cdidPermitted pass through to parseCreditProducts, where cdidPermitted
            // decides whether items without can_buy are buyable.
            return parseCreditProducts(cardId, cdid, cdidPermitted, json!!)

        } catch (e:Exception) {
            objects.status = false
            objects.msg = context.getString(R.string.MSG_NETWORK_ERROR)
            e.printStackTrace()
            return objects

        }
    }


    /**
     * Loads one kind of feed for a card into its own table: type 1 comments, type 2 coupons,
     * anything else the general feed. When since and to are both at most 0, it does a full reload,
     * which first pushes pending deletes and likes. Otherwise since is sent as to and to as from,
     * following feedQueryKeys. The Bundle reports status, MSG, code, length and to, the oldest
     * created time received.
     */
    fun syncFeeds(cardId: String, app_feed_type: Int, since: Long, to: Long): Bundle {

        val values = Bundle()
        Log.d("mymy checktask apps geturi", ";$app_feed_type")
        val uri = when (app_feed_type) {
            1 -> CardProvider.commentFeedsUri
            2 -> CardProvider.couponFeedsUri
            else -> CardProvider.feedsUri
        }
        val cardUri = CardProvider.cardsUri
        var lastPin: Long? = null
        Log.d("mymy getFeeds", "$app_feed_type" + ";" + cardId)

            val newFeeds:JSONObject? = try {
                if (since <= 0L && to <= 0L) {
                    // send pending deletes and likes before reloading
                    try {

                        // Rows with status 'D' are feeds deleted locally, and each is sent through
                        // deleteFeed.
                        val deletedCursor = contentResolver.query(uri, arrayOf("card_id", "feed_id"), "card_id like ? and status = 'D'", arrayOf(cardId), "created desc")
                        if (deletedCursor != null) {
                            Log.d("mymy getFeeds has delete", "" + deletedCursor.count)
                            while (deletedCursor.moveToNext()) {
                                val deleted_card_id = deletedCursor.getString(deletedCursor.getColumnIndex("card_id"))
                                val fid = deletedCursor.getString(deletedCursor.getColumnIndex("feed_id"))
                                deleteFeed(fid)
                            }
                        }
                        // mliked > 0 marks a pending like change: 2 sends like, and any other
                        // positive value sends unlike. On success, likeFeed and unlikeFeed clear
                        // mliked on the feeds table rows.
                        val likedCursor = contentResolver.query(uri, arrayOf("card_id", "feed_id", "mliked"), "card_id like ? and mliked > 0", arrayOf(cardId), "created desc")
                        if (likedCursor != null) {
                            try {
                                while (likedCursor.moveToNext()) {

                                    val mliked = likedCursor.getInt(likedCursor.getColumnIndex("mliked"))
                                    if (mliked==2){

                                        likeFeed(likedCursor.getString(likedCursor.getColumnIndex("feed_id")))

                                    }else{
                                        unlikeFeed(likedCursor.getString(likedCursor.getColumnIndex("feed_id")))
                                    }

                                }
                            } catch(ex: Exception) {}

                        }
                    } catch (e1: Exception) {}
                    // Failures while pushing pending changes are swallowed above, so the reload
                    // request is still made.
                    requestJson(feedQueryKeys, "/v2_get_feeds", arrayOf(cardId, feedTypeName(app_feed_type)))
                } else {
                    requestJson(feedQueryKeys, "/v2_get_feeds", arrayOf(cardId, feedTypeName(app_feed_type), since.toString(), to.toString()))
                }
            } catch (e: JSONException) {
                // A JSONException here comes from parsing the reply text in requestJson, and its
                // message is returned as MSG.
                values.putBoolean("status", false)
                values.putString("MSG", e.message)
                return values
            }


            if (newFeeds != null) {
                try {
                // code defaults to 200 when the reply has no code field.
                var status = 200
                val msg = newFeeds.getString("msg")
                if (newFeeds.has("code")) {
                    status = newFeeds.getInt("code")
                }
                if (msg.contentEquals("OK")) {
                    var cValue = ContentValues()
                    // unread_app_feeds takes the reply's feed count, and unread_feeds takes the
                    // feed count plus the helpdesk count. For the general feed, the feed part is
                    // zeroed unless since and to are both 1. For example, feed 3 and helpdesk 2
                    // give unread_app_feeds 0 and unread_feeds 2 normally, but 3 and 5 when since
                    // and to are 1.
                    if (newFeeds.has("unread_apps")) {

                        val unreadApps = newFeeds.getJSONObject("unread_apps")
                        var unread = 0
                        if (!unreadApps.has("feed")) {
                            cValue.put("unread_app_feeds", 0)
                        } else {
                            try {
                                unread = unreadApps.getInt("feed")
                                cValue.put("unread_app_feeds", unread)
                            } catch (e: Exception) {
                                cValue.put("unread_app_feeds", 0)
                            }
                        }
                        if (!unreadApps.has("helpdesk")) {
                            cValue.put("unread_app_helpdesk", 0)
                        } else {
                            try {
                                val helpdesk = unreadApps.getInt("helpdesk")
                                unread = unread + helpdesk
                                cValue.put("unread_app_helpdesk", helpdesk)
                            } catch (e: Exception) {
                                cValue.put("unread_app_helpdesk", 0)
                            }
                        }
                        if (app_feed_type == 0) {
                            if (since != 1L || to != 1L) {
                                unread = 0
                                cValue.put("unread_app_feeds", 0)
                            }
                        }
                        cValue.put("unread_feeds", unread)
                        // A failure while updating the card counts is ignored, and the feed rows
                        // are still stored.
                        try {
                            contentResolver.update(cardUri, cValue, "card_id like ?", arrayOf(cardId))
                        } catch (e: Exception) {
                        }

                    }
                    val opers = ArrayList<ContentProviderOperation>()
                    cValue = ContentValues()
                    val feedArray = newFeeds.getJSONArray("feeds")
                    val len = feedArray.length()
                    // The card's rows are replaced only when since is exactly 0 and at least one
                    // item arrived. An empty reply keeps what is stored, and a negative since
                    // never deletes.
                    if (since == 0L && len > 0) {
                        contentResolver.delete(uri, "card_id like ?", arrayOf(cardId))
                    }
                    for (i in 0 until len) {
                        val feedJson = feedArray.getJSONObject(i)
                        cValue.put("card_id", cardId)
                        val feedId = feedJson.getString("feed_id")
                        cValue.put("feed_id", feedJson.getString("feed_id"))
                        cValue.put("detail", feedJson.getString("detail"))
                        val created = feedJson.getInt("created").toLong()
                        if (app_feed_type == 0) {
                            // pin gets System.nanoTime, which increases from call to call, so
                            // general-feed rows stored in one batch keep the reply's order in pin.
                            cValue.put("pin", System.nanoTime())
                        }

                        // lastPin tracks the smallest created value. Items created at 300, 250 and
                        // 400 give 250, which is returned as to.
                        if (lastPin == null || created < lastPin) {
                            lastPin = created
                        }
                        val type = feedJson.getString("type")
                        cValue.put("created", created)
                        cValue.put("expired", feedJson.getInt("expired"))
                        cValue.put("link", feedJson.getString("link"))
                        cValue.put("status", feedJson.getString("status"))
                        cValue.put("type", type)
                        cValue.put("readed", feedJson.getString("be_read"))
                        cValue.put("image_url", feedJson.getString("image"))
                        cValue.put("source_id", feedJson.getString("source_id"))

                        // Like and comment counts are stored only for general-feed items of type
                        // post.
                        if (app_feed_type == 0 && type.contentEquals("post")) {

                            cValue.put("liked", if (feedJson.getInt("liked") > 0) 1 else 0)
                            cValue.put("commented", if (feedJson.getInt("commented") > 0) 1 else 0)
                            cValue.put("like_count", feedJson.getInt("like_count"))
                            cValue.put("comment_count", feedJson.getInt("comment_count"))

                        }
                        // Coupon items add their date, usage and limit fields. limited is true
                        // only for an exact "Y", and useflag is the weekdayMask of usable_day.
                        if (app_feed_type == 2) {

                            cValue.put("begin_date", feedJson.getLong("begin_date"))
                            cValue.put("used", feedJson.getLong("used"))
                            cValue.put("limit_no", feedJson.getLong("limit_no"))
                            cValue.put("limited", feedJson.getString("limited").contentEquals("Y"))
                            cValue.put("useflag", weekdayMask(feedJson.getJSONArray("usable_day")))

                        }
                        // update an existing row, otherwise insert it
                        opers.add(ContentProviderOperation.newUpdate(uri).withSelection("feed_id like ?", arrayOf(feedId)).withValues(cValue).build())
                        opers.add(ContentProviderOperation.newInsert(uri).withValues(cValue).build())
                    }
                    // The batch is applied and observers of the table URI are notified before the
                    // Bundle is filled. If applyBatch throws, the catch below reports "No
                    // Connection".
                    contentResolver.applyBatch("com.synera.cards.akiyoshi", opers)
                    contentResolver.notifyChange(uri, null)
                    values.putInt("length", len)
                    values.putLong("to", lastPin ?: 0L)
                    values.putBoolean("status", true)
                    values.putString("MSG", "OK")
                    values.putInt("code", status)


                } else {

                    values.putBoolean("status", false)
                    values.putString("MSG", msg)
                    values.putInt("code", status)

                }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    values.putBoolean("status", false)
                    values.putString("MSG", "No Connection")
                    // A provider failure also asks CardSyncAdapterService to refresh the badge
                    // count.
                    CardSyncAdapterService.updateBadgeCount(context)
                } catch (e: OperationApplicationException) {
                    e.printStackTrace()
                    values.putBoolean("status", false)
                    values.putString("MSG", "No Connection")
                    CardSyncAdapterService.updateBadgeCount(context)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    values.putBoolean("status", false)
                    values.putString("MSG", e.message)
                }

            } else {

                // A null reply means httpRequest failed or returned empty text.
                values.putBoolean("status", false)
                values.putString("MSG", context.resources.getString(R.string.MSG_NETWORK_ERROR))

            }

        return values
    }

    /**
     * Fetches helpdesk messages for the card through HelpdeskClient. A negative latestId sends
     * only the card id; otherwise latestId is sent as well. When the command's userData is true,
     * the result array goes to saveMessages, and its return value is returned; the last argument
     * is true when latestId is at or below 0. Any other outcome returns -1.
     */
    fun getHelpdeskMessages(latestId: Long, cardId: String): Long {

        val client = HelpdeskClient(context,ApiConfig.baseUrl)
        Log.d("mymy get MSG", latestId.toString())
        val resp: HelpdeskClient
        if (latestId < 0) {
            resp = client.postCommand(HelpdeskClient.updateFields, "api/helpdesk/getmsg", arrayOf(cardId))

        } else {

            resp = client.postCommand(HelpdeskClient.updateFields, "api/helpdesk/getmsg", arrayOf(cardId, latestId.toString()))
        }
        // The casts throw if userData is not a Boolean or context is not a JSONObject. Only a
        // JSONException is caught here.
        if (resp.userData as Boolean) {

            try {
                return client.saveMessages((resp.context as JSONObject).getJSONArray("result"), cardId, latestId <= 0L)

            } catch(e: JSONException) {
                e.printStackTrace()
            }
        }
        return -1L
    }

    /**
     * Downloads one online card's details and upserts them into the online-card table keyed by
     * _id. The Bundle holds status and, on success, also self (self_subscribe "Y") and subscribed
     * (server "Y", false when absent). A null reply gives status false. A missing required field
     * throws JSONException before anything is written, which also gives status false.
     */
    fun fetchOnlineCardDetail(cardId: String): Bundle {

        val returnValues = Bundle()

        try {

            val json = requestJson(cardIdOnlyKeys, "/v2_get_online_card_detail", arrayOf(cardId))
            if (json != null) {

                val cardsJson = json
                val card = ContentValues()
                card.put("benefits", cardsJson.getString("benefits"))
                card.put("cat_id", cardsJson.getString("cat_id"))
                card.put("code", cardsJson.getString("code"))
                card.put("created", cardsJson.getString("created"))
                card.put("description", cardsJson.getString("description"))
                card.put("expired", cardsJson.getString("expired"))
                card.put("greeting_msg", cardsJson.getString("greeting_msg"))
                card.put("merchant_name", cardsJson.getString("merchant_name"))
                card.put("merchant_tel", cardsJson.getString("merchant_tel"))
                card.put("merchant_url", cardsJson.getString("merchant_url"))
                card.put("mid", cardsJson.getString("mid"))
                card.put("name", cardsJson.getString("name"))
                card.put("need_verify", cardsJson.getString("need_verify"))
                card.put("period", cardsJson.getString("period"))
                card.put("image", cardsJson.getString("image"))
                card.put("price", cardsJson.getString("price"))
                card.put("status", cardsJson.getString("status"))
                // subscribed defaults to "N" when the reply does not carry it.
                if (cardsJson.has("subscribed")) {
                    card.put("subscribed", cardsJson.getString("subscribed"))
                } else {
                    card.put("subscribed", "N")
                }
                card.put("updated", cardsJson.getString("updated"))
                card.put("ooi_id", cardsJson.getString("ooi_id"))
                card.put("tags", cardsJson.getString("tags"))
                card.put("img_updated", cardsJson.getString("img_updated"))
                card.put("publish", cardsJson.getString("publish"))
                if (cardsJson.getString("self_subscribe").contentEquals("Y")) {

                    card.put("self_subscribe", 1)
                } else {
                    card.put("self_subscribe", 0)
                }
                if (cardsJson.has("full")) {
                    // ffull is true for "Y" in any letter case.
                    card.put("ffull", cardsJson.getString("full").equals("Y", ignoreCase = true))
                }

                // Optional text fields that arrive as JSON null are stored as empty strings. level
                // and branch also treat the text "false" as empty.
                if (cardsJson.has("level_id")) {
                    var level_id = cardsJson.getString("level_id")
                    if(level_id==null || level_id.toString() == "null") {
                        level_id = ""
                    }
                    Log.d("mymy level_id",level_id )
                    card.put("level_id", level_id)

                }
                if (cardsJson.has("level")) {
                    var level = cardsJson.getString("level")
                    if(level==null || level.toString() == "null" || level.toString() == "false" ) {
                        level = ""
                    }
                    Log.d("mymy level",level )
                    card.put("level", level)
                }
                if (cardsJson.has("branch")) {
                    var branch = cardsJson.getString("branch")
                    if(branch==null || branch.toString() == "null" || branch.toString() == "false") {
                        branch = ""
                    }
                    Log.d("mymy level",branch )
                    card.put("branch", branch)
                }

                if (cardsJson.has("referrer_code")) {
                    var referrer_code = cardsJson.getString("referrer_code")
                    if(referrer_code==null || referrer_code.toString() == "null") {
                        referrer_code = ""
                    }
                    Log.d("mymy refercode",referrer_code )
                    card.put("referer_code", referrer_code)
                }
                if (cardsJson.has("plastic_card_img")) {

                    var imgUrl = cardsJson.getString("plastic_card_img")
                    if(imgUrl==null || imgUrl.toString() == "null") {
                        imgUrl = ""
                    }
                    Log.d("mymy pimage",imgUrl )
                    card.put("plastic_card_img", imgUrl)
                }
                if (cardsJson.has("plastic_back")) {

                    var imgUrl = cardsJson.getString("plastic_back")
                    Log.d("mymy url plastic_back",imgUrl )
                    if(imgUrl==null || imgUrl.toString() == "null") {
                        imgUrl = ""
                    }
                    card.put("plastic_card_back_img", imgUrl)
                }
                if (cardsJson.has("plastic_card_no")) {

                    var no = cardsJson.getString("plastic_card_no")
                    if(no==null || no.toString() == "false") {
                        no = ""
                    }
                    Log.d("mymy refercode",no )
                    // plastic_code is stored cleaned: a "false" from the server means no plastic card.
                    card.put("plastic_code", no)
                }
                // _id is set to the requested cardId, which is also the key of the update below.
                card.put("_id", cardId)
                returnValues.putBoolean("self", cardsJson.getString("self_subscribe").contentEquals("Y"))
                if (cardsJson.has("verify_code")) {
                    card.put("verify_code", cardsJson.getString("verify_code"))
                }

                val uri = CardProvider.cardsOnlineUri
                // The row is updated first, and an insert happens only when no row matched, so
                // calling this again for the same card overwrites the row rather than duplicating
                // it.
                val numUpdate = contentResolver.update(uri, card, " _id like ? ", arrayOf(cardId))
                if (numUpdate < 1) {
                    contentResolver.insert(uri, card)
                }

                if (cardsJson.has("subscribed")) {
                    returnValues.putBoolean("subscribed", cardsJson.getString("subscribed").contentEquals("Y"))
                } else {
                    returnValues.putBoolean("subscribed", false)
                }

                returnValues.putBoolean("status", true)
                contentResolver.notifyChange(uri, null)
                return returnValues

            } else {
                returnValues.putBoolean("status", false)
            }

        } catch (e: JSONException) {
            Log.d("mymy error getonline detail", e.localizedMessage)
            e.printStackTrace()
            returnValues.putBoolean("status", false)

        }

        return returnValues
    }

    /**
     * Loads the cart or order behind a QR code. Code 200 with a status field fills the full order:
     * methods and their defaults, shipping details, customer and lines. Code 200 without status
     * means an empty cart, reported as status true with null payment methods and customer. Any
     * other code gives status false with the server's msg. A null reply (through json!!) or a
     * missing field gives "No Connection".
     */
    fun fetchCartOrder(cardId: String, customerUid:String, qrCode: String):CartUpdateResponse {

        val resp = CartUpdateResponse()
        try {

            val json = requestJson(qrKeys, "/v2_shop_getorderdetail", arrayOf(cardId, customerUid, qrCode))
            val code = json!!.getInt("code")
            resp.code = code
            if(code==200) {

                val orders = json.getJSONObject("data")
                if (orders.has("status")) {
                    resp.status_cart = orders.getString("status")
                    resp.status_name = orders.getString("status_name")
                    resp.status_remark = orders.getString("status_remark")
                    resp.total_price = orders.getDouble("total_price").toFloat()
                    resp.currency = orders.getString("currency")
                    resp.noted = orders.getString("noted")
                    resp.id = orders.getString("id")
                    resp.updated = orders.getLong("updated")
                    resp.card_id = orders.getString("card_id")
                    resp.status = true
                    resp.paymentMethods = parsePaymentMethods(orders)
                    var paymentMethodId = orders.getString("payment_method")
                    // defaultPaymentId keeps the server's payment_method unless it is empty or
                    // "null". It then falls back to the first active method in weight order, and
                    // finally to the first method.
                    resp.payment_method = defaultPaymentId(paymentMethodId, resp.paymentMethods)
                    resp.shipmentMethods = parseShipmentMethods(orders)
                    resp.shipment_address = orders.getString("shipping_address")
                    resp.shipment_fee = orders.getDouble("shipping_fee")
                    resp.shipment_name = orders.getString("shipping_name")
                    resp.tracking_number = orders.getString("tracking_number")
                    resp.tracking_url = orders.getString("tracking_url")
                    // Shipment uses the same rule. Both fallbacks need a non-empty method list
                    // when no id is preset.
                    resp.shipment_method = defaultShipmentId(orders.getString("shipping_method"), resp.shipmentMethods)

                    resp.customerDetail = parseCustomer(orders)
                    resp.orders = parseOrders(orders)

                } else {
                    resp.status = true
                    resp.paymentMethods = null
                    resp.customerDetail = null
                }

            } else {

                resp.status = false
                resp.msg = json.getString("msg")

            }

        } catch (e: JSONException) {
            resp.status = false
            resp.msg = "No Connection"
            e.printStackTrace()
        } catch (e: NullPointerException) {
            resp.status = false
            resp.msg = "No Connection"
            e.printStackTrace()
        }

        return resp
    }

    /**
     * Fetches a page of suggested products for the card. They are parsed with an empty cdid and
     * cdidPermitted true, so items without can_buy count as buyable. Any failure, including a null
     * reply, gives status false and "No Connection".
     */
    fun fetchProductsForYou(startPos: Int, cardId: String): Response<ArrayList<Order>> {

        try {

            val json = requestJson(cardOffsetKeys, "/v2_get_products_foryou", arrayOf(cardId, startPos.toString()))!!
            return parseCreditProducts(cardId, "", true, json)
        }catch (e: Exception) {
            e.printStackTrace()
            val resp = Response<ArrayList<Order>>()
            resp.status = false
            resp.msg = "No Connection"
            return resp
        }
    }

    /**
     * Builds the POST body for requestJson in one of three shapes. Without keys or values, it is a
     * form with token (when getToken has one), uuid, locale and version. For the comment-adding
     * and feed-update methods, it is a multipart form in which a value keyed "image" is a file
     * path attached as a JPEG. Otherwise it is a url-encoded form. In both key-based shapes, a
     * null value is skipped and its field is not sent.
     */
    fun buildRequestBody(keys: Array<String>?, method: String, args: Array<out String?>?): RequestBody {

        val queryString = StringBuilder("?")
        Log.d("mymy param", method)
        // An empty args array takes this path too, even when keys is given.
        if ((keys == null || args == null || args.size <= 0)) {
            val formBuilder = FormBody.Builder()
            if (getToken(context) != null) {
                formBuilder.add("token", getToken(context)!!)
            }
            formBuilder.add("uuid", getDeviceUuid(context))
            formBuilder.add("locale", AppUtils.getLanguage2(context))
            formBuilder.add("version", AppUtils.getAppVersion(context))
            return formBuilder.build()
        }

        val len = args.size
        val isComment = method.contains("/v2_add_card_comment")

        // comments and feed updates may carry an image, so they go as multipart
        if (isComment || method.contains("/v2_update_feed")) {

            val multipartBuilder = MultipartBody.Builder()
            multipartBuilder.setType(MultipartBody.FORM)

            for (i in 0..len - 1) {

                val value = args[i]
                if (value != null) {
                    // The key test ignores case. The value must be the path of a readable file,
                    // because asRequestBody reads the file when the body is written, not here.
                    if (keys[i].equals("image", ignoreCase = true)) {

                        val header = headersOf("Content-Disposition", "form-data; name=\"image\"")

                        multipartBuilder.addPart(header, File(value).asRequestBody("image/jpg".toMediaType()))
                        multipartBuilder.addFormDataPart("image", value, File(value).asRequestBody("image/jpg".toMediaType()))

                    } else {
                        multipartBuilder.addFormDataPart(keys[i], value)
                    }

                }
            }
            // The session fields are added after the caller's fields, and token is omitted when
            // getToken returns null.
            getToken(context)?.let { multipartBuilder.addFormDataPart("token", it) }
            multipartBuilder.addFormDataPart("uuid", getDeviceUuid(context))
            multipartBuilder.addFormDataPart("locale", AppUtils.getLanguage2(context))
            multipartBuilder.addFormDataPart("version", AppUtils.getAppVersion(context))
            return multipartBuilder.build()

        } else {


            // For example, cardActionKeys with ("C1", "pin") sends card_id=C1 and action=pin,
            // followed by token, uuid, locale and version.
            val formBuilder = FormBody.Builder()
            for (i in 0..len - 1) {

                val value = args[i]
                if (value != null) {
                    formBuilder.add(keys[i], value)
                }

                // queryString is used only for the log line below. It lists null values as "null"
                // and masks the token as "***".
                queryString.append(keys[i]).append("=").append(args[i]).append("&")
                Log.d("mymy param", keys[i] + ";" + value)
            }

            // Only a method equal to "login" skips token and uuid; locale and version are sent for
            // every method.
            if (!method.contentEquals("login")) {
                val token = getToken(context)
                if (token != null) {
                    formBuilder.add("token", token)
                    queryString.append("token=").append("***").append("&")
                    Log.d("mymy param", "token;***")
                }

                formBuilder.add("uuid", getDeviceUuid(context))
                queryString.append("uuid=").append(getDeviceUuid(context)).append("&")
                Log.d("mymy param", "uuid;" + getDeviceUuid(context))
            }

            queryString.append("locale=").append(AppUtils.getLanguage2(context)).append("&version=").append(AppUtils.getAppVersion(context)).append("&")
            Log.d("mymy queryString:", baseUrl + method + queryString)
            formBuilder.add("locale", AppUtils.getLanguage2(context))
            formBuilder.add("version", AppUtils.getAppVersion(context))

            return formBuilder.build()
        }

    }

    /**
     * Fetches a page of online cards, choosing the values and key array from the flags. Featured
     * sends category, offset and mode "featured". isNotOwn with a keyword uses notOwnSearchKeys
     * with mode "notown", plus location if known, and a keyword alone uses searchKeys. Otherwise
     * nearbyKeys sends mode "notown", "nearby" (when startPosition < 0) or "all" plus location, or
     * only category and offset when no location is known. Returns null on any failure.
     */
    fun fetchOnlineCards(startPosition: Int, theKeyword: String?, category: String, isFeature: Boolean, isNotOwn: Boolean): ArrayList<OnlineCard>? {

        val onlineCards = ArrayList<OnlineCard>()

        val response: JSONObject?
        try {
            val lat = AppUtils.getSavedLatitude(context)
            val lng = AppUtils.getSavedLongitude(context)
            Log.d("mymy location", lat.toString() + "," + lng.toString())
            // coordinates above 900 mean no location is known
            val hasLocation = (!(lat > 900.0) && !(lng > 900.0))
            // A featured request never sends location, even when one is known, because params has
            // only three values.
            val params = if (isFeature) {

                arrayOf(category, startPosition.toString(), "featured")
            } else if ((isNotOwn) and (theKeyword != null)) {

                if (hasLocation) {

                    arrayOf(category, startPosition.toString(), theKeyword, "notown", lat.toString(), lng.toString())
                } else {
                    arrayOf(category, startPosition.toString(), theKeyword, "notown")
                }

            } else {

                if (hasLocation) {
                    if (theKeyword != null) {

                        arrayOf(category, startPosition.toString(), theKeyword, lat.toString(), lng.toString())

                    } else {
                        if (isNotOwn) {

                            arrayOf(category, startPosition.toString(), "notown", lat.toString(), lng.toString())


                        } else {
                            if (startPosition<0){
                                arrayOf(category, startPosition.toString(), "nearby", lat.toString(), lng.toString())
                            }else{
                                arrayOf(category, startPosition.toString(), "all", lat.toString(), lng.toString())
                            }
                        }
                    }
                } else {

                    if (theKeyword != null) {

                        arrayOf(category, startPosition.toString(), theKeyword)
                    } else {

                        // Without a location or keyword, isNotOwn has no effect, and only category
                        // and offset are sent.
                        arrayOf(category, startPosition.toString())
                    }
                }
            }

            response = if (isFeature) {
                requestJson(featuredKeys, "/v2_get_online_cards", params)
            }else{

                if (isNotOwn and (theKeyword != null)) {

                    requestJson(notOwnSearchKeys, "/v2_get_online_cards", params)

                } else if(theKeyword!=null){

                    requestJson(searchKeys, "/v2_get_online_cards", params)

                }else {

                    requestJson(nearbyKeys, "/v2_get_online_cards", params)

                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
            return null
        }

        var cardArray: JSONArray?=null
        try {
            if (response != null) {
                // The list may arrive under data or under cards. With neither, the result is an
                // empty list, not null.
                if (response.has("data")) {
                    cardArray = response.getJSONArray("data")
                } else if (response.has("cards")) {

                    cardArray = response.getJSONArray("cards")

                } else {
                    cardArray = JSONArray("[]")
                }
                Log.d("mymy online len1", cardArray.toString())
                val len = cardArray!!.length()
                Log.d("mymy online len", "$len;0")
                for (i in 0..len - 1) {
                    val cardJson = cardArray.getJSONObject(i)
                    val cardOnline = OnlineCard()
                    cardOnline.selfSubscribe = (cardJson.getString("self_subscribe").contentEquals("Y"))

                    Log.d("mymy online > 0:", ";$i")
                    cardOnline.id = cardJson.getString("card_id")
                    // order continues from startPosition: with startPosition 20, the items get 20,
                    // 21 and so on.
                    cardOnline.order = startPosition + i
                    cardOnline.name =  cardJson.getString("name")
                    cardOnline.description = cardJson.getString("description")
                    // price must be an integer string. A value such as "9.5" throws, and the whole
                    // result becomes null.
                    cardOnline.price = cardJson.getString("price").toInt()
                    cardOnline.iconurl = cardJson.getString("image")
                    // subscribed is compared in upper case. Y gives subscribeStatus 2 and
                    // isSubscribed; W gives 1 with expireStatus 0; anything else gives 0 with the
                    // expired value.
                    val subscribed = cardJson.getString("subscribed")
                    if (subscribed.uppercase().contentEquals("Y")) {
                        cardOnline.expireStatus = cardJson.getInt("expired").toLong()
                        cardOnline.subscribeStatus = 2
                        cardOnline.isSubscribed = true
                    } else if (subscribed.uppercase().contentEquals("W")) {
                        cardOnline.expireStatus = 0L
                        cardOnline.subscribeStatus = 1
                        cardOnline.isSubscribed = false
                    } else {
                        cardOnline.expireStatus = cardJson.getInt("expired").toLong()
                        cardOnline.subscribeStatus = 0
                        cardOnline.isSubscribed = false
                    }
                    // status maps NEW to 1, HOT to 2, UNVERIFIED to 3 and anything else to 0.
                    // isFull needs an exact "Y".
                    val status = cardJson.getString("status")
                    if (status.contentEquals("NEW")) {
                        cardOnline.onlineStatus = 1
                    } else if (status.contentEquals("HOT")) {
                        cardOnline.onlineStatus = 2
                    } else if (status.contentEquals("UNVERIFIED")) {
                        cardOnline.onlineStatus = 3
                    } else {
                        cardOnline.onlineStatus = 0
                    }
                    cardOnline.isFull = cardJson.getString("full").contentEquals("Y")
                    onlineCards.add(cardOnline)

                }

            } else {
                return null
            }
        } catch(e: Exception) {
            e.printStackTrace()
            return null
        }

        return onlineCards
    }

    /**
     * Fetches the comments of a post. When latest > 0, it asks for comments from latest (sent as
     * to by commentKeys) and merges them. When latest is at or below 0, it first sends pending
     * deletes, then reloads everything and, on an OK reply, deletes the post's stored comments
     * before saving. The feed row gets the reply's like and comment counts. The Bundle holds
     * status, msg and, on OK, the min and max created times of the received comments.
     */
    fun syncComments(latest: Long, theFeedId: String): Bundle {

        val values = Bundle()

        try
        {

            val json: JSONObject?= if (latest > 0L) {

                requestJson(commentKeys, "/v2_get_post_comments", arrayOf(theFeedId, latest.toString()))

            } else {

                deleteMarkedComments(theFeedId)
                requestJson(commentKeys, "/v2_get_post_comments", arrayOf(theFeedId))
            }

            if (json == null) {

                values.putBoolean("status", false)
                values.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
            } else {

                val msg = json.getString("msg")
                Log.d("mymy msg getpostcomment", msg)
                if (!msg.contentEquals("OK")) {

                    values.putString("msg", msg)
                    values.putBoolean("status", false)

                } else {
                    if (latest <= 0L) {
                        contentResolver.delete(CardProvider.postCommentUri, " feed_id like ?", arrayOf(theFeedId))
                    }
                    values.putBoolean("status", true)
                    values.putString("msg", msg)
                    val commentArray = json.getJSONArray("comments")
                    // min and max stay -1 when no comment arrives. With created values 50, 80 and
                    // 65, they end as 50 and 80.
                    var min: Long = -1L
                    var max: Long = -1L
                    val len = commentArray.length()
                    val commentcount = json.getInt("comment_count")
                    val likecount = json.getInt("like_count")

                    val counts = ContentValues()
                    counts.put("like_count", likecount)
                    counts.put("comment_count", commentcount)
                    contentResolver.update(CardProvider.feedsUri, counts, " feed_id like ?", arrayOf(theFeedId))

                    for (i in 0..len - 1) {

                        val commentJson = commentArray.getJSONObject(i)
                        val cValue = ContentValues()
                        // created arrives as a numeric string. A non-numeric value throws
                        // NumberFormatException, which the generic catch turns into the
                        // network-error message.
                        val created = commentJson.getString("created").toLong()

                        if (min < 0L || min > created) {
                            min = created
                        }

                        if (max < 0L || max < created) {
                            max = created
                        }
                        // _id is cid as an int. The row is updated by that id, or inserted when no
                        // row matched, so fetching the same comment again replaces it.
                        cValue.put("_id", commentJson.getString("cid").toInt())
                        cValue.put("comment", commentJson.getString("comment"))
                        cValue.put("name", commentJson.getString("name"))
                        cValue.put("created", created)
                        cValue.put("image", commentJson.getString("image"))
                        cValue.put("feed_id", theFeedId)
                        cValue.put("uid", commentJson.getString("uid"))

                        val updatedRows = contentResolver.update(CardProvider.postCommentUri, cValue, " _id like ?", arrayOf(commentJson.getString("cid")))

                        Log.d("mymy data", ";" + updatedRows)
                        if (updatedRows < 1) {
                            contentResolver.insert(CardProvider.postCommentUri, cValue)

                        }
                    }
                    values.putLong("min", min)
                    values.putLong("max", max)
                }
            }

        }  catch(e: JSONException) {

            e.printStackTrace()
            values.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
            values.putBoolean("status", false)

        }  catch(e: Exception) {

            values.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
            values.putBoolean("status", false)

        }

        return values
    }

    /**
     * Runs one API call: builds the body, posts it to baseUrl + method and parses the reply. A
     * null or empty reply gives null. Text that is not a JSON object makes the JSONObject
     * constructor throw JSONException to the caller. A reply without msg is still returned; the
     * missing field is only logged.
     */
    fun requestJson(keys:Array<String>?, method: String, args:Array<out String?>?): JSONObject? {

        val startTime = System.currentTimeMillis()
        Log.d("jsonQuery:", baseUrl + method)

        val body = buildRequestBody(keys, method, args)

        val rawJson = httpRequest(baseUrl + method, body)
        Log.d("jsonQuery2:", baseUrl + method)
        Log.d("mymy rawjson", ";" + rawJson)
        val respJSON:JSONObject?
        if ((rawJson != null && !rawJson.isEmpty())) {

            respJSON = JSONObject(rawJson)
            try {

                val msg =respJSON.getString("msg")
                // the server rejected the session, so drop the local accounts
                if((msg!=null) and msg.equals("Access Denied", true)){

                    // msg equal to "Access Denied" in any letter case removes every account of the
                    // app's type. Afterwards getToken falls back to the stored preference token,
                    // and requestSync finds no account. The reply is still returned to the caller.
                    val manager = AccountManager.get(context)
                    val accounts = manager.getAccountsByType(context.resources.getString(R.string.account_type))
                    for (i in 0..accounts.size -1) {
                        manager.removeAccount(accounts[i], null, null)
                    }

                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else {

            respJSON = null

        }

        // Logs the elapsed milliseconds for the whole round trip, including building the body and
        // parsing the reply.
        Log.d("jsonQuerytime:", baseUrl + method + ";" + ((System.currentTimeMillis()) - startTime))
        return respJSON
    }

    /**
     * Sends "like" through updateFeed. Only on confirmed success does it set liked to 1 and clear
     * the pending mliked mark in the feeds table.
     */
    fun likeFeed(feedId: String): Bundle {

        val result = updateFeed(feedId, "like")
        if (result.getBoolean("status")) {

            val values = ContentValues()
            values.put("liked", 1)
            values.put("mliked", 0)
            val uri = CardProvider.feedsUri
            context.contentResolver.update(uri, values, "feed_id like ? ", arrayOf(feedId))

        }

        return result
    }

    /**
     * The key arrays here are shared by all instances and follow the same pairing rule as the
     * instance arrays: keys[i] names args[i].
     */
    companion object {
        /**
         * syncCards sends either one value (update) when no location is known, or three values
         * with lat and lon.
         */
        @JvmField val cardSyncKeys  = arrayOf("update", "lat", "lon")
        /**
         * syncFeeds fills these in order, so since goes out as to and to goes out as from.
         */
        @JvmField val feedQueryKeys  = arrayOf("card_id", "app", "to", "from")

        @JvmField val cardFilterOffsetKeys  = arrayOf("card_id", "filter", "offset")
        @JvmField val couponUseKeys  = arrayOf("card_id", "coupon_id")
        @JvmField val rangeKeys  = arrayOf("to", "from")
        /**
         * updateFeed sends only two values, so comment and image stay unsent.
         */
        @JvmField val feedUpdateKeys  = arrayOf("feed_id", "action","comment","image")
        @JvmField val emptyKeys  = arrayOf<String>()
        @JvmField val searchWithModeKeys  = arrayOf("category", "offset" , "keyword", "mode", "lat", "lon")
        @JvmField val searchKeys  = arrayOf("category", "offset" , "keyword", "lat", "lon")
        @JvmField val featuredKeys  = arrayOf("category", "offset" , "mode", "lat", "lon")
        @JvmField val notOwnSearchKeys  = arrayOf("category", "offset" , "keyword", "mode", "lat", "lon")
        @JvmField val nearbyKeys  = arrayOf("category", "offset" , "mode", "lat", "lon")
        @JvmField val cardIdOnlyKeys  = arrayOf("card_id")
        @JvmField val cardPassKeys  = arrayOf("card_id", "pass")
        @JvmField val cardCommentKeys = arrayOf("card_id", "comment", "image")
        @JvmField val cardActionKeys = arrayOf("card_id", "action")
        @JvmField val versionKeys = arrayOf("version", "os", "custom_id")
        @JvmField val pushKeys = arrayOf("service", "push_token", "custom_id")
        @JvmField val loginKeys = arrayOf("access_token", "user", "service", "model", "device_name", "os_version","appid")
        @JvmField val loginNoUserKeys = arrayOf("access_token", "service", "model", "device_name", "os_version","appid")
        @JvmField val useCodeKeys = arrayOf("code", "feed_id")
        @JvmField val cardFilterKeys = arrayOf("card_id", "filter")
        @JvmField val transactionKeys = arrayOf("tid", "status")
        @JvmField val creditKeys = arrayOf("pp_id","card_id","thaiid","creditcardid")
        @JvmField val totpKeys = arrayOf("card_id","totp","level")
        @JvmField val serialKeys = arrayOf("serial", "card_id")
        @JvmField val serialCardKeys = arrayOf("serial", "card_id")
        @JvmField val cardDetailKeys = arrayOf("card_id")
        /**
         * syncComments sends latest as the to field.
         */
        @JvmField val commentKeys  = arrayOf("pid", "to", "from")
        @JvmField val commentActionKeys  = arrayOf("cid", "action")
        @JvmField val cardPromoKeys  = arrayOf("card_id")
        @JvmField val referrerKeys  = arrayOf("card_id","referrer_code")
        @JvmField val cardBarcodeKeys  = arrayOf("card_id","card_barcode","profile")
        @JvmField val cardBarcodeOnlyKeys  = arrayOf("card_id","card_barcode")
        @JvmField val customUpdateKeys  = arrayOf("custom_id","updated")

        @JvmField val cardIdKeys  = arrayOf("card_id")
        @JvmField val cardCdidKeys = arrayOf("card_id","cdid")
        @JvmField val cardCdidAltKeys = arrayOf("card_id","cdid")
        @JvmField val cardCdidPidKeys = arrayOf("card_id","cdid","cdpid")

        @JvmField val promptPayKeys  = arrayOf("promptpay")

        /**
         * statusCodes maps a rounded card price to the number suffix that sendCardSms dials. A
         * SparseArray is keyed by int and returns null for an absent key. The entries are filled
         * once, in the companion's init block.
         */
        @JvmField val statusCodes = SparseArray<String>()
init {
        statusCodes.put(10, "501")
        statusCodes.put(20, "502")
        statusCodes.put(30, "503")
        statusCodes.put(49, "504")
        statusCodes.put(79, "507")
        statusCodes.put(99, "509")
        statusCodes.put(149, "514")
}

        /**
         * Copies the seven customer fields from the order's customer object. Any missing field
         * throws JSONException to the caller.
         */
        @JvmStatic
        fun parseCustomer(ordersJson: JSONObject): CustomerDetail {

            val customerdetail = CustomerDetail()

            val customers = ordersJson.getJSONObject("customer")

            customerdetail.address = customers.getString("address")
            customerdetail.lname = customers.getString("lname")
            customerdetail.fname = customers.getString("fname")
            customerdetail.mail = customers.getString("mail")
            customerdetail.tel = customers.getString("tel")
            customerdetail.social = customers.getString("social")
            customerdetail.uid = customers.getString("uid")

            return customerdetail
        }

        /**
         * Builds one Order per entry in detail, for cart lines. currency comes from the outer
         * order object, and every line is marked buyable. A price_before_discount that does not
         * parse as a float, such as "null", becomes 0.
         */
        @JvmStatic
        fun parseOrders(ordersJson: JSONObject): ArrayList<Order> {

            val orders = ArrayList<Order>()

            val products = ordersJson.getJSONArray("detail")

            for (i in 0..products.length() - 1) {

                val productJson = products.getJSONObject(i)
                val order = Order()
                order.numorder = productJson.getInt("amount")
                order.credit_product_id = productJson.getString("credit_product_id")
                order.product_name = productJson.getString("product_name")
                order.product_price = productJson.getDouble("product_price").toFloat()
                val price_before_discount = productJson.getString("price_before_discount")
                val priceBeforeDiscount = if (price_before_discount != null) {
                    try {
                        price_before_discount.toFloat()
                    } catch (e: Exception) {
                        0.0F
                    }
                } else {
                    0.0F
                }
                order.product_price_beforediscount = priceBeforeDiscount
                order.canbuy = true
                order.description = productJson.getString("description")
                order.image = productJson.getString("image")
                order.currency = ordersJson.getString("currency")
                orders.add(order)

            }

            return orders

        }

        /**
         * Builds payment methods from available_payment_method. A method is active when current is
         * "1", or else when status is "A". For example, current "0" with status "A" is active,
         * while an object with neither key is not. Collections.sort is stable, so methods with
         * equal weights keep the server's order.
         */
        @JvmStatic
        fun parsePaymentMethods(ordersJson: JSONObject): ArrayList<PaymentMethod> {

            val paymentMethods = ArrayList<PaymentMethod>()
            val methods = ordersJson.getJSONArray("available_payment_method")
            for (i in 0..methods.length() - 1) {

                val method = methods.getJSONObject(i)
                val paymentMethod = PaymentMethod()
                paymentMethod.id = method.getInt("id")
                paymentMethod.name = method.getString("name")
                paymentMethod.type = method.getString("type")
                paymentMethod.remark = method.getString("remark")
                // value is a JSON array of strings, copied into values in order.
                val array = method.getJSONArray("value")
                val values = ArrayList<String>()
                for (m in 0..array.length() - 1) {
                    values.add(array.getString(m))
                }
                paymentMethod.values = values
                paymentMethod.credit_name = method.getString("credit_name")
                paymentMethod.credit_unit = method.getString("credit_unit")
                paymentMethod.min = method.getInt("min")
                paymentMethod.max = method.getInt("max")
                paymentMethod.weight = method.getInt("weight")
                paymentMethod.isActive =
                        if (method.has("current") && method.getString("current").contentEquals("1"))
                            true else (method.has("status") && method.getString("status").contentEquals("A"))
                paymentMethods.add(paymentMethod)
            }
            if (paymentMethods.size > 0) {
                // Methods are sorted by weight, so after this the list order is the weight order,
                // not the server's.
                Collections.sort(paymentMethods, Comparator { a, b -> Integer.compare(a.weight, b.weight) })
            }

            return paymentMethods
        }

        /**
         * Parses a product page. Code 200 gives status true, msg "ok", size from total when
         * present, and data from the data array, or null data when it is absent. Any other code
         * gives status false with the server's msg. A product without can_buy takes cdidPermitted,
         * and the try images are read only when try is "Y".
         */
        @JvmStatic
        fun parseCreditProducts(cardId: String, cdid: String, cdidPermitted: Boolean, json: JSONObject): Response<ArrayList<Order>> {

            val result = Response<ArrayList<Order>>()
            val code = json.getInt("code")


            if (code == 200) {

                result.status = true
                result.msg = "ok"
                if (json.has("total")) {
                    result.size = json.getInt("total")
                }
                if (json.has("data")) {

                    val creditproductsJson = json.getJSONArray("data")
                    val creditproducts = ArrayList<Order>(creditproductsJson.length())
                    for (m in 0..creditproductsJson.length() - 1) {

                        val creditproductJson = creditproductsJson.getJSONObject(m)
                        val isTry = (creditproductJson.has("try") && creditproductJson.getString("try").contentEquals("Y"))
                        val canbuy = if (creditproductJson.has("can_buy")) {
                            creditproductJson.getString("can_buy").contentEquals("Y")
                        } else
                            cdidPermitted
                        var imageTry = ""
                        var imageGuide = ""
                        var imageLogo =  ""

                        if (isTry) {
                            imageTry  = creditproductJson.getString("image_try")
                            imageGuide  = creditproductJson.getString("image_guide")
                            imageLogo  = creditproductJson.getString("image_logo")
                        }
                        // images stays null when the key is absent or the array is empty.
                        var images:ArrayList<String>? = null
                        if (creditproductJson.has("images")) {
                            val imagesJson = creditproductJson.getJSONArray("images")
                            if (imagesJson != null && imagesJson.length() > 0) {
                                val len = imagesJson.length()
                                images = ArrayList(len)
                                for (k in 0..len - 1) {
                                    images.add(k, imagesJson.getString(k))
                                }
                            }
                        }
                        var detail = ""

                        if (creditproductJson.has("detail")) {
                            detail =  creditproductJson.getString("detail")
                        }

                        val price_before_discount = creditproductJson.getString("price_before_discount")
                        var price: Float
                        // A price_before_discount that does not parse becomes 0. product_price,
                        // however, must parse, or NumberFormatException leaves this method.
                        try {
                            price = price_before_discount.toFloat()

                        } catch (e: Exception) {
                            price = 0F
                        }
                        // Both the caller's cdid and the item's own cdid are passed to Order, the
                        // caller's second and the item's fifth. cardId is the last argument.
                        val order = Order(
                                creditproductJson.getString("credit_product_id"),
                                cdid,
                                creditproductJson.getString("product_name"),
                                creditproductJson.getString("description"),
                                creditproductJson.getString("cdid"),
                                creditproductJson.getString("credit_name"),
                                creditproductJson.getString("credit_unit"),
                                creditproductJson.getString("image"),
                                imageTry,
                                creditproductJson.getString("product_price").toFloat(),
                                price,
                                isTry,
                                imageGuide,
                                imageLogo,
                                canbuy,
                                images,
                                detail,
                                cardId )

                        order.currency = creditproductJson.getString("currency")
                        // m runs from 0 upward, so add(m, order) appends, and the list keeps the
                        // reply's order.
                        creditproducts.add(m, order)
                    }
                    result.data = creditproducts
                } else {
                    result.data = null
                }

            } else {

                result.status = false
                result.msg = json.getString("msg")

            }
            return result
        }

        /**
         * Builds shipment methods from available_shipping_method. The order's shipping_address, or
         * an empty string when absent, is copied into each method's address. value1 to value3 are
         * optional and fee is required. Active status follows the same current/status rule as
         * payments, and the list is sorted by ascending weight.
         */
        @JvmStatic
        fun parseShipmentMethods(ordersJson: JSONObject): ArrayList<ShipmentMethod> {

            val  shipmentMethods = ArrayList<ShipmentMethod>()
            val methods = ordersJson.getJSONArray("available_shipping_method")
            val shipping_address = if (ordersJson.has("shipping_address")) {

                ordersJson.getString("shipping_address")

            } else {

                ""

            }
            for (i in 0..methods.length() - 1) {

                val method = methods.getJSONObject(i)
                val shipmentMethod = ShipmentMethod()
                shipmentMethod.id = method.getInt("id")
                shipmentMethod.name = method.getString("name")
                shipmentMethod.remark = method.getString("remark")

                if (method.has("value1")) {
                    shipmentMethod.value1 = method.getString("value1")
                }
                if (method.has("value2")) {
                    shipmentMethod.value2 = method.getString("value2")
                }
                if (method.has("value3")) {
                    shipmentMethod.value3 = method.getString("value3")
                }

                shipmentMethod.weight = method.getInt("weight")
                shipmentMethod.isActive =
                        if (method.has("current") && method.getString("current").contentEquals("1"))
                            true else (method.has("status") && method.getString("status").contentEquals("A"))
                shipmentMethod.fee = method.getDouble("fee")
                shipmentMethod.address = shipping_address
                shipmentMethods.add(shipmentMethod)
            }

            if (shipmentMethods.size > 0) {
                // Shipping methods are sorted by weight.
                Collections.sort(shipmentMethods, Comparator { a, b -> Integer.compare(a.weight, b.weight) })
            }

            return shipmentMethods

        }


        /**
         * Maps one coupon object to a coupon-feed row keyed by source_id, which fills both feed_id
         * and source_id. A null or missing usable_day gives useflag 255; otherwise useflag is the
         * weekdayMask. Without live_begin, the live fields get fixed defaults and received takes
         * created. Any JSONException gives null rather than a partial row.
         */
        @JvmStatic
        fun couponToValues(coupon: JSONObject, cardId: String): ContentValues? {
            try {

                val couponValues = ContentValues()
                couponValues.put("card_id", cardId)
                val source_id = coupon.getString("source_id")
                val created = coupon.getInt("created").toLong()
                couponValues.put("feed_id", source_id)
                couponValues.put("detail", coupon.getString("detail"))
                couponValues.put("created", created)
                couponValues.put("expired", coupon.getInt("expired"))
                val status = coupon.getString("status")

                couponValues.put("status", coupon.getString("status"))
                couponValues.put("type", "coupon")
                couponValues.put("image_url", coupon.getString("image"))
                couponValues.put("source_id", coupon.getString("source_id"))
                couponValues.put("begin_date", coupon.getLong("begin_date"))
                couponValues.put("limit_no", coupon.getLong("limit_no"))
                couponValues.put("limited", coupon.getString("limited").contentEquals("Y"))
                if (coupon.isNull("usable_day")) {
                    couponValues.put("useflag", 255)
                } else {
                    couponValues.put("useflag", weekdayMask(coupon.getJSONArray("usable_day")))
                }
                if (coupon.has("live_begin")) {

                    couponValues.put("duration", coupon.getLong("duration"))
                    couponValues.put("duration_type", coupon.getString("duration_type"))
                    couponValues.put("pass_code", coupon.getString("pass_code"))
                    couponValues.put("use_date", coupon.getString("use_date"))
                    couponValues.put("live_begin", coupon.getLong("live_begin"))
                    couponValues.put("received", coupon.getLong("received"))

                } else {

                    couponValues.put("duration", "0")
                    couponValues.put("duration_type", "S")
                    couponValues.put("pass_code", "")
                    couponValues.put("use_date", "0")
                    couponValues.put("live_begin", -1)
                    couponValues.put("received", created)

                }
                couponValues.put("total", coupon.getLong("total_count"))
                couponValues.put("avaiable", coupon.getLong("available_count"))
                couponValues.put("updated", coupon.getLong("updated"))
                return couponValues

            } catch (e: JSONException) {

                e.printStackTrace()
                return null

            }


        }

        /**
         * ORs one bit per recognised day: MON 1, TUE 2, WED 4, THU 8, FRI 16, SAT 32, SUN 64.
         * Repeated and unknown names change nothing, and an empty array gives 0. For example,
         * ["MON", "WED", "SUN"] gives 69.
         */
        @JvmStatic
        fun weekdayMask(usableday: JSONArray): Int {

            var mask:Int = 0;

            for (i in 0..usableday.length() - 1) {

                val day = usableday.getString(i)
                if (day.contentEquals("MON")) {
                    mask = mask or 1
                } else if (day.contentEquals("TUE")) {
                    mask = mask or 2
                } else if (day.contentEquals("WED")) {
                    mask = mask or 4
                } else if (day.contentEquals("THU")) {
                    mask = mask or 8
                } else if (day.contentEquals("FRI")) {
                    mask = mask or 16
                } else if (day.contentEquals("SAT")) {
                    mask = mask or 32
                } else if (day.contentEquals("SUN")) {
                    mask = mask or 64
                }

            }

            return mask

        }

        /**
         * Returns the preset id unless it is null, empty or the text "null". Otherwise it returns
         * the first active method in list order (weight order after parsePaymentMethods), and
         * failing that the first method. For example, preset "null" with method 4 inactive and
         * method 7 active returns "7". With no preset and an empty list, get(0) throws
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun defaultPaymentId(default: String?, paymentMethods: List<PaymentMethod>): String? {
            if ((default!=null) && !default.isEmpty() && (default.toString() != "null") ) {
                return default
            } else {
                for (paymentMethod in paymentMethods) {
                    if (paymentMethod.isActive) {
                        return paymentMethod.id.toString()
                    }

                }

                return paymentMethods.get(0).id.toString()
            }
        }

        /**
         * Applies the same rule as defaultPaymentId to shipment methods.
         */
        @JvmStatic
        fun defaultShipmentId(default: String?, shipmentMethods: List<ShipmentMethod>): String? {
            if ((default!=null) && !default.isEmpty() && (default.toString() != "null")) {
                return default
            } else {
                for (shipmentMethod in shipmentMethods) {
                    if (shipmentMethod.isActive) {
                        return shipmentMethod.id.toString()
                    }
                }

                return shipmentMethods.get(0).id.toString()
            }

        }

        /**
         * Maps the feed type to the app value sent to /v2_get_feeds, using the same 1 and 2 split
         * as the table choice in syncFeeds.
         */
        @JvmStatic
        fun feedTypeName(apps_type: Int): String {

            Log.d("mymy checktask apps getappstring",";"+apps_type)
            return when (apps_type) {
                1 -> "comment"
                2 -> "coupon"
                else -> "default"
            }

        }

        /**
         * Chooses the session token from the first account's "token" user data and the "token"
         * preference. With no account token, the preference token is returned, which may be null.
         * With an account token, that token is returned when the preference is absent or equal.
         * When the two differ, the result is null, so requests go out without a token.
         */
        @JvmStatic
        fun getToken(context: Context): String? {
            var token: String? = null
            val manager = AccountManager.get(context)
            val accounts = manager.getAccountsByType(context.resources.getString(R.string.account_type))
            if (accounts.size > 0) {
                token = manager.getUserData(accounts[0], "token")
            }

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            var prefsToken = sharedPreferences.getString("token", null)

            if ((token == null)) {
                return prefsToken
            } else {
                // tokens from the account and the preferences must agree
                if ((prefsToken == null) || token.contentEquals(prefsToken)) {

                    return token

                } else {

                    return null
                }
            }
        }

        /**
         * Returns the device id kept under "muuid". The first call copies
         * Settings.Secure.ANDROID_ID into that preference with a synchronous commit, so later
         * calls return the stored value even if ANDROID_ID changes.
         */
        @JvmStatic
        fun getDeviceUuid(context: Context): String {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            var deviceUuid = sharedPreferences.getString("muuid", null)
            if (deviceUuid == null) {

                deviceUuid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                editor.putString("muuid", deviceUuid)
                editor.commit()
            }
            return deviceUuid
        }

        /** The device id ("muuid"), read or stored as a repository does when it is made. */
        @JvmStatic
        fun loadSession(context: Context): String = getDeviceUuid(context)

        /**
         * Another name for getDeviceUuid.
         */
        @JvmStatic
        fun getUuid(context: Context): String = getDeviceUuid(context)

        /** The id of this client app, sent to the server as custom_id and put in card QR codes. */
        @JvmStatic
        fun getClientId(context: Context): String = AppUtils.getDebugAppId(context)

        /**
         * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null when
         * UTF-8 or MD5 is unavailable. Masking with 0xFF first turns a negative byte into a value
         * from 0 to 255, so byte -1 prints as "ff" rather than a sign-extended value.
         */
        @JvmStatic
        fun md5Hex(message: String): String? {

            try {
                val md = MessageDigest.getInstance("MD5")
                val digest = md.digest(message.toByteArray(charset("UTF-8")))
                val hex = StringBuilder(digest.size * 2)
                for (digestByte in digest) hex.append(String.format("%02x", digestByte.toInt() and 0xFF))
                return hex.toString()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return null

        }

    }

}
