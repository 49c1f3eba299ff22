package com.synera.cards.client.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.receiver.PaymentReceiver;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.cards.AppUtils;

/**
 * Static helpers of the client screens: the values the app keeps in the default preferences
 * (token, device uuid, location, sync marks, consent/profile flags), the app id and version, and
 * the number, currency and date formats. The keys are the ones AppUtils and CardRepository use.
 */
public final class UTIL {
    /** Location sentinel: 999 lies outside any latitude or longitude, so "no position saved". */
    public static final double NO_LOCATION = 999;
    /** How long a premium-SMS payment is waited for before PaymentReceiver gets the timeout. */
    public static final long PAYMENT_TIMEOUT_MS = 5 * 60 * 1000;
    public static final String DEFAULT_CURRENCY = "THB";

    private UTIL() {
    }

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    /** The device id kept as "muuid", as CardRepository.getDeviceUuid does; null until set. */
    public static String getUUID(Context context) {
        return prefs(context).getString("muuid", null);
    }

    public static void setUUID(Context context, String uuid) {
        prefs(context).edit().putString("muuid", uuid).commit();
    }

    /** The app id sent as custom_id: the debug override, else R.string.default_app_id. */
    public static String getAppID(Context context) {
        return AppUtils.getDebugAppId(context);
    }

    public static String getAppVersion(Context context) {
        return AppUtils.getAppVersion(context);
    }

    public static double getLat(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong("lat", Double.doubleToLongBits(NO_LOCATION)));
    }

    public static double getLon(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong("lon", Double.doubleToLongBits(NO_LOCATION)));
    }

    public static void setLocation(Context context, double lat, double lon) {
        prefs(context).edit().putLong("lat", Double.doubleToLongBits(lat))
                .putLong("lon", Double.doubleToLongBits(lon)).commit();
    }

    public static void setMarkLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /** "newsync" asks the next card sync for everything (update 0) instead of the changes. */
    public static void setMarkNewSync(Context context, boolean value) {
        prefs(context).edit().putBoolean("newsync", value).commit();
    }

    public static boolean getNewSync(Context context) {
        return prefs(context).getBoolean("newsync", true);
    }

    public static void setConsentComplete(Context context, boolean value) {
        prefs(context).edit().putBoolean("consentComplete", value).commit();
    }

    public static void setProfileComplete(Context context, boolean value) {
        prefs(context).edit().putBoolean("profileComplete", value).commit();
    }

    public static void setUsername(Context context, String name) {
        AppUtils.setUsername(context, name);
    }

    /** The language of the current locale, e.g. "th", as the server's locale parameter. */
    public static String getCurrentLocale(Context context) {
        return getLocale(context).getLanguage();
    }

    public static Locale getCurrentLocaleL(Context context) {
        return getLocale(context);
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getString(Context context, int res) {
        return context.getString(res);
    }

    /** -1 when offline, else 1 for Wi-Fi or 2 for mobile data. */
    public static int isNetworkOnline(Context context) {
        return AppUtils.getNetworkType(context);
    }

    /** Sends action to the app's receivers, which filter on the account authority category. */
    public static void broadcastAction(Context context, String action) {
        broadcastAction(context, action, null);
    }

    public static void broadcastAction(Context context, String action, String cardId) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getString(R.string.account_authority));
        if (cardId != null) {
            intent.putExtra("cardid", cardId);
        }
        context.sendBroadcast(intent);
    }

    public static void createAlertDialog(String message, Context context) {
        AppUtils.showAlert(context, message);
    }

    public static void createAlertPopupDialog(String message, Context context) {
        AppUtils.showAlert(context, message);
    }

    /** Price of a card in the default currency; 0 shows the "free" text. */
    public static String currencyFormat(Context context, float amount) {
        return currencyFormat(context, amount, DEFAULT_CURRENCY);
    }

    public static String currencyFormat(Context context, float amount, String currency) {
        return AppUtils.formatCurrency(context, amount, currency);
    }

    /** Like currencyFormat without the "free" text: 0 shows as an amount. */
    public static String currencyFormatNoFree(Context context, double amount, String currency) {
        return AppUtils.formatCurrencySafe(context, (float) amount, currency);
    }

    public static String numberFormat(Context context, double number) {
        NumberFormat formatter = NumberFormat.getNumberInstance(getLocale(context));
        formatter.setMaximumFractionDigits(2);
        return formatter.format(number);
    }

    /** utc is in seconds. */
    public static String dateformate(String pattern, long utc, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(utc * 1000));
    }

    public static String timeformat(long utc, Locale locale) {
        return dateformate("d MMM yyyy  HH:mm", utc, locale);
    }

    public static String dateCouponformate(long utc, Locale locale) {
        return dateformate("d MMM yyyy  HH:mm", utc, locale);
    }

    public static String dateCouponRangeFormat(Context context, long start, long expire) {
        Locale locale = getLocale(context);
        return dateformate("d MMM yyyy", start, locale) + " - " + dateformate("d MMM yyyy", expire, locale);
    }

    /** {"a","b"} with "," gives "a,b"; an empty array gives "". */
    public static String implode(String glue, String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) builder.append(glue);
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    public static void removeWhenExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String cString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static int cInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /** How many columns of columnWidthDp fit across the screen (at least one). */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }

    /** Shop search keywords of a card, kept with the card's search history. */
    public static String[] getProductSuggest(Context context, String cardId) {
        return AppUtils.getSearchHistory(context, cardId);
    }

    public static void addProductSuggest(Context context, String cardId, String keyword) {
        AppUtils.addSearchHistory(context, cardId, keyword);
    }

    /**
     * Arms the payment timeout: PaymentReceiver gets one broadcast after PAYMENT_TIMEOUT_MS unless
     * the FCM "subscribecard" answer cancels it first (same intent, request code 0).
     */
    public static void setOnetimeTimer(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, PaymentReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PAYMENT_TIMEOUT_MS, pendingIntent);
    }
}
