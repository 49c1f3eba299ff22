/*
 * Shows one card's details on a pull-to-refresh screen, built almost entirely from two content
 * provider tables: card rows matched on card_id and online card rows matched on _id. onCreateView
 * reads the arguments and fills every view from the cached rows through loadCardDetails. It then
 * calls onRefresh, which starts a CardLoadTask; later listener callbacks (onError, onNotice,
 * onActivityResult, a successful plastic bind) call loadCardDetails again to repaint.
 * OoiSearchTask and CardTask results arrive in onPostExecute, which branches on the bundle's
 * "task" string to draw the map, opening hours and phone, or the referer and plastic outcomes. The
 * view and dialog click handlers share pendingAction, and the static progressDialog spans a
 * referer bind from request to result.
 */
package com.synera.cards.client.fragments;

import com.synera.cards.client.utils.Host;
import strings.StringUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.BundleFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BranchesActivity;
import com.synera.cards.client.OnlineCardImageActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.PaymentProcess;
import com.synera.cards.client.view.RoundedCornersTransformation;

import com.bumptech.glide.request.RequestOptions;

import app.ui.BitmapTarget;
import app.ui.CommentToggleListener;
import app.ui.InformationClickListener;
import app.ui.StatusProvider;
import app.ui.TaskFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.callback.CardLoadTask;
import app.callback.CardTask;
import app.callback.CreditAsyncTask;
import app.callback.OoiSearchTask;
import app.callback.TaskCallback;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;
import app.cards.StatusListener;

import app.core.ApiConfig;

/**
 * One instance listens to clicks on views, dialog buttons, swipe refreshes, task results and
 * status events, so all events for this screen land here. The public fields below carry state
 * between loadCardDetails, the click handlers and onPostExecute.
 */
