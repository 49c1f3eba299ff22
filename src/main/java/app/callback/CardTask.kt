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

class CardTask(context: Context, callback: TaskCallback, private val kind: Int) : BaseTask(context, callback) {

    /**
     * The repository is rebuilt against the configured host only for these kinds. Other kinds use
     * the client the base task already holds.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        when (kind) {
            3, 5, 6, 8, 9, 10 -> {
                val host = ApiConfig.host
                client = CardRepository(context, host)
            }
        }
    }

    private fun fetchCoupons(vararg param: Bundle): Bundle {
        Log.d("mymy mGetFeedTask ", "running")
        val card_id = param[0].getString("card_id")
        Log.d("mymy mGetFeedTask ", "running:$card_id")
        var to = param[0].getLong("to", 0)
        val valid = param[0].getInt("isvalid", 0)
        CardRepository.getToken(client.context)
        var jObject: JSONObject? = null
        val c = client.context
        val cc = CardDatabase(c).writableDatabase
        cc.version
        val b = Bundle()
        var uri = CardProvider.COUPONS_URI
        var isMC = false
        // valid 1 reads and writes the valid-coupon view and valid 2 the invalid-coupon view. Any
        // other value uses the full coupon list.
        when (valid) {
            1 -> {
                isMC = true
                uri = CardProvider.VALID_COUPONS_URI
            }
            2 -> {
                isMC = true
                uri = CardProvider.INVALID_COUPONS_URI
            }
        }

        // coupon filter sent to the server; any other value sends no request
        var typ: String? = null
        // Only 0, 1 and 2 map to a filter. For any other value typ stays null, no request is made,
        // and the result falls through to the network-error branch.
        when (valid) {
            0 -> typ = ""
            1 -> typ = "V"
            2 -> typ = "I"
        }
        try {
            // A positive "to" asks for a later page. Local cleanup and cache clearing happen only
            // on the first page (to = 0).
            if (to > 0) { // further
                if (typ != null) {
                    jObject = client.requestJson(CardRepository.cardFilterOffsetKeys, "/v3_get_coupons", arrayOf(card_id, typ, to.toString()))
                }
            } else {
                try {
                    // Before the first page, feeds marked locally with status 'D' are deleted on
                    // the server. Failures are only logged, so the coupon fetch still goes ahead.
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

                if (typ != null) {
                    jObject = client.requestJson(CardRepository.cardFilterOffsetKeys, "/v3_get_coupons", arrayOf(card_id, typ, "0"))
                }
            }

            if (jObject == null) {
                b.putBoolean("status", false)
                b.putString("MSG", c.resources.getString(R.string.MSG_NETWORK_ERROR))
            } else {
                try {
                    var lastModify: Long = 0

                    val msg = jObject.getString("msg")
                    // A response without "code" is treated as 200. Only "msg" is required.
                    var code = 200
                    if (jObject.has("code")) {
                        code = jObject.getInt("code")
                    }

                    // Server-side errors pass the server's msg and code through to the caller.
                    if (code != 200) {
                        b.putBoolean("status", false)
                        b.putString("MSG", msg)
                        b.putInt("code", code)

                    } else {
                        var contentOffResultCount = 0
                        val operationsOff = ArrayList<ContentProviderOperation>()
                        var contentResult = ContentValues()
                        if (jObject.has("data")) {
                            val jaa = jObject.getJSONArray("data")
                            contentOffResultCount = jaa.length()

                            // Offset for the next page is the current offset plus the rows
                            // received. For example, to = 10 with 10 rows gives 20.
                            lastModify = to + contentOffResultCount

                            // Cached coupons for this card are cleared only on the first page, and
                            // only when the server sent rows. A first page with an empty "data"
                            // array keeps the old cache.
                            if (to == 0L && contentOffResultCount > 0)
                                client.contentResolver.delete(uri, "card_id like ?", arrayOf(card_id))

                            for (i in 0 until contentOffResultCount) {
                                val jo = jaa.getJSONObject(i)

                                contentResult.put("card_id", card_id)
                                val sourceid = jo.getString("source_id")

                                jo.getInt("created")
                                contentResult = CardRepository.couponToValues(jo, card_id!!)!!
                                // Each coupon is written as an update matched on feed_id, then an
                                // insert with the same values. The provider's insert handling
                                // decides what happens for a row that already exists.
                                operationsOff.add(android.content.ContentProviderOperation.newUpdate(uri)
                                        .withSelection("feed_id like ?", arrayOf(sourceid))
                                        .withValues(contentResult).build())
                                operationsOff.add(android.content.ContentProviderOperation.newInsert(uri)
                                        .withValues(contentResult).build())


                                // For the valid and invalid views, the same values are also
                                // written to the full coupon list, so both lists show the same
                                // data.
                                if(isMC) {
                                    operationsOff.add(android.content.ContentProviderOperation.newUpdate(CardProvider.COUPONS_URI)
                                            .withSelection("feed_id like ?", arrayOf(sourceid))
                                            .withValues(contentResult).build())
                                    operationsOff.add(android.content.ContentProviderOperation.newInsert(CardProvider.COUPONS_URI)
                                            .withValues(contentResult).build())
                                }
                            }
                        } else {
                            // When "data" is missing entirely, the first page still clears the
                            // cache. Later pages leave it alone and keep the same offset.
                            if (to == 0L)
                                client.contentResolver.delete(uri, "card_id like ?", arrayOf(card_id))
                            lastModify = to
                        }
                        client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operationsOff)

                        if(isMC) {
                            client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operationsOff)
                        }

                        client.contentResolver.notifyChange(uri, null)

                        b.putInt("length", contentOffResultCount)
                        b.putLong("to", lastModify.toLong())
                        b.putBoolean("status", true)
                        b.putString("MSG", "OK")
                        b.putInt("code", code)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()

                    b.putInt("valid", valid)
                    b.putBoolean("status", false)
                    b.putString("MSG", "No Connection")

                } catch (e: OperationApplicationException) {
                    e.printStackTrace()

                    b.putInt("valid", valid)
                    b.putBoolean("status", false)
                    b.putString("MSG", "No Connection")

                } catch (e: JSONException) {
                    e.printStackTrace()

                    b.putBoolean("status", false)
                    b.putString("MSG", e.message)

                }
            }
        } catch (e: JSONException) {
            b.putBoolean("status", false)
            b.putString("MSG", e.message)
        }

        // The page size is 10. Exactly 10 rows keeps the returned "to" as the next offset, because
        // more coupons may follow. Any other count sets "to" to -1, which marks the end of the
        // list. A last page of exactly 10 is only found to be the end on the next call, which
        // returns 0 rows.
        if (b.getString("MSG").contentEquals("OK")) {

            if (b.getInt("length") == 10) {

                to = b.getLong("to")
            } else {

                b.putLong("to", -1)
            }
        }
        // The caller tells results apart by "task". "valid" is echoed so it knows which filter the
        // page belongs to.
        b.putString("task", "getcoupons")
        b.putInt("valid", valid)

        return b
    }

    private fun subscribePrivateCard(vararg args: Bundle): Bundle {
        val card_id: String?
        var b = Bundle()
        val otp = args[0].getString("otp")
        val level = args[0].getString("level")
        card_id = args[0].getString("CardID")
        val ids = arrayOf(card_id, otp, level)

        val c = client.context
        try {
            val result = client.requestJson(CardRepository.totpKeys, "/v2_subscribe_private_card", ids)
            when {
                result == null -> {
                    b.putBoolean("status", false)
                    b.putString("msg", c.resources.getString(R.string.MSG_NETWORK_ERROR))
                }
                // A response without "code" counts as a network error, even when it parses.
                result.has("code") -> {
                    val r_code = result.getInt("code")
                    b.putInt("code", r_code)
                    if (r_code == 200) {
                        b.putBoolean("status", true)
                        b.putString("msg", result.getString("msg"))
                    } else if (r_code == 260) {
                        b.putBoolean("status", false)
                        b.putString("card_id", result.getJSONObject("data").getString("card_id").replace("OL", ""))
                        b.putString("level", level)
                        b.putString("otp", otp)
                        b.putString("msg", result.getString("msg"))
                    } else {

                        b.putBoolean("status", false)
                        b.putString("msg", result.getString("msg"))
                    }
                }
                else -> {
                    b.putString("msg", c.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            b.putString("msg", c.resources.getString(R.string.MSG_NETWORK_ERROR))
            b.putBoolean("status", false)
        } catch (e: Exception) {
            b.putString("msg", c.resources.getString(R.string.MSG_NETWORK_ERROR))
            b.putBoolean("status", false)
        }
        b.putString("task", "privatecardsub")
        return b
    }

    /**
     * Kind 12 is handled outside the main dispatch. Every other kind, including unknown ones, goes
     * through runTask2.
     */
    public override fun doInBackground(vararg args: Bundle): Any? {
        if (this.kind == 12) {
            return fetchOnlineCardDescryption(*args)
        } else {
            return runTask2(*args)
        }
    }

