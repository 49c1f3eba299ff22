package listeners;

/**
 * Cart rows (CartItemViewHolder) report the minus, plus and delete taps and a typed quantity for
 * one item to the cart screen.
 */
public interface CartListener {
    void onQuantitySet(String id, int quantity);
    void onMinItem(String id);
    void onMaxItem(String id);
    void deleteItem(String id);
}