public class InformationFragment extends TaskFragment implements StatusListener, View.OnClickListener, DialogInterface.OnClickListener, TaskCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance shares one dialog. It is created in the dialog click handler for a
     * referer bind and dismissed in onCancelled or when the bindreferer result arrives.
     */
    public static ProgressDialog progressDialog;
    /**
     * Root of the inflated layout. Every findViewById in this class goes through it, so it must be
     * set by onCreateView before loadCardDetails or loadMap draws anything.
     */
    public View contentView;
    public View dialogView;
    /**
     * Input inside dialogView. Its text is read in the dialog click handler when pendingAction is
     * 1.
     */
    public EditText refererInput;
    /**
     * Key for every provider query here: matched with like against card_id in the cards table and
     * against _id in the online table.
     */
    public String cardId;
    /**
     * True when the cards row was created less than one day (86400 seconds) before loadCardDetails
     * ran.
     */
    public boolean isNew;
    public boolean forceReload;
    /**
     * Captured in onAttach. The queries written as this.contentResolver and updateBuyButton's
     * price query use it instead of asking the activity.
     */
    public ContentResolver contentResolver;

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Created lazily in loadCardDetails and reused on every repaint. updateBuyButton writes its
     * price, and the name and description are copied into it, before it is handed to
     * PaymentProcess.
     */
    public OnlineCard card;
    /**
     * 0 means not subscribed, 1 means "Y", 2 means "W", taken from the online row's subscribed
     * column; it selects the buy button state. It keeps its previous value when the card is
     * expired or has no online row.
     */
    public int subscriptionState = 0;
    /**
     * The host activity when it implements StatusProvider, otherwise null. Its status 1 or 3 takes
     * priority over the new, expired and near-expiry badges in loadCardDetails.
     */
    public StatusProvider listener2;
    /**
     * From the arg_isowner argument, true by default. It selects the table that name and
     * description come from, and whether the owner-only blocks appear.
     */
    public boolean isOwner;
    /**
     * Computed from expire_date in seconds; stays false when expire_date is 0.
     */
    public boolean isExpired;
    /**
     * True when fewer than 30 days (2592000 seconds) remain. This includes cards already expired,
     * because the remainder is then negative.
     */
    public boolean isNearExpire;
    /**
     * Assigned on each loadCardDetails run, so it is null until the first run with a view.
     */
    public TextView plasticNameView;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        contentResolver = context.getContentResolver();
        if (context instanceof StatusProvider) {
            this.listener2 = (StatusProvider) context;
        } else {
            listener2 = null;
        }
    }


    /**
     * Each output red, green and blue becomes 0.3R + 0.3G + 0.33B and alpha is kept, which turns
     * the icon gray. A pure red pixel (255, 0, 0) becomes about (77, 77, 77). It is applied to
     * expired card icons.
     */
    public final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(new float[]{
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0, 0, 0, 1f, 0
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_info, container, false);
        swipeRefresh = contentView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.accent, R.color.accent, R.color.accent, android.R.color.white);

        ((TextView) contentView.findViewById(R.id.fragment_info_verify_msg)).
                setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_unapproved), null, null, null);
        swipeRefresh.setOnRefreshListener(this);
        // Inflated with no parent so it can later be placed into a dialog. refererInput keeps the
        // reference for the dialog click handler.
        this.dialogView = inflater.inflate(R.layout.dialog_referer, null);
        this.refererInput = dialogView.findViewById(R.id.input_referer);
        // Without arguments or a card id, nothing is queried or loaded and the view stays empty.
        if (getArguments() != null) {
            cardId = getArguments().getString("arg_cardid");
            isOwner = getArguments().getBoolean("arg_isowner", true);

            if (cardId != null) {
                // Cached rows are drawn first so the screen has content while onRefresh fetches
                // fresh data.
                loadCardDetails();
                onRefresh();
            }
        }
        return contentView;
    }

    /**
     * Guards onRefresh so only one CardLoadTask is started at a time. It is cleared by
     * setRefreshing(false) at the top of loadCardDetails.
     */
    public boolean isRefreshing = false;
    /**
     * Tells the shared dialog click handler which confirmation it is answering: 2 for removing the
     * card, 1 for binding a referer.
     */
    public int pendingAction = 0;

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        Log.d("mymy click id", itemId + "");
        if (itemId == R.id.fragment_info_icon) {
            if (isOwner && !isExpired) {
                Intent intent = new Intent(getContext(), OnlineCardImageActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("cardid", cardId);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        } else if (itemId == R.id.fragment_info_button_buy) {
            Log.d("mymy buyCARd", "yoyo");
            // Passes the current card, whose price updateBuyButton filled in, together with this
            // fragment as callback.
            new PaymentProcess((AppCompatActivity) getActivity(), card, this).confirmSubscription();
        } else if (itemId == R.id.fragment_info_button_remove) {
            // Set before the dialog shows so the positive button is routed to card removal. The
            // negative button has no listener and only closes the dialog.
            pendingAction = 2;
            new AlertDialog.Builder(getContext())
                    .setTitle(AppUtils.getStringResource(getContext(), R.string.action_remove_card))
                    .setMessage(AppUtils.getStringResource(getContext(), R.string.MSG_DELETE_CONFIRM_MSG))
                    .setPositiveButton(AppUtils.getStringResource(getContext(), R.string.yes), this)
                    .setNegativeButton(AppUtils.getStringResource(getContext(), R.string.no), null).show();
        } else if (itemId == R.id.fragment_info_branches) {
            Intent intent = new Intent(getContext(), BranchesActivity.class);

            Bundle bundle = new Bundle();
            // Tags are read from the providers on the UI thread at click time, with the fallback
            // getTags applies.
            bundle.putString("tags", getTags());
            bundle.putString("cardid", cardId);

            intent.putExtras(bundle);

            startActivity(intent);
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (pendingAction == 2) {
            // Starts CreditAsyncTask for this card id with a single 0 argument.
            new CreditAsyncTask(getContext(), cardId).execute(0);
        } else if (pendingAction == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("card_id", cardId);
            bundle.putString("referer", this.refererInput.getText().toString());
            // Shown before the task starts. It is dismissed when the bindreferer result reaches
            // onPostExecute, or in onCancelled.
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.MSG_WAITING));
            // CardTask mode 2 receives the card id under card_id and the typed text under referer.
            new CardTask(getActivity(), this, 2).execute(bundle);
        }
    }

    @Override
    public void onCancelled() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (contentView != null)
            contentView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAllFinished() {

    }


    /**
     * Maps indexes 0 to 6 onto Monday to Sunday. It sets the calendar to a fixed month whose 5th
     * is a Monday, so day 0 lands on that Monday and day 6 on the following Sunday. The short name
     * is padded on the right to five characters, for example "Mon" becomes "Mon  ", which keeps
     * the tab-separated hours list aligned.
     */
    static public String getDayName(int day, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2018, Calendar.FEBRUARY, day + 5);
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
        Log.d("date name:", day + ";" + dayName);
        return String.format("%1$-5s", dayName);
    }

    /**
     * Loads a static map snippet centred on the given ooi id, with this card's marker image pinned
     * at the bottom centre.
     */
    public final void loadMap(String ooiid) {
        ImageView imageView = contentView.findViewById(R.id.fragment_info_map);
        imageView.setImageResource(R.drawable.ic_cover_waiting);
        // The marker URL uses the card id with every "OL" removed, so "OL123" becomes "123".
        String markerImg = ApiConfig.BASE_URL + "client/getcardimg/" + cardId.replace("OL", "") + "/marker";
        // Any NullPointerException, for example from getActivity() returning null once detached,
        // is swallowed and the waiting placeholder stays.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width is the screen width in density-independent pixels minus 16: 1080 px at density
            // 3 gives 360 - 16 = 344. The height is fixed at 150.
            int width = (int) (displayMetrics.widthPixels / displayMetrics.density - 16);
            // Taps on the map go to InformationClickListener with mode 2.
            imageView.setOnClickListener(new InformationClickListener(this, 2));
            // The current time appended as refresh makes every requested URL distinct.
            String url = String.format(Host.map_url + "mmmap/snippet/?HD=1&locale=th&zoom=15&ooi=%s&width=%d&height=%d&pinmark=icon:%s;offsetX:center;offsetY:bottom;&refresh=" + System.currentTimeMillis(), ooiid, width, 150, markerImg);
            Log.d("mymy url", url);
            HelpdeskClient.getInstance(getContext()).loadImage(url, imageView, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cover_waiting, null), 0, 0);
        } catch (NullPointerException ignore) {

        }
    }

    /**
     * Reads tags from the online table, keeping the last matching row. An empty value or the
     * literal "null" falls through to the cards table matched by card_id. That second result is
     * returned as is, so it is "" when no row matches and can be null when the column is null.
     */
    public final String getTags() {
        Cursor cursor = getActivity().getContentResolver().query(
                CardProvider.cardsOnlineUri,
                new String[]{"tags"},
                "_id like ?",
                new String[]{this.cardId},
                null);

        String tags = "";
        while (cursor.moveToNext()) {
            tags = cursor.getString(0);
        }
        if (tags != null && !tags.contentEquals("null") && tags.length() >= 1) {
            return tags;

        }
        cursor = getActivity().getContentResolver().query(
                CardProvider.cardsUri,
                new String[]{"tags"},
                "card_id like ?",
                new String[]{this.cardId},
                null);

        tags = "";
        while (cursor.moveToNext()) {
            tags = cursor.getString(0);
        }

        return tags;
    }

    /**
     * Returns the first online row's plastic_code with all spaces removed, so "AB 12 34" gives
     * "AB1234". Returns null when there is no row or the column is null.
     */
    public final String getPlasticCode() {
        String plastic_code = null;
        Cursor plastic_cursor = getActivity().getContentResolver().query(
                CardProvider.cardsOnlineUri,
                new String[]{"plastic_code"},
                "_id like ? ",
                new String[]{cardId},
                null);
        if (plastic_cursor != null && plastic_cursor.moveToFirst()) {
            plastic_code = plastic_cursor.getString(0);
            if (plastic_code != null) {
                plastic_code = plastic_cursor.getString(0).replace(" ", "");
            }

            plastic_cursor.close();
        }
        return plastic_code;
    }

    /**
     * Re-enables the button, then decides whether the card can be bought in the app. It is treated
     * as store-only when publish is not "Y", or when self_subscribe is 0 or has no row; store-only
     * disables the button with the at-store label. Otherwise the price picks the label. Callers
     * that want the button disabled or relabelled must do so after this call.
     */
    public final void updateBuyButton(Button buyButton, boolean isRenew) {
        Cursor cursor;
        final TextView renewBtn = (TextView) contentView.findViewById(R.id.fragment_info_renew);
        boolean isAtStore = false;
        buyButton.setEnabled(true);
        renewBtn.setText(getResources().getString(R.string.card_info_button_buy));
        cursor = getActivity().getContentResolver().query(
                CardProvider.cardsOnlineUri,
                new String[]{"publish"},
                "_id like ? ",
                new String[]{cardId},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            // isAtStore here means not purchasable in the app. A publish value other than "Y" ends
            // the check.
            isAtStore = !(cursor.getString(0).contentEquals("Y"));
            cursor.close();
        }
        if (!isAtStore) {
            cursor = getActivity().getContentResolver().query(
                    CardProvider.cardsOnlineUri,
                    new String[]{"self_subscribe"},
                    "_id like ? ",
                    new String[]{cardId},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                isAtStore = cursor.getInt(0) == 0;
                cursor.close();
            } else {
                isAtStore = true;
            }
        }
        if (!isAtStore) {
            cursor = contentResolver.query(
                    CardProvider.cardsOnlineUri,
                    new String[]{"price"},
                    "_id like ?",
                    new String[]{this.cardId}, null);
            // Stays "0" when no row matches, which selects the free branch below.
            String price = "0";
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    price = cursor.getString(0);
                }
            }
            // price must hold a decimal integer for Integer.valueOf. The stored value is also what
            // formatCurrency shows for a paid card.
            card.price = Integer.valueOf(price);
            // Free and paid differ only when not renewing: free shows the buy label and paid shows
            // the amount in THB. A renewal shows the renew label and makes the renew text visible
            // either way.
            if (price.contentEquals("0")) {
                if (isRenew) {
                    buyButton.setText(getResources().getString(R.string.card_info_renew));
                    renewBtn.setVisibility(View.VISIBLE);
                } else {
                    renewBtn.setVisibility(View.INVISIBLE);
                    buyButton.setText(getResources().getString(R.string.card_info_button_buy));

                }
            } else {

                if (isRenew) {
                    buyButton.setText(getResources().getString(R.string.card_info_renew));
                    renewBtn.setVisibility(View.VISIBLE);
                } else {
                    renewBtn.setVisibility(View.INVISIBLE);
                    buyButton.setText(AppUtils.formatCurrency(getActivity(), card.price, "THB"));
                }
            }
        } else {
            buyButton.setText(R.string.card_info_button_atstore);
            buyButton.setEnabled(false);
        }
    }

    /**
     * The flag changes only when the swipe view exists, so before onCreateView it stays false and
     * onRefresh is not blocked.
     */
    public final void setRefreshing(boolean isRefreshing) {
        if (swipeRefresh != null) {
            this.isRefreshing = isRefreshing;
            swipeRefresh.setRefreshing(isRefreshing);
        }
    }

    /**
     * Hidden blocks use GONE so they take no layout space.
     */
    public final void setBlockVisible(int block_id, boolean visible) {
        View block_view = contentView.findViewById(block_id);
        if (visible)
            block_view.setVisibility(View.VISIBLE);
        else
            block_view.setVisibility(View.GONE);
    }

    /**
     * When shown, the branches button gets an accent-tinted icon, accent text and this fragment as
     * click listener. DrawableCompat.wrap lets the tint apply on older platform versions too.
     */
    public final void setBranchesVisible(boolean visible) {
        Button branchesButton = contentView.findViewById(R.id.fragment_info_branches);
        if (visible) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_allbrances, null);
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

            DrawableCompat.setTint(wrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.accent, null));
            branchesButton.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
            branchesButton.setVisibility(View.VISIBLE);
            branchesButton.setOnClickListener(this);
            branchesButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.accent, null));

        } else {

            branchesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints every section from the two provider tables on the calling thread: expiry and
     * subscription flags, icon and badge, name and description, dates, buy and remove buttons,
     * switches, map and branches, referer, plastic, level and branch. It runs many times, so most
     * sections set their visibility both ways. Any running spinner is stopped first, so a repaint
     * after a reload ends it.
     */
    public final void loadCardDetails() {
        if (isRefreshing)
            setRefreshing(false);
        // Created once and reused, so price, name and description persist across repaints.
        if (card == null) card = new OnlineCard();
        if (contentView != null) {
            card.id = cardId;
            String[] projection;
            String key_selection;
            String selection, selectionArg;
            String[] selectionArgs;
            Cursor cursor;

            long d;
            long expire_date = 0, created_date = 0;
            // All stored times are compared as seconds since the epoch.
            long timeNow = System.currentTimeMillis() / 1000;

            ContentResolver contentResolver = getActivity().getContentResolver();

            cursor = contentResolver.query(
                    CardProvider.cardsUri,
                    new String[]{"expire_date", "created"},
                    "card_id LIKE ?",
                    new String[]{this.cardId}, "card_id asc limit 1");

            // With no row both times stay 0. isNew is then false, because timeNow - 0 is far more
            // than a day, and expiry is treated as none.
            if (cursor.moveToNext()) {
                expire_date = cursor.getLong(0);
                created_date = cursor.getLong(1);
            }
            // 86400 seconds is one day. A card created 3600 seconds ago is new.
            isNew = (timeNow - created_date) < 86400;
            if (expire_date == 0) {
                isExpired = false;
                isNearExpire = false;
            } else {
                isExpired = expire_date < timeNow;


                d = expire_date - (System.currentTimeMillis() / 1000);
                // Fewer than 2592000 seconds (30 days) left means near expiry. An expiry 10 days
                // ahead gives 864000, which counts as near; a past expiry gives a negative d,
                // which also counts.
                isNearExpire = (d < 2592000);
            }
            Log.d("mymy isExprie", isExpired + "");
            Log.d("mymy isNearExpire", isNearExpire + "");
            // Uses the resolver cached in onAttach rather than the local one declared above.
            cursor = this.contentResolver.query(
                    CardProvider.cardsOnlineUri,
                    new String[]{"subscribed"},
                    "_id like ?",
                    new String[]{this.cardId},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String subscribed = cursor.getString(0);
                // A null subscribed column is treated as not subscribed ("N").
                if (subscribed == null)
                    subscribed = "N";
                // Expiry overrides the stored flag but leaves subscriptionState as it was.
                if (isExpired) {
                    this.card.isSubscribed = false;
                } else if (subscribed.contentEquals("Y")) {
                    subscriptionState = 1;

                    this.card.isSubscribed = true;
                } else if (subscribed.contentEquals("W")) {
                    subscriptionState = 2;

                    this.card.isSubscribed = true;
                } else {
                    subscriptionState = 0;
                    this.card.isSubscribed = false;
                }
            }
            if (contentView != null) {
                ImageView iconView = contentView.findViewById(R.id.fragment_info_icon);
                // The verify message starts hidden and is shown only for host status 3.
                contentView.findViewById(R.id.fragment_info_verify).setVisibility(View.GONE);
                HelpdeskClient myHelpdesk = HelpdeskClient.getInstance(getActivity());
                ImageView iconBadge = contentView.findViewById(R.id.fragment_info_icon_badge);
                cursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri,
                        new String[]{"level_id", "img_update", "thumb_id"},
                        "card_id like ?",
                        new String[]{this.cardId},
                        null);
                String imageUrl, thumb_id, img_updated;
                String level_id = null;
                // Density is truncated when put into the URL: 2.75 becomes 2 and 1.5 becomes 1.
                float scale = getContext().getResources().getDisplayMetrics().density;
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    level_id = cursor.getString(cursor.getColumnIndex("level_id"));
                    thumb_id = cursor.getString(cursor.getColumnIndex("thumb_id"));
                    img_updated = cursor.getString(cursor.getColumnIndex("img_update"));

                    cursor.close();
                    // Thumbnail URL from the cards row, built from the base URL, thumb_id, the
                    // truncated density and img_update.
                    imageUrl = ApiConfig.BASE_URL + thumb_id + "/" + ((int) scale) + "/" + img_updated;

                    // A missing, empty or "0" level_id switches to the online row's image,
                    // img_updated and level_id. If there is no online row, the cards URL is kept
                    // without a level parameter.
                    if (level_id == null || level_id.isEmpty() || level_id.contentEquals("0") ) {


                        cursor = getActivity().getContentResolver().query(
                                CardProvider.cardsOnlineUri,
                                new String[]{"level_id", "img_updated", "image"},
                                "_id like ?",
                                new String[]{this.cardId},
                                null);

                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToPosition(0);
                            level_id = cursor.getString(cursor.getColumnIndex("level_id"));
                            thumb_id = cursor.getString(cursor.getColumnIndex("image"));
                            img_updated = cursor.getString(cursor.getColumnIndex("img_updated"));
                            imageUrl = ApiConfig.BASE_URL + thumb_id + "/" + ((int) scale) + "/" + img_updated + "?level=" + level_id;

                        }
                    }else
                    {
                        imageUrl += "?level=" + level_id;
                    }
                } else {
                    // With no cards row, the crop image for the id minus "OL" is used.
                    imageUrl = ApiConfig.BASE_URL + "client/getcardimg/" + cardId.replace("OL", "") + "/crop";
                }

                myHelpdesk.loadImageInternal(imageUrl, iconView,
                        ContextCompat.getDrawable(getContext(), R.drawable.card_thumbnail_loading), 0, 0, 2, false);
                // Badge priority: debug shop, then host status 1, host status 3, new, expired,
                // near expiry, plain. setColorFilter(0) applies a fully transparent tint, which
                // replaces any gray filter an earlier repaint left on the same view.
                if (AppUtils.isDebugShop(getContext())) {
                    iconView.setColorFilter(0);
                    iconBadge.setVisibility(View.GONE);
                } else {
                    if (listener2 != null && listener2.getStatus() == 1) {
                        iconView.setColorFilter(0);
                        iconBadge.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.marker_new_card, null));

                    } else if (listener2 != null && listener2.getStatus() == 3) {
                        // Status 3 shows the verify message and leaves the icon filter and badge
                        // unchanged.
                        contentView.findViewById(R.id.fragment_info_verify).setVisibility(View.VISIBLE);
                    } else if (isNew) {

                        iconView.setColorFilter(0);
                        iconBadge.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.marker_new_card, null));
                    } else {
                        if (isExpired) {
                            iconView.setColorFilter(grayFilter);
                            iconBadge.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.marker_expired_card, null));
                        } else {
                            if (isNearExpire) {
                                iconView.setColorFilter(0);
                                iconBadge.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_expiring_card, null));
                            } else {
                                iconView.setColorFilter(0);
                                iconBadge.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The listener is set on every repaint; onClick itself ignores taps unless the
                // user is the owner and the card is not expired.
                iconView.setOnClickListener(this);
            }
            // Owners read the name from the cards table by card_id; others read it from the online
            // table by _id. Only the key and the table differ.
            if (isOwner) {
                projection = new String[]{"name"};
                key_selection = "card_id";
            } else {
                projection = new String[]{"name"};
                key_selection = "_id";
            }

            selection = key_selection + " like ?";
            selectionArg = this.cardId;
            selectionArgs = new String[]{selectionArg};
            if (isOwner)
                cursor = this.contentResolver.query(CardProvider.cardsUri, projection, selection, selectionArgs, null);
            else
                cursor = this.contentResolver.query(CardProvider.cardsOnlineUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String cardName = cursor.getString(0);
                ((TextView) contentView.findViewById(R.id.fragment_info_name)).setText(cardName);
                card.name = cardName;
            }
            // The description follows the same split, but the column name also differs:
            // card_description for owners, description otherwise.
            if (isOwner) {
                projection = new String[]{"card_description"};
                key_selection = "card_id";
            } else {
                projection = new String[]{"description"};
                key_selection = "_id";
            }

            selection = key_selection + " like ?";
            selectionArg = this.cardId;
            selectionArgs = new String[]{selectionArg};
            if (isOwner)
                cursor = this.contentResolver.query(CardProvider.cardsUri, projection, selection, selectionArgs, null);
            else
                cursor = this.contentResolver.query(CardProvider.cardsOnlineUri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String cardDescription = cursor.getString(0);
                ((TextView) contentView.findViewById(R.id.fragment_info_carddescription)).setText(cardDescription);
                card.description = cardDescription;
                // main_content becomes visible as soon as a description exists; the end of the
                // method reveals it in any case.
                if (contentView != null)
                    contentView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            }
            Log.d("mymy showUsageDate:", String.valueOf(isOwner));
            // A cards row shows the dates block; with no row the whole block is hidden.
            cursor = this.contentResolver.query(
                    CardProvider.cardsUri,
                    new String[]{"created", "expire_date", "sscreated"},
                    "card_id LIKE ?",
                    new String[]{this.cardId}, null);

            if (cursor != null && cursor.getCount() > 0) {
                setBlockVisible(R.id.fragment_info_subscription_block, true);

                cursor.moveToFirst();
                // Dates are read as int seconds since the epoch.
                Integer date_create = cursor.getInt(cursor.getColumnIndex("created"));
                Integer date_expire = cursor.getInt(cursor.getColumnIndex("expire_date"));
                Integer date_xcreate = cursor.getInt(cursor.getColumnIndex("sscreated"));
                Log.d("mymy date xcreate:", String.valueOf(date_xcreate));
                Log.d("mymy date xexpire:", String.valueOf(date_expire));
                // sscreated replaces created in date_logged when non-zero. The issue date shown
                // below still uses created.
                Integer date_logged = date_create;
                if (date_xcreate != 0)
                    date_logged = date_xcreate;


                Configuration config = getResources().getConfiguration();
                Locale locale = config.locale;
                TextView issueView = contentView.findViewById(R.id.fragment_info_issue);
                TextView expireView = contentView.findViewById(R.id.fragment_info_expire);
                TextView expireTitleView = contentView.findViewById(R.id.fragment_info_label_expire);
                Log.d("mymy date create:", String.valueOf(date_logged));
                Log.d("mymy date expire:", String.valueOf(date_expire));
                // The issue date is formatted with the current configuration locale.
                issueView.setText(AppUtils.formatDate(date_create, locale));
                // Expiry colour: red when expired, orange when near expiry, black otherwise.
                if (isExpired) {
                    expireView.setTextColor(Color.rgb(255, 0, 0));
                    expireTitleView.setTextColor(Color.rgb(255, 0, 0));
                } else if (isNearExpire) {
                    expireView.setTextColor(Color.rgb(255, 146, 0));
                    expireTitleView.setTextColor(Color.rgb(255, 146, 0));
                } else {
                    expireView.setTextColor(Color.rgb(0, 0, 0));
                    expireTitleView.setTextColor(Color.rgb(0, 0, 0));
                }
                // An expiry below 1, including 0 for no expiry, is shown as "-".
                if (date_expire < 1) {
                    expireView.setText("-");
                } else {
                    expireView.setText(AppUtils.formatDate(date_expire, locale));
                }
            } else {
                setBlockVisible(R.id.fragment_info_subscription_block, false);
            }


            Button buyButton = (Button) contentView.findViewById(R.id.fragment_info_button_buy);

            final TextView renewBtn = (TextView) contentView.findViewById(R.id.fragment_info_renew);
            // The renew text starts hidden; updateBuyButton shows it only for a renewal.
            renewBtn.setVisibility(View.INVISIBLE);
            Log.d("mymy issubscribe", String.valueOf(subscriptionState));
            // Debug shops never show the buy button.
            if (AppUtils.isDebugShop(getContext())) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(this);


                // For a subscribed card, a renewal is offered only near expiry. Otherwise the
                // label is set but the button is disabled, and that disable must follow
                // updateBuyButton because it re-enables the button.
                if (subscriptionState == 1) {
                    if (isNearExpire) {
                        updateBuyButton(buyButton, true);
                    } else {
                        updateBuyButton(buyButton, false);
                        buyButton.setEnabled(false);
                    }
                } else if (subscriptionState == 2) {
                    // The waiting state disables the button with a fixed label and skips
                    // updateBuyButton.
                    buyButton.setEnabled(false);
                    buyButton.setText("Waiting");
                } else { //check full
                    // For a card that is not subscribed, an ffull value of 1 marks it as full. No
                    // row counts as not full.
                    cursor = getContext().getContentResolver().query(
                            CardProvider.cardsOnlineUri, new String[]{"ffull"},
                            "_id like ? ", new String[]{cardId}, null
                    );
                    boolean isFull = false;
                    if (cursor != null && cursor.moveToFirst()) {
                        isFull = (cursor.getInt(0) == 1);
                        cursor.close();
                    }
                    if (isFull) {
                        updateBuyButton(buyButton, false);
                        // The label and disable come after updateBuyButton, which would otherwise
                        // overwrite both.
                        buyButton.setText(getResources().getString(R.string.card_full_quata));
                        buyButton.setEnabled(false);
                    } else {
                        updateBuyButton(buyButton, false);
                    }
                }
            }
            final Button removeBtn = contentView.findViewById(R.id.fragment_info_button_remove);

            removeBtn.setOnClickListener(this);

            // The remove button appears only for expired cards.
            setBlockVisible(R.id.fragment_info_button_remove, isExpired);


            SwitchCompat notiSwitch = contentView.findViewById(R.id.fragment_info_noti);
            SwitchCompat hideSwitch = contentView.findViewById(R.id.fragment_info_hide);
            // The accent colour drives both switch tints: the thumb uses it directly and the track
            // uses a lighter version.
            int accentColor = ResourcesCompat.getColor(getResources(), R.color.accent, null);

