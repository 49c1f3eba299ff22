/*
 * Builds the menu rows for one card, using the card's JSON `menu_config` read from `CardProvider`.
 * `updateMenu` turns each config entry into a `MenuHolder`, using feature flags and unread counts
 * queried from the same provider row. It then appends a notes row for cards that are not online,
 * sorts the list and notifies the view. RecyclerView later reads `menuHolders` through
 * `getItemCount` and `onBindViewHolder`, which set each row's label, badge and icon and pass the
 * `CardMenuClick` listener to the view holder. `resolver` and `cardId` must be set before
 * `updateMenu` runs, because every query depends on them.
 */
package com.synera.cards.client.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardMenuAdapter extends RecyclerView.Adapter<MenuViewHolder>{

    public final Context context;
    public final String cardId;
    public final LayoutInflater inflater;
    public final ContentResolver resolver;
    /**
     * Raw list of `MenuHolder` objects, replaced on every `updateMenu` call; `onBindViewHolder`
     * casts each element back to `MenuHolder`.
     */
    public ArrayList menuHolders;
    /**
     * Parallel to `labelResIds`: the same index gives the icon and label of one menu kind, and
     * `updateMenu` picks them by fixed index (0 point, 5 helpdesk, 6 notes, 8 web and so on), so
     * both arrays must keep the same order.
     */
    public
    @DrawableRes
    final
    int[] iconResIds = {
            R.drawable.ic_point_color,
            R.drawable.ic_coupon_color,
            R.drawable.ic_credit_color,
            R.drawable.ic_feed_color,
            R.drawable.ic_order_color,
            R.drawable.ic_helpdesk_color,
            R.drawable.ic_note,
            R.drawable.ic_info_color,
            R.drawable.ic_icon_web,
            R.drawable.ic_facebook,
            R.drawable.ic_line,
            R.drawable.ic_instagram,
            R.drawable.ic_twitter,
            R.drawable.ic_wechat,
            R.drawable.ic_youtube,
            R.drawable.ic_menu,
            R.drawable.ic_icon_booking
    };
    public
    @StringRes
    final
    int[] labelResIds = {
            R.string.tab_point,
            R.string.tab_coupons,
            R.string.tab_credit,
            R.string.tab_feed,
            R.string.tab_order,
            R.string.tab_helpdesk,
            R.string.tab_notes,
            R.string.tab_info,
            R.string.tab_web,
            R.string.tab_facebook,
            R.string.tab_line,
            R.string.tab_instragram,
            R.string.tab_twitter,
            R.string.tab_wechat,
            R.string.tab_youtube,
            R.string.tab_menu,
            R.string.tab_booking
    };
    public final CardMenuClick clickListener;
    /**
     * Last successfully parsed config; it is not cleared when a later read finds an empty or
     * unparsable value, so the earlier array is reused in that case.
     */
    public JSONArray menuConfig;

    /**
     * Reads the column named by `keyAppShop` from the first provider row whose `card_id` matches,
     * and returns true only for an online card whose value is exactly 1; offline cards skip the
     * query entirely. `cardId` is the `LIKE` pattern, so any % or _ in it acts as a wildcard.
     */
    public boolean checkHasApp(String keyAppShop) {
        int hasShop = 0;
        if (isOnline()) {
            Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[]{keyAppShop}, "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
            if (c.moveToNext()) {
                hasShop = c.getInt(0);
                c.close();
            }
        }
        return (isOnline() && hasShop == 1);
    }

    /**
     * The "OL" prefix marks online cards; the point, coupon, credit, shop, helpdesk and info
     * checks all depend on it, and notes appear only when it is absent.
     */
    public boolean isOnline() {
        return  cardId.startsWith("OL");
    }

    public boolean hasBenefit() {
        return false;
    }

    public boolean hasInformation() {
        return isOnline();
    }

    public boolean hasFeed() {
        return true;
    }

    public boolean hasPoint() {
        return checkHasApp("has_point");
    }

    public boolean hasShop() {
        return checkHasApp("has_shop");
    }

    public boolean hasCoupon() {

        return checkHasApp("has_coupon");
    }

    public boolean hasCredit() {

        return checkHasApp("has_credits");
    }

    /**
     * Same lookup as `checkHasApp` for the `has_helpdesk` column, with a null-cursor check added;
     * a missing row leaves the result false.
     */
    public boolean hasHelpdesk() {
        boolean hasHelpdesk = false;
        int has = 0;

        if (isOnline()) {
            Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[]{"has_helpdesk"}, "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
            if (c != null) {
                if (c.moveToNext()) {
                    has = c.getInt(0);
                    if (has == 1) {
                        hasHelpdesk = true;
                    }
                    c.close();
                }
            }
        }
        return hasHelpdesk;
    }

    public boolean hasNote() {
        return !isOnline();
    }

    /**
     * `resolver` is assigned before `updateMenu` because that call queries the provider at once;
     * `clickListener` is only read later, in `onBindViewHolder`, so setting it after the menu is
     * built is enough.
     */
    public CardMenuAdapter(String cardId, Context context, CardMenuClick clickListener) {
        this.cardId = cardId;
        resolver = context.getContentResolver();
        this.context = context;
        inflater = LayoutInflater.from(context);
        updateMenu(cardId);
        this.clickListener = clickListener;
    }

    public void updateMenu(String cardId){
        // The query filters on the field `this.cardId`; the `cardId` argument is not read.
        Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[]{"menu_config"}, "card_id LIKE ?", new String[]{this.cardId}, "card_id asc limit 1");
        if(c != null){
            if (c.moveToNext()) {
                Object val = c.getString(0);
                // A null or empty `menu_config` skips parsing, and a parse failure is only
                // printed, so `menuConfig` keeps whatever value it had before.
                if (val != null) {
                    if (!((String) val).isEmpty()) {
                        try {
                            menuConfig = new JSONArray((String) val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                c.close();
            }

        }

        // The list is replaced even when `menuConfig` is null, leaving it empty, but
        // `notifyDataSetChanged` is only called inside the branch below.
        menuHolders = new ArrayList<>();

        if(menuConfig !=null) {
            for (int i = 0, len = menuConfig.length(); i < len; i++) {

                try {
                    JSONObject obj = menuConfig.getJSONObject(i);
                    // Every entry must carry the string keys "name", "icon" and "uri"; if one is
                    // missing, `getString` throws, the catch below drops just that entry, and the
                    // loop continues with the next one.
                    String name = obj.getString("name");
                    String type = obj.getString("icon");
                    String uri = obj.getString("uri");
                    String imgUrl = null;
                    if(obj.has("icon_img")){
                        imgUrl = obj.getString("icon_img");
                    }
                    // The literal text "null" from the config is treated as no URI.
                    if (uri.contentEquals("null")) {
                        uri = null;
                    }
                    MenuHolder menuHolder = null;

                    // Each recognised type maps to a fixed array index. Gated types fall through
                    // to later branches when their flag is false: a "point" entry on an offline
                    // card reaches the final else and gets the web label and icon, which a
                    // non-empty name then overrides at bind time.
                    if (type.contentEquals("point") && hasPoint()) {
                        menuHolder = new MenuHolder(labelResIds[0], iconResIds[0], i, 0);
                    } else if (type.contentEquals("coupon") && hasCoupon()) {
                        menuHolder = new MenuHolder(labelResIds[1], iconResIds[1], i, 0);
                    } else if (type.contentEquals("credits") && hasCredit()) {
                        menuHolder = new MenuHolder(labelResIds[2], iconResIds[2], i, 0);
                    } else if (type.contentEquals("update") && hasFeed()) { // update
                        // The unread feed count becomes the row's badge number and stays 0 when no
                        // row is returned.
                        Cursor c2 = resolver.query(CardProvider.CONTENT_URI, new String[]{"unread_app_feeds"}, "card_id LIKE ?", new String[]{this.cardId}, "card_id asc limit 1");
                        int noti = 0;
                        if (c2 != null) {
                            if (c2.moveToNext()) {
                                noti = c2.getInt(0);
                                c2.close();
                            }
                        }
                        menuHolder = new MenuHolder(labelResIds[3], iconResIds[3], i, noti);
                    } else if (type.contentEquals("shop") && hasShop()) {
                        menuHolder = new MenuHolder(labelResIds[4], iconResIds[4], i, 0);
                    } else if (type.contentEquals("helpdesk") && hasHelpdesk()) { // helpdesk
                        Cursor c3 = resolver.query(CardProvider.CONTENT_URI, new String[]{"unread_app_helpdesk"}, "card_id LIKE ?", new String[]{this.cardId}, "card_id asc limit 1");
                        int noti = 0;
                        if (c3 != null) {
                            if (c3.moveToNext()) {
                                noti = c3.getInt(0);
                                c3.close();
                            }
                        }
                        menuHolder = new MenuHolder(labelResIds[5], iconResIds[5], i, noti);
                    } else if (type.contentEquals("info") && hasInformation()) {
                        menuHolder = new MenuHolder(labelResIds[7], iconResIds[7], i, 0);
                    } else if (type.contentEquals("website")) {
                        menuHolder = new MenuHolder(labelResIds[8], iconResIds[8], i, 0);
                    } else if (type.contentEquals("facebook")) {
                        menuHolder = new MenuHolder(labelResIds[9], iconResIds[9], i, 0);
                    } else if (type.contentEquals("line")) {
                        menuHolder = new MenuHolder(labelResIds[10], iconResIds[10], i, 0);
                    } else if (type.contentEquals("instagram")) {
                        menuHolder = new MenuHolder(labelResIds[11], iconResIds[11], i, 0);
                    } else if (type.contentEquals("twitter")) {
                        menuHolder = new MenuHolder(labelResIds[12], iconResIds[12], i, 0);
                    } else if (type.contentEquals("wechat")) {
                        menuHolder = new MenuHolder(labelResIds[13], iconResIds[13], i, 0);
                    } else if (type.contentEquals("youtube")) {
                        menuHolder = new MenuHolder(labelResIds[14], iconResIds[14], i, 0);
                    } else if (type.contentEquals("menu")) {
                        menuHolder = new MenuHolder(labelResIds[15], iconResIds[15], i, 0);
                    } else if (type.contentEquals("booking")) {
                        menuHolder = new MenuHolder(labelResIds[16], iconResIds[16], i, 0);
                    } else if (type.contentEquals("custom")) {
                        // Custom rows keep resource ids at 0 and carry their own name, URI and
                        // optional image URL instead.
                        menuHolder = new MenuHolder(i, name, uri, imgUrl);
                    } else {
                        menuHolder = new MenuHolder(labelResIds[8], iconResIds[8], i, 0);
                    }
                    // A non-empty URI or name from the config overrides the holder's value, so any
                    // named entry displays its config name rather than its resource label.
                    if (uri != null) {
                        if (!uri.isEmpty())
                            menuHolder.uri = uri;
                    }

                    if (name != null) {
                        if (!name.isEmpty())
                            menuHolder.customName = name;
                    }

                    menuHolders.add(menuHolder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The notes row does not come from the config; it takes resource index 6 and index
            // value 6 and is added after the loop, so the comparator decides where it lands.
            if (hasNote()) {
                menuHolders.add(new MenuHolder(labelResIds[6], iconResIds[6], 6, 0));
            }
            Collections.sort(menuHolders,new MenuHolderComparator());
            this.notifyDataSetChanged();

        }



    }

    @Override
    @NonNull
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_home_menu, parent, false);

        return new MenuViewHolder(this, v);

    }

    @Override
    public int getItemCount() {
        // Guards against a bind pass running before `menuHolders` has been created.
        if (menuHolders != null) {
            return menuHolders.size();
        } else
            return 0;
    }


    /**
     * One menu row: either resource based (`description` and `DrawableId`) or custom (`customName`
     * and `icon_url`); `index` is the entry's position in `menu_config` and `noti` is the unread
     * badge count.
     */
    public class MenuHolder {
        @StringRes
        public int description = 0;
        @DrawableRes
        public int DrawableId = 0;
        public String uri;
        public String icon_url;
        public int index = 0;
        public int noti = 0;
        public String customName;

        public MenuHolder(@StringRes int description, @DrawableRes int DrawableId) {
            this(description, DrawableId, 0, 0);
        }

        public MenuHolder(@StringRes int description, @DrawableRes int DrawableId, int index, int noti) {
            this.description = description;
            this.DrawableId = DrawableId;
            this.index = index;
            this.noti = noti;
        }

        public MenuHolder(int index, String name, String uri, String icon_url) {
            this.index = index;
            this.noti = 0;
            this.customName = name;
            Log.d("customName",name);
            this.uri = uri;
            this.icon_url = icon_url;
        }
    }

    public interface CardMenuClick {
        void onMenuClick(MenuHolder menuHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {

        final MenuHolder item = (MenuHolder) this.menuHolders.get(position);
        final TextView textView = holder.title;
        final TextView noti = holder.noti;
        final ImageView imageView = holder.icon;

        holder.menuHolder = item;


        // A non-empty `customName` wins over the string resource, and `updateMenu` fills it from
        // any non-empty config name.
        if(item.customName != null && !item.customName.isEmpty()){
            textView.setText(item.customName);
        }else {
            textView.setText(item.description);
        }



        // Counts of zero or below hide the badge, and counts above 999 are capped in the text:
        // 1500 shows "999+", 42 shows "42".
        if (item.noti <= 0) {
            noti.setVisibility(View.GONE);
        } else {
            noti.setVisibility(View.VISIBLE);
            if (item.noti > 999) {
                noti.setText("999+");
            } else {
                noti.setText(String.valueOf(item.noti));
            }

        }

        // Rows with an icon URL load it through Glide, showing the tinted web icon until it
        // arrives; all other rows use their drawable resource, or the web icon when they have none.
        if(item.icon_url != null){
            Drawable drawable = ResourcesCompat.getDrawable(imageView.getResources(), R.drawable.ic_icon_web, null);
            DrawableCompat.setTint(drawable, imageView.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(drawable, imageView.getResources().getColor(R.color.accent));

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(drawable);
            // `Glide.with` ties the load to the adapter's context; the tinted web drawable is the
            // placeholder shown until the image arrives.
            Glide.with(holder.adapter.context)
                    .load(item.icon_url)
                    .apply(requestOptions)
                    .into(imageView);
        }else {

            // Custom rows without an image URL have `DrawableId` 0, so they fall back to the web
            // icon here.
            Drawable drawable = ResourcesCompat.getDrawable(imageView.getResources(), item.DrawableId != 0 ? item.DrawableId : R.drawable.ic_icon_web, null);

            DrawableCompat.setTint(drawable, imageView.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(drawable, imageView.getResources().getColor(R.color.accent));

            imageView.setImageDrawable(drawable);
        }


        // The listener is handed to the holder on every bind, so a recycled view holder always
        // carries this adapter's listener.
        holder.clickListener = this.clickListener;
    }
}
