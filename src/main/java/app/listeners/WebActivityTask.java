/*
 * Runnable whose kind picks a web view action on WebActivity. Kind 0 loads currentUrl, kind 1
 * reloads, and kind 2 tells the page's backCallback whether it can go back. Any other kind copies
 * the web view's area of the window into a bitmap that ScreenshotSaver receives.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.cards.ScreenshotSaver;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.WebActivity;

public final class WebActivityTask implements Runnable {
    public final int kind;

    public final WebActivity activity;

    public WebActivityTask(WebActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The card home loaded first; the requested page (currentUrl) opens on top of it.
                activity.webView.post(() -> activity.webView.loadUrl(activity.currentUrl));
                break;
            }
            case 1: {
                // Posted like kind 0, so the reload runs on the web view's thread after UI
                // messages already queued.
                activity.webView.post(() -> activity.webView.reload());
                break;
            }
            case 2: {
                WebView web = activity.webView;
                // A page that uriMatcher maps to code 100 is sent backCallback(false) even when
                // history exists; other pages get canGoBack, giving javascript:backCallback(true)
                // or backCallback(false).
                if (web != null && activity.uriMatcher.match(Uri.parse(web.getUrl())) == 100) {
                    activity.webView.loadUrl("javascript:backCallback(" + false + ")");
                } else if (web != null) {
                    // This branch is skipped when webView is null.
                    activity.webView.loadUrl("javascript:backCallback(" + activity.webView.canGoBack() + ")");
                }
                break;
            }
            default: {
                WebActivity activity = this.activity;
                WebActivity self = activity.self;
                Window window = activity.getWindow();
                View view = activity.webView;
                String toastSuccess = activity.getString(R.string.savereceipt);
                // The bitmap takes the web view's size, so this has to run after layout:
                // createBitmap rejects a width or height of zero.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Example: a 1080x1600 view at window position (0, 200) gives Rect(0, 200, 1080,
                // 1800), the view's area in window coordinates that PixelCopy reads.
                Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                ScreenshotSaver screenshotSaver = new ScreenshotSaver(self, bitmap, toastSuccess, activity.screenshotName);
                // PixelCopy copies from the window surface asynchronously, and the result is
                // delivered to screenshotSaver on the main looper.
                PixelCopy.request(window, rect, bitmap, screenshotSaver, new Handler(Looper.getMainLooper()));
                break;
            }
        }
    }
}
