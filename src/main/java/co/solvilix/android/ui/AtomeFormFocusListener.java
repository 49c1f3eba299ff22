/*
 * Forwards focus changes from a view to one of five static handlers on AtomeFormFragment, passing
 * the fragment, the view and the new focus state, with the handler chosen by the kind fixed at
 * construction.
 */
package co.solvilix.android.ui;

import android.view.View;

public final class AtomeFormFocusListener implements View.OnFocusChangeListener {
    // Selects which focus handler of the fragment is called.
    public final int kind;

    /**
     * This fragment is the first argument to every handler, so each listener instance serves
     * exactly one fragment.
     */
    public final AtomeFormFragment fragment;

    public AtomeFormFocusListener(AtomeFormFragment atomeFormFragment, int kind) {
        this.kind = kind;
        this.fragment = atomeFormFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        AtomeFormFragment atomeFormFragment = this.fragment;
        switch (kind) {
            default: {
                AtomeFormFragment.E(atomeFormFragment, view, hasFocus);
                return;
            }
            case 3: {
                AtomeFormFragment.C(atomeFormFragment, view, hasFocus);
                return;
            }
            case 2: {
                AtomeFormFragment.B(atomeFormFragment, view, hasFocus);
                return;
            }
            case 1: {
                AtomeFormFragment.z(atomeFormFragment, view, hasFocus);
                return;
            }
            // Kind 0 breaks out of the switch and reaches the call to A below. Any value outside 0
            // to 3, negatives included, takes the default branch to E.
            case 0: 
        }
        AtomeFormFragment.A(atomeFormFragment, view, hasFocus);
    }
}
