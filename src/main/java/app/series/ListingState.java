/*
 * Holds a listing's title, query, target item and one-based page position.
 */
package app.series;

public final class ListingState {
  public String title;
  public String query;
  public CatalogItem target;
  public int page = 1;
  public int pageCount = 1;
}
