/*
 * RecyclerView adapter for the live-channel list. onCreateViewHolder inflates a pill row and
 * caches its views. onBindViewHolder fills in number, name, programme title, logo and favourite
 * mark, then attaches focus, key, click and long-click listeners built around the item.
 * selectedPosition drives each row's selected state, and context must be assigned before binding
 * because Glide and the favourite check use it.
 */
package app.ui;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.EpgEngine;
import app.series.EpgEntry;
import app.ui2.LiveActivityRef;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LiveChannelAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * CatalogItem rows. getItemCount reads this list directly, and setItems swaps a null argument
     * for an empty list.
     */
    public List items;

    public String epgSource;
    public int selectedPosition;
    /**
     * Set on attach; while it is null, setSelectedPosition notifies rows immediately instead of
     * posting.
     */
    public RecyclerView recyclerView;

    public LiveActivityRef focusListener;

    public LiveActivityRef clickListener;

    public LiveActivityRef longClickListener;

    public final void setItems(ArrayList list) {
        // Any new list, even an empty one, resets the selection to 0 and rebinds every row.
        this.items = list == null ? new ArrayList() : list;
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        int previous = this.selectedPosition;
        if (previous == position) {
            return;
        }
        this.selectedPosition = position;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The previous index goes to a DeferredAction posted to the RecyclerView, so the
            // update runs later from its message queue rather than inside this call.
            recyclerView.post(new DeferredAction(previous, 2, this));
        } else {
            // Moving from 2 to 5 rebinds rows 2 and 5, so both refresh their selected state.
            notifyItemChanged(previous);
            notifyItemChanged(this.selectedPosition);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlayerViewHolder playerViewHolder = (PlayerViewHolder) viewHolder;
        CatalogItem catalogItem = (CatalogItem) this.items.get(position);
        // Position 0 shows 001 and 41 shows 042; %03d only pads, so numbers of 1000 and above
        // print in full.
        playerViewHolder.tvEpgChannelNumber.setText(String.format(Locale.US, "%03d", Integer.valueOf(position + 1)));
        playerViewHolder.tvEpgChannelName.setText(catalogItem.name);
        String title = catalogItem.epgTitle;
        // a missing or generic title is replaced by the programme from the EPG
        if (title == null || title.trim().isEmpty() || catalogItem.epgTitle.toLowerCase(Locale.ENGLISH).contains("live broadcast")) {
            EpgEntry epgEntry = EpgEngine.getNowAndNext(catalogItem.name, this.epgSource);
            if (epgEntry.title != null && !epgEntry.title.trim().isEmpty()) {
                catalogItem.epgTitle = epgEntry.title;
            }
        }
        TextView textView = playerViewHolder.tvTitle;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            String shownTitle = catalogItem.epgTitle;
            // Only a null or empty title falls back to the fixed default label; a title of spaces
            // is shown as is.
            textView.setText(shownTitle == null || shownTitle.isEmpty() ? "العرض المباشر" : catalogItem.epgTitle);
        }
        String logoUrl = EpgEngine.getChannelLogo(catalogItem.name, catalogItem.logo);
        Context context = this.context;
        ImageView imageView = playerViewHolder.ivEpgChannelPoster;
        // A blank logo URL sets the icon directly. Otherwise Glide loads the URL with that same
        // icon as placeholder and error image, caching on disk.
        if (logoUrl == null || logoUrl.trim().isEmpty()) {
            imageView.setImageResource(R.drawable.player_icon);
        } else {
            Glide.with(context).load(logoUrl).placeholder(R.drawable.player_icon).error(R.drawable.player_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the heart shows only for favourites and takes
        // no space otherwise.
        playerViewHolder.tvChannelCount.setVisibility(ApiClient.isFavorite(context, catalogItem.id) ? 0 : 8);
        playerViewHolder.itemView.setSelected(position == this.selectedPosition);
        // Listeners are rebuilt on every bind, so a recycled holder acts on its current item
        // rather than the one it showed before.
        playerViewHolder.itemView.setOnFocusChangeListener(new FocusHandler(this, playerViewHolder, catalogItem, 3));
        playerViewHolder.itemView.setOnKeyListener(new RemoteKeyListener(this, playerViewHolder, catalogItem, 2));
        playerViewHolder.itemView.setOnClickListener(new ClickActionListener(this, playerViewHolder, catalogItem, 3));
        playerViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, playerViewHolder, catalogItem, 3));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_channel_pill, viewGroup, false);
        PlayerViewHolder playerViewHolder = new PlayerViewHolder(viewInflate);
        // Each holder gets its own main-thread Handler and starts with the EPG overlay hidden and
        // no pending hide task.
        playerViewHolder.epgHideHandler = new Handler(Looper.getMainLooper());
        playerViewHolder.epgHideRunnable = null;
        playerViewHolder.epgOverlayVisible = false;
        playerViewHolder.tvEpgChannelNumber = (TextView) viewInflate.findViewById(R.id.tv_live_chn_number);
        playerViewHolder.ivEpgChannelPoster = (ImageView) viewInflate.findViewById(R.id.iv_live_chn_logo);
        playerViewHolder.tvEpgChannelName = (TextView) viewInflate.findViewById(R.id.tv_live_chn_name);
        playerViewHolder.tvTitle = (TextView) viewInflate.findViewById(R.id.tv_live_chn_epg);
        playerViewHolder.tvChannelCount = (TextView) viewInflate.findViewById(R.id.tv_live_fav_heart);
        return playerViewHolder;
    }
}
