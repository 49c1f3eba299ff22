/*
 * On gaining focus, moves the edit field's cursor to the end of its text; losing focus changes
 * nothing.
 */
package app.cards.ui;

import android.view.View;
import android.widget.EditText;

public final class SelectAllOnFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public SelectAllOnFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            editText.setSelection(editText.getText().length());
    }
}
