/*
 * Binds media items from EchooMaxManager into poster cards for EchooMaxActivity. Each card shows a
 * title, a year, a rating badge and a poster loaded with Glide, and gets its own focus and click
 * listeners.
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

public final class PosterAdapter extends RecyclerView.Adapter {

    /**
     * Raw list that the adapter reads as EchooMaxManager.MaxMediaItem. Callers replace or fill it
     * and must notify the adapter themselves.
     */
    public List items = new ArrayList<>();

    public final EchooMaxActivity activity;

    public PosterAdapter(EchooMaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        EchooMaxManager.MaxMediaItem item = (EchooMaxManager.MaxMediaItem) items.get(position);
        vh.title.setText(item.title);
        // An empty rating or exactly "0.0" hides the whole badge. Any other text, such as "7.4",
        // shows it with that text.
        if (TextUtils.isEmpty(item.rating) || "0.0".equals(item.rating)) {
            if (vh.root != null) {
                vh.root.setVisibility(View.GONE);
            }
        } else {
            if (vh.root != null) {
                vh.root.setVisibility(View.VISIBLE);
            }
            if (vh.subtitle != null) {
                vh.subtitle.setText(item.rating);
            }
        }
        if (vh.detail != null) {
            // When the item has no year, a fixed label is shown instead.
            vh.detail.setText(!TextUtils.isEmpty(item.year) ? item.year : "2026");
        }
        Glide.with(vh.itemView.getContext()).load(item.posterUrl).centerCrop().placeholder(R.drawable.bg_action_chip).error(R.drawable.bg_action_chip).diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.icon);
        // Listeners are set on every bind because holders are recycled, so each card's listeners
        // must point at its current item.
        vh.itemView.setOnFocusChangeListener(new MaxItemFocusListener(this, item));
        vh.itemView.setOnClickListener(new ImdbEnrichClickListener(this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reezn_poster, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.icon = view.findViewById(R.id.iv_poster);
        holder.title = view.findViewById(R.id.tv_title);
        holder.subtitle = view.findViewById(R.id.tv_card_rating);
        holder.detail = view.findViewById(R.id.tv_card_year);
        holder.root = view.findViewById(R.id.ll_imdb_badge);
        return holder;
    }
}
