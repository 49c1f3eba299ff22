/*
 * Shows an order review list: a header row, one row per Order with image, name, details, quantity
 * and price, and a footer row. The footer shows the note, the chosen payment and shipment methods,
 * the shipping address and the delivery fee. It reads its starting values from the
 * OnMinmaxListener and reports taps on the payment or shipment section back through
 * setCurrentPayment and setCurrentShipment. updateNote, updatePaymentMethod and
 * updateShipmentMethod later refresh the footer created last, and getAddress reads the address
 * shown in it.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.interfaces.OnMinmaxListener;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.utils.GlideApp;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

import java.util.List;

public class CheckoutReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextWatcher{
    public Context mcontext;
    /**
     * Not copied; order i sits at adapter position i+1 because position 0 is the header.
     */
    public final List orders;
    public final LayoutInflater inflater;
    public final OnMinmaxListener listener;
    /**
     * Footer holder created most recently; while it is null the update methods do nothing and
     * getAddress returns null.
     */
    public NoteHolder noteHolder;

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ORDER = 1;
    private final static int TYPE_NOTE = 2;

    public CheckoutReviewAdapter(Context c, List<Order> orders, OnMinmaxListener listener){
        mcontext = c;
        inflater = LayoutInflater.from(mcontext);
        this.orders = orders;
        this.listener = listener;
    }

    /**
     * Only the current price is passed, so review rows never show a pre-discount price; setId
     * keeps the holder's id in step with the bound order.
     */
    public void bindView( HOLDER holder, final Order order, final int position ){
        holder.setImage(order.image);
        holder.setName(order.product_name);
        holder.setId(order.credit_product_id);
        holder.setNumber(order.numorder);
        holder.setDetail(order.description);
        holder.setPrice(order.product_price,order.currency);
    }

    public HOLDER newView( Context context, ViewGroup parent ){
        final View v = inflater.inflate(R.layout.item_order_review,parent,false);
        return new HOLDER(context,v,listener);
    }

    /**
     * Passes the listener's current note to the footer, which hides its note section when that
     * text is null or empty; with no listener it starts empty and hidden.
     */
    public NoteHolder newNoteView(Context context, ViewGroup parent){
        final View v = inflater.inflate(R.layout.checkout_review_footer,parent,false);
        if(listener != null){
            return new NoteHolder(v,listener.getCurrentText(),listener);
        }
        return new NoteHolder(v,"",listener);
    }

    public HeaderHolder newHeader(Context context, ViewGroup parent){
        final View v = inflater.inflate(R.layout.item_header,parent,false);
        return new HeaderHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType == TYPE_HEADER){
            return newHeader(mcontext,parent);
        }
        if(viewType == TYPE_ORDER){
            return newView(mcontext,parent);
        }
        // Each new footer replaces the stored reference used by the update methods and getAddress.
        noteHolder = newNoteView(mcontext,parent);
        return noteHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        final int type = getItemViewType(position);
        // Header and footer have no per-position binding; the footer is filled at creation and by
        // the update methods.
        if(type != TYPE_ORDER){
            return;
        }
        // the first row is the header
        Order order = (Order)orders.get(position - 1);
        bindView((HOLDER) holder, order, position);
    }

    // header row plus footer row around the orders
    public int getCount() {
        // A null list gives zero rows, not even header or footer; an empty list gives two; three
        // orders give five, with the header at 0, orders at 1 to 3 and the footer at 4.
        if(orders == null){
            return 0;
        }
        return orders.size() + 2;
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
        if(orders == null) return TYPE_ORDER;
        // With two orders, position 0 is the header, 1 and 2 are orders, and 3, which equals
        // orders.size() + 1, is the footer.
        if(position == 0) return TYPE_HEADER;
        if(position == orders.size() + 1) return TYPE_NOTE;
        return TYPE_ORDER;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // Sends the full current text to setCurrentNote whenever a field this adapter is
        // registered on changes.
        if(listener != null){
            listener.setCurrentNote(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable){
    }

    public void updateNote(){
        // Only the note text is replaced; whether the note section is visible was decided when the
        // footer was created and is left as it is.
        if(noteHolder != null && listener != null){
            noteHolder.text.setText(listener.getCurrentText());
        }
    }

    public void updatePaymentMethod(){
        if(noteHolder != null && listener != null){
            // The listener must return a non-null payment here, since bindPaymentMethod reads its
            // fields directly.
            final PaymentMethod paymentMethod = listener.getCurrentPayment();
            bindPaymentMethod(noteHolder.payname,noteHolder.payremark,paymentMethod);
        }
    }

    public void updateShipmentMethod(){
        // Rebinds name, remark, fee and address-section visibility from the current shipment and
        // currency; the address text is set only when the footer is created. The shipment must be
        // non-null.
        if(noteHolder != null && listener != null){
            final ShipmentMethod shipmentMethod = listener.getCurrentShipment();
            bindShipmentMethod(noteHolder.shipname,noteHolder.shipremark,noteHolder.shipAddressLayout,noteHolder.shipmentfee,shipmentMethod,listener.getCurrentCurrency());
        }
    }

    /**
     * A null, empty or literal "null" remark shows "-", so the remark line is never blank; any
     * other remark is shown as given.
     */
    public static void bindPaymentMethod(TextView payname, TextView payremark, PaymentMethod method){
        payname.setText(method.name);
        final String remark = method.remark;
        if(remark == null || remark.isEmpty() || method.remark.contentEquals("null")){
            payremark.setText("-");
            return;
        }
        payremark.setText(method.remark);
    }

    /**
     * Not static because the fee line needs the adapter's mcontext for its string resource and
     * currency formatting; method must be non-null.
     */
    public final void bindShipmentMethod(TextView shipname, TextView shipremark, View shipAddressLayout,TextView shipmentFee,ShipmentMethod method,String currency){
        shipname.setText(method.name);
        final String remark = method.remark;
        // A null, empty or "null" remark hides the remark view entirely instead of showing "-".
        if(remark == null || remark.isEmpty() || method.remark.contentEquals("null")){
            shipremark.setVisibility(View.GONE);
            shipremark.setText("-");
        }else{
            shipremark.setVisibility(View.VISIBLE);
            shipremark.setText(method.remark);
        }

        // A zero fee hides the fee line; any other fee, such as 5.0, is narrowed to float,
        // formatted with the currency and shown through delivery_fee_format.
        final double fee = method.fee;
        if(fee != 0){
            shipmentFee.setVisibility(View.VISIBLE);
            shipmentFee.setText(mcontext.getString(R.string.delivery_fee_format,UTIL.currencyFormat(mcontext,(float)fee,currency)));
        }else{
            shipmentFee.setVisibility(View.GONE);
        }

        // Method ids of 2 and above show the address section; ids 1 and below hide it.
        if(method.id > 1){
            shipAddressLayout.setVisibility(View.VISIBLE);
        }else{
            shipAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the address currently shown in the footer, or null before any footer exists.
     */
    public String getAddress(){
        if(noteHolder != null){
            return noteHolder.getAddress();
        }
        return null;
    }

    /**
     * The header row has no dynamic content; the inflated layout is shown as is.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder{
        public HeaderHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer holder; taps on the payment or shipment section ask the listener to choose a method,
     * and the adapter's update methods refresh these views from the listener.
     */
    public class NoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView shipname, shipremark, shipaddress, shipmentfee, payname, payremark, text;
        public View shipLayout, payLayout, shipAddressLayout, paybutton;
        public final OnMinmaxListener listener;
        public NoteHolder(final View itemView, String initialText, OnMinmaxListener listener) {
            super(itemView);
            text = itemView.findViewById(R.id.note_review);
            this.listener = listener;
            // The note section is hidden only here, when the initial note is null or empty;
            // otherwise the text is shown.
            if(initialText == null || initialText.isEmpty()){
                itemView.findViewById(R.id.note_layout).setVisibility(View.GONE);
            }else{
                text.setText(initialText);
            }

            payname = itemView.findViewById(R.id.payment_info);
            payremark = itemView.findViewById(R.id.payment_remark);
            shipname = itemView.findViewById(R.id.shipment_info);
            shipremark = itemView.findViewById(R.id.shipment_remark);
            shipmentfee = itemView.findViewById(R.id.shipment_fee);
            paybutton = itemView.findViewById(R.id.payment_receive);
            payLayout = itemView.findViewById(R.id.review_payment_method);
            shipLayout = itemView.findViewById(R.id.review_shipment_method);
            shipAddressLayout = itemView.findViewById(R.id.shipment_address_layout);
            shipaddress = itemView.findViewById(R.id.shipment_address);

            payLayout.setOnClickListener(this);
            shipLayout.setOnClickListener(this);

            // Without a listener there is no payment or shipment to show, so those lines stay as
            // laid out.
            final PaymentMethod paymentMethod = listener != null ? listener.getCurrentPayment() : null;
            final ShipmentMethod shipmentMethod = listener != null ? listener.getCurrentShipment() : null;

            // A listener that returns null for either method also leaves that section's views as
            // laid out.
            if(paymentMethod != null){
                bindPaymentMethod(payname,payremark,paymentMethod);
            }
            if(shipmentMethod != null){
                bindShipmentMethod(shipname,shipremark,shipAddressLayout,shipmentfee,shipmentMethod,listener.getCurrentCurrency());
                // The address text is filled only here, once per footer.
                shipaddress.setText(shipmentMethod.address);
            }
        }

        public String getAddress(){
            return shipaddress.getText().toString();
        }

        @Override
        public void onClick(View v){
            final int id = v.getId();
            if(listener == null) return;
            if(id == R.id.review_payment_method){
                listener.setCurrentPayment();
                return;
            }
            if(id == R.id.review_shipment_method){
                listener.setCurrentShipment();
            }
        }
    }

    public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final String uuid, token;
        public final Context context;
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView totalPriceView;
        public final TextView totalNumberView;
        public final OnMinmaxListener listener;
        public final String urlTemplate;

        public String itemId;

        public HOLDER(Context context, final View v, OnMinmaxListener listener) {
            super(v);
            this.context = context;
            // Filled by generateURL with the image path, token and uuid, appended to Host.url_no.
            urlTemplate = Host.url_no + "%s?token=%s&uuid=%s";
            imageView = v.findViewById(R.id.imageview);
            titleView = v.findViewById(R.id.title);
            detailView = v.findViewById(R.id.detail);
            totalPriceView = v.findViewById(R.id.total_price);
            totalNumberView = v.findViewById(R.id.total_number);
            // Token and uuid are read once per holder and reused for every image this holder
            // loads.
            final HostSync hostSync = new HostSync(context, Host.url_no);
            token = hostSync.getToken();
            uuid = hostSync.getUUID();
            this.listener = listener;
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

        public void setNumber(int number){
            // Shows the quantity with an x prefix, so 3 becomes x3; %d uses the default locale's
            // digits.
            totalNumberView.setText(String.format("x%d",number));
        }

        /**
         * Always uses the single price view, formatted with the order's currency by
         * UTIL.currencyFormat.
         */
        public void setPrice(float price, String currency){
            totalPriceView.setText(UTIL.currencyFormat(context,price,currency));
        }

        public void setId(String id){
            itemId = id;
        }

        public String generateURL(String url){
            return String.format(urlTemplate, url, token, uuid);
        }

        @Override
        public void onClick(View v){
            int id = v.getId();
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
