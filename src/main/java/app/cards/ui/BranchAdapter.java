/*
 * Feeds a RecyclerView with branch rows for one card, drawing from the flat branches list or, when
 * categoryKey is set, from the list stored under that key in branchesByKey. onCreateViewHolder
 * inflates item_branch and makes each ClickableViewHolder its row's click listener.
 * onBindViewHolder picks the Branch from the active source and hands it to bindBranch, which fills
 * the texts, loads the card icon and can ask loadMoreListener for another page. getItemCount and
 * onBindViewHolder both read categoryKey, so any key that is set needs a list in branchesByKey and
 * a Boolean in hasMoreByKey.
 */
package app.cards.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.view.ItemClickRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

import app.cards.HelpdeskClient;
import app.core.ApiConfig;
import app.ui.OnlineCardListFragment;

public final class BranchAdapter extends RecyclerView.Adapter implements ItemClickRegistrar {
   public String cardId;
   public AdapterView.OnItemClickListener itemClickListener;
   public ArrayList branches;
   /**
    * Keyed lists of branches, used in place of branches whenever categoryKey is non-null.
    */
   public HashMap branchesByKey;
   public FragmentActivity activity;
   public OnlineCardListFragment loadMoreListener;
   public String categoryKey;
   /**
    * Per-key flag read by bindBranch for categoryKey; the entry is unboxed, so a key with a list
    * but no Boolean here throws when its last row binds.
    */
   public HashMap hasMoreByKey;
   public LayoutInflater inflater;
   public HelpdeskClient imageLoader;
   public boolean hasMore;

   /**
    * Both maps start empty, so a non-null categoryKey gives a count of zero until a list is put
    * under that key.
    */
   public BranchAdapter(FragmentActivity activity, ArrayList branches, String categoryKey, String cardId, OnlineCardListFragment loadMoreListener) {
      this.activity = activity;
      this.branches = branches;
      this.categoryKey = categoryKey;
      this.cardId = cardId;
      this.loadMoreListener = loadMoreListener;
      this.branchesByKey = new HashMap();
      this.hasMoreByKey = new HashMap();
      this.inflater = LayoutInflater.from(activity);
      this.imageLoader = HelpdeskClient.getInstance(activity);
   }

   @Override
   public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   /**
    * Stores the position on the holder so its click can report it; the item listener is copied
    * only when one is set, so a recycled holder keeps any listener it already has.
    */
   public final void bindBranch(ClickableViewHolder holder, Branch branch, int position) {
      OnlineCardListFragment listener = this.loadMoreListener;
      holder.position = position;
      TextView telView = holder.date;
      AdapterView.OnItemClickListener clickListener = this.itemClickListener;
      if(clickListener != null) {
         holder.clickListener = clickListener;
      }

      String key = this.categoryKey;
      // Request the next page once the last item is bound
      if(key == null) {
         if(position == this.branches.size() - 1 && listener != null && !this.hasMore) {
            // Example: with 20 branches, binding position 19 calls loadPage(20, null), so the
            // argument equals the number of rows already shown.
            listener.loadPage(position + 1, (String)null);
         }
      } else if(position == ((ArrayList)this.branchesByKey.get(key)).size() - 1 && listener != null && !((Boolean)this.hasMoreByKey.get(this.categoryKey)).booleanValue()) {
         listener.loadPage(position + 1, this.categoryKey);
      }

      holder.title.setText(branch.name);
      holder.subtitle.setText(branch.address);
      String tel = branch.tel;
      if(tel != null && !tel.isEmpty()) {
         // An empty phone number hides the row so no bare icon shows.
         telView.setVisibility(View.VISIBLE);
         StringBuilder telText = new StringBuilder();
         // A fixed prefix goes before the number on the phone row.
         telText.append("\ud83d\udcde ");
         telText.append(branch.tel);
         telView.setText(telText.toString());
      } else {
         telView.setVisibility(View.GONE);
      }

      HelpdeskClient loader = this.imageLoader;
      StringBuilder urlBuilder = new StringBuilder();
      urlBuilder.append(ApiConfig.baseUrl);
      urlBuilder.append("/client/getcardimg/");
      // The URL is baseUrl + /client/getcardimg/ + cardId + /icon, so it depends only on cardId
      // and every row shows the same icon.
      String url = urlBuilder.append(this.cardId).append("/icon").toString();
      Drawable placeholder = ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.app_comment_active, null);
      loader.loadImage(url, holder.icon, placeholder, 0, 0);
   }

   @Override
   public final int getItemCount() {
      HashMap byKey = this.branchesByKey;
      String key = this.categoryKey;
      int count;
      if(key == null) {
         count = this.branches.size();
      } else if(byKey.containsKey(key)) {
         count = ((ArrayList)this.branchesByKey.get(this.categoryKey)).size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final long getItemId(int position) {
      // Ids are plain positions, so they stay stable only while the list is not reordered.
      return (long)position;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ClickableViewHolder viewHolder = (ClickableViewHolder)holder;
      String key = this.categoryKey;
      if(key == null) {
         this.bindBranch(viewHolder, (Branch)this.branches.get(position), position);
      } else {
         this.bindBranch(viewHolder, (Branch)((ArrayList)this.branchesByKey.get(key)).get(position), position);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View view = this.inflater.inflate(R.layout.item_branch, parent, false);
      ClickableViewHolder viewHolder = new ClickableViewHolder(view);
      view.setOnClickListener(viewHolder);
      viewHolder.title = (TextView)view.findViewById(R.id.item_name);
      viewHolder.icon = (ImageView)view.findViewById(R.id.item_icon);
      viewHolder.subtitle = (TextView)view.findViewById(R.id.item_detail);
      // The holder field named date holds the phone row that bindBranch shows or hides.
      viewHolder.date = (TextView)view.findViewById(R.id.item_tel);
      return viewHolder;
   }
}
