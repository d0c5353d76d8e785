package app.ui2;

import androidx.recyclerview.widget.v_2;

import app.series.CatalogItem;

import com.syrerix.code.SearchActivity;

public final class SearchSpanSizeLookup extends v_2 {
    public final SearchActivity activity;

    public SearchSpanSizeLookup(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // androidx.recyclerview.widget.v_2
    public final int c(int i) {
        SearchActivity searchActivity = this.activity;
        // Featured results return 2 and all others return 1. Positions past the end of results
        // return 1 instead of being looked up.
        return (i >= searchActivity.results.size() || !((CatalogItem) searchActivity.results.get(i)).featured) ? 1 : 2;
    }
}
