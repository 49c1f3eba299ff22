/*
 * Adapts the user's stored cards and per-query online card suggestions into one RecyclerView list.
 * The user's cards come from a content-provider cursor, and the suggestions follow them as a
 * second block. getItemCount sets showingSuggest and suggestStart: rows below suggestStart read
 * the cursor, and rows from suggestStart onward index the suggestion list stored under
 * suggestQuery. getItemViewType, the bind methods and the position helpers all depend on those two
 * values. setCustom and its wrappers replace the cursor with a filtered query and refresh the
 * list. setSuggestCard and updateSuggestCard append pages of suggestions, binding the last
 * suggestion row asks suggestCallback for the next page, and tapping a star writes the pin state
 * through the provider and broadcasts the change.
 */
package com.synera.cards.client.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.ImageLoaderUtils;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.utils.dbHelper;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.HashMap;
import java.util.List;

public class CardlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MyRecyclerView.MyItemClickListener  {
    /**
     * View-type codes returned by getItemViewType. ITEM_VIEW rows are backed by the cursor, and
     * STORE_VIEW rows by the suggestion list for the current query.
     */
    private static final int ITEM_VIEW = 0;
    private static final int STORE_VIEW = 1;

    public final Context context;
    public final LayoutInflater inflater;
    public final ContentResolver resolver;
    public final Uri uri;
    public final ImageBackgroundDownloader imageDownloader;
    /**
     * Read once when the adapter is built and appended as query parameters to image request URLs
     * that point at Host.url_no.
     */
    public final String uuid, token;
    public AdapterView.OnItemClickListener itemClickListener;
    public final float density;
    /**
     * Sizes in pixels derived from display density. At density 2.0, thumbSize and imageWidth are
     * 180 and rowHeight is 112, and the image loader receives these as its target dimensions.
     */
    public final int thumbSize;
    public final int rowHeight;
    public final int imageWidth;
    /**
     * Each of the red, green and blue output channels gets the same weighted sum of the input red,
     * green and blue, and alpha is kept. This renders an image in gray, and it is applied to
     * expired online cards.
     */
    public final ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(new float[] {
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0.3f, 0.3f, 0.33f, 0, 0,
            0, 0, 0, 1, 0 });

    /**
     * Current filter used by setCustom. "all", "online" and "hide" select fixed where clauses, and
     * any other value is matched against cat_id.
     */
    public String category = "all";
    /**
     * Projection for every card query. The bind code and the helpers look columns up by name, so
     * each column they read must appear here.
     */
    public final String[] columns = new String[] { "level_id", "img_update",
            "name", "status", "card_type", "thumb_id", "unread_feeds", "card_id", "flag",
            "card_description", "pin", "created", "expire_date", "nears" };

    /**
     * Raw map from a query string to a List<OnlineCard>, so every read casts. Entries are added by
     * setSuggestCard and grown by updateSuggestCard.
     */
    public final HashMap suggestCards = new HashMap();
    public String suggestQuery = null;
    /**
     * suggestStart and showingSuggest are rewritten on every getItemCount call. Other methods read
     * the values from the most recent call.
     */
    public int suggestStart = -1;
    public boolean showingSuggest = false;

    /**
     * Owned by the adapter. setCustom closes it before assigning a fresh query result.
     */
    public Cursor cursor;
    /**
     * Called while binding the last suggestion row, with the active query and the order number of
     * the next suggestion to fetch.
     */
    public interface SuggestLastCallback {
        void onLastSuggest(String  query, int count );
    }

    public SuggestLastCallback suggestCallback;

    /**
     * Stable ids are declared, and the first cursor matches the "all" category with no search
     * text. Sorting by nears ascending puts negative nears (the nearby section) first. Pinned
     * cards follow, since pin holds a timestamp, so the most recently pinned come first, and then
     * cards by changed time, newest first.
     */
    public CardlistAdapter(final Context context) {
        super();
        setHasStableIds(true);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resolver = context.getContentResolver();
        uri = CardProvider.CONTENT_URI;
        imageDownloader = ImageBackgroundDownloader.getInstance(context);
        uuid = HostSync.getUUID(context);
        token = HostSync.getToken(context);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        thumbSize = (int) (density * 90);
        imageWidth = thumbSize;
        rowHeight = (int) (density * 56);
        // Rows flagged 'D' are excluded. A card shows when both hide and mhide are 0, or when
        // mhide is 1 whatever hide is.
        final String where =  "(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1)";
        cursor = resolver.query(uri, columns, where, null,
                "nears asc,pin desc,changed desc");
    }

