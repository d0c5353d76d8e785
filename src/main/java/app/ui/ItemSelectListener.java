/*
 * Callback that receives the CatalogItem the user selected.
 */
package app.ui;

import app.series.CatalogItem;

public interface ItemSelectListener {
    void onItemSelected(CatalogItem item);
}
