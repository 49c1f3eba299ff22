/*
 * Wraps the class-typed Bundle and Intent getters and a few newer platform calls. Each getter
 * reads a fixed string key, so callers get typed values without repeating keys or class literals.
 */
package co.solvilix.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;

import co.solvilix.android.models.Capability;
import co.solvilix.android.models.CardBrand;
import co.solvilix.android.models.PaymentMethod;
import co.solvilix.android.models.Source;
import co.solvilix.android.models.Token;

import com.albedor.threeds.sdk.infrastructure.en;

import java.io.Serializable;

/**
 * Abstract and made up only of static methods, so it is used without an instance.
 */
public abstract class ExtrasHelper {
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    /**
     * The class-typed getters used here need API level 33 or later. Each returns null when the key
     * is absent or holds a value of another type, so callers must check both the platform version
     * and the result.
     */
    public static Serializable getSerializableArg(Bundle bundle, String key) {
        return bundle.getSerializable(key, en.class);
    }

    /**
     * The key must match the one used when the extra was put. The value comes back as Object and
     * the caller must cast it.
     */
    public static Object getTokenExtra(Intent intent) {
        return intent.getParcelableExtra("SolvilixActivity.tokenObject", Token.class);
    }

    public static Object getCapability(Bundle bundle) {
        return bundle.getParcelable("PaymentChooserFragment.capability", Capability.class);
    }

    /**
     * isRampingRingerEnabled needs API level 29 or later.
     */
    public static void queryRampingRinger(AudioManager audioManager) {
        audioManager.isRampingRingerEnabled();
    }

    public static Object[] getInternetBankingMethods(Bundle bundle) {
        return bundle.getParcelableArray("InternetBankingChooserFragment.internetBankingMethods", PaymentMethod.class);
    }

    public static Object getSourceExtra(Intent intent) {
        return intent.getParcelableExtra("SolvilixActivity.sourceObject", Source.class);
    }

    public static Object getCardBrand(Bundle bundle) {
        return bundle.getParcelable("SecurityCodeTooltipDialogFragment.CardBrand", CardBrand.class);
    }

    public static Object[] getMobileBankingMethods(Bundle bundle) {
        return bundle.getParcelableArray("MobileBankingChooserFragment.mobileBankingMethods", PaymentMethod.class);
    }
}
