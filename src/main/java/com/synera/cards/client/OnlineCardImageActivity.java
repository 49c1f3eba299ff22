/*
 * Shows one card full screen with its image, the account user name, the card's validity dates and
 * a QR code, and keeps that QR code current while the screen is visible. onCreate takes the card
 * id from saved state or the launching intent, makes sure a TaskFragment exists under the tag
 * "task", draws the details and a static QR code, builds the image URL from the card image
 * provider or a fallback path, grays the image for an expired online card, and then asks for a
 * refresh. Refresh results come back through onPostExecute: an "otp" result draws a live QR code
 * and calls scheduleRefresh, which arms a 10-second Timer. The tag on qrImage holds the time in
 * milliseconds of the last live code, with 0 meaning the static code is showing, and
 * requestCardImageRefresh uses it to fall back to the static code. onPause cancels the timer and
 * onResume starts a new refresh.
 */
package com.synera.cards.client;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.callback.CardTask;
import app.callback.TaskCallback;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.listeners.GlobalLayoutHandler;
import app.listeners.RefreshTask;
import app.ui.TaskFragment;

import data.CardDates;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ClickDispatcher;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import app.core.ApiConfig;
import app.core.AccountUtils;

public class OnlineCardImageActivity extends FragmentActivity implements TaskCallback {
    public ImageView cardImage;
    /**
     * Read under the key "cardid" from both the intent and saved state; an "OL" prefix marks an
     * online card, and every "OL" is stripped before the id goes into image URLs or QR payloads.
     */
    public String cardId;
    public TextView userNameText;
    public Timer refreshTimer;
    public TaskFragment taskFragment;
    public ImageView qrImage;
    public TextView qrIndicator;
    public TextView dateText;
    public View roteTextView;
    public static final int initialValue = 0;
    /**
     * Set only in onPause, so the first onResume after onCreate does not request a second refresh
     * on top of the one onCreate already started.
     */
    private boolean refreshPaused = false;

    /**
     * Each colour channel becomes the same weighted sum of the input red, green and blue while
     * alpha passes through unchanged, so the image is drawn in gray tones.
     */
    public final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(new float[]{
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0, 0, 0, 1, 0
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_imagefull);

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Locks the activity to whichever orientation it opened in, so turning the device
        // afterwards does not rotate this screen.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A restored id takes precedence over the intent extra, so a recreated activity keeps
        // showing the same card.
        if (savedInstanceState != null) {
            cardId = savedInstanceState.getString("cardid");
        } else {
            Intent dataIntent = getIntent();
            cardId = dataIntent.getStringExtra("cardid");
        }

        FragmentManager fm = getSupportFragmentManager();
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (taskFragment == null) {
            // Added without a container and found again by the same "task" tag when the activity
            // is recreated; requestCardImageRefresh runs its CardTask through this fragment.
            taskFragment = new TaskFragment();
            fm					.beginTransaction()
                    .add(taskFragment, "task")
                    .commit();
        }


        cardImage = findViewById(R.id.card);
        userNameText = findViewById(R.id.card_full_detail_username_text);
        dateText = findViewById(R.id.card_full_detail_date_text);
        qrIndicator = findViewById(R.id.card_full_qr_indicator);
        roteTextView = findViewById(R.id.text_rote);
        qrIndicator.setText("");
        qrIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5);
        qrImage = findViewById(R.id.card_full_qr);
        // A tag of 0 means no live code has been drawn yet, so the 30-second check in
        // requestCardImageRefresh always treats it as stale.
        qrImage.setTag(0L);
        cardImage.setOnClickListener(new ClickDispatcher(this, 4));

        Typeface tf = Typeface.createFromAsset(getAssets(), "chakrapetch.ttf");
        userNameText.setTypeface(tf);
        dateText.setTypeface(tf);

