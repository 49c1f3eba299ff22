// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// card's 3- or 4-digit security code field.
package co.solvilix.android.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class SecurityCodeEditText extends SolvilixEditText {
    public SecurityCodeEditText(Context context) {
        this(context, null);
    }

    public SecurityCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public String getSecurityCode() {
        return text();
    }

    @Override
    public boolean isValid() {
        return getSecurityCode().matches("[0-9]{3,4}");
    }
}