    /**
     * Flips a card's pin: state 1 means pinned and becomes 0, and any other value becomes 1. The
     * star drawable is swapped when a view is given, the provider row is updated, and an update
     * broadcast is sent. ITEM_HOLDER keeps the returned value as its pinState.
     */
    public int ToggleStar(final int state, final String cardId, final ImageView btnPin) {
        Drawable pinDrawable;
        int newState = 0;
        if (btnPin != null) {
            if (state == 1) {
                pinDrawable = AppCompatResources.getDrawable(context, R.drawable.star_unpin);
                newState = 0;
            }
            else {
                pinDrawable = AppCompatResources.getDrawable(context, R.drawable.star_pin);
                newState = 1;
            }
            DrawableCompat.setTint(pinDrawable, btnPin.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(pinDrawable, btnPin.getResources().getColor(R.color.accent));
            btnPin.setImageDrawable(pinDrawable);
        }

        final ContentValues values = new ContentValues();
        // Seconds since the epoch, cast to int. Storing it in pin makes the "pin desc" sort order
        // pinned cards by when they were pinned.
        final int date = (int) (System.currentTimeMillis() / 1000);

        // Unpinning writes pin 0 with flag "U". Pinning writes the timestamp with flag "P". In
        // both cases changed is set to the same second.
        if (state == 1) {
            values.put("pin", 0);
            values.put("flag", "U");
        }
        else {
            values.put("pin", date);
            values.put("flag", "P");
        }
        values.put("changed", date);

        final Uri uri = CardProvider.CONTENT_URI;
        final String where = "card_id like ?";
        final String[] whereArgs = new String[] { cardId };
        resolver.update(uri, values, where, whereArgs);

        // The action and category come from string resources, so receivers registered for that
        // pair hear about every pin change.
        final Intent intent = new Intent();
        intent.setAction(context.getString(R.string.action_update_card));
        intent.addCategory(context.getString(R.string.account_authority));
        context.sendBroadcast(intent);
        return newState;
    }


    /**
     * Runs a filtered card query with the shared projection and sort order. The caller owns the
     * returned cursor and must close it.
     */
    public final Cursor queryCards(String where, String[] args) {
        return resolver.query(uri, columns, where, args,
                "nears asc,pin desc,changed desc");
    }


    // loads the card's default image into target; returns true if one was found
    public final boolean loadCoverImage(ImageView target, String cardId) {
        // Only the first image row with defaultOrder 1 is used. A url that does not start with
        // "http" is read as a local file, decoded at thumbSize and set at once. Otherwise the
        // downloader loads it asynchronously behind the loading placeholder. loaded becomes true
        // once a non-null url is found, whether or not the image itself appears.
        String url = null;
        boolean loaded = false;

        // get image url
        Uri uri = CardProvider.CONTENT_IMAGES_URI;
        String projection[] = {"img_url"};
        String selection = "card_id like ? and defaultOrder = 1";
        String selectArgs[] = {cardId};
        Cursor curImages = resolver.query(uri, projection, selection, selectArgs, null);
        if (curImages != null  && curImages.moveToNext()) {
            int pathIndex = curImages.getColumnIndex("img_url");
            url = curImages.getString(pathIndex);

            if (url != null) {
                if (!url.startsWith("http")) {
                    Bitmap bitmap = ImageLoaderUtils.getBitmapFromFile(context, url, thumbSize);
                    target.setImageBitmap(bitmap);
                }
                else {
                    try {
                        imageDownloader.loadDrawable(url, target,
                                ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null),
                                imageWidth, rowHeight);
                    }
                    catch (Exception e) {
                    }
                }
                loaded = true;
            }
        }

        // The image cursor is closed on every path, including when no row matched.
        if (curImages != null) {
            curImages.close();
        }
        return loaded;
    }
    /**
     * Binds one suggested online card. The card goes into the renew button's tag so click handlers
     * can read it back. The "Add a new card" header appears only on the first suggestion row,
     * which is position suggestStart.
     */
    public void bindStoreView(final STORE_HOLDER holder, OnlineCard card, int position) {
        holder.position = position;
        if (this.itemClickListener != null) {
            holder.clickListener = this.itemClickListener;
        }
        holder.title.setText(card.name);
        holder.merchant.setText(card.description);
        holder.renew.setTag(card);
        if (position == this.suggestStart){
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText("Add a new card");
        }
        else {
            holder.sectionHeader.setVisibility(View.GONE);
        }

        // Reset to the default background first because holders are recycled. The branches below
        // switch to the gray background where the button cannot be used.
        holder.renew.setBackground(context.getResources().getDrawable(R.drawable.btn_item_default));
        // status
        switch (card.onlineStatus) {
            case 1:
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(R.drawable.marker_new_card);
                break;
            case 2:
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(R.drawable.marker_hot_card);
                break;
            case 0:
                holder.badge.setVisibility(View.GONE);
                break;
            case 3:
                holder.badge.setVisibility(View.GONE);
                holder.title.setText("\u26A0 " + card.name);
                break;
        }

        boolean expire = false;
        // nearlyExpire
        long time = System.currentTimeMillis() / 1000;
        long expireTime = card.expireStatus;
        if (expireTime != 0 && expireTime > time
                && (expireTime - time) < 60 * 60 * 24 * 30) {
            expire = true;
        }

        // The expiring badge replaces whatever badge the status switch chose, including the hidden
        // badge for statuses 0 and 3.
        if (expire) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge
                    .setImageResource(R.drawable.ic_marker_expiring_card);
        }