        updateDetails();
        showQrCode();
        HelpdeskClient client = HelpdeskClient.getInstance(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Picks the image size step from screen density: above 2 gives 3, above 1 up to 2 gives 2,
        // otherwise 1; for example, density 2.0 gives 2 and 2.625 gives 3, and the initial 3 is
        // always overwritten.
        int size = 3;
        if(metrics.density > 2) {
            size = 3;
        } else if(metrics.density > 1) {
            size = 2;
        } else {
            size = 1;
        }

        Cursor cursor = null;
        String img = "";
        String updated = "";
        String level = "";
        String level_Id = "";
        if(cardId != null || (!cardId.isEmpty())) {
            cursor = getContentResolver().query(CardProvider.CARD_IMAGE_URI, new String[]{"image", "img_updated", "level", "level_id"},
                    "_id like ?", new String[]{cardId}, null);
        }
        // Only the first matching row is used.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            img = cursor.getString(0);
            img = img.replace("full", "full");
            // A "crop" segment in the stored path is swapped for "full", so the full-size image is
            // requested.
            img = img.replace("crop", "full");
            updated = cursor.getString(1);
            level = cursor.getString(2);
            level_Id = cursor.getString(3);
            // For example, image "cards/crop", size 2 and updated "170" give BASE_URL +
            // "cards/full/2/170"; the updated value makes the URL change whenever the image
            // changes.
            img = ApiConfig.BASE_URL + img + "/" + size + "/" + updated;
            // Whether the query is added depends on the level column, but the value it sends is
            // level_id.
            if(level != null && !level.isEmpty()){
                img += "?level=" + level_Id;
            }
        } else{
            // Used when the provider has no row; for example, id "OL42" gives BASE_URL +
            // "client/getcardimg/42/full".
            img = ApiConfig.BASE_URL + "client/getcardimg/" + cardId.replace("OL", "") + "/full";
        }

        client.loadImageInternal(img, cardImage, null, 0, 0, 1, (roteTextView != null));

        // In seconds, because expire_date is stored in seconds; updateDetails multiplies it by
        // 1000 before formatting it.
        long tsLong = System.currentTimeMillis() / 1000;
        long savedExpire = 0;

        // Only online cards are looked up; any other card keeps savedExpire at 0 and is never
        // grayed.
        if (cardId.startsWith("OL")) {
            Cursor cursorExpire = getContentResolver().query(CardProvider.ONLINE_CARD_URI, new String[]{"expire_date"}, "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
            if (cursorExpire.moveToNext()) {
                savedExpire = cursorExpire.getLong(0);
            }
        }
        // Expired online cards are shown in grayscale
        if( cardId.startsWith("OL") && savedExpire > 1 && savedExpire < tsLong) {
            cardImage.setColorFilter(grayFilter);
        }

        requestCardImageRefresh();
    }

    /**
     * Starts a CardTask of type 11 for this card, passing the id under "CardID", and its result
     * arrives in onPostExecute.
     */
    public final void requestCardImageRefresh() {
        CardTask task = new CardTask(this, this, 11);
        Bundle data = new Bundle();
        data.putString("CardID", cardId);
        long now = System.currentTimeMillis();
        if(qrImage != null) {
            // Fall back to the static QR code when the last code is older than 30 seconds
            if(((long) qrImage.getTag()) < (now - 30 * 1000l)) {
                showQrCode();
			}
            // The task is started only when qrImage exists, and at that point only if the fragment
            // is present.
            if(taskFragment != null)
                taskFragment.startTask(data, task);
        }
    }

