/*
 * Handles both clicks on a download card, with action choosing the role: 0 is a tap on the card
 * and any other value is the delete button. A tap on a finished download opens it in VodActivity
 * from its local file, and an unfinished one only gets a toast. Delete shows a confirmation dialog
 * whose positive button hands the item to DeleteDownloadListener. Both paths do nothing when the
 * adapter's host is null, and both reach the DownloadsActivity through a field of that host.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui2.DeleteDownloadListener;

import com.syrerix.code.DownloadsActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.DownloadItem;

import java.io.File;

public final class DownloadActionListener implements View.OnClickListener {
    public final int action;
    public final ContentAdapter adapter;
    public final DownloadItem item;

    public DownloadActionListener(ContentAdapter contentAdapter, DownloadItem downloadItem, int action) {
        this.action = action;
        this.adapter = contentAdapter;
        this.item = downloadItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                androidx.fragment.app.n_2 host = (androidx.fragment.app.n_2) this.adapter.host;
                if (host != null) {
                    DownloadItem downloadItem = this.item;
                    DownloadsActivity downloadsActivity = (DownloadsActivity) host.b;
                    String localFilePath = downloadItem.localFilePath;
                    // Any status other than 2 gets the progress toast, so failed and queued items
                    // show "Download in progress" too, along with whatever percent they hold.
                    if (downloadItem.status != 2) {
                        Toast.makeText(downloadsActivity, "Download in progress (" + downloadItem.progressPercent + "%)", Toast.LENGTH_SHORT).show();
                    } else {
                        if (localFilePath != null && !localFilePath.isEmpty()) {
                            File file = new File(downloadItem.localFilePath);
                            // A file that exists but is zero bytes long is treated as missing and
                            // is not played.
                            if (file.exists() && file.length() != 0) {
                                Intent intent = new Intent(downloadsActivity, (Class<?>) VodActivity.class);
                                intent.putExtra("direct_play_url", android.net.Uri.fromFile(file).toString());
                                String title = downloadItem.title;
                                if (title == null) {
                                    title = "Offline Media";
                                }
                                intent.putExtra("direct_title", title);
                                intent.putExtra("media_id", "offline_" + downloadItem.id);
                                downloadsActivity.startActivity(intent);
                                return;
                            }
                            Toast.makeText(downloadsActivity, "File not found on storage", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(downloadsActivity, "File path missing", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                return;
            default:
                androidx.fragment.app.n_2 deleteHost = (androidx.fragment.app.n_2) this.adapter.host;
                if (deleteHost != null) {
                    DownloadItem itemToDelete = this.item;
                    DownloadsActivity activity = (DownloadsActivity) deleteHost.b;
                    // Deletion happens only from the positive button; Cancel passes no listener,
                    // so it only dismisses the dialog.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle("Delete Download");
                    String itemTitle = itemToDelete.title;
                    // With no title, the message reads "Are you sure you want to delete 'this
                    // item' from offline storage?".
                    if (itemTitle == null) {
                        itemTitle = "this item";
                    }
                    builder.setMessage("Are you sure you want to delete '" + itemTitle + "' from offline storage?");
                    DeleteDownloadListener deleteDownloadListener = new DeleteDownloadListener(activity, itemToDelete);
                    builder.setPositiveButton("Delete", deleteDownloadListener);
                    builder.setNegativeButton("Cancel", null);
                    builder.create().show();
                    return;
                }
                return;
        }
    }
}
