/*
 * Runs on every global layout of the holder's root view and pads the bottom of its content view by
 * the height the soft keyboard covers. Keyboard height is the display height minus the bottom of
 * the visible window frame. On API 30 and up it is corrected by the system gesture insets. It is
 * also corrected by the lowest negative height seen so far, which is kept in the holder's
 * keyboardOffset.
 */
package app.cards;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import layout.LayoutHelper;

public final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LayoutHelper holder;

    public KeyboardPaddingListener(LayoutHelper layout) {
        this.holder = layout;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        LayoutHelper panel = this.holder;
        panel.rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int displayHeight = panel.rootView.getContext().getResources().getDisplayMetrics().heightPixels;
        int topInsets = 0;
        int bottomInsets = 0;
        int bottomPadding = 0;

        // Gesture insets are only available from API 30.

        if (Build.VERSION.SDK_INT >= 30) {
            Insets systemGestures = panel.rootView.getRootWindowInsets().getInsets(WindowInsets.Type.systemGestures());
            bottomPadding = systemGestures.bottom;
            topInsets = systemGestures.top;
            bottomInsets = systemGestures.bottom;
        }

        // For example, display height 2400 and frame bottom 1500 give 900; a frame reaching past
        // the display height gives a negative value.
        int keyboardHeight = displayHeight - visibleFrame.bottom;

        // Subtracting both gesture insets stops the gesture areas alone from counting as a
        // keyboard; for example 900 - 0 - 48 > 0 still pads.
        if (keyboardHeight - topInsets - bottomInsets > 0) {
            if (panel.contentView.getPaddingBottom() != keyboardHeight - panel.keyboardOffset)
                // Keyboard is visible and padding is invalid.

                panel.contentView.setPadding(0, 0, 0, keyboardHeight - panel.keyboardOffset - bottomPadding);

        } else if (keyboardHeight < 0) {
            // Remember the lowest negative offset.

            if (keyboardHeight < panel.keyboardOffset)
                panel.keyboardOffset = keyboardHeight;

        } else if (panel.contentView.getPaddingBottom() != 0)
            // Reset padding.

            panel.contentView.setPadding(0, 0, 0, 0);
    }
}
