/*
 * Handles row clicks for three adapters, with variant choosing the adapter and how data and extra
 * are cast. Variant 0 makes a LiveActivity play the channel selected in its channel adapter.
 * Variant 1 asks the Quran activity to play the clicked surah. Any other variant marks a radio
 * category as selected, clears the radio search box and loads that category.
 */
package app.ui;

import app.series.CatalogItem;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.LiveActivityRef;
import app.ui2.QuranActivityRef;
import app.ui2.RadioActivityHolder;

import com.syrerix.code.LiveActivity;
import com.syrerix.code.RadioActivity;
import com.syrerix.model.QuranSurah;
import com.syrerix.model.RadioCategory;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {
    public final int variant;
    public final RecyclerView.Adapter adapter;
    public final Object data;
    public final Object extra;

    public ClickHandler(RecyclerView.Adapter adapter, Object data, Object extra, int variant) {
        this.variant = variant;
        this.adapter = adapter;
        this.data = data;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                GuideListAdapter guideListAdapter = (GuideListAdapter) this.adapter;
                RecyclerView.ViewHolder holder = (CategoryViewHolder) this.data;
                // A position of -1 means the holder is no longer bound to a row, so the click does
                // nothing.
                if (holder.getAdapterPosition() != -1) {
                    LiveActivityRef liveActivityRef = (LiveActivityRef) guideListAdapter.payload;
                    if (liveActivityRef != null) {
                        LiveActivity liveActivity = liveActivityRef.activity;
                        // Cancelling the pending overlayRunnable first keeps the 1000 ms action
                        // that FocusHandler queues on channel focus from running after this direct
                        // play.
                        Runnable runnable = liveActivity.overlayRunnable;
                        if (runnable != null) {
                            liveActivity.overlayHandler.removeCallbacks(runnable);
                        }
                        View overlay = liveActivity.drawerLayout;
                        if (overlay != null) {
                            overlay.setVisibility(View.GONE);
                        }
                        LiveChannelAdapter channelAdapter = liveActivity.channelAdapter;
                        int position;
                        if (channelAdapter != null) {
                            // The channel played is the channel adapter's selected position, not
                            // the clicked row's; with no channel adapter it falls back to 0.
                            position = channelAdapter.selectedPosition;
                        } else {
                            position = 0;
                        }
                        // Both bounds are checked, so a selection of -1 or one at or past the list
                        // end plays nothing.
                        if (position >= 0) {
                            ArrayList channels = liveActivity.channels;
                            if (position < channels.size()) {
                                liveActivity.playChannel((CatalogItem) channels.get(position), position);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                QuranListAdapter quranListAdapter = (QuranListAdapter) this.adapter;
                QuranSurah surah = (QuranSurah) this.data;
                SurahViewHolder surahViewHolder = (SurahViewHolder) this.extra;

                QuranActivityRef quranActivityRef = (QuranActivityRef) quranListAdapter.callback;
                if (quranActivityRef != null) {
                    // The holder's position is read at click time and sent along with the surah.
                    int adapterPosition = surahViewHolder.getAdapterPosition();
                    quranActivityRef.activity.playSurah(surah, adapterPosition);
                    return;
                }
                return;
            }
            default: {
                RadioCategoryAdapter radioCategoryAdapter = (RadioCategoryAdapter) this.adapter;
                CategoryViewHolder3 categoryViewHolder3 = (CategoryViewHolder3) this.data;
                RadioCategory radioCategory = (RadioCategory) this.extra;
                int adapterPosition2 = categoryViewHolder3.getAdapterPosition();
                // Selection changes only for a bound row. Both the old and the new row are
                // redrawn; for example, moving from row 2 to row 5 refreshes rows 2 and 5.
                if (adapterPosition2 != -1) {
                int previousIndex = radioCategoryAdapter.selectedIndex;
                radioCategoryAdapter.selectedIndex = adapterPosition2;
                radioCategoryAdapter.notifyItemChanged(previousIndex);
                radioCategoryAdapter.notifyItemChanged(radioCategoryAdapter.selectedIndex);
                }
                // Loading still runs for an unbound row, as long as a listener is set.
                RadioActivityHolder radioActivityHolder = radioCategoryAdapter.listener;
                if (radioActivityHolder != null) {
                    RadioActivity radioActivity = radioActivityHolder.activity;
                    // The search text is cleared and its clear icon hidden before the category
                    // loads.
                    radioActivity.searchInput.setText("");
                    ImageView imageView = radioActivity.searchClear;
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    radioActivity.loadCategory(radioCategory);
                    return;
                }
                return;
            }
        }
    }
}
