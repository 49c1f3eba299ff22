/*
 * Talks to the helpdesk API and stores what it returns. postCommand posts paired field and value
 * arrays as a multipart or url-encoded form, with token and device uuid added, through NGHostSync.
 * It returns a new HelpdeskClient as the result holder. loadImageInternal loads an image URL into
 * an ImageView with Glide, and saveMessages upserts messages in one batch. The untyped fields
 * depend on the constructor: a cache version, a URL prefix, or in results a success flag and a
 * parsed JSONObject.
 */
package app.cards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;

import com.synera.cards.client.utils.NGHostSync;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.RoundedCornersTransformation;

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

import startup.AppInitializer;

public final class HelpdeskClient {

    public static final String[] updateFields = {"card_id", "to", "from", "lastupdate", "limit"};
    /**
     * imageFields contains "image", the one name postCommand sends as a file part when the command
     * is api/helpdesk/postmsg.
     */
    public static final String[] imageFields = {"card_id", "msg", "image"};
    public static       HelpdeskClient instance;

    public Object userData;
    public Object context;

    /**
     * The first caller's context creates the shared instance; later calls ignore their context
     * argument.
     */
    public static HelpdeskClient getInstance(Context context) {

        if (instance == null)
            instance = new HelpdeskClient(context);

        return instance;
    }

    /**
     * Same lookup as CardDataReader.getToken but without logging: the token user data of the first
     * account of the app's account type, or null.
     */
    public String getToken() {

        AccountManager accountManager = AccountManager.get((Context) context);
        Account[] accounts = accountManager.getAccountsByType(((Context) context).getResources().getString (R.string.account_type));
        return (accounts.length > 0) ? accountManager.getUserData(accounts[0], "token") : null;
    }

    /**
     * fields and params are parallel: params[i] is sent under fields[i], so fields must be at
     * least as long as params. postmsg gives a multipart body and every other command a
     * url-encoded one. checkinvalidapp leaves out token and uuid, except when params is empty,
     * where both are always sent.
     */
    public HelpdeskClient postCommand(String[] fields, String command, String[] params) {
        RequestBody requestBody;
        boolean isCheckCommand = command.contentEquals("api/helpdesk/checkinvalidapp");
        boolean isPostMessage = command.contentEquals("api/helpdesk/postmsg");
        Context context = (Context) this.context;

        if(params.length > 0) {
            int len = params.length;

            if (isPostMessage) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (int index = 0; index < len; index++) {
                    // Null values are left out of the multipart body.
                    if (params[index] != null)
                        if (fields[index].equalsIgnoreCase("image")) {
                            String[] headerPairs = {"Content-Disposition", "form-data; name=\"image\""};
                            Headers headers = Headers.of(headerPairs);
                            builder.addPart(headers, RequestBody.create(new File(params[index]), MediaType.parse("image/jpg")));
                            builder.addFormDataPart("image", params[index], RequestBody.create(new File(params[index]), MediaType.parse("image/jpg")));
                        } else
                            builder.addFormDataPart(fields[index], params[index]);
                }
                if (!isCheckCommand) {
                    // As in the url-encoded branch, the token is added only when getToken
                    // returns a value.
                    String token = getToken();
                    if (token != null)
                        builder.addFormDataPart("token", token);
                    builder.addFormDataPart("uuid", CardRepository.getDeviceUuid(context));
                }
                requestBody = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                for (int index = 0; index < len; index++) {
                    Log.d("mymy param", fields[index] + ";" + params[index]);
                    builder.add(fields[index], params[index]);
                }
                if (!isCheckCommand) {
                    String token = getToken();
                    if (token != null) {
                        builder.add("token", token);
                        // Only a placeholder is logged for the token, while other parameters are
                        // logged in full.
                        Log.d("mymy param", "token;<hidden>");
                    }
                    builder.add("uuid", CardRepository.getDeviceUuid(context));
                    Log.d("mymy param", "uuid;" + CardRepository.getDeviceUuid(context));
                }
                requestBody = builder.build();
            }
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (getToken() != null) {
                builder.add("token", getToken());
            }
            builder.add("uuid", CardRepository.getDeviceUuid(context));
            requestBody = builder.build();
        }
        // A fresh object carries the outcome, leaving this instance unchanged: userData is the
        // success flag and context is the parsed JSON.
        HelpdeskClient result = new HelpdeskClient();
        BaseBundle httpResponse = new NGHostSync().postMethod((String)this.userData + command, requestBody);

