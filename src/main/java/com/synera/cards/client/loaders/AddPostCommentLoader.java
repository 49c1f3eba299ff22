/*
 * Background loader that posts a comment with an attachment to a feed through HostSync. It then
 * refetches that feed's comments from the server and returns them as a CardProvider Cursor, newest
 * first. The loaded flag makes the post happen at most once per loader instance, so a later load
 * returns null instead of posting again.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class AddPostCommentLoader extends AsyncTaskLoader<Cursor> {
    public final Context context;
    public final String feedId;
    public final String comment;
    public final String attachment;
    /**
     * Set before any request so that a second loadInBackground call skips the post entirely.
     */
    public boolean loaded = false;

    public AddPostCommentLoader(Context context, String feedId, String comment, String attachment) {
        super(context);
        this.context = context;
        this.feedId = feedId;
        this.comment = comment;
        this.attachment = attachment;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public Cursor loadInBackground() {
        if (!loaded) {
            loaded = true;
            HostSync sync = new HostSync(context, Host.url);
            if (sync.AddPostComment(feedId, comment, attachment).getBoolean("status")) {
                // Refetches the feed's comments with both numeric arguments at 0; the cursor is
                // returned only when both this call and the post report status true.
                if (sync.get_post_comments(String.valueOf(feedId), 0, 0).getBoolean("status")) {
                    // As in PostCommentLoader, rows where mdelete is set are filtered out.
                    return context.getContentResolver().query(CardProvider.CONTENT_POSTCOMMENT_URI, new String[]{"_id", "created", "comment", "name",
                                    "image", "uid"},
                            "feed_id like ? and mdelete = 0",
                            new String[]{String.valueOf(feedId)},
                            "created desc");
                }
            }
        }
        // Reached when the loader already ran or either call reported failure; callers get null,
        // not an empty cursor.
        return null;
    }

}
