/*
 * Wires the note edit field to the checkout adapter's text watcher.
 */
package app.cards.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

/** Holds the editable note field. */
public final class NoteViewHolder extends RecyclerView.ViewHolder {

    public final EditText noteText;

    public NoteViewHolder(View view, String initialNote, CheckoutAdapter adapter) {
        super(view);

        noteText = view.findViewById(R.id.note_view);
        // The watcher is added before setText, so the initial note also reaches the adapter's text
        // callbacks.
        noteText.addTextChangedListener(adapter);
        noteText.setText(initialNote);

    }
}