    private fun fetchOnlineCardDescryption(vararg args: Bundle): Bundle {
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

    fun runTask2(vararg args: Bundle): Bundle {
        when (this.kind) {

            // The URL to check comes in under "CardID" and is echoed back under "url".
            0 -> { // authorization return check

                var data: JSONObject? = null
                val tocheck = args[0].getString("CardID")
                val callback = Bundle().apply { putString("url", tocheck) }
                val unit = TimeUnit.MINUTES
                // Each timeout is 15 minutes, not seconds.
                val okClient = OkHttpClient.Builder()
                        .connectTimeout(15, unit)
                        .readTimeout(15, unit)
                        .writeTimeout(15, unit)
                        .build()
                try {
                    val request = Request.Builder().url(tocheck!!).header("User-Agent", "Android;" + client.appVersion + ";" + AppUtils.getAppVersion(client.context) + ";").build()
                    val response = okClient.newCall(request).execute()
                    if (response.isSuccessful) {
                        val result = response.body!!.string()
                        data = JSONObject(result)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                try {
                    // Status is true only when the body parsed as JSON and "success" is true. A
                    // missing key or a failed request gives false.
                    callback.putBoolean("status", data != null && data.getBoolean("success"))
                } catch (e: JSONException) {
                    callback.putBoolean("status", false)
                    e.printStackTrace()
                }

                callback.putString("task", "authorizationretuncheck")
                return callback
            }


            1 -> { // bind or unbind plastic card
                val cardID = args[0].getString("card_id")
                val plastic = args[0].getString("plastic")
                val profile = args[0].getBoolean("profile")
                Log.d("mymy plastictask", cardID + ";" + plastic)
                val isadd = args[0].getBoolean("isbind")
                val bundle = Bundle()
                if (isadd) {
                    val keys = CardRepository.cardBarcodeKeys
                    // The profile flag is sent as "Y" or "N".
                    var ids = arrayOf(cardID, plastic, if (profile) "Y" else "N")
                    val context = client.context

                    try {
                        val results = client.requestJson(keys, "/v2_bind_plastic_card", ids)
                        if (results == null) {
                            bundle.putBoolean("status", false)
                            bundle.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                        } else if (results.getInt("code") == 200) {
                            bundle.putBoolean("status", true)
                            // On success, msg carries the plastic number rather than a server
                            // message.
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
                bundle.putBoolean("isbind", isadd)
                return bundle
            }

            2 -> { // bind referrer code
                val cardID = args[0].getString("card_id")
                val code = args[0].getString("referer")

                val ids = arrayOf(cardID, code)
                val keys = CardRepository.referrerKeys

                val context = client.context
                val b = Bundle()

                try {
                    val results = client.requestJson(keys, "/v2_bind_referrer_code", ids)
                    if (results == null) {
                        b.putBoolean("status", false)
                        b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if (results.getInt("code") == 200) {
                        b.putBoolean("status", true)
                        b.putString("msg", code)
                    } else {

                        b.putBoolean("status", false)
                        b.putString("msg", results.getString("msg"))
                    }
                } catch (e: JSONException) {
                    b.putBoolean("status", false)
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                }


                b.putString("task", "bindreferer")
                b.putString("referer", code)
                return b
            }

            3 -> { // coupon detail
                val cid = args[0].getString("coupon_id")
                val cc = args[0].getString("card_id")
                val idss = arrayOf(cc, cid)

                val bundle = Bundle()

                try {
                    val result2 = client.requestJson(CardRepository.couponUseKeys, "/v3_get_coupon_detail", idss)
                    // A null response raises NullPointerException here. It is caught below and
                    // reported as status false.
                    if (result2!!.getInt("code") == 200) {
                        bundle.putBoolean("status", true)
                        val dddd = result2.getJSONObject("data")
                        val feed_id = arrayOf(dddd.getString("source_id"))
                        dddd.getInt("created")
                        val uri = CardProvider.COUPONS_URI
                        val valuess = CardRepository.couponToValues(dddd, cc!!)!!
                        // The detail is written as an update by feed_id followed by an insert, as
                        // in the list fetch. Only the "list" field goes back to the caller.
                        client.contentResolver.update(uri, valuess, "feed_id like ?", feed_id)
                        client.contentResolver.insert(uri, valuess)
                        bundle.putString("data", dddd.getString("list"))
                    } else {
                        bundle.putBoolean("status", false)
                        bundle.putInt("code", result2.getInt("code"))
                        bundle.putString("MSG", result2.getString("msg"))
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
            // Kind 13 returns the repository's own bundle, tagged "Like".
            13 -> { // like or unlike a feed
                val bundle = args[0]
                val id = bundle.getString("card_id")
                val fid = bundle.getString("feed_id")
                val boolisf = bundle.getBoolean("like") // True like , False unlike
                val boo: Bundle
                if (boolisf)
                    boo = client.likeFeed(fid!!)
                else
                    boo = client.unlikeFeed(fid!!)
                boo.putString("task", "Like")
                return boo

            }
            6 -> return this.fetchCoupons(*args)
            5 -> return this.fetchFeeds(*args)
            10 -> { // news
                val clients2 = client
                val ctx = clients2.context
                val response1 = Bundle()
                try {
                    val keys = CardRepository.emptyKeys
                    val jo = clients2.requestJson(keys, "/v2_get_news", null)
                    // Success here means msg equals "OK". There is no numeric code check.
                    if (jo != null && jo.getString("msg").contentEquals("OK")) {
                        response1.putString("msg", "OK")
                        val jarray = jo.getJSONArray("news")
                        Log.d("mymy getnews", jarray.length().toString() + ";")
                        val length = jarray.length()
                        if (length > 0) {
                            val contentVal = ContentValues()
                            val operationNews = ArrayList<ContentProviderOperation>()
                            // News is queued from the last element to the first, so the first
                            // array element is inserted last.
                            var j = length - 1
                            while (j >= 0) {
                                val jnode = jarray.getJSONObject(j)
                                contentVal.put("card_id", jnode.getString("card_id"))
                                contentVal.put("card_name", jnode.getString("card_name"))
                                contentVal.put("created", jnode.getString("created").toInt())
                                contentVal.put("img_path", jnode.getString("img_path"))
                                contentVal.put("link", jnode.getString("link"))
                                contentVal.put("news_id", jnode.getString("news_id"))
                                contentVal.put("size", jnode.getString("size"))
                                contentVal.put("type", jnode.getString("type"))
                                operationNews.add(android.content.ContentProviderOperation.newInsert(CardProvider.NEWS_URI).withValues(contentVal).build())
                                j--
                            }
                            try {
                                // clear old news
                                clients2.contentResolver.delete(CardProvider.NEWS_URI, null, null)
                                Log.d("mymy getnews insert", operationNews.size.toString() + ";")
                                clients2.contentResolver.applyBatch("com.synera.cards.akiyoshi", operationNews)

                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            } catch (e: OperationApplicationException) {
                                e.printStackTrace()
                            }

                        }
                        response1.putBoolean("status", true)
                    } else if (jo == null) {
                        response1.putString("msg", ctx.resources.getString(R.string.MSG_NETWORK_ERROR))
                        response1.putBoolean("status", false)
                    } else {
                        response1.putString("msg", jo.getString("msg"))
                        response1.putBoolean("status", false)
                    }
                } catch (e: JSONException) {
                    response1.putString("msg", ctx.resources.getString(R.string.MSG_NETWORK_ERROR))
                    response1.putBoolean("status", false)
                    e.printStackTrace()
                }

                response1.putString("task", "news")
                return response1
            }
            9 -> { // helpdesk message check
                val b = Bundle()
                val to = args[0].getLong("to")
                val c = client
                val card_id = args[0].getString("card_id")
                val m = c.getHelpdeskMessages(args[0].getLong("to"), card_id!!)
                // A positive value is a timestamp returned to the caller. Zero or negative means
                // status false.
                if (m > 0) {
                    Log.d("mymy getMSG ", "true;$m")
                    b.putBoolean("status", true)
                    b.putLong("timestamp", m)
                } else {
                    Log.d("mymy getMSG ", "false" + m)
                    b.putBoolean("status", false)
                }
                b.putString("task", "msg")
                return b
            }
            7 -> { // PromptPay credits

                val phone = args[0].getString("promptpayId")
                // The amount defaults to -1.0 when absent and is echoed unchanged.
                val amount = args[0].getDouble("amount", -1.0)
                val account_name = args[0].getString("acountname")
                var b: Bundle
                try {
                    b = client.getCreditsByPromptPay(phone!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    b = Bundle()
                    b.putBoolean("status", false)
                    b.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR))
                }
                b.putDouble("amount", amount)
                b.putString("account_name", account_name)
                b.putString("task", "getcreaditpromptpaytask")
                return b

            }
            11 -> { // one time password
                var idsss = arrayOf(args[0].getString("CardID"))
                val context = client.context
                val b = Bundle()

                try {
                    val results = client.requestJson(CardRepository.cardDetailKeys, "/v2_get_qr_verify_code", idsss)
                    if (results == null) {
                        b.putBoolean("status", false)
                        b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if (results.getInt("code") == 200) {
                        b.putBoolean("status", true)
                        // The code, verifycode and displaycode fields all come from "data". Any
                        // missing one makes the whole result a network error.
                        b.putString("otp", results.getJSONObject("data").getString("code"))
                        b.putString("verifycode", results.getJSONObject("data").getString("verifycode"))
                        b.putString("displaycode", results.getJSONObject("data").getString("displaycode"))
                        b.putString("msg", results.getString("msg"))


                    } else {

                        b.putString("msg", results.getString("msg"))
                        b.putBoolean("status", false)
                    }
                } catch (e: JSONException) {

                    e.printStackTrace()
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)

                } catch (e: Exception) {
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)
                }

                b.putString("task", "otp")
                return b
            }
            8 -> { // feeds of one card
                Log.d("mymy mGetFeedTask ", "running")
                val card_id = args[0].getString("card_id")
                Log.d("mymy mGetFeedTask ", "running:$card_id")
                val app_code = args[0].getInt("apps", 0)
                Log.d("mymy checktask inside", "update task$app_code")
                var to = args[0].getLong("to", 0)
                CardRepository.getToken(client.context)
                // Kind 8 delegates to the repository and then applies the same 10-row paging rule.
                val b = client.syncFeeds(card_id!!, app_code, to, 0L)
                if (b.getString("MSG").contentEquals("OK")) {
                    if (b.getInt("length") == 10) {
                        to = b.getLong("to")
                    } else {
                        b.putLong("to", -1)
                    }
                }
                b.putString("task", "getfeeds")
                b.putInt("apps", app_code)
                return b
            }
            4 -> { // add point ticket

                val ticket = args[0].getString("serial")
                val cardID = args[0].getString("cardId")
                var jo: JSONObject?

                val b: Bundle
                b = Bundle()
                val keyss = CardRepository.serialCardKeys
                val context = client.context

                try {
                    // The card id is optional. Without it only the serial is sent.
                    if (cardID != null) {
                        jo = client.requestJson(keyss, "/v2_add_point_ticket", arrayOf(ticket, cardID))
                    } else {
                        jo = client.requestJson(keyss, "/v2_add_point_ticket", arrayOf(ticket))
                    }
                    if (jo == null) {
                        b.putBoolean("status", false)
                        b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    } else if ((jo.getInt("code") == 200)) {
                        b.putBoolean("status", true)
                        // "new" and "now" are passed on as strings exactly as the server sent
                        // them.
                        b.putString("card_id", jo.getJSONObject("data").getString("card_id"))
                        b.putString("new", jo.getJSONObject("data").getString("new"))
                        b.putString("now", jo.getJSONObject("data").getString("now"))
                        b.putString("msg", jo.getString("msg"))
                    } else {

                        b.putString("msg", jo.getString("msg"))
                        b.putBoolean("status", false)
                    }
                } catch (e: JSONException) {

                    e.printStackTrace()
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)

                } catch (e: Exception) {
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)
                }

                b.putString("task", "addpointticket")
                return b

            }
            14 -> {
                return subscribePrivateCard(*args)
            }
            else -> { // subscribe by ticket
                val ticket = args[0].getString("serial")
                val sercetkey = args[0].getString("ticketcardid", null)

                var ids: Array<String?>
                val b: Bundle
                var responseSerial: JSONObject?
                val keyss = CardRepository.serialKeys

                val context = client.context

                b = Bundle()
                try {
                    // The extra key is optional. Without it only the serial is sent.
                    if (sercetkey == null) {
                        ids = arrayOf(ticket)
                        responseSerial = client.requestJson(keyss, "/v2_subscribe_by_ticket", ids)

                    } else {
                        ids = arrayOf(ticket, sercetkey)
                        responseSerial = client.requestJson(keyss, "/v2_subscribe_by_ticket", ids)
                    }

                    when {
                        responseSerial == null -> {
                            b.putBoolean("status", false)
                            b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                        }
                        responseSerial.has("code") -> {

                            val r_code = responseSerial.getInt("code")
                            b.putInt("code", r_code)
                            if (r_code == 200) {
                                b.putBoolean("status", true)
                                b.putString("msg", responseSerial.getString("msg"))
                            } else if (r_code == 260) {
                                b.putBoolean("status", false)
                                b.putString("card_id", responseSerial.getJSONObject("data").getString("card_id").replace("OL", ""))
                                b.putString("serial", ticket)
                                b.putString("msg", responseSerial.getString("msg"))
                            } else {

                                b.putBoolean("status", false)
                                b.putString("msg", responseSerial.getString("msg"))
                            }
                        }
                        else-> {
                            b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                            b.putBoolean("status", false)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)
                } catch (e: Exception) {
                    b.putString("msg", context.resources.getString(R.string.MSG_NETWORK_ERROR))
                    b.putBoolean("status", false)
                }

                b.putString("task", "ticketcardsub")
                return b
            }
        }
    }

    private fun fetchFeeds(vararg param: Bundle): Bundle {
        Log.d("mymy mGetFeedTask ", "running")
        val card_id = param[0].getString("card_id")
        Log.d("mymy mGetFeedTask ", "running:$card_id")
        val app_code = param[0].getInt("apps", 0)
        Log.d("mymy checktask inside", "update task$app_code")
        var to = param[0].getLong("to", 0)

        CardRepository.getToken(client.context)
        val b = Bundle()

        var jObject: JSONObject? = null

        var k = CardRepository.rangeKeys
        val c = client.context
        try {
            if (to > 0) {
                jObject = client.requestJson(k, "/v2_get_allposts", arrayOf(to.toString(), 0.toString()))
            } else {
                // mliked 2 means a like is pending and any other positive value an unlike. Errors
                // are swallowed so that the feed fetch always runs.
                try { // Retry likes and unlikes that have not reached the server yet
                    val d = client.contentResolver.query(CardProvider.FEEDS_URI, arrayOf("card_id", "feed_id", "mliked"), " mliked > 0", null, "created desc")
                    if (d != null) {
                        while (d.moveToNext()) {

                            val isLike = d.getInt(d.getColumnIndex("mliked"))
                            if (isLike == 2) {// like from false switch to true
                                client.likeFeed(d.getString(d.getColumnIndex("feed_id")))
                            } else {
                                client.unlikeFeed(d.getString(d.getColumnIndex("feed_id")))
                            }

                        }
                    }
                } catch (e: Exception) {
                }
                // The first page is requested with no range values. Later pages send the cursor
                // and 0.
                jObject = client.requestJson(k, "/v2_get_allposts", arrayOf<String>())
            }

            if (jObject == null) {
                b.putBoolean("status", false)
                b.putString("MSG", c.resources.getString(R.string.MSG_NETWORK_ERROR))
            } else {
                try {
                    val msg = jObject.getString("msg")
                    if (msg.contentEquals("OK")) {
                        var lastModify: Long? = null
                        val operations = ArrayList<android.content.ContentProviderOperation>()
                        var contentResult = ContentValues()
                        val uri = CardProvider.FEEDS_URI
                        val feeds = jObject.getJSONArray("feeds")
                        val contentResultcount = feeds.length()

                        // Only rows of type "post" are cleared, on the first page and only when
                        // the server returned feeds. Other feed types stay cached.
                        if (to == 0L && contentResultcount > 0)
                            client.contentResolver.delete(uri, "type like ?",
                                    arrayOf("post"))

                        for (i in 0..contentResultcount - 1) {
                            val jo = feeds.getJSONObject(i)

                            // Feed rows store card_id with an "OL" prefix. The subscribe paths
                            // strip "OL" from ids coming back from the server.
                            contentResult.put("card_id", "OL" + jo.getString("card_id"))
                            val feed_id = jo.getString("feed_id")
                            contentResult.put("feed_id", feed_id)
                            contentResult.put("detail", jo.getString("detail"))
                            var created = jo.getInt("created").toLong()
                            // "to" for the next feed page is the smallest created value in this
                            // page. For example, created 1700, 1650 and 1600 gives to = 1600,
                            // which is then sent as the cursor.
                            if(lastModify == null || created < lastModify )
                                lastModify = created
                            val type = jo.getString("type")
                            contentResult.put("created", created)
                            contentResult.put("expired", jo.getInt("expired"))
                            contentResult.put("link", jo.getString("link"))
                            contentResult.put("status", jo.getString("status"))
                            contentResult.put("type", type)
                            contentResult.put("readed", jo.getString("be_read"))
                            contentResult.put("image_url", jo.getString("image"))
                            contentResult.put("source_id", jo.getString("source_id"))

                            contentResult.put("liked",if (jo.getInt("liked") > 0) 1 else 0)
                            contentResult.put("commented",if (jo.getInt("commented") > 0) 1 else 0)
                            contentResult.put("like_count",jo.getInt("like_count"))
                            contentResult.put("comment_count",jo.getInt("comment_count"))

                            operations.add(android.content.ContentProviderOperation.newUpdate(uri)
                                    .withSelection("feed_id like ?", arrayOf(feed_id))
                                    .withValues(contentResult).build())
                            operations.add(android.content.ContentProviderOperation.newInsert(uri)
                                    .withValues(contentResult).build())
                        }

                        client.contentResolver.applyBatch("com.synera.cards.akiyoshi", operations)
                        client.contentResolver.notifyChange(uri, null)

                        b.putInt("length", contentResultcount)
                        // An empty page gives 0 here. Its length is not 10, so "to" is replaced by
                        // -1 below anyway.
                        b.putLong("to", lastModify ?: 0L)
                        b.putBoolean("status", true)
                        b.putString("MSG", "OK")
                    } else {
                        b.putBoolean("status", false)
                        b.putString("MSG", msg)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    b.putBoolean("status", false)
                    b.putString("MSG", "No Connection")
                } catch (e: OperationApplicationException) {
                    e.printStackTrace()
                    b.putBoolean("status", false)
                    b.putString("MSG", "No Connection")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    b.putBoolean("status", false)
                    b.putString("MSG", e.message)
                }
            }
        } catch (e: JSONException) {
            b.putBoolean("status", false)
            b.putString("MSG", e.message)
        }

        if (b.getString("MSG").contentEquals("OK")) {

            // This uses the same paging rule as coupons. Exactly 10 rows keeps the cursor, and
            // anything else ends paging with -1.
            if (b.getInt("length") == 10) {
                to = b.getLong("to")
            } else {

                b.putLong("to", -1)
            }
        }
        b.putString("task", "getfeeds")
        b.putInt("apps", app_code)
        return b
    }

}
