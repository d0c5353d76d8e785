/*
 * A dialog button handler that deletes one download by its id through the activity's engine. It
 * then refreshes the activity's list so the entry disappears and shows a short confirmation toast.
 * The clicked button index is ignored.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syrerix.code.DownloadsActivity;
import com.syrerix.model.DownloadItem;

public final class DeleteDownloadListener implements DialogInterface.OnClickListener {
    private final DownloadsActivity activity;
    private final DownloadItem item;

    public DeleteDownloadListener(DownloadsActivity activity, DownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadsActivity activity = this.activity;
        activity.engine.deleteDownload(item.id);
        activity.refreshList();
        Toast.makeText(activity, "Download deleted", Toast.LENGTH_SHORT).show();
    }
}
