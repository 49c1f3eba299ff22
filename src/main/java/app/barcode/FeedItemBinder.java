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

import app.listeners.FeedCursorHolder;
import app.listeners.ImageClickListener;

import app.ui.CoverFeedFragment;
import app.ui.CheckoutViews;
import app.ui.FeedActionClickListener;
import app.ui.ItemHolder;

/**
 * Binds the feed rows: host is the fragment and source the cursor.
 */
public final class FeedItemBinder implements OnFeedActionListener {

	public Object host;
	public long times;
	public Object source;
	public Object primary;
	public Object secondary;
	public Object tertiary;

	public FeedItemBinder(CoverFeedFragment fragment, Cursor cursor) {
		host = fragment;
		// Stored in seconds, not milliseconds. The coupon branch compares it with "expired".
		times = System.currentTimeMillis() / 1000L;
		new ColorStateList(
				new int[][] { { 0x10100a1 }, { -16842913 } },
				new int[] { ResourcesCompat.getColor(fragment.getResources(), R.color.main_color, null), Color.parseColor("#929292")});
		source = cursor;
		primary = new FeedActionClickListener(1, fragment, cursor);
		secondary = new FeedActionClickListener(0, fragment, cursor);
		tertiary = new FeedCursorHolder(fragment, cursor, fragment.activity, 1);
	}

	@Override
	public void onLoadMore() {
		((CoverFeedFragment) host).updateTask();
	}

