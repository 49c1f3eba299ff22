/*
 * Receives the Facebook login result for the welcome screen, stores the access token string and
 * user id on the activity, then asks the Graph API for the user's id and email. The reply goes to
 * a FacebookEmailCallback that is given this callback. Cancel and error do nothing.
 */
package app.listeners;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.synera.cards.client.WelcomeActivity;

public final class FacebookLoginCallback implements FacebookCallback {
    public final WelcomeActivity activity;

    public FacebookLoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException exception) {
    }

    @Override
    public void onSuccess(Object loginResultObject) {
        LoginResult loginResult = (LoginResult) loginResultObject;
        String token = loginResult.getAccessToken().getToken();
        WelcomeActivity welcomeActivity = activity;
        welcomeActivity.facebookToken = token;
        welcomeActivity.facebookUserId = loginResult.getAccessToken().getUserId();
        AccessToken accessToken = loginResult.getAccessToken();
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email");
        GraphRequest request = GraphRequest.newMeRequest(
            accessToken, new FacebookEmailCallback(this));
        request.setParameters(parameters);
        // executeAsync returns at once; facebookToken and facebookUserId are already set before
        // the reply can arrive.
        request.executeAsync();
    }
}
