// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the base
// of the card form fields; isValid() tells whether the field's text is acceptable.
package co.solvilix.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public abstract class SolvilixEditText extends AppCompatEditText {
    public SolvilixEditText(Context context) {
        super(context);
    }

    public SolvilixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected String text() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public abstract boolean isValid();
}
