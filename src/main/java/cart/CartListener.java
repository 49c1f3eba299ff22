package cart;

/**
 * Review rows (OrderReviewHolder, ReviewFooterHolder) report quantity and delete taps and the
 * payment and shipment method choices to the review screen.
 */
public interface CartListener {
    void decreaseItem(String id);
    void increaseItem(String id);
    void removeItem(String id);
    void selectPaymentMethod();
    void selectShipmentMethod();
}
