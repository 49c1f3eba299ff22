/*
 * Shows one coupon or live pass of a card from the app's content provider and lets the user use
 * it. onCreate first routes deep links: an LI host leads to account removal or login, and a
 * scanned colon-separated code either selects a coupon, starts a background task through the
 * retained TaskFragment, or forwards to another screen. It then looks up a local feed row, binds
 * it at once if one exists, and asks the server for fresh detail; onPostExecute handles each task
 * result by the "task" name in its Bundle. The public fields (feedId, sourceId, cardId, used,
 * expired, isLive, isPass, isPending, startTime, endTime) are written by loadCoupon and read by
 * updateColors, updateButtons and the QR methods, so loadCoupon must run before them for the views
 * to match the current row.
 */
package com.synera.cards.client;

import textutil.StringUtils;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CardTask;
import app.callback.TaskCallback;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.cards.ui.UsageAdapter;
import app.listeners.ActionClickListener;
import app.listeners.Coupon;
import app.listeners.CouponAccountCallback;
import app.listeners.CouponClickListener;
import app.listeners.CouponCountdownTimer;
import app.listeners.CouponDialogClickListener;
import app.listeners.CouponDialogListener;
import app.listeners.CouponImageCallback;
import app.listeners.CouponInfo;
import app.listeners.DismissClickListener;
import app.ui.TaskFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.RoundedCornersTransformation;
import app.core.AccountUtils;
import app.core.ApiConfig;

import org.joda.time.format.PeriodFormat;



import signature.SignatureProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the OK listener of the add-point failure dialog in onPostExecute, so that
 * dialog's button runs onClick below.
 */
public class CouponActivity extends BaseAppActivity implements TaskCallback, DialogInterface.OnClickListener {

  /**
   * Set to this at the start of onCreate and used as the context for dialogs, listeners and Glide
   * requests built later.
   */
  public CouponActivity self;
  /**
   * Static, so one dialog reference outlives a recreated activity; onPreExecute creates it only
   * while verifying, and dismisProgress closes it.
   */
  public static ProgressDialog progressDialog = null;
  /**
   * Looked up under the tag "task" before a new one is added, so a recreated activity reuses the
   * same fragment and its running tasks still report back here.
   */
  public TaskFragment taskFragment;

  /**
   * Launch data with "LI:" rewritten to "LI/"; goToLogin reads its path.
   */
  public Uri intentUri = null;
  /**
   * Row key in the coupon feeds table; may be filled later from sourceId by onCreate,
   * resolveFeedId or bindCoupon.
   */
  public String feedId = null;
  /**
   * Carries an "OL" prefix, which is stripped before the number goes into a QR text or a
   * WebActivity extra.
   */
  public String cardId = null;
  public String sourceId = null;
  public String detail = null;
  public String cardName = null;
  /**
   * When it is "show", bindCoupon renders the coupon as used once and then clears it.
   */
  public String showUsage = null;
  /**
   * While true, onPreExecute shows the blocking progress dialog; a UseCoupon or UseCouponNoQr
   * result sets it back to false.
   */
  public boolean verifying = false;
  /**
   * Set by loadCoupon when live_begin is zero or more; isPass means the live window is open now,
   * isPending that it starts later.
   */
  public boolean isLive = false;
  public boolean isPass = false;
  public boolean isPending = false;
  /**
   * Word-based Joda-Time text of the live duration, used in the duration field and in the live
   * confirmation message.
   */
  public String durationDesc = "";
  /**
   * Both in epoch seconds: startTime is live_begin, endTime the computed end of the live window.
   */
  public long startTime = 0;
  public long endTime = 0;
  /**
   * Read from pass_code; drawn as the live QR and shown after "Ref:" when the pass is open.
   */
  public String passCode = "";

  /**
   * Each pending call of updateButtons cancels the previous timer before starting a new one, so
   * only one countdown runs.
   */
  public CouponCountdownTimer countdownTimer;
  /**
   * Written by loadCoupon (and by a successful use in onPostExecute); confirmUse reads both to
   * refuse a used or expired coupon.
   */
  public Boolean used, expired;


  public ContentResolver contentResolver;


  public View dataLayout, dataLayout1;
  public TextView usableDateText, usableDateLabel, limitText, detailText;
  public View reconnectPane;
  public ImageView feedImage, statusImage, shadowImage, qrCoupon, qrLive;
  public View contentView;
  public TextView validDateText, totalText, availableText, availableLabel, couponCountText;
  public TextView receivedLabel;
  public TextView expireText, expiredLabel;
  public TextView durationLabel;
  public TextView durationText;
  public RecyclerView usageList;
  public Button verifyButton;
  public View liveButton;
  public TextView usageTitle, livePassText;
  public Button reconnectButton;
  public View progressPane;
  public TextView progressMessage;
  /**
   * Passed to AppUtils.saveImage when the storage permission is granted in
   * onRequestPermissionsResult.
   */
  public View saveReceiptView;
  public Bitmap couponBitmap;
  public Intent intent;
  public View durationBlock;


  /**
   * Last image URL built by loadImage; after a successful use, the card image reload runs only
   * when it is non-null.
   */
  public String thumbUrl;
  /**
   * Put into the description of the saved receipt image.
   */
  public String transactionId;
  public AlertDialog confirmDialog;
  /**
   * Kept so an open confirmation is dismissed before confirmUse shows another, leaving one at a
   * time.
   */
  public AlertDialog useDialog;



  // Grayscale matrix for used or expired coupon images
  public static final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(
      new float[]{
          0.3f, 0.3f, 0.33f, 0, 0,
          0.3f, 0.3f, 0.33f, 0, 0,
          0.3f, 0.3f, 0.33f, 0, 0,
          0, 0, 0, 1, 0

      });

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    self = this;
    // Read before the deep-link branch but checked only after it, so LI links are routed even when
    // there is no sign-in token.
    String token = CardRepository.getToken(this);
    intent = getIntent();
    if (intent != null) {
      intentUri = intent.getData();
      if (intentUri != null) {
        String su = intentUri.toString();
        su = su.replace("LI:", "LI/");
        intentUri = Uri.parse(su);
        Log.d("mymy uri", intentUri.toString());

        if (intentUri.getHost().contentEquals("LI")) {
          AccountManager am = AccountManager.get(this);
          Resources res = getResources();
          String accountType = res.getString(R.string.account_type);
          Account[] accounts = am.getAccountsByType(accountType);
          // With accounts present, a non-debug shop goes to MycardsActivity; a debug shop logs out
          // and removes every account of the app's type.
          if (accounts.length > 0) {
            if (!AppUtils.isDebugShop(this)) {
              startActivity(new Intent(this, MycardsActivity.class));
              finish();
              return;
            }
            if (AppUtils.getCardId(this) != null) {

              if (accounts.length > 0) {

                LoginManager.getInstance().logOut();
                // Only the first removal carries a CouponAccountCallback, so its follow-up runs
                // once however many accounts exist; it is built with 1 when a card id is stored
                // and 0 otherwise.
                for (int i = 0; i < accounts.length; i++) {
                  if (i == 0) {
                    am.removeAccount(accounts[i], this, new CouponAccountCallback(this, 1), null);
                  } else {
                    am.removeAccount(accounts[i], this, null, null);
                  }
                }
              } else {
                openWebActivity();
              }
            } else {
              if (accounts.length > 0) {
                LoginManager.getInstance().logOut();
                for (int i = 0; i < accounts.length; i++) {
                  if (i == 0) {
                    am.removeAccount(accounts[i], this, new CouponAccountCallback(this, 0), null);
                  } else {
                    am.removeAccount(accounts[i], this, null, null);
                  }
                }
              } else {
                goToLogin();
              }
            }
          } else {
            // No account of this type exists, so the name in the link is handed to the login
            // screen.
            goToLogin();
          }

          // LI links never reach the coupon view, even when goToLogin did nothing.
          return;

        }
      }
    }

