/*
 * Callbacks for a fractional scroll offset at a position, and for page selection.
 */
package app.pager;

public interface PageScrollListener {
    void onPageScrolled(float offset, int position);

    void onPageSelected(int position);
}