    /**
     * Fills in the user name and, for online cards found in the provider, the date range; the
     * range appears only when expire_date is above 1 and is hidden otherwise.
     */
    public final void updateDetails() {
        String username = AppUtils.getAccountUsername(this);
        userNameText.setText(username);
        if(roteTextView != null) {
            roteTextView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this, 2));
        }
        ContentResolver resolver = getContentResolver();
        CardDates cardDates = null;
        if (cardId != null) {
            Cursor cardCursor = resolver.query(CardProvider.ONLINE_CARD_URI, new String[]{"created", "expire_date", "sscreated"}, "card_id like ? ", new String[]{cardId}, null);
            if (cardCursor != null) {
                if(cardCursor.getCount() > 0) {
                    cardCursor.moveToFirst();
                    cardDates = new CardDates();
                    int createdDate = 0;
                    int expireDate = 0;	
                    createdDate = cardCursor.getInt(cardCursor.getColumnIndex("created"));
                    int lastUseDate = cardCursor.getInt(cardCursor.getColumnIndex("sscreated"));
                    // sscreated replaces created as the start date whenever it is non-zero.
                    if(lastUseDate != 0) createdDate = lastUseDate;
                    expireDate = cardCursor.getInt(cardCursor.getColumnIndex("expire_date"));
                    cardDates.startDate = createdDate;
                    cardDates.expireDate = expireDate;
                }
            }
        }	
        if(cardDates != null && (cardDates.expireDate > 1)) {
                String startDate;
                String endDate;
                int starttemp = (int) cardDates.startDate;
                Locale current = getResources().getConfiguration().locale;
                // The stored seconds are multiplied by the long 1000L, so the product does not
                // overflow int before it becomes a Date in milliseconds.
                startDate = new SimpleDateFormat("dd/MM/yyyy",current).format(new java.sql.Date(starttemp * 1000L));
                starttemp = (int) cardDates.expireDate;
                Locale current1 = getResources().getConfiguration().locale;
                endDate = new SimpleDateFormat("dd/MM/yyyy",current1).format(new java.sql.Date(starttemp * 1000L));
                dateText.setText(startDate + " - " + endDate);
                dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the static code "c0:<first account uid>:<client id>:<card id without OL>", for example
     * "...:42" for card "OL42", then resets the tag to 0 and turns the indicator into a small
     * empty red strip; any exception is printed and the previous image stays.
     */
    public final void showQrCode() {
        try {


            String picContents = String.format(Locale.ENGLISH, "c0:%s:%s:%s", AccountUtils.getAccountUids(this)[0], CardRepository.getClientId(this), cardId.replace("OL", ""));


            Bitmap qrcode = AccountUtils.createQrBitmap(800, picContents);
            qrImage.setImageBitmap(qrcode);
            qrImage.setTag(0l);
            qrIndicator.setBackgroundColor(Color.rgb(255,70,70));
            qrIndicator.setText("");
            qrIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (cardId != null)
            outState.putString("cardid", cardId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the refresh that was cancelled when the activity went to the background.
        if (refreshPaused) {
            refreshPaused = false;
            requestCardImageRefresh();
        }
    }

    /**
     * Records now as the time of the live code and replaces any pending timer, so at most one
     * RefreshTask is waiting, due after 10000 ms.
     */
    public final void scheduleRefresh() {
        qrImage.setTag(System.currentTimeMillis());
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this, 0), 10000);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
    }

    @Override
    public final void onAllFinished() {
    }

    @Override
    public final void onAttatchAgain() {
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Bundle progress) {
    }

    @Override
    public final void onCancelled() {
    }

    /**
     * Dispatches on the "task" string in the result Bundle: "onlinedescription" redraws the
     * details, and "otp" redraws the QR code.
     */
    @Override
    public final void onPostExecute(Object result) {
        Bundle resultBundle = (Bundle) result;
        String task = resultBundle.getString("task");
        if (task != null && task.contentEquals("onlinedescription")) {
            boolean status = resultBundle.getBoolean("status");
            if (status) {
                updateDetails();
            }
        } else if (task.contentEquals("otp")) {
            // A non-empty displaycode is drawn as given unless an otp is present or it is empty;
            // in those cases the payload becomes "c1:<uid>:<client id>:<card
            // id>:<verifycode>:<otp>".
            boolean status = resultBundle.getBoolean("status");
            if (status) {

                String displayCode = resultBundle.getString("displaycode");
                String picContents = displayCode;
                String staticType = resultBundle.getString("verifycode");
                String otp = resultBundle.getString("otp");
                if ((otp != null && !otp.isEmpty()) || picContents.isEmpty()) {
                    picContents = String.format(Locale.ENGLISH, "c1:%s:%s:%s:%s:%s", AccountUtils.getAccountUids(this)[0], CardRepository.getClientId(this), cardId.replace("OL", ""), staticType, otp);
                }

                if (picContents.isEmpty()) {
                    picContents = AccountUtils.getAccountUids(this)[0];
                    qrIndicator.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_code_no, null));
                } else {
                    qrIndicator.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_code_text, null));
                }

                Bitmap qrcode = AccountUtils.createQrBitmap(800, picContents);
                qrImage.setImageBitmap(qrcode);
                // Uses the larger 16dip text, compared with the 5dip used for the static code, so
                // the indicator text can be read.
                qrIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                if (otp != null && !otp.isEmpty()) {
                    // With an otp, the indicator shows the first account uid padded to eight
                    // digits, so 12345 becomes "00012345"; otherwise it shows the display code.
                    int accountNumber = Integer.valueOf(AccountUtils.getAccountUids(this)[0]);
                    String formattedNumber = String.format("%08d", accountNumber);
                    qrIndicator.setText(formattedNumber);
                } else {
                    qrIndicator.setText(displayCode);
                }
                scheduleRefresh();
            }
            // Runs whether or not status is true, so a failed otp result still arms the 10-second
            // timer.
            scheduleRefresh();
        }
    }

}
