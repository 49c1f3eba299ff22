/*
 * Drives a category spinner for the card list: the closed spinner shows the chosen label, and the
 * drop-down lists three fixed rows (all visible cards, cards whose id starts with "OL", hidden
 * cards) followed by one row per category holding at least one card. The constructor and reload
 * both run the category query through queryCards and three count queries against the cards table,
 * storing the counts in fields that getDropDownView appends to the fixed labels. Rows past index 2
 * map to cursor row position minus 3. The caller sets selectedPosition and calls reload after card
 * data changes; reload closes and replaces the cursor.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.providers.CardProvider;

public final class CardCategoryAdapter extends BaseAdapter {

    public final MycardsActivity activity;

    /**
     * Drop-down row drawn highlighted; it is set from outside, and the adapter itself never
     * changes it.
     */
    public int selectedPosition = 0;

    /**
     * Card counts shown next to the three fixed rows; a count of zero means the label is shown
     * without a number.
     */
    public int totalCount = 0;
    public int onlineCount = 0;
    public int hiddenCount = 0;

    /**
     * Text for the first drop-down row's detail view; null and empty are both accepted.
     */
    public final String header;
    public final LayoutInflater inflater;

    /**
     * Category rows, owned by this adapter: reload closes it before requerying. Column 0 is the
     * localized name, as projected in queryCards.
     */
    public Cursor cursor;

    public CardCategoryAdapter(MycardsActivity activity, String header) {
        this.activity = activity;
        this.header = header;

        ContentResolver contentResolver = activity.getContentResolver();
        cursor = queryCards();

        // These queries treat mhide 1 as visible and mhide 2 as hidden whatever hide holds, and
        // mhide 0 as following hide; only the row count of each result is kept, so each cursor is
        // closed at once.
        Cursor visibleCursor = contentResolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "(hide = 0 and mhide=0) or mhide=1", null, null);
        this.totalCount = visibleCursor.getCount();
        visibleCursor.close();

        // Online cards are the visible ones whose card_id begins with "OL", which LIKE 'OL%'
        // matches as a prefix.
        Cursor onlineCursor = contentResolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "card_id like 'OL%' and ((hide = 0 and mhide =0) or mhide=1)", null, null);
        this.onlineCount = onlineCursor.getCount();
        onlineCursor.close();

        Cursor hiddenCursor = contentResolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "(hide = 1 and mhide = 0) or mhide=2", null, null);
        this.hiddenCount = hiddenCursor.getCount();
        hiddenCursor.close();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Picks the name column by device language: ISO 639-2 code "tha" projects name_th, any other
     * language projects name, so column 0 is the shown name in both cases. Both queries sort by
     * the name column and drop categories whose numcard is 0 or less.
     */
    public final Cursor queryCards() {
        ContentResolver contentResolver = activity.getContentResolver();
        Configuration configuration = activity.getResources().getConfiguration();
        String locale = configuration.locale.getISO3Language();
        if (locale.contentEquals("tha")) {
            return contentResolver.query(CardProvider.categoriesUri, new String[]{"name_th", "numcard", "cat_id"}, "numcard > 0", null, "name");
        }
        return contentResolver.query(CardProvider.categoriesUri, new String[]{"name", "numcard", "cat_id"}, "numcard > 0", null, "name");
    }

    public final void reload() {
        // Nothing happens when the first category query returned null, since the counts are only
        // refreshed inside this branch.
        if (cursor != null) {
            cursor.close();
            ContentResolver resolver = activity.getContentResolver();
            cursor = queryCards();

            Cursor visibleCursor = resolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "(hide = 0 and mhide=0) or mhide=1", null, null);
            totalCount = visibleCursor.getCount();
            visibleCursor.close();

            Cursor onlineCursor = resolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "card_id like 'OL%' and ((hide = 0 and mhide =0) or mhide=1)", null, null);
            onlineCount = onlineCursor.getCount();
            onlineCursor.close();

            Cursor hiddenCursor = resolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "(hide = 1 and mhide = 0) or mhide=2", null, null);
            hiddenCount = hiddenCursor.getCount();
            hiddenCursor.close();

            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // Three fixed rows always precede the categories; with 5 categories this gives 8, and with
        // no cursor only the fixed rows remain.
        return cursor == null? 3: cursor.getCount() + 3;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns label text: fixed rows give their string resources, category rows the stored
        // name without capitalization, e.g. position 4 reads cursor row 1.
        if (position == 0) {
            return activity.getResources().getString(R.string.all_cards);
        } else if (position == 1) {
            return activity.getString(R.string.card_online_cat);
        } else if (position == 2) {
            return activity.getString(R.string.hidden_cards);
        } else {
            cursor.moveToPosition(position - 3);
            return cursor.getString(0);
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Closed spinner view: inflates once and caches the subtitle view in the view's tag so
        // recycled views skip the lookup.
        SpinnerHeaderHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_header, parent, false);
            holder = new SpinnerHeaderHolder();
            holder.subtitleView = view.findViewById(R.id.subtitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SpinnerHeaderHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.subtitleView.setText(R.string.all_cards);
        } else if (position == 1) {
            holder.subtitleView.setText(activity.getString(R.string.card_online_cat));
        } else if (position == 2) {
            holder.subtitleView.setText(activity.getString(R.string.hidden_cards));
        } else {
            cursor.moveToPosition(position - 3);
            String name = cursor.getString(0);
            // Upper-cases only the first character, so "drinks" shows as "Drinks" and the rest
            // stays as stored.
            String title = name.substring(0,1).toUpperCase() + name.substring(1);
            holder.subtitleView.setText(title);
        }

        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        ItemViews holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_navigation_item_layout, parent, false);
            holder = new ItemViews();
            holder.detail = view.findViewById(R.id.userheader);
            holder.title = view.findViewById(R.id.list_navigation_item_title);
            holder.image = view.findViewById(R.id.list_navigation_selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViews) convertView.getTag();
        }

        if (position == 0) {
            if (totalCount == 0) {
                holder.title.setText(R.string.all_cards);
            } else {
                String title = activity.getResources().getString(R.string.all_cards) + " (" + totalCount + ")";
                holder.title.setText(title);
            }


            if (this.header != null && this.header.length() > 0) {
                holder.detail.setVisibility(View.GONE);
                holder.detail.setText(this.header);
            } else {
                holder.detail.setVisibility(View.GONE);
            }
        }
        else if (position == 1) {
            if (onlineCount == 0) {
                holder.title.setText(activity.getString(R.string.card_online_cat));
            } else {
                String title = activity.getString(R.string.card_online_cat) + " (" + onlineCount + ")";
                holder.title.setText(title);
            }
            holder.detail.setVisibility(View.GONE);
        }
        else if (position == 2) {
            if (hiddenCount == 0) {
                holder.title.setText(activity.getString(R.string.hidden_cards));
            } else {
                String title = activity.getString(R.string.hidden_cards) + " (" + hiddenCount + ")";
                holder.title.setText(title);
            }
            holder.detail.setVisibility(View.GONE);
        } else {
            // Each branch sets the detail view's visibility because a recycled view may come from
            // any other row.
            holder.detail.setVisibility(View.GONE);
            cursor.moveToPosition(position - 3);
            // The count comes from the category's numcard column and is appended like the fixed
            // rows, e.g. "Drinks (7)".
            int num = cursor.getInt(cursor.getColumnIndex("numcard"));
            String name = cursor.getString(0);
            if (num == 0) {

                holder.title.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
            } else {
                holder.title.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1) + " (" + num + ")");
            }
        }

        // Selection styling is set on every bind: the selected row gets an orange title and a
        // visible check image, all others a black title with the image INVISIBLE so the layout
        // keeps its space.
        if (position == selectedPosition) {
            holder.title.setTextColor(Color.argb(255, 244, 100, 37));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.BLACK);
            holder.image.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
