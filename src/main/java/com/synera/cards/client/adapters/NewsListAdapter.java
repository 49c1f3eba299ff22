/*
 * Lays news tiles into ListView rows by packing NewsObject items until their widths add up to the
 * column count. The constructor reads all news from CardProvider's news URI, counting "full"
 * entries as two columns wide and others as one. config then splits them into completed_rows,
 * which are exactly full, and pending_rows, which still have room. getCount and getView list
 * completed rows first and pending rows after them. Each item gets one inflated tile, square or
 * double width from the computed height, tagged with its NewsObject and given a NewsClickListener
 * bound to this adapter.
 */
package com.synera.cards.client.adapters;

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

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.NewsObject;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final Context context;


    public ArrayList pending_rows;//hold pending Object in Row
    public ArrayList completed_rows;//hold completed Object in row

    public final ImageBackgroundDownloader imageDownloader;

    /**
     * Columns per row, from the news_column integer resource; also the width a row must reach to
     * count as complete.
     */
    public final int columns;
    /**
     * Tile side length in pixels. It is first set from 156dp, then replaced by screen width
     * divided by columns: 1080 px with 2 columns gives 540.
     */
    public int height;

    public NewsObject[] news;


    public NewsListAdapter(Context context, NewsObject[] news_data) {

        this.context = context;
        height = (int) (156 * context.getResources().getDisplayMetrics().density);
        columns = context.getResources().getInteger(R.integer.news_column);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        height = genHeight(); //gen dynamic height

        imageDownloader = ImageBackgroundDownloader.getInstance(context);

        //config
        debugDataConfig();
        config(news);
    }


    /**
     * Total column width of a row, the sum of its items' sizes; an empty row gives 0.
     */
    public static int sumin(ArrayList<NewsObject> ar) {
        int k = 0;
        for (NewsObject e : ar) {
            k += e.size;
        }
        return k;
    }

    public void configChild() {
    }

    /**
     * First-fit packing. Each item goes into the first pending row it fits, and a row moves to
     * completed_rows once its sizes sum to exactly columns. An item that fits nowhere starts a new
     * row, which goes straight to completed_rows when size >= columns. Example with columns 2 and
     * sizes 1, 2, 1: the 1 opens a pending row; the 2 cannot join it and becomes a completed row;
     * the last 1 fills the first row, which completes. The result is completed rows [2] and [1,
     * 1].
     */
    public void config(NewsObject[] news) {

        //******************* config child ALGORITHM **********************
        pending_rows = new ArrayList();
        completed_rows = new ArrayList();
        for (int i = 0; i < news.length; i++) {

            //pending row must conisit 1 element
            if (pending_rows.size() < 1) {
                ArrayList new_row = new ArrayList();
                pending_rows.add(new_row);
            }

            // The loop reads pending_rows while removals go to the copy, so removing a completed
            // row does not shift index j. The inner row lists are shared, so adding to the copy's
            // row also fills the matching pending row that is moved to completed_rows.
            ArrayList copy_pending_rows = new ArrayList(pending_rows);
            boolean stat = false;
            for (int j = 0; j < pending_rows.size(); j++) {
                int sum = sumin((ArrayList<NewsObject>) pending_rows.get(j)) + news[i].size;
                if (sum > columns) {
                    continue;
                } else {
                    //add element to arraylist
                    ((ArrayList) copy_pending_rows.get(j)).add(news[i]);
                    sumin((ArrayList<NewsObject>) copy_pending_rows.get(j));
                    //check it completed
                    if (sumin((ArrayList<NewsObject>) copy_pending_rows.get(j)) == columns) {
                        completed_rows.add((ArrayList) pending_rows.get(j));
                        copy_pending_rows.remove(pending_rows.get(j));
                    }
                    stat = true;
                    break;
                }
            }

            if (!stat) {
                //create new arraylist and add element first
                ArrayList temp = new ArrayList();
                temp.add(news[i]);
                //if size exactly fill then put temp into completed_rows else put temp into copy_pending_row
                if (news[i].size < columns) {
                    copy_pending_rows.add(temp);
                } else {
                    completed_rows.add(temp);
                }
            }

            pending_rows = new ArrayList(copy_pending_rows);
        }


        //******************* end config algorithm ***********************
    }


    /**
     * Fills news in cursor order. A size value of "full" maps to width 2 and any other value to 1.
     * If the query returns null, news is left unchanged.
     */
    public void debugDataConfig() {
        Cursor e = context.getContentResolver().query(CardProvider.CONTENT_NEWS_URI, new String[]{"size", "link", "card_name", "card_id", "img_path"}, null, null, null);
        if (e != null) {
            this.news = new NewsObject[e.getCount()];
            int i = 0;
            while (e.moveToNext()) {
                news[i] = new NewsObject();
                if (e.getString(e.getColumnIndex("size")).contentEquals("full")) {
                    this.news[i].size = 2;
                } else {
                    this.news[i].size = 1;
                }

                this.news[i].links = e.getString(e.getColumnIndex("link"));
                this.news[i].title = e.getString(e.getColumnIndex("card_name"));
                this.news[i].imgurl = e.getString(e.getColumnIndex("img_path"));
                this.news[i].card_id = e.getString(e.getColumnIndex("card_id"));
                i++;
            }
        }
    }

    /**
     * Screen width in pixels divided by columns, truncated to int; it sets tile height and the
     * width of square tiles.
     */
    public int genHeight() {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / (float) columns);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout rootView;
        // A recycled row is emptied first, since its tiles are added again on every call.
        if (convertView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.item_news_row, parent, false);
        } else {
            rootView = (LinearLayout) convertView;
            rootView.removeAllViews();
        }


        //divide between complete and incomplete
        ArrayList<NewsObject> tmps_news;
        // Completed rows come first, then pending ones: with 3 completed and 1 pending row,
        // position 3 shows pending row 0.
        if (position < completed_rows.size()) {
            tmps_news = (ArrayList) completed_rows.get(position);
        } else {
            tmps_news = (ArrayList) pending_rows.get(position - completed_rows.size());
        }

        //TODO: check if last one have availble width or not
        for (int i = 0; i < tmps_news.size(); i++) {
            NewsObject tmp_new = tmps_news.get(i);
            View y;
            TextView title;
            ImageView icon;
            // Width-2 items get a tile twice as wide as it is tall; others are square. Both use
            // the same layout.
            if (tmp_new.size == 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height * 2, height);
                y = (LinearLayout) inflater.inflate(R.layout.item_news_full, parent, false);
                title = (TextView) y.findViewById(R.id.news_title);
                icon = (ImageView) y.findViewById(R.id.news_element);
                icon.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                y = (LinearLayout) inflater.inflate(R.layout.item_news_full, parent, false);
                icon = (ImageView) y.findViewById(R.id.news_element);
                title = (TextView) y.findViewById(R.id.news_title);
                icon.setLayoutParams(layoutParams);
            }


            title.setText(tmp_new.title);

            String imageUrl = Host.url_no + tmp_new.imgurl;
            Drawable default_img = context.getResources().getDrawable(R.drawable.card_thumbnail_loading);
            // The image URL is Host.url_no plus the item's imgurl, with the loading thumbnail
            // passed as the default drawable.
            imageDownloader.loadDrawable(imageUrl, icon, default_img,0, 0);


            //set new data
            y.setTag(tmp_new);

            //set on click listener
            y.setOnClickListener(new NewsClickListener(this));

            //add element to layout
            rootView.addView(y);
        }
        return rootView;
    }


    @Override
    public int getCount() {
        // Counts rows, not news items.
        return completed_rows.size() + pending_rows.size();

    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; every position gives null here and id 0 below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
