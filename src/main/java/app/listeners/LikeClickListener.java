/*
 * Handles two click actions, chosen by mode. Mode 0 toggles a like on a feed in the comment
 * screen: it reads the feed row from a Cursor, updates the on-screen count and icon, writes the
 * new count and state back to the feeds provider, and sends the change through a CardTask. Any
 * other mode confirms a cart quantity dialog: it reads the number from an EditText and reports it
 * to the view holder's listener. It then toggles the soft keyboard and dismisses the dialog. data
 * is the Cursor or EditText, and control is the count Button or AlertDialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.providers.CardProvider;

import app.cards.ui.CartItemViewHolder;
import app.callback.CardTask;
import app.cards.AppUtils;

public final class LikeClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback control;
    public final Object host;
    public Object data;

    public LikeClickListener(Object host, Object data, KeyEvent.Callback control, int mode) {
        this.mode = mode;
        this.host = host;
        this.data = data;
        this.control = control;
    }

    /**
     * Packs card_id, feed_id and like into a bundle and starts a CardTask with code 13 through the
     * activity's taskFragment.
     */
    public void sendLike(String feedId, boolean liked) {
        Bundle bundle = new Bundle();
        TestCommentActivity activity = (TestCommentActivity) this.host;
        bundle.putString("card_id", activity.cardId);
        bundle.putString("feed_id", feedId);
        bundle.putBoolean("like", liked);
        TestCommentActivity testCommentActivity = activity.self;
        CardTask cardTask = new CardTask(testCommentActivity, testCommentActivity, 13);
        activity.taskFragment.startTask(bundle, cardTask);
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    Button countButton = (Button) control;
                    TestCommentActivity testCommentActivity = (TestCommentActivity) host;
                    Button button = (Button) view;
                    Cursor cursor = (Cursor) this.data;
                    if (cursor == null) {
                        return;
                    }
                    // Only the first row is read, so the cursor is expected to hold the single
                    // feed row; the return value of moveToFirst is ignored.
                    cursor.moveToFirst();
                    int liked = cursor.getInt(cursor.getColumnIndex("liked"));
                    boolean likedOnServer = liked == 1;
                    int myLike = cursor.getInt(cursor.getColumnIndex("mliked"));
                    // mliked 0 defers to the server's liked value, and 2 means liked locally. For
                    // example, liked 1 with mliked 0 counts as liked, while liked 1 with mliked 1
                    // does not.
                    boolean isLiked = (myLike == 0 && likedOnServer) || myLike == 2;
                    int likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
                    int increasedCount = likeCount + 1;
                    String feedId = cursor.getString(cursor.getColumnIndex("feed_id"));
                    ContentValues contentValues = new ContentValues();
                    if (isLiked) {
                        int decreasedCount = likeCount - 1;
                        contentValues.put("like_count", Integer.valueOf(decreasedCount));
                        // Unliking stores the server value. With liked 0 and mliked 2, it stores
                        // 0, which then reads as not liked.
                        contentValues.put("mliked", Integer.valueOf(liked));
                        testCommentActivity.setLikeCount(countButton, decreasedCount);
                        button.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(testCommentActivity.getResources(), R.drawable.ic_like_gbutton), null, null, null);
                        button.setSelected(false);
                        sendLike(feedId, false);
                    } else {
                        contentValues.put("like_count", Integer.valueOf(increasedCount));
                        // Liking maps server 0 to 2 and server 1 to 0. Either way, the next click
                        // sees the feed as liked and takes the unlike path.
                        contentValues.put("mliked", Integer.valueOf((liked + 2) % 3));
                        testCommentActivity.setLikeCount(countButton, increasedCount);
                        button.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(testCommentActivity.getResources(), R.drawable.ic_like_cbutton), null, null, null);
                        button.setSelected(true);
                        sendLike(feedId, true);
                    }
                    testCommentActivity.getContentResolver().update(CardProvider.feedsUri, contentValues, "feed_id like ? ", new String[]{feedId});


                    return;
                }
            default:
                {
                    CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) host;
                    // Empty or non-numeric text makes parseInt throw NumberFormatException, so the
                    // keyboard toggle and the dismiss below do not run.
                    cartItemViewHolder.listener.onQuantitySet(cartItemViewHolder.itemId, Integer.parseInt(((EditText) this.data).getText().toString()));
                    ((InputMethodManager) cartItemViewHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    ((AlertDialog) control).dismiss();
                    return;
                }
        }
    }
}
