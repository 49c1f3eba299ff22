/*
 * Posts one comment, with an image when one is given, to a feed and then refreshes that feed's
 * comments. When the server answers "Success", the feed row is marked commented in the local
 * provider. All comments are then synced from time zero, and a Cursor over the feed's comments is
 * returned, newest first. Any failed step returns null instead. The posted flag limits each loader
 * instance to a single post, so any later load also returns null.
 */
package app.loader;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.providers.CardProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.cards.CardRepository;

import app.core.ApiConfig;

public final class CommentPostLoader extends AsyncTaskLoader {
    public final TestCommentActivity activity;
    public final String feedId;
    public final String comment;
    public final String image;
    /**
     * Set before the request is made, so a failed post is not retried by a later load of the same
     * instance.
     */
    public boolean posted = false;

    public CommentPostLoader(TestCommentActivity context, String feedId, String comment, String image) {
        super(context);
        this.activity = context;
        this.feedId = feedId;
        this.comment = comment;
        this.image = image;
    }

    @Override
    public final Object loadInBackground() {
        if (!posted) {
            posted = true;
            CardRepository api = new CardRepository(activity, ApiConfig.baseUrl);
            String[] keys = CardRepository.feedUpdateKeys;
            Bundle result = new Bundle();

            JSONObject json;
            try {
                if (image != null) {
                    Log.d("mymy image", image);
                    // The values are positional and must line up with feedUpdateKeys; the image is
                    // a fourth value only when present.
                    json = api.requestJson(keys, "/v2_update_feed", new String[]{feedId, "comment", comment, image});
                } else {
                    Log.d("mymy image", "null");
                    json = api.requestJson(keys, "/v2_update_feed", new String[]{feedId, "comment", comment});
                }
                // Only an exact "Success" result counts. Any other reply leaves "status" absent,
                // which getBoolean later reads as false.
                if ((json != null) && (json.getString("result").contentEquals("Success"))) {
                    result.putBoolean("status", true);
                    ContentValues cv = new ContentValues();
                    cv.put("commented", 1);
                    // The feed row is matched with LIKE on feed_id, using feedId as the pattern.
                    api.contentResolver.update(CardProvider.feedsUri, cv, " feed_id like ?", new String[]{feedId});
                }
            } catch (JSONException e) {
                result.putBoolean("status", false);
                e.printStackTrace();
            }
            // "status" is true only after a Success reply, since the catch path stores false and
            // the other paths store nothing.
            boolean sync = result.getBoolean("status");
            // Sync the comment
            if (sync) {
                // Passing 0 as the start time syncs the feed's comments from the beginning, unlike
                // FeedCommentLoader, which resumes from its lastTime.
                Bundle syncResult = api.syncComments(0, String.valueOf(feedId));
                sync = syncResult.getBoolean("status");
                if (sync) {
                    // As in FeedCommentLoader, rows where mdelete is set are filtered out.
                    return activity.getContentResolver().query(CardProvider.postCommentUri, new String[]{
                                    "_id",
                                    "created",
                                    "comment",
                                    "name",
                                    "image",
                                    "uid"}
                            , "feed_id like ? and mdelete = 0", new String[]{String.valueOf(feedId)}, "created desc");
                }
            }


        }
        return null;
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
