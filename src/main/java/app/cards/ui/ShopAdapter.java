package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import app.ui.ShopCallback;

/**
 * Shop search history rows; tapping a row hands its keyword back to the ShopCallback host.
 */
public final class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final ShopCallback callback;
    public final String[] keywords;

    public ShopAdapter(Context context, ShopCallback callback, String[] keywords) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.keywords = keywords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_suggest, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String keyword = keywords[position];
        ((TextView) holder.itemView.findViewById(R.id.suggest_item)).setText(keyword);
        holder.itemView.setOnClickListener(v -> callback.onHistorySelected(keyword));
    }

    @Override
    public int getItemCount() {
        return keywords.length;
    }
}
