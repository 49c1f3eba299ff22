/*
 * Submit handler for the identity dialog. It checks the ID number and the three card-number parts
 * on the owning fragment, then stores them as filters on pendingUse. It then closes the dialog and
 * restarts loader 3 so the query runs with those filters.
 */
package app.ui;

import android.view.View;

import com.synera.cards.akiyoshi.R;

public final class SubmitClickListener implements View.OnClickListener {

    public final IdentityDialog owner;

    public SubmitClickListener(IdentityDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        IdentityDialog ownerIdentityDialog = owner;

        // The unmasked ID must be exactly 13 characters; if it fails, the card fields are not
        // checked.
        if(ownerIdentityDialog.owner.thaiIdInput.getUnmaskedText()==null || ownerIdentityDialog.owner.thaiIdInput.getUnmaskedText().isEmpty() || ownerIdentityDialog.owner.thaiIdInput.getUnmaskedText().length()!=13){
            ownerIdentityDialog.owner.thaiIdInput.setError("Invalid input");
            return;
        }

        // The card parts must be 4, 2 and 4 characters long; a mismatch shows the error icon
        // rather than a message.
        if(ownerIdentityDialog.owner.creditFirstInput.length()!=4
                || ownerIdentityDialog.owner.creditSecondInput.length()!=2
                || ownerIdentityDialog.owner.creditThirdInput.length()!=4)
        {
            ownerIdentityDialog.owner.creditPassIcon.setVisibility(View.VISIBLE);
            ownerIdentityDialog.owner.creditPassIcon.setImageResource(R.drawable.indicator_input_error);
            return;
        }
        // For example, the parts "1234", "56" and "7890" give "1234-56xx-xxxx-7890".
        String maskedCardNumber=ownerIdentityDialog.owner.creditFirstInput.getText().toString()+"-"+ownerIdentityDialog.owner.creditSecondInput.getText().toString()
                +"xx-xxxx-"+ownerIdentityDialog.owner.creditThirdInput.getText().toString();

        IdentityDialog pendingUse=ownerIdentityDialog.owner.pendingUse;
        pendingUse.nameFilter=ownerIdentityDialog.owner.thaiIdInput.getUnmaskedText();

        pendingUse.tagFilter=maskedCardNumber;

        // The dialog is dismissed only after both checks pass, so invalid input keeps it open for
        // correction.
        ownerIdentityDialog.dialog.dismiss();

        if(ownerIdentityDialog.owner.pointListActivity!=null){
            ownerIdentityDialog.owner.pointListActivity.createProgress();
        }

        // restartLoader replaces loader 3 if it already exists, so the new filters are queried.
        ownerIdentityDialog.owner.getLoaderManager().restartLoader(3, null,ownerIdentityDialog.owner.pendingUse);
    }
}
