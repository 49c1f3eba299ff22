/*
 * Handles taps on the login screen, one button per instance, with kind fixed at construction
 * choosing the action. The screens it opens report back to LoginActivity under request codes 300
 * and 200.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.synera.cards.client.ForgotPasswordActivity;
import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.utils.Host;

import oneid.OneIdSignInActivity;

/** Click-routing adapter for Login actions. */
public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(final LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 starts login, kind 2 the One-ID sign-in; any other kind clears the form and opens
        // password recovery.
        switch (kind) {
            case 0: {

                LoginActivity.startLoginTask(activity);

                break;
            }

            case 2: {
                // The One-ID sign-in hands its code back as request 300.
                Intent signInIntent = new Intent(activity, OneIdSignInActivity.class);
                // Host.oneUrl and Host.oneId reach the sign-in screen as the "url" and "client_id"
                // extras.
                signInIntent.putExtra("url", Host.oneUrl);
                signInIntent.putExtra("client_id", Host.oneId);
                activity.startActivityForResult(signInIntent, 300);
                break;
            }

            default: {
                // The form is emptied and the login button disabled before recovery opens, so no
                // typed credentials remain when the user returns.
                activity.usernameField.setText("");
                activity.passwordField.setText("");
                activity.loginButton.setEnabled(false);
                Intent in = new Intent(activity.context,
                        ForgotPasswordActivity.class);
                activity.startActivityForResult(in, 200);
            }
            break;
        }
    }
}
