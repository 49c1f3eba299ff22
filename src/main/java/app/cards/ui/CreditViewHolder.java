/*
 * Holds one credit row's label and amount views and, when clicked, opens the credits screen for
 * that credit and its card.
 */
package app.cards.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.Credit;

public final class CreditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Credit credit;
    /**
     * The click starts the activity from this field, not from the view's own context, so it must
     * be set when the holder is bound.
     */
    public Context context;

    public String cardId;

    public TextView label;
    public TextView amountText;
    public TextView unitText;


    public CreditViewHolder(final View itemView) {
        super(itemView);
    }


    @Override
    public void onClick(final View v) {
        final Context context = this.context;
        final Credit credit = this.credit;
        final double amount = credit.amount;
        final int amountInt = (int) Math.round(credit.amount);
        final String amountString = String.format("%.2f", credit.amount);
        final String creditString = Math.abs(amountInt - amount) < 0.0001 ? String.valueOf(amountInt) : amountString;

        // The card id and the credit's cdid travel as the extras "cardid" and "cdid"; context and
        // credit must be non-null before a click, since both are dereferenced here.
        final Intent intent = new Intent(context, CreditsActivity.class);
        intent.putExtra("cardid", cardId);
        intent.putExtra("cdid", credit.cdid);
        context.startActivity(intent);
    }

}
