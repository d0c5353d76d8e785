/*
 * Drives one RecyclerView list in one of four fixed modes, picked by viewType when the adapter is
 * built: 0 shows download cards of DownloadItem, 1 shows media rows of MultiItem, 2 shows reciter
 * cards of QuranReciter, and any other value shows subtitle track rows of StringPair.
 * onCreateViewHolder inflates the mode's layout and looks up its child views once.
 * onBindViewHolder then casts both the holder and the item to that mode's types, so items must
 * hold only the matching class. The host field is read back by DownloadActionListener in download
 * mode and is read as a VodActivity in subtitle mode.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.p1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.syrerix.code.R;
import com.syrerix.code.VodActivity;
import com.syrerix.model.DownloadItem;
import com.syrerix.model.MultiItem;
import com.syrerix.model.QuranReciter;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ChannelViewHolder;
import app.ui2.StringPair;

/**
 * The per-item view type RecyclerView passes in is never used; every row in one adapter is built
 * and bound the same way for the adapter's whole life.
 */
public final class ContentAdapter extends RecyclerView.Adapter {
        public final int viewType;
    /**
     * Modes 0 and 1 cast this to Context for inflation and Glide, while in the subtitle mode it
     * holds a Dialog, which is never cast because that mode inflates from the parent view's
     * context.
     */
    public final Object context;
    public final List items;
    public final Object host;

    /**
     * Subtitle-track mode (3), where the host must be the VodActivity whose subtitleLanguage
     * decides which row shows the check mark.
     */
    public ContentAdapter(VodActivity activity, ArrayList list, Dialog context) {
        this.viewType = 3;
        this.host = activity;
        this.items = list;
        this.context = context;
    }

    /**
     * Download mode with a new empty list, so it shows no cards until entries are added to items
     * and the adapter is notified.
     */
    public ContentAdapter(Context c, androidx.fragment.app.n_2 fragment) {
        this.viewType = 0;
        this.items = new ArrayList();
        this.context = c;
        this.host = fragment;
    }

    /**
     * General form, where the caller's viewType picks the mode and the list must already hold that
     * mode's item type.
     */
    public ContentAdapter(Context c, ArrayList list, Object fragment, int viewType) {
        this.viewType = viewType;
        this.context = c;
        this.items = list;
        this.host = fragment;
    }

