/*
 * Fills feed list rows from a cursor for a CoverFeedFragment and forwards load-more requests to
 * it. The constructor captures the current time in seconds and builds three click listeners that
 * all rows share; each row stores its position in a view tag so a shared listener can find its
 * row. onItemBound first sets the row title from a card-name lookup through CardProvider, then
 * branches on the row type: post rows set like, comment and share state, while point, credits,
 * coupon and shop rows set an icon, and coupon rows grey out used or expired items.
 */
package app.barcode;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MApplication;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.LoadmoreTextView;

import app.cards.AppUtils;

import app.cards.ui.OnFeedActionListener;

import app.listeners.FeedShareClickListener;
import app.listeners.ImageClickListener;

import app.ui.CoverFeedFragment;
import app.ui.FeedRowViews;
import app.ui.FeedActionClickListener;
import app.ui.ItemHolder;

/**
 * Binds the feed rows: host is the fragment and source the cursor.
 */
public final class FeedItemBinder implements OnFeedActionListener {

	/**
	 * Kept as Object and cast back to CoverFeedFragment wherever it is used.
	 */
	public Object host;
	public long times;
	public Object source;
	/**
	 * Like-button listener; secondary serves the comment button and tertiary the share button,
	 * each one shared by every post row.
	 */
	public Object primary;
	public Object secondary;
	public Object tertiary;

