package app.listeners;

import com.synera.cards.client.LongCameraLegacyActivity;

/**
 * Holds a reference to the legacy camera activity and has no behaviour of its own.
 */
public final class LongCameraHolder {
    public final LongCameraLegacyActivity activity;

    public LongCameraHolder(LongCameraLegacyActivity activity) {
        this.activity = activity;
    }
}
