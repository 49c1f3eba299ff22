/*
 * In both modes onClick reads the row's "detail" column as the share subject and its "feed_id" as
 * the last segment of the shared link. For example, feed_id "42" gives ApiConfig.baseUrl +
 * "onlinecard/post/42". It starts run() on a new thread before launching the send intent. The
 * worker thread and onClick share one cursor: run() reads "feed_id" from whatever row the cursor
 * is on, so onClick must position the cursor before starting the thread.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.synera.cards.client.MApplication;
import com.synera.cards.client.TestCommentActivity;

import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.CoverFeedFragment;

/**
 * Shares a feed post. onClick builds a plain-text share intent, and run() reports the share on a
 * background thread. In mode 0 the target is a TestCommentActivity; in other modes it is a
 * CoverFeedFragment.
 */
public final class FeedShareClickListener implements View.OnClickListener, Runnable {

    public final int mode;
    public final Object target;
    /**
     * The same cursor is read on the UI thread in onClick and on a worker thread in run().
     */
    public Cursor cursor;
    public final Activity activity;

    public FeedShareClickListener(Object target, Cursor cursor, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.target = target;
        this.cursor = cursor;
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 always shares the first row.
                cursor.moveToFirst();
                String text = cursor.getString(cursor.getColumnIndex("detail"));
                String card_feed_id1 = cursor.getString(cursor.getColumnIndex("feed_id"));
                String urlRedirectDaliyPage = ApiConfig.baseUrl + "onlinecard/post/" + card_feed_id1;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlRedirectDaliyPage);
                intent.putExtra(Intent.EXTRA_SUBJECT, text);
                new Thread(this).start();
                ((TestCommentActivity) this.target).startActivity(intent);
                break;

            default:
                Bundle bundle = new Bundle();
                CoverFeedFragment fragment = (CoverFeedFragment) this.target;
                // Logs a "ShareClick" analytics event whose "location" is the fragment's
                // shareEnabled value as a string.
                bundle.putString("location", String.valueOf(fragment.shareEnabled));
                MApplication.firebaseAnalytics.logEvent("ShareClick", bundle);

                // The clicked view's tag must be the Integer row index; any other tag type throws
                // ClassCastException, and a null tag throws when unboxed.
                Integer position = (Integer) view.getTag();
                this.cursor.moveToPosition(position);
                String text2 = cursor.getString(cursor.getColumnIndex("detail"));
                String card_feed_id = cursor.getString(cursor.getColumnIndex("feed_id"));

                String urlRedirectDaliyPage2 = ApiConfig.baseUrl + "onlinecard/post/" + card_feed_id;
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_SUBJECT, text2);
                intent2.putExtra(Intent.EXTRA_TEXT, urlRedirectDaliyPage2);
                new Thread(this).start();
                fragment.startActivity(intent2);

                break;
        }
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                Cursor cursor = this.cursor;
                String card_feed_id1 = cursor.getString(cursor.getColumnIndex("feed_id"));
                // Records a "share" action for the feed through a repository built on the client
                // JSON URL; in mode 0 the activity must be a TestCommentActivity or the cast
                // fails.
                CardRepository repository = new CardRepository((TestCommentActivity) activity, ApiConfig.clientJsonUrl);
                repository.updateFeed(card_feed_id1, "share");
                break;

            default:
                Cursor cursor2 = this.cursor;
                String card_feed_id = cursor2.getString(cursor2.getColumnIndex("feed_id"));
                CardRepository repository2 = new CardRepository(activity, ApiConfig.clientJsonUrl);
                repository2.updateFeed(card_feed_id, "share");
        }
    }
}
