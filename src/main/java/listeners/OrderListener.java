package listeners;

import com.synera.cards.client.models.Order;

/**
 * Product rows (OrderViewHolder) report a tap on the try button and a tap on the row itself.
 */
public interface OrderListener {
    void onTryClick(Order order);
    void onItemClick(Order order);
}
