package app.camera;

import action.PictureTaskBase;

/**
 * Action that takes the picture through the adapter's super implementation.
 */
public final class FallbackPictureTaker extends PictureTaskBase {

    public final PinnedCardsAdapter fallback;

    public FallbackPictureTaker(PinnedCardsAdapter fallback) {
        this.fallback = fallback;
    }

    /**
     * Runs the superclass take() of the adapter through callSuperTake, skipping its own override.
     */
    @Override
    public void onStart() {
        ClickAdapter.LOG.log(1, "Taking picture with super.take().");
        PinnedCardsAdapter.callSuperTake(fallback);
    }
}
