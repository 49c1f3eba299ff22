/*
 * Callback receiving an updated order, its list of updates and a status.
 */
package app.callback;

import com.synera.cards.client.models.Order;

import java.util.ArrayList;

public interface OrderListener
{
    public void onOrderUpdated(Order order, ArrayList updates,int status);
}
