/*
 * Forwards focus changes to one of three static handlers by kind. The stored target is cast to an
 * EContextFormFragment, a TrueMoneyFormFragment or an EditText array to match.
 */
package co.solvilix.android.ui;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.datepicker.DateSelector;

public final class FormFocusListener implements View.OnFocusChangeListener {
    // Selects which focus handler is called and how the target is cast.
    public final int kind;

    public final Object target;

    public FormFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                DateSelector.n((EditText[]) target, view, hasFocus);
                return;
            }
            case 0: {
                EContextFormFragment.z((EContextFormFragment) target, view, hasFocus);
                return;
            }
            // Here kind 0 has its own branch and kind 1 is the one that breaks out to the
            // TrueMoneyFormFragment handler. Any other kind uses the DateSelector handler.
            case 1: 
        }
        TrueMoneyFormFragment.z((TrueMoneyFormFragment) target, view, hasFocus);
    }
}
