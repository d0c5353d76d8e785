/*
 * Once an alert dialog is shown, gives its list focus so keys can drive it. Mode 1 then posts a
 * runnable to the list; every other mode selects the first row at once.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

public final class DialogShowListener implements DialogInterface.OnShowListener {

  public final int mode;
  public final androidx.appcompat.app.AlertDialog dialog;

  public DialogShowListener(androidx.appcompat.app.AlertDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
      int modeVal = this.mode;
      androidx.appcompat.app.AlertDialog dialogInstance = this.dialog;
      ListView alertListView;
      switch (modeVal) {
        case 0:
          alertListView = dialogInstance.getListView();
          
          // getListView returns null for dialogs built without a list, and those dialogs are left
          // alone.
          if (alertListView != null) {
            alertListView.setFocusable(true);
            alertListView.requestFocus();
            alertListView.setSelection(0);
          }
          return;

        case 1:
          View listView = dialogInstance.getListView();
          if (listView != null) {
            listView.setFocusable(true);
            listView.requestFocus();
            // post queues the runnable on the UI thread, so it runs after this show callback
            // returns.
            listView.post(new android.support.v4.media.g_2(12, this, listView));
          } 
          return;

        default:
          alertListView = dialogInstance.getListView();
          if (alertListView != null) {
            alertListView.setFocusable(true);
            alertListView.requestFocus();
            alertListView.setSelection(0);
          } 

      }
  }
}
