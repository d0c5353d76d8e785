/*
 * Drives HTML5 fullscreen video and page-load feedback for the player activity's WebView. The
 * custom view and its callback live in activity fields that the show and hide methods share, and
 * the WebView is swapped out while the custom view is up. JavaScript alerts and confirms are
 * answered at once without any dialog. Past 65% page progress, the loading view fades out and the
 * control-hiding timer is restarted.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syrerix.code.EchooCloudPlayerActivity;

public final class EchooWebChromeClient extends WebChromeClient {
    public final EchooCloudPlayerActivity activity;
    public EchooWebChromeClient(EchooCloudPlayerActivity activity) { this.activity = activity; }
    @Override public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while one custom view is up closes the current one and returns, so
        // the new view is not displayed.
        if (activity.customView != null) { onHideCustomView(); return; }
        activity.customView = view; activity.customViewCallback = callback;
        if (activity.fullscreenContainer != null) { activity.fullscreenContainer.addView(view); activity.fullscreenContainer.setVisibility(View.VISIBLE); }
        if (activity.webView != null) activity.webView.setVisibility(View.GONE);
        activity.updateExpiryText();
    }
    @Override public void onHideCustomView() {
        if (activity.customView == null) return;
        if (activity.fullscreenContainer != null) { activity.fullscreenContainer.removeView(activity.customView); activity.fullscreenContainer.setVisibility(View.GONE); }
        if (activity.webView != null) activity.webView.setVisibility(View.VISIBLE);
        // onCustomViewHidden tells the WebView that fullscreen has ended; the callback is then
        // cleared so it cannot be signalled twice.
        if (activity.customViewCallback != null) { activity.customViewCallback.onCustomViewHidden(); activity.customViewCallback = null; }
        activity.customView = null; activity.updateExpiryText();
    }
    /**
     * A new ARGB_8888 bitmap starts fully transparent, so this shows a blank 10x10 poster in place
     * of the default poster image.
     */
    @Override public Bitmap getDefaultVideoPoster() { return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); }
    @Override public View getVideoLoadingProgressView() { return activity.loadingView; }
    /**
     * Returning false refuses every request for a new window, so pages cannot open popups.
     */
    @Override public boolean onCreateWindow(WebView v, boolean d, boolean u, Message m) { return false; }
    @Override public boolean onJsAlert(WebView v, String u, String m, JsResult r) { r.confirm(); return true; }
    /**
     * confirm() answers the dialog as if OK were pressed, and returning true tells the WebView
     * that no dialog of its own should be shown.
     */
    @Override public boolean onJsConfirm(WebView v, String u, String m, JsResult r) { r.confirm(); return true; }
    @Override public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 65) {
            if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE)
                activity.loadingView.animate().alpha(0f).setDuration(250).withEndAction(new androidx.activity.b_2(this, 17)).start();
            // Progress events keep arriving, for example at 70, 85 and 100, so each one removes
            // the pending hide task before reposting it. Only one hide runs, 4.5 s after the last
            // update.
            activity.handler.removeCallbacks(activity.hideControlsTask);
            activity.handler.postDelayed(activity.hideControlsTask, 4500);
        }
    }
}
