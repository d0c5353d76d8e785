/*
 * Callback receiving either a two-string result or a cancellation.
 */
package app.series;

public interface StationListener {
  void onResult(String first, String second);

  void onCancel();
}