        // purchase
        switch (card.subscribeStatus) {
            case 1:
                holder.renew.setText("Waiting");
                holder.renew.setEnabled(false);
                break;
            case 0:
                holder.renew.setEnabled(true);
                if (card.selfSubscribe) {
                    if (card.isFull) {
                        holder.renew.setBackground( context.getResources().getDrawable(R.drawable.btn_item_gray));
                        holder.renew.setEnabled(false);
                        holder.renew.setText("Full");
                    }
                    else if (card.price == 0) {
                        holder.renew.setText(R.string.card_info_button_buy);
                    }
                    else {
                        holder.renew.setText(UTIL.currencyFormat(this.context, card.price));
                    }

                } else {
                    holder.renew.setEnabled(false);
                    holder.renew.setBackground( context.getResources().getDrawable(R.drawable.btn_item_gray));
                    holder.renew.setText(R.string.card_info_button_atstore);
                }
                break;
            case 2:
                if (expire) {
                    holder.renew.setEnabled(true);
                    if (card.price == 0) {
                        holder.renew.setText(R.string.card_info_button_buy);
                    }
                    else {
                        holder.renew.setText(UTIL.currencyFormat(this.context, card.price));
                    }
                }
                else {
                    holder.renew.setBackground( context.getResources().getDrawable(R.drawable.btn_item_gray));
                    holder.renew.setEnabled(true);
                    holder.renew.setText(context.getString(R.string.store_open));
                }
                break;
        }

        // Turns a "/full" image path into its "/crop" form and adds the host and credentials. For
        // example "/img/full/a.png" becomes Host.url_no + "/img/crop/a.png?token=…&uuid=…".
        String  iconUrl = card.iconurl.replace("/full","/crop");
        iconUrl = Host.url_no + iconUrl + "?token=" + token + "&uuid=" + uuid;
        Resources res = this.context.getResources();
        Drawable defaultDrawable = res.getDrawable(R.drawable.card_thumbnail_loading);
        imageDownloader.loadDrawable(iconUrl, holder.icon, defaultDrawable, 0, 0, 2);

