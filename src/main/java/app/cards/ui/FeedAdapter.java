/*
 * Binds the rows of one database cursor to a RecyclerView feed whose items show a title, a
 * relative date, an optional remote image, optional status badges and an icon. getItemCount sets
 * the empty state and last index that onBindViewHolder reads. getItemViewType maps each row's type
 * string to an index into layoutIds for onCreateViewHolder, and every read goes through the single
 * shared cursor, which typeAt and binding reposition. Image URLs are built from a row path, the
 * urlFormat pattern, the session token, the device id and a screen-density bucket. Binding reports
 * each bound item to an OnFeedActionListener and asks it for more rows near the feed's end.
 */
package app.cards.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.ItemClickRegistrar;
import com.synera.cards.client.view.Marker;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.core.ApiConfig;

import java.util.Locale;

public final class FeedAdapter extends RecyclerView.Adapter implements Marker, ItemClickRegistrar {

    public final Context context;
    public final HelpdeskClient imageLoader;
    public final Locale locale;

    public final LayoutInflater inflater;
    public final String sessionToken;
    public final String sessionId;

    /**
     * Screen width in pixels once the constructor finishes; image loads receive it and twice its
     * value.
     */
    public int itemWidth;
    public int densityBucket;

    /**
     * Columns read: 1 title, 2 seconds passed to getRelativeTime and the new-badge check, 3 image
     * path, 4 type string (also read as seconds by the badge checks), 5 usage flag where U means
     * used, 6 unlimited flag.
     */
    public Cursor cursor;
    /**
     * Format pattern filled in order with the image path, sessionToken and sessionId; it must be
     * set before any row with an image path is bound.
     */
    public String urlFormat;
    /**
     * Made visible by getItemCount while the cursor has no rows and hidden otherwise.
     */
    public View emptyView;
    public boolean showBadges = false;
    /**
     * When true, onLoadMore fires on binding position 1 instead of the last row.
     */
    public boolean startAtSecond = false;
    /**
     * Each color channel becomes 0.3 R + 0.3 G + 0.33 B with alpha kept, turning images grey; a
     * white pixel ends at 0.93 of full brightness.
     */
    public final ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(new float[]{
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0, 0, 0, 1, 0
    });

    /**
     * When true the row icon shows placeholderRes; when false it is loaded from imageUrl.
     * setImageUrl keeps these three fields in step.
     */
    public boolean usePlaceholder = true;
    public String imageUrl = null;
    // as setImageUrl(null) sets it: an image view given -1 throws
    public int placeholderRes = R.drawable.app_comment_active;

    /**
     * A type's index in types is its view type and also the index into layoutIds, so the two
     * arrays must line up and layoutIds needs at least index 0.
     */
    public String[] types = null;
    public Integer[] layoutIds = null;

    /**
     * Seconds since the epoch at construction; the badge age and expiry checks compare against
     * this fixed moment rather than the bind time.
     */
    public final long startTime;
    public final int coverRes = R.drawable.ic_cover_waiting;
    public final int postRes = R.drawable.post_load;
    public final int loadingRes = R.drawable.feed_loading;

    /**
     * Set by getItemCount and read by onBindViewHolder.
     */
    public int lastIndex = -1;
    /**
     * When true, binding never calls onLoadMore.
     */
    public boolean loadMoreDisabled = false;
    public boolean emptyState = false;

    public android.widget.AdapterView.OnItemClickListener item_listener;
    public android.widget.AdapterView.OnItemLongClickListener item_long_listener;

    public OnFeedActionListener feedListener;
    /**
     * Indexed by a holder's position field, which holds its view type; null lets every view type
     * load its icon from imageUrl.
     */
    public Boolean[] visibleFlags = null;


