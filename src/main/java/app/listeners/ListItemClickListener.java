/*
 * Handles taps on list rows for several screens through one AdapterView item-click listener. The
 * integer kind chosen at construction picks the screen, and the stored target is cast to that
 * screen's type. Each branch reads the tapped row's data from the target's adapter, either from a
 * cursor moved to the clicked position or from an in-memory list. It then builds an Intent with id
 * extras and starts the matching detail, map, web or full-image screen. Kind and target type must
 * be paired by the caller, since the cast only happens when a row is clicked.
 */
package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardPhotoHomeActivity;
import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.ImageFullViewActivity;
import com.synera.cards.client.InformationActivity;
import com.synera.cards.client.MapActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.StoreActivity;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.CardSyncAdapterService;

import app.cards.AppUtils;
import app.cards.ui.BranchAdapter;
import app.cards.ui.CardListAdapter;
import app.cards.ui.FeedAdapter;
import app.cards.ui.OnlineCardAdapter;
import app.callback.CardLoadTask;
import app.ui.CardFeedFragment;
import app.ui.CoverFeedFragment;
import app.ui.CouponListFragment;
import app.ui.MycardsHost;
import app.ui.OnlineCardFragment;
import app.ui.OnlineCardListFragment;

import helpers.BundleFactory;
import app.core.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
        switch (this.kind) {
            case 0:
                // Kind 0 is the comment list: a tap on a comment row opens its attached image full
                // screen, if it has one.
                TestCommentActivity commentActivity = (TestCommentActivity) this.target;
                CommentCursorAdapter commentCursorAdapter = commentActivity.commentAdapter;

                Cursor cursor = commentCursorAdapter.getCursor();
                // Position is shifted by one because row 0 of this list is not a cursor row; a
                // click on that row does nothing.
                if (position < 1)
                    break;
                // The cursor row is position minus one. For example, a tap on list row 3 reads
                // cursor row 2.
                cursor.moveToPosition(position - 1);
                String imagePath = cursor.getString(cursor.getColumnIndex("image"));

                String imageurl = null;
                // A null or empty image path leaves imageurl null, so the tap opens nothing.
                if (imagePath != null && !imagePath.isEmpty()) {
                    imageurl = commentCursorAdapter.activity.buildImageUrl(imagePath);
                }

                // When there is no image this logs "null;".
                Log.d("mymy imageurl", imageurl + ";");

                if (imageurl != null && !imageurl.isEmpty()) {
                    Intent imgIntent = new Intent(commentActivity.self, ImageFullViewActivity.class);
                    Bundle bundle2 = BundleFactory.withString("cardurl", imageurl);
                    // The activity's card id travels with the image URL so the full-view screen
                    // knows which card the image belongs to.
                    bundle2.putString("cardid", commentActivity.cardId);
                    imgIntent.putExtras(bundle2);

                    commentActivity.startActivity(imgIntent);
                }
                break;
            case 1:
                // Kind 1 is the card feed: the list position maps directly to a cursor row, with
                // no header offset as in kind 0.
                CardFeedFragment feedFragment = (CardFeedFragment) this.target;
                FeedAdapter feedAdapter = feedFragment.adapter;

                feedAdapter.cursor.moveToPosition(position);

                String imageurl2 = null;
                String img = null;

                // The image is read from column 3 by index. Any exception leaves img null, so the
                // tap is ignored instead of crashing.
                try {
                    img = feedAdapter.cursor.getString(3);
                } catch (Exception e) {
                }

                // Values of one character or less count as no image, as well as null.
                if (img != null && img.length() > 1) {
                    imageurl2 = feedAdapter.buildImageUrl(img);
                }

                if (imageurl2 != null) {
                    Intent intent_1 = new Intent(feedFragment.activity, ImageFullViewActivity.class);
                    Bundle bundle_1 = BundleFactory.withString("cardurl", imageurl2);
                    bundle_1.putString("cardid", feedFragment.cardId);
                    intent_1.putExtras(bundle_1);

                    feedFragment.startActivity(intent_1);
                    // The transition is overridden right after startActivity so it applies to this
                    // launch.
                    feedFragment.activity.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                }
                break;
            case 2:
                // Kind 2 is the branch list: the tapped branch opens on the map screen.
                OnlineCardListFragment listFragment = (OnlineCardListFragment) this.target;

                // The whole lookup sits in one try block. An out-of-range position, a key with no
                // list in the map, or a null branch all end up here. The stack trace is printed
                // and the tap does nothing.
                try {
                    BranchAdapter adapter = listFragment.adapter;
                    String key = adapter.categoryKey;

                    Branch branch;

                    // With no category key, position indexes the flat branches list; with a key,
                    // it indexes that key's sublist. For example, key "a" mapped to three branches
                    // and position 2 selects the third one.
                    if (key == null)
                        branch = (Branch) adapter.branches.get(position);
                    else {
                        HashMap map = adapter.branchesByKey;
                        if (map != null)
                            branch = (Branch) ((ArrayList) map.get(key)).get(position);
                        else
                            branch = null;
                    }
                    Intent map_intent = new Intent(listFragment.getActivity(), MapActivity.class);

                    // The fragment's keyword is sent under the "cardid" extra, and the branch id
                    // under "ooi_arg".
                    map_intent.putExtra("cardid", listFragment.keyword);
                    map_intent.putExtra("ooi_arg", branch.id);
                    listFragment.startActivity(map_intent);
                } catch (Exception iex) {
                    iex.printStackTrace();
                }
                break;

            case 3:
                // Kind 3 is the user's card list. Nothing happens when the fragment has no host
                // listener attached.
                CardlistFragment cardlistFragment = (CardlistFragment) this.target;
                MycardsHost listener = cardlistFragment.listener;
                if (listener != null) {
                    // online cards follow the local (cursor) cards, starting at onlineStart
                    CardListAdapter adapter = cardlistFragment.adapter;
                    String cardId;
                    // Rows before onlineStart come from the cursor, and the rest from the online
                    // list for the current query. For example, with onlineStart 5, position 7
                    // reads online card index 2, while position 3 reads cursor row 3.
                    if (adapter.hasOnline) {
                        if (position >= adapter.onlineStart) {
                            cardId = ((OnlineCard) ((List) adapter.onlineCardsByQuery.get(adapter.query)).get(position - adapter.onlineStart)).id;
                        } else if (position >= 0) {
                            adapter.cursor.moveToPosition(position);
                            Cursor c = adapter.cursor;
                            cardId = c.getString(c.getColumnIndex("card_id"));
                        } else {
                            cardId = null;
                        }
                    } else if (position >= 0) {
                        adapter.cursor.moveToPosition(position);
                        Cursor c = adapter.cursor;
                        cardId = c.getString(c.getColumnIndex("card_id"));
                    } else {
                        cardId = null;
                    }

                    adapter = cardlistFragment.adapter;
                    String cardName = null;
                    if (adapter.hasOnline) {
                        if (position >= adapter.onlineStart) {
                            cardName = ((OnlineCard) ((List) adapter.onlineCardsByQuery.get(adapter.query)).get(position - adapter.onlineStart)).name;
                        } else if (position >= 0) {
                            adapter.cursor.moveToPosition(position);
                            Cursor c = adapter.cursor;
                            cardName = c.getString(c.getColumnIndex("name"));
                        }
                    } else if (position >= 0) {
                        adapter.cursor.moveToPosition(position);
                        Cursor c = adapter.cursor;
                        cardName = c.getString(c.getColumnIndex("name"));
                    }

                    adapter = cardlistFragment.adapter;
                    boolean isExpired = false;
                    // Expiry is checked only for cursor rows. expire_date is compared in seconds
                    // against the current time in milliseconds divided by 1000. A zero expire date
                    // means the card never expires. For example, expire_date 1000 with now 2000 is
                    // expired.
                    if (position >= 0 && !(adapter.hasOnline && position >= adapter.onlineStart)) {
                        adapter.cursor.moveToPosition(position);
                        Cursor c = adapter.cursor;
                        long expireDate = c.getLong(c.getColumnIndex("expire_date"));
                        long now = System.currentTimeMillis() / 1000L;
                        isExpired = expireDate != 0L && expireDate < now;
                    }

                    adapter = cardlistFragment.adapter;
                    boolean isOnline = adapter.hasOnline && position >= adapter.onlineStart;
                    // The online status comes from the OnlineCard only for online rows; cursor
                    // rows send 0.
                    int onlineStatus = isOnline
                            ? ((OnlineCard) ((List) adapter.onlineCardsByQuery.get(adapter.query)).get(position - adapter.onlineStart)).onlineStatus
                            : 0;

                    MycardsActivity mycardsActivity = (MycardsActivity) listener;
                    // The selected id is stored before any branch is taken, so it is set even when
                    // the sync toast is shown instead of a screen.
                    mycardsActivity.selectedId = cardId;

                    // Online rows open the information screen with request code 200, flag false
                    // and their online status.
                    if (isOnline) {
                        Intent intent = new Intent(mycardsActivity, InformationActivity.class);
                        intent.putExtra("cardid", cardId);
                        intent.putExtra("flag", false);
                        intent.putExtra("onlinestatus", onlineStatus);

                        mycardsActivity.startActivityForResult(intent, 200);
                    } else {
                        // The sync service exposes the id of the card it is currently syncing
                        // through a static field. Tapping that card shows a toast instead of
                        // opening it.
                        String syncingId = CardSyncAdapterService.syncingCardId;
                        if (syncingId != null && cardId.contentEquals(syncingId)) {
                            Toast.makeText(mycardsActivity.getApplicationContext(), AppUtils.getStringResource(mycardsActivity.context, R.string.activity_mycard_photo_card_sync), Toast.LENGTH_SHORT).show();
                        } else {
                            // An expired local card goes through CardLoadTask instead of opening
                            // directly, with no OnlineCard attached.
                            if (isExpired) {
                                (new CardLoadTask(mycardsActivity, cardId, true, "normal", null)).execute(new Integer[]{0});
                            } else {

                                if (cardId.startsWith("OL")) {
                                    // The OL prefix is removed before the id is passed to the web
                                    // screen.
                                    cardId = cardId.replace("OL", "");
                                    Intent webIntent = new Intent(mycardsActivity, WebActivity.class);
                                    webIntent.putExtra("extra.id", cardId);
                                    mycardsActivity.startActivity(webIntent);
                                } else {
                                    // Other local cards open the photo home screen on tab 0.
                                    Intent photoIntent = new Intent(mycardsActivity, CardPhotoHomeActivity.class);
                                    photoIntent.putExtra("card_id", cardId);
                                    photoIntent.putExtra("tab_id", 0);
                                    mycardsActivity.startActivity(photoIntent);
                                }
                            }

                            // This transition follows the expired, web and photo launches. The
                            // online-row and sync-toast paths do not get it.
                            mycardsActivity.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                        }
                    }
                }
                break;
            case 4:
                // Kind 4 is the store list.
                OnlineCardFragment storeFragment = (OnlineCardFragment) this.target;
                int id = view.getId();

                // A tap on the "show all" row counts only while the fragment is in featured mode.
                // It swaps the store container to a non-featured copy of the fragment.
                if (storeFragment.featureEnabled && id == R.id.showall) {

                    FragmentManager fragmentManager = ((StoreActivity) storeFragment.getActivity()).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Adding to the back stack before commit lets Back return to the featured
                    // list.
                    fragmentTransaction.addToBackStack(null);

                    OnlineCardFragment fragment = new OnlineCardFragment();

                    fragment.featureEnabled = false;

                    // The adapter's featured flag is cleared only if the new fragment already has
                    // an adapter. The fragment's own featureEnabled flag is set in every case.
                    if (fragment.adapter != null)
                        fragment.adapter.featured = false;

                    // The loader id is set before the transaction commits, so it is in place when
                    // the new fragment starts.
                    fragment.loaderId = 789123;

                    fragmentTransaction.replace(R.id.store_container, fragment, "allfragment");
                    fragmentTransaction.commit();

                } else {
                    OnlineCard card;

                    OnlineCardAdapter adapter = storeFragment.adapter;
                    HashMap cardsByCategory = adapter.cardsByCategory;
                    String category = adapter.category;

                    // A null or empty category, or a category with no list in the map, falls back
                    // to the flat cards list.
                    if (category == null || category.isEmpty() || cardsByCategory.get(adapter.category) == null) {
                        card = (OnlineCard) adapter.cards.get(position);
                    } else {
                        card = (OnlineCard) ((ArrayList) cardsByCategory.get(adapter.category)).get(position);
                    }

                    // Subscribed cards open the web screen for result 200. Other cards go through
                    // CardLoadTask, passing the card's selfSubscribe flag and the card itself.
                    if (card.isSubscribed) {
                        Intent intent_11 = new Intent(storeFragment.activity, WebActivity.class);
                        intent_11.putExtra("extra.id", card.id);
                        storeFragment.startActivityForResult(intent_11, 200);
                    } else {
                        CardLoadTask cardLoadTask2 = new CardLoadTask(storeFragment.getActivity(), card.id, card.selfSubscribe, "normal", card);
                        cardLoadTask2.execute(new Integer[]{0});
                    }
                }
                break;
            case 5:
                // Kind 5 is the coupon list: the feed id in cursor column 0 opens the coupon
                // screen along with the fragment's card id.
                CouponListFragment couponFragment = (CouponListFragment) this.target;
                FeedAdapter feedAdapter1 = couponFragment.adapter;
                feedAdapter1.cursor.moveToPosition(position);
                String feedId = feedAdapter1.cursor.getString(0);

                Intent couponIntent = new Intent(couponFragment.activity, CouponActivity.class);
                couponIntent.putExtra("feedid", feedId);
                couponIntent.putExtra("cardid", couponFragment.cardId);
                couponFragment.startActivity(couponIntent);

                // The transition is applied on activity2, which is separate from the activity used
                // to build the intent.
                couponFragment.activity2.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                break;

            default:
                // Any kind other than 0 to 5 is treated as the cover feed. There, the row type
                // reported by the adapter picks the screen and the web view number.
                CoverFeedFragment feedFragment2 = (CoverFeedFragment) this.target;
                String rowType = feedFragment2.adapter.typeAt(position);

                if (rowType.contentEquals("coupon")) {
                    FeedAdapter adapter = feedFragment2.adapter;
                    adapter.cursor.moveToPosition(position);

                    String feedid = adapter.cursor.getString(0);

                    // When the detail cursor has rows, the source_id at the same position replaces
                    // the feed id taken from column 0.
                    if (feedFragment2.detailCursor != null && feedFragment2.detailCursor.getCount() > 0) {
                        feedFragment2.detailCursor.moveToPosition(position);
                        Cursor detailCursor = feedFragment2.detailCursor;
                        feedid = detailCursor.getString(detailCursor.getColumnIndex("source_id"));
                    }

                    Intent intent_2 = new Intent(feedFragment2.getContext(), WebActivity.class);

                    intent_2.putExtra("extra.view", 2);
                    intent_2.putExtra("extra.detail_id", feedid);
                    intent_2.putExtra("extra.id", feedFragment2.cardId);

                    // A WebActivity that is already running is told to load the same view and ids
                    // before the new intent starts, so the open screen shows the tapped content
                    // too.
                    WebActivity webActivity = WebActivity.instance;
                    if (webActivity != null)
                        webActivity.loadCard(2, feedFragment2.cardId, feedid);

                    feedFragment2.startActivity(intent_2);
                } else if (rowType.contentEquals("point")) {

                    // The point, shop_buy, credits and post rows read from the loader helper's
                    // source cursor instead of the adapter cursor. A null source means the tap
                    // does nothing.
                    Cursor c = (Cursor) feedFragment2.loaderHelper.source;
                    if (c != null) {
                        c.moveToPosition(position);

                        // The row's card id has "OL" removed before it is sent to view 4.
                        String _cardId = c.getString(c.getColumnIndex("card_id")).replace("OL", "");


                        Intent intent = new Intent(feedFragment2.getContext(), WebActivity.class);
                        intent.putExtra("extra.view", 4);
                        intent.putExtra("extra.id", _cardId);

                        WebActivity webActivity = WebActivity.instance;
                        if (webActivity != null)
                            webActivity.loadCard(4, _cardId, null);

                        feedFragment2.startActivity(intent);

                    }
                } else if (rowType.contentEquals("shop_buy")) {
                    Cursor c = (Cursor) feedFragment2.loaderHelper.source;
                    if (c != null) {
                        c.moveToPosition(position);

                        String _feedId = c.getString(c.getColumnIndex("source_id"));
                        String _cardId = c.getString(c.getColumnIndex("card_id"));

                        // The id sent to view 3 is the fragment's card id with "OL" removed, not
                        // the row's card_id. The screen is started for result 102.
                        _cardId = feedFragment2.cardId.replace("OL", "");

                        Intent intent = new Intent(feedFragment2.getContext(), WebActivity.class);

                        intent.putExtra("extra.view", 3);
                        intent.putExtra("extra.detail_id", _feedId);
                        intent.putExtra("extra.id", _cardId);

                        WebActivity webActivity = WebActivity.instance;
                        if (webActivity != null)
                            webActivity.loadCard(3, _cardId, _feedId);

                        feedFragment2.startActivityForResult(intent, 102);
                    }
                } else if (rowType.contentEquals("credits")) {
                    Cursor c = (Cursor) feedFragment2.loaderHelper.source;
                    if (c != null) {
                        c.moveToPosition(position);

                        String _feedId = c.getString(c.getColumnIndex("source_id"));
                        String _cardId = c.getString(c.getColumnIndex("card_id"));

                        Intent intent = new Intent(feedFragment2.getContext(), WebActivity.class);

                        intent.putExtra("extra.view", 6);
                        intent.putExtra("extra.detail_id", _feedId);
                        // The intent carries the row's card_id, while a running WebActivity is
                        // loaded with the fragment's card id.
                        intent.putExtra("extra.id", _cardId);

                        WebActivity webActivity = WebActivity.instance;
                        if (webActivity != null)
                            webActivity.loadCard(6, feedFragment2.cardId, _feedId);

                        feedFragment2.startActivity(intent);

                    }
                } else if (rowType.contentEquals("post")) {
                    Cursor c = (Cursor) feedFragment2.loaderHelper.source;
                    if (c != null) {
                        c.moveToPosition(position);

                        String _feedId = c.getString(c.getColumnIndex("feed_id"));

                        String _cardId = c.getString(c.getColumnIndex("card_id"));

                        // Post rows open the comment screen with the feed id as "pid", the card
                        // name from the information listener and the row's card id.
                        Intent intent = new Intent(feedFragment2.activity, TestCommentActivity.class);

                        Bundle bundle = BundleFactory.withString("pid", _feedId);

                        bundle.putString("cardname", feedFragment2.informationListener.getCardName());
                        bundle.putString("cardid", _cardId);

                        intent.putExtras(bundle);
                        feedFragment2.startActivity(intent);
                    }
                } else {
                    // For any other row type, the adapter's column 0 is used as a LIKE pattern on
                    // the feeds table, sorted newest first. Only the first match's link is used.
                    String[] selectionArgs = new String[1];
                    FeedAdapter feedAdapter2 = feedFragment2.adapter;
                    feedAdapter2.cursor.moveToPosition(position);
                    selectionArgs[0] = feedAdapter2.cursor.getString(0);

                    Cursor linkCursor = feedFragment2.activity.getContentResolver().query(CardProvider.feedsUri, new String[]{"link"}, "feed_id like ?", selectionArgs, "created desc");
                    if (linkCursor != null && linkCursor.getCount() > 0) {
                        linkCursor.moveToFirst();
                        String link = linkCursor.getString(0);
                        if (link != null && !link.isEmpty()) {
                            String url;
                            // Links starting with "http" go to whatever app handles ACTION_VIEW.
                            // Other links are appended to ApiConfig.baseUrl and shown full screen.
                            // For example, "/img/a.png" becomes baseUrl + "/img/a.png". Unlike
                            // kinds 0 and 1, no card id is passed here.
                            if (link.startsWith("http")) {
                                feedFragment2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

                            } else {
                                url = ApiConfig.baseUrl + link;
                                if (url != null) {
                                    Intent imgIntent = new Intent(feedFragment2.activity, ImageFullViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cardurl", url);
                                    imgIntent.putExtras(bundle);

                                    feedFragment2.startActivity(imgIntent);
                                }
                            }

                        }
                    }
                }

                break;
        }
    }

    /**
     * The screen whose adapter, ids and start methods the branches use. Its runtime type must
     * match what kind expects, or the cast fails on click.
     */
    public final Object target;
    /**
     * Values 0 to 5 select specific screens; any other value selects the cover feed.
     */
    public final int kind;


    public ListItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

}
