/*
 * Keeps a quantity field to at most six digits and enables the checkout button only while the
 * field holds a positive whole number.
 */
package app.cards.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class QuantityWatcher implements TextWatcher {

    public final Button button;
    public final EditText editText;

    public QuantityWatcher(EditText quantityText, Button checkoutButton) {
        this.editText = quantityText;
        this.button = checkoutButton;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A seventh character replaces the text with "999999"; that setText calls this watcher
        // again, but six characters end the loop, and the cursor moves to the end.
        if (editText.getText().toString().length() > 6) {
            editText.setText("999999");
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty or non-numeric text throws and disables the button, as does 0.
        try {
            int quantity = Integer.parseInt(editText.getText().toString());
            if (quantity > 0) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
        } catch(Exception e) {
            button.setEnabled(false);
        }
    }
}
