package com.synera.cards.client.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.cards.CardDatabase;

/**
 * The app's ContentProvider over card.db ({@link CardDatabase}). Each URI names one table; the
 * older and newer constant names of a table are the same URI. feedsJoinUri reads feeds joined
 * with the card each feed belongs to.
 */
public class CardProvider extends ContentProvider {

    public static final String AUTHORITY = "com.synera.cards.akiyoshi";
    private static final String BASE = "content://" + AUTHORITY + "/";

    private static final String[] TABLES = {"card", "cards_online", "image", "tmp_image", "feeds",
            "feedscomment", "feedscoupon", "feedscoupon_valid", "feedscoupon_invalid", "categories",
            "news", "cards_msg", "comment_feed"};
    private static final int JOIN = TABLES.length;
    private static final String JOIN_TABLES = "feeds LEFT OUTER JOIN card ON (feeds.card_id = card.card_id)";

    /** table card */
    public static final Uri cardsUri = Uri.parse(BASE + "card");
    public static final Uri CONTENT_URI = cardsUri;
    public static final Uri CARD_URI = cardsUri;
    public static final Uri CARDS_URI = cardsUri;
    public static final Uri CardsUri = cardsUri;
    public static final Uri cardUri = cardsUri;
    public static final Uri ONLINE_CARD_URI = cardsUri;
    /** table cards_online (store cards, keyed _id) */
    public static final Uri cardsOnlineUri = Uri.parse(BASE + "cards_online");
    public static final Uri CONTENT_CARDSONLINE_URI = cardsOnlineUri;
    public static final Uri SUBSCRIBE_URI = cardsOnlineUri;
    public static final Uri CARD_IMAGE_URI = cardsOnlineUri;
    public static final Uri CARD_INFO_URI = cardsOnlineUri;
    public static final Uri cardByIdUri = cardsOnlineUri;
    /** table image */
    public static final Uri imagesRealUri = Uri.parse(BASE + "image");
    public static final Uri CONTENT_IMAGES_URI = imagesRealUri;
    public static final Uri IMAGE_URI = imagesRealUri;
    /** table tmp_image */
    public static final Uri imageTmpUri = Uri.parse(BASE + "tmp_image");
    /** table feeds */
    public static final Uri feedsUri = Uri.parse(BASE + "feeds");
    public static final Uri CONTENT_FEEDS_URI = feedsUri;
    public static final Uri FEEDS_URI = feedsUri;
    public static final Uri FEED_URI = feedsUri;
    /** table feedscomment */
    public static final Uri commentFeedsUri = Uri.parse(BASE + "feedscomment");
    public static final Uri CONTENT_FEEDSCOMMENT_URI = commentFeedsUri;
    public static final Uri CommentFeedsUri = commentFeedsUri;
    public static final Uri COMMENT_URI = commentFeedsUri;
    /** tables feedscoupon, feedscoupon_valid, feedscoupon_invalid */
    public static final Uri couponFeedsUri = Uri.parse(BASE + "feedscoupon");
    public static final Uri CONTENT_FEEDSCOUPON_URI = couponFeedsUri;
    public static final Uri COUPONS_URI = couponFeedsUri;
    public static final Uri couponFeedsValidUri = Uri.parse(BASE + "feedscoupon_valid");
    public static final Uri CONTENT_FEEDSCOUPON_VALID_URI = couponFeedsValidUri;
    public static final Uri VALID_COUPONS_URI = couponFeedsValidUri;
    public static final Uri couponFeedsInvalidUri = Uri.parse(BASE + "feedscoupon_invalid");
    public static final Uri CONTENT_FEEDSCOUPON_INVALID_URI = couponFeedsInvalidUri;
    public static final Uri INVALID_COUPONS_URI = couponFeedsInvalidUri;
    /** table categories */
    public static final Uri categoriesUri = Uri.parse(BASE + "categories");
    public static final Uri CONTENT_URI_CATEGORIES = categoriesUri;
    /** table news */
    public static final Uri newsUri = Uri.parse(BASE + "news");
    public static final Uri CONTENT_NEWS_URI = newsUri;
    public static final Uri NEWS_URI = newsUri;
    /** table cards_msg (help-desk messages) */
    public static final Uri msgsUri = Uri.parse(BASE + "cards_msg");
    public static final Uri CONTENT_MSGS_URI = msgsUri;
    /** table comment_feed (comments on a post) */
    public static final Uri postCommentUri = Uri.parse(BASE + "comment_feed");
    public static final Uri CONTENT_POSTCOMMENT_URI = postCommentUri;
    public static final Uri COMMENTS_URI = postCommentUri;
    /** feeds joined with card (read only) */
    public static final Uri feedsJoinUri = Uri.parse(BASE + "feeds_join");
    public static final Uri CONTENT_FEEDSJOIN_URI = feedsJoinUri;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
        MATCHER.addURI(AUTHORITY, "feeds_join", JOIN);
    }

    private CardDatabase db;

    @Override
    public boolean onCreate() {
        if (CardDatabase.instance == null) {
            CardDatabase.instance = new CardDatabase(getContext().getApplicationContext());
        }
        db = CardDatabase.instance;
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String table(Uri uri) {
        int code = match(uri);
        if (code == JOIN) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        return TABLES[code];
    }

    /** A change to feeds or card also changes the join. */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (uri.equals(feedsUri) || uri.equals(cardsUri)) {
            getContext().getContentResolver().notifyChange(feedsJoinUri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int code = match(uri);
        String from = code == JOIN ? JOIN_TABLES : TABLES[code];
        Cursor cursor = db.getReadableDatabase().query(from, projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + (code == JOIN ? "feeds_join" : TABLES[code]);
    }

    /**
     * Callers update a row and then insert the same values in one batch, so a row that already
     * exists is kept (the update has written it) and the insert still returns a URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
