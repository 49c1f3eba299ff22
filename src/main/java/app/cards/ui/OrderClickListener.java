/*
 * Callback that receives the id of the order the user tapped.
 */
package app.cards.ui;

public interface OrderClickListener {
    void onOrderClick(String orderId);
}
