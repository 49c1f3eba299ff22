/*
 * Logs an analytics screen-view event each time a subclass fragment resumes, naming the screen
 * after the runtime class's simple name. The analytics instance is obtained in onAttach, so the
 * null check skips logging until the fragment has been attached.
 */
package com.synera.cards.client.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseScreenFragment extends Fragment {

    public FirebaseAnalytics analytics = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (analytics != null) {

            Bundle params = new Bundle();
            params.putString("screen_name", getClass().getSimpleName());


            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
