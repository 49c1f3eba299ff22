package layout;

import android.app.Activity;
import android.view.View;

import app.cards.KeyboardPaddingListener;

/**
 * Keeps a view above the soft keyboard: view is the window's root, whose layout passes the
 * listener watches, and contentView gets the keyboard height as bottom padding.
 * keyboardOffset is the lowest negative keyboard height seen (screens whose visible frame reaches
 * below the display height).
 */
public final class LayoutHelper {
    public final View rootView;
    public final View contentView;
    public final View view;
    public final KeyboardPaddingListener listener;
    public int keyboardOffset;

    public LayoutHelper(Activity activity, View contentView) {
        this.rootView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        this.view = this.rootView;
        this.listener = new KeyboardPaddingListener(this);
    }
}
