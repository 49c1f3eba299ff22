package app.cards.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.OnlineCardImageActivity;

/**
 * Header row of the credit history; clicks open the card image screen for cardId.
 */
public final class CreditHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public TextView pointsView;
   public TextView unitView;
   public String cardId;

   @Override
   public final void onClick(View view) {
      Context context = view.getContext();
      Intent intent = new Intent(view.getContext(), OnlineCardImageActivity.class);
      Bundle extras = new Bundle();
      // The key is "cardid", not "card_id" as used elsewhere.
      extras.putString("cardid", this.cardId);
      intent.putExtras(extras);
      context.startActivity(intent);
   }

   public CreditHeaderViewHolder(View view) {
      super(view);
   }
}
