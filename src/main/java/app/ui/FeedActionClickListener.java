/*
 * Handles three click actions chosen by kind, with owner and data cast to different types in each.
 * Kind 0 opens the comment screen for a feed row of the owner's cursor. Kind 1 toggles that row's
 * like state locally and asks a background task to sync it. Any other kind toggles the soft
 * keyboard through the owning CartItemViewHolder's context and dismisses the dialog held in data.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MApplication;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.providers.CardProvider;

import app.callback.CardTask;
import app.cards.AppUtils;
import app.cards.ui.CartItemViewHolder;
import app.util.BundleFactory;

public final class FeedActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * Holds the feed cursor for kinds 0 and 1, and the dialog to dismiss for other kinds.
     */
    public Object data;

    public FeedActionClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {

                Bundle params = new Bundle();
                CoverFeedFragment fragment = (CoverFeedFragment) owner;
                // Both feed actions log an analytics event whose location parameter is the
                // fragment's shareEnabled value as text.
                params.putString("location", String.valueOf(fragment.shareEnabled));

                MApplication.firebaseAnalytics.logEvent("CommentClick", params);
                // For comments, the view's tag is the row position itself.
                Integer pos = (Integer) view.getTag();
                Cursor cursor = (Cursor) data;
                if (cursor != null) {
                    cursor.moveToPosition(pos);
                    String feedId = cursor.getString(cursor.
                            getColumnIndex("feed_id"));
                    Intent intent = new Intent(fragment.activity, TestCommentActivity.class);
                    String cardId = cursor.getString(cursor
                            .getColumnIndex("card_id"));
                    String[] args = new String[1];
                    args[0] = cardId;
                    Log.d("mymy name id", cardId);
                    Bundle extras = BundleFactory.create("pid", feedId);
                    // Looks up the card's name; when no row matches, cardname stays an empty
                    // string.
                    Cursor cardCursor = fragment.getActivity().getContentResolver().query(CardProvider.cardsUri, new String[]{"name"}, "card_id LIKE ?", args, "card_id asc limit 1");
                    String cardname = "";
                    if (cardCursor != null && cardCursor.getCount() > 0) {
                        cardCursor.moveToFirst();
                        cardname = cardCursor.getString(0);
                        cardCursor.close();
                    }
                    Log.d("mymy name", cardId + ";" + cardname);
                    extras.putString("cardname", cardname);
                    extras.putBoolean("showkeyarg", true);
                    extras.putString("cardid", cardId);
                    intent.putExtras(extras);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 1: {

                Bundle params = new Bundle();
                CoverFeedFragment fragment = (CoverFeedFragment) owner;
                params.putString("location", String.valueOf(fragment.shareEnabled));

                MApplication.firebaseAnalytics.logEvent("LikeClick", params);
                // For likes, the tag is an ItemHolder carrying the row position and the count text
                // view to update.
                ItemHolder tag = (ItemHolder) view.getTag();
                Integer pos = tag.position;
                Button button = (Button) view;
                TextView countText = tag.countView;
                Cursor cursor = (Cursor) data;
                if (cursor != null) {
                    cursor.moveToPosition(pos);
                    // An mliked of 0 defers to this server flag, 2 forces liked, and any other
                    // value forces not liked.
                    int liked = cursor.getInt(cursor.getColumnIndex("liked"));
                    boolean isLiked = liked == 1;

                    // a local like state ("mliked") overrides the server state when set
                    int localLiked = cursor.getInt(cursor.getColumnIndex("mliked"));
                    if (localLiked == 0 && isLiked || localLiked == 2)
                        isLiked = true;
                    else isLiked = false;
                    // likeCount is the stored count plus one, so likeCount - 2 below is the stored
                    // count minus one.
                    int likeCount = cursor.getInt(cursor.getColumnIndex("like_count")) + 1;
                    String feedId = cursor.getString(cursor.getColumnIndex("feed_id"));
                    ContentValues values = new ContentValues();
                    int newLiked;
                    Log.d("mymy isLiked", localLiked + "," + isLiked + ";" + liked + ";" + likeCount);
                    // Worked cases: with server liked 0 and mliked 0 the row is not liked, so a
                    // click stores count+1 and mliked (0+2)%3 = 2. Clicking again reads mliked 2
                    // as liked, so it stores count-1 and mliked 0, back to the server state. With
                    // server liked 1 and mliked 0, a click unlikes and stores mliked 1, and the
                    // next click stores mliked (1+2)%3 = 0.
                    if (isLiked) {
                        values.put("like_count", likeCount - 2);
                        newLiked = liked;
                        values.put("mliked", newLiked);
                        CoverFeedFragment.setLikeCount(fragment, countText, likeCount - 2);
                        button.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_gbutton), null, null, null);

                        button.setSelected(false);
                    } else {
                        values.put("like_count", likeCount);
                        int afterclick = liked + 2;
                        newLiked = afterclick % 3;
                        values.put("mliked", newLiked);
                        CoverFeedFragment.setLikeCount(fragment, countText, likeCount);
                        button.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_cbutton), null, null, null);
                        button.setSelected(true);
                    }
                    // The provider row is updated first. The task then gets the new state as like
                    // = !isLiked, and the adapter is given a freshly loaded cursor through
                    // setCursorSilently.
                    fragment.activity.getContentResolver().update(CardProvider.feedsUri, values, "feed_id like ? ", new String[]{feedId});
                    Bundle extras = new Bundle();
                    extras.putString("card_id", fragment.cardId);
                    extras.putString("feed_id", feedId);
                    extras.putBoolean("like", !isLiked);
                    Log.d("mymy checktask", "update feed task");
                    fragment.startTask(extras, new CardTask(fragment.activity, fragment.callback, 13));
                    fragment.adapter.setCursorSilently(fragment.loadCursor());
                }
                break;
            }
            // Here owner must be a CartItemViewHolder and data an AlertDialog.
            default:
                ((InputMethodManager)((CartItemViewHolder) owner).context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                ((AlertDialog)data).dismiss();
                break;
        }
    }
}
