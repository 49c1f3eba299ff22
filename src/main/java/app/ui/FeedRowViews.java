package app.ui;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.client.view.LoadmoreTextView;

/**
 * Holds the views of a feed row, kept as the row's tag so a recycled row skips the lookups.
 */
public final class FeedRowViews {
    public Button likeButton;
    public Button commentButton;
    public TextView commentText;
    public LoadmoreTextView detailView;
    public ImageButton shareButton;
    public ImageView imageView;
    public TextView likeText;
}
