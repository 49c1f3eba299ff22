/*
 * Asks the user to confirm signing out in a yes/no dialog. Yes is handled by a DialogClickListener
 * of kind 8 bound to the settings fragment, and no just closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;

import androidx.preference.Preference;

import com.synera.cards.akiyoshi.R;

import app.cards.AppUtils;
import app.listeners.DialogClickListener;

public final class SignOutPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment owner;

    public SignOutPreferenceListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new AlertDialog.
                Builder(owner.activity)
                .setMessage(AppUtils.getStringResource(owner.activity, R.string.confirm_signing_out))
                .setPositiveButton(AppUtils.getStringResource(owner.activity, R.string.yes),
                        new DialogClickListener(owner, 8))
                .setNegativeButton(AppUtils.getStringResource(owner.activity, R.string.no),
                        null).show();
        // Returning false reports the click as not consumed.
        return false;
    }
}
