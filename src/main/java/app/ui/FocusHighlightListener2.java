/*
 * Focus-change listener shared by two kinds of RecyclerView rows. For an EPG programme row it
 * animates the view slightly larger or back, and picks one of four backgrounds from focus and the
 * programme's selected flag. For a category row it enlarges the view on focus and shrinks it on
 * blur, unless the row is the adapter's selected one.
 */
package app.ui;

import util.UrlBuilder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.R;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {

    /**
     * 0 selects the programme-row branch; every other value falls to the category branch.
     */
    public final int kind;

    public final Object target;

    public final RecyclerView.ViewHolder holder;

    public FocusHighlightListener2(Object target, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        Object obj = this.target;
        // Kind 0 treats the target as an EPG programme (a MenuItem). Any other kind treats it as a
        // RadioCategoryAdapter, and a wrong pairing fails at the cast.
        switch (this.kind) {
            case 0:
                MenuItem epgProgram = (MenuItem) obj;
                CategoryViewHolder epgProgramHolder = (CategoryViewHolder) viewHolder;
                if (hasFocus) {
                    UrlBuilder.animateFocus(view, 1.03f, 1.03f, 6.0f).setDuration(120L).start();
                    // Focused-selected, focused-idle, selected-unfocused and idle-unfocused each
                    // get their own drawable, so a selected programme stays marked after focus
                    // leaves.
                    if (epgProgram.selected) {
                        epgProgramHolder.container.setBackgroundResource(R.drawable.bg_epg_row_active_focused);
                    } else {
                        epgProgramHolder.container.setBackgroundResource(R.drawable.bg_epg_row_focused);
                    }
                } else {
                    UrlBuilder.animateFocus(view, 1.0f, 1.0f, 0.0f).setDuration(120L).start();
                    if (epgProgram.selected) {
                        epgProgramHolder.container.setBackgroundResource(R.drawable.bg_epg_row_active);
                    } else {
                        epgProgramHolder.container.setBackgroundResource(R.drawable.bg_epg_row_idle);
                    }
                }
                return;
            default:
                if (hasFocus) {
                    // Category rows grow to 1.08, more than the 1.03 used for programme rows, over
                    // the same 120 ms.
                    UrlBuilder.scaleTo(view, 1.08f, 1.08f, 120L);
                    return;
                } else {
                    // the selected row keeps its enlarged size
                    if (viewHolder.getAdapterPosition() != ((RadioCategoryAdapter) obj).selectedIndex) {
                        UrlBuilder.scaleTo(view, 1.0f, 1.0f, 120L);
                        return;
                    }
                    return;
                }
        }
    }
}
