/*
 * Runs on every global layout to track the soft keyboard for CardHomeFragment, writing its
 * keyboardVisible, resizePending and maxHeight fields. The keyboard height is the root view height
 * minus the bottom of the visible window frame. The content view's parent must be a ViewPager
 * inside a RelativeLayout, or the casts fail.
 */
package app.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CardHomeFragment owner;
    public final View contentView;

    public KeyboardVisibilityListener(CardHomeFragment owner, View contentView) {
        this.owner = owner;
        this.contentView = contentView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        View view = this.contentView;
        view.getWindowVisibleDisplayFrame(rect);
        int rootHeight = view.getRootView().getHeight();
        RelativeLayout relativeLayout = (RelativeLayout) view.getParent().getParent();
        int parentHeight = relativeLayout.getHeight();
        int viewHeight = view.getHeight();
        view.getWidth();
        // For example, a root of 2000 px with a visible bottom of 1200 gives 800, above the 300 px
        // threshold, so the keyboard counts as shown.
        int keypadHeight = rootHeight - rect.bottom;
        Log.d("mymy", new StringBuilder("keypadHeight = ").append(keypadHeight).append(":").append(viewHeight).append(":").append(rootHeight).toString());
        CardHomeFragment chatInputFragment = this.owner;
        StringBuilder sb = new StringBuilder();
        sb.append("max = ");
        sb.append(chatInputFragment.maxHeight);
        sb.append(":");
        Log.d("mymy", sb.append(parentHeight).toString());
        // the keyboard is treated as shown when it covers more than 15% of the root view
        if (keypadHeight > rootHeight * 0.15) {
            if (!chatInputFragment.keyboardVisible) {
                chatInputFragment.keyboardVisible = true;
                Log.d("mymy", "keyboard;" + true);
            }
            chatInputFragment.resizePending = true;
        } else {
            // The first layout without the keyboard records the view height as the maximum. After
            // a keyboard-shown layout has set resizePending, a later shorter view sets the
            // ViewPager's height to a fixed 200 px once and clears the flag.
            if (chatInputFragment.maxHeight == 0) {
                chatInputFragment.maxHeight = viewHeight;
            } else if (viewHeight < chatInputFragment.maxHeight && chatInputFragment.resizePending) {
                ViewPager viewPager = (ViewPager) view.getParent();
                viewPager.getLayoutParams().height = 200;
                viewPager.requestLayout();
                chatInputFragment.resizePending = false;
                Log.d("mymy", "xxxx true");
            }
            if (!chatInputFragment.keyboardVisible) {
                return;
            }
            chatInputFragment.keyboardVisible = false;
            Log.d("mymy", "keyboard;" + false);
        }
    }
}
