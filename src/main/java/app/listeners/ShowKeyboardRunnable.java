/*
 * Runnable for the login screen that forces the soft keyboard open and then focuses a field: kind
 * 0 the username field, any other kind the password field.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.synera.cards.client.LoginActivity;

public final class ShowKeyboardRunnable implements Runnable {
    public final int kind;
    public final LoginActivity activity;

    public ShowKeyboardRunnable(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 0 means no hide flags. The password field's window token serves both branches,
                // since both fields share one window.
                manager.toggleSoftInputFromWindow(
                    activity.passwordField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                // Focus is requested after the toggle. toggleSoftInputFromWindow flips the
                // keyboard, so running this while the keyboard is shown hides it.
                activity.usernameField.requestFocus();
                return;
            }
            default: {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInputFromWindow(
                    activity.passwordField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                activity.passwordField.requestFocus();
            }
        }
    }
}