// Create the ColorStateList cor the SwitchCompat thumb
            int[][] thumbStates = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            int thumbCheckedColor = accentColor;
            int thumbUncheckedColor = Color.parseColor("#f1f1f1");
            int[] thumbColors = new int[]{
                    thumbCheckedColor,
                    thumbUncheckedColor
            };

            ColorStateList thumbColorStateList = new ColorStateList(thumbStates, thumbColors);

// Convert the accent color from HSV to HSL and raise its lightness
            float[] hsv = new float[3];
            // Converts HSV to HSL. doubleLightness is 2L = (2 - S_v) * V. HSL saturation is S_v *
            // V divided by 2L, or by 2 - 2L once 2L reaches 1, capped at 1. For pure red (hue 0,
            // S_v 1, V 1): 2L = 1, the divisor is 2 - 1 = 1, so S = 1 and L = 0.5.
            Color.colorToHSV(accentColor, hsv);
            float doubleLightness = (2.0f - hsv[1]) * hsv[2];
            float hslSaturation = hsv[1] * hsv[2] / (doubleLightness < 1.0f ? doubleLightness : 2.0f - doubleLightness);
            float[] hsl = new float[]{hsv[0], hslSaturation > 1.0f ? 1.0f : hslSaturation, doubleLightness / 2.0f};
            // Lightness rises by 0.37, and a result above 1 is set to 0.9. Red's 0.5 becomes 0.87.
            hsl[2] += 0.37f;
            if (hsl[2] > 1.0f) {
                hsl[2] = 0.9f;
            }