        try {
            // userData stays false if the response or its data is missing, the data is not valid
            // JSON, or anything else throws; it becomes true only after parsing succeeds.
            result.userData = false;
            String jsonString = httpResponse.getString("data");
            Log.d("mymy helpdeskjson Command", command + ";");
            for (int i = 0; i < params.length; i++) {
                Log.d("mymy helpdeskjson param", fields[i] + "=" + params[i]);
            }

            Log.d("mymy helpdeskjson rawdata", jsonString);
            result.context = new JSONObject(jsonString);
            result.userData = true;
        } catch(JSONException ex) {
            // Failures are swallowed here; callers can tell success only from the result's
            // userData.
            ex.getLocalizedMessage();
        } catch(Exception ex) {
            ex.getLocalizedMessage();
        }
        return result;
    }

    public void loadImage(String url, ImageView view, Drawable placeholder, int width, int height) {
        // Mode 0 without rotation: only the optional size override applies.
        this.loadImageInternal(url, view, placeholder, width, height, 0, false);
    }

    public void displayImage(String url, ImageView view, Drawable placeholder, int width, int height, int mode, boolean rotate) {
        this.loadImageInternal(url, view, placeholder, width, height, mode, rotate);
    }

    /**
     * mode picks the transformation. Mode 1 is a CropSquareTransformation with 16 dp corners, and
     * mode 0 applies width and height only when both are positive. Mode 2 applies
     * RoundedCornersTransformation, and any other value adds nothing. Width and height matter only
     * in mode 0. Any exception is printed and no load starts.
     */
    public void loadImageInternal(String url, ImageView view, Drawable placeholder, int width, int height, int mode, boolean rotate) {
        try {
            Log.d("mymy loadDrawable", url);
            RequestOptions requestOptions = new RequestOptions();
            long cacheVersion = (Long) this.userData;
            // The cache-version signature keys cached images by version, so a new version does not
            // reuse older disk entries. RESOURCE stores only the transformed result on disk.
            requestOptions = requestOptions.signature(new ObjectKey(cacheVersion)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
            if (placeholder != null)
                requestOptions = requestOptions.placeholder(placeholder);
            switch (mode) {
                case 1:
                    Context context = (Context)this.context;
                    CropSquareTransformation cropSquareTransformation = new CropSquareTransformation();
                    cropSquareTransformation.radius = 1;
                    cropSquareTransformation.rotate = rotate;
                    // 16 dp in pixels; for example density 2.75 gives (int)44.0 = 44, replacing
                    // the radius of 1 set just above.
                    int radiusPx = (int) (context.getResources().getDisplayMetrics().density * 16.0F);
                    cropSquareTransformation.radius = radiusPx;
                    // The return value is dropped, but a fresh RequestOptions is changed in place,
                    // so the transform still applies.
                    requestOptions.transform(cropSquareTransformation);
                    break;
                case 0:
                    if (width > 0 && height > 0) {
                        requestOptions.override(width, height);
                    }
                    break;
                case 2:
                    requestOptions.transform(RoundedCornersTransformation.getInstance((Context)this.context));
                    break;
            }
            // Glide.with on the view's context ties the request to that context's lifecycle, and
            // into replaces any earlier load on the same view.
            Glide.with(view.getContext()).load(url).apply(requestOptions).into(view);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Optionally deletes the card's messages first, then upserts each message by msg_id, walking
     * the array from last to first. All writes are applied as one batch. Returns the smallest
     * timestamp, or -1 for an empty array. A missing JSON key throws before the batch runs, but
     * after any delete.
     */
    public long saveMessages(JSONArray jsonArray, String cardId, boolean clearExisting) throws JSONException {
        ContentResolver contentResolver = ((Context)this.context).getContentResolver();
        if (clearExisting)
            contentResolver.delete(CardProvider.msgsUri, "card_id LIKE ?", new String[] { cardId });
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long oldest = -1L;
        int i = jsonArray.length() - 1;
        while (i >= 0) {
            ContentValues contentValues = new ContentValues();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String msgId = jsonObject.getString("msg_id");
            long timestamp = jsonObject.getLong("timestamp");
            Log.d("mymy json update msg", msgId + ';' + timestamp + ';' + jsonObject.getString("msg"));
            // oldest < 0 catches the first message; for example timestamps 50, 30 and 40 leave 30.
            if (oldest > timestamp || oldest < 0L)
                oldest = timestamp;
            contentValues.put("card_id", cardId);
            contentValues.put("image", jsonObject.getString("image"));
            contentValues.put("msg", jsonObject.getString("msg"));
            contentValues.put("usertype", jsonObject.getString("user_type"));
            contentValues.put("username", jsonObject.getString("username"));
            contentValues.put("msg_id", msgId);
            contentValues.put("status", "A");
            contentValues.put("timestamp", Long.valueOf(timestamp));
            // One query per message decides the operation: an existing msg_id becomes an update
            // with the same selection, otherwise an insert.
            Cursor cursor = contentResolver.query(CardProvider.msgsUri, new String[] { "msg_id" }, "msg_id LIKE ?", new String[] { msgId }, null);
            if (cursor != null && cursor.getCount() > 0) {
                operations.add(ContentProviderOperation.newUpdate(CardProvider.msgsUri).withValues(contentValues).withSelection("msg_id LIKE ?", new String[] { msgId }).build());
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                operations.add(ContentProviderOperation.newInsert(CardProvider.msgsUri).withValues(contentValues).build());
            }
            i--;
        }
        try {
            // notifyChange runs only if the batch succeeds. On RemoteException or
            // OperationApplicationException the stack trace is printed, no change is notified, and
            // oldest is still returned.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            contentResolver.notifyChange(CardProvider.msgsUri, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        Log.d("mymy older time", String.valueOf(oldest));
        return oldest;
    }

    public HelpdeskClient(Context context) {
        this.userData = 1L;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // userData ends as the cache version read once here, which loadImageInternal later casts
        // to Long; later version changes are not seen by this instance.
        this.userData = AppInitializer.getInstance().getCacheVersion();
        this.context = context;
    }

    public HelpdeskClient(Context context, String token) {
        this.context = context;
        // userData here is the string postCommand puts before each command path to form the
        // request URL.
        this.userData = token;
    }

    /**
     * Empty instance that postCommand fills in as its result holder.
     */
    public HelpdeskClient() {
    }
}
