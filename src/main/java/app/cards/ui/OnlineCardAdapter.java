/*
 * Lists online cards in a RecyclerView, drawing rows from the flat cards list or, when category is
 * set, from that category's cached list in cardsByCategory. Binding the last row of the active
 * list asks loadMoreListener for the next page, and addItems appends the results and redraws when
 * the active list changed. Featured mode appends one extra "show all" row, with its own view type
 * and layout. As a StatusListener, the adapter receives subscription outcomes, writes the new
 * status onto matching cards and redraws.
 */
package app.cards.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ApiConfig;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.cards.StatusListener;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.ForgotPasswordActivity;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.utils.PaymentProcess;
import com.synera.cards.client.view.ItemClickRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OnlineCardAdapter extends RecyclerView.Adapter<ItemViewHolder> implements StatusListener, ItemClickRegistrar {
    public final OnItemPickListener loadMoreListener;
    public final LayoutInflater inflater;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public final String uuid;
    public final String token;
    public final ArrayList<OnlineCard> cards;
    /**
     * Ends paging of the flat list only. Category paging uses loadedCategories instead.
     */
    public boolean allLoaded = false;
    public boolean featured = false;
    public final ColorMatrixColorFilter grayscaleFilter;
    public PaymentProcess paymentProcess = null;
    public final Context context;
    public final HelpdeskClient imageLoader;
    public final OnlineCardAdapter self;
    public final HashMap<String, ArrayList<OnlineCard>> cardsByCategory = new HashMap<>();
    /**
     * Holds a per-category "fully loaded" flag. bindCard unboxes this flag when the last row of
     * the current category is bound, so an entry must exist for that category by then.
     */
    public final HashMap<String, Boolean> loadedCategories = new HashMap<>();
    /**
     * Gives the row that gets the "nearby" header. Zero disables it, since row 0 already carries
     * its own header.
     */
    public int nearbyPosition = 0;
    public String category = null;

    public OnlineCardAdapter(Context context, ArrayList<OnlineCard> cards, OnItemPickListener listener, boolean featured) {
        this.context = context;
        this.loadMoreListener = listener;
        this.featured = featured;
        this.self = this;
        this.inflater = LayoutInflater.from(context);
        // The device uuid and token are read once here and appended to every thumbnail URL built
        // in bindCard.
        this.uuid = CardRepository.getDeviceUuid(context);
        this.token = CardRepository.getToken(context);
        this.cards = cards;
        this.imageLoader = HelpdeskClient.getInstance(this.context);
        // grayscale matrix used for expired cards
        float[] mat = {0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.3f, 0.3f, 0.33f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        this.grayscaleFilter = new ColorMatrixColorFilter(mat);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null category appends to the flat list. A cached category gets the new cards appended. A
     * new category stores the given list itself, so later additions to it also change the caller's
     * list.
     */
    public void addItems(String categoryName, ArrayList<OnlineCard> cards) {
        if (categoryName == null) {
            this.cards.addAll(cards);
        } else if (this.cardsByCategory.containsKey(categoryName)) {
            this.cardsByCategory.get(categoryName).addAll(cards);
        } else {
            this.cardsByCategory.put(categoryName, cards);
        }
        // The list is redrawn unless both a current category and categoryName are set and they
        // differ. For example, adding "food" cards while "drinks" is shown leaves the screen
        // untouched.
        if (categoryName == null && this.category == null) {
            notifyDataSetChanged();
        } else if (categoryName != null && this.category == null) {
            notifyDataSetChanged();
        } else if (categoryName == null && this.category != null) {
            notifyDataSetChanged();
        } else if (this.category.contentEquals(categoryName)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Fills one card row and also drives paging and section headers. It sets the name,
     * description, status badge, grayscale for expired cards, the buy button state with its
     * action, and the thumbnail.
     */
    public void bindCard(ItemViewHolder holder, final OnlineCard card, final int position) {
        TextView card_name;
        TextView card_telephone;
        Button card_buy;
        holder.position = position;
        final ImageView card_photo = holder.iconView;
        card_name = holder.nameView;
        card_telephone = holder.sectionTitleView;
        TextView card_detail = holder.detailView;
        final ImageView card_status = holder.badgeView;
        card_buy = holder.buyButton;
        if (this.itemClickListener != null) {
            holder.itemClickListener = this.itemClickListener;
        }
        // request the next page when the last item is bound
        if (this.category == null || this.category.isEmpty()) {
            // For example, with 20 cards loaded, binding position 19 requests more starting at
            // offset 20. The callback receives null as the category.
            if (position == this.cards.size() - 1 && this.loadMoreListener != null && !this.allLoaded) {
                this.loadMoreListener.onItemPicked(position + 1, null);
            }
        } else if (position == this.cardsByCategory.get(this.category).size() - 1 && this.loadMoreListener != null && !this.loadedCategories.get(this.category).booleanValue()) {
            this.loadMoreListener.onItemPicked(position + 1, this.category);
        }
        // Row 0 always shows a section title, "Featured" or "Results" depending on the mode.
        if (position == 0) {
            card_telephone.setVisibility(View.VISIBLE);
            if (this.featured) {
                card_telephone.setText("Featured");
            } else {
                card_telephone.setText("Results");
            }
        } else if (this.nearbyPosition > 0 && position == this.nearbyPosition) {
            card_telephone.setVisibility(View.VISIBLE);
            card_telephone.setText(R.string.nearby_cards);
        } else {
            card_telephone.setVisibility(View.GONE);
        }
        card_name.setText(card.name);
        card_detail.setText(card.description);
        card_buy.setTag(card);
        Resources res = this.context.getResources();
        // The background is reset on every bind, because recycled holders may still carry the gray
        // background set by branches below.
        card_buy.setBackground(res.getDrawable(R.drawable.btn_item_default));
        // The online status picks the badge: 0 hides it, 1 marks a new card, 2 a hot card, and 3
        // hides the badge and prefixes the name with a warning sign.
        switch (card.onlineStatus) {
            case 0:
                card_status.setVisibility(View.GONE);
                break;
            case 1:
                card_status.setVisibility(View.VISIBLE);
                card_status.setImageResource(R.drawable.marker_new_card);
                break;
            case 2:
                card_status.setVisibility(View.VISIBLE);
                card_status.setImageResource(R.drawable.marker_hot_card);
                break;
            case 3:
                card_status.setVisibility(View.GONE);
                card_name.setText("\u26a0 " + card.name);
                break;
        }
        // expireStatus is compared as epoch seconds, and 0 means the card has no expiry.
        long chks = System.currentTimeMillis() / 1000;
        // expiring means expiry within the next 30 days
        boolean isExpiring = card.expireStatus != 0 && card.expireStatus > chks && card.expireStatus - chks < 2592000;
        boolean isExpired = card.expireStatus != 0 && card.expireStatus < chks;
        // The expiring or expired badges replace whatever badge the online status chose.
        if (isExpiring) {
            card_status.setVisibility(View.VISIBLE);
            card_status.setImageResource(R.drawable.ic_marker_expiring_card);
        } else if (isExpired) {
            card_status.setVisibility(View.VISIBLE);
            card_status.setImageResource(R.drawable.marker_expired_card);
        }
        // Expired cards get a grayscale photo. All other rows clear the filter, so a recycled row
        // does not stay gray.
        if (isExpired) {
            card_photo.setColorFilter(this.grayscaleFilter);
        } else {
            card_photo.setColorFilter(0);
        }
        // With status 0 (not subscribed), a self-subscribe card is either full and disabled, or
        // shows its price or "buy" with action 2; other cards show a disabled "at store" button.
        // Status 1 shows a disabled "Waiting" button. Status 2 (subscribed) offers renewal with
        // action 0 while expiring, and otherwise opens the store with action 1.
        switch (card.subscribeStatus) {
            case 0:
                card_buy.setEnabled(true);
                if (card.selfSubscribe) {
                    if (card.isFull) {
                        card_buy.setBackground(res.getDrawable(R.drawable.btn_item_gray));
                        card_buy.setEnabled(false);
                        card_buy.setText(res.getString(R.string.card_full_quata));
                        break;
                    } else {
                        if (card.price == 0) {
                            card_buy.setText(R.string.card_info_button_buy);
                        } else {
                            card_buy.setText(AppUtils.formatCurrency(this.context, card.price, "THB"));
                        }
                        card_buy.setOnClickListener(new CardActionListener(this, 2));
                        break;
                    }
                } else {
                    card_buy.setEnabled(false);
                    card_buy.setBackground(res.getDrawable(R.drawable.btn_item_gray));
                    card_buy.setText(R.string.card_info_button_atstore);
                    break;
                }
            case 1:
                card_buy.setText("Waiting");
                card_buy.setEnabled(false);
                break;
            case 2:
                if (isExpiring) {
                    card_buy.setEnabled(true);
                    if (card.price == 0) {
                        card_buy.setText(R.string.card_info_button_buy);
                    } else {
                        card_buy.setText(AppUtils.formatCurrency(this.context, card.price, "THB"));
                    }
                    card_buy.setOnClickListener(new CardActionListener(this, 0));
                    break;
                } else {
                    card_buy.setBackground(res.getDrawable(R.drawable.btn_item_gray));
                    card_buy.setEnabled(true);
                    card_buy.setText(this.context.getString(R.string.store_open));
                    card_buy.setOnClickListener(new CardActionListener(this, 1));
                    break;
                }
        }
        // The thumbnail uses the crop variant of the icon path, prefixed with the API base URL and
        // followed by token and uuid query parameters.
        String photourl = card.iconurl.replace("/full", "/crop");
        String fullurl = ApiConfig.baseUrl + photourl + "?token=" + this.token + "&uuid=" + this.uuid;
        this.imageLoader.loadImageInternal(fullurl, holder.iconView, res.getDrawable(R.drawable.card_thumbnail_loading), 0, 0, 2, false);
    }

    /**
     * Writes the new status onto every card with this id in the flat list and in the current
     * category's cache. Clearing expireStatus removes any expiry badge.
     */
    public void updateSubscription(int status, String card_id, boolean subscribed) {
        Iterator<OnlineCard> it = this.cards.iterator();
        while (it.hasNext()) {
            OnlineCard card = it.next();
            if (card.id.contentEquals(card_id)) {
                card.isSubscribed = subscribed;
                card.subscribeStatus = status;
                card.expireStatus = 0L;
            }
        }
        // Every cached category except the current one is discarded together with its loaded flag,
        // so those categories reload from scratch when shown again.
        Iterator<Map.Entry<String, ArrayList<OnlineCard>>> iter = this.cardsByCategory.entrySet().iterator();
        try {
            // keep only the current category, updating its matching cards
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<OnlineCard>> entry = iter.next();
                String key = entry.getKey();
                // With no current category set, every cached category is dropped and the
                // list is still redrawn.
                if (this.category != null && key.contentEquals(this.category)) {
                    Iterator<OnlineCard> it2 = this.cardsByCategory.get(this.category).iterator();
                    while (it2.hasNext()) {
                        OnlineCard card2 = it2.next();
                        if (card2.id.contentEquals(card_id)) {
                            card2.isSubscribed = subscribed;
                            card2.subscribeStatus = status;
                            card2.expireStatus = 0L;
                        }
                    }
                } else {
                    iter.remove();
                    this.loadedCategories.remove(key);
                }
            }
            // The redraw happens once, after both lists are updated.
            notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDone() {
        // Starts ForgotPasswordActivity for a result with request code 200. The cast requires the
        // adapter's context to be an Activity.
        Intent intent = new Intent(this.context, ForgotPasswordActivity.class);
        ((Activity) this.context).startActivityForResult(intent, 200);
    }

    @Override
    public void onNotice(String card_id) {
        // A notice marks the card pending (status 1) and not subscribed.
        updateSubscription(1, card_id, false);
    }

    @Override
    public void onWarning(String card_id) {
        // A warning marks the card subscribed (status 2).
        updateSubscription(2, card_id, true);
    }

    @Override
    public void onError(String card_id) {
        // An error resets the card to unsubscribed (status 0).
        updateSubscription(0, card_id, false);
    }

    @Override
    public int getItemCount() {
        // Featured mode counts the flat list plus the show-all row and ignores any category.
        if (this.featured) {
            return this.cards.size() + 1;
        }
        if (this.category == null || this.category.isEmpty()) {
            return this.cards.size();
        }
        // A category with nothing cached yet shows an empty list.
        if (!this.cardsByCategory.containsKey(this.category)) {
            return 0;
        }
        return this.cardsByCategory.get(this.category).size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // In featured mode only the last position is type 1. For example, 5 cards give 6 rows, and
        // position 5 is the show-all row.
        if (this.featured) {
            if (position < getItemCount() - 1) {
                return 0;
            }
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (!this.featured || viewType != 1) {
            view = this.inflater.inflate(R.layout.item_online_cards, parent, false);
        } else {
            view = this.inflater.inflate(R.layout.item_showall, parent, false);
        }
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.nameView = (TextView) view.findViewById(R.id.item_cards_title);
        // The show-all layout has no title view, and that is how it is recognized. Only its button
        // gets the holder as click listener.
        if (itemViewHolder.nameView == null) {
            view.findViewById(R.id.showall).setOnClickListener(itemViewHolder);
            return itemViewHolder;
        }
        itemViewHolder.buyButton = (Button) view.findViewById(R.id.item_card_button_renew);
        itemViewHolder.iconView = (ImageView) view.findViewById(R.id.item_cards_image);
        itemViewHolder.detailView = (TextView) view.findViewById(R.id.item_cards_detail);
        itemViewHolder.badgeView = (ImageView) view.findViewById(R.id.item_card_image_badge);
        itemViewHolder.sectionTitleView = (TextView) view.findViewById(R.id.section_title);
        view.setOnClickListener(itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // In category mode a position past the end of the cached list is left unbound, because it
        // can lag behind the count when caches are cleared.
        if (!this.featured || position != getItemCount() - 1) {
            if (this.category == null || this.category.isEmpty()) {
                OnlineCard card = this.cards.get(position);
                bindCard(holder, card, position);
                return;
            } else if (this.cardsByCategory.get(this.category) == null) {
                return;
            } else {
                if (this.cardsByCategory.get(this.category).size() > position) {
                    OnlineCard card2 = this.cardsByCategory.get(this.category).get(position);
                    bindCard(holder, card2, position);
                    return;
                }
                return;
            }
        }
        // The show-all row only receives the item click listener.
        holder.itemClickListener = this.itemClickListener;
    }
}
