/*
 * Shows a card's help desk message thread, read oldest first from the messages content provider,
 * in a list stacked from the bottom. fetchUpdates and onRefresh start a CardTask with the card id
 * and a "to" timestamp, and refreshAdapter re-queries, swaps the cursor and restores the scroll.
 * The refreshing flag stops a second fetch while one is pending, and initialLoad decides whether
 * the list jumps to its end. Text passed as "initstring" is posted as a comment once, when the
 * view is first built.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.CardTask;
import app.callback.CommentPostTask;
import app.cards.AppUtils;
import app.images.ImageProxy2;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

public class CardHelpDeskFragment extends CardHomeFragment {
    public static CardHelpDeskFragment instance;
    public String initString = null;
    public boolean initialLoad = true;
    public boolean checked = false;
    public boolean refreshing = false;

    @Override
    public final void initLongClickListener() {
    }

    @Override
    public final void refreshAdapter() {
        // Rows with status 'D' are left out, and the cursor stays open because the adapter reads
        // from it until the next swap.
        Cursor cursor = this.activity.getContentResolver().query(CardProvider.msgsUri, new String[]{"msg_id", "msg", "timestamp", "image", "usertype"}, "card_id like ? and status <> 'D'", new String[]{super.cardId}, "timestamp asc");
        Log.d("mymy CardHome mHelpDesk refresh", cursor.getCount() + ";");
        // Both the position and the count are taken before swapCursor, because after the swap
        // they would describe the new list.
        int lastVisible = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int oldLength = this.recyclerView.getAdapter().getItemCount();
        super.adapter.swapCursor(cursor);
        // The previous cursor is closed only when it is a different object, so a re-query never
        // closes the cursor the adapter now holds.
        if (super.cursor != null && super.cursor != cursor) {
            super.cursor.close();
        }
        super.cursor = cursor;
        super.refreshAdapter();
        this.refreshing = false;
        // Example: with 20 old rows and the last visible at 19, 20 - 19 = 1, so the list goes to
        // the end. With the last visible at 10, the offset from the end is 10, which keeps the
        // reader's place.
        if (this.initialLoad || oldLength - lastVisible < 2) {
            scrollToOffsetFromEnd(0);
        } else if (oldLength > lastVisible) {
            scrollToOffsetFromEnd(oldLength - lastVisible);
        }
    }

    public final void fetchUpdates() {
        Log.d("mymy update task", this.timestamp + ";");
        // A timestamp of -1 stops the fetch, and so does a fetch already pending; both only clear
        // the loading indicator.
        if (this.timestamp == -1 || this.refreshing) {
            setLoading(false);
            return;
        }
        // Any timestamp other than 0 clears initialLoad, so the next refreshAdapter keeps the
        // position instead of jumping to the end.
        if (this.timestamp != 0) {
            this.initialLoad = false;
        }
        this.refreshing = true;
        Bundle args = new Bundle();
        args.putString("card_id", super.cardId);
        args.putLong("to", this.timestamp);
        startTask(args, new CardTask(this.activity, super.callback, 9));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.taskName = "TASK_HELPDESK";
        setRetainInstance(false);
        // The argument text is read only on a fresh start, so a recreated fragment doesn't post it
        // again.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                this.initString = args.getString("initstring");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Cursor newCursor = this.activity.getContentResolver().query(CardProvider.msgsUri, new String[]{"msg_id", "msg", "timestamp", "image", "usertype"}, "card_id like ? and status <> 'D'", new String[]{super.cardId}, "timestamp asc");
        if (super.cursor != null) {
            super.cursor.close();
        }
        super.cursor = newCursor;
        super.layoutRes = R.layout.fragment_mhelpdesk;
        super.poster = new CommentPostTask(this.activity, super.callback, 1);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        super.sendButton.setOnClickListener(new PickerClickListener(this, 0));
        super.addImageButton.setOnClickListener(new PickerClickListener(this, 1));
        // The text is cleared once it is in the comment box, so rebuilding the view won't post it
        // twice.
        if (this.initString != null) {
            super.commentText.setText(this.initString);
            this.initString = null;
            super.poster = new CommentPostTask(this.activity, super.callback, 1);
            postComment();
        }
        super.adapter.startAtSecond = true;
        super.recyclerView.setStackFromBottom(true);
        super.adapter.feedListener = new ImageProxy2(this);
        super.recyclerView.setAdapter(super.adapter);
        super.adapter.setImageUrl(super.informationListener.getIconUrl());
        super.adapter.urlFormat = "%s?token=%s&uuid=%s";
        // types and layoutIds pair by index: "M" rows use item_helpdesk_m and "C" rows use
        // item_helpdesk_c.
        super.adapter.types = new String[]{"M", "C"};
        super.adapter.layoutIds = new Integer[]{Integer.valueOf(R.layout.item_helpdesk_m), Integer.valueOf(R.layout.item_helpdesk_c)};
        // Updates are fetched only when a network type other than -1 is reported.
        if (AppUtils.getNetworkType(getActivity()) != -1) {
            fetchUpdates();
        }
        return view;
    }

    @Override
    public final void onRefresh() {
        // Timestamp 0 with initialLoad set makes the next refreshAdapter scroll to the newest
        // message. refreshing is set here without the guard that fetchUpdates checks.
        this.timestamp = 0L;
        this.initialLoad = true;
        this.refreshing = true;
        Bundle args = new Bundle();
        args.putString("card_id", super.cardId);
        args.putLong("to", this.timestamp);
        startTask(args, new CardTask(this.activity, super.callback, 9));
    }
}