    @Override
    public final int getItemCount() {
        // Mode 1 reports zero rows for a null list; the other modes need a non-null list.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                List list = this.items;
                return list != null ? list.size() : 0;
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
                DownloadItem downloadItem = (DownloadItem) this.items.get(position);
                TextView titleView = downloadViewHolder.titleText;
                String title = downloadItem.title;
                // Only a null title falls back to "Untitled"; an empty title is shown as an empty
                // label.
                if (title == null) {
                    title = "Untitled";
                }
                titleView.setText(title);
                downloadViewHolder.badgeText.setText(downloadItem.getFormattedSize());
                String posterUrl = downloadItem.posterUrl;
                ImageView posterView = downloadViewHolder.poster;
                // A null or empty poster URL shows the back drawable instead;
                // DiskCacheStrategy.ALL lets Glide keep both the source and the resized image on
                // disk.
                if (posterUrl != null && !posterUrl.isEmpty()) {
                    Glide.with((Context) this.context).load(downloadItem.posterUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(posterView);
                } else {
                    posterView.setImageResource(R.drawable.back);
                }
                int status = downloadItem.status;
                ProgressBar progressBar = downloadViewHolder.progressBar;
                TextView statusView = downloadViewHolder.statusText;
                // Status 2 means ready, 1 downloading, 3 failed, and any other value is shown as
                // queued.
                if (status == 2) {
                    statusView.setText("Ready to Play ✔");
                    statusView.setTextColor(Color.parseColor("#4CAF50"));
                    // Every branch sets the bar so a recycled card never keeps a stale one.
                    progressBar.setVisibility(View.GONE);
                } else if (status == 1) {
                    // For example, progressPercent 42 gives the text "Downloading 42%" and moves
                    // the bar to 42.
                    statusView.setText("Downloading " + downloadItem.progressPercent + "%");
                    statusView.setTextColor(Color.parseColor("#FFA000"));
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(downloadItem.progressPercent);
                } else {
                    if (status == 3) {
                        String failureReason = downloadItem.failureReason;
                        // A failure with no reason reads "Error: Failed".
                        if (failureReason == null) {
                            failureReason = "Failed";
                        }
                        statusView.setText("Error: ".concat(failureReason));
                        statusView.setTextColor(Color.parseColor("#E50914"));
                    } else {
                        statusView.setText("Queued");
                        statusView.setTextColor(Color.parseColor("#B0B8CE"));
                    }
                    progressBar.setVisibility(View.GONE);
                }
                // Tapping the card uses action 0, which plays a finished download or toasts its
                // progress, and the delete button uses action 1, which asks before deleting.
                downloadViewHolder.itemView.setOnClickListener(new DownloadActionListener(this, downloadItem, 0));
                downloadViewHolder.deleteButton.setOnClickListener(new DownloadActionListener(this, downloadItem, 1));
                downloadViewHolder.itemView.setOnFocusChangeListener(new p1_2(this, 2));
                return;
            case 1:
                RowViewHolder rowViewHolder = (RowViewHolder) holder;
                MultiItem multiItem = (MultiItem) this.items.get(position);
                String name = multiItem.name;
                // A null or empty name falls back to seriesName, which is shown as is even if it
                // is null too.
                if (name == null || name.isEmpty()) {
                    name = multiItem.seriesName;
                }
                rowViewHolder.tertiaryText.setText(name);
                String rating = multiItem.rating;
                View ratingContainer = rowViewHolder.root;
                // The rating is hidden when it is null, blank, or exactly "0"; otherwise a whole
                // number gets ".0" appended, so "7" shows "7.0" while "7.5" stays "7.5".
                if (rating != null && !rating.trim().isEmpty() && !multiItem.rating.equals("0")) {
                    // The container and year views are null-checked because the layout may not
                    // include them.
                    if (ratingContainer != null) {
                        ratingContainer.setVisibility(View.VISIBLE);
                    }
                    String ratingText = multiItem.rating.trim();
                    if (ratingText.matches("^\\d+$")) {
                        ratingText = ratingText.concat(".0");
                    }
                    rowViewHolder.primaryText.setText(ratingText);
                } else if (ratingContainer != null) {
                    ratingContainer.setVisibility(View.GONE);
                }
                TextView yearView = rowViewHolder.secondaryText;
                if (yearView != null) {
                    String year = multiItem.year;
                    // Like the rating, the year is hidden when it is null, blank or "0", and is
                    // shown trimmed.
                    if (year != null && !year.trim().isEmpty() && !multiItem.year.equals("0")) {
                        yearView.setVisibility(View.VISIBLE);
                        yearView.setText(multiItem.year.trim());
                    } else {
                        yearView.setVisibility(View.GONE);
                    }
                }
                String logo = multiItem.logo;
                ImageView logoView = rowViewHolder.icon;
                if (logo != null && !logo.trim().isEmpty()) {
                    // RoundedCorners(14) rounds the logo by 14 pixels, and the placeholder and
                    // error drawables match the no-logo case, so a failed load looks the same as a
                    // missing logo.
                    Glide.with((Context) this.context).load(multiItem.logo).transform(new RoundedCorners(14)).placeholder(R.drawable.bg_action_chip).error(R.drawable.bg_action_chip).into(logoView);
                } else {
                    logoView.setImageResource(R.drawable.bg_action_chip);
                }
                rowViewHolder.itemView.setOnFocusChangeListener(new FocusHighlightListener(0, this, rowViewHolder));
                rowViewHolder.itemView.setOnClickListener(new androidx.appcompat.widget.c_2(2, this, rowViewHolder));
                return;
            case 2:
                TextCardViewHolder textCardViewHolder = (TextCardViewHolder) holder;
                QuranReciter quranReciter = (QuranReciter) this.items.get(position);
                textCardViewHolder.titleView.setText(quranReciter.getName());
                textCardViewHolder.subtitleView.setText(quranReciter.getDisplaySubtitle());
                // Both branches set the badge and the background, so a recycled card never keeps
                // the selected look of an earlier reciter.
                boolean isSelected = quranReciter.isSelected();
                View cardRoot = textCardViewHolder.root;
                View selectedBadge = textCardViewHolder.badgeView;
                if (isSelected) {
                    selectedBadge.setVisibility(View.VISIBLE);
                    cardRoot.setBackgroundResource(R.drawable.bg_quran_card_playing);
                } else {
                    selectedBadge.setVisibility(View.GONE);
                    cardRoot.setBackgroundResource(R.drawable.selector_quran_card);
                }
                textCardViewHolder.itemView.setOnClickListener(new ItemClickListener(1, this, quranReciter));
                textCardViewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(1));
                return;
            default:
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
                StringPair stringPair = (StringPair) this.items.get(position);
                channelViewHolder.title.setText(stringPair.second);
                // The selected language is read from the host on every bind, so after the
                // selection changes, the rows must be rebound for the check mark to move.
                String selectedLanguage = ((VodActivity) this.host).subtitleLanguage;
                // The check is shown (0, VISIBLE) when the track id matches the selected language
                // ignoring case, so "EN" matches "en"; otherwise it is INVISIBLE (4), which keeps
                // its space so the row layout does not shift.
                String trackId = stringPair.first;
                // "off" is checked when no subtitle is selected
                channelViewHolder.icon.setVisibility(trackId.equalsIgnoreCase(selectedLanguage) ? 0 : ("off".equalsIgnoreCase(trackId) && (((VodActivity) this.host).subtitleLanguage == null || "off".equalsIgnoreCase(((VodActivity) this.host).subtitleLanguage))) ? 0 : 4);
                // Subtitle rows never show the badge text.
                channelViewHolder.subtitle.setVisibility(View.GONE);
                channelViewHolder.itemView.setOnClickListener(new androidx.appcompat.widget.c_2(10, this, stringPair));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The mode again comes from the field and not from the type argument, so all holders in
        // one adapter are the same class.
        switch (this.viewType) {
            case 0:
                View downloadView = LayoutInflater.from((Context) this.context).inflate(R.layout.item_download_card, viewGroup, false);
                DownloadViewHolder downloadViewHolder = new DownloadViewHolder(downloadView);
                downloadViewHolder.poster = (ImageView) downloadView.findViewById(R.id.iv_download_poster);
                downloadViewHolder.badgeText = (TextView) downloadView.findViewById(R.id.tv_download_badge);
                downloadViewHolder.titleText = (TextView) downloadView.findViewById(R.id.tv_download_title);
                downloadViewHolder.statusText = (TextView) downloadView.findViewById(R.id.tv_download_status);
                downloadViewHolder.progressBar = (ProgressBar) downloadView.findViewById(R.id.pb_download_item_progress);
                downloadViewHolder.deleteButton = downloadView.findViewById(R.id.btn_download_delete);
                return downloadViewHolder;
            case 1:
                View multiView = LayoutInflater.from((Context) this.context).inflate(R.layout.list_item_multi, viewGroup, false);
                RowViewHolder rowViewHolder = new RowViewHolder(multiView);
                rowViewHolder.icon = (ImageView) multiView.findViewById(R.id.iv_multi_poster);
                // The root field holds the rating container here, which bind shows or hides as a
                // whole.
                rowViewHolder.root = multiView.findViewById(R.id.ll_multi_rating_container);
                rowViewHolder.primaryText = (TextView) multiView.findViewById(R.id.tv_multi_rating);
                rowViewHolder.secondaryText = (TextView) multiView.findViewById(R.id.tv_multi_year);
                rowViewHolder.tertiaryText = (TextView) multiView.findViewById(R.id.tv_multi_title);
                return rowViewHolder;
            case 2:
                // Reciter and subtitle layouts inflate from the parent's context, so they do not
                // depend on the context field.
                View reciterView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quran_reciter, viewGroup, false);
                TextCardViewHolder textCardViewHolder = new TextCardViewHolder(reciterView);
                textCardViewHolder.root = reciterView.findViewById(R.id.card_reciter_root);
                textCardViewHolder.titleView = (TextView) reciterView.findViewById(R.id.tv_reciter_name);
                textCardViewHolder.subtitleView = (TextView) reciterView.findViewById(R.id.tv_reciter_sub);
                // The selected badge is looked up as a TextView, but bind only toggles its
                // visibility.
                textCardViewHolder.badgeView = (TextView) reciterView.findViewById(R.id.tv_reciter_selected);
                return textCardViewHolder;
            default:
                View subtitleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subtitle_track_row, viewGroup, false);
                ChannelViewHolder channelViewHolder = new ChannelViewHolder(subtitleView);
                channelViewHolder.icon = (ImageView) subtitleView.findViewById(R.id.iv_sub_check);
                channelViewHolder.title = (TextView) subtitleView.findViewById(R.id.tv_sub_name);
                channelViewHolder.subtitle = (TextView) subtitleView.findViewById(R.id.tv_sub_badge);
                return channelViewHolder;
        }
    }


}
