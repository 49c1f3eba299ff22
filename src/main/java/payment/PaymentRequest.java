package payment;

/**
 * An SMS payment the card store waits for: the card and the code the confirmation must name, the
 * card's name for the success alert, the SMS broadcast actions and the receiver registered for
 * the incoming SMS.
 */
public final class PaymentRequest {
    public Object orderId;
    public Object cardId;
    public Object cardName;
    public String sendAction;
    public String deliverAction;
    public String receiveAction;
    public Object receiver;
}
