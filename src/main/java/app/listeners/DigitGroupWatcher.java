/*
 * Makes a row of short digit fields act like one input. Deleting at the start of a field jumps
 * back to the previous field, filling a field moves focus to the next, and text longer than a
 * field's limit spills into the next field. After each change, the check icon is shown only when
 * the three parts hold exactly 4, 2 and 4 characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;

public final class DigitGroupWatcher implements TextWatcher {
    public final int maxLength;
    public final TextView editedField;
    public final boolean isLastField;
    public final TextView firstPart;
    public final TextView secondPart;
    public final TextView thirdPart;
    public final ImageView checkIcon;

    public DigitGroupWatcher(TextView editedField, int maxLength, boolean isLastField, TextView firstPart, TextView secondPart, TextView thirdPart, ImageView checkIcon) {
        this.maxLength = maxLength;
        this.editedField = editedField;
        this.isLastField = isLastField;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.checkIcon = checkIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isLastField) { // ถ้าไม่ใช่ช่องสุดท้าย ให้ override backspace เพื่อให้กดหมุนกลับมาแก้ไขได้
            // A change at start 0 that inserts nothing means the first character was deleted.
            // Focus then moves left, with the cursor at the end of the previous field.
            if (count == 0 && start == 0) {
                final EditText et;
                View v = editedField.focusSearch(View.FOCUS_LEFT);
                if (v instanceof EditText) {
                    v.requestFocus();
                    et = (EditText) v;
                    et.setSelection(et.getText().length());
                }
            }
        }
        if (editedField == null)
            return;
        boolean editedFieldWithFocus = editedField.hasFocus();
        int cursorAt = editedField.getSelectionStart();
        int len = editedField.length();
        if (len <= this.maxLength) {
            cursorAt = editedField.getSelectionStart();
            // The move happens only when the field has focus, so filling an unfocused field from
            // code does not take focus away.
            if (editedField.length() == maxLength && editedFieldWithFocus) {
                final View nextEditText = editedField.focusSearch(View.FOCUS_RIGHT);
                if (nextEditText != null) {
                    nextEditText.requestFocus();
                }
                if (nextEditText instanceof EditText) {
                    ((EditText) nextEditText).setSelection(0);
                }
            }
        } else { // if the input is longer than maxLength, move the overflow into the next field

            //splitting the input into two parts
            editedField.setText(s.subSequence(0, maxLength));
            try {
                EditText next = (EditText) editedField.focusSearch(View.FOCUS_RIGHT);
                // With maxLength 4 and "123456" entered, this field keeps "1234" and "56" goes in
                // front of the next field's text. If the next field has its own watcher, any
                // further overflow carries on down the row.
                next.setText(s.subSequence(maxLength, len)
                        .toString() + next.getText().toString());
                if (cursorAt > maxLength && editedFieldWithFocus) {
                    // A cursor past the limit means typing happened at the end, so the cursor goes
                    // right after the moved digits, at position 2 in the example.
                    next.setSelection(len - maxLength);
                }
            } catch (ClassCastException | NullPointerException e) {
                // A missing next field, or one that is not an EditText, ends up here.
                e.printStackTrace();
            }
        }
        if (firstPart != null && firstPart.length() == 4
                && secondPart != null && secondPart.length() == 2
                && thirdPart != null && thirdPart.length() == 4) {
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(R.drawable.ic_check_pass);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
