/*
 * Opens an image or link when a view is tapped, for either the comment screen (kind 0) or a feed
 * item binder (kind 1). Absolute http(s) links open through an ACTION_VIEW intent. Other images
 * open in ImageFullViewActivity with a "cardurl" extra and a slide transition. The feed
 * constructor resolves relative paths against ApiConfig.baseUrl in advance. It leaves url empty to
 * mark that case, so onClick only checks whether url is empty.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.ImageFullViewActivity;
import com.synera.cards.client.TestCommentActivity;

import app.core.ApiConfig;
import app.barcode.FeedItemBinder;
import helpers.BundleFactory;
import strings.StringUtils;
import app.ui.CoverFeedFragment;

public final class ImageClickListener implements View.OnClickListener {
    public final int kind;
    public final String url;
    public final Object host;
    /**
     * Not final because the feed constructor sets it only for relative paths; for http(s) urls it
     * stays null.
     */
    public String cardUrl;
    public final Context context;

    public ImageClickListener(TestCommentActivity host, String url, String cardUrl, TestCommentActivity context) {
        kind = 0;
        this.host = host;
        this.url = url;
        this.cardUrl = cardUrl;
        this.context = context;
    }

    public ImageClickListener(FeedItemBinder host, String url, FragmentActivity context) {
        kind = 1;
        this.host = host;
        // The "http" prefix also matches "https". A relative "/img/a.png" gives url "" and cardUrl
        // equal to ApiConfig.baseUrl followed by "/img/a.png".
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            this.url = "";
            this.cardUrl = StringUtils.append(new StringBuilder(), ApiConfig.baseUrl, url);
        }
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 takes the feed branch.
        switch (kind) {
            case 0:
                {
                    Activity activity = (TestCommentActivity) context;
                    TestCommentActivity commentActivity = (TestCommentActivity) host;
                    String link = this.url;
                    if (link.startsWith("http")) {
                        commentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } else {
                        // The non-http branch uses cardUrl, the value passed to the constructor,
                        // rather than url.
                        String imageUrl = this.cardUrl;
                        StringBuilder logText = new StringBuilder();
                        logText.append(imageUrl);
                        logText.append(";");
                        Log.d("mymy imageurl2", logText.toString());
                        Intent intent = new Intent(activity, ImageFullViewActivity.class);
                        // The bundle from BundleFactory.of holds the image under "cardurl"; the
                        // card id is then added under "cardid".
                        Bundle bundle = BundleFactory.of("cardurl", imageUrl);
                        bundle.putString("cardid", commentActivity.cardId);
                        intent.putExtras(bundle);
                        commentActivity.startActivity(intent);
                        // Called right after startActivity so the slide animations apply to this
                        // transition.
                        activity.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                    }
                    return;
                }
            default:
                {
                    FeedItemBinder binder = (FeedItemBinder) host;
                    String link = this.url;
                    // An empty url means the constructor resolved a relative path into cardUrl, so
                    // the full-screen viewer is opened.
                    if (link.isEmpty()) {
                        Intent intent = new Intent(context, ImageFullViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cardurl", this.cardUrl);
                        intent.putExtras(bundle);
                        ((CoverFeedFragment) binder.host).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                        return;
                    }
                    // Opens the absolute link through the fragment stored in binder.host; that
                    // host must be a CoverFeedFragment.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    ((CoverFeedFragment) binder.host).startActivity(viewIntent);
                    return;
                }
        }
    }
}
