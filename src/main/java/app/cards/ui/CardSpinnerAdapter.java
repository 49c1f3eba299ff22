/*
 * Fills a spinner with card categories read from CardProvider's categories table, sorted by name.
 * The constructor runs one query and keeps its cursor for the adapter's life, and every view or
 * item call moves that shared cursor to the requested position before reading. buildView serves
 * both the closed view and the dropdown, showing name_th when the app's language string is TH and
 * the upper-cased name otherwise.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.providers.CardProvider;

public final class CardSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
   public final PhotoCardEdit activity;
   /**
    * May be null when the query returns none; getCount treats that as zero rows.
    */
   public final Cursor cursor;
   public final LayoutInflater inflater;

   public CardSpinnerAdapter(PhotoCardEdit activity) {
      this.activity = activity;
      ContentResolver resolver = activity.getContentResolver();
      Uri uri = CardProvider.categoriesUri;
      String[] projection = new String[]{"name", "numcard", "cat_id", "name_th"};
      this.cursor = resolver.query(uri, projection, null, null, "name");
      this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   public final TextView buildView(ViewGroup parent, View convertView, int position, int layoutId) {
      this.cursor.moveToPosition(position);
      PhotoCardEdit activity = this.activity;
      TextView textView;
      // Gravity, text size and middle ellipsis are set only on a newly inflated view; a recycled
      // convertView keeps the styling from when it was created.
      if(convertView == null) {
         convertView = this.inflater.inflate(layoutId, parent, false);
         TextView newView = (TextView)convertView;
         newView.setGravity(Gravity.CENTER_VERTICAL);
         newView.setTextAppearance(activity, android.R.style.TextAppearance_Small);
         newView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      }

      textView = (TextView)convertView;
      String text;
      // Example: in TH the row shows name_th as stored; otherwise a name such as food shows as
      // FOOD.
      if(activity.getResources().getString(R.string.language).contentEquals("TH")) {
         text = this.cursor.getString(this.cursor.getColumnIndex("name_th"));
      } else {
         text = this.cursor.getString(this.cursor.getColumnIndex("name")).toUpperCase();
      }

      textView.setText(text);
      return textView;
   }

   @Override
   public final int getCount() {
      int count;
      if(this.cursor != null) {
         count = this.cursor.getCount();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final View getDropDownView(int position, View convertView, ViewGroup parent) {
      return this.buildView(parent, convertView, position, android.R.layout.simple_spinner_dropdown_item);
   }

   /**
    * Returns the raw name column, not the shown text, so in TH or with mixed case the item differs
    * from what the row displays.
    */
   @Override
   public final Object getItem(int position) {
      this.cursor.moveToPosition(position);
      return this.cursor.getString(this.cursor.getColumnIndex("name"));
   }

   @Override
   public final long getItemId(int position) {
      // The position doubles as the id, matching the cursor index that getItem reads.
      return (long)position;
   }

   @Override
   public final int getItemViewType(int position) {
      // One view type means any convertView may be reused for any row.
      return 0;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      return this.buildView(parent, convertView, position, android.R.layout.simple_spinner_item);
   }
}