	public FeedItemBinder(CoverFeedFragment fragment, Cursor cursor) {
		host = fragment;
		// Stored in seconds, not milliseconds. The coupon branch compares it with "expired".
		times = System.currentTimeMillis() / 1000L;
		new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, { -android.R.attr.state_selected } },
				new int[] { ResourcesCompat.getColor(fragment.getResources(), R.color.main_color, null), Color.parseColor("#929292")});
		source = cursor;
		primary = new FeedActionClickListener(1, fragment, cursor);
		secondary = new FeedActionClickListener(0, fragment, cursor);
		tertiary = new FeedShareClickListener(fragment, cursor, fragment.activity, 1);
	}

	/**
	 * Fetching more items is left entirely to the fragment.
	 */
	@Override
	public void onLoadMore() {
		((CoverFeedFragment) host).updateTask();
	}

	/**
	 * Binds one feed row; type is the item type. Each branch moves the cursor to position before
	 * reading columns, and an empty or null cursor skips that branch's data work.
	 */
	@Override
	public View onItemBound(int position, String type, View view) {
		CoverFeedFragment fragment = (CoverFeedFragment) host;
		Log.d("mymy drawCallback:", position + ";" + type);
		Cursor cursor = (Cursor) source;
		// This title step runs for every row type before the type branch below.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(position);
			String titleArgs[] = new String[1];
			titleArgs[0] = cursor.getString(cursor.getColumnIndex("card_id"));
			// Because the selection uses LIKE, a percent or underscore inside a card id would act
			// as a wildcard rather than a literal character.
			Cursor nameCursor = fragment.getContext().getContentResolver().query(CardProvider.cardsUri, new String[] { "name" }, "card_id like ?", titleArgs, null);
			String cardName;
			if (nameCursor != null && nameCursor.getCount() > 0) {
				nameCursor.moveToFirst();
				cardName = nameCursor.getString(0);
			} else {
				cardName = "";
			}
			// The name cursor is closed whether or not it had rows; with no rows the title becomes
			// empty.
			if (nameCursor != null) {
				nameCursor.close();
			}
			((TextView) view.findViewById(R.id.item_feed_title)).setText(cardName);
		}
		if (type.contentEquals("post")) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(position);
				// The first bind of a view stores a FeedRowViews tag under this id; later binds of
				// a recycled view reuse it, skipping the view lookups and the share icon tint.
				FeedRowViews tag = (FeedRowViews) view.getTag(R.id.feed_like_button);
				Bundle bundle = new Bundle();
				bundle.putString("location", String.valueOf(fragment.shareEnabled));
				MApplication.firebaseAnalytics.logEvent("all_show", bundle);
				Button likeButton;
				Button commentButton;
				View shareButton;
				View imageView;
				TextView commentText;
				TextView likeText;
				if (tag != null) {
					likeButton = tag.likeButton;
					commentButton = tag.commentButton;
					shareButton = tag.shareButton;
					imageView = tag.imageView;
					commentText = tag.commentText;
					likeText = tag.likeText;
					tag.detailView.setMore(4);
				} else {
					likeButton = (Button) view.findViewById(R.id.feed_like_button);
					commentButton = (Button) view.findViewById(R.id.feed_comment_button);
					ImageButton imageButton = (ImageButton) view.findViewById(R.id.feed_share_button);
					imageButton.setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_share_gbutton));
					ImageView feedImage = (ImageView) view.findViewById(R.id.item_feed_image);
					// These ids match the buttons above, so the like and comment counts are
					// written into the button views themselves.
					likeText = (TextView) view.findViewById(R.id.feed_like_button);
					commentText = (TextView) view.findViewById(R.id.feed_comment_button);
					LoadmoreTextView detailView = (LoadmoreTextView) view.findViewById(R.id.item_feed_detail);
					FeedRowViews views = new FeedRowViews();
					views.detailView = detailView;
					views.commentButton = commentButton;
					views.likeButton = likeButton;
					views.shareButton = imageButton;
					views.imageView = feedImage;
					views.commentText = commentText;
					views.likeText = likeText;
					view.setTag(R.id.feed_like_button, views);
					imageView = feedImage;
					shareButton = imageButton;
				}
				int liked = cursor.getInt(cursor.getColumnIndex("liked"));
				boolean isLiked;
				if (cursor.getInt(cursor.getColumnIndex("liked")) == 1) {
					isLiked = true;
				} else {
					isLiked = false;
				}
				int mliked = cursor.getInt(cursor.getColumnIndex("mliked"));
				Log.d("mymy liked0", position + ":" + liked + ";" + mliked + ";" + isLiked);
				// mliked overrides the liked column: 2 forces the liked icon, 0 defers to liked,
				// and any other value shows it unliked, so liked 1 with mliked 1 shows unliked.
				if (mliked == 0 && isLiked || mliked == 2) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_cbutton), null, null, null);
					likeButton.setSelected(true);
				} else {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_gbutton), null, null, null);
					likeButton.setSelected(false);
				}
				String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
				String link = cursor.getString(cursor.getColumnIndex("link"));
				Log.d("mymy Imageurl", String.valueOf(imageUrl));
				// Only a URL longer than one character gets a click listener, and that listener
				// receives the link column, not the image URL.
				if (imageView != null && imageUrl != null && imageUrl.length() > 1) {
					Log.d("mymy Imageurl ok", imageUrl);
					imageView.setOnClickListener(new ImageClickListener(this, link, fragment.getActivity()));
				}
				String cardArgs[] = new String[1];
				String cardId = cardArgs[0] = cursor.getString(cursor.getColumnIndex("card_id"));
				// The sort argument also appends a limit, so at most one card row comes back and
				// only its first column is read.
				Cursor cardCursor = fragment.getActivity().getContentResolver().query(CardProvider.cardsUri, new String[] { "has_commentpost" }, "card_id LIKE ?", cardArgs, "card_id asc limit 1");
				boolean hasCommentPost;
				if (cardCursor != null && cardCursor.getCount() > 0) {
					cardCursor.moveToFirst();
					if (cardCursor.getInt(0) == 1) {
						hasCommentPost = true;
					} else {
						hasCommentPost = false;
					}
					cardCursor.close();
				} else {
					if (cardCursor != null) {
						cardCursor.close();
					}
					hasCommentPost = false;
				}
				Log.d("mymy name", cardId + ";" + hasCommentPost);
				// The comment button is shown only when has_commentpost is 1; otherwise it is
				// hidden and its count is set to 0.
				if (hasCommentPost) {
					commentButton.setVisibility(View.VISIBLE);
					if (cursor.getInt(cursor.getColumnIndex("commented")) == 1) {
						commentButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_comment_cbutton), null, null, null);
						commentButton.setSelected(true);
					} else {
						commentButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_comment_gbutton), null, null, null);
						commentButton.setSelected(false);
					}
					// Comment and share buttons carry the position as an Integer tag, which the
					// shared listeners read to find their row.
					commentButton.setTag(Integer.valueOf(position));
					commentButton.setOnClickListener((FeedActionClickListener) secondary);
					CoverFeedFragment.setCommentCount(fragment, commentText, cursor.getInt(cursor.getColumnIndex("comment_count")));
				} else {
					commentButton.setVisibility(View.GONE);
					CoverFeedFragment.setCommentCount(fragment, commentText, 0);
				}
				CoverFeedFragment.setLikeCount(fragment, likeText, cursor.getInt(cursor.getColumnIndex("like_count")));
				// The like button instead carries an ItemHolder with both the count view and the
				// position.
				ItemHolder likeHolder = new ItemHolder();
				likeHolder.countView = likeText;
				likeHolder.position = position;
				likeButton.setTag(likeHolder);
				likeButton.setOnClickListener((FeedActionClickListener) primary);
				shareButton.setOnClickListener((FeedShareClickListener) tertiary);
				shareButton.setTag(Integer.valueOf(position));
				fragment.bindHeader(cursor, view);
			}
		}
		else
		if (type.contentEquals("point")) {
			((ImageView) view.findViewById(R.id.item_feed_icon)).setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_point_hilight));
		} else
		if (type.contentEquals("credits")) {
			((ImageView) view.findViewById(R.id.item_feed_icon)).setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_credit_hilight));
		} else
		if (type.contentEquals("coupon")) {
			ImageView iconView = (ImageView) view.findViewById(R.id.item_feed_icon);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_feed_image);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(position);
				String status = cursor.getString(cursor.getColumnIndex("status"));
				iconView.setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_coupon_hilight));
				// Status "U" is always greyed; other statuses are greyed only once their expiry
				// has passed.
				if (!status.contentEquals("U")) {
					long expired = cursor.getLong(cursor.getColumnIndex("expired"));
					// expired is compared in seconds against the construction time: with times
					// 1000, expired 900 greys the image, while 0 or 1200 clears the filter. times
					// is not refreshed between binds.
					if (expired <= 0L || expired >= times) {
						imageView.setColorFilter(Color.TRANSPARENT);
					} else {
						imageView.setColorFilter(fragment.grayFilter);
					}
				} else {
					imageView.setColorFilter(fragment.grayFilter);
				}
			}
		} else
		if (type.contentEquals("shop") || type.contentEquals("shop_buy")) {
			// shop and shop_buy rows share the same accent-tinted order icon.
			ImageView iconView = (ImageView) view.findViewById(R.id.item_feed_icon);
			Drawable drawable = ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.ic_order_color, null);
			DrawableCompat.setTint(drawable, iconView.getResources().getColor(R.color.accent));
			DrawableCompat.setTint(drawable, iconView.getResources().getColor(R.color.accent));
			iconView.setImageDrawable(drawable);
		} else {
			// Other types clear any colour filter left on the image view from an earlier bind.
			ImageView imageView = (ImageView) view.findViewById(R.id.item_feed_image);
			if (imageView != null) {
				imageView.setColorFilter(Color.TRANSPARENT);
			}
		}
		Log.d("mymy type", position + ";" + type);
		return view;
	}

	/**
	 * Leaves every field null or zero.
	 */
	public FeedItemBinder() {
	}
}