    // A missing token or one shorter than five characters counts as signed out.
    if (token == null || token.length() < 5) {
      AppUtils.showCustomToast(this, "You are not signed in.");
      startActivity(new Intent(this, WelcomeActivity.class));
      finish();
      return;
    }
    contentResolver = getContentResolver();
    FragmentManager manager = getSupportFragmentManager();
    taskFragment = (TaskFragment) manager.findFragmentByTag("task");
    // A fragment is created only when none survived recreation, so there is never a second one
    // under the same tag.
    if (taskFragment == null) {
      taskFragment = new TaskFragment();
      manager.beginTransaction().add(taskFragment, "task").commit();
    }
    setContentView(R.layout.activity_coupon);

    setSupportActionBar(findViewById(R.id.mToolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Log.d("init qr", "yoyo inint" + feedId);
    // Saved state wins over intent extras; the data URI is parsed only when neither supplied a
    // feed id.
    if (feedId == null) {
      if (savedInstanceState != null) {
        feedId = savedInstanceState.getString("feedid");
        sourceId = savedInstanceState.getString("sourceid");
        cardId = savedInstanceState.getString("cardid");
      } else {
        Log.d("init qr", "yoyo inint2");
        intent = getIntent();
        feedId = intent.getStringExtra("feedid");
        sourceId = intent.getStringExtra("sourceid");
        cardId = intent.getStringExtra("cardid");

        if (feedId == null) {
          Log.d("init qr", "yoyo inint3");
          Uri uri = intent.getData();
          if (uri != null) {
            String scheme = getString(R.string.default_scheme);
            String query = uri.toString();
            query = query.replace("ldcd://", "");
            if (query.startsWith(scheme)) {
              query = query.replace(scheme, "");
              query = query.replace("://", "");
            }

            // A code of zero or one characters carries nothing to act on: a debug shop opens its
            // web view and others go to the card list.
            if (query.length() <= 1) {
              if (AppUtils.isDebugShop(this)) {
                openWebActivity();
              } else {
                startActivity(new Intent(getApplicationContext(), MycardsActivity.class));
                finish();
              }
            } else {
              // Ensures the fixed marker is at index 0 so the kind code is always at index 1; for
              // example "UC:x0012:0034" becomes marker:UC:x0012:0034 and splits into [marker,
              // "UC", "x0012", "0034"].
              if (!query.contains("ybatqbpneq")) {
                query = "ybatqbpneq:" + query;
              }
              Log.d("init qr", "yoyo inint31:" + query);
              String qrList[] = query.split(":");
              Log.d("init qr", "yoyo inint4:" + qrList[1]);
              // UC selects a coupon by source: with the example above, Integer parsing drops
              // leading zeros, giving sourceId "34" and cardId "OL12" (the first character of
              // index 2 is skipped); the local lookup below then finds its feed.
              if (qrList[1].equals("UC")) {
                Log.d("init qr", "yoyo inint40");
                sourceId = String.valueOf(Integer.valueOf(qrList[3]));
                cardId = "OL" + String.valueOf(Integer.valueOf(qrList[2].substring(1)));

              } else if (qrList[1].equals("TK")) {
                String serial = qrList[2];
                CardTask task = new CardTask(this, this, 4);
                Bundle args = new Bundle();
                args.putString("serial", serial);
                args.putString("cardId", null);
                if (taskFragment != null) {
                  taskFragment.startTask(args, task);
                }
              } else if (qrList[1].equals("MC")) {
                Log.d("init qr", "yoyo inint41");
                int card_id = Integer.valueOf(qrList[2].substring(1));
                Intent new_intent = new Intent(this, InformationActivity.class);
                new_intent.putExtra("cardid", "OL" + card_id);
                new_intent.putExtra("flag", false);
                new_intent.putExtra("fromurl_arg", true);
                startActivity(new_intent);
                finish();
              } else if (qrList[1].equals("PC")) {
                Log.d("init qr", "yoyo inint42");
                String card_id = "OL" + Integer.valueOf(qrList[2].substring(1));
                String otp = qrList[5];
                CardTask task = new CardTask(this, this, 14);
                Bundle args = new Bundle();
                args.putString("CardID", card_id);
                args.putString("otp", otp);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("cardid", card_id);
                editor.commit();
                if (taskFragment != null) {
                  taskFragment.startTask(args, task);
                }

              } else if (qrList[1].equals("UD")) {
                CreditsActivity.dialogShowing = true;
                Log.d("init qr", "yoyo inint43");
                String card_id = Integer.valueOf(qrList[2].substring(1)) + "";
                String credit_id = qrList[3];
                card_id = "OL" + card_id;
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("extra.id", card_id.replace("OL", ""));
                intent.putExtra("extra.view", 6);
                intent.putExtra("extra.detail_id", credit_id);

                if (WebActivity.instance != null) {
                  WebActivity.instance.loadCard(6, card_id.replace("OL", ""), credit_id);
                }

                startActivity(intent);
                finish();

              }
              else if (qrList[1].equals("SO")) {
                int card_id = Integer.valueOf(qrList[2].substring(1));
                String user_id = qrList[3];
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("extra.id", card_id + "");
                intent.putExtra("extra.view", 3);
                intent.putExtra("extra.detail_id", user_id);

                if (WebActivity.instance != null) {
                  WebActivity.instance.loadCard(3, card_id + "", user_id);
                }

                startActivity(intent);
                finish();

              }
            }
          }
        }
      }
    }


    // Read from the launch extra only if not already set; bindCoupon consumes it.
    if (showUsage == null) {
      Log.d("mymy inittial showusate", "yoyot");
      showUsage = getIntent().getStringExtra("showusage");

    }

    // Every view field is bound here; the methods below touch these fields, so none of them may
    // run before this point.
    dataLayout = findViewById(R.id.coupon_data_layout);
    dataLayout1 = findViewById(R.id.coupon_data_layout1);
    usableDateText = (TextView) findViewById(R.id.usable_date);
    usableDateLabel = (TextView) findViewById(R.id.usable_date_label);
    limitText = (TextView) findViewById(R.id.limit);
    reconnectPane = findViewById(R.id.reconnect_pane);
    feedImage = (ImageView) findViewById(R.id.item_feed_image);
    statusImage = (ImageView) findViewById(R.id.iv_coupon_status);
    shadowImage = (ImageView) findViewById(R.id.item_coupon_shadow);
    contentView = findViewById(com.synera.cards.akiyoshi.R.id.content);
    validDateText = (TextView) findViewById(R.id.item_feed_validdate);
    totalText = (TextView) findViewById(R.id.item_total_text);
    availableText = (TextView) findViewById(R.id.item_available_text);
    availableLabel = (TextView) findViewById(R.id.tv_available_label);
    couponCountText = (TextView) findViewById(R.id.coupon_count);
    receivedLabel = (TextView) findViewById(R.id.tv_received_label);
    expireText = (TextView) findViewById(R.id.item_feed_expire);
    expiredLabel = (TextView) findViewById(R.id.tv_expired_label);
    durationText = (TextView) findViewById(R.id.item_feed_duration);
    durationLabel = (TextView) findViewById(R.id.tv_duration_label);
    durationBlock = findViewById(R.id.tv_duration_block);

    usageList = (RecyclerView) findViewById(R.id.list_usage_history);
    usageTitle = (TextView) findViewById(R.id.usage_title);
    detailText = (TextView) findViewById(R.id.item_coupon_detail);
    verifyButton = (Button) findViewById(R.id.item_feed_button_verify);
    liveButton = (View) findViewById(R.id.item_feed_button_live);
    progressPane = findViewById(R.id.activity_coupon_progress);
    progressMessage = (TextView) findViewById(R.id.activity_coupon_msg);
    qrCoupon = (ImageView) findViewById(R.id.qr_coupon);
    qrLive = (ImageView) findViewById(R.id.qr_live);
    livePassText = (TextView) findViewById(R.id.live_pass);

    reconnectButton = (Button) findViewById(R.id.activity_coupon_reconnect);
    // Listener mode 0 is wired to the reconnect button that onPostExecute shows after a failed
    // fetch.
    reconnectButton.setOnClickListener(new CouponClickListener(this, 0));

    Cursor cursor = null;
    boolean found = false;
    // feedId is tried before sourceId; only these three columns are read here, the full row is
    // loaded later by loadCoupon.
    if (feedId != null) cursor = contentResolver.query(CardProvider.couponFeedsUri, new String[]{"feed_id", "expired", "status"}, "feed_id like ? ", new String[]{feedId}, null);
    else if (sourceId != null)
      cursor = contentResolver.query(CardProvider.couponFeedsUri, new String[]{"feed_id", "expired", "status"}, "source_id like ? ", new String[]{sourceId}, null);


    if (cursor != null) {

      // With a known feedId any matching row counts; with only sourceId, the first row that is
      // unexpired and in status A supplies the feedId.
      while (cursor.moveToNext()) {
        if (feedId == null) {
          long expire = cursor.getLong(cursor.getColumnIndex("expired"));
          String status = cursor.getString(cursor.getColumnIndex("status"));

          if (!hasExpired(expire) && status.contentEquals("A")) {
            feedId = cursor.getString(cursor.getColumnIndex("feed_id"));
            found = true;
            break;
          }
        } else {
          found = true;
          break;
        }
      }
    }
    if (cursor != null) cursor.close();

    // A local row lets the screen bind at once and refresh without the progress pane; otherwise
    // the progress pane stays until the server answers.
    if (found) {

      getSupportActionBar().setTitle(R.string.coupon_name);

      bindCoupon(false);
      fetchDetail(true);
    } else {

      fetchDetail(false);
    }


  }


  // Finds a usable feed for the coupon, falling back to the most recently created one
  public final boolean resolveFeedId() {
    Cursor cursor = null;
    long expire = 0;
    boolean found = false;
    String fid = null;
    long latest = 0;
    // sourceId is tried first here, unlike onCreate, so all feeds of the coupon are scanned when
    // it is known.
    if (sourceId != null)
      cursor = contentResolver.query(CardProvider.couponFeedsUri, new String[]{"feed_id", "expired", "status", "created", "begin_date"}, "source_id like ? ", new String[]{sourceId}, null);
    else if (feedId != null) cursor = contentResolver.query(CardProvider.couponFeedsUri, new String[]{"feed_id", "expired", "status", "created", "begin_date"}, "feed_id like ? ", new String[]{feedId}, null);


    if (cursor != null) {
      cursor.getCount();
      while (cursor.moveToNext()) {
        // Rows that do not qualify feed the fallback below; a qualifying row ends the loop before
        // its created time is read.
        if (feedId == null) {
          expire = cursor.getLong(cursor.getColumnIndex("expired"));
          String status = cursor.getString(cursor.getColumnIndex("status"));

          if (!hasExpired(expire) && status.contentEquals("A")) {
            feedId = cursor.getString(cursor.getColumnIndex("feed_id"));
            found = true;

            break;
          }

        } else {
          found = true;
          break;
        }
        // Tracks the row with the largest created value; with rows created at 100 and 200 and none
        // active, the row created at 200 is chosen. Rows with created of 0 or less are never
        // picked, since latest starts at 0.
        long savelatest = cursor.getLong(cursor.getColumnIndex("created"));
        if (savelatest > latest) {
          latest = savelatest;
          fid = cursor.getString(cursor.getColumnIndex("feed_id"));
        }

      }
      if (!found && fid != null) {
        feedId = fid;
        found = true;
      }
    }
    if (cursor != null) cursor.close();

    return found;
  }

  /**
   * Hides the coupon content and shows the progress pane and message inside the reconnect pane,
   * with the reconnect button hidden.
   */
  public final void showProgress() {
    Log.d("mymy", "showprogress");
    dataLayout.setVisibility(View.GONE);
    shadowImage.setVisibility(View.GONE);
    feedImage.setVisibility(View.GONE);
    statusImage.setVisibility(View.GONE);

    progressPane.setVisibility(View.VISIBLE);
    progressMessage.setVisibility(View.VISIBLE);
    reconnectButton.setVisibility(View.GONE);

    reconnectPane.setVisibility(View.VISIBLE);


  }

  /**
   * Undoes showProgress and also makes the whole content view visible; onPostExecute calls it on
   * both success and failure paths.
   */
  public final void hideProgress() {
    Log.d("mymy", "hidprogress");
    contentView.setVisibility(View.VISIBLE);
    progressPane.setVisibility(View.GONE);
    progressMessage.setVisibility(View.GONE);
    reconnectButton.setVisibility(View.GONE);
    dataLayout.setVisibility(View.VISIBLE);
    shadowImage.setVisibility(View.VISIBLE);
    feedImage.setVisibility(View.VISIBLE);
    statusImage.setVisibility(View.VISIBLE);


    reconnectPane.setVisibility(View.GONE);


  }

  /**
   * showData false puts up the progress pane first; true refreshes quietly over data already
   * shown.
   */
  public final void fetchDetail(boolean showData) {


    if (!showData) showProgress();
    String id = feedId;

    // The coupon id falls back from feedId to sourceId to an empty string, so it is never null in
    // the request.
    if (id == null) id = sourceId;
    if (id == null) id = "";
    Bundle args = new Bundle();
    // No request is made without a card id, and then the progress pane shown above stays up.
    if (cardId != null) {
      args.putString("card_id", cardId);
      args.putString("coupon_id", id);

      CardTask task = new CardTask(this, this, 3);
      if (taskFragment != null) taskFragment.startTask(args, task);
    }

  }

  /**
   * Opens the stored card in web view 0 with its "OL" prefix removed and closes this screen.
   */
  public final void openWebActivity() {
    String card_id = AppUtils.getCardId(this);
    Intent intent = new Intent(this, WebActivity.class);
    intent.putExtra("extra.id", card_id.replace("OL", ""));
    intent.putExtra("extra.view", 0);

    startActivity(intent);
    finish();
  }


  /**
   * expire is in epoch seconds and must be strictly passed: with expire 1000, a current time of
   * 1000 is not expired and 1001 is. An expire of 0 or less counts as expired.
   */
  public static boolean hasExpired(long expire) {
    long now = System.currentTimeMillis() / 1000;
    return now > expire;
  }

  @Override
  public final void onBackPressed() {

    // The slide-back animation is set after the default back handling finishes the activity.
    super.onBackPressed();
    overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);

  }


