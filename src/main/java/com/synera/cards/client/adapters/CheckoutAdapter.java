/*
 * Shows the checkout cart as a RecyclerView list: one row per Order, then one editable note row at
 * the end. Order rows show image, name, details, quantity and price, and pass minus, plus and
 * delete taps to the OnMinmaxListener with the row's product id. The adapter is the note field's
 * TextWatcher, so each edit reaches the listener through setCurrentNote. The listener supplies the
 * note's starting text, and updateNote copies its current text back into the last created note
 * row.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.interfaces.OnMinmaxListener;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.utils.GlideApp;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

import java.util.List;

public class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextWatcher{
    /**
     * The caller's list is stored as is, not copied; positions 0 to size-1 index into it and
     * position size is the note row.
     */
    public final List orders;
    public Context mcontext;
    public final LayoutInflater inflater;
    public final OnMinmaxListener listener;
    /**
     * The note row created most recently by onCreateViewHolder; it is null until the note row is
     * first created, and updateNote does nothing until then.
     */
    public NoteHolder noteHolder;

    private final static int TYPE_ORDER = 0;
    private final static int TYPE_NOTE = 1;

    public CheckoutAdapter(Context c, List<Order> orders, OnMinmaxListener listener){
        mcontext = c;
        inflater = LayoutInflater.from(mcontext);
        this.orders = orders;
        this.listener = listener;
    }

    /**
     * Copies the Order's fields into the holder. setId must run on every bind because recycled
     * holders still carry the previous row's id, which their buttons report. setPrice gets both
     * the current and the pre-discount price.
     */
    public void bindView( HOLDER holder, final Order order, final int position ){
        holder.setImage(order.image);
        holder.setName(order.product_name);
        holder.setId(order.credit_product_id);
        holder.setNumber(order.numorder);
        holder.setDetail(order.description);
        holder.setPrice(order.product_price,order.product_price_beforediscount,order.currency);
    }

    /**
     * Inflates an order row and tints the delete icon with the accent colour before wrapping the
     * view in a HOLDER, which looks up the same delete button again to attach its click handler.
     */
    public HOLDER newView( Context context, ViewGroup parent ){
        final View v = inflater.inflate(R.layout.item_order_checkout,parent,false);
        ImageButton button = v.findViewById(R.id.item_delete);
        Drawable drawable = ResourcesCompat.getDrawable(button.getResources(),R.drawable.ic_icon_delete,null);
        DrawableCompat.setTint(drawable,button.getResources().getColor(R.color.accent));
        DrawableCompat.setTint(drawable,button.getResources().getColor(R.color.accent));
        button.setImageDrawable(drawable);
        return new HOLDER(context,v,listener);
    }

    /**
     * Starts the note with the listener's current text so a recreated note row shows what was
     * already typed; without a listener it starts empty. The adapter itself is handed over as the
     * TextWatcher.
     */
    public NoteHolder newNoteView(Context context, ViewGroup parent){
        final View v = inflater.inflate(R.layout.checkout_note,parent,false);
        if(listener != null){
            return new NoteHolder(v,listener.getCurrentText(),this);
        }
        return new NoteHolder(v,"",this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType == TYPE_ORDER){
            return newView(mcontext,parent);
        }
        // Each new note row replaces the stored reference, so updateNote reaches only the most
        // recently created one.
        noteHolder = newNoteView(mcontext,parent);
        return noteHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        int type = getItemViewType(position);
        // The note row has no per-position data; its text comes from creation and from updateNote.
        if(type != TYPE_ORDER){
            return;
        }
        Order order = (Order)orders.get(position);
        bindView((HOLDER) holder, order, position);
    }

    // one extra row at the end for the note footer
    public int getCount() {
        // A null list gives zero rows, not even the note; an empty list gives one row, the note
        // alone; three orders give four rows with the note at position 3.
        if(orders == null){
            return 0;
        }
        return orders.size() + 1;
    }

    public long getItemId( int position ) {
        return position;
    }

    public Object getItem( int position ) {
        return null;
    }

    @Override
    public int getItemCount(){
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to orders.size() is the note row; all others, and every position
        // when orders is null, are order rows. With 2 orders, positions 0 and 1 are orders and 2
        // is the note.
        if(orders == null || position != orders.size()) return TYPE_ORDER;
        return TYPE_NOTE;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // Runs for every change of the note field, including the setText calls in NoteHolder's
        // constructor and updateNote, and sends the whole current text to the listener.
        if(listener != null){
            listener.setCurrentNote(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable){
    }

    /**
     * Because this adapter watches the note field, the setText here triggers onTextChanged, which
     * writes the same text back through setCurrentNote.
     */
    public void updateNote(){
        if(noteHolder != null && listener != null){
            noteHolder.text.setText(listener.getCurrentText());
        }
    }

    public class NoteHolder extends RecyclerView.ViewHolder {
        public EditText text;
        public NoteHolder(final View itemView, String initialText, TextWatcher listener) {
            super(itemView);
            text = itemView.findViewById(R.id.note_view);
            // The watcher is attached before setText, so the initial text is itself reported to
            // the listener as the current note.
            text.addTextChangedListener(listener);
            text.setText(initialText);
        }
    }

    public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Read once from HostSync when the holder is built and reused for every image URL this
         * holder requests.
         */
        public final String uuid, token;
        public final Context context;
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView totalPriceView;
        public final TextView totalPriceNoView;
        public final Button minButton;
        public final TextView totalNumberView;
        public final TextView discountView;
        public final OnMinmaxListener listener;
        public final String urlTemplate;

        public String itemId;
        public final static int DEFAULT_POSITION = 0;

        public HOLDER(Context context, final View v, OnMinmaxListener listener) {
            super(v);
            this.context = context;
            // generateURL fills the three %s slots in order with the image path, the token and the
            // uuid, after Host.url_no.
            urlTemplate = Host.url_no + "%s?token=%s&uuid=%s";
            imageView = v.findViewById(R.id.imageview);
            titleView = v.findViewById(R.id.title);
            detailView = v.findViewById(R.id.detail);
            totalPriceView = v.findViewById(R.id.total_price);
            totalNumberView = v.findViewById(R.id.total_number);
            totalNumberView.setOnClickListener(this::showSoftKeyboard);
            discountView = v.findViewById(R.id.total_discount);
            discountView.setPaintFlags(discountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            totalPriceNoView = v.findViewById(R.id.total_price_no);
            final HostSync hostSync = new HostSync(context, Host.url_no);
            token = hostSync.getToken();
            uuid = hostSync.getUUID();
            minButton = v.findViewById(R.id.min_item);
            final Button maxButton = v.findViewById(R.id.max_item);
            final ImageButton deleteButton = v.findViewById(R.id.item_delete);
            minButton.setOnClickListener(this);
            maxButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            this.listener = listener;
        }

        public void hideSoftKeyboard(){
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
        }

        /**
         * The keyboard is toggled with SHOW_FORCED only if the view actually takes focus.
         */
        public void showSoftKeyboard(View v){
            if(v.requestFocus()){
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
        }

        public void setImage(String url){
            url = generateURL(url);
            GlideApp.with(mcontext).load(url).placeholder(R.drawable.post_load_icon).into(imageView);
        }

        public void setName(String name){
            String name_string = Html.fromHtml(name).toString();
            titleView.setText(name_string);
        }

        public void setDetail(String detail){
            String summary = Html.fromHtml(detail).toString();
            detailView.setText(summary);
        }

        /**
         * At 1 or less the minus button is disabled; it is set explicitly in both branches because
         * holders are reused across rows with different counts.
         */
        public void setNumber(int number){
            if(number <= 1){
                minButton.setEnabled(false);
            }else{
                minButton.setEnabled(true);
            }
            totalNumberView.setText(String.valueOf(number));
        }

        /**
         * discount is the price before discount; anything above 0.000001 counts as discounted.
         * Then the plain price is hidden, the current price goes beside the struck-through old
         * price, and details shrink to one line. Example: value 8 and discount 10 show 8 next to a
         * crossed-out 10, while discount 0 shows only 8 in totalPriceView with two detail lines.
         * Each branch sets all three visibilities because holders are recycled.
         */
        public void setPrice(float value, float discount, String currency){
            if(discount > 0.000001){
                totalPriceView.setVisibility(View.GONE);
                totalPriceNoView.setVisibility(View.VISIBLE);
                discountView.setVisibility(View.VISIBLE);
                detailView.setMaxLines(1);
                totalPriceNoView.setText(UTIL.currencyFormat(context,value,currency));
                discountView.setText(UTIL.currencyFormat(context,discount,currency));
                return;
            }
            detailView.setMaxLines(2);
            totalPriceNoView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.VISIBLE);
            totalPriceView.setText(UTIL.currencyFormat(context,value,currency));
        }

        public void setId(String id){
            itemId = id;
        }

        public String generateURL(String url){
            return String.format(urlTemplate, url, token, uuid);
        }

        @Override
        public void onClick(View v){
            final int id = v.getId();
            if(listener == null) return;
            if(id == R.id.min_item){
                listener.onMin(itemId);
            }else if(id == R.id.max_item){
                listener.onMax(itemId);
            }else if(id == R.id.item_delete){
                listener.onDelete(itemId);
            }
        }
    }
}
