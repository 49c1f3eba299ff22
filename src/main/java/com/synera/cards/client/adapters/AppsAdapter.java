/*
 * Binds rows of a Cursor to RecyclerView items. Each row gets a message, a date, an optional image
 * with used, expired or new markers, and an icon. The constructor takes the token and uuid from
 * HostSync and reads the screen width and density; generateURL builds image addresses from these
 * values. setLayoutGroups and setUrlFormat must be called before items are created and bound.
 * isExpired must be set before holders are made, because only then does a holder look up its
 * expiry marker. typeDrawCallback lets the caller adjust each bound view and is told when paging
 * should load more.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.database.Cursor;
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
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.Locale;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.LAYOUT_GROUP> implements MyRecyclerView.MyItemClickListener, MyRecyclerView.MyItemLongClickListener {

	/**
	 * Column indices into each cursor row; ITEM_EXPIRED and ITEM_TYPE both read column 4.
	 */
	public static final int ITEM_ID = 0;
	public static final int ITEM_MSG = 1;
	public static final int ITEM_DATE = 2;
	public static final int ITEM_IMAGE = 3;
	public static final int ITEM_EXPIRED = 4;
	public static final int ITEM_TYPE = 4;
	public static final int ITEM_STATUS = 5;
	public static final int ITEM_LIMITED = 6;

	public interface TypeDrawCallback {
		View drawCallback(int position, String type, View view);

		void lastPosition();
	}

	public final Context context;
	protected Cursor cursor;
	public final Locale locale;
	public final LayoutInflater layoutInflater;
	public TypeDrawCallback typeDrawCallback;
	protected int width;
	public int densityBucket;
	protected long currenttime;
	public boolean isExpired = false;
	protected String token, uuid;
	/**
	 * Indexed by view type, through holder.position, and decides whether a URL icon is loaded for
	 * that type.
	 */
	public Boolean[] isIconLoad = null;
	public boolean isStackFromBottom = false;
	public void setTypeCallback(TypeDrawCallback typeDrawCallback) {
		this.typeDrawCallback = typeDrawCallback;
	}

	public AppsAdapter(Context ctx) {
		super();
		context = ctx;
		// Current time in seconds, fixed when the adapter is built. Expiry and date columns are
		// compared against it in seconds.
		currenttime = System.currentTimeMillis() / 1000L;
		HostSync dbh = new HostSync(context, Host.url_no);
		imageDownloader = ImageBackgroundDownloader.getInstance(context);
		float scaleD = ctx.getResources().getDisplayMetrics().density;
		locale = UTIL.getLocale(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		token = dbh.getToken();
		uuid = dbh.getUUID();

		width = (int) (240 * scaleD);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		// Low and medium densities map to 1, high to 2, and every other value to 3. The bucket is
		// put into image paths by generateURL.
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
				break;
		}
	}

	protected String UrlFormat;
	// grayscale filter for used or expired items
	public final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new float[] {
			0.3f, 0.3f, 0.33f, 0, 0,
			0.3f, 0.3f, 0.33f, 0, 0,
			0.3f, 0.3f, 0.33f, 0, 0,
			0, 0, 0, 1, 0 });
	
	public void setUrlFormat(String format) {
		UrlFormat = format;
	}

	/**
	 * Closes the cursor being replaced, so callers must not use it afterwards. setCursorNorefresh
	 * neither closes it nor notifies the list.
	 */
	public void setCursor(Cursor c) {
		Log.d("mymy setcursor", "refresh");
		if(c!=null)
			Log.d("mymy setcursor", "refresh2:"+c.getCount());
		if(cursor!=null&&!cursor.isClosed()) {
			cursor.close();
		}
		cursor = c;
		notifyDataSetChanged();
	}

	public void setCursorNorefresh(Cursor c) {
		Log.d("mymy setcursor", "refresh");
		if(c!=null)
			Log.d("mymy setcursor", "refresh2:"+c.getCount());
		cursor = c;
	}

	public void setStackFromBottom(boolean sb) {
		isStackFromBottom = sb;
	}
	
	/**
	 * A path containing "post" gets the bucket added before its last segment: "a/post/x.jpg" with
	 * bucket 2 becomes "a/post/2/x.jpg". After formatting, a result such as "u?time=5?token=t"
	 * turns into "u/2/?time=5&token=t".
	 */
	public String generateURL(String path) {
		String url = path;
		if(path.contains("post")) {
			String[] parts = url.split("/");
			parts[parts.length-1] = densityBucket+"/"+parts[parts.length-1];
			url = TextUtils.join("/", parts);
		}
		String st = String.format(UrlFormat, url, token, uuid);
		if (st.contains("?time="))
			st = st.replace("?token=", "&token=");
		return st.replace("?time=", "/"+densityBucket+"/?time=");
	}

	public boolean isDone = false;
	public void setDone(boolean done) {
		isDone = done;
	}

	/**
	 * Same as getItemCount, but without the single placeholder item when there are no rows.
	 */
	public int getCount() {
		int count = 0;
		if(cursor != null)
			count = cursor.getCount();
		boolean isEmpty = (count==0);
		if (emptyView != null) {
			if (isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
		// Stores count-1 in lastIndex and returns count.
		return (lastIndex = count-1)+1;
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * Moves the shared cursor, then returns column 0 as a string.
	 */
	public Object getItem(int location) {
		cursor.moveToPosition(location);
		return cursor.getString(0);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	public int getViewTypeCount() {
		if(types!=null)
			return types.length;
		else
			return 1;
	}

	public View emptyView;

	public void setEmptyListView(View emptyView) {
		this.emptyView = emptyView;
	}
	
	public String[] types = null;
	
	public void setTypes(String[] s) {
		types = s;
	}


	/**
	 * Any failure, such as a null cursor or a position out of range, yields "NOTYPE".
	 */
	public String getType(int position) {
		String type;
		try {
			cursor.moveToPosition(position);
			type = cursor.getString(ITEM_TYPE);
		}
		catch(Exception e) {
			type = "NOTYPE";
		}
		return type;
	}

	@Override
    public int getItemViewType(int position) {
		// The index of the row's type in types picks both the LayoutGroups entry and the
		// isIconLoad slot. Unknown types and a null types array use 0.
		String type = getType(position);
		if(types!=null)
			for(int i = 0;i<types.length;i++)
				if(type.contentEquals(types[i]))
					return i;
		return 0;
    }

	public int lastIndex = -1;
	// true while the list has no rows and a single placeholder item is shown
	public boolean isEmpty = false;
	@Override
    public int getItemCount() {
		int count = 0;
		if(cursor != null)
			count = cursor.getCount();
		isEmpty = (count==0);
		if (emptyView != null) {
			if (isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
		// With no rows, one placeholder item is reported and onBindViewHolder hides it, so
		// lastIndex becomes 0.
		if(isEmpty) {
			count=1;
		}
        return (lastIndex = count-1)+1;
    }

	public void setIsIconLoad(Boolean[] iconLoad) {
		isIconLoad = iconLoad;
	}

	@Override
    public AppsAdapter.LAYOUT_GROUP onCreateViewHolder(ViewGroup group, int viewType) {
		// LayoutGroups needs an entry for every view type that getItemViewType can return.
		int layoutRes = LayoutGroups[viewType];
		View lineView = layoutInflater.inflate(layoutRes, group, false);
		AppsAdapter.LAYOUT_GROUP grouplayout = new LAYOUT_GROUP(lineView, viewType);
		return grouplayout;
    }
	public class LAYOUT_GROUP extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public final TextView text;
		public final ImageView iconView;
		public final ImageView image;
		public final TextView date;
		public ImageView erd;
		public ImageView used;
		public final int position;
		public final View lm;

		public AdapterView.OnItemClickListener clickListener;

		@Override
		public void onClick(View v) {
			// Passes pos as both position and id, with no parent view. Both the text view and the
			// whole item route clicks here.
			if(clickListener!=null)
				clickListener.onItemClick(null, v, pos, pos);
		}

		public AdapterView.OnItemLongClickListener longClickListener;

		@Override
		public boolean onLongClick(View v) {
			if(longClickListener!=null) {
				// A set long-click listener consumes the event, and so does having no listener.
				longClickListener.onItemLongClick(null, v, pos, pos);
				return true;
			}
			return true;
		}

		public int pos;

		/**
		 * position holds the view type, not the row; rows are tracked in pos, which is set on each
		 * bind.
		 */
		public LAYOUT_GROUP(View view, int viewType) {
			super(view);
			position = viewType;
			text = view.findViewById(R.id.item_feed_detail);
			iconView = view.findViewById(R.id.item_feed_icon);
			image = view.findViewById(R.id.item_feed_image);
			date = view.findViewById(R.id.item_feed_date);
			// erd is looked up only when isExpired is already true at view creation; otherwise it
			// stays null.
			used = view.findViewById(R.id.item_feed_used);
			if (isExpired) {
				erd = view.findViewById(R.id.item_feed_expired);
			}
			lm = view;
			text.setOnClickListener(this);
			lm.setOnClickListener(this);
			lm.setOnLongClickListener(this);
			lm.setLongClickable(true);
		}
	}

	public int iconResId = -1;
	public String iconUrl = null;
	public boolean isIconInside = true;
	/**
	 * A non-null url takes priority and clears the resource id; otherwise the given resource is
	 * drawn.
	 */
	public void setIcon(String url, int resid) {
		if(url!=null) {
			iconUrl = url;
			isIconInside = false;
			iconResId = -1;
		} else {
			iconUrl = null;
			isIconInside = true;
			iconResId = resid;
		}
	}

	protected Integer Layout = null;
	public void setLayout(Integer layout) {
		Layout = layout;
	}

	protected Integer[] LayoutGroups = null;
	public void setLayoutGroups(Integer[] layoutGroups) {
		LayoutGroups = layoutGroups;
	}
	
	protected int LoadingIcon = R.drawable.feed_loading;
	protected int LoadingImageCoupon = R.drawable.ic_cover_waiting;
	protected int LoadingImagePost = R.drawable.post_load;
	public final ImageBackgroundDownloader imageDownloader;

	/**
	 * Gives null when the image column is unreadable, null, or at most one character long.
	 */
	public String getImageURL(int position) {
		cursor.moveToPosition(position);
		String url = null;
		try {
			url = cursor.getString(ITEM_IMAGE);
		}
		catch (Exception e) {
		}

		String image = null;
		if(url!=null&&url.length()>1) {
			image = generateURL(url);
		}
		return image;
	}
	
	public void setLayout(LAYOUT_GROUP holder) {
		// The cursor is shared, so it is repositioned to this holder's row before any column is
		// read.
		cursor.moveToPosition(holder.pos);
		Log.d("mymy setLayout", cursor.getString(1));
		// drawing preview
		TextView text = holder.text;
		ImageView expiredMarker = holder.erd;
		
		ImageView image = holder.image;
		text.setText(cursor.getString(ITEM_MSG));
		holder.date.setText(UTIL.timeformat(cursor.getInt(ITEM_DATE), locale));

		String url = null;
		try {
			url = cursor.getString(ITEM_IMAGE);
		}
		catch (Exception e) {

		}
		
		boolean isUsed = false;

		if(url!=null&&url.length()>1) {
			image.setVisibility(View.VISIBLE);
			url = generateURL(url);
			
			int loadingRes = LoadingImageCoupon;
			// Post rows use the post placeholder while loading; all other rows use the coupon
			// placeholder.
			if(getType(holder.pos).contentEquals("post"))
				loadingRes = LoadingImagePost;
			Drawable loadingDrawable = ContextCompat.getDrawable(context, loadingRes);
			
			imageDownloader.loadDrawable(url, holder.image, loadingDrawable, width, 2*width);
			

			// Column 5 holding "U" marks the item as used; layouts without the used mark only get
			// the grayscale.
			if(cursor.getColumnCount()>=6) {
				// Holders are recycled, so the used mark is hidden first and shown again only for
				// a "U" in column 5.
				if (holder.used != null) holder.used.setVisibility(View.GONE);
				if (cursor.getString(5).equals("U")) {
					isUsed = true;
					if (holder.used != null) holder.used.setVisibility(View.VISIBLE);
				}
			}
			
			// Only the first matching marker is shown, in this order: limited, expiring within
			// 604800 seconds (7 days) and not used, already expired, or created within 86400
			// seconds (one day). For example, with currenttime 1000000 and expiry 1300000, the gap
			// of 300000 counts as expiring. Limited and expired rows also turn grayscale.
			if(isExpired) {
				expiredMarker.setVisibility(View.VISIBLE);

				if(cursor.getInt(ITEM_LIMITED)==1) {
					isUsed = true;
					holder.erd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_limited_coupon));
				} else if(cursor.getLong(ITEM_EXPIRED)> currenttime
						&&(cursor.getLong(ITEM_EXPIRED)- currenttime)<604800
						&&!cursor.getString(ITEM_STATUS).equals("U")) {
					holder.erd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_expiring_coupon));
				}
				else if(cursor.getLong(ITEM_EXPIRED)< currenttime) {
					isUsed = true;
					holder.erd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_expired_coupon));
					
				} else if(currenttime-cursor.getLong(ITEM_DATE)<86400){
					holder.erd.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_new_coupon));
				} else {
					expiredMarker.setVisibility(View.GONE);
				}
			}
			// A recycled image must have its filter reset. A zero color applied with the default
			// mode leaves the image unchanged.
			if(isUsed) {
				image.setColorFilter(colorFilter);
			}
			else
				image.setColorFilter(0);
		} else {
			image.setVisibility(View.GONE);
		}
		
		// When a URL icon is used, it loads only if isIconLoad is null or true for this holder's
		// view type.
		if(isIconInside)
			holder.iconView.setImageResource(iconResId);
		else if (isIconLoad == null || isIconLoad[holder.position]) {
			imageDownloader.loadDrawable(iconUrl,
					holder.iconView, ContextCompat.getDrawable(context, LoadingIcon), 0, 0);
		}
	}

	public AdapterView.OnItemClickListener itemClickListener;

	/**
	 * The listener is copied onto holders when they are bound, so items already on screen get it
	 * only after they are rebound.
	 */
	@Override
	public void setCallback(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}
 
	public AdapterView.OnItemLongClickListener itemLongClickListener;

	@Override
	public void setLongCallback(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
    public void onBindViewHolder(final LAYOUT_GROUP holder, final int position) {
		Log.d("mymy position", position+";");
		// The placeholder item for an empty list is hidden and gets no content or listeners.
		if(isEmpty) {
			holder.lm.setVisibility(View.GONE);
			return;
		}
		holder.lm.setVisibility(View.VISIBLE);
		holder.pos = position;
		setLayout(holder);
		// A null listener is not copied, so a holder keeps whatever listener it had before.
		if (itemClickListener != null)
			holder.clickListener = itemClickListener;
		if (itemLongClickListener != null)
			holder.longClickListener = itemLongClickListener;
		if(typeDrawCallback!=null)
			typeDrawCallback.drawCallback(position, getType(position), holder.lm);
		// Asks for more data once per matching bind until setDone(true). With stack-from-bottom,
		// this happens when position 1 is bound. Otherwise it happens when the last item is bound
		// and is at least the tenth: 25 rows fire at position 24, while 5 rows never fire.
		// lastIndex comes from the latest getItemCount call.
		if(!isDone&&lastIndex>0) {
			if(isStackFromBottom) {
				if(position==1) {
					if (typeDrawCallback != null)
						typeDrawCallback.lastPosition();
				}
			} else {
				if(position==lastIndex&&position>=9) {
					if (typeDrawCallback != null)
						typeDrawCallback.lastPosition();
				}
			}
		}
		
	}

}
