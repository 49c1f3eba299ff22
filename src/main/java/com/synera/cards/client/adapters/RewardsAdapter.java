/*
 * Feeds a list view with reward rows, drawn either from the full reward list or from a subset
 * built in the constructor of rewards whose cost fits a given amount. The filtered flag, set
 * through setFilter, decides which list getCount, getItem and getView read. getView inflates or
 * reuses a row and fills in its points, name and remark. It then sets the redeem button and the
 * date caption by comparing today's day boundary with the reward's start and expiry seconds. The
 * icon loads through the downloader with an animated placeholder, and redeem taps reach the
 * listener through the row's holder.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.synera.cards.client.R;
import com.synera.cards.client.models.Rewards;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RewardsAdapter extends BaseAdapter {
	
	public final Context context;
	/**
	 * Unfiltered source list; getItem and getView cast its elements to Rewards, so it must hold
	 * only Rewards.
	 */
	public final ArrayList rewards;
	/**
	 * Obtained once in the constructor and used for every row's icon.
	 */
	public final ImageBackgroundDownloader imageDownloader;
	/**
	 * When false, the redeem button is hidden after the date logic has run, overriding whatever
	 * visibility that logic chose.
	 */
	public final boolean showRedeem;
	public final RewardRedeem redeemListener;
	
	/**
	 * Callback for redeem taps; it is handed to each row holder rather than called from this
	 * adapter.
	 */
	public interface RewardRedeem {
		void onRedeem(Rewards rewards, Drawable drawable);
	}
	
	public RewardsAdapter(Context context, ArrayList<Rewards> rewards, RewardRedeem redeemListener, boolean showRedeem, boolean showHired, int amount) {
		super();
		this.context = context;
		this.rewards = rewards;
		this.redeemListener = redeemListener;
		
		this.imageDownloader = ImageBackgroundDownloader.getInstance(context);
		
		this.showRedeem = showRedeem;

		boolean hireTemp = false;
		filteredRewards = new ArrayList<Rewards>();
		new Date().getTime();
		// keep only rewards whose cost the given amount covers
		for(Rewards reward : rewards) {
			// use_point is negated before the comparison, so a cost stored as a negative number is
			// checked as positive: use_point -500 with amount 300 gives 500 <= 300, false, and the
			// reward is skipped, while amount 500 keeps it.
			hireTemp = (reward.use_point*-1) <= amount;
			if(!hireTemp) continue;
			filteredRewards.add(reward);
		}
	}
	
	@Override
	public int getCount() {
		// Returns 0 instead of throwing when the selected list is null.
		return filtered ? (filteredRewards == null ? 0 : filteredRewards.size()) : (rewards == null ? 0 : rewards.size()) ;
	}

	@Override
	public Object getItem(int position) {
		return filtered ? (filteredRewards == null ? null : filteredRewards.get(position)) : (rewards == null ? null : rewards.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		RewardViewHolder holder = null;
		
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
			holder = new RewardViewHolder();
			holder.pointView = (TextView) view.findViewById(R.id.point); // points 
			holder.nameView = (TextView) view.findViewById(R.id.name);// name
			holder.remarkView = (TextView) view.findViewById(R.id.remark);// remark
			holder.expireView = (TextView) view.findViewById(R.id.expire); // expire
			holder.redeemButton = (Button) view.findViewById(R.id.redeem);// button
			holder.iconView = (ImageView) view.findViewById(R.id.icon);// icon
			holder.redeemListener = redeemListener;
			holder.redeemButton.setOnClickListener(holder);
			view.setTag(holder);
		} else {
			holder = (RewardViewHolder) view.getTag();
		}
		
		// Must read from the same list getCount uses, or positions would index the wrong list.
		Rewards reward = filtered ? (Rewards) filteredRewards.get(position) : (Rewards) rewards.get(position);
		try {
			// Amounts within 0.001 of zero show the free label instead of a number; if the
			// conversion throws, the catch falls back to the raw amount with the points suffix.
			if(Math.abs(Double.valueOf(reward.display_amount)) < 0.001d){
				holder.pointView.setText(R.string.Free_Currency);
			} else {
				holder.pointView.setText(reward.display_amount + context.getString(R.string.points));
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.pointView.setText(reward.display_amount + context.getString(R.string.points));
		}
		
		TextView name = holder.nameView;
		TextView remark = holder.remarkView;
		TextView expire = holder.expireView;
		Button button = holder.redeemButton;
		
		name.setText(reward.name);
		remark.setText(reward.remark);
		
		if(reward.remark != null && !reward.remark.isEmpty()) {
			remark.setVisibility(View.VISIBLE);
		} else {
			remark.setVisibility(View.GONE);
		}
		
		// Stored on every bind because reused holders move between positions, and the click
		// handler must see the reward now shown.
		holder.reward = reward;
		
		// current time in seconds, truncated to the start of the day
		long now = new Date().getTime()/1000;
		// Subtracting the remainder of 86400 from epoch seconds gives the UTC midnight boundary,
		// so 90000 becomes 86400; every date check below compares against this value, not the
		// exact time.
		long starplus8 = now - (now % 86400);
		
		// Branches are tried in order and the first match wins; a date of zero or less means no
		// bound on that side, and a reward with neither bound is redeemable with no caption.
		if(reward.start_date <= 0 && reward.expire_date <= 0){
			// say available
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.GONE);				
		} else if (reward.start_date <= 0 && (starplus8) < reward.expire_date){
			// say expire
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_expire)+" "+UTIL.dateformate("d MMM yy", (int)reward.expire_date, Locale.getDefault()));
		} else if ((starplus8) < reward.start_date && reward.expire_date <= 0){
			// say avaliable since
			button.setEnabled(false);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_available_since)+" "+UTIL.dateformate("d MMM yy", (int)reward.start_date, Locale.getDefault()));
		} else if ((starplus8) >= reward.start_date && reward.expire_date <= 0){
			// say avaliable since
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_available_since)+" "+UTIL.dateformate("d MMM yy", (int)reward.start_date, Locale.getDefault()));
		} else if ((starplus8) >= reward.start_date && (starplus8) < reward.expire_date){
			// say avaliable for
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_available) + " " + UTIL.dateformate("d MMM yy", (int)reward.start_date, Locale.getDefault()) + " - " + UTIL.dateformate("d MMM yy", (int)reward.expire_date, Locale.getDefault()));				
		} else if ((starplus8) < reward.start_date){
			// say avaliable in
			button.setEnabled(false);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_available) + " " + UTIL.dateformate("d MMM yy", (int)reward.start_date, Locale.getDefault()) + " - " + UTIL.dateformate("d MMM yy", (int)reward.expire_date, Locale.getDefault()));				
		} else if ((starplus8) == reward.start_date && starplus8 == reward.expire_date){
			// say avaliable for only date
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
			expire.setVisibility(View.VISIBLE);
			expire.setText(context.getString(R.string.card_reward_label_available) + " " + UTIL.dateformate("d MMM yy", (int)reward.start_date, Locale.getDefault()) + " - " + UTIL.dateformate("d MMM yy", (int)reward.expire_date, Locale.getDefault()));				
		} else {
			expire.setText("");
			button.setVisibility(View.GONE);
			expire.setVisibility(View.GONE);
		}
		
		if(!showRedeem) 
			button.setVisibility(View.GONE);

		// A new placeholder animation is created and started on each bind; the cast requires the
		// drawable resource to be an animation list.
		AnimationDrawable rewardingAnimation = (AnimationDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_reward_waiting, null);
		rewardingAnimation.start();
		
		// The host prefix is joined directly to the reward's relative image path.
		String path = Host.url_no + reward.image_path;
		
		ImageView image = holder.iconView;
		imageDownloader.loadDrawable(path, image, rewardingAnimation, 0, 0);
		
		return view;
	}
	
	/**
	 * False by default, so the full list shows until setFilter(true).
	 */
	public boolean filtered = false;
	
	/**
	 * Switches lists and calls notifyDataSetChanged so the view rereads counts and rows.
	 */
	public void setFilter(boolean showHired) {
		this.filtered = showHired;
		notifyDataSetChanged();
	}
	
	public final ArrayList filteredRewards;
}
