/*
 * Shows the branches of one card in a RecyclerView, with paging and keyword search. The unfiltered
 * list lives in branches, and each search keyword gets its own list and its own "all loaded" flag.
 * The keyword field picks which list getCount and onBindViewHolder read. Binding the last row of
 * the shown list asks onLoadNextListener for the next page. addData later appends that page and
 * refreshes only if it belongs to the shown list. Row clicks go to the AdapterView-style listener
 * passed to setCallback.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class BranchsAdapter extends RecyclerView.Adapter<BranchsAdapter.HOLDER> implements MyRecyclerView.MyItemClickListener {

	public Context mcontext;
	public final LayoutInflater inflater;
	/**
	 * Marks that the unfiltered list has no more pages. It is set through setIsAll with a null
	 * keyword, and once true bindView stops requesting pages for that list.
	 */
	public boolean isAll = false;
	public final String cardId;

	public final ArrayList<Branch> branches;
	/**
	 * Holds results for each search keyword. The first page for a keyword stores the caller's list
	 * object itself, and later pages are appended into that same list.
	 */
	public final HashMap<String, ArrayList<Branch>> dataByKeyword = new HashMap<>();
	/**
	 * Holds the end-of-results flag for each keyword. bindView unboxes the flag for the current
	 * keyword, so a flag must already exist for it; setKeyword puts false for each new keyword.
	 */
	public final HashMap<String, Boolean> isAllByKeyword = new HashMap<>();
	/**
	 * Null means the unfiltered list is shown.
	 */
	public String keyword = null;
	public AdapterView.OnItemClickListener itemClickListener;
	public final onLoadNextListener loadNextListener;
	public final ImageBackgroundDownloader imageDownloader;

	public BranchsAdapter(Context context, String cardID, ArrayList<Branch> data, onLoadNextListener listener) {
		this.mcontext = context;
		this.loadNextListener = listener;
		this.cardId = cardID;
		this.inflater = LayoutInflater.from(context);
		this.branches = data;
		this.imageDownloader = ImageBackgroundDownloader.getInstance(context);
	}

	@Override
	public HOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
		return newView(mcontext, parent);
	}

	public void setIsAll(boolean isAll, String keyword) {
		if (keyword == null) {
			this.isAll = isAll;
		} else {
			isAllByKeyword.put(keyword, isAll);
		}
	}

	/**
	 * Stores a page for the given keyword, or for the unfiltered list when keyword is null. The
	 * view is refreshed unless both keywords are non-null and differ. For example, while "cafe" is
	 * shown, a page for "bank" is stored silently.
	 */
	public void addData(ArrayList<Branch> data, String keyword) {
		if (keyword == null) {
			this.branches.addAll(data);
		} else {
			if (this.dataByKeyword.containsKey(keyword)) {
				this.dataByKeyword.get(keyword).addAll(data);
			} else {
				this.dataByKeyword.put(keyword, data);
			}
		}
		if ((keyword == null && this.keyword == null)
				|| (keyword != null && this.keyword == null)
				|| (keyword == null && this.keyword != null)) {
			notifyDataSetChanged();
		} else if (this.keyword.contentEquals(keyword)) {
			notifyDataSetChanged();
		}
	}

	public void bindView(HOLDER holder, Branch branch, int pos) {
		holder.position = pos;

		if (itemClickListener != null) {
			holder.itemClickListener = itemClickListener;
		}

		// Request the next page once the last loaded item is shown
		if (keyword == null) {
			// For example, with 20 unfiltered branches, binding position 19 calls loadNext(20,
			// null), unless isAll is set.
			if (pos == branches.size() - 1 && loadNextListener != null && !isAll) {
				loadNextListener.loadNext(pos + 1, null);
			}
		} else {
			if (pos == dataByKeyword.get(keyword).size() - 1 && loadNextListener != null && !(isAllByKeyword.get(keyword))) {
				loadNextListener.loadNext(pos + 1, keyword);
			}

		}

		holder.title.setText(branch.name);
		holder.detail.setText(branch.address);

		if (branch.tel != null && !branch.tel.isEmpty()) {
			holder.tel.setVisibility(View.VISIBLE);
			holder.tel.setText("\ud83d\udcde " + branch.tel);
		} else {
			holder.tel.setVisibility(View.GONE);
		}


		// Every row shows the same card icon from the server. The placeholder drawable is shown
		// until the download finishes.
		String url = Host.url_no + "/client/getcardimg/" + cardId + "/icon";
		imageDownloader.loadDrawable(url, holder.icon, ResourcesCompat.getDrawable(mcontext.getResources(), R.drawable.app_comment_active, null), 0, 0);
	}

	/**
	 * Switches the shown list. For a keyword not seen before, it requests the first page with
	 * loadNext(0, key) and marks it unfinished. getCount reports 0 until addData supplies results;
	 * with no listener it just refreshes to that empty list.
	 */
	public void setKeyword(String key) {
		this.keyword = key;

		if (key == null) {
			notifyDataSetChanged();
		} else if (!dataByKeyword.containsKey(key)) {
			if (loadNextListener != null) {
				loadNextListener.loadNext(0, key);
			} else {
				notifyDataSetChanged();
			}

			isAllByKeyword.put(keyword, false);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	/**
	 * Counts the list chosen by keyword. A keyword with no stored results yet counts as 0.
	 */
	public int getCount() {
		if (keyword == null) {
			return branches.size();
		} else {
			if (dataByKeyword.containsKey(keyword)) {
				return dataByKeyword.get(keyword).size();
			} else {
				return 0;
			}
		}
	}

	public Object getItem(int position) {
		if (keyword == null) {
			return branches.get(position);
		} else {
			if (dataByKeyword != null) {
				return dataByKeyword.get(keyword).get(position);
			} else {
				return null;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(HOLDER holder, int position) {
		if (keyword == null) {
			bindView(holder, branches.get(position), position);
		} else {
			bindView(holder, dataByKeyword.get(keyword).get(position), position);
		}
	}

	public HOLDER newView(Context context, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_branch, parent, false);
		return new HOLDER(v);
	}

	@Override
	public void setCallback(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * position is rewritten on every bind. onClick passes it as both position and id, with a null
	 * parent view.
	 */
	public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView title;
		public ImageView icon;
		public TextView detail;
		public TextView tel;
		public int position;
		public AdapterView.OnItemClickListener itemClickListener;

		public HOLDER(View view) {
			super(view);

			this.title = view.findViewById(R.id.item_name);
			this.icon = view.findViewById(R.id.item_icon);
			this.detail = view.findViewById(R.id.item_detail);
			this.tel = view.findViewById(R.id.item_tel);

			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(null, v, position, position);
			}
		}
	}

	public interface onLoadNextListener {
		/**
		 * lastPos is the number of items already loaded, and keyword is null for the unfiltered
		 * list.
		 */
		void loadNext(int lastPos, String keyword);
	}
}
