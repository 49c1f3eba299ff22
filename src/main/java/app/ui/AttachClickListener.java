/*
 * Handles two click actions on the card home screen, chosen by the mode fixed at construction:
 * mode 0 builds a fresh comment-posting task and sends the comment, and every other mode opens the
 * image picker.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.callback.CommentPostTask;
import com.synera.imagepickercropper.PickActivity;

public final class AttachClickListener implements View.OnClickListener {
    public final int mode;

    public final CardHomeFragment owner;

    public AttachClickListener(CardHomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CardHomeFragment fragment = owner;
                // A new task is assigned on each click because postComment hands this poster to
                // startTask.
                fragment.poster = new CommentPostTask(fragment.activity, fragment.callback, 0);
                fragment.postComment();
                break;
            default:
                CardHomeFragment host = owner;
                InputMethodManager inputMethodManager = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Request code 1762 is the case CardHomeFragment.onActivityResult handles to
                // preview the picked image.
                host.startActivityForResult(new Intent(host.activity, PickActivity.class), 1762);
                break;
        }
    }
}
