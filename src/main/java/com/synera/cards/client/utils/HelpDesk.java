/*
 * Talks to the help-desk web API for a card and copies its messages into the app's content
 * provider. Each public call builds a value array for one PARAM_ key list and passes it to
 * jsonQuery. jsonQuery gets a form or multipart body from generateAPIParam, posts it to baseUrl
 * plus the command path through one shared NGHostSync, and parses the reply into a JsonResponse.
 * Keys and values are paired by position, so a shorter value array sends only the leading keys.
 * getMsg then stores the returned messages through updateMSGTable and returns the oldest
 * timestamp.
 */
package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.RemoteException;
import android.util.Log;

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;

import java.io.File;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDesk {
    /**
     * Each key list lines up, index by index, with the value arrays the methods build;
     * generateAPIParam reads keys only up to the number of values given.
     */
    public static final String[] PARAM_HELPDESK_CHECK = new String[]{"card_id"};
    public static final String[] PARAM_HELPDESK_GETMSG = new String[]{"card_id", "to", "from", "lastupdate", "limit"};
    public static final String[] PARAM_HELPDESK_POSTMSG = new String[]{"card_id", "msg", "image"};
    public static final String[] PARAM_HELPDESK_REMOVEMSG = new String[]{"msg_id"};
    public static final String[] PARAM_HELPDESK_CHECKNEWMSG = new String[]{"msg_id"};

    /**
     * These command paths are appended to baseUrl, and they also decide the body kind in
     * usingMultipart and the token rule in hasTokenCommand.
     */
    public static final String JSON_HELPDESK_CHECK = "api/helpdesk/checkinvalidapp";
    public static final String JSON_HELPDESK_GETMSG = "api/helpdesk/getmsg";
    public static final String JSON_HELPDESK_POSTMSG = "api/helpdesk/postmsg";
    public static final String JSON_HELPDESK_REMOVEMSG = "api/helpdesk/removemsg";
    public static final String JSON_HELPDESK_CHECKNEWMSG = "api/helpdesk/checknewmsg";

    public final Context context;
    public final NGHostSync hostSync;
    public final String baseUrl;

    public HelpDesk(Context context, String baseUrl)
    {
        this.context = context;
        hostSync = new NGHostSync();
        this.baseUrl = baseUrl;
    }

    public String getUUID()
    {
        return HostSync.getUUID(context);
    }

    public int hasHelpDesk(String CRN)
    {
        // Only the exact forms OL and ol are stripped, wherever they occur: "OL1234" becomes
        // "1234", while "Ol1234" is sent unchanged.
        CRN = CRN.replace("OL", "");
        CRN = CRN.replace("ol", "");
        String[] params = new String[1];
        params[0] = CRN;

        JsonResponse jSonResponse = jsonQuery(JSON_HELPDESK_CHECK, PARAM_HELPDESK_CHECK, params);
        // Returns 0 for a failed request or a reply with no integer result, 1 when result is 1,
        // and 2 for any other number, such as 0 or 5.
        if (jSonResponse.isSuccess)
        {
            JSONObject data = jSonResponse.data;
            int result = 0;

            try {
                result = data.getInt("result");

                if (result == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }

        }

        return 0;
    }

    public long getMsg(String crn, long lastupdate)
    {
        Log.d("mymy get MSG", String.valueOf(lastupdate));
        JsonResponse jSonResponse = null;

        // A negative lastupdate sends only the card id; otherwise the timestamp is the second
        // value, so it goes out under the second key, "to".
        if (lastupdate < 0)
        {
             jSonResponse = jsonQuery(JSON_HELPDESK_GETMSG, PARAM_HELPDESK_GETMSG, new String[]{crn});
        }else
        {
            jSonResponse = jsonQuery(JSON_HELPDESK_GETMSG, PARAM_HELPDESK_GETMSG, new String[]{crn, String.valueOf(lastupdate)});
        }

        if (jSonResponse.isSuccess)
        {
            JSONObject data = jSonResponse.data;

            try {
                // A lastupdate of 0 or below counts as a refresh and first wipes the card's stored
                // messages: -1 and 0 both refresh, while 1500 only merges.
                long olderTime = updateMSGTable(data.getJSONArray("result"), crn, lastupdate > 0 ? false : true);
                return olderTime;
            } catch (JSONException e) {

                e.printStackTrace();
                // updateMSGTable also returns -1 for an empty result array.
                return -1;
            }

        }
        return -1;
    }


    public boolean postMSG(String crn, String msg, String filename)
    {
        JsonResponse jSonResponse = null;
        if (filename != null)
        {
            // With a file name the body is multipart and the file at that path is attached under
            // "image"; without one, the third key is not sent.
            jSonResponse = jsonQuery(JSON_HELPDESK_POSTMSG, PARAM_HELPDESK_POSTMSG, new String[]{crn, msg, filename});
        }
        else
        {
            jSonResponse = jsonQuery(JSON_HELPDESK_POSTMSG, PARAM_HELPDESK_POSTMSG, new String[]{crn, msg});
        }

        if (jSonResponse.isSuccess)
        {
            JSONObject data = jSonResponse.data;

            try {

                String status = data.getString("result");
                // Only the exact, case-sensitive text Success counts; any other result, a missing
                // key or a failed request returns false.
                if ("Success".contentEquals(status)) return true;
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
        return false;
    }


    public long updateMSGTable(JSONArray jsonArray, String vCardCRN, boolean isRefresh) throws JSONException
    {
        ContentResolver contentResolver = context.getContentResolver();
        if (isRefresh)
        {
            // Deletes every stored message whose card_id matches the CRN, so the rows written
            // below replace the card's whole thread.
            contentResolver.delete(CardProvider.CONTENT_MSGS_URI, "card_id LIKE ?", new String[]{vCardCRN});
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long olderTime = -1;
        // Walks the array from the end and keeps the smallest timestamp: 300, 200, 100 give 100,
        // and an empty array leaves -1.
        for (int i = jsonArray.length() - 1; i >= 0; i--)
        {
            ContentValues values = new ContentValues();

            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String msgid = jsonObject.getString("msg_id");
            long vTimestamp = jsonObject.getLong("timestamp");

            Log.d("mymy json update msg", msgid + ";" + vTimestamp + ";" + jsonObject.getString("msg"));
            if ((olderTime > vTimestamp || olderTime < 0))
                olderTime = vTimestamp;

            // A message missing any of these keys throws JSONException out of this method before
            // the batch runs, so nothing from the array is written, although a refresh delete has
            // already happened.
            values.put("card_id", vCardCRN);
            values.put("image", jsonObject.getString("image"));
            values.put("msg", jsonObject.getString("msg"));
            values.put("usertype", jsonObject.getString("user_type"));
            values.put("username", jsonObject.getString("username"));
            values.put("msg_id", msgid);
            values.put("status", "A");
            values.put("timestamp", vTimestamp);

            // update an existing message, insert a new one otherwise
            Cursor cursor = contentResolver.query(CardProvider.CONTENT_MSGS_URI, new String[]{"msg_id"}, "msg_id LIKE ?", new String[]{msgid}, null);
            // The cursor only tests whether a row exists and is closed on both branches; a null
            // cursor leads to an insert.
            if (cursor != null && cursor.getCount() > 0)
            {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CardProvider.CONTENT_MSGS_URI).withValues(values).withSelection("msg_id LIKE ?", new String[]{msgid});
                operations.add(builder.build());
                cursor.close();
            }else {
                if (cursor != null)
                    cursor.close();

                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CardProvider.CONTENT_MSGS_URI).withValues(values);
                operations.add(builder.build());

            }

        }
        try {
            // All updates and inserts run as one batch on the given authority. Observers of the
            // messages URI are notified only if the batch completes, and after a failure the error
            // is printed and olderTime is still returned.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            contentResolver.notifyChange(CardProvider.CONTENT_MSGS_URI, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }


        Log.d("mymy older time", String.valueOf(olderTime));
        return olderTime;
    }
    public boolean usingMultipart(String command)
    {
        // Only the post-message command uses multipart, which lets it carry an image file.
        return command.contentEquals(HelpDesk.JSON_HELPDESK_POSTMSG);
    }
    public boolean hasTokenCommand(String command)
    {
        // Every command except the invalid-app check sends token and uuid with its values.
        return !command.contentEquals(HelpDesk.JSON_HELPDESK_CHECK);
    }

    public JsonResponse jsonQuery(String command, String[] paramKey, String[] param)
    {
        RequestBody requestBody = generateAPIParam(paramKey, param, hasTokenCommand(command), usingMultipart(command));

        JsonResponse response = new JsonResponse();

        // Plain concatenation, so baseUrl needs a trailing slash because the command paths have no
        // leading one.
        String url = baseUrl + command;

        BaseBundle bundle = hostSync.postMethod(url, requestBody);

        // isSuccess becomes true only once the reply parses as a JSON object; any exception before
        // that, while reading, logging or parsing, leaves it false, with the message in reason and
        // data null.
        response.isSuccess = false;

        try {

            String rawData = bundle.getString("data");
            Log.d("mymy helpdeskjson Command", command + ";");
            for (int i = 0; i < param.length; i++)
            {
                Log.d("mymy helpdeskjson param", paramKey[i] + "=" + param[i]);
            }
            Log.d("mymy helpdeskjson rawdata", rawData);

            response.data = new JSONObject(rawData);

            response.isSuccess = true;
        } catch (JSONException e) {
            response.reason = e.getLocalizedMessage();
        } catch (Exception e) {
            response.reason = e.getLocalizedMessage();
        }

        return response;
    }

     /**
      * Filled by jsonQuery, which always sets isSuccess; data is set only on success and reason
      * only on failure.
      */
     public class JsonResponse
    {
        public Boolean isSuccess;
        public JSONObject data;
        public String reason;
    }


    public RequestBody generateAPIParam(String[] api_param,
                                 String[] param,
                                 Boolean hasToken,
                                 boolean isUsingMultipart)
    {
        // without parameters a plain form with token and uuid is always sent
        if (api_param == null || param == null || param.length == 0)
        {
            // This branch ignores hasToken and isUsingMultipart; the token is added only when an
            // account holds one.
            FormBody.Builder emptyBodyBuilder = new FormBody.Builder();
            if (getToken() != null)
            {
                emptyBodyBuilder.add("token", getToken());
            }
            emptyBodyBuilder.add("uuid", getUUID());
            return emptyBodyBuilder.build();
        }

        RequestBody formBody = null;
        MultipartBody.Builder multipartBodyBuilder = null;
        FormBody.Builder normalBodyBuilder = null;
        if (isUsingMultipart)
        {
            multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
        }else
        {
            normalBodyBuilder = new FormBody.Builder();
        }
        // add parameter
        for (int i = 0, n = param.length; i < n; i++)
        {
            if (isUsingMultipart)
            {
                // Null values are skipped in multipart bodies.
                if (param[i] != null)
                {
                    if (api_param[i].equalsIgnoreCase("image"))
                    {
                        // The value is a file path. The file goes out as image/jpg and is attached
                        // twice: once as a bare part with its own Content-Disposition header, and
                        // once as an "image" form part whose filename is the full path.
                        MediaType mediaType = MediaType.parse("image/jpg");
                        RequestBody requestBody = RequestBody.create(mediaType, new File(param[i]));
                        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"image\""), requestBody);
                        multipartBodyBuilder.addFormDataPart("image", param[i], requestBody);


                    }else
                    {
                        multipartBodyBuilder.addFormDataPart(api_param[i], param[i]);
                    }
                }


            }else
            {
                Log.d("mymy param", api_param[i] + ";" + param[i]);
                normalBodyBuilder.add(api_param[i], param[i]);
            }
        }
        // add token
        if (hasToken)
        {
            if (isUsingMultipart)
            {
                String token = getToken();

                if (token != null)
                {
                    multipartBodyBuilder.addFormDataPart("token", token);
                }
                // uuid is added whether or not a token was found.
                multipartBodyBuilder.addFormDataPart("uuid", getUUID());
            }
            else
            {
                String token = getToken();

                if (token != null)
                {
                    normalBodyBuilder.add("token", token);
                    Log.d("mymy param", "token;<hidden>");
                }

                normalBodyBuilder.add("uuid", getUUID());

                Log.d("mymy param", "uuid;" + getUUID());
            }

        }

        if (isUsingMultipart)
        {
            formBody = multipartBodyBuilder.build();
        }else
        {
            formBody = normalBodyBuilder.build();
        }
        return formBody;
    }

    public String getToken()
    {
        // Takes the token from the first account of the app's account type; with no such account
        // it returns null and the token field is left out.
        AccountManager accountMgr = AccountManager.get(context);


        Account[] accounts = accountMgr.getAccountsByType(context.getResources().getString(R.string.account_type));


        if (accounts.length > 0)
        {
            return accountMgr.getUserData(accounts[0], "token");
        }else
        {
            return null;
        }
    }
}
