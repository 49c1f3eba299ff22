/*
 * Sends a comment from TestCommentActivity by starting loader 2 with the feed id and the message
 * text, when there is text or a temp image.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;

import com.synera.cards.client.TestCommentActivity;

public final class TestCommentClickListener implements View.OnClickListener {


    public TestCommentClickListener(TestCommentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        EditText commentField = this.activity.commentText;

        String msg = commentField.getText().toString();

        // commentField is already dereferenced above, so the null test on commentText never guards
        // it.
        if ((this.activity.commentText != null && msg.length() > 0) || this.activity.tempImagePath != null){

            Bundle args = new Bundle();
            // pid carries the activity's feedId and msg the typed text, which is empty when only
            // an image is set.
            args.putString("pid", this.activity.feedId);
            args.putString("msg", msg);

            int id = 2;
            LoaderManager manager;

            // The first send while loadPending is set uses initLoader and clears the flag; later
            // sends use restartLoader, because initLoader would reuse the existing loader with its
            // old arguments, so a second comment with new text would not reach it.
            if (this.activity.loadPending) {

                manager = this.activity.self.getSupportLoaderManager();
                manager.initLoader(id, args, this.activity.self);

                this.activity.loadPending = false;
                return;

            }

            manager = this.activity.self.getSupportLoaderManager();
            manager.restartLoader(id, args, this.activity.self);

        }

    }

    public final TestCommentActivity activity;
}
