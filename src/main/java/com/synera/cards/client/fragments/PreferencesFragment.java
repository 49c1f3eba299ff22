/*
 * Builds the settings screen from R.xml.prefs in onCreate. It shows the account ID as the referer
 * summary and wires click handlers to the logout and about entries.
 */
package com.synera.cards.client.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.facebook.login.LoginManager;
import com.synera.cards.client.R;
import com.synera.cards.client.utils.NGUTIL;

public class PreferencesFragment extends PreferenceFragmentCompat {

    public FragmentActivity activity;
    /**
     * The context argument is unused; logout goes through the Facebook SDK's LoginManager
     * singleton.
     */
    public static void callFacebookLogout(Context context) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        addPreferencesFromResource(R.xml.prefs);
        PreferenceGroup screen = getPreferenceScreen();
        final Preference logout = screen.findPreference("logout");
        Preference about = screen.findPreference("about");

        Preference referer = screen.findPreference("referer");

        String[] strAccount = NGUTIL.getAccountUID(getActivity());
        // The first element is parsed as an int and zero-padded to eight digits, so "1234" becomes
        // "00001234"; a non-numeric value makes Integer.valueOf throw NumberFormatException. The
        // logout handler is attached only when an account exists.
        if(strAccount!=null && strAccount.length>0)
        {
            referer.setSummary(String.format("%08d",Integer.valueOf(strAccount[0])));
            logout.setOnPreferenceClickListener(new LogoutClickListener(this));
        }
        about.setOnPreferenceClickListener(new AboutClickListener(this));


   }

    /**
     * Left empty because the preferences are already loaded in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

}
