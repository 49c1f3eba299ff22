/*
 * Shows a feed of "post" entries across cards, built on mFeedFragment. genCursor runs two queries
 * on CardProvider's feeds join. One cursor is returned for the list, and the other is shared by
 * the per-type draw callbacks. drawPost fills each row's card name and card icon. When the view is
 * created, updateFeedTask queues mGetAllPostsTask to fetch posts for the base class's from/to
 * window.
 */
package com.synera.cards.client.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.task.mGetAllPostsTask;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.ImageBackgroundDownloader;

public class UpdateFragment extends mFeedFragment {

    public static UpdateFragment newInstance() {
        UpdateFragment u = new UpdateFragment();
        Bundle args = new Bundle();

        args.putString("card_id", "");
        u.setArguments(args);
        return u;
    }

    public ImageBackgroundDownloader imageDownloader;
    @Override
    public void drawPost(int pos, Cursor cursor, View v){

        // Fetched on the first drawn row and reused afterwards.
        if (imageDownloader == null) {
            imageDownloader = ImageBackgroundDownloader
                    .getInstance(getActivity());

        }
        String url = null;
        final ImageView image = (ImageView) v
                .findViewById(R.id.item_feed_icon);
        // Reads columns by their qualified names "feeds.card_id" and "card.name". The sharedCursor
        // query selects both; the cursor genCursor returns selects neither.
        String cardid = cursor.getString(cursor.getColumnIndex("feeds.card_id"));
        // Every "OL" is removed from the id, so card "OL42" gives Host.url_no followed by
        // client/getcardimg/42/icon.
        url = Host.url_no +
                "client/getcardimg/" + cardid.replace("OL", "") + "/icon";
        TextView title = (TextView) v
                .findViewById(R.id.item_feed_title);
        title.setVisibility(View.VISIBLE);
        title.setText(cursor.getString(cursor.getColumnIndex("card.name")));

        if (url != null) {
            imageDownloader.loadDrawable(url, image, ContextCompat.getDrawable(context, R.drawable.app_comment_active), 0, 0);
        }
    }
    @Override
    public Cursor genCursor(){
        Cursor c, sharedCursor;
        // Both queries use the same selection: type like "post", status other than 'D', newest
        // first. This cursor holds only id, detail, time, image and type, and it is the one the
        // caller gets.
        c = context.getContentResolver().query(CardProvider.CONTENT_FEEDSJOIN_URI,
                new String[]{"feeds.feed_id", "feeds.detail", "feeds.created", "feeds.image_url", "feeds.type"},
                "feeds.type like ? and feeds.status <> 'D'",
                new String[]{"post"},
                "feeds.created desc");
        sharedCursor = context.getContentResolver().query(CardProvider.CONTENT_FEEDSJOIN_URI,
                new String[]{"feeds.detail", "feeds.image_url", "feeds.feed_id", "feeds.liked",
                        "feeds.commented", "feeds.like_count", "feeds.comment_count", "feeds.link",
                        "feeds.mliked", "feeds.status", "feeds.expired", "feeds.card_id", "card.name"},
                "feeds.type like ? and feeds.status <> 'D'",
                new String[]{"post"},
                "feeds.created desc");

        // An existing callback gets the new cursor on itself and on each of its text, image and
        // link drawers; otherwise a FeedDrawCallback is built around it.
        if (myPostTypeDrawCallback != null) {
            // the callback and each of its per-type drawers share the same cursor
            myPostTypeDrawCallback.cursor = sharedCursor;
            myPostTypeDrawCallback.textCallback.cursor = sharedCursor;
            myPostTypeDrawCallback.imageCallback.cursor = sharedCursor;
            myPostTypeDrawCallback.linkCallback.cursor = sharedCursor;
        } else {
            myPostTypeDrawCallback = new FeedDrawCallback(this, sharedCursor);
        }
        return c;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts fetching as soon as the view exists.
        updateFeedTask();
    }

    @Override
    public void setCoverView() {
            // Binds the list adapter directly; no cover view is added.
            listview.setAdapter(adapter);
    }
    @Override
    public void updateFeedTask() {


        // The base update runs first. A to value of -1 skips the fetch.
        super.updateFeedTask();
        if (to != -1) {
            long newTime = to;
            Log.d("mymy update task", String.valueOf(newTime));
            Bundle args = new Bundle();
            // The fetch covers timestamp to to for the base class's CardID, and runs through exec
            // with mCallbacks passed to the task.
            args.putString("card_id", CardID);
            args.putLong("from", timestamp);
            args.putLong("to", newTime);
            Log.d("mymy checktask", "update feed task");
            exec(args, new mGetAllPostsTask(context, mCallbacks));
        }
    }
}
