/*
 * A RecyclerView adapter that shows store cards, either from the full list `cards` or, while
 * `keyword` is set, from per-keyword search results cached in `resultsByKeyword`. Binding a row
 * fills its title, description, section header, badge, greyed icon and action button from the
 * card's status and expiry. When the last loaded row is bound, it asks `loadNextListener` for the
 * next page unless that list is marked complete. `addData` then appends the page. Payment
 * callbacks rewrite the matching card's subscription state, drop cached results for other keywords
 * and refresh. In feature mode one extra trailing "show all" row is appended.
 */
package com.synera.cards.client.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.ForgotPasswordActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.task.subscribeTask;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.PaymentProcess;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.HOLDER> implements PaymentProcess.OnPaymentReceiveListener, MyRecyclerView.MyItemClickListener{
	public final onLoadNextListener loadNextListener;
	public android.widget.AdapterView.OnItemClickListener itemClickListener;
	public Context mcontext;
	public final ArrayList cards;
	public final String uuid;
	public final String token;
	public final LayoutInflater inflater;
	public final ImageBackgroundDownloader imageDownloader;
	public final subscribeTask.OnSubscribeListener subscribeListener;
	public PaymentProcess paymentProcess;
	public boolean isAll = false;

	public boolean feature = false;
	/**
	 * Reference to this adapter, passed to the click listeners created during binding.
	 */
	public final StoreAdapter self;

	/**
	 * Every colour row has the same weights, so each output channel gets the same weighted sum of
	 * R, G and B, which turns the icon grey. The last row keeps alpha as it is. Applied only to
	 * expired cards.
	 */
	public final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(
			new float[] {
					0.3f, 0.3f, 0.33f, 0, 0,
					0.3f, 0.3f, 0.33f, 0, 0,
					0.3f, 0.3f, 0.33f, 0, 0,
					0, 0, 0, 1, 0
			});
	/**
	 * Keyword to the pages loaded so far for that search. The list stored by the first `addData`
	 * call for a key is kept and later pages are appended to it.
	 */
	public final HashMap resultsByKeyword = new HashMap<String, ArrayList<OnlineCard>>();
	/**
	 * Keyword to whether all of its results are loaded. A `false` entry is added when a new
	 * keyword is first set, which lets `bindView` unbox it.
	 */
	public final HashMap isAllByKeyword = new HashMap<String, Boolean>();
	/**
	 * Index of the first nearby card in `cards`, recorded by `addNear`. A value of 0 means no
	 * nearby header is shown.
	 */
	public int nearbyPosition = 0;

	/**
	 * The uuid and token are read once here and reused in every icon URL. `cards` is kept as
	 * given, and `addData` appends into that same list.
	 */
	public StoreAdapter(Context mcontext,ArrayList<OnlineCard> cards,onLoadNextListener listener,final subscribeTask.OnSubscribeListener subscribeListener,boolean isreview) {
		super();
		this.mcontext = mcontext;
		this.loadNextListener = listener;
		feature = isreview;
		this.self = this;
		this.inflater = LayoutInflater.from(mcontext);
		this.uuid = HostSync.getUUID(mcontext);
		this.token = HostSync.getToken(mcontext);
		this.cards = cards;
		this.imageDownloader = ImageBackgroundDownloader.getInstance(mcontext);
		this.subscribeListener = subscribeListener;
	}

	public void setFeature(boolean isReview) {
		this.feature = isReview;
	}

	public void SendSMS(){
		if(paymentProcess != null)paymentProcess.sendSMS();
	}


	/**
	 * Holds views for both layouts. The show-all layout has no `item_cards_title`, so only its
	 * showall view gets a click listener and every other field stays null.
	 */
	public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener{
		public HOLDER(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.item_cards_title);
			if(title == null){
				View v = itemView.findViewById(R.id.showall);
				v.setOnClickListener(this);
				return;
			}
			renew = (Button) itemView.findViewById(R.id.item_card_button_renew);
			icon = (ImageView) itemView.findViewById(R.id.item_cards_image);
			merchant = (TextView) itemView.findViewById(R.id.item_cards_detail);
			badge = (ImageView)itemView.findViewById(R.id.item_card_image_badge);
			sectionHeader = (TextView)itemView.findViewById(R.id.section_title);
			itemView.setOnClickListener(this);
		}
		public android.widget.AdapterView.OnItemClickListener itemClickListener;
		public int position;
		public TextView sectionHeader;
		public TextView title;
		public Button renew;
		public ImageView icon;
		public TextView merchant;
		public ImageView badge;
		public void setData(OnlineCard mcard) {

		}

		@Override
		public void onClick(View view) {
			// The bound position is passed as both position and id, with no AdapterView.
			if(itemClickListener != null)itemClickListener.onItemClick(null, view,position, position);
		}
	}

	@Override
	public HOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
		View  v;
		// View type 1 exists only in feature mode, for the last row (see `getItemViewType`).
		if (feature && viewType == 1) {
			v = inflater.inflate(R.layout.item_showall, parent, false);
		}else{
			v = inflater.inflate(R.layout.item_online_cards, parent, false);
		}
		return new HOLDER(v);
	}

	@Override
	public void onBindViewHolder(HOLDER holder, int position) {
		// In feature mode the last row is the show-all row, which needs only the click listener
		// and no card data.
		if(feature && position==this.getItemCount() - 1) {
			holder.itemClickListener = itemClickListener;
			return;
		}
		if(keyword != null && !keyword.isEmpty()) {
			final int pos = position;
			// The row is bound only when the keyword's cached list reaches this position;
			// otherwise the holder keeps whatever it showed before.
			if (resultsByKeyword.get(keyword) != null && ((ArrayList< OnlineCard >) resultsByKeyword.get(keyword)).size() > pos)
				bindView(holder, ((ArrayList< OnlineCard >) resultsByKeyword.get(keyword)).get(position), position);
		}else bindView(holder, (OnlineCard) cards.get(position), position);
	}
	public void bindView(HOLDER holder, final OnlineCard mcard, final int position) {

		holder.position = position;
		holder.setData(mcard);
		if(itemClickListener!=null)holder.itemClickListener = itemClickListener;
		if (keyword != null && !keyword.isEmpty()) {
			// Paging trigger. For example, with 20 cached results, binding position 19 calls
			// `loadNext(20, keyword)` unless that keyword is marked complete.
			if (position == ((ArrayList< OnlineCard >) resultsByKeyword.get(keyword)).size() - 1 && loadNextListener != null && !(Boolean) isAllByKeyword.get(keyword))
				loadNextListener.loadNext(position + 1, keyword);
		}else if(position == cards.size()-1 && loadNextListener != null && !isAll)loadNextListener.loadNext(position+1, null);
		// Row 0 gets the "Featured" or "Results" header. The nearby header appears only at a
		// positive `nearbyPosition`. Every other row hides the header, because holders are reused.
		if(position == 0) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			if(feature)holder.sectionHeader.setText("Featured");
			else holder.sectionHeader.setText("Results");
		}
		else if(nearbyPosition > 0 && position == nearbyPosition) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(R.string.nearby_cards);
		}else holder.sectionHeader.setVisibility(View.GONE);
		holder.title.setText(mcard.name);
		holder.merchant.setText(mcard.description);
		holder.renew.setTag(mcard);
		// The default background is restored on every bind because recycled buttons may still
		// carry the gray one.
		holder.renew.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_item_default));
		// Sets the badge from the online status; the expiry checks below can override it.
		switch (mcard.onlineStatus) {
			case 1: // new card
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setImageResource(R.drawable.marker_new_card);
				break;
			case 2: // hot card
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setImageResource(R.drawable.marker_hot_card);
				break;
			case 3: // unavailable card
				holder.badge.setVisibility(View.GONE);
				holder.title.setText("⚠ "+mcard.name);
				break;
			case 0:
				holder.badge.setVisibility(View.GONE);
				break;
		}
		// `expireStatus` is compared in seconds, and 0 means no expiry. For example, with now =
		// 1000 and an expiry of 87400, the remaining 86400 s is under 30 days (2,592,000 s), so
		// the card counts as near-expired.
		long now = System.currentTimeMillis()/1000;
		boolean nearExpired = mcard.expireStatus != 0 && mcard.expireStatus > now && mcard.expireStatus - now < (30*24*60*60);
		boolean isExpired = mcard.expireStatus != 0 && mcard.expireStatus < now;
		if(nearExpired) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(R.drawable.ic_marker_expiring_card);
		}else if (isExpired){
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(R.drawable.marker_expired_card);
		}
		if (isExpired) {
			holder.icon.setColorFilter(grayFilter);
		} else {
			// The filter is cleared explicitly so a recycled holder does not stay grey.
			holder.icon.setColorFilter(0);
		}
		// The button depends on subscription state. Waiting is disabled. Subscribed shows a renew
		// price or Buy when near expiry, otherwise an Open action. Not subscribed shows buy or
		// price, a disabled "full" label, or a disabled at-store label when self-subscription is
		// off.
		switch (mcard.subscribeStatus) {
			case 1: // waiting for payment
				holder.renew.setText("Waiting");
				holder.renew.setEnabled(false);
				break;
			case 2: // subscribed
				if (nearExpired) {
					holder.renew.setEnabled(true);
					if(mcard.price == 0)holder.renew.setText(R.string.card_info_button_buy);
					else holder.renew.setText(UTIL.currencyFormat(mcontext,mcard.price));
					holder.renew.setOnClickListener(new RenewClickListener(self));
				}
				else {
					holder.renew.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_item_gray));
					holder.renew.setEnabled(true);
					holder.renew.setText(mcontext.getString(R.string.store_open));
					holder.renew.setOnClickListener(new OpenStoreClickListener(self));
				}
				break;
			case 0: // not subscribed
				holder.renew.setEnabled(true);
				if(mcard.selfSubscribe) {
					if(mcard.isFull){
						holder.renew.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_item_gray));
						holder.renew.setEnabled(false);
						holder.renew.setText(mcontext.getResources().getString(R.string.card_full_quata));
					}else {
						if(mcard.price == 0)holder.renew.setText(R.string.card_info_button_buy);
						else holder.renew.setText(UTIL.currencyFormat(mcontext,mcard.price));
						holder.renew.setOnClickListener(new BuyClickListener(self));
					}
				}
				else {
					holder.renew.setEnabled(false);
					holder.renew.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_item_gray));
					holder.renew.setText(R.string.card_info_button_atstore);
				}
				break;
		}
		// Switches the icon path from `/full` to `/crop` and appends the token and uuid as query
		// parameters.
		String url = mcard.iconurl.replace("/full","/crop");
		url = Host.url_no + url + "?token=" + token + "&uuid=" + uuid;
		ImageView icon = holder.icon;
		Drawable loadingImage = mcontext.getResources().getDrawable(R.drawable.card_thumbnail_loading);
		imageDownloader.loadDrawable(url, icon, loadingImage,0,0, 2);
	}

	/**
	 * In feature mode the count is `cards.size() + 1` for the show-all row, whatever the keyword.
	 * A keyword with no cached results gives 0.
	 */
	public int getCount() {
		if(feature) return cards.size() + 1;
		if(keyword != null && !keyword.isEmpty()) {
			return resultsByKeyword.containsKey(keyword) ? ((ArrayList<OnlineCard>) resultsByKeyword.get(keyword)).size() : 0;
		}else return cards.size();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (feature) {
			if (position < getItemCount()- 1)
				return 0;
			return 1;
		}
		// Outside feature mode every row uses the default type 0.
		return super.getItemViewType(position);
	}

	/**
	 * Falls back to `cards` when the keyword has no cached list.
	 */
	public Object getItem(int position) {
		if(keyword != null && !keyword.isEmpty()) {
			if(resultsByKeyword.get(keyword)!=null)return ((ArrayList<OnlineCard> )resultsByKeyword.get(keyword)).get(position);
		}
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null key appends to the full list. Otherwise the page is appended to that keyword's cache,
	 * or the given list itself becomes the cache.
	 */
	public void addData(ArrayList<OnlineCard> data,String key) {
		if(key==null){
			cards.addAll(data);
		}else {//search resultsByKeyword
			if(resultsByKeyword.containsKey(key)){
				ArrayList<OnlineCard> result = (ArrayList<OnlineCard> )resultsByKeyword.get(key);
				result.addAll(data);
			}else resultsByKeyword.put(key,data);
		}
		// Refreshes in every case except when a page arrives for one keyword while a different
		// keyword is shown.
		if(key == null && keyword == null) notifyDataSetChanged();
		else if(key != null && keyword == null) notifyDataSetChanged();
		else if(key == null && keyword != null) notifyDataSetChanged();
		else if (keyword.contentEquals(key)) notifyDataSetChanged();
	}

	/**
	 * The start index is recorded before appending, so the nearby header lands on the first added
	 * card.
	 */
	public void addNear(ArrayList<OnlineCard> data) {
		nearbyPosition = cards.size();
		addData(data, null);
	}

	/**
	 * Payment outcomes map to subscribe status values: success is 2, waiting is 1, and failure is
	 * 0.
	 */
	@Override
	public void onPaymentSuccess(String cardId) {
		subscribeData(cardId);
	}

	@Override
	public void onPaymentWaiting(String cardId) {
		setSubscribStatus(cardId,false,1);
	}

	@Override
	public void onPaymentFail(String cardId) {
		unsubscribeData(cardId);
	}

	@Override
	public void onPaymentForgotPass() {
		// `mcontext` must be an Activity here; any other Context makes the cast throw. Request
		// code 200 identifies the result.
		Intent intent = new Intent(mcontext,ForgotPasswordActivity.class);
		((Activity) mcontext).startActivityForResult(intent,200);
	}

	@Override
	public void onConsentConfirm(String id) {

	}

	@Override
	public void setCallback(AdapterView.OnItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}
	/**
	 * `start` is the index of the first item wanted. The second argument is the search keyword, or
	 * null for the full list.
	 */
	public interface onLoadNextListener {
		public void loadNext(int start,String fitter); 
	}

	/**
	 * Updates every card with this id in the full list. Setting `expireStatus` to 0 clears the
	 * expiry badge and grey filter on the next bind.
	 */
	public void setSubscribStatus(String id ,boolean sub,int status){
		for (OnlineCard card : (ArrayList<OnlineCard>) cards) {
			if(card.id.contentEquals(id)){
				card.isSubscribed = sub;
				card.subscribeStatus = status;
				card.expireStatus = 0;
			}
		}

		// keep only the current keyword's results; the others are dropped so they reload
		Iterator iter = resultsByKeyword.entrySet().iterator();
		try {
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				// When `keyword` is null, no key matches, so every cached search is removed.
				if (key.equals(keyword)) {
					ArrayList<OnlineCard> result = (ArrayList<OnlineCard>) resultsByKeyword.get(keyword);
					for (OnlineCard card : result) {
						if (card.id.contentEquals(id)) {
							card.isSubscribed = sub;
							card.subscribeStatus = status;
							card.expireStatus = 0;
						}
					}
				} else {
					iter.remove();
					isAllByKeyword.remove(key);
				}
			}
		}catch (NullPointerException e){
			e.printStackTrace();
			return;
		}
		notifyDataSetChanged();
	}

	public void subscribeData(String key){
		setSubscribStatus(key,true,2);
		return;
	}

	public void unsubscribeData(final String key){
		setSubscribStatus(key,false,0);
	}

	public String keyword = null;

	/**
	 * Null shows the full list. A new keyword requests its first page from index 0 and is marked
	 * incomplete. A cached keyword is just redisplayed.
	 */
	public void setKeyword(String key) {
		keyword = key;
		//check keyword exist
		if(key==null) {
			//display all online cards
			notifyDataSetChanged();
			return;
		}else if(!resultsByKeyword.containsKey(key)){
			if(loadNextListener != null)loadNextListener.loadNext(0,key);
			else notifyDataSetChanged();
			isAllByKeyword.put(key, false);
		}else {
			//set selected keyword list;
			notifyDataSetChanged();
		}
	}

	public void setCategory(String category) {

	}
	/**
	 * A null search sets the full-list flag, which stops `bindView` from requesting more pages for
	 * `cards`.
	 */
	public void setIsAll(boolean isall,String search) {
		if(search==null)isAll = isall;
		else isAllByKeyword.put(search,isall);
	}
}
