/*
 * Casts each observed value to Float for kind 0 and to Integer for any other kind; a value of
 * another type throws ClassCastException.
 */
package app.listeners;

import androidx.lifecycle.Observer;

public final class ValueObserver implements Observer {

    public final int kind;

    public ValueObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            default: {
                Integer progress = (Integer) o;
                break;
            }

            case 0: {
                Float progress = (Float) o;
                break;
            }
        }
    }
}
