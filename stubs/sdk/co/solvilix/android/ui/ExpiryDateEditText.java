// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// expiry field, typed as MM/YY; the "/" is put in after the month.
package co.solvilix.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import co.solvilix.android.models.Token;

public class ExpiryDateEditText extends SolvilixEditText {
    public ExpiryDateEditText(Context context) {
        this(context, null);
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        addTextChangedListener(new TextWatcher() {
            private boolean deleting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deleting = after < count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!deleting && s.length() == 2 && s.toString().matches("[0-9]{2}")) {
                    s.append('/');
                }
            }
        });
    }

    private String[] parts() {
        String t = text().replace(" ", "");
        return t.matches("[0-9]{1,2}/[0-9]{2}") ? t.split("/") : null;
    }

    // 0 when the field does not hold MM/YY
    public int getExpiryMonth() {
        String[] p = parts();
        return p == null ? 0 : Integer.parseInt(p[0]);
    }

    // four-digit year, 0 when the field does not hold MM/YY
    public int getExpiryYear() {
        String[] p = parts();
        return p == null ? 0 : 2000 + Integer.parseInt(p[1]);
    }

    @Override
    public boolean isValid() {
        return Token.isValidExpiry(getExpiryMonth(), getExpiryYear());
    }
}
