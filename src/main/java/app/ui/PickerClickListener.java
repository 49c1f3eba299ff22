/*
 * Handles two click actions of a CardHelpDeskFragment, chosen by type. Type 0 creates a new
 * CommentPostTask bound to the fragment's callback and calls postComment. Any other value starts
 * PickActivity for a result.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.callback.CommentPostTask;
import app.callback.TaskCallback;

import com.synera.imagepickercropper.PickActivity;

public final class PickerClickListener implements View.OnClickListener {
    public final int type;
    public final CardHelpDeskFragment fragment;

    public PickerClickListener(CardHelpDeskFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CardHelpDeskFragment cardHelpDeskFragment = this.fragment;
        switch (type) {
            case 0:
                // The task is given the fragment's current callback, so that callback has to be
                // set before a click arrives.
                TaskCallback taskCallback = cardHelpDeskFragment.callback;
                // A new task for each click; postComment runs it.
                cardHelpDeskFragment.poster = new CommentPostTask(cardHelpDeskFragment.activity, taskCallback, 1);
                cardHelpDeskFragment.postComment();
                return;
            default:
                InputMethodManager inputMethodManager = (InputMethodManager) cardHelpDeskFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                FragmentActivity fragmentActivity = cardHelpDeskFragment.activity;
                // The result goes back to the fragment's onActivityResult under request code 1762.
                cardHelpDeskFragment.startActivityForResult(new Intent(fragmentActivity, PickActivity.class), 1762);
                return;
        }
    }
}
