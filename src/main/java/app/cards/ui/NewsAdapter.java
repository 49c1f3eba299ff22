/*
 * Loads the news entries from the card provider once, in the constructor, and packs them into rows
 * for a list that looks like a grid. Each entry becomes a ServerConfig whose port field holds its
 * column span. The adapter lists completed rows first, then the rows that are still open. getView
 * lays each row out side by side, sizes every cell from the screen width, and loads each cell's
 * image through the HelpdeskClient loader.
 */
package app.cards.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.NewsActivity;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ClickDispatcher;

import java.util.ArrayList;

import app.cards.HelpdeskClient;
import app.cards.ServerConfig;
import app.core.ApiConfig;

public final class NewsAdapter extends BaseAdapter {
    public final NewsActivity activity;
    /**
     * Cell side length in pixels; the value kept is the screen width divided by columnCount, so
     * 1080 px over 3 columns gives 360.
     */
    public int columnWidth;
    public final int columnCount;
    public final LayoutInflater inflater;
    public final HelpdeskClient imageLoader;
    /**
     * Here port holds the span: 2 when size is "full" and 1 otherwise. apiKey holds the title and
     * url the relative image path.
     */
    public ServerConfig[] items;
    /**
     * Rows whose spans add up to exactly columnCount, plus single items at least columnCount wide.
     */
    public final ArrayList completedRows;
    public ArrayList pendingRows;

    public NewsAdapter(NewsActivity activity) {
        this.activity = activity;
        this.columnWidth = (int)(156.0f * this.activity.getResources().getDisplayMetrics().density);
        this.columnCount = this.activity.getResources().getInteger(R.integer.news_column);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.columnWidth = (int)((float) this.activity.getResources().getDisplayMetrics().widthPixels / (float)this.columnCount);
        this.imageLoader = HelpdeskClient.getInstance(activity);
        Cursor cursor = this.activity.getContentResolver().query(CardProvider.newsUri, new String[]{"size", "link", "card_name", "card_id", "img_path"}, null, null, null);

        int i;
        if (cursor != null) {
            this.items = new ServerConfig[cursor.getCount()];
            i = 0;
            while (cursor.moveToNext()) {
                this.items[i] = new ServerConfig();
                if (cursor.getString(cursor.getColumnIndex("size")).contentEquals("full")) {
                    this.items[i].port = 2;
                } else {
                    this.items[i].port = 1;
                }

                this.items[i].secret = cursor.getString(cursor.getColumnIndex("link"));
                this.items[i].apiKey = cursor.getString(cursor.getColumnIndex("card_name"));
                this.items[i].url = cursor.getString(cursor.getColumnIndex("img_path"));
                this.items[i].name = cursor.getString(cursor.getColumnIndex("card_id"));
                i++;
            }
        }
        ServerConfig[] allItems = this.items;
        int column = this.columnCount;
        this.pendingRows = new ArrayList<>();
        this.completedRows = new ArrayList<>();
        // Packs items into rows; a row whose spans reach the column count is complete
        for (int itemIndex = 0; itemIndex < allItems.length; itemIndex++) {
            // Makes sure there is an open row to try; after a row is completed and removed, the
            // list can be empty again.
            if (this.pendingRows.size() < 1) {
                this.pendingRows.add(new ArrayList<>());
            }
            // This is a shallow copy, so its inner lists are the same objects as in pendingRows.
            // Adding to newRows.get(j) therefore also grows pendingRows.get(j), which is why the
            // completed row can be taken from pendingRows.
            ArrayList<ArrayList<ServerConfig>> newRows = new ArrayList<>(this.pendingRows);
            int j = 0;
            while (true) {
                // No open row had room, so the item starts a new row; that row is complete at once
                // if the item's span alone reaches columnCount.
                if (j >= this.pendingRows.size()) {
                    ArrayList<ServerConfig> overflowRow = new ArrayList<>();
                    overflowRow.add(allItems[itemIndex]);
                    if (allItems[itemIndex].port < column) {
                        newRows.add(overflowRow);
                    } else {
                        this.completedRows.add(overflowRow);
                    }
                    break;
                } else if (sumSpans((ArrayList) pendingRows.get(j)) + allItems[itemIndex].port > column) {
                    j++;
                } else {
                    newRows.get(j).add(allItems[itemIndex]);
                    sumSpans(newRows.get(j));
                    // For example, with 2 columns and spans 1, 2, 1: item a opens row [a]. Item b
                    // fits nowhere and fills 2 columns alone, so it becomes completed row [b].
                    // Item c joins [a] to reach 2, which completes [a, c] and leaves pendingRows
                    // empty.
                    if (sumSpans(newRows.get(j)) == column) {
                        this.completedRows.add(this.pendingRows.get(j));
                        newRows.remove(this.pendingRows.get(j));
                    }
                    break;
                }
            }
            this.pendingRows = new ArrayList<>(newRows);
        }
    }

    /**
     * Adds up the port values of a row, which are its spans; an empty row gives 0.
     */
    public static int sumSpans(ArrayList row) {
        int result = 0;
        for (ServerConfig item : (ArrayList<ServerConfig>) row)
            result += item.port;
        return result;
    }

    @Override
    public final int getCount() {
        return this.completedRows.size() + this.pendingRows.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowLayout;
        if (convertView == null) {
            rowLayout = (LinearLayout) this.inflater.inflate(R.layout.item_news_row, parent, false);
        } else {
            rowLayout = (LinearLayout) convertView;
            // A recycled row is emptied first so its old cells don't stay next to the new ones.
            rowLayout.removeAllViews();
        }

        ArrayList<ServerConfig> row;
        // Positions index completedRows first, so with 2 completed rows, position 3 maps to
        // pendingRows entry 1.
        if (position < this.completedRows.size()) {
            row = (ArrayList<ServerConfig>) this.completedRows.get(position);
        } else {
            row = (ArrayList<ServerConfig>) this.pendingRows.get(position - this.completedRows.size());
        }
        for (int j = 0; j < row.size(); j++) {
            LinearLayout itemView;
            ServerConfig itemData = row.get(j);
            TextView titleTextView;
            ImageView imageTarget;
            // A span of 2 gets an image two cells wide and one cell high; any other span gets a
            // square cell.
            if (itemData.port == 2) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2 * this.columnWidth, this
                        .columnWidth);
                itemView = (LinearLayout) this.inflater.inflate(R.layout.item_news_full, parent, false);
                titleTextView = itemView.findViewById(R.id.news_title);
                imageTarget = itemView.findViewById(R.id.news_element);
                imageTarget.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.columnWidth, this.columnWidth);
                itemView = (LinearLayout) this.inflater.inflate(R.layout.item_news_full, parent, false);
                imageTarget = itemView.findViewById(R.id.news_element);
                titleTextView = itemView.findViewById(R.id.news_title);
                imageTarget.setLayoutParams(params);
            }

            titleTextView.setText(itemData.apiKey);
            // The stored path is relative and is added to the base URL; the loading drawable shows
            // until the image arrives.
            String imageUrl = ApiConfig.baseUrl + itemData.url;
            Drawable placeholderDrawable = this.activity.getResources().
                    getDrawable(R.drawable.card_thumbnail_loading);
            this.imageLoader.loadImage(imageUrl, imageTarget, placeholderDrawable, 0, 0);
            // The tag keeps the item's ServerConfig on the view that the click listener receives.
            itemView.setTag(itemData);
            itemView.setOnClickListener(new ClickDispatcher(this, 9));
            rowLayout.addView(itemView);
        }
        return rowLayout;
    }
}
