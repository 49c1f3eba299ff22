/*
 * Row for one credit price package in CreditsFragment; clicking it starts payment for
 * creditsPrice. When the package allows both LINE Pay and card payment, a dialog offers both,
 * routing LINE Pay through ActionClickListener with code 3 and card through
 * PayDialogClickListener. When only LINE Pay is allowed, the fragment's purchaseCredits runs at
 * once.
 */
package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.models.CreditsPrice;

import app.listeners.ActionClickListener;
import app.ui.CancelDismissListener;
import app.ui.CreditsFragment;
import app.ui.PayDialogClickListener;

public final class CreditsPriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public View container;
   public CreditsPrice creditsPrice;
   public TextView creditView;
   public TextView priceView;
   public TextView titleView;
   public CreditsFragment host;

   @Override
   public final void onClick(View view) {
      CreditsFragment fragment = this.host;
      // With no host the click is ignored; creditsPrice must be set whenever host is, since its
      // flags are read without a check.
      if(fragment != null) {
         CreditsPrice price = this.creditsPrice;
         // Let the user pick a method when both are available
         if(price.usingline && price.usingomise) {
            FragmentActivity activity = fragment.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Choose A payment method");
            ActionClickListener lineListener = new ActionClickListener(3, fragment, price);
            builder.setPositiveButton("LINE Pay", lineListener);
            CancelDismissListener cancelListener = new CancelDismissListener();
            builder.setOnCancelListener(cancelListener);
            PayDialogClickListener cardListener = new PayDialogClickListener(fragment, price);
            builder.setNegativeButton("Credit Card", cardListener);
            builder.show();
         } else if(price.usingline) {
            fragment.purchaseCredits(price);
         }

      }
   }

   public CreditsPriceViewHolder(View view) {
      super(view);
   }
}