	/**
	 * Binds one feed row; s is the item type. Each branch moves the cursor to position before
	 * reading columns, and an empty or null cursor skips that branch's data work.
	 */
	@Override
	public View onItemBound(int position, String s, View view) {
		CoverFeedFragment fragment = (CoverFeedFragment) host;
		Log.d("mymy drawCallback:", position + ";" + s);
		Cursor cursor = (Cursor) source;
		if (cursor != null && cursor.getCount() > 0) {
			((Cursor) source).moveToPosition(position);
			String as[] = new String[1];
			as[0] = ((Cursor) source).getString(((Cursor) source).getColumnIndex("card_id"));
			// The title is looked up by card id and falls back to an empty string when no card row
			// matches.
			Cursor nameCursor = fragment.getContext().getContentResolver().query(CardProvider.cardsUri, new String[] { "name" }, "card_id like ?", as, null);
			String s2;
			if (nameCursor != null && nameCursor.getCount() > 0) {
				nameCursor.moveToFirst();
				s2 = nameCursor.getString(0);
			} else {
				s2 = "";
			}
			if (nameCursor != null) {
				nameCursor.close();
			}
			((TextView) view.findViewById(R.id.item_feed_title)).setText(s2);
		}
		if (s.contentEquals("post")) {
			Cursor data = (Cursor) source;
			if (data != null && data.getCount() > 0) {
				((Cursor) source).moveToPosition(position);
				CheckoutViews tag = (CheckoutViews) view.getTag(R.id.feed_like_button);
				Bundle bundle = new Bundle();
				bundle.putString("location", String.valueOf(fragment.shareEnabled));
				MApplication.firebaseAnalytics.logEvent("all_show", bundle);
				Button likeButton;
				Button commentButton;
				View shareButton;
				View imageView;
				TextView commentText;
				TextView likeText;
				// On first bind the view lookups are cached in a tag; recycled views reuse the
				// cache instead of calling findViewById again.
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
					likeText = (TextView) view.findViewById(R.id.feed_like_button);
					commentText = (TextView) view.findViewById(R.id.feed_comment_button);
					LoadmoreTextView loadmoretextview = (LoadmoreTextView) view.findViewById(R.id.item_feed_detail);
					CheckoutViews checkoutviews = new CheckoutViews();
					checkoutviews.detailView = loadmoretextview;
					checkoutviews.commentButton = commentButton;
					checkoutviews.likeButton = likeButton;
					checkoutviews.shareButton = imageButton;
					checkoutviews.imageView = feedImage;
					checkoutviews.commentText = commentText;
					checkoutviews.likeText = likeText;
					view.setTag(R.id.feed_like_button, checkoutviews);
					imageView = feedImage;
					shareButton = imageButton;
				}
				Cursor s2 = (Cursor) source;
				int j = s2.getInt(s2.getColumnIndex("liked"));
				s2 = (Cursor) source;
				boolean flag;
				if (s2.getInt(s2.getColumnIndex("liked")) == 1) {
					flag = true;
				} else {
					flag = false;
				}
				s2 = (Cursor) source;
				int k = s2.getInt(s2.getColumnIndex("mliked"));
				Log.d("mymy liked0", position + ":" + j + ";" + k + ";" + flag);
				// mliked 2 forces the liked look, mliked 0 defers to the "liked" column, and any
				// other value shows the unliked look.
				if (k == 0 && flag || k == 2) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_cbutton), null, null, null);
					likeButton.setSelected(true);
				} else {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_like_gbutton), null, null, null);
					likeButton.setSelected(false);
				}
				s2 = (Cursor) source;
				String s3 = s2.getString(s2.getColumnIndex("image_url"));
				s2 = (Cursor) source;
				String s4 = s2.getString(s2.getColumnIndex("link"));
				Log.d("mymy Imageurl", String.valueOf(s3));
				if (imageView != null && s3 != null && s3.length() > 1) {
					Log.d("mymy Imageurl ok", s3);
					imageView.setOnClickListener(new ImageClickListener(this, s4, fragment.getActivity()));
				}
				String as1[] = new String[1];
				s2 = (Cursor) source;
				String cardId = as1[0] = s2.getString(s2.getColumnIndex("card_id"));
				Cursor cardCursor = fragment.getActivity().getContentResolver().query(CardProvider.cardsUri, new String[] { "has_commentpost" }, "card_id LIKE ?", as1, "card_id asc limit 1");
				boolean flag2;
				// Comments show only when the card's has_commentpost equals 1. If no card row is
				// found, the comment button is hidden and the count is set to 0.
				if (cardCursor != null && cardCursor.getCount() > 0) {
					cardCursor.moveToFirst();
					if (cardCursor.getInt(0) == 1) {
						flag2 = true;
					} else {
						flag2 = false;
					}
					cardCursor.close();
				} else {
					if (cardCursor != null) {
						cardCursor.close();
					}
					flag2 = false;
				}
				Log.d("mymy name", cardId + ";" + flag2);
				if (flag2) {
					commentButton.setVisibility(0);
					s2 = (Cursor) source;
					if (s2.getInt(s2.getColumnIndex("commented")) == 1) {
						commentButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_comment_cbutton), null, null, null);
						commentButton.setSelected(true);
					} else {
						commentButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_comment_gbutton), null, null, null);
						commentButton.setSelected(false);
					}
					// Position tags let the listeners shared across rows tell which row was
					// tapped.
					commentButton.setTag(Integer.valueOf(position));
					commentButton.setOnClickListener((FeedActionClickListener) secondary);
					s2 = (Cursor) source;
					CoverFeedFragment.setCommentCount(fragment, commentText, s2.getInt(s2.getColumnIndex("comment_count")));
				} else {
					commentButton.setVisibility(8);
					CoverFeedFragment.setCommentCount(fragment, commentText, 0);
				}
				s2 = (Cursor) source;
				CoverFeedFragment.setLikeCount(fragment, likeText, s2.getInt(s2.getColumnIndex("like_count")));
				ItemHolder itemholder = new ItemHolder();
				itemholder.countView = likeText;
				itemholder.position = position;
				// The like listener reads the row position and count view from this holder.
				likeButton.setTag(itemholder);
				likeButton.setOnClickListener((FeedActionClickListener) primary);
				shareButton.setOnClickListener((FeedCursorHolder) tertiary);
				shareButton.setTag(Integer.valueOf(position));
				fragment.bindHeader((Cursor) source, view);
			}
		}
		else
		if (s.contentEquals("point")) {
			((ImageView) view.findViewById(R.id.item_feed_icon)).setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_point_hilight));
		} else
		if (s.contentEquals("credits")) {
			((ImageView) view.findViewById(R.id.item_feed_icon)).setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_credit_hilight));
		} else
		if (s.contentEquals("coupon")) {
			ImageView iconView = (ImageView) view.findViewById(R.id.item_feed_icon);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_feed_image);
			Cursor data = (Cursor) source;
			if (data != null && data.getCount() > 0) {
				((Cursor) source).moveToPosition(position);
				Cursor statusCursor = (Cursor) source;
				String status = statusCursor.getString(statusCursor.getColumnIndex("status"));
				iconView.setImageDrawable(AppUtils.getTintedDrawable(fragment.getResources(), R.drawable.ic_coupon_hilight));
				// Status "U" is always greyed. Other statuses are greyed only when expired is
				// positive and earlier than the bind time; 0 or less means no expiry.
				if (!status.contentEquals("U")) {
					Cursor expiredCursor = (Cursor) source;
					long expired = expiredCursor.getLong(expiredCursor.getColumnIndex("expired"));
					if (expired <= 0L || expired >= times) {
						imageView.setColorFilter(0);
					} else {
						imageView.setColorFilter(fragment.grayFilter);
					}
				} else {
					imageView.setColorFilter(fragment.grayFilter);
				}
			}
		} else
		if (s.contentEquals("shop") || s.contentEquals("shop_buy")) {
			ImageView iconView = (ImageView) view.findViewById(R.id.item_feed_icon);
			Drawable drawable = ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.ic_order_color, null);
			DrawableCompat.setTint(drawable, iconView.getResources().getColor(R.color.accent));
			DrawableCompat.setTint(drawable, iconView.getResources().getColor(R.color.accent));
			iconView.setImageDrawable(drawable);
		} else {
			// Other types clear the filter, because a recycled view may still carry the grey
			// filter from a coupon row.
			ImageView imageView = (ImageView) view.findViewById(R.id.item_feed_image);
			if (imageView != null) {
				imageView.setColorFilter(0);
			}
		}
		Log.d("mymy type", position + ";" + s);
		return view;
	}

	public FeedItemBinder() {
	}
}
