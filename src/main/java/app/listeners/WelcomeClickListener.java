/*
 * Routes welcome screen taps by kind. Kind 0 opens the login screen for request code 1, with a
 * shared-element transition from the bottom bar. Any other kind opens registration for request
 * code 200 with a plain launch.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.RegisterActivity;
import com.synera.cards.client.WelcomeActivity;

/** Click-routing adapter for Welcome transitions. */
public final class WelcomeClickListener implements View.OnClickListener {

    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeClickListener(final WelcomeActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {


        switch (kind) {

            case 0: {
                Pair[] pairs = new Pair[1];
                Intent intent = new Intent(activity.context,
                        LoginActivity.class);
                View bottomBar = activity.findViewById(R.id.bottombar);
                activity.findViewById(R.id.welcome_button_signin);
                activity.findViewById(R.id.img_login_bg);
                // For the animation to pair the views, the login screen's matching view must carry
                // the transition name "inputbox"; the bottom bar is animated onto it.
                pairs[0] = Pair.create(bottomBar,
                        "inputbox");

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity.self,
                        pairs);
                // ActivityCompat passes the options bundle only on platform versions that support
                // scene transitions, and starts the activity plainly otherwise.
                ActivityCompat.startActivityForResult(activity.self, intent, 1,
                        options.toBundle());

                break;
            }
            default: {
                Intent intent = new Intent(activity.context,
                        RegisterActivity.class);

                activity.startActivityForResult(intent, 200);
            }
            break;
        }
    }
}
