/*
 * Lists post feeds: binds each card header and loads feed rows from the provider. loadCursor runs
 * two queries with the same selection and order. The returned list cursor feeds the list, while a
 * wider metadata cursor with like, comment, link and card columns goes to a FeedItemBinder and its
 * click listeners. onViewCreated calls updateTask, which starts a CardTask fetching feeds up to
 * the stored timestamp.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

import app.barcode.FeedItemBinder;
import app.callback.CardTask;
import app.cards.HelpdeskClient;
import app.listeners.FeedShareClickListener;

import app.core.ApiConfig;

public class FeedListFragment extends CoverFeedFragment {
    public HelpdeskClient imageLoader;
    @Override
    public void bindHeader(Cursor cursor, View item) {
        // The loader is fetched on the first bind and reused for later headers.
        if(imageLoader==null){
            imageLoader= HelpdeskClient.getInstance(getActivity());
        }

        ImageView iconView=(ImageView)item.findViewById(R.id.item_feed_icon);
        // The cursor passed in must include the feeds.card_id and card.name columns.
        String feedCardId=cursor.getString(cursor.getColumnIndex("feeds.card_id"));
        // Every "OL" in the card id is removed; for example, "OL1234" gives
        // client/getcardimg/1234/icon after the base URL.
        String iconUri=ApiConfig.baseUrl+"client/getcardimg/"+feedCardId.replace("OL", "")+"/icon";
        TextView titleView=(TextView)item.findViewById(R.id.item_feed_title);
        String title=cursor.getString(cursor.getColumnIndex("card.name"));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        if(iconUri!=null){
            imageLoader.loadImage(iconUri, iconView, ContextCompat.getDrawable(activity, R.drawable.app_comment_active), 0, 0);
        }
    }

    @Override
    public Cursor loadCursor() {
        // Only posts whose status is not 'D' are listed, newest first; "post" has no wildcard, so
        // like compares the whole type value.
        Cursor listCursor=activity.getContentResolver().query(CardProvider.feedsJoinUri, new String[]{"feeds.feed_id", "feeds.detail", "feeds.created",
                "feeds.image_url", "feeds.type"},  "feeds.type like ? and feeds.status <> 'D'", new String[]{"post"}, "feeds.created desc");

        // This query uses the same selection and order as the list query, so for unchanged data
        // row n here describes the same feed as row n of the list cursor.
        Cursor metadata=activity.getContentResolver().query(CardProvider.feedsJoinUri, new String[]{"feeds.detail", "feeds.image_url", "feeds.feed_id"
                , "feeds.liked", "feeds.commented", "feeds.like_count", "feeds.comment_count", "feeds.link", "feeds.mliked", "feeds.status",
                "feeds.expired", "feeds.card_id", "card.name"}, "feeds.type like ? and feeds.status <> 'D'", new String[]{"post"}, "feeds.created desc");
        // On reload the existing binder and its holders are pointed at the new metadata cursor
        // rather than replaced, so every holder reads the same cursor; the previous one is closed.
        if (loaderHelper != null) {
            Cursor oldMetadata = (Cursor) loaderHelper.source;
            loaderHelper.source = metadata;
            ((FeedActionClickListener) loaderHelper.primary).data = metadata;
            ((FeedActionClickListener) loaderHelper.secondary).data = metadata;
            ((FeedShareClickListener) loaderHelper.tertiary).cursor = metadata;
            if (oldMetadata != null) {
                oldMetadata.close();
            }
        } else {
            loaderHelper = new FeedItemBinder(this, metadata);
        }
        return listCursor;
    }

    @Override
    public void setupList() {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateTask() {
        super.updateTask();
        // -1 means no timestamp has been recorded, so no fetch is started.
        if(timestamp!=-1){
            Log.d("mymy update task", String.valueOf(timestamp));
            Bundle bundle = new Bundle();
            // The task is asked for this card's items from 0 up to timestamp.
            bundle.putString("card_id", cardId);
            bundle.putLong("from", 0);
            bundle.putLong("to", timestamp);
            Log.d("mymy checktask", "update feed task");

            startTask(bundle, new CardTask(activity, callback, 5));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs as soon as the view exists, so the fetch starts once the list can show results.
        updateTask();
    }
}
