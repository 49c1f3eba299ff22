/*
 * Loads a feed's comments page by page. It first syncs them from the server starting at lastTime,
 * then reads the feed's non-deleted comments from the local provider, newest first. After a
 * successful sync, lastTime moves to the sync result's "min", so the next load of the same
 * instance continues from there. On a failed sync it returns null and lastTime stays unchanged.
 * callback and feedId must be set before loading.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.providers.CardProvider;

import app.cards.CardRepository;

import app.core.ApiConfig;

public final class FeedCommentLoader extends AsyncTaskLoader {
    /**
     * Used both as the repository's context and for the provider query.
     */
    public TestCommentActivity callback;
    public long lastTime;
    public String feedId;

    public FeedCommentLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        CardRepository api = new CardRepository(callback, ApiConfig.baseUrl);
        Cursor cursor = null;
        Log.d("mymy loadinbackground", "0;" + lastTime);
        // String.valueOf turns a null feedId into the text "null", which is then used as the feed
        // id.
        Bundle syncResult = api.syncComments(lastTime, String.valueOf(feedId));
        boolean sync = syncResult.getBoolean("status");
        if (sync) {
            cursor = callback.getContentResolver().query(CardProvider.postCommentUri, new String[]{
                            "_id",
                            "created",
                            "comment",
                            "name",
                            "image",
                            "uid"}
                    , "feed_id like ? and mdelete = 0", new String[]{String.valueOf(feedId)}, " created desc");
            // getLong returns 0 when "min" is absent, which would make the next sync start again
            // from zero.
            lastTime = syncResult.getLong("min");
        }
        Log.d("mymy loadinbackground out", "0;" + lastTime);

        return cursor;
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