        //suggestion
        if ( position == getItemCount()-1){
            if (card.order != -1 && this.suggestCallback != null) {
                this.suggestCallback.onLastSuggest(this.suggestQuery, card.order + 1);
            }
        }
    }

    /**
     * Suggestion rows index the list at position - suggestStart, and own rows read card_id from
     * the cursor. A negative position returns null. Reading from the cursor leaves it moved to
     * that row.
     */
    public String getCardId(final int position) {
        String cardId = null;

        // query
        if (this.showingSuggest) {
            if (position >= 0 && position >= this.suggestStart) {
                cardId = ((OnlineCard) ((List)this.suggestCards.get(this.suggestQuery)).get(position - this.suggestStart)).id;
            }
            else if (position >= 0) {
                this.cursor.moveToPosition(position);
                cardId = this.cursor.getString(this.cursor.getColumnIndex("card_id"));
            }
        }
        // without query
        else {
            if (position >= 0) {
                this.cursor.moveToPosition(position);
                cardId = this.cursor.getString(this.cursor.getColumnIndex("card_id"));
            }
        }
        return cardId;
    }
    /**
     * Follows the same position split as getCardId, returning the name column or the suggestion's
     * name.
     */
    public String getCardName(final int position) {
        String name = null;

        // query
        if (this.showingSuggest) {
            if (position >= 0 && position >= this.suggestStart) {
                name = ((OnlineCard) ((List)this.suggestCards.get(this.suggestQuery)).get(position - this.suggestStart)).name;
            }
            else if (position >= 0) {
                this.cursor.moveToPosition(position);
                name = this.cursor.getString(this.cursor.getColumnIndex("name"));
            }
        }
        // without query
        else {
            if (position >= 0) {
                this.cursor.moveToPosition(position);
                name = this.cursor.getString(this.cursor.getColumnIndex("name"));
            }
        }
        return name;
    }

    /**
     * Depends on the showingSuggest and suggestStart values set by the latest getItemCount call.
     */
    @Override
    public int getItemViewType(int position) {
        return (this.showingSuggest && position >= this.suggestStart) ? STORE_VIEW : ITEM_VIEW;
    }

    /**
     * Suggestions are counted after the cursor rows, so suggestStart equals the cursor count. With
     * 5 cursor rows and 3 suggestions, the result is 8, with suggestStart 5 and positions 5 to 7
     * as store rows. An empty list leaves showingSuggest false and suggestStart unchanged.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        List<OnlineCard> list;
        this.showingSuggest = false;

        if (this.cursor != null)
            count = this.cursor.getCount();
        if (this.suggestQuery != null && !this.suggestQuery.isEmpty() && this.suggestCards.get(this.suggestQuery) != null) {
            list = (List<OnlineCard>)this.suggestCards.get(this.suggestQuery);
            int storeCount = list.size();
            if (storeCount > 0) {
                this.showingSuggest = true;
                this.suggestStart = count;
            }
            count += storeCount;
        }
        return count;
    }

    /**
     * The position doubles as the item id. The holders pass it as both position and id to the
     * click listener.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Own cards always report status 0. Only suggestion rows carry an onlineStatus.
     */
    public int getOnlineStatus(final int position) {
        if (this.showingSuggest && position >= this.suggestStart) {
            OnlineCard card = (OnlineCard) ((List)this.suggestCards.get(this.suggestQuery)).get(position - this.suggestStart);
            return card.onlineStatus;
        }
        return 0;
    }

    /**
     * Suggestion rows and negative positions never count as expired. An own card is expired when
     * expire_date is non-zero and earlier than the current second, and 0 means the card has no
     * expiry.
     */
    public boolean isExpired(int position) {
        long expire;
        if (this.showingSuggest) {
            if (position >= this.suggestStart || position < 0) {
                return false;
            }
            this.cursor.moveToPosition(position);
            expire = this.cursor.getLong(this.cursor.getColumnIndex("expire_date"));
            long now = System.currentTimeMillis() / 1000;
            if (expire != 0 && expire < now) {
                return true;
            }
            return false;
        } else if (position < 0) {
            return false;
        } else {
            this.cursor.moveToPosition(position);
            expire = this.cursor.getLong(this.cursor.getColumnIndex("expire_date"));
            long now = System.currentTimeMillis() / 1000;
            return expire != 0 && expire < now;
        }
    }

    /**
     * Returns false when there is no cursor or the position is outside it. A negative nears value
     * marks a card as nearby, the same test the section headers use.
     */
    public boolean isNear(int position){
        if (this.cursor == null || !this.cursor.moveToPosition(position)) {
            return false;
        }
        else {
            this.cursor.moveToPosition(position);
            int nears = this.cursor.getInt(this.cursor.getColumnIndex("nears"));
            return nears < 0;
        }
    }

    /**
     * Any row below suggestStart, or every row when no suggestions are showing, is an own card.
     */
    public boolean isOwn(int position) {
        if (!this.showingSuggest || position < this.suggestStart) {
            return true;
        }
        return  false;
    }
    /**
     * Binds a stored card. All per-row columns are read before the header step moves the cursor to
     * the previous row. The default thumbnail branch moves back to this row before it reads again.
     */
    public void onBindItemHolder(final ITEM_HOLDER holder, final int position) {
        this.cursor.moveToPosition(position);
        holder.position = position;
        final ImageView target = holder.image;
        final ImageView btnPin = holder.pinButton;
        final TextView desc = holder.detail;
        final TextView count = holder.count;
        final TextView header = holder.header;

        final ImageView type = holder.photo;
        final ImageView marker = holder.badge;
        if (this.itemClickListener != null) {
            holder.clickListener = this.itemClickListener;
        }

        long date = this.cursor.getLong(this.cursor.getColumnIndex("created"));
        long expire = this.cursor.getLong(this.cursor.getColumnIndex("expire_date"));
        boolean nearlyExire, expired;
        long now = System.currentTimeMillis() / 1000;
        // A card is nearly expiring when its expiry falls within the next 30 days, and expired
        // when its expiry is non-zero and already past. The two cannot both be true.
        if (expire != 0 && expire > now
                && (expire - now) < 60*60*24*30)
            nearlyExire = true;
        else
            nearlyExire = false;

        if (expire != 0 && expire < now)
            expired = true;
        else
            expired = false;

        int nears = this.cursor.getInt(this.cursor.getColumnIndex("nears"));
        final String name = this.cursor.getString(this.cursor
                .getColumnIndex("name"));
        // A null card_description is treated as an empty description.
        final String rawDetail = this.cursor.getString(
                this.cursor.getColumnIndex("card_description"));
        final String detail = rawDetail != null ? rawDetail.trim() : "";
        final String thumbId = this.cursor.getString(this.cursor
                .getColumnIndex("thumb_id"));
        String cardId = this.cursor.getString(this.cursor
                .getColumnIndex("card_id"));

        this.cursor.getString(
                this.cursor.getColumnIndex("status"));

        this.cursor.getString(this.cursor
                .getColumnIndex("flag"));

        boolean newCard;
        // A card is new when it was created under 24 hours (86,400 s) ago and its id starts with
        // "OL". Created one hour ago gives true, and two days ago gives false.
        if ((now - date) < (60 * 60 * 24) && cardId.startsWith("OL")) {
            newCard = true;
        }
        else {
            newCard = false;
        }
        final Integer unreadCount = this.cursor.getInt(this.cursor
                .getColumnIndex("unread_feeds"));
        final int cardType = this.cursor.getInt(this.cursor
                .getColumnIndex("card_type"));

        // set pin icon
        final int iconPin = this.cursor.getInt(this.cursor
                .getColumnIndex("pin"));
        Drawable pinDrawable;
        Context context = this.context;

        // Headers mark where sections start. With nears values -1, -1, 0, 0, the row at position 0
        // gets the nearby_cards header and the row at position 2 gets normal_cards. A list whose
        // first row has nears 0 shows no header.
        int previousNears = 0;
        // add library header
        if (position > 0) {
            this.cursor.moveToPosition(position - 1);
            previousNears = this.cursor.getInt(this.cursor.getColumnIndex("nears"));
        }
        if (position == 0 && nears < 0) {
            header.setVisibility(View.VISIBLE);
            header.setText(context.getString(R.string.nearby_cards));
        }
        else if (position > 0 && nears == 0 && previousNears<0) {
            header.setVisibility(View.VISIBLE);
            header.setText(context.getString(R.string.normal_cards));
        }
        else {
            header.setVisibility(View.GONE);
        }

        // Descriptions of one character or fewer are hidden. INVISIBLE keeps their space, so row
        // layout stays the same.
        if (detail.length() > 1) {
            desc.setText(detail);
            desc.setVisibility(View.VISIBLE);
        }
        else {
            desc.setVisibility(View.INVISIBLE);
        }

        // setdata passes the current pin state and card id to the holder, so a star tap toggles
        // from the bound state.
        if (iconPin > 0) {
            holder.setdata(1, cardId);
            btnPin.setTag(cardId);
            pinDrawable = AppCompatResources.getDrawable(context, R.drawable.star_pin);
        }
        else {
            holder.setdata(0, cardId);
            pinDrawable = AppCompatResources.getDrawable(context, R.drawable.star_unpin);
        }

        DrawableCompat.setTint(pinDrawable, context.getResources().getColor(R.color.accent));
        DrawableCompat.setTint(pinDrawable, context.getResources().getColor(R.color.accent));
        btnPin.setImageDrawable(pinDrawable);

        holder.title.setText(name);

        // set card type
        if (cardType == dbHelper.CARD_TYPE_ONLINE) {
            type.setVisibility(View.GONE);
            marker.setVisibility(View.VISIBLE);
            if (newCard) {
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_new_card, null));
                // Replaces any gray filter left from an expired card that previously used this
                // recycled holder.
                target.setColorFilter(0);
            }
            else if (nearlyExire) {
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_expiring_card, null));
                target.setColorFilter(0);
            }
            else if (expired) {
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_expired_card, null));
                target.setColorFilter(grayFilter);
            }
            else{
                marker.setVisibility(View.GONE);
                target.setColorFilter(0);
            }
            //display this card feed
            if (unreadCount > 0) {
                count.setVisibility(View.VISIBLE);
                if (unreadCount > 999)
                    count.setText("999+");
                else
                    count.setText(unreadCount.toString());
            } else {
                count.setVisibility(View.GONE);
            }
        } else {
            marker.setVisibility(View.VISIBLE);
            target.setColorFilter(0);
            if (newCard){
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_new_card, null));
            }
            else if (nearlyExire) {
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_expiring_card, null));
            }
            else if (expired) {
                marker.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_expired_card, null));
            }
            else {
                marker.setVisibility(View.GONE);
            }
            type.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
        }

        // set thumbnail
        if (thumbId != null && thumbId.length() > 0) {
            if (cardType == dbHelper.CARD_TYPE_PHOTO) {
                if(thumbId.startsWith("client/getphotocardimg")){
                    String url = Host.url_no + thumbId + "?token="+token+"&uuid="+uuid;
                    this.imageDownloader.loadDrawable(url,
                            target,
                            ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null),
                            imageWidth, rowHeight, 2);
                }
                else {
                    Bitmap bitmap = ImageLoaderUtils.getBitmapFromFile(context, thumbId, thumbSize);
                    target.setImageBitmap(bitmap);
                }
            }
            else if (cardType == dbHelper.CARD_TYPE_PHOTO_TMP) {
                if (!loadCoverImage(target, cardId)) {
                    String url = Host.url_no + thumbId + "?token="+token+"&uuid="+uuid;

                    this.imageDownloader.loadDrawable(url,
                            target,
                            ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null),
                            imageWidth, rowHeight, 2);
                }
            }
            else {
                this.cursor.moveToPosition(position);
                String level = this.cursor.getString(this.cursor.getColumnIndex("level_id"));
                String thumb = this.cursor.getString(this.cursor.getColumnIndex("thumb_id"));

                String imgUpdate = this.cursor.getString(this.cursor.getColumnIndex("img_update"));
                String url = Host.url_no + thumb+"/"+ (int)this.density+ "/" + imgUpdate;
                if (level != null && !level.isEmpty() && !level.contentEquals("0")) {
                    url = url +"?level="+ level;
                }
                this.imageDownloader.loadDrawable(url,
                        target,
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null),
                        imageWidth, rowHeight, 2);
            }
        }
        else if (cardType == dbHelper.CARD_TYPE_PHOTO) {
            if (!loadCoverImage(target, cardId)) {
                String url = Host.url_no + thumbId + "?token="+token+"&uuid="+uuid;
                this.imageDownloader.loadDrawable(url,
                        target,
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null),
                        imageWidth, rowHeight, 2);
            }
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type. Store rows take their card from the current query's
        // list at position - suggestStart.
        if (holder.getItemViewType() == ITEM_VIEW) {
            ITEM_HOLDER item_holder = (ITEM_HOLDER) holder ;
            onBindItemHolder (item_holder, position);
        }
        else {
            List<OnlineCard> list = (List<OnlineCard>) this.suggestCards.get(this.suggestQuery);
            int index = position - this.suggestStart;
            OnlineCard card = list.get(index);
            STORE_HOLDER store_holder = (STORE_HOLDER) holder ;
            bindStoreView(store_holder, card, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == ITEM_VIEW) {
            view = this.inflater .inflate(R.layout.item_cards, parent, false);
            vh = new ITEM_HOLDER(view);
        }
        else {
            view = this.inflater.inflate(R.layout.item_online_cards, parent, false);
            vh = new STORE_HOLDER(view);
        }
        return vh;
    }

    /**
     * Holds the views of a suggestion row. When the layout has no title view, the holder wires
     * only the "showall" view for clicks.
     */
    public class STORE_HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public AdapterView.OnItemClickListener clickListener;
        public ImageView badge;
        public ImageView icon;
        public Button renew;
        public TextView title;
        public TextView merchant;
        public TextView sectionHeader;

        public STORE_HOLDER(@NonNull View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.item_cards_title);
            if(this.title != null ){
                this.renew = itemView.findViewById(R.id.item_card_button_renew);
                // The renew button starts INVISIBLE, and bindStoreView only changes its text,
                // state and background.
                this.renew.setVisibility(View.INVISIBLE);
                this.icon = itemView.findViewById(R.id.item_cards_image);
                this.merchant = itemView.findViewById(R.id.item_cards_detail);
                this.badge = itemView.findViewById(R.id.item_card_image_badge);
                this.sectionHeader  = itemView.findViewById(R.id.section_title);

                itemView.setOnClickListener(this);
            }
            else {
                View showall = itemView.findViewById(R.id.showall);
                showall.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with a null parent and the position as both position and id.
            // clickListener is copied in during bind, so a holder that has not been bound yet
            // ignores taps.
            if (this.clickListener != null) {
                this.clickListener.onItemClick(null, view, position, position);
            }
        }
    }

    /**
     * Holds the views of a stored-card row. Both the whole row and the star register this holder
     * as click listener, and onClick tells them apart by view id.
     */
    public class ITEM_HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public AdapterView.OnItemClickListener clickListener;
        public final ImageView photo;
        public final ImageView pinButton;
        public final ImageView image;
        public final TextView title;
        public final TextView detail;
        public final TextView count;
        public final TextView header;
        public final ImageView badge;
        /**
         * Set by setdata during bind and updated after each star tap.
         */
        public int pinState;
        public String cardId;

        public ITEM_HOLDER(@NonNull View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.item_cards_title);
            this.detail = itemView.findViewById(R.id.item_cards_detail);
            this.image = itemView.findViewById(R.id.item_cards_image);
            this.photo = itemView.findViewById(R.id.item_card_image_photo);
            this.count = itemView.findViewById(R.id.item_card_image_count);
            this.badge = itemView.findViewById(R.id.item_card_image_badge);
            this.pinButton = itemView.findViewById(R.id.item_card_pin);
            this.pinButton.setOnClickListener(this);
            this.header = itemView.findViewById(R.id.listHeader);

            itemView.setOnClickListener(this);
        }

        public void setdata(int pinState, String cardId){
            this.pinState = pinState;
            this.cardId = cardId;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.item_card_pin) {
                // Keeping the returned state lets a second tap unpin without a rebind.
                this.pinState = ToggleStar(this.pinState, this.cardId, this.pinButton);
            }
            else {
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(null, view, position, position);
                }
            }
        }
    }

    /**
     * Re-runs the current category and query, so provider changes show up in a fresh cursor.
     */
    public void reload() {
        setCustom(this.category, this.suggestQuery);
    }

    @Override
    public void setCallback(AdapterView.OnItemClickListener callback) {
        this.itemClickListener = callback;
    }

    public void setCategory(String category) {
        // A null query with a non-null category makes setCustom keep the current suggestQuery, so
        // switching category keeps the search text.
        setCustom(category, null);
    }

    /**
     * A non-empty query replaces suggestQuery, and a null or empty query with a category keeps it.
     * When both arguments are null, the query is cleared. A null category keeps the current one.
     * The search text is wrapped for LIKE, so "cof" becomes "%cof%" and matches any name
     * containing it.
     */
    public void setCustom(String category, String query) {
        if (query != null && !query.isEmpty()) {
            this.suggestQuery = query;
        } else if (category != null){
            // just keep suggestQuery
            query = this.suggestQuery;
        }else {
            this.suggestQuery = null;
            query = null;
        }

        if (category == null) {
            category = this.category;
        }
        else {
            this.category = category;
        }

        // Closes the old cursor before replacing it. This relies on this.cursor being non-null.
        this.cursor.close();

        if (query != null &&  query.length()>= 1) {
            query = "%" + query + "%";

            // "online" adds the card_id LIKE 'OL%' test, and "hide" swaps the visibility clause to
            // hide = 1 with mhide 0, or mhide 2. Any other category is bound as a cat_id argument
            // ahead of the search pattern.
            if (category.contentEquals("online")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and card_id like 'OL%' and (name like ? )",
                        new String[] { query });
            }
            else if (category.contentEquals("all")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and (name like ? )",
                        new String[] { query });
            }
            else if (category.contentEquals("hide")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 1 and mhide = 0) or mhide = 2) and (name like ? )",
                        new String[] { query });
            }
            else {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and cat_id = ? and (name like ? )",
                        new String[] { category, query });
            }
        } else {

            if (category.contentEquals("online")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and card_id like 'OL%'",
                        null);
            }
            else if (category.contentEquals("all")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1)", null);
            }
            else if (category.contentEquals("hide")) {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 1 and mhide = 0) or mhide = 2)", null);
            }
            else {
                this.cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and cat_id = ?",
                        new String[] { category });
            }
        }

        // Refreshing makes the RecyclerView call getItemCount, which recomputes suggestStart for
        // the new cursor size.
        this.notifyDataSetChanged();
    }

    public void setSuggest(String query) {
        // A null category keeps the current category. A null or empty query clears suggestQuery
        // because both arguments are then null.
        setCustom(null, query);
    }

    public void setSuggestCallback(SuggestLastCallback callback) {
        this.suggestCallback = callback;
    }

    public void setSuggestCard(String query, List<OnlineCard> list) {
        // Replaces any earlier list for the same query. The rows appear only when the query equals
        // suggestQuery.
        this.suggestCards.put(query, list);
        this.notifyDataSetChanged();
    }
    /**
     * Appends a page only when the stored list's last order + 1 equals count. If the last stored
     * order is 9, only a page fetched for 10 is added. A page shorter than 10 marks its last
     * card's order as -1, which stops bindStoreView from requesting more.
     */
    public void updateSuggestCard(String keyword, List<OnlineCard> addList, int count) {
        List<OnlineCard> list = (List<OnlineCard>) this.suggestCards.get(keyword);
        OnlineCard sample = getLast(list);

        //check
        int nextOrder = sample.order +1;
        if (nextOrder == count){
            if (addList.size() < 10) {
                sample = getLast(addList);
                sample.order = -1;
            }
            list.addAll(addList);
        }
        this.notifyDataSetChanged();
    }


    <T> T getLast(List<T> list) {
        return list.get(list.size()-1);
    }
}