    public FeedAdapter(final FragmentActivity activity) {
        super();
        this.context = activity;

        this.startTime = System.currentTimeMillis() / 1000;

        final CardRepository repository = new CardRepository(activity, ApiConfig.baseUrl);
        this.imageLoader = HelpdeskClient.getInstance(activity);

        final Resources resources = activity.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final float screenDensity = displayMetrics.density;
        this.locale = AppUtils.getCurrentLocale(activity);

        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sessionToken = CardRepository.getToken(activity);
        this.sessionId = CardRepository.getDeviceUuid(activity);

        itemWidth = (int) (240 * screenDensity);
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        itemWidth = metrics.widthPixels;

        // LOW and MEDIUM map to 1, HIGH to 2, and every other density, such as XHIGH or values
        // between buckets, to 3; the bucket becomes a path segment in image URLs.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityBucket = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityBucket = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityBucket = 2;
                break;
            default:
                densityBucket = 3;
        }
    }


    /**
     * Path and urlFormat must be non-null. Any occurrence of post in the path counts: with bucket
     * 2, img/post/a.jpg becomes img/post/2/a.jpg before formatting.
     */
    public String buildImageUrl(final String path) {

        final boolean isPostFeed = path.contains("post");
        String url = path;

        if (isPostFeed) {
            final String[] pathParts = path.split("/");
            pathParts[pathParts.length - 1] = densityBucket + "/" + pathParts[pathParts.length - 1];
            url = TextUtils.join("/", pathParts);
        }

        url = String.format(urlFormat, url, sessionToken, sessionId);

        // When the formatted URL carries ?time=, a later ?token= becomes &token= so only one ?
        // starts the query, then the bucket goes before ?time=: a?time=5?token=t becomes
        // a/2/?time=5&token=t for bucket 2.
        if (url.contains("?time=")) {
            url = url.replace("?token=", "&token=");
        }

        return url.replace("?time=", "/" + densityBucket + "/?time=");
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.item_listener = listener;
    }

    /**
     * Leaves the cursor on position as a side effect; a null cursor, a bad position or a failing
     * read gives NOTYPE, which maps to view type 0 unless types contains it.
     */
    public final String typeAt(final int position) {
        try {
            cursor.moveToPosition(position);
            return cursor.getString(4);
        } catch (final Exception ex) {
            return "NOTYPE";
        }
    }

    /**
     * Closes the previous cursor if it is still open, so callers must not keep using it, then
     * redraws every row.
     */
    public final void swapCursor(final Cursor cursor) {

        Log.d("mymy setcursor", "refresh");

        if (cursor != null) {
            Log.d("mymy setcursor", "refresh2:" + cursor.getCount());
        }

        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
        }
        this.cursor = cursor;

        this.notifyDataSetChanged();
    }

    /**
     * Replaces the cursor without closing the old one or notifying the RecyclerView; the caller
     * owns the previous cursor and must trigger any redraw itself.
     */
    public void setCursorSilently(final Cursor cursor) {

        Log.d("mymy setcursor", "refresh");

        if (cursor != null) {
            Log.d("mymy setcursor", "refresh2:" + cursor.getCount());
        }

        this.cursor = cursor;
    }

    /**
     * A non-null url switches row icons to remote loading; null restores the default drawable.
     */
    public void setImageUrl(final String url){
        if (url != null){
            imageUrl = url;
            usePlaceholder = false;
            placeholderRes = -1;
        } else {
            imageUrl = null;
            usePlaceholder = true;
            placeholderRes = R.drawable.app_comment_active;
        }
    }

    @Override
    public int getItemCount() {
        // Also updates emptyView, emptyState and lastIndex, which onBindViewHolder relies on being
        // current; a 12-row cursor gives lastIndex 11, and a null or empty cursor sets emptyState.
        final int count = cursor != null ? cursor.getCount() : 0;
        final boolean isEmpty = count == 0;

        if (emptyView != null) {
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        // an empty feed still shows one (hidden) item
        if (count == 0) {
            emptyState = true;
            lastIndex = 0;
            return 1;
        }

        emptyState = false;
        lastIndex = count - 1;

        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With types {coupon, post}, a row typed post gives 1 and its holder is built from
        // layoutIds[1]; an unmatched type or null types gives 0.
        final String type = typeAt(position);
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                if (type.contentEquals(types[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FeedViewHolder feedHolder = (FeedViewHolder) holder;

        Log.d("mymy position", "" + position + ";");

        // The placeholder item of an empty feed is bound hidden and skips all cursor reads.
        if (emptyState) {
            feedHolder.rootView.setVisibility(View.GONE);
            return;
        } else {
            feedHolder.rootView.setVisibility(View.VISIBLE);
        }
        // Stored for the holder's click callbacks, which report it as both position and id.
        feedHolder.clickPosition = position;

        // Moves the shared cursor to this position before reading the row.
        cursor.moveToPosition(position);
        Log.d("mymy setLayout", cursor.getString(1));

        TextView title = feedHolder.title;
        ImageView expiredBadge = feedHolder.expiredBadge;
        ImageView usedBadge = feedHolder.usedBadge;
        ImageView image = feedHolder.image;

        title.setText(cursor.getString(1));
        feedHolder.date.setText(AppUtils.getRelativeTime(cursor.getInt(2), locale));

        final Context context = this.context;
        String path = null;
        boolean isUsed = false;

        // A missing or unreadable path column counts as no image; only paths longer than one
        // character load one.
        try {
            path = cursor.getString(3);
        } catch (Exception e) {
            path = null;
        }
        if (path != null && path.length() > 1) {

            image.setVisibility(View.VISIBLE);
            path = buildImageUrl(path);

            // typeAt moves the cursor to clickPosition, which equals position, so later reads
            // still hit this row.
            final int imagePlaceholderRes = typeAt(feedHolder.clickPosition).contentEquals("post") ? postRes : coverRes;
            imageLoader.loadImage(path, image, ContextCompat.getDrawable(context, imagePlaceholderRes), itemWidth,
                    itemWidth * 2);

            // The used badge is hidden first so a recycled holder does not keep it; column 5 is
            // read only when the cursor has at least six columns.
            if (cursor.getColumnCount() >= 6) {
                if (usedBadge != null) {
                    usedBadge.setVisibility(View.GONE);
                }
                final String usage = cursor.getString(5);
                if (usage.equals("U")) {
                    isUsed = true;
                    if (usedBadge != null) {
                        usedBadge.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Badge checks run in order, first match wins: unlimited flag, expiry under 604800
            // seconds (seven days) ahead and not used, expiry already past, creation under 86400
            // seconds (one day) before startTime, else no badge. With startTime 1000000 and column
            // 4 at 1300000, the gap of 300000 picks the expiring marker. An expiry equal to
            // startTime skips both expiry checks. expiredBadge exists only if showBadges was true
            // when the holder was created.
            if (showBadges) {
                expiredBadge.setVisibility(View.VISIBLE);
                final boolean isUnlimited = cursor.getInt(6) == 1;

                if (isUnlimited) {
                    feedHolder.expiredBadge.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_marker_limited_coupon));
                    isUsed = true;
                } else if (cursor.getLong(4) > startTime
                        && cursor.getLong(4) - startTime < 604800
                        && !cursor.getString(5).equals("U")) {
                    feedHolder.expiredBadge.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_marker_expiring_coupon));
                } else if (cursor.getLong(4) < startTime) {
                    feedHolder.expiredBadge.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_marker_expired_coupon));
                    isUsed = true;
                } else if (startTime - cursor.getLong(2) < 86400) {
                    feedHolder.expiredBadge.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_marker_new_coupon));
                } else {
                    expiredBadge.setVisibility(View.GONE);
                }
            }

            // Unlimited, used and expired rows get the grey filter; a transparent tint clears that
            // filter from recycled views.
            if (isUsed) {
                image.setColorFilter(grayscaleFilter);
            } else {
                image.setColorFilter(Color.TRANSPARENT);
            }

        } else {
            image.setVisibility(View.GONE);
        }

        // The icon comes from placeholderRes or, when visibleFlags allows this view type, from
        // imageUrl, with the loading drawable shown until it arrives.
        if (usePlaceholder) {
            feedHolder.icon.setImageResource(placeholderRes);
        } else {
            if (visibleFlags == null || visibleFlags[feedHolder.position]) {
                imageLoader.loadImage(imageUrl, feedHolder.icon, ContextCompat.getDrawable(context, loadingRes), 0, 0);
            }
        }

        // The holder's click callbacks call these listeners with clickPosition.
        if (item_listener != null) {
            feedHolder.clickListener = this.item_listener;
        }
        if (item_long_listener != null) {
            feedHolder.longClickListener = this.item_long_listener;
        }

        if (feedListener != null) {
            // typeAt moves the cursor back to this same row before the listener runs.
            feedListener.onItemBound(position, typeAt(position), feedHolder.rootView);
        }

        // Needs at least two rows. Without startAtSecond, it fires when the last row binds and
        // that row's index is 9 or more: 25 rows fire on binding index 24, while 5 rows never
        // fire. It fires again each time that row is rebound.
        if (!loadMoreDisabled && lastIndex > 0) {
            if (startAtSecond) {
                if (position == 1) {
                    if (feedListener != null) {
                        feedListener.onLoadMore();
                    }
                }
            } else if (position == lastIndex) {
                if (position >= 9) {
                    if (feedListener != null) {
                        feedListener.onLoadMore();
                    }
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType indexes layoutIds directly and is also saved in holder.position, the index used
        // for visibleFlags.
        final int layoutRes = layoutIds[viewType];
        final View itemView = inflater.inflate(layoutRes, parent, false);
        final FeedViewHolder holder = new FeedViewHolder(itemView);
        holder.position = viewType;

        holder.title = (TextView) itemView.findViewById(R.id.item_feed_detail);
        holder.icon = (ImageView) itemView.findViewById(R.id.item_feed_icon);
        holder.image = (ImageView) itemView.findViewById(R.id.item_feed_image);
        holder.date = (TextView) itemView.findViewById(R.id.item_feed_date);

        // Badge views are looked up only while showBadges is true, so it must be set before
        // holders are created.
        if (showBadges) {
            holder.expiredBadge = (ImageView) itemView.findViewById(R.id.item_feed_expired);
            holder.usedBadge = (ImageView) itemView.findViewById(R.id.item_feed_used);
        }

        holder.rootView = itemView;

        // Taps on the title and on the row both reach the holder's onClick; long presses are taken
        // only on the row.
        holder.title.setOnClickListener(holder);
        itemView.setOnClickListener(holder);
        itemView.setOnLongClickListener(holder);
        itemView.setLongClickable(true);

        return holder;
    }

}
