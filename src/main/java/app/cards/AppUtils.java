/*
 * Static helpers for the cards app. They read and write settings in the default shared preferences
 * and in a separate "debugconfig" file, format numbers, money and dates for the device locale,
 * show dialogs, toasts, snackbars and notifications, and save rendered views as JPEG images to the
 * gallery. The class is abstract and every member is static, so it is used without instances.
 * Image saving runs from captureViewToGallery through saveBitmapToGallery to
 * showSavedImageNotification and showNotification. showNotification uses getCardName to title
 * notifications by card, and getCardName in turn depends on the stored "cardid" and the debug-shop
 * flag. Many helpers near the end only forward to earlier ones under other names.
 */
package app.cards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.receiver.PaymentReceiver;
import com.synera.cards.client.services.FcmListenerService;

import app.listeners.DismissClickListener;
import app.tasks.LogoutCleanupThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class AppUtils {
    /**
     * Uses the first entry of the configuration's locale list, which is the user's top-ranked
     * locale; getLocale below does exactly the same.
     */
    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The coordinate is kept as the raw bits of a double in a long preference, so it reads back
     * correctly only if written with Double.doubleToLongBits; with no "lon" stored the result is
     * 999.0, which no real longitude reaches.
     */
    public static double getSavedLongitude(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Double.longBitsToDouble(prefs.getLong("lon", Double.doubleToLongBits(999)));
    }

    /**
     * Looks up a card's display name, first in the cards table and then in the card-info table; a
     * null id, or a card hidden by debug-shop mode, gives "".
     */
    public static String getCardName(Context context, String cardId){
        String cardName = "";
        if(cardId == null){
            return cardName;
        }
        // Ids are normalized to carry the "OL" prefix, so "123" and "OL123" both query for
        // "OL123".
        if(!cardId.startsWith("OL")){
            cardId = "OL" + cardId;
        }
        String id = getCardId(context);
        Log.d("mymy current id", id + ";");
        // With the debug-shop flag on (its default when unset), only the card matching the stored
        // "cardid" gets a name; every other id, and any id when no card is stored, yields "".
        if(isDebugShop(context) && (id == null || (!id.contentEquals(cardId)))) return cardName;
        // The argument carries no % wildcard, so the LIKE compares against the whole id rather
        // than a prefix.
        Cursor cursor = context.getContentResolver().query(
                CardProvider.CARDS_URI,
                new String[] { "name" },
                "card_id like ? ",
                new String[] { cardId },
                null
        );
        if (cursor != null){
            if (cursor.moveToFirst()){
                cardName = cursor.getString(0);
                cursor.close();
            }
        }

        // The card-info table is tried only when the first lookup gave no row or an empty name,
        // and its value is returned as it is.
        if(cardName == null || cardName.isEmpty()){
            cursor = context.getContentResolver().query(
                    CardProvider.CARD_INFO_URI,
                    new String[] { "name" },
                    "_id like ? ",
                    new String[] { cardId },
                    null
            );
            if (cursor != null){
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    cursor.close();
                    return name;
                }
            }
        }

        // Here the value is the first table's name, or "" when neither table had a row.
        return cardName;
    }

    public static String getStringResource(Context context, int res){
        return context.getResources().getString(res);
    }

    /**
     * The accent tint is applied to the returned drawable object, so callers receive it already
     * coloured.
     */
    public static Drawable getTintedDrawable(Resources res, int vector){
        Drawable drawable = ResourcesCompat.getDrawable(res, vector, null);

        DrawableCompat.setTint(
                drawable,
                res.getColor(R.color.accent)
        );
        return drawable;
    }

    /**
     * The "username" preference written by setUsername wins; the first account of the app's
     * account type is only the fallback when no username is stored, and "" when there is no such
     * account either.
     */
    public static String getAccountUsername(Context context){
        AccountManager am = AccountManager.get(context);
        Account accounts[] = am.getAccountsByType(context.getResources().getString(R.string.account_type));

        String accountName = "";

        if(accounts != null && accounts.length > 0){
            accountName = accounts[0].name;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("username", accountName);
    }

    /**
     * Places a comma between elements but not after the last: {"a","b","c"} gives "a,b,c", a
     * one-element array gives just that element, and an empty array gives "".
     */
    public static String joinWithComma(String[] data) {
        StringBuilder buffer = new StringBuilder();
        for(int i = 0; i < data.length; i++){
            buffer.append(i == (data.length - 1) ? data[i] : data[i] + ",");
        }
        return buffer.toString();
    }

    /**
     * Reads true when the flag was never written, so consent counts as complete until
     * setConsentComplete stores false.
     */
    public static Boolean getConsentComplete(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("consentComplete", true);
    }

    // Returns 1 for Wi-Fi, 2 for mobile data, -1 when neither is connected
    public static int getNetworkType(Context context) {
        // The Wi-Fi check runs after the mobile one and overwrites it, so with both connected the
        // result is the Wi-Fi value; any exception, such as a missing service, leaves -1.
        int result = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null) {
                if (mobile.getState() == NetworkInfo.State.CONNECTED) {
                    result = 2;
                }
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null) {
                if (wifi.getState() == NetworkInfo.State.CONNECTED) {
                    result = ConnectivityManager.TYPE_WIFI;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the separate "debugconfig" file, not the default preferences, and is true when nothing
     * is stored there; getCardName relies on it.
     */
    public static boolean isDebugShop(Context c) {
        return c.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getBoolean("debugisshop", true);
    }

    /**
     * Follows the grouping rules of the configuration locale, e.g. 1234567 becomes "1,234,567" in
     * an English locale and "1.234.567" in a German one.
     */
    public static String formatNumber(Context context, int number){
        NumberFormat formatter = NumberFormat.getNumberInstance(getLocale(context));
        formatter.setMaximumFractionDigits(2);
        return formatter.format(number);
    }

    /**
     * Null paths and paths that do not exist are ignored.
     */
    public static void deleteFile(String path){
        if(path != null){
            File file = new File(path);
            if(file.exists()) file.delete();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a "MYSHOP" pictures folder and registers it
     * with the media store, returning the content Uri or null when no record was created; a
     * successful save also posts a notification and, from an Activity, a snackbar.
     */
    public static Uri saveBitmapToGallery(final Context context, Bitmap bmp, String msg, String cardId, String cardImg, final View snackbarView) {

        FileOutputStream outStream = null;
        byte[] bitmapdata = null;
        File sdCard = null;
        File dir = null;
        File outFile = null;
        Uri uri = null;

        try {
            String imgSaved = "";
            final int version = Build.VERSION.SDK_INT;

            // From Android 10 (Q) on, images go through the media store with a relative path
            // instead of a file path, so only the folder is named here and the bytes are written
            // after the insert.
            if(version >= Build.VERSION_CODES.Q) {
                imgSaved = Environment.DIRECTORY_PICTURES + File.separator + "MYSHOP";
            } else{
                // Before Q the image is first written as a real file under external storage, and
                // its path and size then go into the media store record below.
                sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    dir = new File(sdCard, "MYSHOP");
                    if (!dir.exists()) dir.mkdirs();
                }

                sdCard = Environment.getExternalStorageDirectory();
                dir = new File(sdCard, "MYSHOP");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // createTempFile inserts a unique number between "LDC" and ".jpg", so repeated
                // saves do not overwrite one another.
                outFile = File.createTempFile("LDC", ".jpg", dir);
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                bitmapdata = outstr.toByteArray();
                outStream = new FileOutputStream(outFile);
                outStream.write(bitmapdata);
                outStream.flush();
                outStream.close();
            }

            // The 7 is only the initial capacity of the value map.
            ContentValues values = new ContentValues(7);

            if(version >= Build.VERSION_CODES.Q){
                // The millisecond timestamp keeps display names distinct across saves; this branch
                // titles the entry with cardImg, while the pre-Q branch uses the card name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "LDC" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.MediaColumns.TITLE, cardImg);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, imgSaved);
            }else{
                values.put(MediaStore.Images.Media.TITLE, getCardName(context, cardId));
                values.put(MediaStore.Images.Media.DISPLAY_NAME, outFile.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // DATA points the record at the file already written, so no bytes pass through the
                // resolver on this path.
                values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.SIZE, bitmapdata.length);
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            }

            // On Q and later this creates an empty entry, and the JPEG is streamed into it just
            // below.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if(version >= Build.VERSION_CODES.Q) {
                if (uri == null) throw new IOException("Failed to create new MediaStore record.");

                OutputStream stream = context.getContentResolver().openOutputStream(uri);

                if (stream == null) throw new IOException("Failed to get output stream.");

                try {
                    // compress returns false rather than throwing when encoding fails; turning
                    // that into an IOException routes it to the catch, while the finally closes
                    // the stream in both cases.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                } finally {
                    stream.close();
                }
            }

            // Feedback is given only when a media-store record exists; with a null uri the caller
            // just receives null.
            if(uri != null){
                showSavedImageNotification(context, uri, cardId, cardImg);
                // Non-Activity contexts, such as services, get the notification but no snackbar.
                if(context instanceof Activity && snackbarView != null) {
                    // The snackbar is shown here with a "Show" action.
                    Snackbar.make(snackbarView, msg,
                            Snackbar.LENGTH_LONG)
                            .setAction("Show", new ShowImageAction(
                                    context,
                                    uri
                            )).show();
                }
            }

        } catch (FileNotFoundException ex) {
            // Errors are logged and swallowed; the method then returns whatever uri had been
            // assigned before the failure.
            ex.printStackTrace();
        }catch (IOException ex) {
            ex.printStackTrace();
        }

        return uri;
    }

    /**
     * Renders a view, which need not be on screen, into a bitmap at its preferred size and hands
     * it to saveBitmapToGallery.
     */
    public static void captureViewToGallery(Context context, final View snackbarView, View capturedView, String msg, String cardId, String cardImg){
        // UNSPECIFIED with size 0 lets the view choose its full preferred width and height, so
        // content a screen would clip is captured whole.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        capturedView.measure(widthSpec, heightSpec);

        Log.d("mymy measure", capturedView.getMeasuredHeight() + ";" + capturedView.getMeasuredWidth());
        // layout must follow measure so that getWidth and getHeight return the measured size; a
        // view that measures 0 in either dimension makes createBitmap throw
        // IllegalArgumentException.
        capturedView.layout(0, 0, capturedView.getMeasuredWidth(), capturedView.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(capturedView.getWidth(), capturedView.getHeight(), Bitmap.Config.ARGB_8888);

        // Drawing onto a Canvas backed by the bitmap fills the bitmap with the view's pixels.
        Canvas c = new Canvas(bitmap);
        capturedView.draw(c);

        saveBitmapToGallery(context, bitmap, msg, cardId, cardImg, snackbarView);
    }

    /**
     * Posts a notification with the message as text, an optional tap target and an optional style;
     * when a card id is given, the card's name replaces head and the final step is handed to a
     * NotificationIconLoader task.
     */
    public static void showNotification(Context context, final String cardId, final String msg, String head, Intent intent, NotificationCompat.Style style) {

        if(cardId != null && (!cardId.isEmpty())){
            head = getCardName(context, cardId);
        }

        Log.d("mymy noti title", head + ":" + cardId);

        // Yields an id from 0 to 9999 taken from the clock, e.g. 123456789 ms gives 6789; calls
        // whose times differ by a multiple of 10000 ms share an id, and notify with an existing id
        // replaces that notification.
        int notificationId = (int) (System.currentTimeMillis() % 10000);

        final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder wraps the intent for getPendingIntent below; with a null intent nothing is
        // added and no pending intent is built.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        if (intent != null) {
            stackBuilder.addNextIntent(intent);
        }

        String CHANNEL_ID = "my_channel_01";
        CharSequence name = "Cards Notification";
        String Description = "Cards Notification";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Registering a channel id that already exists keeps the existing channel, so the light
        // and vibration settings here take effect only on first creation.
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mChannel.setDescription(Description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotifyMgr.createNotificationChannel(mChannel);

        // The notification id doubles as the request code, so pending intents of concurrent
        // notifications don't overwrite each other. Without an intent it opens nothing.
        PendingIntent resultPendingIntent = intent == null ? null :
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        // On Android 8 and later the channel's settings, not these builder calls, decide sound,
        // lights and vibration.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        builder.setSmallIcon(R.drawable.ic_launcher_white)
                .setTicker(head).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(head)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setColor(context.getResources().getColor(R.color.accent))
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setLights(Color.RED, 1000, 500)
                .setContentText(msg)
                .setContentIntent(resultPendingIntent);

        if(head != null){
            builder.setContentTitle(head);
        }

        // A caller's style replaces the big-text style set above, e.g. the big picture from
        // showSavedImageNotification.
        if(style != null){
            builder.setStyle(style);
        }

        // This branch does not call notify itself; it hands the manager, builder and id to the
        // loader, which is posted to the main looper and so runs on the main thread later instead
        // of inline.
        if (cardId != null && (!cardId.isEmpty()) ){
            NotificationIconLoader task = new NotificationIconLoader(
                    context,
                    cardId,
                    notificationId,
                    mNotifyMgr,
                    builder
            );

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(task);
        }else{
            mNotifyMgr.notify(notificationId, builder.build());
        }
    }

    /**
     * Push messages pass an empty head, so the title stays "" unless the card id yields a card
     * name.
     */
    public static void showFcmNotification(FcmListenerService context, final String cardId, final String msg, Intent intent) {

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_white);

        showNotification(context, cardId, msg, "", intent, null);
    }

    /**
     * commit writes to storage before returning, unlike apply; the setters below use it the same
     * way.
     */
    public static void setConsentComplete(Context context, Boolean val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("consentComplete", val);
        editor.commit();
    }

    public static void setLastSync(Context cx, long val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastsync", val);
        editor.commit();
    }

    public static void setNewSync(Context cx, boolean val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("newsync", val);
        editor.commit();
    }

    /**
     * Schedules a PaymentReceiver broadcast carrying "cancel"=true 30 seconds from now; RTC_WAKEUP
     * wakes the device if it is asleep.
     */
    public static void cancelPaymentAlarm(FragmentActivity act) {
        AlarmManager alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        Intent receiver = new Intent(act, PaymentReceiver.class);
        receiver.putExtra("cancel", true);

        // PendingIntent matching ignores extras, so request code 0 plus the receiver identifies
        // it; FLAG_UPDATE_CURRENT rewrites the extras of an existing one, and set with an equal
        // PendingIntent replaces any alarm already scheduled with it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(act, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long timeMsec = System.currentTimeMillis() + (30 * 1000);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMsec, pendingIntent);
    }

    public static void setToken(Context cx, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("token", token);
        edit.commit();
    }

    /**
     * URL-decodes before storing, so "a%20b" and "a+b" are both stored as "a b"; UTF-8 is always
     * supported, so the catch leaves the raw name only in theory.
     */
    public static void setUsername(Context cx, String name) {
        try {
            name = URLDecoder.decode(name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("username", name);
        edit.commit();
    }

    public static String getRelativeTime(int timestamp, Locale lc){
        long toTime = timestamp * 1000L;
        SimpleDateFormat formatter1 = new SimpleDateFormat("d MMM yyyy", lc);
        SimpleDateFormat sameMonth = new SimpleDateFormat("d MMM HH:mm", lc);
        SimpleDateFormat sameDay = new SimpleDateFormat("HH:mm", lc);
        Date date = new Date(toTime);
        Calendar pastCal = Calendar.getInstance();
        pastCal.setTimeInMillis(toTime);
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
        // The seconds value was widened with 1000L so the multiply cannot overflow int; DateUtils
        // returns an abbreviated past or future phrase relative to now, with resolution down to
        // seconds.
        String output = DateUtils.getRelativeTimeSpanString(toTime, System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();

        return output;
    }

    /**
     * Reads the "debugconfig" file, so a base URL stored there overrides the caller's default.
     */
    public static String getBaseUrl(Context c, String defaultUrl) {
            SharedPreferences prefs = c.getSharedPreferences(
                    "debugconfig", c.MODE_PRIVATE);
            return prefs.getString("baseurl", defaultUrl);
    }

    /**
     * Same debug file; falls back to the default_app_id string resource when no id is stored.
     */
    public static String getDebugAppId(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(
                "debugconfig", c.MODE_PRIVATE);
        return prefs.getString("debugappid", c.getString(R.string.default_app_id));
    }

    /**
     * Keeps one set per card under "search_history_<cardId>", so a null card id gives the key
     * "search_history_null"; text already present causes no write.
     */
    public static void addSearchHistory(Context c, String cardId, String text){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);

        Set<String> storedHistory = preferences.getStringSet("search_history_" + cardId, null);
        // copy, as the set returned by getStringSet must not be modified
        Set<String> historyList = storedHistory == null ? new HashSet<String>() : new HashSet<String>(storedHistory);

        if(!historyList.contains(text)){
            historyList.add(text);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putStringSet("search_history_" + cardId, historyList);
            edit.commit();
        }
    }

    /**
     * Every category of an intent must appear in a receiver's filter, so only receivers declaring
     * the account-authority category get this broadcast.
     */
    public static void sendAction(Context c, String action){
        Intent i = new Intent();
        i.setAction(action);
        i.addCategory(c.getString(R.string.account_authority));
        c.sendBroadcast(i);
    }

    /**
     * Same as sendAction, with the text carried in the "msg" extra.
     */
    public static void sendActionWithMessage(Context c, String action, String message){
        Intent i = new Intent();
        i.setAction(action);
        i.putExtra("msg", message);
        i.addCategory(c.getString(R.string.account_authority));
        Log.d("mymy send action", action + ";" + c.getString(R.string.account_authority));
        c.sendBroadcast(i);
    }

    /**
     * Signs out of the Facebook login first, then starts LogoutCleanupThread, which keeps running
     * after this method returns.
     */
    public static void logOut2() {
        LoginManager.getInstance().logOut();
        new LogoutCleanupThread().start();
    }


    /**
     * Saturation 0 maps every pixel to its gray value; the filter is set on the drawable passed
     * in.
     */
    public static void makeGrayscale(Drawable d){
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        d.setColorFilter(filter);
    }

    /**
     * Returns only the language part of the top locale, e.g. "en" for English (US).
     */
    public static String getLanguage2(Context ctx) {
        Resources res = ctx.getResources();
        Locale locale = res.getConfiguration().getLocales().get(0);
        return  locale.getLanguage();
    }

    /**
     * Needs an Activity context: any other context fails the cast, and that exception, like a
     * failure to show, is caught and only logged; a finishing activity shows nothing.
     */
    public static void showAlert(Context context, String message) {
        try {
            if(!((Activity) context).isFinishing()) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DismissClickListener(12));
                alertDialog.show();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so only the OK button closes it; show is guarded because showing on an
     * activity whose window is gone throws.
     */
    public static void showAlertWithTitle(Context activity, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DismissClickListener(11));
        try {
            alertDialog.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Also not cancelable, and the caller's listener is the only reaction to OK.
     */
    public static void showDialog(String message, Context context, DialogInterface.OnClickListener listener) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
            alertDialog.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * A long snackbar whose white "SETTING" action is a SettingsClickListener built with this
     * context; any failure is only logged.
     */
    public static void showSettingsSnackbar(View view, String message, Context context) {
        try {
            Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                    .setAction("SETTING", new SettingsClickListener(context))
                    .setActionTextColor(Color.WHITE);
            snack.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates dialog_custom, puts the message into its dialog_msg view and shows the layout as a
     * long toast.
     */
    public static void showCustomToast(Context context, String message){
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.dialog_custom,null);
        ((TextView) layout.findViewById(R.id.dialog_msg)).setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Decodes the saved image from its content Uri (ImageDecoder from Q on, the older MediaStore
     * call before) to show as a big picture; if decoding fails, the bitmap stays null and the
     * notification is still posted.
     */
    public static void showSavedImageNotification(Context context, Uri uri, String cardId, String msg){
        Bitmap bitmap = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), uri));
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");

        showNotification(
                context,
                cardId,
                msg,
                "",
                intent,
                new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
        );
    }

    /**
     * An indefinite snackbar stays until it is dismissed or its action is tapped; it is returned
     * so callers can dismiss it.
     */
    public static Snackbar showRetrySnackbar(View view, String message, View.OnClickListener action){
        Snackbar retrySnack= Snackbar.make(view,message,Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", action);
        retrySnack.show();
        return retrySnack;
    }

    /**
     * Null when no card is stored; getCardName treats that as a mismatch in debug-shop mode.
     */
    public static String getCardId(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getString("cardid", null);
    }

    /**
     * Element order follows the stored set, not the order of adding; the result is an empty array
     * when no history exists.
     */
    public static String[] getSearchHistory(Context c, String cardId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        Set<String> tmpHistory = prefs.getStringSet("search_history_" + cardId, null);
        String history[] = new String[]{};
        if(tmpHistory != null){
            history = tmpHistory.toArray(history);
        }
        return history;
    }

    /**
     * Same bit-encoded storage and 999.0 default as getSavedLongitude, under "lat".
     */
    public static double getSavedLatitude(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Double.longBitsToDouble(prefs.getLong("lat", Double.doubleToLongBits(999)));
    }

    /**
     * Formats an amount in the given ISO 4217 currency for the device locale; amounts not above
     * 0.00001, including zero, negatives and NaN, give the Free_Currency string instead.
     */
    public static String formatCurrency(Context mContext, float amount, String code) {
        String currency = "";
        if(!(amount > 0.00001)) {
            currency = mContext.getString(R.string.Free_Currency);
        } else {
            // Whole amounts show no decimals and others show two: with USD in US English, 12.0
            // gives "$12" and 12.5 gives "$12.50".
            int round = Math.round(amount);
            // An unknown code makes Currency.getInstance throw, and nothing here catches it;
            // formatCurrencySafe does.
            Currency currencyCode = Currency.getInstance(code);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(AppUtils.getLocale(mContext));
            if(Math.abs(round - amount) > 0.00001){
                currencyFormat.setMinimumFractionDigits(2);
            }else{
                currencyFormat.setMinimumFractionDigits(0);
            }

            currencyFormat.setCurrency(currencyCode);
            currency = currencyFormat.format(amount);

            String symbol = currencyFormat.getCurrency().getSymbol(AppUtils.getLocale(mContext));

            // If the symbol is not already beside a space, it is padded on both sides and the ends
            // trimmed: "$12" becomes " $ 12" and then "$ 12".
            if (!currency.contains(" " + symbol) && !currency.contains(symbol + " ")){
                currency = currency.replace(symbol, " " + symbol + " ").trim();
            }
        }
        return currency;
    }

    /**
     * Same formatting as formatCurrency but without the Free case, so zero prints as a normal
     * amount; any exception, such as a bad or null code, yields "0".
     */
    public static String formatCurrencySafe(Context mContext, float amount, String code) {
        String currency = "";
        try {
            int round = Math.round(amount);
            Currency currencyCode = Currency.getInstance(code);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(AppUtils.getLocale(mContext));
            if(Math.abs(round - amount) > 0.00001){
                currencyFormat.setMinimumFractionDigits(2);
            }else{
                currencyFormat.setMinimumFractionDigits(0);
            }

            currencyFormat.setCurrency(currencyCode);
            currency = currencyFormat.format(amount);

            String symbol = currencyFormat.getCurrency().getSymbol(AppUtils.getLocale(mContext));

            if (!currency.contains(" " + symbol) && !currency.contains(symbol + " ")){
                currency = currency.replace(symbol, " " + symbol + " ").trim();
            }
        } catch (Exception e){
            currency = "0";
        }
        return currency;
    }

    /**
     * Joins both formatted times with " - ", each in the activity's current locale.
     */
    public static String formatDateRange(CouponActivity act, int start, int exp){
        return formatDateTime(start, AppUtils.getCurrentLocale(act)) + " - " + formatDateTime(exp, AppUtils.getCurrentLocale(act));
    }

    /**
     * Widening to long before multiplying by 1000 keeps seconds above 2147483 from overflowing
     * int; output uses the default time zone.
     */
    public static String formatDateTime(int utc, Locale lc){
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy  HH:mm", lc);
        return formatter.format(new Date((long)(utc) * 1000));
    }

    /**
     * Takes a long, so it accepts times beyond the int range of the other formatters, and adds
     * seconds to the pattern.
     */
    public static String formatDateTimeSeconds(long utc, Locale lc){
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy  HH:mm:ss", lc);
        return formatter.format(new Date((long)(utc) * 1000));
    }

    /**
     * Identical to getCurrentLocale; the number and currency formatters use this one.
     */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String formatDate(int utc, Locale lc){
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy", lc);
        return formatter.format(new Date((long)(utc) * 1000));
    }

    /**
     * Like formatDate but with a two-digit year.
     */
    public static String formatShortDate(int utc, Locale lc){
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yy", lc);
        return formatter.format(new Date((long)(utc) * 1000));
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Shorter names the callers use for the helpers above.

    public static Drawable getDrawable(Resources res, int id) {
        // Untinted counterpart of getTintedDrawable; the null theme means theme attributes are not
        // resolved.
        return ResourcesCompat.getDrawable(res, id, null);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorDialog(String message, Context context, DialogInterface.OnClickListener listener) {
        showDialog(message, context, listener);
    }

    public static void showPermissionSnackbar(View view, String message, Context context) {
        showSettingsSnackbar(view, message, context);
    }

    /** A fresh sign-in: the card list syncs as after a new login ("isnewlogin"). */
    public static void setLoggedIn(Context cx, boolean val) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(cx).edit();
        edit.putBoolean("isnewlogin", val);
        edit.commit();
    }

    public static void setConsentAccepted(Context context, Boolean val) {
        setConsentComplete(context, val);
    }

    /** The profile page returns the (URL-encoded) display name the drawer header shows. */
    public static void updateProfileImage(Context context, String name) {
        setUsername(context, name);
    }

    public static void sendBroadcast(Context c, String action) {
        sendAction(c, action);
    }

    /**
     * Returns the resource string as it is; nothing is built beyond the lookup.
     */
    public static String createAction(Context c, int actionRes) {
        return c.getString(actionRes);
    }

    /**
     * Same result as getAccountUsername: the stored name first, the account name second.
     */
    public static String getUsername(Context context) {
        return getAccountUsername(context);
    }

    public static String getAppId(Context c) {
        return getDebugAppId(c);
    }

    /**
     * ContextCompat resolves the color against the context's theme where the platform supports it.
     */
    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }

    public static void saveImage(Context context, View snackbarView, View toCapture, String msg, String cardId, String cardImg) {
        captureViewToGallery(context, snackbarView, toCapture, msg, cardId, cardImg);
    }

    /** Saves a receipt view; the snackbar goes on the activity's content view. */
    public static void saveViewImage(Activity activity, String cardId, View toCapture, String msg, Object itemId, String cardImg) {
        captureViewToGallery(activity, activity.findViewById(android.R.id.content), toCapture, msg, cardId, cardImg);
    }
}
