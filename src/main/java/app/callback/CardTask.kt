/*
 * Runs one card-related server call or local cache sync, chosen by the integer kind given at
 * construction, on a background task, and returns a Bundle whose "task" key names the operation so
 * the shared callback can tell results apart. onPreExecute builds a CardRepository client for
 * kinds 3, 5, 6, 8, 9 and 10. doInBackground then routes kind 12 to the online-description fetch
 * and every other kind through runTask2's dispatch. Most branches call client.requestJson with a
 * key list, an endpoint path and positional values, then turn a null reply into a network-error
 * message, code 200 into status true, and anything else into status false with the server's msg.
 * The feed and coupon fetches also write rows into the content provider through batched
 * update-then-insert operations and report a paging cursor in "to", set to -1 when a page did not
 * hold exactly 10 items.
 */
package app.callback

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import com.synera.cards.akiyoshi.R
import com.synera.cards.client.providers.CardProvider

import app.cards.AppUtils
import app.cards.CardDatabase
import app.cards.CardRepository

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.IOException
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import app.core.ApiConfig

/**
 * The kind value is fixed for the life of the task and picks the whole behaviour. It picks which
 * request runs, which result keys are filled, and whether onPreExecute replaces the client.
 */
class CardTask(context: Context, callback: TaskCallback, private val kind: Int) : BaseTask(context, callback) {

