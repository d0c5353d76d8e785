/*
 * Turns the pager one page back or forward on click. It takes the ViewPager as the tab strip's
 * direct parent and calls setCurrentItem with the current index minus or plus one, so the strip
 * must sit inside a ViewPager or the cast fails.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class PageArrowListener implements View.OnClickListener {
    // 0 moves to the previous page, anything else to the next one
    public final int direction;
    public final PagerTabStrip tabStrip;

    public PageArrowListener(PagerTabStrip strip, int direction) {
        this.direction = direction;
        this.tabStrip = strip;
    }

    @Override public final void onClick(View view) {
        PagerTitleStrip strip = this.tabStrip;
        switch (this.direction) {
            case 0: {
                ViewPager pager = (ViewPager) strip.getParent();
                // There is no bound check here, so on page 0 this asks ViewPager for index -1.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return;
            }
            default: {
                ViewPager pager = (ViewPager) strip.getParent();
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            }
        }
    }
}
