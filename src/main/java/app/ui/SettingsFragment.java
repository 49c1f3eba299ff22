/*
 * Builds the settings screen from R.xml.prefs in onCreate and wires three preferences by key. When
 * AccountUtils returns at least one user id, the first is shown zero-padded to eight digits under
 * "referer" and "logout" gets a sign-out listener. "about" gets its listener in every case.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.synera.cards.akiyoshi.R;

import app.core.AccountUtils;

public class SettingsFragment extends PreferenceFragmentCompat {
    public FragmentActivity activity;

    public SettingsFragment() {
    }

    @Override // androidx.preference.PreferenceFragmentCompat, androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        addPreferencesFromResource(R.xml.prefs);
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        // The found preferences are used without null checks, so prefs must define the "logout",
        // "about" and "referer" keys.
        Preference signOut = preferenceScreen.findPreference("logout");
        Preference aboutPreference = preferenceScreen.findPreference("about");
        Preference referer = preferenceScreen.findPreference("referer");
        String[] ids = AccountUtils.getUserIds(getActivity());
        if (ids != null && ids.length > 0) {
            // Example: id "42" shows as 00000042; Integer.valueOf throws NumberFormatException for
            // an id that is not a decimal int.
            referer.setSummary(String.format("%08d", Integer.valueOf(ids[0])));
            signOut.setOnPreferenceClickListener(new SignOutPreferenceListener(this));
        }
        aboutPreference.setOnPreferenceClickListener(new AboutPreferenceListener(this));
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