    /**
     * Runs before doInBackground, so any client set here is the one the background branches use.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        when (kind) {
            // Only these kinds get a fresh CardRepository bound to ApiConfig.host. For any other
            // kind, this method leaves the client field unchanged.
            3, 5, 6, 8, 9, 10 -> {
                val host = ApiConfig.host
                client = CardRepository(context, host)
            }
        }
    }

    /**
     * Loads one page of coupons for a card. It reads card_id, the paging offset "to" (0 or less
     * means first page) and "isvalid" (0, 1 or 2) from the first bundle. It replies with status,
     * MSG, code, length, the next "to", valid and task "getcoupons". A first page also clears and
     * rewrites the local coupon rows for that card.
     */
    private fun fetchCoupons(vararg param: Bundle): Bundle {
        Log.d("mymy mGetFeedTask ", "running")
        val card_id = param[0].getString("card_id")
        Log.d("mymy mGetFeedTask ", "running:$card_id")
        var to = param[0].getLong("to", 0)
        val valid = param[0].getInt("isvalid", 0)
        // The token lookup runs before any request is made; its return value is not kept here.
        CardRepository.getToken(client.context)
        var json: JSONObject? = null
        val appContext = client.context
        val database = CardDatabase(appContext).writableDatabase
        database.version
        val result = Bundle()
        // The target table follows isvalid. 1 picks the valid-coupons URI, 2 picks the
        // invalid-coupons URI, and 0 or any other value keeps the general coupons URI.
        var uri = CardProvider.COUPONS_URI
        var writesAllCoupons = false
        when (valid) {
            1 -> {
                // For the valid and invalid views, writesAllCoupons also mirrors each row into the
                // general coupons table further down.
                writesAllCoupons = true
                uri = CardProvider.VALID_COUPONS_URI
            }
            2 -> {
                writesAllCoupons = true
                uri = CardProvider.INVALID_COUPONS_URI
            }
        }

        // coupon filter sent to the server; any other value sends no request
        var filter: String? = null
        // Only 0, 1 and 2 map to a filter. For any other value filter stays null, no request is
        // made, and the result falls through to the network-error branch.
        when (valid) {
            0 -> filter = ""
            1 -> filter = "V"
            2 -> filter = "I"
        }
        // This outer try catches only JSONException. Any other exception thrown by requestJson
        // leaves the method.
        try {
            if (to > 0) { // further
                if (filter != null) {
                    // A later page sends the current offset as text. For example, to = 20 sends
                    // "20" as the third value.
                    json = client.requestJson(CardRepository.cardFilterOffsetKeys, "/v3_get_coupons", arrayOf(card_id, filter, to.toString()))
                }
            } else {
                // Before a first page is fetched, each local coupon row of this card marked status
                // 'D' is passed by feed_id to client.deleteFeed. Any exception here is printed and
                // swallowed, so the fetch still goes ahead.
                try {
                    val data = client.contentResolver.query(uri, arrayOf("card_id", "feed_id"), "card_id like ? and status = 'D'", arrayOf(card_id), "created desc")
                    if (data != null) {
                        Log.d("mymy getFeeds has delete", data.count.toString())
                        while (data.moveToNext()) {
                            data.getString(data.getColumnIndex("card_id"))
                            client.deleteFeed(data.getString(data.getColumnIndex("feed_id")))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (filter != null) {
                    // A first page always asks from offset "0".
                    json = client.requestJson(CardRepository.cardFilterOffsetKeys, "/v3_get_coupons", arrayOf(card_id, filter, "0"))
                }
            }

            // A null json covers both an isvalid outside 0 to 2, where no request was made, and a
            // request that returned nothing. Both give the localized network-error text.
            if (json == null) {
                result.putBoolean("status", false)
                result.putString("MSG", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
            } else {
                try {
                    var nextOffset: Long = 0

                    // A missing "msg" throws JSONException into the inner catch. A missing "code"
                    // is read as 200.
                    val msg = json.getString("msg")
                    var code = 200
                    if (json.has("code")) {
                        code = json.getInt("code")
                    }

                    // A non-200 code reports the server's msg and code and leaves the local table
                    // untouched.
                    if (code != 200) {
                        result.putBoolean("status", false)
                        result.putString("MSG", msg)
                        result.putInt("code", code)

                    } else {
                        var count = 0
                        val operations = ArrayList<ContentProviderOperation>()
                        var couponValues = ContentValues()
                        if (json.has("data")) {
                            val coupons = json.getJSONArray("data")
                            count = coupons.length()

                            // The next offset counts items received so far. For example, to = 10
                            // with 10 coupons in "data" gives 20.
                            nextOffset = to + count

                            // A first page with at least one coupon wipes this card's rows in the
                            // chosen table before rewriting them. A first page whose "data" array
                            // is present but empty deletes nothing.
                            if (to == 0L && count > 0)
                                client.contentResolver.delete(uri, "card_id like ?", arrayOf(card_id))

                            for (i in 0 until count) {
                                val coupon = coupons.getJSONObject(i)

                                couponValues.put("card_id", card_id)
                                val sourceid = coupon.getString("source_id")

                                coupon.getInt("created")
                                couponValues = CardRepository.couponToValues(coupon, card_id!!)!!
                                // Each coupon queues an update of the row whose feed_id matches
                                // source_id, followed by an insert with the same values. This
                                // covers both a row that already exists and one that does not; how
                                // the insert treats an existing row is up to the provider.
                                // couponToValues must return non-null or the !! throws.
                                operations.add(android.content.ContentProviderOperation.newUpdate(uri)
                                        .withSelection("feed_id like ?", arrayOf(sourceid))
                                        .withValues(couponValues).build())
                                operations.add(android.content.ContentProviderOperation.newInsert(uri)
                                        .withValues(couponValues).build())


                                // In the valid or invalid view, the same update and insert pair is
                                // also queued against the general coupons URI.
                                if(writesAllCoupons) {
                                    operations.add(android.content.ContentProviderOperation.newUpdate(CardProvider.COUPONS_URI)
                                            .withSelection("feed_id like ?", arrayOf(sourceid))
                                            .withValues(couponValues).build())
                                    operations.add(android.content.ContentProviderOperation.newInsert(CardProvider.COUPONS_URI)
                                            .withValues(couponValues).build())
                                }
                            }
                        } else {
                            // With no "data" key, a first page clears this card's rows and the
                            // offset stays where it was.
                            if (to == 0L)
                                client.contentResolver.delete(uri, "card_id like ?", arrayOf(card_id))
                            nextOffset = to
                        }
                        // The operations run in the order queued. A RemoteException or
                        // OperationApplicationException lands in the catches below as "No
                        // Connection".
                        client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operations)

                        if(writesAllCoupons) {
                            client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operations)
                        }

                        // Observers of the chosen URI are told to requery after the batch.
                        client.contentResolver.notifyChange(uri, null)

                        // A success result carries the page size in "length" and the cursor for
                        // the next call in "to".
                        result.putInt("length", count)
                        result.putLong("to", nextOffset)
                        result.putBoolean("status", true)
                        result.putString("MSG", "OK")
                        result.putInt("code", code)
                    }
                } catch (e: RemoteException) {
                    // Provider failures report the literal "No Connection" rather than the
                    // localized network-error string, and echo valid.
                    e.printStackTrace()

                    result.putInt("valid", valid)
                    result.putBoolean("status", false)
                    result.putString("MSG", "No Connection")

                } catch (e: OperationApplicationException) {
                    e.printStackTrace()

                    result.putInt("valid", valid)
                    result.putBoolean("status", false)
                    result.putString("MSG", "No Connection")

                } catch (e: JSONException) {
                    // A malformed reply reports the JSON exception's own message as MSG.
                    e.printStackTrace()

                    result.putBoolean("status", false)
                    result.putString("MSG", e.message)

                }
            }
        } catch (e: JSONException) {
            result.putBoolean("status", false)
            result.putString("MSG", e.message)
        }

        // Paging rule, used only on success: a page of exactly 10 items keeps the computed "to" so
        // the caller can ask for more. Any other size sets "to" to -1. For example, 7 coupons at
        // to = 10 yields -1.
        if (result.getString("MSG").contentEquals("OK")) {

            if (result.getInt("length") == 10) {

                to = result.getLong("to")
            } else {

                result.putLong("to", -1)
            }
        }
        // These two keys are added on every path, success or failure.
        result.putString("task", "getcoupons")
        result.putInt("valid", valid)

        return result
    }

    /**
     * Subscribes to a private card with CardID, otp and level from the first bundle, sent as
     * positional values with CardRepository.totpKeys. Failures use the lowercase "msg" key, unlike
     * the uppercase "MSG" of the fetch methods. Any exception, JSON or otherwise, becomes the
     * network-error text.
     */
    private fun subscribePrivateCard(vararg args: Bundle): Bundle {
        val card_id: String?
        var bundle = Bundle()
        val otp = args[0].getString("otp")
        val level = args[0].getString("level")
        card_id = args[0].getString("CardID")
        val ids = arrayOf(card_id, otp, level)

        val appContext = client.context
        try {
            val result = client.requestJson(CardRepository.totpKeys, "/v2_subscribe_private_card", ids)
            when {
                result == null -> {
                    bundle.putBoolean("status", false)
                    bundle.putString("msg", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
                }
                // A reply without "code" falls to the else branch and counts as a network error.
                result.has("code") -> {
                    val code = result.getInt("code")
                    bundle.putInt("code", code)
                    if (code == 200) {
                        bundle.putBoolean("status", true)
                        bundle.putString("msg", result.getString("msg"))
                    } else if (code == 260) {
                        bundle.putBoolean("status", false)
                        bundle.putString("card_id", result.getJSONObject("data").getString("card_id").replace("OL", ""))
                        bundle.putString("level", level)
                        bundle.putString("otp", otp)
                        bundle.putString("msg", result.getString("msg"))
                    } else {

                        bundle.putBoolean("status", false)
                        bundle.putString("msg", result.getString("msg"))
                    }
                }
                else -> {
                    bundle.putString("msg", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            bundle.putString("msg", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
            bundle.putBoolean("status", false)
        } catch (e: Exception) {
            bundle.putString("msg", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
            bundle.putBoolean("status", false)
        }
        bundle.putString("task", "privatecardsub")
        return bundle
    }

    /**
     * Kind 12 is reached only through this entry point. runTask calls runTask2 directly, where 12
     * falls to the ticket-subscription branch.
     */
    public override fun doInBackground(vararg args: Bundle): Any? {
        if (this.kind == 12) {
            return fetchOnlineCardDescription(*args)
        } else {
            return runTask2(*args)
        }
    }

    /**
     * Expects the card id under "CardID"; a missing value throws at the !!. The bundle built by
     * client.fetchOnlineCardDetail is returned with only the task tag added.
     */
    private fun fetchOnlineCardDescription(vararg args: Bundle): Bundle {
        Log.d("mymy getOnlineDescryption", "yoyo")
        val card_id = args[0].getString("CardID")
        val b = client.fetchOnlineCardDetail(card_id!!)
        b.putString("task", "onlinedescription")
        return b
    }

    /**
     * Runs the request selected by the task kind and returns its result bundle.
     */
    override fun runTask(vararg params: Bundle): Any? = runTask2(*params)

    /**
     * Dispatches on kind and returns that branch's bundle, each tagged with its own "task" string.
     * Kinds 0 to 11, 13 and 14 each have a branch; 12 and any unlisted value fall to the final
     * ticket-subscription branch.
     */
    fun runTask2(vararg args: Bundle): Bundle {
        when (this.kind) {

            // Here the "CardID" extra carries a URL, not a card id, and the URL is echoed back
            // under "url".
            0 -> { // authorization return check

                var data: JSONObject? = null
                val url = args[0].getString("CardID")
                val result = Bundle().apply { putString("url", url) }
                // The unit is minutes, so connect, read and write each wait up to 15 minutes. The
                // client is built for this call alone, not taken from the repository.
                val unit = TimeUnit.MINUTES
                val okClient = OkHttpClient.Builder()
                        .connectTimeout(15, unit)
                        .readTimeout(15, unit)
                        .writeTimeout(15, unit)
                        .build()
                try {
                    // The User-Agent is "Android;", then client.appVersion, then
                    // AppUtils.getAppVersion, each followed by ";".
                    val request = Request.Builder().url(url!!).header("User-Agent", "Android;" + client.appVersion + ";" + AppUtils.getAppVersion(client.context) + ";").build()
                    val response = okClient.newCall(request).execute()
                    // A non-2xx response leaves data null. IO failures and a body that is not JSON
                    // are printed and also leave data null.
                    if (response.isSuccessful) {
                        val body = response.body!!.string()
                        data = JSONObject(body)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                try {
                    // status is true only when a JSON body was read and its "success" flag is
                    // true. A missing "success" key throws and is caught as false.
                    result.putBoolean("status", data != null && data.getBoolean("success"))
                } catch (e: JSONException) {
                    result.putBoolean("status", false)
                    e.printStackTrace()
                }

                result.putString("task", "authorizationretuncheck")
                return result
            }


            // isbind picks between binding and unbinding the plastic number to the card. Both
            // outcomes echo plastic and isbind, so the caller knows which action the result
            // belongs to.
            1 -> { // bind or unbind plastic card
                val cardID = args[0].getString("card_id")
                val plastic = args[0].getString("plastic")
                val profile = args[0].getBoolean("profile")
                Log.d("mymy plastictask", cardID + ";" + plastic)
                val isBind = args[0].getBoolean("isbind")
                val bundle = Bundle()
                if (isBind) {
                    val keys = CardRepository.cardBarcodeKeys
                    // The third value is "Y" or "N" from the boolean "profile" extra.
                    var ids = arrayOf(cardID, plastic, if (profile) "Y" else "N")
                    val context = client.context

                    try {
                        val results = client.requestJson(keys, "/v2_bind_plastic_card", ids)
                        if (results == null) {
                            bundle.putBoolean("status", false)
                            bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                        } else if (results.getInt("code") == 200) {
                            bundle.putBoolean("status", true)
                            bundle.putString("msg", plastic)
                            bundle.putInt("code", results.getInt("code"))
                        } else {
                            bundle.putBoolean("status", false)
                            bundle.putInt("code", results.getInt("code"))
                            bundle.putString("msg", results.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        bundle.putBoolean("status", false)
                        bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    }


                } else {
                    val keys = CardRepository.cardBarcodeOnlyKeys
                    var ids = arrayOf(cardID, plastic)

                    val context = client.context

                    try {
                        // Unbinding sends only card id and plastic, and its results carry no
                        // "code" key on either outcome.
                        val results = client.requestJson(keys, "/v2_unbind_plastic_card", ids)
                        if (results == null) {
                            bundle.putBoolean("status", false)
                            bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                        } else if (results.getInt("code") == 200) {
                            bundle.putBoolean("status", true)
                            bundle.putString("msg", plastic)
                        } else {

                            bundle.putBoolean("status", false)
                            bundle.putString("msg", results.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        bundle.putBoolean("status", false)
                        bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    }

                }

                bundle.putString("task", "bindplastic")
                bundle.putString("plastic", plastic)
                bundle.putBoolean("isbind", isBind)
                return bundle
            }

            // Sends the card id and referrer code. On success the code itself is returned as msg,
            // and it is always echoed under "referer".
            2 -> { // bind referrer code
                val cardID = args[0].getString("card_id")
                val code = args[0].getString("referer")

                val ids = arrayOf(cardID, code)
                val keys = CardRepository.referrerKeys

                val context = client.context
                val bundle = Bundle()

                try {
                    val results = client.requestJson(keys, "/v2_bind_referrer_code", ids)
                    if (results == null) {
                        bundle.putBoolean("status", false)
                        bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if (results.getInt("code") == 200) {
                        bundle.putBoolean("status", true)
                        bundle.putString("msg", code)
                    } else {

                        bundle.putBoolean("status", false)
                        bundle.putString("msg", results.getString("msg"))
                    }
                } catch (e: JSONException) {
                    bundle.putBoolean("status", false)
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                }


                bundle.putString("task", "bindreferer")
                bundle.putString("referer", code)
                return bundle
            }

            // Fetches one coupon's detail and writes it into the general coupons table with the
            // same update-then-insert pair the list fetch uses. On success it returns the detail's
            // "list" field as a string under "data".
            3 -> { // coupon detail
                val couponId = args[0].getString("coupon_id")
                val cardId = args[0].getString("card_id")
                val ids = arrayOf(cardId, couponId)

                val bundle = Bundle()

                try {
                    val response = client.requestJson(CardRepository.couponUseKeys, "/v3_get_coupon_detail", ids)
                    // A null reply throws NullPointerException at the !!, which is caught below
                    // and reported with the exception's message under "MSG".
                    if (response!!.getInt("code") == 200) {
                        bundle.putBoolean("status", true)
                        val data = response.getJSONObject("data")
                        val feedIdArgs = arrayOf(data.getString("source_id"))
                        data.getInt("created")
                        val uri = CardProvider.COUPONS_URI
                        val couponValues = CardRepository.couponToValues(data, cardId!!)!!
                        client.contentResolver.update(uri, couponValues, "feed_id like ?", feedIdArgs)
                        client.contentResolver.insert(uri, couponValues)
                        bundle.putString("data", data.getString("list"))
                    } else {
                        bundle.putBoolean("status", false)
                        bundle.putInt("code", response.getInt("code"))
                        bundle.putString("MSG", response.getString("msg"))
                    }
                } catch (e: NullPointerException) {
                    bundle.putBoolean("status", false)
                    bundle.putString("MSG", e.message)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    bundle.putBoolean("status", false)
                    bundle.putString("MSG", e.message)
                    e.printStackTrace()
                }


                bundle.putString("task", "getcoupondetail")
                return bundle
            }
            // Reads card_id, feed_id and like from the incoming bundle. The bundle built by
            // likeFeed or unlikeFeed is returned with task "Like"; a missing feed_id throws at the
            // !!.
            13 -> { // like or unlike a feed
                val bundle = args[0]
                val id = bundle.getString("card_id")
                val fid = bundle.getString("feed_id")
                val like = bundle.getBoolean("like") // True like , False unlike
                val result: Bundle
                if (like)
                    result = client.likeFeed(fid!!)
                else
                    result = client.unlikeFeed(fid!!)
                result.putString("task", "Like")
                return result

            }
            // Kinds 6 and 5 hand the whole bundle to the coupon and feed page loaders.
            6 -> return this.fetchCoupons(*args)
            5 -> return this.fetchFeeds(*args)
            // Fetches the news list with no values. When msg is "OK", it replaces the local news
            // table with the reply.
            10 -> { // news
                val repository = client
                val ctx = repository.context
                val result = Bundle()
                try {
                    val keys = CardRepository.emptyKeys
                    val json = repository.requestJson(keys, "/v2_get_news", null)
                    if (json != null && json.getString("msg").contentEquals("OK")) {
                        result.putString("msg", "OK")
                        val newsArray = json.getJSONArray("news")
                        Log.d("mymy getnews", newsArray.length().toString() + ";")
                        val length = newsArray.length()
                        if (length > 0) {
                            val contentVal = ContentValues()
                            val operationNews = ArrayList<ContentProviderOperation>()
                            // The array is walked from last to first, so the server's last item is
                            // queued, and inserted, first.
                            var j = length - 1
                            while (j >= 0) {
                                val newsJson = newsArray.getJSONObject(j)
                                contentVal.put("card_id", newsJson.getString("card_id"))
                                contentVal.put("card_name", newsJson.getString("card_name"))
                                contentVal.put("created", newsJson.getString("created").toInt())
                                contentVal.put("img_path", newsJson.getString("img_path"))
                                contentVal.put("link", newsJson.getString("link"))
                                contentVal.put("news_id", newsJson.getString("news_id"))
                                contentVal.put("size", newsJson.getString("size"))
                                contentVal.put("type", newsJson.getString("type"))
                                operationNews.add(android.content.ContentProviderOperation.newInsert(CardProvider.NEWS_URI).withValues(contentVal).build())
                                j--
                            }
                            // The old rows are deleted only when the new list is non-empty, so an
                            // empty reply keeps old news. Provider errors here are printed and
                            // status still ends up true.
                            try {
                                // clear old news
                                repository.contentResolver.delete(CardProvider.NEWS_URI, null, null)
                                Log.d("mymy getnews insert", operationNews.size.toString() + ";")
                                repository.contentResolver.applyBatch("com.synera.cards.akiyoshi", operationNews)

                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            } catch (e: OperationApplicationException) {
                                e.printStackTrace()
                            }

                        }
                        result.putBoolean("status", true)
                    } else if (json == null) {
                        result.putString("msg", ctx.resources.getString(R.string.MSG_NETWORK_ERROR))
                        result.putBoolean("status", false)
                    } else {
                        result.putString("msg", json.getString("msg"))
                        result.putBoolean("status", false)
                    }
                } catch (e: JSONException) {
                    result.putString("msg", ctx.resources.getString(R.string.MSG_NETWORK_ERROR))
                    result.putBoolean("status", false)
                    e.printStackTrace()
                }

                result.putString("task", "news")
                return result
            }
            // client.getHelpdeskMessages gets the "to" value and card id and returns a timestamp.
            // Only a value above 0 sets status true and is returned under "timestamp".
            9 -> { // helpdesk message check
                val bundle = Bundle()
                val to = args[0].getLong("to")
                val card_id = args[0].getString("card_id")
                val timestamp = client.getHelpdeskMessages(to, card_id!!)
                if (timestamp > 0) {
                    Log.d("mymy getMSG ", "true;$timestamp")
                    bundle.putBoolean("status", true)
                    bundle.putLong("timestamp", timestamp)
                } else {
                    Log.d("mymy getMSG ", "false" + timestamp)
                    bundle.putBoolean("status", false)
                }
                bundle.putString("task", "msg")
                return bundle
            }
            // Reads "promptpayId", "amount" (default -1.0 when absent) and "acountname". It echoes
            // amount and the name back, the name under "account_name".
            7 -> { // PromptPay credits

                val phone = args[0].getString("promptpayId")
                val amount = args[0].getDouble("amount", -1.0)
                val account_name = args[0].getString("acountname")
                var bundle: Bundle
                try {
                    bundle = client.getCreditsByPromptPay(phone!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    bundle = Bundle()
                    bundle.putBoolean("status", false)
                    // This branch resolves the error text through the task's own context property,
                    // not client.context.
                    bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR))
                }
                bundle.putDouble("amount", amount)
                bundle.putString("account_name", account_name)
                bundle.putString("task", "getcreaditpromptpaytask")
                return bundle

            }
            11 -> { // one time password
                // Only the card id is sent. On code 200, the reply's data.code is returned as
                // "otp" alongside verifycode and displaycode.
                var ids = arrayOf(args[0].getString("CardID"))
                val context = client.context
                val bundle = Bundle()

                try {
                    val results = client.requestJson(CardRepository.cardDetailKeys, "/v2_get_qr_verify_code", ids)
                    if (results == null) {
                        bundle.putBoolean("status", false)
                        bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if (results.getInt("code") == 200) {
                        bundle.putBoolean("status", true)
                        bundle.putString("otp", results.getJSONObject("data").getString("code"))
                        bundle.putString("verifycode", results.getJSONObject("data").getString("verifycode"))
                        bundle.putString("displaycode", results.getJSONObject("data").getString("displaycode"))
                        bundle.putString("msg", results.getString("msg"))


                    } else {

                        bundle.putString("msg", results.getString("msg"))
                        bundle.putBoolean("status", false)
                    }
                } catch (e: JSONException) {

                    e.printStackTrace()
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)

                } catch (e: Exception) {
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)
                }

                bundle.putString("task", "otp")
                return bundle
            }
            // Unlike kind 5, this loader uses client.syncFeeds for one card, with the "apps" code
            // and "to" cursor and a trailing 0L. It then applies the same 10-item paging rule and
            // echoes "apps".
            8 -> { // feeds of one card
                Log.d("mymy mGetFeedTask ", "running")
                val card_id = args[0].getString("card_id")
                Log.d("mymy mGetFeedTask ", "running:$card_id")
                val app_code = args[0].getInt("apps", 0)
                Log.d("mymy checktask inside", "update task$app_code")
                var to = args[0].getLong("to", 0)
                CardRepository.getToken(client.context)
                val result = client.syncFeeds(card_id!!, app_code, to, 0L)
                if (result.getString("MSG").contentEquals("OK")) {
                    if (result.getInt("length") == 10) {
                        to = result.getLong("to")
                    } else {
                        result.putLong("to", -1)
                    }
                }
                result.putString("task", "getfeeds")
                result.putInt("apps", app_code)
                return result
            }
            // Adds a point ticket by serial. The card id is sent as a second value only when
            // "cardId" is present. On success it returns data.card_id, data.new and data.now as
            // strings.
            4 -> { // add point ticket

                val ticket = args[0].getString("serial")
                val cardID = args[0].getString("cardId")
                var json: JSONObject?

                val bundle: Bundle
                bundle = Bundle()
                val keys = CardRepository.serialCardKeys
                val context = client.context

                try {
                    if (cardID != null) {
                        json = client.requestJson(keys, "/v2_add_point_ticket", arrayOf(ticket, cardID))
                    } else {
                        json = client.requestJson(keys, "/v2_add_point_ticket", arrayOf(ticket))
                    }
                    if (json == null) {
                        bundle.putBoolean("status", false)
                        bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if ((json.getInt("code") == 200)) {
                        bundle.putBoolean("status", true)
                        bundle.putString("card_id", json.getJSONObject("data").getString("card_id"))
                        bundle.putString("new", json.getJSONObject("data").getString("new"))
                        bundle.putString("now", json.getJSONObject("data").getString("now"))
                        bundle.putString("msg", json.getString("msg"))
                    } else {

                        bundle.putString("msg", json.getString("msg"))
                        bundle.putBoolean("status", false)
                    }
                } catch (e: JSONException) {

                    e.printStackTrace()
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)

                } catch (e: Exception) {
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)
                }

                bundle.putString("task", "addpointticket")
                return bundle

            }
            // Kind 14 shares its handling with the private-card subscription method.
            14 -> {
                return subscribePrivateCard(*args)
            }
            else -> { // subscribe by ticket
                // Final branch for any kind without its own case. It sends the serial, plus
                // "ticketcardid" when present, and handles code 200, 260 and others as the
                // private-card subscription does. On 260 it echoes the serial instead of otp and
                // level.
                val ticket = args[0].getString("serial")
                val ticketCardId = args[0].getString("ticketcardid", null)

                var ids: Array<String?>
                val bundle: Bundle
                var responseSerial: JSONObject?
                val keys = CardRepository.serialKeys

                val context = client.context

                bundle = Bundle()
                try {
                    if (ticketCardId == null) {
                        ids = arrayOf(ticket)
                        responseSerial = client.requestJson(keys, "/v2_subscribe_by_ticket", ids)

                    } else {
                        ids = arrayOf(ticket, ticketCardId)
                        responseSerial = client.requestJson(keys, "/v2_subscribe_by_ticket", ids)
                    }

                    when {
                        responseSerial == null -> {
                            bundle.putBoolean("status", false)
                            bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                        }
                        responseSerial.has("code") -> {

                            val code = responseSerial.getInt("code")
                            bundle.putInt("code", code)
                            if (code == 200) {
                                bundle.putBoolean("status", true)
                                bundle.putString("msg", responseSerial.getString("msg"))
                            } else if (code == 260) {
                                bundle.putBoolean("status", false)
                                // As with private cards, every "OL" is stripped from the returned
                                // card id before it goes back to the caller.
                                bundle.putString("card_id", responseSerial.getJSONObject("data").getString("card_id").replace("OL", ""))
                                bundle.putString("serial", ticket)
                                bundle.putString("msg", responseSerial.getString("msg"))
                            } else {

                                bundle.putBoolean("status", false)
                                bundle.putString("msg", responseSerial.getString("msg"))
                            }
                        }
                        else-> {
                            bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                            bundle.putBoolean("status", false)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)
                } catch (e: Exception) {
                    bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    bundle.putBoolean("status", false)
                }

                bundle.putString("task", "ticketcardsub")
                return bundle
            }
        }
    }

    /**
     * Loads one page of the combined feed across cards. Here the "to" cursor is a created
     * timestamp, not an item count. A first page, with "to" at 0 or less, first replays pending
     * likes, then replaces all locally stored "post" rows with the reply.
     */
    private fun fetchFeeds(vararg param: Bundle): Bundle {
        Log.d("mymy mGetFeedTask ", "running")
        val card_id = param[0].getString("card_id")
        Log.d("mymy mGetFeedTask ", "running:$card_id")
        val app_code = param[0].getInt("apps", 0)
        Log.d("mymy checktask inside", "update task$app_code")
        var to = param[0].getLong("to", 0)

        CardRepository.getToken(client.context)
        val result = Bundle()

        var json: JSONObject? = null

        var keys = CardRepository.rangeKeys
        val appContext = client.context
        try {
            if (to > 0) {
                // A later page sends the oldest created time seen so far and "0" as its two
                // values.
                json = client.requestJson(keys, "/v2_get_allposts", arrayOf(to.toString(), 0.toString()))
            } else {
                try { // Retry likes and unlikes that have not reached the server yet
                    // Rows with mliked > 0 hold like or unlike actions not yet confirmed. The
                    // value 2 is sent as a like and any other positive value as an unlike. Any
                    // exception here is swallowed so the fetch still runs.
                    val likedCursor = client.contentResolver.query(CardProvider.FEEDS_URI, arrayOf("card_id", "feed_id", "mliked"), " mliked > 0", null, "created desc")
                    if (likedCursor != null) {
                        while (likedCursor.moveToNext()) {

                            val isLike = likedCursor.getInt(likedCursor.getColumnIndex("mliked"))
                            if (isLike == 2) {// like from false switch to true
                                client.likeFeed(likedCursor.getString(likedCursor.getColumnIndex("feed_id")))
                            } else {
                                client.unlikeFeed(likedCursor.getString(likedCursor.getColumnIndex("feed_id")))
                            }

                        }
                    }
                } catch (e: Exception) {
                }
                // The first page is requested with no values.
                json = client.requestJson(keys, "/v2_get_allposts", arrayOf<String>())
            }

            if (json == null) {
                result.putBoolean("status", false)
                result.putString("MSG", appContext.resources.getString(R.string.MSG_NETWORK_ERROR))
            } else {
                try {
                    val msg = json.getString("msg")
                    if (msg.contentEquals("OK")) {
                        var oldestCreated: Long? = null
                        val operations = ArrayList<android.content.ContentProviderOperation>()
                        var feedValues = ContentValues()
                        val uri = CardProvider.FEEDS_URI
                        val feeds = json.getJSONArray("feeds")
                        val count = feeds.length()

                        // A first page with at least one item deletes every row of type "post" in
                        // the feeds table, for all cards, before rewriting. An empty first page
                        // deletes nothing.
                        if (to == 0L && count > 0)
                            client.contentResolver.delete(uri, "type like ?",
                                    arrayOf("post"))

                        for (i in 0..count - 1) {
                            val feed = feeds.getJSONObject(i)

                            // Local feed rows store card ids with an "OL" prefix. For example,
                            // server id "123" is kept as "OL123".
                            feedValues.put("card_id", "OL" + feed.getString("card_id"))
                            val feed_id = feed.getString("feed_id")
                            feedValues.put("feed_id", feed_id)
                            feedValues.put("detail", feed.getString("detail"))
                            // oldestCreated keeps the smallest created value in the page. For
                            // example, 300, 250 and 280 give 250, which becomes the next "to".
                            var created = feed.getInt("created").toLong()
                            if(oldestCreated == null || created < oldestCreated )
                                oldestCreated = created
                            val type = feed.getString("type")
                            feedValues.put("created", created)
                            feedValues.put("expired", feed.getInt("expired"))
                            feedValues.put("link", feed.getString("link"))
                            feedValues.put("status", feed.getString("status"))
                            feedValues.put("type", type)
                            feedValues.put("readed", feed.getString("be_read"))
                            feedValues.put("image_url", feed.getString("image"))
                            feedValues.put("source_id", feed.getString("source_id"))

                            // liked and commented are stored as 0 or 1 from any positive server
                            // count; the raw counts go into like_count and comment_count.
                            feedValues.put("liked",if (feed.getInt("liked") > 0) 1 else 0)
                            feedValues.put("commented",if (feed.getInt("commented") > 0) 1 else 0)
                            feedValues.put("like_count",feed.getInt("like_count"))
                            feedValues.put("comment_count",feed.getInt("comment_count"))

                            // The same update-by-feed_id then insert pair as the coupon loader, so
                            // both existing and new feed rows are covered in one ordered batch.
                            operations.add(android.content.ContentProviderOperation.newUpdate(uri)
                                    .withSelection("feed_id like ?", arrayOf(feed_id))
                                    .withValues(feedValues).build())
                            operations.add(android.content.ContentProviderOperation.newInsert(uri)
                                    .withValues(feedValues).build())
                        }

                        client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operations)
                        client.contentResolver.notifyChange(uri, null)

                        result.putInt("length", count)
                        // With no feeds, "to" is 0, and the paging rule below then turns it into
                        // -1 because length is not 10.
                        result.putLong("to", oldestCreated ?: 0L)
                        result.putBoolean("status", true)
                        result.putString("MSG", "OK")
                    } else {
                        // Any msg other than "OK" is reported as the failure text, and local rows
                        // stay untouched.
                        result.putBoolean("status", false)
                        result.putString("MSG", msg)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    result.putBoolean("status", false)
                    result.putString("MSG", "No Connection")
                } catch (e: OperationApplicationException) {
                    e.printStackTrace()
                    result.putBoolean("status", false)
                    result.putString("MSG", "No Connection")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    result.putBoolean("status", false)
                    result.putString("MSG", e.message)
                }
            }
        } catch (e: JSONException) {
            result.putBoolean("status", false)
            result.putString("MSG", e.message)
        }

        // Same paging rule as coupons: exactly 10 feeds keeps the oldest timestamp as the next
        // cursor, and any other count sets "to" to -1.
        if (result.getString("MSG").contentEquals("OK")) {

            if (result.getInt("length") == 10) {
                to = result.getLong("to")
            } else {

                result.putLong("to", -1)
            }
        }
        result.putString("task", "getfeeds")
        result.putInt("apps", app_code)
        return result
    }

}
