/*
 * After each edit, reads the mask field's unmasked text. When it is exactly 13 characters long,
 * the check drawable appears at the field's end; otherwise all compound drawables are cleared.
 */
package com.synera.cards.client;

import android.text.Editable;
import android.text.TextWatcher;

import com.santalu.widget.MaskEditText;

public class ThaiIdTextWatcher implements TextWatcher {
	
	public final MaskEditText ed;
	
	public ThaiIdTextWatcher(MaskEditText ed) {
        this.ed = ed;
    }
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (ed != null) {
			
			String str = ed.getUnmaskedText();
			
			if(str!=null&&str.length()==13) {
				// full 13-digit ID entered
				ed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_pass, 0);
			} else {
				ed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
		}
	}
}
