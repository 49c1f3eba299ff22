/*
 * Feeds a category spinner from the categories content provider, queried once with the columns
 * name, numcard, cat_id and name_th, sorted by name. With hasAllItem, position 0 is a synthetic
 * "all cards" entry, so cursor row i appears at position i + 1, and getCatID undoes that offset.
 * Without it, positions match cursor rows and getSpinnerView builds plain text views. All methods
 * share one cursor and reposition it before reading. updateData closes the cursor, re-queries and
 * refreshes.
 */
package com.synera.cards.client.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;

public class CardCategoriesSpinnerAdapter extends BaseAdapter implements
        SpinnerAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The cursor can be null. getCount copes with that, and updateData re-queries only when a
     * cursor exists.
     */
    public Cursor cursor;
    public final boolean hasAllItem;

    public CardCategoriesSpinnerAdapter(Context context, boolean hasAllItem) {
        super();
        this.context = context;
        ContentResolver resolver = context.getContentResolver();
        this.cursor = resolver.query(CardProvider.CONTENT_URI_CATEGORIES, new String[]{"name", "numcard", "cat_id", "name_th"}, null, null, "name");
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hasAllItem = hasAllItem;
    }

    /**
     * Used only when hasAllItem is false. Styling is applied once when a view is inflated, and
     * recycled views keep it. With the "TH" language resource the Thai name is shown unchanged;
     * otherwise the name is upper-cased.
     */
    public final TextView getSpinnerView(ViewGroup parent, View convertView,
                                    int position, int resource) {
        cursor.moveToPosition(position);

        TextView tv;
        if (convertView == null) {
            tv = (TextView) inflater.inflate(resource, parent, false);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        } else {
            tv = (TextView) convertView;
        }
        if (context.getResources().getString(R.string.language).contentEquals("TH")) {
            tv.setText(cursor.getString(cursor.getColumnIndex("name_th")));
        } else {
            tv.setText(cursor.getString(cursor.getColumnIndex("name")).toUpperCase());
        }
        return tv;
    }

    /**
     * Maps a spinner position to a cat_id when the "all" entry leads the list. Position 0 gives
     * "0", and position 3 reads cursor row 2.
     */
    public String getCatID(int position) {
        if (position == 0) {
            return "0";
        } else {
            cursor.moveToPosition(position-1);
            return cursor.getString(cursor.getColumnIndex("cat_id"));
        }
    }

    /**
     * Reads cat_id with no offset, for positions that match cursor rows directly.
     */
    public String getCatIDReal(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex("cat_id"));
    }

    @Override
    public int getCount() {
        // For example, 5 category rows give 6 entries with the "all" item and 5 without; a null
        // cursor gives 1 or 0.
        if (hasAllItem)
            if (cursor != null) {
                return cursor.getCount() + 1;
            } else {
                return 1;
            }
        else if (cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Column 0 is name, per the query's projection, and its first letter is capitalised. The
        // header and selection marker of the shared item layout are always hidden here.
        if (hasAllItem) {
            DropDownHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_navigation_item_layout, parent, false);
                holder = new DropDownHolder();
                holder.userHeader = convertView.findViewById(R.id.userheader);
                holder.title = convertView.findViewById(R.id.list_navigation_item_title);
                holder.selected = convertView.findViewById(R.id.list_navigation_selected);
                convertView.setTag(holder);
            } else {
                holder = (DropDownHolder) convertView.getTag();
            }
            if (hasAllItem) {
                if (position == 0) {
                    // Reads the cursor's first row, if any, only to fill an unused variable; the shown
                    // text is the "all cards" string.
                    String title = cursor.moveToFirst() ? cursor.getString(0) : null;
                    holder.title.setText(context.getString(R.string.all_cards));
                } else {
                    cursor.moveToPosition(position - 1);
                    String title = cursor.getString(0);
                    holder.title.setText(Character.toUpperCase(title.charAt(0))
                            + title.substring(1));
                }
            } else {
                cursor.moveToPosition(position);
                String title = cursor.getString(0);
                holder.title.setText(Character.toUpperCase(title.charAt(0))
                        + title.substring(1));
            }
            holder.userHeader.setVisibility(View.GONE);
            holder.selected.setVisibility(View.INVISIBLE);
            return convertView;
        } else {
            return getSpinnerView(parent, convertView, position,
                    android.R.layout.simple_spinner_dropdown_item);

        }
    }

    @Override
    public Object getItem(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor
                .getColumnIndex("name"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int arg0) {
        return 0;
    }

    /**
     * Builds the closed spinner view. With hasAllItem the title is always the add-action string,
     * and the subtitle names the selected category or "all cards".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasAllItem) {
            HeaderHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_header,
                        parent, false);
                holder = new HeaderHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.subtitle = convertView.findViewById(R.id.subtitle);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            if (hasAllItem) {
                if (position == 0) {
                    holder.subtitle.setText(context.getString(R.string.all_cards));
                } else {
                    cursor.moveToPosition(position - 1);
                    holder.subtitle.setText(Character.toUpperCase(cursor
                            .getString(0).charAt(0))
                            + cursor.getString(0).substring(1));
                }
            } else {
                cursor.moveToPosition(position);
                holder.subtitle.setText(Character.toUpperCase(cursor
                        .getString(0).charAt(0))
                        + cursor.getString(0).substring(1));
            }
            holder.title.setText(context.getString(R.string.action_add));
            return convertView;
        } else {
            return getSpinnerView(parent, convertView, position,
                    android.R.layout.simple_spinner_item);
        }
    }

    /**
     * Walks the rows from the first, comparing cat_id numerically. A non-numeric catID throws
     * NumberFormatException from Integer.valueOf. The result is a raw row index with no "all"
     * offset, and when no row matches it returns 7.
     */
    public int positionOfCatID(String catID) {
        int i = 0;
        cursor.moveToFirst();
        do {
            int id = cursor.getInt(cursor.getColumnIndex("cat_id"));
            if (id == Integer.valueOf(catID)) {
                break;
            }
            i++;
        } while (cursor.moveToNext());
        if (i >= cursor.getCount()) {
            return 7;
        } else {
            return i;
        }
    }

    /**
     * Does nothing while the cursor is null. Otherwise it swaps in a fresh query and redraws.
     */
    public void updateData() {
        if (cursor != null) {
            cursor.close();
            ContentResolver resolver = context.getContentResolver();
            this.cursor = resolver.query(CardProvider.CONTENT_URI_CATEGORIES, new String[]{"name", "numcard", "cat_id", "name_th"}, null, null, "name");
            notifyDataSetChanged();
        }
    }

}
