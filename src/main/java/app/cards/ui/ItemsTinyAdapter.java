package app.cards.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.RewardActivity;
import com.synera.cards.client.models.Rewards;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;
import app.core.ApiConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * List adapter for rewards that can show either every reward or only those the given point balance
 * covers, chosen by the filtered flag.
 */
public final class ItemsTinyAdapter extends BaseAdapter {

	public final RewardActivity activity;
	public final ArrayList<Rewards> rewards;
	public boolean filtered = false;
	public final ArrayList<Rewards> affordable;
	public final RewardActivity host;
	public final boolean showRedeem;
	public final HelpdeskClient loader;


	public ItemsTinyAdapter(final RewardActivity activity, final ArrayList<Rewards> rewards, final RewardActivity host,
						 final boolean showRedeem, final int point) {

		this.activity = activity;
		this.rewards = rewards;
		this.host = host;
		loader = HelpdeskClient.getInstance(activity);
		this.showRedeem = showRedeem;
		affordable = new ArrayList<Rewards>();
		final Date currentDate = new Date();
		final long currentTime = currentDate.getTime();

		for (Rewards reward : rewards) {
			// use_point is stored as a negative cost, so negating it gives the price; with point
			// 100, a use_point of -80 is kept and -120 is not.
			if (reward.use_point*-1 <= point) {
				affordable.add(reward);
			} 
		}
	}

	@Override
	public int getCount() {
		// Count and item lookups follow the same flag, so changing filtered without a data-set
		// notification leaves the list inconsistent.
		if (filtered==true) {
			if (affordable != null) {
				return affordable.size();
			} 			
		} else {			
			if (rewards != null) {
				return rewards.size();
			} 
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (filtered==true) {
			if (affordable != null) {
				return affordable.get(position);
			} 			
		} else {			
			if (rewards != null) {
				return rewards.get(position);
			} 
		}		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RewardUseClickListener listener = null;

		// A recycled row carries its listener in the tag, so views are looked up only once per
		// inflated row.
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_reward, parent, false);
			listener = new RewardUseClickListener();
			listener.pointView = ((TextView)view.findViewById(R.id.point));
			listener.nameView = ((TextView)view.findViewById(R.id.name));
			listener.remarkView = ((TextView)view.findViewById(R.id.remark));
			listener.dateView = ((TextView)view.findViewById(R.id.expire));           
			listener.useButton = (Button)view.findViewById(R.id.redeem);
			listener.imageView = (ImageView)view.findViewById(R.id.icon);           
			listener.activity = host;
			listener.useButton.setOnClickListener(listener);
			view.setTag(listener);
		} else {			
			view = convertView;
			listener = (RewardUseClickListener)view.getTag();
		}  

		Rewards reward = null;

		if (filtered==true) {
			reward = affordable.get(position);
		} else {
			reward = rewards.get(position);
		}		

		// A display_amount that does not parse as a number falls through as not free and is shown
		// with the points suffix.
		boolean isFree = false;
		try {		
			// Anything within 0.001 of zero counts as free, so "0" and "0.0" both show the free
			// label.
			isFree = Math.abs(Double.valueOf(reward.display_amount)) < 0.001;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isFree) {
			listener.pointView.setText(R.string.Free_Currency);
		} else {
			listener.pointView.setText(reward.display_amount + activity.getString(R.string.points));
		}

		listener.nameView.setText(reward.name);

		listener.remarkView.setText(reward.remark);

		String remark = reward.remark;
		if (remark!=null && !remark.isEmpty()) {			
			listener.remarkView.setVisibility(View.VISIBLE);
		} else {
			listener.remarkView.setVisibility(View.GONE);
		}

		listener.reward = reward;

		// Seconds since the epoch truncated to midnight UTC; at 90000 seconds todayTime is 86400.
		final long currentTime = (new Date()).getTime()/1000;
		final long todayTime = (currentTime - (currentTime % 86400));
		long startDate = reward.start_date; 
		long expireDate = reward.expire_date;  

		// Branches are checked in order, and a start or expire date of zero or less means that
		// bound is absent.
		if (startDate <= 0 && expireDate <= 0){ //no expire
			listener.useButton.setEnabled(true);
			listener.useButton.setVisibility(View.VISIBLE);	
			listener.dateView.setVisibility(View.GONE);
		} else if (startDate <= 0 && todayTime < expireDate) { //expires later
			listener.useButton.setEnabled(true);
			listener.useButton.setVisibility(View.VISIBLE);	
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(activity.getString(R.string.card_reward_label_expire) + " " + AppUtils.formatShortDate((int)reward.expire_date, Locale.getDefault()));
		} else if (todayTime < startDate && expireDate <= 0){ 
			listener.useButton.setEnabled(false);
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(activity.getString(R.string.card_reward_label_available_since) + " " + AppUtils.formatShortDate((int)reward.start_date, Locale.getDefault()));
		} else if (todayTime > startDate && expireDate <= 0){ 
			listener.useButton.setEnabled(true);
			listener.useButton.setVisibility(View.VISIBLE);
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(activity.getString(R.string.card_reward_label_available_since) + " " + AppUtils.formatShortDate((int)reward.start_date, Locale.getDefault()));			
		} else if (todayTime > startDate && todayTime < expireDate){ 
			listener.useButton.setEnabled(true);
			listener.useButton.setVisibility(View.VISIBLE);
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(new StringBuilder(activity.getString(R.string.card_reward_label_available)).append(" ").append(AppUtils.formatShortDate((int)reward.start_date, Locale.getDefault())).append(" - ").append(AppUtils.formatShortDate((int)reward.expire_date, Locale.getDefault())).toString());
		} else if (todayTime < startDate){ 
			listener.useButton.setEnabled(false);
			listener.useButton.setVisibility(View.VISIBLE);
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(new StringBuilder(activity.getString(R.string.card_reward_label_available)).append(" ").append(AppUtils.formatShortDate((int)reward.start_date, Locale.getDefault())).append(" - ").append(AppUtils.formatShortDate((int)reward.expire_date, Locale.getDefault())).toString());
		} else if (todayTime == startDate && todayTime == expireDate){
			listener.useButton.setEnabled(true);
			listener.useButton.setVisibility(View.VISIBLE);	
			listener.dateView.setVisibility(View.VISIBLE);
			listener.dateView.setText(new StringBuilder(activity.getString(R.string.card_reward_label_available)).append(" ").append(AppUtils.formatShortDate((int)reward.start_date, Locale.getDefault())).append(" - ").append(AppUtils.formatShortDate((int)reward.expire_date, Locale.getDefault())).toString());
		} else{
			listener.dateView.setText("");
			listener.useButton.setVisibility(View.GONE);	
			listener.dateView.setVisibility(View.GONE);
		}

		// Applied after the date logic so it overrides any visibility set above.
		if (showRedeem!=true) {
			listener.useButton.setVisibility(View.GONE);
		}

		// A fresh placeholder animation is started for each bind and handed to the loader while
		// the image downloads.
		AnimationDrawable progressAnimationDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_reward_waiting, null);
		progressAnimationDrawable.start();
		String path = ApiConfig.baseUrl + reward.image_path;
		ImageView image = listener.imageView;
		loader.loadImage(path, image, progressAnimationDrawable, 0, 0);

		return view;
	}
}
