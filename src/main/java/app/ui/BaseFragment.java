/*
 * Base fragment that records a screen-view analytics event on each resume, using the subclass's
 * simple class name as the screen name, for example "CardHomeFragment"; the analytics instance is
 * obtained when the fragment attaches.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.BundleFactory;

public class BaseFragment extends Fragment {
    public FirebaseAnalytics analytics =null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(analytics!=null){

            Bundle bundle = BundleFactory.create(FirebaseAnalytics.Param.SCREEN_NAME,this.getClass().getSimpleName());
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,bundle);
        }
    }
}
