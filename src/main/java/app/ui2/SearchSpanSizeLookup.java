/*
 * Gives featured search results two grid spans and all others one. Positions at or past the end of
 * results also get one span, so the lookup never reads out of range.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

import app.series.CatalogItem;

import com.syrerix.code.SearchActivity;

public final class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchActivity activity;

    public SearchSpanSizeLookup(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final int getSpanSize(int i) {
        SearchActivity searchActivity = this.activity;
        return (i >= searchActivity.results.size() || !((CatalogItem) searchActivity.results.get(i)).featured) ? 1 : 2;
    }
}
