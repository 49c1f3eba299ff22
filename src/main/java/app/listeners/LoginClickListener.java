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
    public final void onClick(View provider) {
        // Kind 0 starts login, kind 2 the One-ID sign-in; any other kind clears the form and opens
        // password recovery.
        switch (kind) {
            case 0: {

                LoginActivity.startLoginTask(activity);

                break;
            }

            case 2: {
                // The One-ID sign-in hands its code back as request 300.
                Intent one = new Intent(activity, OneIdSignInActivity.class);
                one.putExtra("url", Host.oneUrl);
                one.putExtra("client_id", Host.oneId);
                activity.startActivityForResult(one, 300);
                break;
            }

            default: {
                LoginActivity activityThis = activity;
                activityThis.usernameField.setText("");
                activityThis.passwordField.setText("");
                // The login button stays disabled after the fields are cleared until the activity
                // enables it again.
                activityThis.loginButton.setEnabled(false);
                Intent in = new Intent(activityThis.context,
                        ForgotPasswordActivity.class);
                activityThis.startActivityForResult(in, 200);
            }
            break;
        }
    }
}
