/*
 * A dialog button listener that sends a card SMS request for an order. It uses a CardRepository on
 * ApiConfig.secondary and passes the target fragment, order number, shop name, reason and item id.
 * The constructor fixes the mode: the no-argument one sets 0 and the full one sets 1. The two
 * modes differ only in where they get the context for the repository.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.core.ApiConfig;
import app.cards.CardRepository;

public final class OrderDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public Object owner;
    public OnlineCardFragment fragment;
    public String orderNo;
    public String shopName;
    public String itemId;
    public String reason;


    /**
     * Leaves owner, fragment and every string null. Because those fields are public, they must be
     * set before a click; mode 0 casts owner to FragmentActivity.
     */
    public OrderDialogClickListener() {
        this.mode = 0;
    }

    public OrderDialogClickListener(OnlineCardFragment owner, OnlineCardFragment fragment, String orderNo, String shopName, String itemId, String reason) {
        this.mode = 1;
        this.owner = owner;
        this.fragment = fragment;
        this.orderNo = orderNo;
        this.shopName = shopName;
        this.itemId = itemId;
        this.reason = reason;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // In mode 0 the owner itself must be a FragmentActivity, which serves as the
                // repository's context.
                CardRepository service = new CardRepository((FragmentActivity) this.owner, ApiConfig.secondary);
                service.sendCardSms(this.fragment, this.orderNo, this.shopName, this.reason, this.itemId);
                break;
            default:
                // In mode 1 the owner is a fragment, and its activity supplies the context.
                OnlineCardFragment fragment = (OnlineCardFragment) this.owner;
                service = new CardRepository(fragment.getActivity(), ApiConfig.secondary);
                // Both modes send the same fields, and the pressed button (which) is never
                // checked.
                service.sendCardSms(this.fragment, this.orderNo, this.shopName, this.reason, this.itemId);
                break;
        }
    }
}