// Convert the HSL color back to HSV and then to RGB
            float chroma = hsl[1] * (hsl[2] < 0.5 ? hsl[2] : 1.0f - hsl[2]);
            // Back to HSV: chroma is S * min(L, 1 - L), V = L + chroma and S_v = 2 * chroma / V.
            // For red this gives chroma 0.13, V 1.0 and S_v 0.26, a pale red. V is never 0 because
            // L is at least 0.37 after the raise.
            float value = hsl[2] + chroma;
            float saturation = 2.0f * chroma / value;
            int lighterAccentColor = Color.HSVToColor(new float[]{hsl[0], saturation, value});

// Create the ColorStateList for the SwitchCompat track
            int[][] trackStates = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            int trackCheckedColor = lighterAccentColor;
            // The unchecked track colour carries its own alpha in its first two hex digits.
            int trackUncheckedColor = Color.parseColor("#42221f1f");
            int[] trackColors = new int[]{
                    trackCheckedColor,
                    trackUncheckedColor
            };

            ColorStateList trackColorStateList = new ColorStateList(trackStates, trackColors);


            // Both switches share the same two tint lists.
            notiSwitch.setThumbTintList(thumbColorStateList);
            notiSwitch.setTrackTintList(trackColorStateList);

            hideSwitch.setThumbTintList(thumbColorStateList);
            hideSwitch.setTrackTintList(trackColorStateList);

            View otherLabel = contentView.findViewById(R.id.fragment_info_label_others);
            // Equivalent to isOwner || isExpired: the switches show for owners and for expired
            // cards.
            if (isOwner || (!isOwner && isExpired)) {
                notiSwitch.setVisibility(View.VISIBLE);


                cursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri, new String[]{"noti", "mnoti"},
                        "card_id like ? ", new String[]{cardId}, null
                );
                boolean notiOn;
                // When mnoti is 0, the noti column decides and 1 means on. Otherwise mnoti decides
                // and only 2 means on. With no row the switch starts on.
                if (cursor != null && cursor.moveToFirst()) {

                    if (cursor.getInt(1) == 0) {
                        notiOn = cursor.getInt(0) == 1;
                    } else {
                        notiOn = cursor.getInt(1) == 2;
                    }
                } else notiOn = true;

                // The checked state is set before the listener is attached, so this initial value
                // does not reach CommentToggleListener.
                notiSwitch.setChecked(notiOn);
                // Mode 0 here and mode 1 on the hide switch let the shared listener class tell the
                // two toggles apart.
                notiSwitch.setOnCheckedChangeListener(new CommentToggleListener(this, 0));
                otherLabel.setVisibility(View.VISIBLE);
                hideSwitch.setVisibility(View.VISIBLE);
                cursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri, new String[]{"hide", "mhide"},
                        "card_id like ? ", new String[]{cardId}, null
                );
                boolean hideOn;
                // Same rule as for notifications, using hide and mhide; with no row the switch
                // starts on.
                if (cursor != null && cursor.moveToFirst()) {

                    if (cursor.getInt(1) == 0) {
                        hideOn = cursor.getInt(0) == 1;
                    } else {
                        hideOn = cursor.getInt(1) == 2;
                    }
                } else hideOn = true;

                hideSwitch.setChecked(hideOn);
                hideSwitch.setOnCheckedChangeListener(new CommentToggleListener(this, 1));
            } else {
                otherLabel.setVisibility(View.GONE);
                notiSwitch.setVisibility(View.GONE);
                hideSwitch.setVisibility(View.GONE);
            }
            // Debug shops never show the hide switch, even if the block above made it visible.
            if (AppUtils.isDebugShop(getContext())) {
                hideSwitch.setVisibility(View.GONE);
            }

            ImageView imageView = contentView.findViewById(R.id.fragment_info_map);

            // The online row's tags and ooi_id decide whether the screen shows a map, a tag search
            // with the branches button, or neither.
            projection = new String[]{"tags", "ooi_id"};
            key_selection = "_id";


            selection = key_selection + " like ?";
            selectionArg = this.cardId;
            selectionArgs = new String[]{selectionArg};
            String tags = "", ooi_id = "";


            cursor = getActivity().getContentResolver().query(
                    CardProvider.cardsOnlineUri,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            // Walks online rows until one has tags or an ooi id. Running out hides the branches
            // button and the map. The body always ends in break, so only the first qualifying row
            // is acted on. Empty here means null, "" or the literal "null".
            while (true) {
                if (!cursor.moveToNext()) {
                    setBranchesVisible(false);
                    imageView.setVisibility(View.GONE);
                    break;
                }
                tags = cursor.getString(0);
                ooi_id = cursor.getString(1);

                // rows with neither tags nor an ooi id are skipped
                if ((tags == null || tags.contentEquals("null") || tags.length() <= 0) &&
                        (ooi_id == null || ooi_id.contentEquals("null") || ooi_id.length() <= 0)) {
                    continue;
                }
                String ooi = null;
                // The ooi id is looked up again from the online table, keeping the last row. If
                // still empty, it falls back to the cards row by card_id.
                cursor = getActivity().getContentResolver().query(
                        CardProvider.cardsOnlineUri,
                        new String[]{"ooi_id"},
                        "_id like ?",
                        new String[]{this.cardId},
                        null);

                while (cursor.moveToNext()) {
                    ooi = cursor.getString(0);
                }
                if (ooi == null || ooi.contentEquals("null") || ooi.length() < 1) {

                    cursor = getActivity().getContentResolver().query(
                            CardProvider.cardsUri,
                            new String[]{"ooi_id"},
                            "card_id like ?",
                            new String[]{this.cardId},
                            null);

                    // Reset to "" so a missing cards row leaves ooi empty. A null column can still
                    // leave it null, which the check below also treats as empty.
                    ooi = "";
                    while (cursor.moveToNext()) {
                        ooi = cursor.getString(0);
                    }
                }

                // With an ooi id, the map loads at once and OoiSearchTask mode 1 runs with key
                // "ooi". Without one, the getTags result feeds mode 0 with key "tag" and the
                // branches button shows. The map view is made visible either way; onPostExecute
                // calls loadMap when a search reports success.
                if (ooi != null && !ooi.isEmpty()) {
                    loadMap(ooi);
                    Context context = getContext();
                    OoiSearchTask ooiTask = new OoiSearchTask(context, this, 1);
                    ooiTask.context = context;
                    // THREAD_POOL_EXECUTOR lets the search run alongside other AsyncTasks instead
                    // of waiting in the default serial queue.
                    ooiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bundle[]{BundleFactory.bundleOf("ooi", ooi)});

                    setBranchesVisible(false);

                } else {
                    tags = getTags();
                    Context context = getContext();
                    OoiSearchTask tagTask = new OoiSearchTask(context, this, 0);
                    tagTask.context = context;
                    tagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bundle[]{BundleFactory.bundleOf("tag", tags)});

                    setBranchesVisible(true);
                }
                imageView.setVisibility(View.VISIBLE);
                break;
            }

            View referBlock = contentView.findViewById(R.id.fragment_info_referer_block);
            Button refererButton = contentView.findViewById(R.id.fragment_info_referer_add);

            // The referer block shows only for owners with has_referer 1. A stored referer_code is
            // shown on a disabled button; otherwise the button opens referer entry through
            // InformationClickListener mode 0. Everyone else has the block hidden.
            boolean hasReferer = false;
            if (isOwner) {
                Cursor ref_cursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri, new String[]{"has_referer"},
                        "card_id like ? ", new String[]{cardId}, null
                );

                if (ref_cursor != null && ref_cursor.moveToFirst()) {
                    hasReferer = (ref_cursor.getInt(0) == 1);
                    ref_cursor.close();

                }
                if (hasReferer) {

                    ref_cursor = getActivity().getContentResolver().query(
                            CardProvider.cardsOnlineUri, new String[]{"referer_code"},
                            "_id like ? ", new String[]{cardId}, null
                    );
                    String referer = null;
                    if (ref_cursor != null && ref_cursor.moveToFirst()) {
                        referer = ref_cursor.getString(0);
                        ref_cursor.close();
                    }
                    // Empty means null, "" or the literal "null".
                    if (referer == null || referer.isEmpty() || referer.contentEquals("null")) {
                        refererButton.setOnClickListener(new InformationClickListener(this, 0));
                    } else {
                        refererButton.setText(referer);
                        refererButton.setEnabled(false);
                    }
                } else {
                    referBlock.setVisibility(View.GONE);
                }
            } else
                referBlock.setVisibility(View.GONE);

            // The plastic block shows only for owners with has_plastic 1. Without a code, the add
            // button and a "none" label show. With a code, the button hides, the code is shown and
            // the card image loads.
            View plasticBlock = contentView.findViewById(R.id.fragment_info_plastic_block);
            boolean hasPlastic = false;
            Button plasticButton = contentView.findViewById(R.id.fragment_info_plastic_add);
            plasticNameView = contentView.findViewById(R.id.fragment_info_name_plastic);
            plasticButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.accent, null));
            plasticButton.setVisibility(View.VISIBLE);
            if (isOwner) {
                Cursor plasticCursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri, new String[]{"has_plastic"},
                        "card_id like ? ", new String[]{cardId}, null
                );
                if (plasticCursor != null && plasticCursor.moveToFirst()) {
                    hasPlastic = (plasticCursor.getInt(0) == 1);
                    plasticCursor.close();

                }
                if (hasPlastic) {
                    String plastic_code = getPlasticCode();
                    if (plastic_code == null || plastic_code.isEmpty() || plastic_code.contentEquals("null")) {
                        plasticNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        plasticButton.setText(getString(R.string.add_pastic));

                        plasticNameView.setText(R.string.none);
                    } else {

                        // The target size is 81 by 51 dp at the system density; density 2 gives
                        // 162 by 102 pixels.
                        int height = (int) (Resources.getSystem().getDisplayMetrics().density
                                * 51.0f);
                        int width = (int) (Resources.getSystem().getDisplayMetrics().density
                                * 81.0f);
                        plasticButton.setVisibility(View.GONE);
                        // Glide loads plastic_card_img, taken relative to the base URL, as a
                        // bitmap with rounded corners into a BitmapTarget that gets this fragment
                        // and the pixel size.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.transform(
                                new RoundedCornersTransformation(getContext()));

                        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext())
                                .asBitmap();


                        plasticCursor = getContext().getContentResolver().query(
                                CardProvider.cardsOnlineUri, new String[]{"plastic_card_img"},
                                "_id like ? ", new String[]{cardId}, null
                        );
                        String plastic_img = null;
                        if (plasticCursor != null && plasticCursor.moveToFirst()) {
                            plastic_img = ApiConfig.BASE_URL + plasticCursor.getString(0);
                            plasticCursor.close();

                        }
                        RequestBuilder<Bitmap> bitmapRequest = requestBuilder.load(plastic_img).apply(requestOptions);
                        bitmapRequest.into(new BitmapTarget(this, width, height));
                        plasticNameView.setText(plastic_code);
                    }
                    // The add listener is attached in both cases, even though the button is hidden
                    // when a code exists.
                    plasticButton.setOnClickListener(new InformationClickListener(this, 1));

                } else {
                    plasticBlock.setVisibility(View.GONE);
                }
            } else
                plasticBlock.setVisibility(View.GONE);

            // The level block shows only for owners whose online level column is non-empty, and
            // its label shows that level value.
            View levelBlock = contentView.findViewById(R.id.fragment_info_level_block);
            if (isOwner) {

                Cursor levelCursor = getActivity().getContentResolver().query(
                        CardProvider.cardsOnlineUri, new String[]{"level"},
                        "_id like ? ", new String[]{cardId}, null
                );


                String level = null;
                if (levelCursor != null && levelCursor.moveToFirst()) {
                    level = levelCursor.getString(0);
                    levelCursor.close();

                }
                if (level == null || level.isEmpty()) {
                    levelBlock.setVisibility(View.GONE);

                } else {
                    levelBlock.setVisibility(View.VISIBLE);

                    TextView level_view = contentView.findViewById(R.id.fragment_info_level);
                    levelCursor = getActivity().getContentResolver().query(
                            CardProvider.cardsOnlineUri, new String[]{"level"},
                            "_id like ? ", new String[]{cardId}, null
                    );
                    String levelname = null;
                    if (levelCursor != null && levelCursor.moveToFirst()) {
                        levelname = levelCursor.getString(0);
                        levelCursor.close();

                    }
                    level_view.setText(levelname);
                }

            } else
                levelBlock.setVisibility(View.GONE);

            // The branch name comes from the online row first, and from the cards row when that is
            // null or empty. It is shown only to owners with a non-empty value.
            View branchesBlock = contentView.findViewById(R.id.fragment_info_branch_block);
            Cursor branchCursor = getActivity().getContentResolver().query(
                    CardProvider.cardsOnlineUri, new String[]{"branch"},
                    "_id like ? ", new String[]{cardId}, null
            );

            String branch = null;
            if (branchCursor != null && branchCursor.moveToFirst()) {
                branch = branchCursor.getString(0);
                branchCursor.close();

            }
            if (branch == null || branch.isEmpty()) {
                branchCursor = getActivity().getContentResolver().query(
                        CardProvider.cardsUri, new String[]{"branch"},
                        "card_id like ? ", new String[]{cardId}, null
                );


                if (branchCursor != null && branchCursor.moveToFirst()) {
                    branch = branchCursor.getString(0);
                    branchCursor.close();

                }
            }
            if (isOwner) {
                if (branch == null || branch.isEmpty()) {
                    branchesBlock.setVisibility(View.GONE);

                } else {
                    branchesBlock.setVisibility(View.VISIBLE);
                    TextView branchView = contentView.findViewById(R.id.fragment_info_branc_name);
                    branchView.setText(branch);
                }
            }else
            {
                branchesBlock.setVisibility(View.GONE);
            }


            // main_content is revealed unconditionally once every section is set.
            contentView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object object) {
        Bundle bundle = (Bundle) object;


        // A detached fragment has no context or resources for the code below, so results that
        // arrive late are dropped.
        if (getContext() == null) {
            return;
        }

        if (bundle.getString("task").contentEquals("SearchOOI")) {
            if (bundle.getBoolean("status")) {
                loadMap(bundle.getString("ooi"));
            }
        } else if (bundle.getString("task").contentEquals("SearchOOIbyOOI")) {
            // On success the map is reloaded for the returned ooi, and the phone and opening-hours
            // lines are filled.
            if (bundle.getBoolean("status")) {

                loadMap(bundle.getString("ooi"));
                TextView telView = contentView.findViewById(R.id.fragment_info_contact);
                TextView dateView = contentView.findViewById(R.id.fragment_info_date);
                String tel = "";
                // The bundle must carry tel. An empty value leaves the contact text empty;
                // otherwise a symbol is put in front of the number.
                if (!bundle.getString("tel").isEmpty()) {
                    tel = "\uD83D\uDCDE" + bundle.getString("tel");
                }

                Calendar c = Calendar.getInstance();
                Locale locale = getResources().getConfiguration().locale;
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 modulo 7 gives the
                // Monday-based index getDayName uses: Monday (2) gives 0 and Sunday (1) gives 6.
                int which_day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                // Hours are drawn only when working is true. Otherwise the phone line is hidden
                // and the date line is left as it was.
                if (bundle.containsKey("working") && bundle.getBoolean("working")) {
                    StringBuilder hours = new StringBuilder();
                    // One line per index 0 to 6: the short day name, a tab, then start - end, or
                    // Closed when either key is missing. Lines are joined by newlines with none
                    // after the last.
                    for (int i = 0; i < 7; i++) {
                        String startKey = StringUtils.indexedKey(i, "start");
                        String endKey = StringUtils.indexedKey(i, "end");
                        if (bundle.containsKey(startKey) && bundle.containsKey(endKey)) {
                            hours.append(InformationFragment.getDayName(i, locale));
                            hours.append("\t");
                            hours.append(bundle.getString(startKey));
                            hours.append(" - ");

                            hours.append(bundle.getString(endKey));

                        } else {
                            hours.append(InformationFragment.getDayName(i, locale)).append("\t").append("Closed");
                        }
                        if (i < 6) hours.append("\n");
                    }
                    ((TextView) contentView.findViewById(R.id.fragment_info_hidetime)).setText(hours.toString());
                    // Stays "Closed" unless today's start key exists and both of today's times
                    // parse.
                    String closeStatus = "Closed";
                    // Today's status reads the keys "start" and "end" followed by the index.
                    // Without a start key, today counts as closed.
                    if (bundle.containsKey("start" + which_day)) {
                        Log.d("mymy today", "yo");
                        String startTime = bundle.getString("start" + which_day);
                        String endTime = bundle.getString("end" + which_day);
                        // "HH" is the 0 to 23 hour field, so a time like "13:00" parses directly
                        // and is read back through HOUR_OF_DAY.
                        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
                        Date date1 = null;
                        try {
                            date1 = hourFormat.parse(startTime);
                            Date date2 = hourFormat.parse(endTime);

                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(date1);
                            int hour1 = cal1.get(Calendar.HOUR_OF_DAY);
                            int minute1 = cal1.get(Calendar.MINUTE);

                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(date2);
                            int hour2 = cal2.get(Calendar.HOUR_OF_DAY);
                            int minute2 = cal2.get(Calendar.MINUTE);

                            Calendar calNow = Calendar.getInstance();
                            int hourNow = calNow.get(Calendar.HOUR_OF_DAY);
                            int minuteNow = calNow.get(Calendar.MINUTE);
                            // Times become minutes since midnight. For 09:00 to 18:00 at 13:30:
                            // 540 <= 810 <= 1080 gives "Open today 09:00 - 18:00"; at 19:00 (1140)
                            // it gives "Open at 09:00 - 18:00". Both ends are inclusive, and a
                            // span passing midnight has begin above end so never counts as open.
                            long timeBegin = hour1 * 60 + minute1;
                            long timeEnd = hour2 * 60 + minute2;
                            long timeNow = hourNow * 60 + minuteNow;
                            Log.d("mymy time", hour1 + ":" + minute1 + ";" + hourNow + ":" + minuteNow + ";" + hour2 + ";" + minute2);
                            if (timeBegin <= timeNow && timeEnd >= timeNow) {
                                closeStatus = "Open today " + startTime + " - " + endTime;
                            } else {
                                closeStatus = "Open at " + startTime + " - " + endTime;
                            }


                        } catch (ParseException e) {
                            // unparsable opening hours are shown as closed
                        }
                    }
                    // The status line gets symbols around it, and taps on it go to
                    // InformationClickListener mode 3.
                    dateView.setText("\uD83D\uDCC5 " + closeStatus + " \u25b4");
                    dateView.setOnClickListener(new InformationClickListener(this, 3));
                    telView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    telView.setVisibility(View.GONE);
                }
                Log.d("mymy moreInfo", tel);
                telView.setText(tel);
            }
        } else {
            // bindreferer first dismisses the dialog shown for the request. Success puts the
            // referer on a disabled button; failure shows msg in an alert and restores the add
            // label.
            if (bundle.getString("task").contentEquals("bindreferer")) {
                final Button referButton = contentView.findViewById(R.id.fragment_info_referer_add);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (bundle.getBoolean("status")) {

                    referButton.setText(bundle.getString("referer"));
                    referButton.setEnabled(false);
                } else {
                    String errorText = bundle.getString("msg");
                    AppUtils.showAlert(getActivity(), errorText);
                    referButton.setText(getString(R.string.add_referrer));
                }
            } else if (bundle.getString("task").contentEquals("bindplastic")) {
                // bindplastic success repaints from the cache and then starts a reload; failure
                // shows msg in an alert.
                if (bundle.getBoolean("status")) {
                    loadCardDetails();

                    this.onRefresh();
                } else {
                    String errorText = bundle.getString("msg");
                    AppUtils.showAlert(getContext(), errorText);
                }
            }
        }
    }

    @Override
    public void onProgressUpdate(Bundle object) {

    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            setRefreshing(true);
            new CardLoadTask(getContext(), cardId, true, "fragmentrefresh", null).execute(0);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && getContext() != null && cardId != null) {
            this.onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2011 triggers a repaint from the cache; other codes are ignored.
            case 2011:
                loadCardDetails();
                break;
        }
    }

    @Override
    public void onError(String error) {
        loadCardDetails();
    }

    @Override
    public void onWarning(String cardId) {
        Intent webIntent = new Intent(getContext(), WebActivity.class);
        webIntent.putExtra("extra.id", cardId);
        startActivity(webIntent);
        Bundle bundle = new Bundle();
        bundle.putString("cardid", cardId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onNotice(String error) {
        loadCardDetails();
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onAttatchAgain() {

    }
}
