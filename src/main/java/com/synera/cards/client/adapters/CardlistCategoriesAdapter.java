/*
 * Supplies a category spinner with three fixed rows (all, online, hidden cards), followed by one
 * row per category with `numcard > 0` from the provider's categories table, named in Thai when the
 * locale's ISO3 language is "tha". Positions 3 and above map to category cursor row position − 3
 * in `getCatID`, `getItem`, `getView` and `getDropDownView`. Card counts for the fixed rows are
 * counted by provider queries in the constructor and again in `updateData`. `getView` draws the
 * collapsed title, while `getDropDownView` draws the list with counts and marks the row set
 * through `setSelected`.
 */
package com.synera.cards.client.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;

public class CardlistCategoriesAdapter  extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Category cursor owned by this adapter and closed and replaced in `updateData`; its rows sit
     * three positions after the fixed rows.
     */
    public Cursor cursor;
    /**
     * Position 0, the "All Cards" row, is selected at start.
     */
    public int selectedIndex = 0;
    public int allcards = 0;
    public int allonline = 0;
    public int allhide = 0;
    public final String headerText;

    /**
     * Construct the adapter. This adapter is for a card list so there
     * will be a "All Cards" item at position 0
     */
    public CardlistCategoriesAdapter(Context context, String headerText) {
        this.context = context;
        this.headerText = headerText;
        ContentResolver resolver = context.getContentResolver();
        this.cursor = queryCategories();
        // A card counts as visible when `mhide` is 1, or when both `mhide` and `hide` are 0. It
        // counts as hidden when `mhide` is 2, or when `mhide` is 0 and `hide` is 1. So a nonzero
        // `mhide` overrides `hide`: `hide`=1 with `mhide`=1 is still visible.
        Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "(hide = 0 and mhide=0) or mhide=1", null, null);
        allcards = c.getCount();
        c.close();
        // Online cards are those whose `card_id` starts with "OL", under the same visibility rule.
        Cursor onlineC = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "card_id like 'OL%' and ((hide = 0 and mhide =0) or mhide=1)", null, null);
        allonline = onlineC.getCount();
        onlineC.close();

        Cursor hidecard = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "(hide = 1 and mhide = 0) or mhide=2", null, null);
        allhide = hidecard.getCount();
        hidecard.close();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The localized name is the first projected column so that `getString(0)` elsewhere returns
     * it; both branches sort by the "name" column.
     */
    public final Cursor queryCategories(){
        ContentResolver resolver = context.getContentResolver();
        Cursor mCursor;
        Object tmp = context.getResources().getConfiguration().locale.getISO3Language();
        if (tmp.equals("tha")) {
            mCursor = resolver.query(CardProvider.CONTENT_URI_CATEGORIES, new String[]{"name_th", "numcard", "cat_id"}, "numcard > 0", null, "name");
        } else {
            mCursor = resolver.query(CardProvider.CONTENT_URI_CATEGORIES, new String[]{"name", "numcard", "cat_id"}, "numcard > 0", null, "name");
        }
        return mCursor;
    }

    /**
     * Gets the category ID of a given position
     */
    public String getCatID(int position) {
        // Fixed rows return fixed ids; for example, position 5 reads `cat_id` from cursor row 2.
        if (position == 0)
            return "all";
        else if (position == 1)
            return "online";
        else if (position == 2)
            return "hide";
        cursor.moveToPosition(position-3);
        return cursor.getString(cursor.getColumnIndex("cat_id"));
    }

    @Override
    public int getCount() {
        // With no category cursor, only the three fixed rows are shown.
        return cursor == null ? 3 : cursor.getCount()+3;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0)
            return context.getResources().getString(R.string.all_cards);
        else if (position == 1)
            return context.getString(R.string.card_online_cat);
        else if (position == 2)
            return context.getString(R.string.hidden_cards);

        cursor.moveToPosition(position-3);
        return cursor.getString(0);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHeaderHolder holder;

        View view;
        // Rows are recycled, and the holder kept in the view tag avoids repeated `findViewById`
        // calls.
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_header, parent, false);
            holder = new SpinnerHeaderHolder();
            holder.subtitle = view.findViewById(R.id.subtitle);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (SpinnerHeaderHolder)view.getTag();
        }

        if (position == 0) {
            holder.subtitle.setText(R.string.all_cards);
        }
        else if (position == 1) {
            holder.subtitle.setText(context.getString(R.string.card_online_cat));
        }
        else if (position == 2) {
            holder.subtitle.setText(context.getString(R.string.hidden_cards));
        }
        else {
            cursor.moveToPosition(position - 3);
            String name = cursor.getString(0); // name
            // Capitalises only the first letter, so "food" shows as "Food".
            name = name.substring(0,1).toUpperCase() + name.substring(1);
            holder.subtitle.setText(name);
        }

        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        NavigationItemHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_navigation_item_layout, parent, false);

            holder = new NavigationItemHolder();
            holder.header = view.findViewById(R.id.userheader);
            holder.title = view.findViewById(R.id.list_navigation_item_title);
            holder.selectedMark = view.findViewById(R.id.list_navigation_selected);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (NavigationItemHolder)view.getTag();
        }

        Resources r = context.getResources();

        // The count suffix is added only when nonzero: 12 cards gives "All Cards (12)", and 0
        // gives plain "All Cards".
        if (position == 0) {
            if(allcards == 0) {
                holder.title.setText(R.string.all_cards);
            }else{
                holder.title.setText(r.getString(R.string.all_cards) + " (" + allcards + ")");
            }

            if (headerText != null && headerText.length() > 0) {
                holder.header.setVisibility(View.GONE);
                holder.header.setText(headerText);
            }
            else {
                holder.header.setVisibility(View.GONE);
            }
        }
        else if (position == 1) {
            if(allonline == 0) {
                holder.title.setText(context.getString(R.string.card_online_cat));
            }else{
                holder.title.setText(context.getString(R.string.card_online_cat) + " (" + allonline + ")");
            }
            holder.header.setVisibility(View.GONE);
        }else if (position == 2) {
            if(allhide == 0) {
                holder.title.setText(context.getString(R.string.hidden_cards));
            }else{
                holder.title.setText(context.getString(R.string.hidden_cards) + " (" + allhide + ")");
            }
            holder.header.setVisibility(View.GONE);
        }else {

            holder.header.setVisibility(View.GONE);
            cursor.moveToPosition(position -3);

            int numcards = cursor.getInt(cursor.getColumnIndex("numcard"));

            String name = cursor.getString(0); // name
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
           // The category query keeps only `numcard > 0`, so rows from this cursor normally show
           // the count suffix.
           if(numcards == 0){
                holder.title.setText(name);

           }else {
            holder.title.setText(name + " (" + numcards + ")");
           }

        }

        // The selected row gets opaque orange text (alpha 255, red 244, green 100, blue 37) and a
        // visible mark; other rows use INVISIBLE, which keeps the mark's space so titles stay
        // aligned.
        if (position == selectedIndex) {

            holder.title.setTextColor(Color.argb(255,244,100,37));
            holder.selectedMark.setVisibility(View.VISIBLE);
        }
        else {
            holder.title.setTextColor(Color.BLACK);
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Only stores the index; the new highlight appears the next time rows are drawn.
     */
    public void setSelected(int index) {
        this.selectedIndex = index;
    }

    /**
     * Refreshes only when a category cursor already exists: the old cursor is closed, categories
     * and all three counts are queried again, and then the view is notified. If the first category
     * query returned null, this never reloads.
     */
    public void updateData(){
        if (cursor != null) {
            cursor.close();
            ContentResolver resolver = context.getContentResolver();
            this.cursor = queryCategories();
            Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "(hide = 0 and mhide=0) or mhide=1", null, null);
            allcards = c.getCount();
            c.close();
            Cursor onlineC = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "card_id like 'OL%' and ((hide = 0 and mhide =0) or mhide=1)", null, null);
            allonline = onlineC.getCount();
            onlineC.close();

            Cursor hidecard = resolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "(hide = 1 and mhide = 0) or mhide=2", null, null);
            allhide = hidecard.getCount();
            hidecard.close();
            notifyDataSetChanged();
        }
    }
}