  /**
   * Live coupons only show the live button; pending ones show a disabled gray button with a
   * countdown or start time; all others get a disabled gray button whose text names the first
   * reason in the order used, expired, limited, day limit, not yet valid.
   */
  public final void updateButtons(boolean expired, boolean used, boolean limited, boolean limitDay, boolean valid) {

    if (isLive) {
      liveButton.setVisibility(View.VISIBLE);

      verifyButton.setVisibility(View.GONE);

    } else if (isPending) {

      liveButton.setVisibility(View.GONE);
      verifyButton.setEnabled(false);
      verifyButton.setVisibility(View.VISIBLE);
      verifyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_item_gray, null));
      long now = System.currentTimeMillis() / 1000;
      // Count down when the live pass starts within a day
      if (startTime - 86400 < now) {

        if (countdownTimer != null) {
          countdownTimer.cancel();
        }
        countdownTimer = new CouponCountdownTimer(this, (startTime - now) * 1000);
        countdownTimer.start();

      } else {
        // startTime is more than a day away, so the button only shows the start date and time.
        verifyButton.setText(String.format(getString(R.string.live_start_label), AppUtils.formatDateTime((int) startTime, Locale.getDefault())));

      }

    } else {

      liveButton.setVisibility(View.GONE);


      verifyButton.setEnabled(false);

      verifyButton.setVisibility(View.VISIBLE);

      verifyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_item_gray, null));
      // When none of the five reasons holds, the text is left as it was.
      if (used) {
        verifyButton.setText(getResources().getString(R.string.activity_coupon_used));
      } else if (expired) {
        verifyButton.setText(getResources().getString(R.string.activity_coupon_expired));
      } else if (limited) {
        verifyButton.setText(getResources().getString(R.string.activity_coupon_limited));
      } else if (limitDay) {
        verifyButton.setText(getResources().getString(R.string.activity_coupon_daylimited));
      } else if (!valid) {
        verifyButton.setText(getResources().getString(R.string.activity_coupon_periodlimited));
      }
      // Removing the listener makes sure no earlier setupUseButton listener fires on a disabled
      // coupon.
      verifyButton.setOnClickListener(null);

    }
  }

  /**
   * An open pass always shows its live QR from passCode and hides the coupon QR block; otherwise
   * hideElements alone decides whether the coupon QR and dataLayout1 show.
   */
  public final void updateDetailVisibility(boolean hideElements) {
    if (isPass) {
      qrLive.setVisibility(View.VISIBLE);
      verifyButton.setVisibility(View.GONE);
      liveButton.setVisibility(View.VISIBLE);
      qrCoupon.setVisibility(View.GONE);
      dataLayout1.setVisibility(View.GONE);
      livePassText.setVisibility(View.VISIBLE);
      livePassText.setText("Ref:" + passCode);
      showQr(qrLive, passCode);
    } else {
      verifyButton.setVisibility(View.VISIBLE);
      liveButton.setVisibility(View.GONE);
      livePassText.setVisibility(View.GONE);
      qrLive.setVisibility(View.GONE);
      if (!hideElements) {
        qrCoupon.setVisibility(View.VISIBLE);
        dataLayout1.setVisibility(View.VISIBLE);
      } else {
        qrCoupon.setVisibility(View.GONE);
        dataLayout1.setVisibility(View.GONE);
      }
    }


  }

  /**
   * Returns type_coupon from the first card row whose card_id matches, or 0 when there is no row.
   */
  public final int getCouponType() {
    int result = 0;
    String projection[] = new String[]{"type_coupon"};
    Cursor card_data = contentResolver.query(CardProvider.cardsUri, projection, "card_id like ? ", new String[]{cardId}, null);
    if (card_data != null && card_data.getCount() > 0) {
      card_data.moveToNext();
      result = card_data.getInt(0);
    }
    return result;
  }

  /**
   * Makes the verify button a usable "use coupon" button whose look and listener depend on the
   * card's coupon type.
   */
  public final void setupUseButton() {


    verifyButton.setEnabled(true);
    verifyButton.setText(R.string.activity_use_coupon);

    int type = getCouponType();
    // Types below 3 never show the coupon QR block, whatever their button does.
    if (type < 3) {
      updateDetailVisibility(true);
    }

    // Types 0 and 3 hide the button; 1 and 4 use listener mode 1; 2 and any other value fall
    // through default into mode 2, so type 7 also gets mode 2.
    switch (type) {
      case 0:
      case 3:

        verifyButton.setVisibility(View.GONE);
        break;
      case 1:
      case 4:

        verifyButton.setVisibility(View.VISIBLE);

        verifyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_item_default, null));

        verifyButton.setOnClickListener(new CouponClickListener(this, 1));
        break;
      default:
      case 2:

        verifyButton.setVisibility(View.VISIBLE);

        verifyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_item_default, null));

        verifyButton.setOnClickListener(new CouponClickListener(this, 2));
        break;
    }
  }

  /**
   * Looks up the card's name in the cards table by card_id, then in the online cards table by _id;
   * returns an empty string when neither has a row.
   */
  public final String getCardName(String card_id) {
    String card_name = "";
    Cursor cursor;

    cursor = getContentResolver().query(CardProvider.cardsUri, new String[]{"name"}, " card_id like ? ", new String[]{card_id}, null);
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      card_name = cursor.getString(0);
      cursor.close();

    }
    if (card_name.isEmpty()) {
      cursor = getContentResolver().query(CardProvider.cardsOnlineUri, new String[]{"name"}, " _id like ? ", new String[]{card_id}, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        card_name = cursor.getString(0);
        cursor.close();

      }
    }
    return card_name;
  }

  /**
   * Reads the feed row for feedId, sets the shared state fields and most views from it, and
   * returns begin, expiry and counts for bindCoupon; returns null without touching anything when
   * feedId is null or has no row.
   */
  public final CouponInfo loadCoupon() {

    String fields[] = new String[]{"created", "expired", "image_url", "detail", "status", "source_id", "used", "limited", "useflag", "limit_no", "begin_date", "total", "avaiable", "duration", "duration_type", "pass_code", "live_begin", "received"};
    String selection = "";
    String id = "";
    if (feedId != null) {
      selection = "feed_id like ? ";
      id = feedId;
    } else return null;


    Cursor cursor = contentResolver.query(CardProvider.couponFeedsUri, fields, selection, new String[]{id}, null);


    if (cursor != null && cursor.getCount() > 0) {


      cursor.moveToFirst();
      CouponInfo coupon = new CouponInfo();

      sourceId = cursor.getString(cursor.getColumnIndex("source_id"));
      detail = cursor.getString(cursor.getColumnIndex("detail"));
      cardName = getCardName(cardId);
      long liveBegin = cursor.getLong(cursor.getColumnIndex("live_begin"));
      long duration = cursor.getLong(cursor.getColumnIndex("duration"));
      String durationType = cursor.getString(cursor.getColumnIndex("duration_type"));
      passCode = cursor.getString(cursor.getColumnIndex("pass_code"));
      int received = cursor.getInt(cursor.getColumnIndex("received"));
      int expire = cursor.getInt(cursor.getColumnIndex("expired"));
      int begin = cursor.getInt(cursor.getColumnIndex("begin_date"));
      int total = cursor.getInt(cursor.getColumnIndex("total"));
      int available = cursor.getInt(cursor.getColumnIndex("avaiable"));
      boolean limited = cursor.getInt(cursor.getColumnIndex("limited")) == 1;

      // Newlines become line breaks before HTML parsing, and Linkify then turns URLs, addresses
      // and numbers in the text into links.
      String htmlDetail = detail.replace("\n", "<br />");
      Spanned html = Html.fromHtml(htmlDetail);

      SpannableString spannableString = new SpannableString(html);
      Linkify.addLinks(spannableString, Linkify.ALL);

      Html.toHtml(spannableString);
      detailText.setText(spannableString);

      String status = cursor.getString(cursor.getColumnIndex("status"));
      // Only status U counts as used; a live pass that is open later forces it back to false.
      used = status.equals("U");

      // A negative live_begin means not live; 0 means live without a start time, so the pending
      // and open checks below are skipped; a positive value is the start in epoch seconds.
      int isLiveFlag = liveBegin < 0 ? -1 : (liveBegin == 0 ? 0 : 1);

      if (isLiveFlag >= 0) {
        isLive = true;


        long now = System.currentTimeMillis() / 1000;
        startTime = liveBegin;
        // For type S the duration is in seconds; for example 5400 gives endTime = liveBegin + 5400
        // and a description like "1 hour and 30 minutes" in English.
        if (durationType.contentEquals("S")) {
          long end = liveBegin + duration;
          endTime = end;
          Period interval;
          if (duration > 3600000)
            interval = new Period(liveBegin * 1000, end * 1000, PeriodType.dayTime()).normalizedStandard(PeriodType.time());
          else interval = new Period(liveBegin * 1000, end * 1000, PeriodType.dayTime()).normalizedStandard(PeriodType.standard().withMillisRemoved().withSecondsRemoved());
          durationDesc = PeriodFormat.wordBased(Locale.getDefault()).print(interval);
        } else {
          // Duration in days: the pass ends at 23:59 of its last day
          Date endDate = new Date(liveBegin);
          Calendar calendar = Calendar.getInstance();

          // Example: a start at 10:00 on day 1 with duration 2 adds one day and sets the time, so
          // endTime is 23:59:00 of day 2 in the device's time zone.
          calendar.setTimeInMillis(liveBegin * 1000);
          calendar.add(Calendar.DAY_OF_MONTH, ((int) duration) - 1);
          calendar.set(Calendar.HOUR_OF_DAY, 23);
          calendar.set(Calendar.MINUTE, 59);
          calendar.set(Calendar.SECOND, 0);
          calendar.set(Calendar.MILLISECOND, 0);
          endDate = calendar.getTime();

          endTime = endDate.getTime() / 1000;
          Log.d("mymy", "yoyo");
          // The description counts full days as hours, so a duration of 2 prints as 48 hours.
          Period interval = new Period(liveBegin * 1000, (liveBegin + duration * 86400) * 1000, PeriodType.dayTime()).normalizedStandard(PeriodType.time());
          durationDesc = PeriodFormat.wordBased(Locale.getDefault()).print(interval);


        }


        switch (isLiveFlag) {
          case 0:
            break;
          default:
          case 1:
            // A start still ahead makes the pass pending; inside the window it is open and treated
            // as unused; after endTime it is neither.
            if (liveBegin > now) {

              isPending = true;
            } else if (now < endTime) {
              isPass = true;
              used = false;

              updateDetailVisibility(true);
            } else {
              isPass = false;
            }
            break;
        }

        // Every live coupon, including a zero start, gets its QR redrawn from the values just
        // read.
        refreshQrCode();
      }

      // Reset on each load, so only the expiry check below can set it to true.
      expired = false;

      int useflag = cursor.getInt(cursor.getColumnIndex("useflag"));
      if (useflag != 0) {

        String summary = "";

        // useflag is a weekday bit mask: bit 0 is Monday, bit 6 is Sunday
        switch (useflag) {
          case 127:
            summary = getString(R.string.date_everyday);
            break;
          case 31:
            summary = getString(R.string.date_weekday);
            break;
          case 96:
            summary = getString(R.string.date_weekend);
            break;
          // Any other mask concatenates the day names Monday first; for example 5 (1 + 4) shows
          // Monday followed by Wednesday.
          default:
            if ((useflag & 1) == 1) {
              summary += getString(R.string.days_mon);
            }
            if ((useflag & 2) == 2) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_tue)).toString();
            }
            if ((useflag & 4) == 4) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_wed)).toString();
            }
            if ((useflag & 8) == 8) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_thu)).toString();
            }
            if ((useflag & 16) == 16) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_fri)).toString();
            }
            if ((useflag & 32) == 32) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_sat)).toString();
            }
            if ((useflag & 64) == 64) {
              summary = StringUtils.newBuilder(summary).append(getString(R.string.days_sun)).toString();
            }
            break;
        }
        usableDateText.setText(summary);
        usableDateText.setVisibility(View.VISIBLE);
        usableDateLabel.setVisibility(View.VISIBLE);
      } else {
        usableDateText.setVisibility(View.GONE);
        usableDateLabel.setVisibility(View.GONE);
      }

      int limit_no = cursor.getInt(cursor.getColumnIndex("limit_no"));
      // A limit_no of 0 shows the no-limit text; any other value is put into the limit text.
      limitText.setText(limit_no == 0 ? getString(R.string.limit_nolimit) : getString(R.string.limit_limit, String.valueOf(limit_no)));

      // Bit of today in the useflag mask (Monday = 1 ... Sunday = 64)
      int current = (int) Math.pow(2, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);

      // Example: on Wednesday DAY_OF_WEEK is 4, (4 + 5) % 7 = 2, so current is 4; a mask of 1
      // (Monday only) lacks that bit and the coupon is day-limited. A mask of 0 never limits.
      boolean limitDay = useflag != 0 && (useflag & current) != current;
      if (limitDay) {
        updateDetailVisibility(true);
      }

      if (limited) {
        availableText.setTextColor(Color.RED);
        availableLabel.setTextColor(Color.RED);
      } else {
        availableText.setTextColor(Color.argb(255, 117, 117, 117));
        availableLabel.setTextColor(Color.argb(255, 117, 117, 117));
      }
      // Badge and image are chosen in priority order: open or pending pass, limited, expiring,
      // used, expired, then new or plain. Only the expiring and plain cases enable the use button.
      if (isPass || isPending) {
        loadImage(cursor.getString(cursor.getColumnIndex("image_url")), false);
        updateDetailVisibility(true);
        statusImage.setVisibility(View.GONE);
        statusImage.setImageBitmap(null);
      } else if (!used && limited) {

        statusImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_limited_coupon, null));
        loadImage(cursor.getString(cursor.getColumnIndex("image_url")), true);
        updateDetailVisibility(true);

      } else {

        // Expiring: within a week of the expiry time
        boolean isExpiring = System.currentTimeMillis() / 1000 > expire - 604800 && !hasExpired(expire);
        if (isExpiring && !used) {

          statusImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_expiring_coupon, null));
          loadImage(cursor.getString(cursor.getColumnIndex("image_url")), false);
          setupUseButton();
          refreshQrCode();

        } else {
          if (used) {

            statusImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_used_coupon, null));
            loadImage(cursor.getString(cursor.getColumnIndex("image_url")), true);
            updateDetailVisibility(true);
          } else {
            boolean hasExpired = hasExpired(expire);
            if (hasExpired) {
              expired = true;

                statusImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_expired_coupon, null));
                loadImage(cursor.getString(cursor.getColumnIndex("image_url")), true);
              updateDetailVisibility(true);
            } else {

              // New means received less than 86400 seconds ago; otherwise the badge is hidden.
              boolean isNew = System.currentTimeMillis() / 1000 < received + 86400 && !used;
              if (isNew) {

                statusImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_new_coupon, null));
              } else {
                statusImage.setVisibility(View.GONE);
                statusImage.setImageBitmap(null);
              }
              loadImage(cursor.getString(cursor.getColumnIndex("image_url")), false);
              setupUseButton();
                // Coupon types 3 and above show their QR and data block on an active coupon; lower
                // types keep them hidden.
                if (getCouponType() >= 3) {
                  updateDetailVisibility(false);
                  refreshQrCode();
                }else updateDetailVisibility(true);

            }
          }
        }

      }
      // expiring is computed again inline with the same one-week rule, and valid means the begin
      // date has been reached.
      updateColors(expired, used, (System.currentTimeMillis() / 1000 > expire - 604800 && !hasExpired(expire)), limited, limitDay, System.currentTimeMillis() / 1000 >= begin);
      // A row with a receive time but no expiry gets received + 31557600 seconds (365.25 days);
      // for example received 1,000,000 and expired 0 give 32,557,600.
      int expireSecond = received > 0 && expire <= 0 ? received + 31557600 : expire;
      coupon.expireTime = expireSecond;
      coupon.beginDate = begin;
      coupon.available = available;
      coupon.total = total;
      return coupon;
    }
    return null;
  }


  /**
   * Colours the date texts, expiry labels and image for the state loadCoupon found, and calls
   * updateButtons in each branch that needs a disabled or live button; later calls replace the
   * results of earlier ones.
   */
  public final void updateColors(boolean expired, boolean used, boolean expiring, boolean limited, boolean limitDay, boolean valid) {


    // Open or pending passes skip this block and hide the expiry fields instead.
    if (!isPass && !isPending) {

      if (isLive) {
        validDateText.setTextColor(Color.argb(255, 117, 117, 117));


        receivedLabel.setTextColor(Color.argb(255, 117, 117, 117));
      }


      // A used coupon has its image turned gray and its button disabled with the used text.
      if (used) {
        expireText.setVisibility(View.VISIBLE);
        expiredLabel.setVisibility(View.VISIBLE);

        validDateText.setTextColor(Color.argb(255, 117, 117, 117));
        receivedLabel.setTextColor(Color.argb(255, 117, 117, 117));
        Drawable drawable = feedImage.getDrawable();
        AppUtils.makeGrayscale(drawable);
        feedImage.setImageDrawable(drawable);

        updateButtons(expired, used, limited, limitDay, valid);

      } else {


        if (limited) {
          updateButtons(expired, used, limited, limitDay, valid);
        } else if (limitDay) {
          updateButtons(expired, used, limited, limitDay, valid);
        }

        expireText.setVisibility(View.VISIBLE);
        expiredLabel.setVisibility(View.VISIBLE);
      }

      // The usable-days field turns red only on a day outside the mask.
      if (limitDay) {

        usableDateText.setTextColor(Color.RED);
        usableDateLabel.setTextColor(Color.RED);
      } else {

        usableDateText.setTextColor(Color.argb(255, 117, 117, 117));
        usableDateLabel.setTextColor(Color.argb(255, 117, 117, 117));
      }

    } else {
      expiredLabel.setVisibility(View.GONE);
      expireText.setVisibility(View.GONE);
      if (isPending) updateButtons(expired, used, limited, limitDay, valid);
    }

    // Expired coupons and open passes show the expiry and duration texts in red; only expired
    // coupons, not open passes, get the gray image.
    if (expired || isPass) {


      validDateText.setTextColor(Color.argb(255, 117, 117, 117));
      receivedLabel.setTextColor(Color.argb(255, 117, 117, 117));

      expireText.setTextColor(Color.RED);
      durationText.setTextColor(Color.RED);
      expiredLabel.setTextColor(Color.RED);
      if (!isPass) {
        Drawable drawable = feedImage.getDrawable();

        AppUtils.makeGrayscale(drawable);
        feedImage.setImageDrawable(drawable);
      }
      updateButtons(expired, used, limited, limitDay, valid);


    } else {
      // A coupon before its begin date gets the disabled button with the not-yet-valid text.
      if (!valid) {

        updateButtons(expired, used, limited, limitDay, valid);
      } else {

        durationText.setTextColor(Color.argb(255, 117, 117, 117));


        if (!used) {
          validDateText.setTextColor(Color.argb(255, 117, 117, 117));
          receivedLabel.setTextColor(Color.argb(255, 117, 117, 117));
          // Within a week of expiry the expiry text turns orange, otherwise it stays gray.
          if (expiring) {
            expireText.setTextColor(Color.argb(255, 255, 102, 0));
            expiredLabel.setTextColor(Color.argb(255, 255, 102, 0));

          } else {
            expireText.setTextColor(Color.argb(255, 117, 117, 117));
            expiredLabel.setTextColor(Color.argb(255, 117, 117, 117));
          }
        }
      }


    }

  }

  public final void loadImage(String feedItemThumbnailUrl, boolean grayscale) {

    HelpdeskClient client = HelpdeskClient.getInstance(this);
    // Example: an image path "a.png" becomes the image server URL followed by
    // "a.png?token=T&uuid=U" with the current token and device UUID.
    thumbUrl = String.format(StringUtils.appendToString(new StringBuilder(), ApiConfig.IMAGE_SERVER_URL, "%s?token=%s&uuid=%s"), feedItemThumbnailUrl, CardRepository.getToken(this), CardRepository.getDeviceUuid(this));

    if (grayscale) {

      feedImage.setColorFilter(grayFilter);
    } else {
      // Colour 0 is fully transparent, replacing the gray matrix so the image draws in colour.
      feedImage.setColorFilter(0);
    }
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    // The screen width and twice the screen width are passed as size arguments, with the loading
    // drawable shown until the image arrives.
    client.loadImageInternal(thumbUrl, feedImage, ResourcesCompat.getDrawable(getResources(), R.drawable.card_thumbnail_loading, null), outMetrics.widthPixels, outMetrics.widthPixels * 2, 0, false);

  }


  /**
   * Both paths draw the QR with the number "0"; an open pass draws into the live QR and every
   * other state into the coupon QR.
   */
  public final void refreshQrCode() {
    if (isPass) {
      showQr(qrLive, "0");
      qrLive.setVisibility(View.VISIBLE);
    } else {
      showQr(qrCoupon, "0");
      qrLive.setVisibility(View.GONE);
    }
  }


  public final void showQr(ImageView target, String number) {

    Locale locale = Locale.ENGLISH;

    // The QR text uses the first account uid and the first four characters of the device UUID.
    String prefix = AccountUtils.getAccountUids(this)[0];

    String device_id = CardRepository.getDeviceUuid(this).substring(0, 4);

    String card_no = cardId.replace("OL", "");

    String source_id = sourceId;

    String coupon_id = feedId;

    // Example: uid u1, device UUID starting "abcd", cardId OL12, source 34, feed 56 and number 0
    // give "cp:u1:abcd:12:34:56:0", drawn at size 800.
    StringBuilder builder = StringUtils.joinToBuilder("cp:", prefix, ":", device_id, ":");
    builder.append(card_no).append(":").append(source_id).append(":");
    String text = builder.append(coupon_id).
        append(":").append(number).

        toString();

    Bitmap qrCode = AccountUtils.createQrBitmap(800, text);

    target.setImageBitmap(qrCode);


  }

  public final void bindCoupon(boolean usecoupon) {

    // All views that depend on the row are filled only when loadCoupon found one; the live and
    // deep-link handling below runs either way.
    CouponInfo result = loadCoupon();
    if (result != null) {
      validDateText.setText(AppUtils.formatDateTime(result.beginDate, getResources().getConfiguration().locale));
      expireText.setText(AppUtils.formatDateTime(result.expireTime, getResources().getConfiguration().locale));
      availableText.setText(AppUtils.formatNumber(this, result.available));
      // The count badge is hidden for one coupon or fewer, shows the number from 2 to 9 and "9+"
      // from 10 up.
      if (result.available <= 1) couponCountText.setVisibility(View.GONE);
      else {
        couponCountText.setVisibility(View.VISIBLE);
        if (result.available < 10) couponCountText.setText(String.valueOf(result.available));
        else couponCountText.setText(Html.fromHtml("9+"));
      }
      totalText.setText(AppUtils.formatNumber(this, result.total));

    }

    // Live coupons show the start time as the valid date (red while pending) and either the end
    // time of an open pass or the duration text; other coupons hide the duration block.
    if (isLive) {
      if (isPass || isPending) {
        if (isPending) validDateText.setTextColor(Color.RED);
        else validDateText.setTextColor(Color.argb(255, 117, 117, 117));
        validDateText.setText(AppUtils.formatDateTime((int) startTime, getResources().getConfiguration().locale));
      }

      durationLabel.setText(getString(R.string.pass_duration));
      if (isPass) durationText.setText(getString(R.string.pass_util) + " " + AppUtils.formatDateTime((int) endTime, Locale.getDefault()));
      else {
        durationText.setText(durationDesc);
      }
    } else durationBlock.setVisibility(View.GONE);

    if (intent != null) {
      Uri uri = intent.getData();

      if (uri != null) {
        String query = uri.toString();
        query = query.replace("ldcd://", "");


        Log.d("query qr", query);
        String qrList[] = query.split(":");
        // A UC link is matched against active (status A) feeds of its source; the loop keeps the
        // last matching row, and with none the alert closes the flow through listener mode 3.
        if (qrList[1].equals("UC")) {

          String[] selectionArgs = {String.valueOf(Integer.valueOf(qrList[3])), "A"};
          Cursor cursor = getContentResolver().query(CardProvider.couponFeedsUri, new String[]{"feed_id"}, "source_id like ? AND status like ?", selectionArgs, null);


          feedId = null;
          if (cursor != null) {
            while (cursor.moveToNext()) {

              feedId = cursor.getString(0);
            }
          }

          if (feedId == null) {
            String message = getResources().getString(R.string.activity_coupon_alert_no_coupon);
            String ok = getResources().getString(R.string.ok);

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(self);
            builder.setMessage(message).setCancelable(false).setPositiveButton(ok, new CouponDialogClickListener(self, 3));
            AlertDialog alert = builder.create();
            alert.show();
            return;
          }
          // Only the server-refresh path passes true, so a scanned UC link asks to use the coupon
          // after fresh data has arrived.
          if (usecoupon) {
            confirmUse(1, query);
          }
        }
      } else {

        // Without link data, a "show" request marks the coupon as used once: live coupons are
        // fetched again with the progress pane, others get the used badge, gray image and used
        // colours directly.
        if (showUsage != null && showUsage.contentEquals("show")) {
          showUsage = null;
          if (isLive) fetchDetail(false);
          else {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_used_coupon));
            Drawable drawable = feedImage.getDrawable();

            AppUtils.makeGrayscale(drawable);
            feedImage.setImageDrawable(drawable);
            System.currentTimeMillis();
            updateColors(false, true, false, false, false, false);
          }
        }
      }
    }

  }

  /**
   * Same visibility result as hideProgress; onPostExecute calls both after binding so the coupon
   * content is visible.
   */
  public final void showDetail() {
    Log.d("mymy", "showalldetail");
    contentView.setVisibility(View.VISIBLE);
    dataLayout.setVisibility(View.VISIBLE);
    shadowImage.setVisibility(View.VISIBLE);
    feedImage.setVisibility(View.VISIBLE);
    statusImage.setVisibility(View.VISIBLE);

    progressPane.setVisibility(View.GONE);
    progressMessage.setVisibility(View.GONE);
    reconnectButton.setVisibility(View.GONE);
    reconnectPane.setVisibility(View.GONE);


  }

  @Override
  public final void onPreExecute() {
    if (feedImage != null) {
      Drawable drawable = feedImage.getDrawable();
      Bitmap bitmap = null;

      if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmap = bitmapDrawable.getBitmap();
      } else {
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
          bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        } else {
          bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
      }

      // The blocking dialog appears only during a verification, never while finishing, and never a
      // second one while one is showing.
      if (!isFinishing() && verifying) if (progressDialog == null || !progressDialog.isShowing()) {
        progressDialog = ProgressDialog.show(self, "", getResources().getString(R.string.activity_coupon_progress_verifing_the_coupon));
      }


    }


  }

  /**
   * Used or expired coupons get an alert with listener mode 2 instead of a confirmation; otherwise
   * a yes/no confirmation is built whose listener keeps the type and scanned query.
   */
  public final void confirmUse(int type, String query) {
    String message;


    if (used || expired) {

      if (used) {
        message = getResources().getString(R.string.activity_coupon_alert_no_coupon);
      } else {
        message = getResources().getString(R.string.activity_coupon_alert_coupon_expired);
      }
      AlertDialog.Builder builder;
      builder = new AlertDialog.Builder(self);

      builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new CouponDialogClickListener(self, 2));
      AlertDialog alert = builder.create();
      alert.show();
    } else {
      CouponDialogListener listener = new CouponDialogListener(this, type, query);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      message = getResources().getString(R.string.activity_coupon_alert_confirm_using_coupon);
      // Live coupons use their own message with the duration text filled in; the message is parsed
      // as HTML.
      if (isLive) message = getResources().getString(R.string.activity_coupon_alert_confirm_using_live, durationDesc);
      if (useDialog != null && useDialog.isShowing()) {
        useDialog.dismiss();
      }
      useDialog = builder.setMessage(Html.fromHtml(message)).setPositiveButton(getResources().getString(R.string.yes), listener).setNegativeButton(getResources().getString(R.string.no), listener).show();
    }
  }

  @Override
  public final void onProgressUpdate(Bundle values) {

  }

  /**
   * Replaces the usage list with a new adapter over the parsed entries; the adapter's fields are
   * set directly before it is attached.
   */
  public final void showUsages(ArrayList<Coupon> list) {

    usageList.removeAllViewsInLayout();
    usageList.setVisibility(View.VISIBLE);
    usageTitle.setVisibility(View.VISIBLE);

    usageList.setLayoutManager(new LinearLayoutManager(this));
    UsageAdapter adapter = new UsageAdapter();
    adapter.items = list;
    adapter.inflater = LayoutInflater.from(this);
    adapter.activity = this;
    adapter.locale = getResources().getConfiguration().locale;
    usageList.setAdapter(adapter);

    for (Coupon coupon : list) {
      // For an open pass, each usage with status L replaces the live QR number with its code minus
      // the first character, so the last such entry wins; a code "X123" shows "Ref:X123" and puts
      // 123 in the QR text.
      if (isPass && coupon.usageStatus.equalsIgnoreCase("L")) {
        livePassText.setText("Ref:" + coupon.code);
        String code = coupon.code.substring(1);
        showQr(qrLive, code);
      }
    }


  }

  @Override
  public final void onAttatchAgain() {

  }

  @Override
  public final void onCancelled() {

    dismisProgress();

  }

  /**
   * Skipped while the activity finishes; an IllegalArgumentException from dismiss is caught and
   * only logged.
   */
  public final void dismisProgress() {
    if (!isFinishing() && progressDialog != null)
      try {
        progressDialog.dismiss();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

  }

  @Override
  public final void onPostExecute(Object obj) {


    // Every result Bundle must carry a "task" name, which picks the branch below.
    Bundle result = (Bundle) obj;
    String task = result.getString("task");
    boolean status = false;
    // On success the feed is re-resolved and bound with usecoupon true; on failure code 252 closes
    // the screen with the server message, otherwise local data is shown if any, else a network
    // alert and the reconnect pane.
    if (task.contentEquals("getcoupondetail")) {
      status = result.getBoolean("status");
      if (status) {
        boolean found = resolveFeedId();
        if (found) {
          hideProgress();
          dismisProgress();


          bindCoupon(true);
          showDetail();
          String data = result.getString("data");
          if (data != null) {
            try {
              // Each entry must have code, used, received, expired, status and usage_status; one
              // missing key throws and no usage list is shown at all.
              JSONArray usesges = new JSONArray(data);
              int len = usesges.length();
              if (len > 0) {


                ArrayList<Coupon> list = new ArrayList<Coupon>(len);
                for (int n = 0; n < len; ++n) {
                  Coupon coupon = new Coupon();
                  JSONObject obj1 = usesges.getJSONObject(n);
                  coupon.code = obj1.getString("code");
                  coupon.used = obj1.getInt("used");
                  coupon.received = obj1.getInt("received");
                  coupon.expired = obj1.getInt("expired");
                  coupon.status = obj1.getString("status");
                  coupon.usageStatus = obj1.getString("usage_status");
                  list.add(coupon);
                }
                showUsages(list);
              }
            } catch (JSONException e) {

              e.printStackTrace();
            }
          }
        } else {
          // The server answered but no local feed matches, so the screen closes.
          AppUtils.showCustomToast(this, "Not have this coupon");
          dismisProgress();
          hideProgress();
          finish();
        }

      } else {
        dismisProgress();
        hideProgress();
        int code = result.getInt("code");
        if (code == 252) {
          AppUtils.showCustomToast(this, result.getString("MSG"));
          finish();
          return;
        }
        boolean found = resolveFeedId();
        if (found) {
          hideProgress();
          bindCoupon(true);
          showDetail();
        } else {
          AppUtils.showAlert(this, getString(R.string.MSG_NETWORK_ERROR));

          // Leaves only the reconnect pane and button visible, whose listener mode 0 was set in
          // onCreate.
          progressMessage.setText(getString(R.string.loading));
          dataLayout.setVisibility(View.GONE);
          dataLayout1.setVisibility(View.GONE);
          shadowImage.setVisibility(View.GONE);
          feedImage.setVisibility(View.GONE);
          statusImage.setVisibility(View.GONE);
          progressPane.setVisibility(View.GONE);
          progressMessage.setVisibility(View.GONE);
          reconnectButton.setVisibility(View.VISIBLE);
          reconnectPane.setVisibility(View.VISIBLE);

        }
      }
    } else if (task.contentEquals("addpointticket")) {
      status = result.getBoolean("status");
      if (status) {
        // The success text is formatted with two arguments: the "new" value from the result and
        // the card's name.
        Object[] args = new Object[2];
        String cardId = result.getString("card_id");
        args[0] = result.get("new");

        args[1] = getCardName(cardId);
        AppUtils.showDialog(getString(R.string.add_point_success_alert, args), this, new ActionClickListener(1, self, cardId));

        String action = getString(R.string.action_update_card);
        // Observers of the online cards table are notified, the first account gets an expedited
        // manual sync, and an update-card broadcast is sent with the authority as its category.
        getContentResolver().notifyChange(CardProvider.cardsOnlineUri, null);
        AccountManager mAccountManager = AccountManager.get(this);
        Resources res = getResources();
        String accountType = res.getString(R.string.account_type);


        Account[] accounts = mAccountManager.getAccountsByType(accountType);
        if (accounts.length > 0) {
          Bundle bundle = new Bundle();

          bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
          bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
          ContentResolver.requestSync(accounts[0], getResources().getString(R.string.account_authority), bundle);
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory(getString(R.string.account_authority));
        sendBroadcast(intent);

      } else {

        // Passing this as the listener makes OK run onClick, which closes the screen.
        AppUtils.showDialog(result.getString("msg"), this, this);
      }
    } else if (task.contentEquals("couponotp")) {
      dismisProgress();
      hideProgress();
      status = result.getBoolean("status");
      if (status) {


        String otp = result.getString("otp");
        // The returned code is drawn into the coupon QR; an open pass keeps its live QR.
        if (!isPass) showQr(qrCoupon, otp);


      }
    } else if (task.contentEquals("UseCoupon") || task.contentEquals("UseCouponNoQr")) {
      dismisProgress();
      hideProgress();
      verifying = false;
      status = result.getBoolean("status");
      String msg = result.getString("msg");
      String id = result.getString("transaction_id");

      int code = result.getInt("code");

      CouponInfo coupon;
      // Code 200 means the use succeeded: the local row is reloaded and its available count
      // lowered by one. For example 1 becomes 0, so used is set true and the row gets status U.
      if (code == 200) {
          coupon = loadCoupon();
          --coupon.available;
        if (coupon.available > 0) used = false;
        else used = true;
          try {
            // The feed id is put into the selection text directly; any exception from the update
            // is caught and dropped.
            String selection = "feed_id" + "=" + feedId;

            ContentValues value = new ContentValues();

            if (coupon.available <= 0)
              value.put("status", "U");
            value.put("avaiable", coupon.available);
            contentResolver.update(CardProvider.couponFeedsUri, value, selection, null);
          } catch (Exception e) {
          }
        if (thumbUrl != null) {
          long signature = SignatureProvider.getInstance().getSignature();
          // The signature from SignatureProvider keys the Glide request, so a new signature makes
          // Glide load the card image again rather than reuse its cache.
          RequestOptions options = (RequestOptions) ((RequestOptions) new RequestOptions().signature(new ObjectKey(signature))).transform(new RoundedCornersTransformation(self));
          RequestBuilder<Bitmap> requestBuilder = Glide.with(self).asBitmap().apply(options).load(getThumbUrl());

          requestBuilder.into(new CouponImageCallback(this, self, status, id));
        }

        // Other screens are told about the change, then the detail is refreshed without the
        // progress pane.
        AppUtils.sendAction(self, "updatecoupon");
        fetchDetail(true);

      } else {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(self);
        dismisProgress();
        hideProgress();
        // A failure without a server message falls back to the generic error text.
        if (msg == null) {
          msg = getString(R.string.activity_coupon_alert_error_using_coupon);
        }
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DismissClickListener(1));
        AlertDialog alert = builder.create();
        alert.show();
      }
    } else if (task.contentEquals("privatecardsub")) {
      String message = result.getString("msg");


      int code = result.getInt("code");

      AlertDialog.Builder builder;
      // Both results show the server message; listener mode 0 is used for code 200 and mode 1
      // otherwise.
      if (code == 200) {
        builder = new AlertDialog.Builder(self);
        builder.setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new CouponDialogClickListener(this, 0));
        AlertDialog alert = builder.create();
        alert.show();
      } else {

        builder = new AlertDialog.Builder(self);
        builder.setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new CouponDialogClickListener(this, 1));
        AlertDialog alert = builder.create();
        alert.show();
      }
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request 1247 is handled; a first result of 0 (PERMISSION_GRANTED) saves the receipt
    // image, anything else shows the permission toast.
    if (requestCode == 1247 && grantResults != null && grantResults.length > 0) {
      if (grantResults[0] == 0) {
        AppUtils.saveImage(this, contentView, saveReceiptView, getString(R.string.savereceipt), cardId,
            StringUtils.appendToString(new StringBuilder("Saved an image for transaction "), transactionId, "(used coupon)"));
        return;
      }
      AppUtils.showCustomToast(this, "For save image please enable storage permission");
    }
  }

  @Override
  public final void onResume() {

    super.onResume();

    // Activates the Facebook app events logger with the app id from resources on each resume.
    AppEventsLogger.activateApp(this.getApplication(), getString(R.string.facebook_adid));

  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    // feedId is saved only when set, while cardId and sourceId are always written, possibly as
    // null; onCreate reads all three back.
    if (feedId != null) {
      bundle.putString("feedid", feedId);
    }
    bundle.putString("cardid", cardId);
    bundle.putString("sourceid", sourceId);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data != null) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        String result = bundle.getString("result");

        // A scan result counts only when it starts with the ldcd scheme, the fixed marker and UC.
        if (result.startsWith("ldcd://ybatqbpneq:UC")) {
          result = result.replace("ldcd://", "");
          String code[] = result.split(":");
          // Leading zeros are dropped before comparing, so a source field "0034" matches sourceId
          // "34" and leads to a confirmation with the scanned text.
          if (String.valueOf(Integer.valueOf(code[3])).contentEquals(sourceId)) {
            confirmUse(1, result);
          } else {

            CharSequence cs = getResources().getString(R.string.activity_coupon_alert_incorrect_coupon);
            Context context = getApplicationContext();
            int duration = Toast.LENGTH_SHORT;
            Toast.makeText(context, cs, duration).show();

          }
        } else {

          CharSequence cs = getResources().getString(R.string.activity_coupon_alert_incorrect_coupon);
          Context context = getApplicationContext();
          int duration = Toast.LENGTH_SHORT;
          Toast.makeText(context, cs, duration).show();

        }

      }
    }

  }

  /**
   * Example: thumb_id 9, a density of 2.75 (cut to 2) and img_update 1700 give the image server
   * URL followed by "9/2/1700".
   */
  public final String getThumbUrl() {
    DisplayMetrics outMetrics = getResources().getDisplayMetrics();
    float density = outMetrics.density;

    Cursor c1 = contentResolver.query(CardProvider.cardsUri, new String[]{"level_id", "img_update", "name", "status", "card_type", "thumb_id", "unread_feeds", "card_id", "card_description", "pin", "created", "expire_date", "nears"}, "card_id like ?", new String[]{cardId}, null);
    c1.moveToFirst();
    String level_id = c1.getString(c1.getColumnIndex("level_id"));
    String thumbId = c1.getString(c1.getColumnIndex("thumb_id"));
    String imageUpdated = c1.getString(c1.getColumnIndex("img_update"));
    c1.close();
    StringBuilder builder = new StringBuilder();
    builder.append(ApiConfig.IMAGE_SERVER_URL).append(thumbId).append("/");
    String url = builder.append(String.valueOf((int) density)).append("/").append(imageUpdated).toString();
    // A level parameter is appended only for a level id that is non-null, non-empty and not "0".
    if (level_id != null && !level_id.isEmpty() && !level_id.contentEquals("0")) {
      url = StringUtils.appendParam(url, "?level=", level_id);
    }
    return url;
  }

  @Override
  public final void onAllFinished() {

  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // The home arrow closes the screen with the same slide animation as back.
      case android.R.id.home:
        finish();
        overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /** OK on the alert of a failed add-point ticket: the screen was opened only for it and closes. */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    finish();
  }

  /**
   * Sends the name from the link path, without its leading slash, to the login screen and closes
   * this one; without launch data it does nothing.
   */
  public final void goToLogin() {
    if (intentUri != null) {
      Intent i = new Intent(self, LoginActivity.class);
      String username = intentUri.getPath().substring(1);
      i.putExtra("username", username);


      startActivity(i);
      finish();
    }

  }

  /** One use of a coupon as the coupon-usage list shows it: status U (used), A (available) or E (expired). */
  public static class UsageHistory {
    public String code;
    public String status;
    public int time;
    public int received;
    public int expired;
  }
}
