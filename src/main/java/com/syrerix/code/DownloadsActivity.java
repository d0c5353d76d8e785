/*
 * Offline downloads: DownloadEngine's list in ContentAdapter's download cards. A finished card
 * plays its file in VodActivity and its delete button asks before removing it
 * (DownloadActionListener, DeleteDownloadListener). The screen listens to the engine while it is
 * in front, so progress and status changes show as they happen. Reached from Home's dock and from
 * Login's offline button, without activation.
 */
package com.syrerix.code;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.model.DownloadEngine;
import com.syrerix.model.DownloadItem;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.ui.ContentAdapter;

public class DownloadsActivity extends Activity implements DownloadEngine.DownloadListener {

    public DownloadEngine engine;
    public ContentAdapter adapter;
    public RecyclerView downloadsList;
    public View emptyView;
    public TextView countText;
    public TextView storageText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        engine = DownloadEngine.getInstance(this);

        downloadsList = findViewById(R.id.rv_downloads_grid);
        emptyView = findViewById(R.id.ll_downloads_empty);
        countText = findViewById(R.id.tv_downloads_count);
        storageText = findViewById(R.id.tv_downloads_storage_info);

        downloadsList.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter reaches this screen through the callback host's activity.
        adapter = new ContentAdapter(this, new n_2(this));
        downloadsList.setAdapter(adapter);
        refreshList();
    }

    /**
     * Reloads the engine's list into the cards, newest first as the engine stores them, and
     * updates the count, the storage line and the empty state.
     */
    public final void refreshList() {
        List<DownloadItem> downloads = engine.getAllDownloads();
        adapter.items.clear();
        adapter.items.addAll(downloads);
        adapter.notifyDataSetChanged();

        long totalBytes = 0;
        int ready = 0;
        for (DownloadItem item : downloads) {
            if (item.status == DownloadItem.STATUS_COMPLETED) {
                ready++;
                if (item.localFilePath != null) {
                    totalBytes += new File(item.localFilePath).length();
                }
            }
        }
        if (countText != null) {
            countText.setText(downloads.size() + (downloads.size() == 1 ? " item" : " items"));
        }
        if (storageText != null) {
            storageText.setText(String.format(Locale.US, "%d ready \u2022 %.1f MB used", ready, totalBytes / (1024.0 * 1024.0)));
        }
        if (emptyView != null) {
            emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (!downloads.isEmpty() && downloadsList.getFocusedChild() == null) {
            downloadsList.requestFocus();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        engine.addListener(this);
        refreshList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        engine.removeListener(this);
    }

    @Override
    public void onDownloadUpdated(DownloadItem item) {
        refreshList();
    }

    @Override
    public void onDownloadCompleted(DownloadItem item) {
        refreshList();
    }

    @Override
    public void onDownloadFailed(DownloadItem item, String reason) {
        refreshList();
    }
}
