/*
 * Shows a card's feed under a cover image, backed by content-provider cursors that are reloaded
 * and swapped into the base class's adapter. loadCursor picks the source by card id. Ids starting
 * with "OL" read feeds ordered by pin and keep a wider detail cursor for the FeedItemBinder and
 * its click listeners. Other ids read comment feeds newest first with no detail cursor.
 * onCreateView, onResume and refreshAdapter load a new cursor and close the one it replaces.
 * updateTask starts a CardTask to fetch feed data unless timestamp is -1.
 */
package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.barcode.FeedItemBinder;
import app.callback.CardTask;
import app.cards.AppUtils;
import app.listeners.FeedShareClickListener;
import app.listeners.ListItemClickListener;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.MApplication;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.cards.client.view.GridSpacingDecoration;
import com.synera.cards.client.view.ResizableImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class CoverFeedFragment extends CardFeedFragment implements RecyclerView.OnItemTouchListener {
    public View coverView;
    /**
     * Owned here: loadCursor closes it before replacing it, and the binder and its listeners are
     * pointed at each new one.
     */
    public Cursor detailCursor;
    /**
     * Created by the first loadCursor call and reused afterwards; its source and three listeners
     * are re-pointed at every new detail cursor.
     */
    public FeedItemBinder loaderHelper;
    /**
     * In this 4x5 colour matrix the red, green and blue rows carry identical weights, so all three
     * channels come out equal and the image turns grey while alpha passes through unchanged.
     */
    public final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(new float[]{0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    /**
     * Read from remote config in onCreateView and also sent as the analytics user property of the
     * same name.
     */
    public boolean shareEnabled = false;

    @Override // app.ui.CardFeedFragment
    public void refreshAdapter() {
        Cursor tempCursor = loadCursor();
        // The adapter moves to the new cursor before the old one is closed, so it never reads a
        // closed cursor; with a null result or no adapter yet, nothing is swapped, broadcast or
        // passed to the base class.
        if (tempCursor != null && this.adapter != null) {
            this.adapter.swapCursor(tempCursor);
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = tempCursor;
            AppUtils.sendAction(this.activity, "com.synera.cards.client.DATA_UPDATED");
            super.refreshAdapter();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.taskName = "TASK_FEED";
    }

    @Override // app.ui.CardFeedFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the boolean "share_color" from remote config; without a usable value it is false.
        this.shareEnabled = FirebaseRemoteConfig.getInstance().getBoolean("share_color");
        Log.d("myremote", String.valueOf(this.shareEnabled));
        MApplication.firebaseAnalytics.setUserProperty("share_color", String.valueOf(this.shareEnabled));
        // The cursor is stored before super.onCreateView builds the list; the lines after it use
        // adapter and recyclerView, so the base setup must create them.
        Cursor tempCursor = loadCursor();
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = tempCursor;
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        this.adapter.setImageUrl(this.informationListener.getIconUrl());
        this.coverView = inflater.inflate(R.layout.cover_image, null);
        long currentTime = System.currentTimeMillis();
        Cursor cardCursor = null;
        long expireTime = 0;
        // For "OL" cards the expiry is read from the cards table, with the limit appended to the
        // sort order so at most one row comes back; expireTime stays 0 when nothing matches.
        if (this.cardId.startsWith("OL")) {
            cardCursor = getActivity().getContentResolver().query(CardProvider.cardsUri, new String[]{"expire_date"}, "card_id LIKE ?", new String[]{this.cardId}, "card_id asc limit 1");
            if (cardCursor.moveToNext()) {
                expireTime = cardCursor.getLong(0);
            }
        }
        // The cover stays clickable unless an "OL" card has a positive expiry, in seconds, earlier
        // than now. Example: at 5,000,000 ms now is 5,000 s; an expiry of 4,999 greys the cover
        // and sets no click listener, while 0 or 5,000 keeps it clickable.
        if (!this.cardId.startsWith("OL") || expireTime <= 0 || expireTime >= currentTime / 1000) {
            this.recyclerView.setOnCoverClickListener(new ClickDispatcher(this, 16));
        } else {
            ((ResizableImageView) this.coverView.findViewById(R.id.card_cover)).setColorFilter(this.grayFilter);
        }
        // types, visibleFlags and layoutIds are parallel by index and must keep the same length
        // and order. "coupon" maps to item_coupons, "post" to item_message, "comment" to
        // item_feeds_comment and the rest to item_feeds; only "post" and "message" carry true.
        this.adapter.types = new String[]{"coupon", "post", "message", "comment", "credits", "point", "shop", "shop_buy"};
        this.adapter.visibleFlags = new Boolean[]{false, true, true, false, false, false, false, false};
        this.adapter.layoutIds = new Integer[]{R.layout.item_coupons, R.layout.item_message, R.layout.item_feeds, R.layout.item_feeds_comment, R.layout.item_feeds, R.layout.item_feeds, R.layout.item_feeds, R.layout.item_feeds};
        // The loadCursor call above has already created loaderHelper, so it is non-null here.
        this.adapter.feedListener = this.loaderHelper;
        // coverView now exists, so this call registers the touch listener and sets the adapter
        // again.
        setupList();
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), 1));
        this.recyclerView.setOnItemClickListener(new ListItemClickListener(this, 6));
        try {
            // Only a CardHomeActivity host on tab 1 refreshes at once; any other host throws
            // ClassCastException, which is caught so the view is still returned.
            if (((CardHomeActivity) this.activity).tabId == 1) {
                onRefresh();
            }
        } catch (ClassCastException ignored) {
        }
        return superView;
    }

    public Cursor loadCursor() {
        // Both "OL" queries share the selection and "pin asc" order; the first returns the five
        // columns the adapter shows, the second the thirteen the binder and its listeners read.
        if (this.cardId.startsWith("OL")) {
            Cursor tempCursor = this.activity.getContentResolver().query(CardProvider.feedsUri, new String[]{"feed_id", "detail", "created", "image_url", "type"}, "card_id like ? and status <> 'D'", new String[]{this.cardId}, "pin asc");
            if (this.detailCursor != null) {
                this.detailCursor.close();
            }
            this.detailCursor = this.activity.getContentResolver().query(CardProvider.feedsUri, new String[]{"detail", "image_url", "feed_id", "liked", "commented", "like_count", "comment_count", "link", "mliked", "status", "expired", "card_id", "source_id"}, "card_id like ? and status <> 'D'", new String[]{this.cardId}, "pin asc");
            if (this.loaderHelper == null) {
                // A detailCursor that is replaced is closed above.
                this.loaderHelper = new FeedItemBinder(this, this.detailCursor);
            } else {
                // Re-pointing keeps the binder and its listeners off the detail cursor just
                // closed; the casts assume primary and secondary are FeedActionClickListener and
                // tertiary is FeedShareClickListener.
                this.loaderHelper.source = this.detailCursor;
                ((FeedActionClickListener) this.loaderHelper.primary).data = this.detailCursor;
                ((FeedActionClickListener) this.loaderHelper.secondary).data = this.detailCursor;
                ((FeedShareClickListener) this.loaderHelper.tertiary).cursor = this.detailCursor;
            }
            return tempCursor;
        }
        // Other cards read comment feeds ordered newest first and have no detail cursor, so the
        // binder and its listeners are given null.
        Cursor tempCursor = this.activity.getContentResolver().query(CardProvider.commentFeedsUri, new String[]{"feed_id", "detail", "created", "image_url", "type"}, "card_id like ? and status <> 'D'", new String[]{this.cardId}, "created desc");
        if (this.loaderHelper == null) {
            this.loaderHelper = new FeedItemBinder(this, null);
        } else {
            this.loaderHelper.source = null;
            ((FeedActionClickListener) this.loaderHelper.primary).data = null;
            ((FeedActionClickListener) this.loaderHelper.secondary).data = null;
            ((FeedShareClickListener) this.loaderHelper.tertiary).cursor = null;
        }
        return tempCursor;
    }

    @Override // app.ui.CardFeedFragment
    public void initLongClickListener() {
    }

    public void setupList() {
        // The touch listener is added, and the adapter set again, only once coverView exists; it
        // is set in onCreateView before this call.
        if (this.coverView != null) {
            this.recyclerView.addOnItemTouchListener(this);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onResume() {
        // Same swap as refreshAdapter but without the broadcast or base refresh, done before
        // super.onResume.
        Cursor tempCursor = loadCursor();
        if (tempCursor != null && this.adapter != null) {
            this.adapter.swapCursor(tempCursor);
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = tempCursor;
        }
        super.onResume();
    }

    public void updateTask() {
        Log.d("mymy update task", this.timestamp + ";");
        // Nothing at all happens when getNetworkType returns -1.
        if (AppUtils.getNetworkType(getActivity()) != -1) {
            // A timestamp of -1 skips the fetch: loading is turned off and, when isDebugShop is
            // true, an expedited forced sync is requested for the first account of the app's
            // account type, if one exists.
            if (this.timestamp != -1) {
                setLoading(true);
                if (this.timestamp != -1) {
                    this.refreshLayout.setRefreshing(true);
                }
                Log.d("mymy update task", String.valueOf(this.timestamp));
                Bundle args = new Bundle();
                args.putString("card_id", this.cardId);
                args.putLong("from", 0);
                // Asks for the range from 0 up to timestamp.
                args.putLong("to", this.timestamp);
                args.putInt("apps", 0);
                Log.d("mymy checktask", "update feed task0");
                startTask(args, new CardTask(this.activity, this.callback, 8));
            } else {
                setLoading(false);
                if (AppUtils.isDebugShop(getContext())) {
                    Account[] accountArr = AccountManager.get(this.activity).getAccountsByType(this.activity.getResources().getString(R.string.account_type));
                    if (accountArr.length > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("expedited", true);
                        bundle.putBoolean("force", true);
                        ContentResolver.requestSync(accountArr[0], this.activity.getResources().getString(R.string.account_authority), bundle);
                    }
                }
            }
        }
    }

    @Override // app.ui.CardFeedFragment
    public void onRefresh() {
        // Setting timestamp to 0 sends the next updateTask down the fetch branch, and the "to"
        // bound becomes 0 as well.
        this.timestamp = 0;
        updateTask();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the page becomes visible with a network, the feed is fetched again with the
        // current timestamp.
        if (menuVisible && AppUtils.getNetworkType(getActivity()) != -1) {
            updateTask();
        }
    }

    public static void setLikeCount(CoverFeedFragment fragment, TextView likeView, int likeCount) {
        Log.d("mymy setlike", likeCount + ";");
        // Example: likeCount 3 picks the plural form for 3 and formats the number into it; 0 or a
        // negative count clears the text but leaves the view's visibility as it was.
        if (likeCount > 0) {
            likeView.setText(fragment.getResources().getQuantityString(R.plurals.like, likeCount, Integer.valueOf(likeCount)));
            likeView.setVisibility(View.VISIBLE);
            return;
        }
        likeView.setText("");
    }

    public static void setCommentCount(CoverFeedFragment fragment, TextView commentView, int commentCount) {
        Log.d("mymy setlike", commentCount + ";");
        // Unlike setLikeCount, visibility is never touched here; a count of 0 or less just clears
        // the text.
        if (commentCount > 0) {
            commentView.setText(fragment.getResources().getQuantityString(R.plurals.comment, commentCount, Integer.valueOf(commentCount)));
        } else {
            commentView.setText("");
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Log.d("mymy touch0", e.getRawX() + ";" + e.getRawY());
        if (e.getAction() == MotionEvent.ACTION_UP) {
            Log.d("mymy touch", e.getRawX() + ";" + e.getRawY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false never takes over a gesture, so touches go on to the list and its rows.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 for request 102 opens checkout for this card with its id and name; that
        // activity's result returns under request code 3478.
        if (requestCode == 102 && resultCode == 2) {
            Intent intent = new Intent(getContext(), CheckoutActivity.class);
            int unsetCode = CheckoutActivity.UNSET_CODE;
            intent.putExtra("cardid", this.cardId);
            intent.putExtra("cardname", this.informationListener.getCardName());
            startActivityForResult(intent, 3478);
        }
        // The base class receives every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindHeader(Cursor cursor, View view) {
    }
}
