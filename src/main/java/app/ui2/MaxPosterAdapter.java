/*
 * Feeds the activity's poster grid from an append-only list. Pages are added with addItems, and
 * each bound card shows the title, the rating badge, the year and the poster image, and gets its
 * own focus and click listeners.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.R;
import com.syrerix.model.EchooMaxManager;

import java.util.ArrayList;
import java.util.List;

// Poster grid adapter for EchooMaxActivity
public final class MaxPosterAdapter extends RecyclerView.Adapter<PosterViewHolder> {

    public final ArrayList<EchooMaxManager.MaxMediaItem> items = new ArrayList<>();
    public final EchooMaxActivity activity;

    public MaxPosterAdapter(EchooMaxActivity a) {
        this.activity = a;
    }

    /**
     * A null or empty list returns early without any notify call. Otherwise only the new range is
     * reported: with 20 items and 10 added, the insert is at 20 with a count of 10.
     */
    public void addItems(List<EchooMaxManager.MaxMediaItem> list) {
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override public int getItemCount() { return items.size(); }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reezn_grid_poster, parent, false);
        // The view lookups run once per holder here, so each later bind only sets values.
        PosterViewHolder h = new PosterViewHolder(v);
        h.posterImage = v.findViewById(R.id.iv_poster);
        h.titleText = v.findViewById(R.id.tv_title);
        h.ratingText = v.findViewById(R.id.tv_card_rating);
        h.yearText = v.findViewById(R.id.tv_card_year);
        h.imdbBadge = v.findViewById(R.id.ll_imdb_badge);
        return h;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder h, int pos) {
        EchooMaxManager.MaxMediaItem it = items.get(pos);
        h.titleText.setText(it.title);
        // Rating — show only if available
        if (!TextUtils.isEmpty(it.rating) && !"0.0".equals(it.rating)) {
            if (h.imdbBadge != null) h.imdbBadge.setVisibility(View.VISIBLE);
            if (h.ratingText != null) h.ratingText.setText(it.rating);
        } else {
            if (h.imdbBadge != null) h.imdbBadge.setVisibility(View.GONE);
        }
        // When the year is empty, a fixed year text is shown in its place.
        if (h.yearText != null) h.yearText.setText(!TextUtils.isEmpty(it.year) ? it.year : "2026");

        // The same drawable serves as the placeholder and the error image, and ALL keeps both the
        // original and the resized image in Glide's disk cache.
        Glide.with(h.itemView.getContext())
                .load(it.posterUrl)
                .centerCrop()
                .placeholder(R.drawable.bg_action_chip)
                .error(R.drawable.bg_action_chip)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(h.posterImage);

        // Holders are reused, so both listeners are made again on each bind to point at the item
        // now in this position.
        h.itemView.setOnFocusChangeListener(new MaxItemFocusListener2(this, it));

        h.itemView.setOnClickListener(new MaxItemClickListener(this, it));
    }
}
