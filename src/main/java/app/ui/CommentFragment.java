/*
 * Lists the comments on one card and fetches new ones from the server. refreshAdapter re-queries
 * the provider for the card's comments that are not marked 'D', newest first, and hands the cursor
 * to the adapter before the superclass refresh. onCreateView sets the layout ids, first cursor and
 * poster before building the view through the superclass, wires the send and image buttons, and
 * starts a fetch when a network is present. Pull-to-refresh goes through onRefresh to the same
 * fetch as onCreateView.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cards.AppUtils;
import app.callback.CardTask;
import app.callback.CommentPostTask;
import layout.LayoutHelper;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

/**
 * A fragment allow user to comment on the card.
 */
public class CommentFragment extends CardHomeFragment {
    
    public boolean loading = false;
    public int pendingTasks2 = 0;
    public boolean autoUpdate = true;

    @Override
    public final void refreshAdapter() {
        // The query matches cardId with "like", so any '%' or '_' in the id acts as a wildcard.
        Cursor cursor = activity.getContentResolver().query(CardProvider.CommentFeedsUri, new String[] { "feed_id", "detail", "created", "image_url" }, "card_id like ? and status <> 'D'", new String[] { cardId }, "created desc");
        // The new cursor is passed to the adapter, and kept as this fragment's cursor, before the
        // superclass refresh runs.
        adapter.swapCursor(cursor);
        // The old cursor is closed only when it is a different object, so the cursor the adapter
        // now holds is never closed here.
        if (this.cursor != null && this.cursor != cursor) this.cursor.close();
        this.cursor = cursor;
        super.refreshAdapter();

    }

    // The same comment task is started twice.
    public final void refreshComments() {
        Bundle args = new Bundle();
        // Each fetch is keyed by the card id and starts from 0 in the "from" argument.
        args.putString("card_id", cardId);
        args.putLong("from", 0L);
        args.putInt("apps", 1);
        Log.d("mymy checktask", "update comment task");
        CardTask fetchTask = new CardTask(activity, callback, 8);
        startTask(args, fetchTask);
        Bundle args2 = new Bundle();

        args2.putString("card_id", cardId);
        args2.putLong("from", 0L);
        args2.putInt("apps", 1);
        Log.d("mymy checktask", "update comment task");
        CardTask fetchTask2 = new CardTask(activity, callback, 8);
        startTask(args2, fetchTask2);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // taskName is set right after super.onCreate, so it is in place before onCreateView and
        // any task this fragment starts.
        taskName = "TASK_COMMENT";
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layout ids and the poster are assigned before super.onCreateView is called, so they
        // are already set during that call.
        layoutRes = R.layout.fragment_mcomment;
        itemLayoutRes = R.layout.item_feeds_comment;

        Cursor cursor = activity.getContentResolver().query(CardProvider.CommentFeedsUri, new String[] { "feed_id", "detail", "created", "image_url" }, "card_id like ? and status <> 'D'", new String[] { cardId }, "created desc");
        // Any cursor held from an earlier view is closed before the new one replaces it.
        if (this.cursor != null ) this.cursor.close();
        this.cursor = cursor;
        poster = new CommentPostTask(activity, callback, 0);
        
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // sendButton, addImageButton, adapter and recyclerView are used only after
        // super.onCreateView, which must have created them.
        sendButton.setOnClickListener(new AttachClickListener(this, 0));
        addImageButton.setOnClickListener(new AttachClickListener(this, 1));
        
        // The adapter starts with no cursor, so the list is empty until refreshAdapter hands it a
        // fresh query result.
        adapter.swapCursor(null);
        recyclerView.setAdapter(adapter);
        
        LayoutHelper keyboardPadding = new LayoutHelper(getActivity(), container);
        keyboardPadding.view.getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardPadding.listener);
        // The server fetch runs only when getNetworkType returns something other than -1;
        // otherwise the list stays as it is.
        if(AppUtils.getNetworkType(getActivity()) != -1 ) {
            refreshComments();
        }

        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, view));
        return view;
    }
    
    @Override
    public final void onRefresh() {
        refreshComments();
    }
    
}
