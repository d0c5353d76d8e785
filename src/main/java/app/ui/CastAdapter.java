/*
 * Backs a RecyclerView in one of two modes fixed by the constructor. Mode 0 shows CastMember rows
 * with a name and an avatar loaded through Glide, using host as the Context. Mode 1 shows Episode
 * rows for an AdapterSetupTask host, and marks those found in its seen collection with a checked
 * icon. Every callback switches on mode, so items must hold CastMember objects in mode 0 and
 * Episode objects in mode 1, or the casts in onBindViewHolder fail.
 */
package app.ui;

import app.series.Episode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.p1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.R;

import app.ui2.AdapterSetupTask;
import app.ui2.PlaceholderViewHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class CastAdapter extends RecyclerView.Adapter {
    public final int mode;
    /**
     * Either a Context, which mode 0 passes to Glide, or an AdapterSetupTask, whose seen
     * collection mode 1 reads; it is cast to match mode wherever it is used.
     */
    public final Object host;
    public List items;

    public CastAdapter(Context context, ArrayList arrayList) {
        this.mode = 0;
        this.items = new ArrayList<>();
        this.host = context;
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is notified.
        this.items = arrayList;
    }

    public CastAdapter(AdapterSetupTask task, ArrayList episodes) {
        this.mode = 1;
        this.host = task;
        this.items = episodes;
    }

    @Override
    public int getItemCount() {
        // Both modes count rows the same way, as the size of items.
        switch (this.mode) {
            case 0:
            default:
                return this.items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0:
                // In mode 0 the avatar and name views are looked up once here and kept in the
                // holder, so binding needs no findViewById.
                CastViewHolder castViewHolder = new CastViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cast_member, viewGroup, false));
                castViewHolder.avatar = (ImageView) castViewHolder.itemView.findViewById(R.id.iv_cast_avatar);
                castViewHolder.nameView = (TextView) castViewHolder.itemView.findViewById(R.id.tv_cast_name);
                return castViewHolder;
            default:
                // Every mode other than 0 gets a plain PlaceholderViewHolder; its views are looked
                // up on each bind instead.
                return new PlaceholderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_download_episode, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.mode) {
            case 1:
                Episode episode = (Episode) items.get(position);
                ImageView ivCheck = (ImageView) viewHolder.itemView.findViewById(R.id.iv_ep_checkbox);
                TextView tvNum = (TextView) viewHolder.itemView.findViewById(R.id.tv_ep_num_tag);
                TextView tvTitle = (TextView) viewHolder.itemView.findViewById(R.id.tv_ep_title);
                // The tag is "E" followed by the number, so episode 7 shows E7.
                tvNum.setText("E" + episode.number);
                if (episode.title != null && !episode.title.isEmpty()) {
                    tvTitle.setText(episode.title);
                } else {
                    // A null or empty title falls back to a fixed label followed by the episode
                    // number.
                    tvTitle.setText("الحلقة " + episode.number);
                }
                // The icon shows whether the host task's seen collection contained the episode at
                // bind time; it only changes when the row is bound again.
                boolean alreadySeen = ((AdapterSetupTask) host).seen.contains(episode);
                ivCheck.setImageResource(alreadySeen ? R.drawable.ic_check_circle_checked : R.drawable.ic_check_circle);
                // The new click listener (code 8) and focus listener (code 7) replace any
                // listeners left from an earlier bind of this recycled view.
                viewHolder.itemView.setOnClickListener(new ClickActionListener(this, episode, viewHolder, 8));
                viewHolder.itemView.setOnFocusChangeListener(new p1_2(this, 7));
                return;
            default:
                CastViewHolder castViewHolder = (CastViewHolder) viewHolder;
                CastMember castMember = (CastMember) items.get(position);
                castViewHolder.nameView.setText(castMember.name);
                String avatarUrl = castMember.avatarUrl;
                // A null URL, an empty one and one made only of whitespace all take this branch.
                if (avatarUrl == null || avatarUrl.trim().isEmpty()) {
                    // Generate avatar based on name using ui-avatars.com
                    try {
                        // URL-encoding makes the name safe as a query value; for example, "Ana
                        // Lee" becomes Ana+Lee.
                        String encodedName = URLEncoder.encode(castMember.name, "UTF-8");
                        avatarUrl = "https://ui-avatars.com/api/?name=" + encodedName + "&background=E50914&color=fff&size=128";
                    } catch (Exception e) {
                        // An empty URL sends the bind to the static placeholder below instead of
                        // Glide.
                        avatarUrl = "";
                    }
                }

                if (!avatarUrl.isEmpty()) {
                    // host must be a Context here, which is true for instances built in mode 0.
                    // The same icon is shown while loading and after a failure.
                    Glide.with((Context) host)
                            .load(avatarUrl)
                            .placeholder(R.drawable.player_icon)  // Fallback placeholder
                            .error(R.drawable.player_icon)  // Fallback on error
                            .diskCacheStrategy(DiskCacheStrategy.ALL)  // Cache avatars
                            .into(castViewHolder.avatar);
                } else {
                    castViewHolder.avatar.setImageResource(R.drawable.player_icon);
                }

                // Cast rows get only a focus listener; no click listener is set for them here.
                castViewHolder.itemView.setOnFocusChangeListener(new p1_2(this, 1));
                return;
        }
    }
}
