/*
 * Forwards pager and adapter events to a PagerTitleStrip. Scroll updates pass a rounded page, the
 * offset and false, while adapter swaps and data changes refresh the strip from the pager's
 * current item. Page selection is ignored.
 */
package app.pager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class TitleStripObserver extends DataSetObserver implements PageScrollListener, PageChangeListener {
    public final PagerTitleStrip titleStrip;

    public TitleStripObserver(PagerTitleStrip strip) {
        this.titleStrip = strip;
    }

    @Override public final void onPageSelected(int position) {
    }

    @Override public final void onPageScrolled(float offset, int position) {
        // The page rounds to the nearer one: position 3 with offset 0.7 passes 4, while offset 0.5
        // still passes 3.
        int page = offset > 0.5f ? position + 1 : position;
        this.titleStrip.c(page, offset, false);
    }

    @Override public final void onAdapterChanged(ViewPager pager) {
        this.titleStrip.a();
    }

    @Override public final void onChanged() {
        PagerTitleStrip strip = this.titleStrip;
        int currentItem = strip.b.getCurrentItem();
        strip.b.getAdapter();
        strip.b(currentItem);
        this.titleStrip.c(this.titleStrip.b.getCurrentItem(), this.titleStrip.g >= 0.0f ? this.titleStrip.g : 0.0f, true);
    }
}
