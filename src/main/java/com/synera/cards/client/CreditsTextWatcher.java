/*
 * Splits one entry across a row of text fields, each capped at a set length, and moves focus
 * between them as the user types or deletes. Each field gets its own watcher. On every change the
 * watcher may send focus left when its field is emptied, push overflow into the field on the
 * right, or jump right once the field is full. It then shows the check icon only when the three
 * group fields hold 4, 2 and 4 characters.
 */
package com.synera.cards.client;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class CreditsTextWatcher implements TextWatcher {
	public final int len;
	public final TextView editText;
	public final TextView group;
	public final TextView group4;
	public final TextView g4;
	public final ImageView checkpass;
	public final boolean start;

	public CreditsTextWatcher(TextView field, Activity activity, int maxLength, boolean isFirst, TextView firstGroup,
							  TextView secondGroup, TextView thirdGroup, ImageView checkIcon) {
		len = maxLength;
		editText = field;
		start = isFirst;
		group = firstGroup;
		group4 = secondGroup;
		this.g4 = thirdGroup;
		checkpass = checkIcon;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int st, int before, int count) {
		
		// Only fields that are not the first step back. A change at offset 0 that inserts nothing
		// (a deletion from the start) sends focus to the field on the left, with the caret at its
		// end.
		if(!start) {
			if(count==0&&st==0) {
				
				View next = editText.focusSearch(View.FOCUS_LEFT);
				if(next instanceof EditText) {
					next.requestFocus();
					EditText nt = (EditText) next;
					nt.setSelection(nt.getText().length());
				}
			}
		}
		
		if (editText != null) {
			boolean focused = editText.hasFocus();
			int length = editText.length();
			if (length > len) {
				int pos = editText.getSelectionStart();
				// Calling setText here runs this watcher again with the shortened text. Example
				// with len 4: typing a fifth character into "1234" gives "12345"; the field keeps
				// "1234" and "5" goes in front of the next field's text.
				editText.setText(s.subSequence(0, len));
				// move the overflow into the next field
				try {
					// The cast fails if the field on the right is not an EditText, and the
					// overflow is then dropped; it is also dropped when there is no field on
					// the right.
					EditText nextField = (EditText) editText.focusSearch(View.FOCUS_RIGHT);//nextsibling
					if (nextField != null) {
						nextField.setText(s.subSequence(len, length).toString()+nextField.getText().toString());
						// The caret follows the moved characters only when it was past the cap and
						// this field had focus. In the example the caret lands at 1 in the next
						// field.
						if (pos > len&&focused)
							nextField.setSelection(length - len);
					}
				}
				catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
			else {
				int pos = editText.getSelectionStart();
				// A focused field that reaches exactly len characters passes focus right, with the
				// caret at the start of the next field.
				if (editText != null&&editText.length()==len&&focused) {
					View next = editText.focusSearch(View.FOCUS_RIGHT);
					if(next!=null)
						next.requestFocus();
					if(next instanceof EditText) {
						EditText nt= (EditText) next;
						nt.setSelection(0);
					}
				}
			}
			
			if (group != null&&group.length()==4&&group4!=null&&group4.length()==2&&this.g4!=null&&this.g4.length()==4) {
				checkpass.setVisibility(View.VISIBLE);
				// also change icon
				checkpass.setImageResource(R.drawable.ic_check_pass);
			} else {
				checkpass.setVisibility(View.INVISIBLE);
			}
			
		}
	}
}
