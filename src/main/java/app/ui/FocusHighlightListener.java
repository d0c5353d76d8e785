/*
 * Applies focus feedback to list items. On gaining focus a view grows and its row marks a text
 * selected or recolors, and on losing focus it returns to normal size and style. The mode picks
 * scale, timing and colors. host is cast to a RowViewHolder in mode 0 and to a TextView in every
 * other mode.
 */
package app.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import util.UrlBuilder;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;
    public final Object host;

    public FocusHighlightListener(int mode, Object target, Object host) {
        this.mode = mode;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (mode) {
          // Mode 0 scales to 1.08 through UrlBuilder.animateScale over 150 ms and keeps
          // tertiaryText selected only while focused.
          case 0:
               ((RowViewHolder) host).tertiaryText.setSelected(z);
               (z ? UrlBuilder.animateScale(view, 1.08F, 1.08F, 12.0F) : UrlBuilder.animateScale(view, 1.0F, 1.0F, 0.0F)).setDuration(150).start();
               return;
            case 1:
               ViewPropertyAnimator listener;
               // Colors are opaque ARGB ints: -16777216 is black and -1 is white.
               if (z) {
                    ((TextView) host).setTextColor(-16777216);
                    listener = view.animate().scaleX(1.04f).scaleY(1.04f);
               } else {
                    ((TextView) host).setTextColor(-1);
                    listener = view.animate().scaleX(1.0f).scaleY(1.0f);
               }
               listener.setDuration(120).start();
               return;
            // Mode 2 gives the same 1.04 scale, 120 ms timing and colors as mode 1.
            case 2:
               if (z) {
                    listener = view.animate().scaleX(1.04F).scaleY(1.04F);
                    ((TextView) host).setTextColor(-16777216);
               } else {
                    listener = view.animate().scaleX(1.0F).scaleY(1.0F);
                    ((TextView) host).setTextColor(-1);
               }
               listener.setDuration(120).start();
               return;
            default:
               if (z) {
                    // Any other mode scales to 1.12 over 160 ms; text is white when focused and
                    // -3355444, a light gray, when not.
                    UrlBuilder.animateScale(view, 1.12f, 1.12f, 10.0f).setDuration(160).start();
                    ((TextView) host).setTextColor(-1);
               } else {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 0.0f).setDuration(160).start();
                    ((TextView) host).setTextColor(-3355444);
               }
               return;
        }
    }
}
