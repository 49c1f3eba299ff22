/*
 * Loader that asks HostSync for a feed's comments, passing minCursor, then reads them back from
 * CardProvider newest first, skipping rows whose mdelete is set. After each successful load,
 * minCursor is replaced by the reply's min value. The next forceLoad on the same instance
 * therefore passes the updated cursor.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class PostCommentLoader extends AsyncTaskLoader<Cursor> {
    public final Context context;
    public final String feedId;
    public long minCursor;

    public PostCommentLoader(Context context, String feedId, long minCursor) {
        super(context);
        this.context = context;
        this.feedId = feedId;
        this.minCursor = minCursor;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }


    @Override
    public Cursor loadInBackground() {
        HostSync sync = new HostSync(context, Host.url);
        Cursor cursor = null;
        Log.d("mymy loadinbackground", "0;" + minCursor);
        BaseBundle response = sync.get_post_comments(String.valueOf(feedId), 0, minCursor);
        // On a false status the returned cursor stays null and minCursor is left unchanged.
        if (response.getBoolean("status")) {
            // The query returns every stored non-deleted comment for the feed, not only the ones
            // just fetched. Because it uses LIKE, any % or _ in feedId acts as a wildcard.
            cursor = context.getContentResolver().query(CardProvider.CONTENT_POSTCOMMENT_URI, new String[]{"_id", "created", "comment", "name", "image", "uid"},
                    "feed_id like ? and mdelete = 0",
                    new String[]{String.valueOf(feedId)}, " created desc");

            minCursor = response.getLong("min");
        }
        Log.d("mymy loadinbackground out", "0;" + minCursor);
        return cursor;
    }

}
