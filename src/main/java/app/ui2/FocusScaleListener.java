/*
 * Handles focus changes for four controls on SeriesDetailActivity, chosen by position: 0 is the
 * play label, 1 the trailer label, 2 the favourite icon, and any other value the download text and
 * icon. On focus gain it runs UrlBuilder.animateView with 1.08, 1.08 and 8 over 150 ms and turns
 * the label black. On focus loss it animates back with 1.0, 1.0 and 0 and turns the label white.
 * Each target view is null-checked, so the animation still runs when the activity has not bound
 * that view.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.view.View;

import util.UrlBuilder;

import com.syrerix.code.SeriesDetailActivity;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int position;
    public final SeriesDetailActivity activity;

    public FocusScaleListener(SeriesDetailActivity seriesDetailActivity, int i) {
        this.position = i;
        this.activity = seriesDetailActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.position;
        SeriesDetailActivity seriesDetailActivity = this.activity;
        switch (i) {
            case 0:
                if (z) {
                    UrlBuilder.animateView(view, 1.08f, 1.08f, 8.0f).setDuration(150L).start();
                    if (seriesDetailActivity.playText != null) {
                        // -16777216 and -1 are the ARGB ints of opaque black and opaque white, the
                        // same pair every branch uses for focused and unfocused.
                        seriesDetailActivity.playText.setTextColor(-16777216);
                        return;
                    }
                    return;
                }
                UrlBuilder.animateView(view, 1.0f, 1.0f, 0.0f).setDuration(150L).start();
                if (seriesDetailActivity.playText != null) {
                    seriesDetailActivity.playText.setTextColor(-1);
                    return;
                }
                return;
            case 1:
                if (z) {
                    UrlBuilder.animateView(view, 1.08f, 1.08f, 8.0f).setDuration(150L).start();
                    if (seriesDetailActivity.trailerText != null) {
                        seriesDetailActivity.trailerText.setTextColor(-16777216);
                        return;
                    }
                    return;
                }
                UrlBuilder.animateView(view, 1.0f, 1.0f, 0.0f).setDuration(150L).start();
                if (seriesDetailActivity.trailerText != null) {
                    seriesDetailActivity.trailerText.setTextColor(-1);
                    return;
                }
                return;
            case 2:
                if (z) {
                    UrlBuilder.animateView(view, 1.08f, 1.08f, 8.0f).setDuration(150L).start();
                    if (seriesDetailActivity.favIconView != null) {
                        // While the item is a favourite it keeps the fixed colour -1767148 in both
                        // focus states, so only a non-favourite switches between black and white.
                        seriesDetailActivity.favIconView.setTextColor(
                                seriesDetailActivity.isFavorite ? -1767148 : -16777216);
                        return;
                    }
                    return;
                }
                UrlBuilder.animateView(view, 1.0f, 1.0f, 0.0f).setDuration(150L).start();
                if (seriesDetailActivity.favIconView != null) {
                    seriesDetailActivity.favIconView.setTextColor(
                            seriesDetailActivity.isFavorite ? -1767148 : -1);
                    return;
                }
                return;
            default:
                if (z) {
                    UrlBuilder.animateView(view, 1.08f, 1.08f, 8.0f).setDuration(150L).start();
                    if (seriesDetailActivity.downloadText != null) {
                        seriesDetailActivity.downloadText.setTextColor(-16777216);
                    }
                    // The text and the icon are checked separately, so a missing text view does
                    // not stop the icon tint.
                    if (seriesDetailActivity.downloadIcon != null) {
                        // SRC_IN replaces the icon's colour with black but keeps its shape. On
                        // focus loss the filter is cleared rather than set to white, which
                        // restores the drawable's own colours.
                        seriesDetailActivity.downloadIcon.setColorFilter(
                                -16777216, PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    return;
                }
                UrlBuilder.animateView(view, 1.0f, 1.0f, 0.0f).setDuration(150L).start();
                if (seriesDetailActivity.downloadText != null) {
                    seriesDetailActivity.downloadText.setTextColor(-1);
                }
                if (seriesDetailActivity.downloadIcon != null) {
                    seriesDetailActivity.downloadIcon.clearColorFilter();
                    return;
                }
                return;
        }
    }
}
