/*
 * Runs one of three actions on the photo card editor when a dialog button is pressed, picked by
 * the action code given at construction. Code 0 saves the card. Code 1 marks every entry changed,
 * fills in a default name when the name is empty and finishes with false. Any other code removes
 * the card.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.PhotoCardEdit;

import app.callback.CreditAsyncTask;
import app.cards.AppUtils;
import app.cards.ui.PhotoCardAdapter;

public final class PhotoCardDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final PhotoCardEdit activity;

    public PhotoCardDialogClickListener(PhotoCardEdit activity, int action) {
              this.action = action;
            this.activity = activity;
        }

        /**
         * The pressed button, which, is not read, so every button this listener is set on runs the
         * same action.
         */
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (action) {
                case 0: {
                    final PhotoCardAdapter imageAdapter = activity.imageAdapter;
                    // The card is marked changed, the photo store is updated and the update-card
                    // action is sent before the editor finishes with true.
                    imageAdapter.markCardChanged();
                    imageAdapter.photoStore.update();
                    final PhotoCardEdit context = activity.context;
                    String actionNotification = AppUtils.getStringResource(context,
                            R.string.action_update_card);
                    AppUtils
                            .sendAction(context, actionNotification);
                    activity.finishWithResult(true);
                    break;
                }
                case 1: {
                    final PhotoCardAdapter imageAdapter = activity.imageAdapter;
                    imageAdapter.markAllChanged();
                    if (activity.nameEditText.getText().length() == 0) {
                        activity.nameEditText
                                .setText(AppUtils.getStringResource(activity.context,
                                        R.string.activity_photocard_edit_untitled_card_name));
                    }
                    activity.finishWithResult(false);
                    break;
                }
                // Remove
                default: {
                    final PhotoCardEdit context = activity.context;
                    ProgressDialog.show(
                            context, "",
                            AppUtils.getStringResource(context,
                                    R.string.activity_photocard_edit_removing_card));
                    // Cards whose id starts with "TMP" skip CreditAsyncTask and go through the
                    // same local save-and-finish steps as code 0.
                    if (activity.cardId.startsWith("TMP")) {
                        final PhotoCardAdapter imageAdapter = activity.imageAdapter;
                        imageAdapter.markCardChanged();
                        imageAdapter.photoStore.update();
                        final PhotoCardEdit updateContext = activity.context;
                        String actionNotification = AppUtils.getStringResource(updateContext,
                                R.string.action_update_card);
                        AppUtils
                                .sendAction(updateContext, actionNotification);
                        activity.finishWithResult(true);
                    } else {
                        // Any other card id starts a CreditAsyncTask for that id with argument 0,
                        // and the editor is not finished in this call.
                        new CreditAsyncTask(activity.context, activity.cardId).execute(0);
                    }
                    break;
                }
            }
        }

}
