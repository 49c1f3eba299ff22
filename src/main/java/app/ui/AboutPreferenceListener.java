/*
 * Opens AboutActivity from the owning settings fragment's activity when the preference is tapped,
 * and returns false so the click is reported as not consumed.
 */
package app.ui;

import android.content.Intent;

import androidx.preference.Preference;

import com.synera.cards.client.AboutActivity;

public final class AboutPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment owner;

    public AboutPreferenceListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner.activity, AboutActivity.class);
        owner.activity.startActivity(intent);
        return false;
    }
}
