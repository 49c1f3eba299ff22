/*
 * Handles clicks on card buttons for OnlineCardAdapter; each instance is fixed to one action code
 * and reads the OnlineCard from the clicked view's tag. Action 1 saves the card in CardProvider's
 * cards table as subscribed and opens WebActivity for it. Every other code builds a PaymentProcess
 * for the card, keeps it on the adapter and starts its subscription confirmation.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.synera.cards.client.WebActivity;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.PaymentProcess;

public final class CardActionListener implements View.OnClickListener {
   /**
    * Set once at construction and used by onClick to pick the branch.
    */
   public final int action;
   public final OnlineCardAdapter host;

   public CardActionListener(OnlineCardAdapter host, int action) {
      this.action = action;
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      // Check action and dispatch
      switch (this.action){
         case 0: {
            // The clicked view's tag must hold an OnlineCard, or this cast throws.
            OnlineCard card = (OnlineCard)view.getTag();
            OnlineCardAdapter host = this.host;
            PaymentProcess process = new PaymentProcess((AppCompatActivity)host.context, card, host.self);
            // Kept on the host so the adapter holds the running process after this click returns.
            host.paymentProcess = process;
            process.confirmSubscription();
            break;
         }
         case 1: {
            // Store the card locally, then open it in the web view
            String[] selectionArgs = new String[1];
            OnlineCard card = (OnlineCard)view.getTag();
            OnlineCardAdapter host = this.host;
            ContentValues values = new ContentValues();
            values.put("_id", card.id);
            values.put("name", card.name);
            values.put("subscribed", "Y");
            values.put("description", card.description);
            values.put("price", Integer.valueOf(card.price));
            values.put("image", card.iconurl);
            values.put("statusonline", Integer.valueOf(card.onlineStatus));
            values.put("publish", "Y");
            // has_helpdesk is written as 0 on each save, so an update overwrites any earlier
            // value.
            values.put("has_helpdesk", Integer.valueOf(0));
            Context context = host.context;
            ContentResolver resolver = context.getContentResolver();
            Uri uri = CardProvider.cardsUri;
            selectionArgs[0] = card.id;
            // Update matches on _id, and a new row is inserted only when no row changed, so
            // clicking twice does not add the card twice.
            if (resolver.update(uri, values, "_id LIKE ?", selectionArgs) < 1) {
               context.getContentResolver().insert(uri, values);
            }
            Intent intent = new Intent(host.context, WebActivity.class);
            // The web screen receives the card id under the extra.id key.
            intent.putExtra("extra.id", card.id);
            host.context.startActivity(intent);
            break;
         }
         default: {
            OnlineCard card = (OnlineCard)view.getTag();
            OnlineCardAdapter host = this.host;
            PaymentProcess process = new PaymentProcess((AppCompatActivity)host.context, card, host.self);
            host.paymentProcess = process;
            process.confirmSubscription();
         }
      }

   }
}
