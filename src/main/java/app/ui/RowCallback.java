/*
 * Row callback for an item click and for a left key press at the left edge.
 */
package app.ui;

import app.series.CatalogItem;

public interface RowCallback {
    void onItemClicked(CatalogItem item);
    void onLeftEdge();
}
