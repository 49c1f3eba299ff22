package app.ui;

import android.view.View;

import com.synera.cards.akiyoshi.R;

public final class SubmitClickListener implements View.OnClickListener {

    public final CardImageLoaderCallbacks owner;

    public SubmitClickListener(CardImageLoaderCallbacks ownerIn){
        owner = ownerIn;
    }

    @Override
    public void onClick(View view) {
        CardImageLoaderCallbacks ownerCardImageLoaderCallbacks = owner;

        // The ID must be exactly 13 characters; the null and empty checks only guard the length
        // call.
        if(ownerCardImageLoaderCallbacks.owner.thaiIdInput.getValue()==null || ownerCardImageLoaderCallbacks.owner.thaiIdInput.getValue().isEmpty() || ownerCardImageLoaderCallbacks.owner.thaiIdInput.getValue().length()!=13){
            ownerCardImageLoaderCallbacks.owner.thaiIdInput.setError("Invalid input");
            return;
        }

        // Card parts must be 4, 2 and 4 characters; the middle digits and third group are masked
        // as "xx-xxxx".
        if(ownerCardImageLoaderCallbacks.owner.creditFirstInput.length()!=4
                || ownerCardImageLoaderCallbacks.owner.creditSecondInput.length()!=2
                || ownerCardImageLoaderCallbacks.owner.creditThirdInput.length()!=4)
        {
            ownerCardImageLoaderCallbacks.owner.creditPassIcon.setVisibility(View.VISIBLE);
            ownerCardImageLoaderCallbacks.owner.creditPassIcon.setImageResource(R.drawable.indicator_input_error);
            return;
        }
        String vcf=ownerCardImageLoaderCallbacks.owner.creditFirstInput.getText().toString()+"-"+ownerCardImageLoaderCallbacks.owner.creditSecondInput.getText().toString()
                +"xx-xxxx-"+ownerCardImageLoaderCallbacks.owner.creditThirdInput.getText().toString();

        CardImageLoaderCallbacks loader=ownerCardImageLoaderCallbacks.owner.pendingUse;
        loader.nameFilter=ownerCardImageLoaderCallbacks.owner.thaiIdInput.getValue();

        loader.tagFilter=vcf;

        ownerCardImageLoaderCallbacks.dialog.dismiss();

        if(ownerCardImageLoaderCallbacks.owner.pointListActivity!=null){
            ownerCardImageLoaderCallbacks.owner.pointListActivity.createProgress();
        }

        // initLoader reuses loader 3 if it already exists; unlike the points dialog, it is not
        // destroyed first.
        ownerCardImageLoaderCallbacks.owner.getLoaderManager().initLoader(3, null,ownerCardImageLoaderCallbacks.owner.pendingUse);
    }
}
