/*
 * Serves three RecyclerView lists from one adapter, with the constructor fixing the mode: catalog
 * categories, catalog media and channel cards, or live categories. Every overridden method
 * switches on mode, from view type and inflation through binding. Binding gives each row fresh
 * focus, key, click and long-click listeners that refer back to this adapter. selectedPosition
 * marks the highlighted category; setSelectedPosition redraws the old and new rows, posting
 * through the stored RecyclerView when there is one. Media cards show rating, year and
 * certificate. When the year or rating is missing, they are filled from cached or requested
 * metadata through applyDetails.
 */
package app.ui;

import app.series.ApiClient;
import app.series.CallbackPayload;
import app.series.CatalogItem;
import app.series.MetadataFetcher;
import app.series.StringPair2;

import app.ui2.CatalogNavigator;
import app.ui2.LiveActivityRef;

import android.app.Activity;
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

public final class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted row. Binding in modes 0 and 2 marks only this row selected, and
     * setItems resets it to 0.
     */
    public int selectedPosition;
    // 0 = catalog categories, 1 = catalog media and channel cards, 2 = live categories
    public final int mode;
    /**
     * In modes 0 and 2 this is the long-press host that ItemLongClickListener casts to
     * CatalogNavigator or LiveActivityRef; in mode 1 it is the ItemSelectListener.
     */
    public final Object callbacks;
    /**
     * Mode 1 casts this to Context for Glide; in modes 0 and 2 it holds the click host instead.
     */
    public final Object context;
    /**
     * Elements are StringPair2 in modes 0 and 2 and CatalogItem in mode 1. A null list leaves it
     * as an empty list, never null.
     */
    public List items = new ArrayList();
    /**
     * Set by onAttachedToRecyclerView in modes 0 and 2 only; while it is null, selection changes
     * are notified at once instead of posted.
     */
    public Object recyclerView;
    /**
     * Read by the mode 1 long-press handler as its CatalogNavigator.
     */
    public Object extra;

    // kind2: live categories
    public MediaAdapter(ArrayList list, LiveActivityRef host, LiveActivityRef longClickHost) {
        mode = 2;
        selectedPosition = 0;
        // The given list is stored as is, not copied, so the caller's later changes show after the
        // next notify.
        if (list != null) {
            this.items = list;
        }
        this.context = host;
        this.callbacks = longClickHost;
    }

    // kind1: catalog media and channel cards
    public MediaAdapter(Context context, ArrayList list, ItemSelectListener listener) {
        mode = 1;
        // Mode 1 binding never reads selectedPosition, so this start value is seen only through
        // getSelectedPosition.
        selectedPosition = 6;
        this.context = context;
        if (list != null) {
            this.items = list;
        }
        this.callbacks = listener;
    }

    // kind0: catalog categories
    public MediaAdapter(ArrayList list, CatalogNavigator host, CatalogNavigator longClickHost) {
        mode = 0;
        selectedPosition = 0;
        if (list != null) {
            this.items = list;
        }
        this.context = host;
        this.callbacks = longClickHost;
    }

    // fills in year, rating and certificate that the item still lacks from fetched details
    public static void applyDetails(RadioStationViewHolder holder,
                                    CatalogItem item,
                                    CallbackPayload r) {
        // Without a payload there is nothing to apply, and the card keeps what onBindViewHolder
        // set.
        if (r == null) {
            return;
        }
        // Only empty fields are filled, so values the catalog already supplied win over fetched
        // ones. Each filled value is also written to the item, so a later bind sees it as present
        // and does not look it up again.
        String strValue = item.year;
        if (strValue == null || strValue.isEmpty()) {
            String str4 = r.year;
            if (str4 != null && !str4.isEmpty()) {
                // The fetched year still goes through extractYear with the item's name and release
                // date; an empty result leaves the year unset and the view untouched.
                String year = ApiClient.extractYear(r.year, item.name,
                    item.releaseDate);
                if (!year.isEmpty()) {
                    item.year = year;
                    setYear(holder, year);
                }
            }
        }
        String strValue2 = item.rating;
        // A rating of "0" counts as missing, matching setRating, which hides it.
        if (strValue2 == null || strValue2.isEmpty() || item.rating.equals("0")) {
            String str5 = r.rating;
            if (str5 != null && !str5.isEmpty()) {
                item.rating = r.rating;
                setRating(holder, item.rating);
            }
        }
        String strValue3 = item.certification;
        if (strValue3 == null || strValue3.isEmpty()) {
            String str6 = r.certification;
            if (str6 != null && !str6.isEmpty()) {
                item.certification = r.certification;
                setCert(holder, item.certification);
            }
        }
    }

    /**
     * Shows the trimmed certificate, or hides the view for blank text and for "null", "NOT_RATED"
     * or "UNRATED" in any letter case. For example, "unrated" hides it and " PG-13 " shows
     * "PG-13".
     */
    public static void setCert(RadioStationViewHolder holder, String str) {
        TextView textView = holder.categoryView;
        // Views come from findViewById and may be absent from a layout; a missing view makes the
        // call a no-op.
        if (textView == null) {
            return;
        }
        if (str != null && !str.trim().isEmpty() && !str.equalsIgnoreCase("null") && !str.equalsIgnoreCase("NOT_RATED") && !str.equalsIgnoreCase("UNRATED")) {
            textView.setText(str.trim());
            textView.setVisibility(View.VISIBLE);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the rating text and toggles the whole badge root; both views must exist, or nothing
     * changes.
     */
    public static void setRating(RadioStationViewHolder holder, String str) {
        View view = holder.root;
        if (view == null) {
            return;
        }
        TextView playIcon = holder.nameView;
        if (playIcon == null) {
            return;
        }
        if (str == null || str.trim().isEmpty() || str.equals("0") || str.equalsIgnoreCase("null")) {
            view.setVisibility(View.GONE);
            return;
        }
        try {
            // Comma decimals are accepted: "7,8" parses as 7.8 and shows "7.8". Locale.US keeps a
            // dot and one decimal on any device, so "8.04" shows "8.0".
            double parsedRating = Double.parseDouble(str.replace(",", "."));
            if (parsedRating > 0.0d) {
                playIcon.setText(String.format(Locale.US, "%.1f", Double.valueOf(parsedRating)));
                view.setVisibility(View.VISIBLE);
                return;
            }
            // Zero or negative values such as "0.0" hide the badge.
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            // not a plain number: keep only its digits and dots
            String fallbackRating = str.replaceAll("[^0-9.]", "").trim();
            // For "IMDb 7.5" the filter leaves "7.5"; text with no digits or dots becomes empty
            // and hides the badge.
            if (!fallbackRating.isEmpty()) {
                playIcon.setText(fallbackRating);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the trimmed year or hides the view when it is null or blank; unlike setRating, "0" and
     * "null" are not filtered out.
     */
    public static void setYear(RadioStationViewHolder holder, String str) {
        TextView textView = holder.infoView;
        if (textView == null) {
            return;
        }
        if (str != null && !str.trim().isEmpty()) {
            textView.setText(str.trim());
            textView.setVisibility(View.VISIBLE);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches return the same field, so the result does not depend on mode.
     */
    public final int getSelectedPosition() {
        switch (mode) {
            case 0: {
                return selectedPosition;
            }
            default: {
                return selectedPosition;
            }
        }
    }

    /**
     * Replaces the whole list, turns null into an empty list, moves the highlight back to row 0
     * and redraws everything. Both branches do the same.
     */
    public final void setItems(ArrayList list) {
        switch (mode) {
            case 0: {
                items = (list == null ? new ArrayList() : list);
                selectedPosition = 0;
                notifyDataSetChanged();
                break;
            }
            default: {
                items = (list == null ? new ArrayList() : list);
                selectedPosition = 0;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Setting the current index again does nothing. Otherwise the new index is stored first and
     * then the old and new rows are refreshed. For example, moving from 2 to 5 redraws rows 2 and
     * 5, so only row 5 binds as selected.
     */
    public final void setSelectedPosition(int i) {
        switch (mode) {
            case 0: {
                if (selectedPosition != i) {
                    int i2 = selectedPosition;
                    selectedPosition = i;
                    RecyclerView recyclerView = (RecyclerView) this.recyclerView;
                    if (recyclerView != null) {
                        // With a RecyclerView stored, the refresh is posted with the old index,
                        // tag 0 and this adapter, so it runs on a later main-thread turn instead
                        // of inside the current callback.
                        recyclerView.post(new DeferredAction(i2, 0, this));
                        return;
                    } else {
                        // With no stored RecyclerView both rows are notified at once;
                        // selectedPosition already holds the new index here.
                        notifyItemChanged(i2);
                        notifyItemChanged(selectedPosition);
                        return;
                    }
                }
                return;
            }
            default: {
                if (selectedPosition != i) {
                    int i3 = selectedPosition;
                    selectedPosition = i;
                    RecyclerView recyclerView2 = (RecyclerView) this.recyclerView;
                    if (recyclerView2 != null) {
                        // Same as mode 0, but DeferredAction gets tag 1. onAttachedToRecyclerView
                        // stores no view in mode 1, so mode 1 takes the immediate branch unless
                        // the field is assigned directly.
                        recyclerView2.post(new DeferredAction(i3, 1, this));
                        return;
                    } else {
                        notifyItemChanged(i3);
                        notifyItemChanged(selectedPosition);
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0: {
                return items.size();
            }
            case 1: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    @Override
    public final int getItemViewType(int i) {
        switch (mode) {
            case 1: {
                if (i < items.size()) {
                    return ((CatalogItem) items.get(i)).isChannel ? 2 : 1;
                } else {
                    return 1;
                }
            }
            default: {
                return super.getItemViewType(i);
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (mode) {
            case 0: {
                super.onAttachedToRecyclerView(recyclerView);
                this.recyclerView = recyclerView;
                return;
            }
            case 2: {
                super.onAttachedToRecyclerView(recyclerView);
                this.recyclerView = recyclerView;
                return;
            }
            default: {
                super.onAttachedToRecyclerView(recyclerView);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h1Var, int i) {
        switch (mode) {
            case 0: {
                // Category row: the pair's second string is the label, and the count view is
                // hidden whenever it exists.
                CategoryViewHolder2 categoryViewHolder2 = (CategoryViewHolder2) h1Var;
                StringPair2 stringPair2 = (StringPair2) items.get(i);
                categoryViewHolder2.title.setText(stringPair2.second);
                TextView textView = categoryViewHolder2.count;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                // Selection is recomputed on every bind, so a recycled view never keeps the
                // highlight of an earlier position.
                categoryViewHolder2.itemView.setSelected(i == selectedPosition);
                // New listeners are made on every bind, each holding this holder and its pair, so
                // a recycled view acts on the item it now shows. The last argument picks each
                // listener's behaviour; for the long-click listener, 0 means catalog category.
                categoryViewHolder2.itemView.setOnFocusChangeListener(new FocusHandler(this, categoryViewHolder2, stringPair2, 0));
                categoryViewHolder2.itemView.setOnKeyListener(new RemoteKeyListener(this, categoryViewHolder2, stringPair2, 0));
                categoryViewHolder2.itemView.setOnClickListener(new ClickActionListener(this, categoryViewHolder2, stringPair2, 0));
                categoryViewHolder2.itemView.setOnLongClickListener(new ItemLongClickListener(this, categoryViewHolder2, stringPair2, 0));
                return;
            }
            case 1: {
                CatalogItem catalogItem = (CatalogItem) items.get(i);
                View itemView = h1Var.itemView;
                // Mode 1 rows use EdgeKeyListener for keys instead of RemoteKeyListener.
                itemView.setOnFocusChangeListener(new FocusHandler(this, h1Var, catalogItem, 1));
                h1Var.itemView.setOnClickListener(new ClickActionListener(this, h1Var, catalogItem, 1));
                h1Var.itemView.setOnLongClickListener(new ItemLongClickListener(this, h1Var, catalogItem, 1));
                h1Var.itemView.setOnKeyListener(new EdgeKeyListener(this, h1Var));
                String str2 = "";
                // The holder class follows the view type chosen in onCreateViewHolder:
                // ImageTextViewHolder for channels and RadioStationViewHolder for media.
                if (h1Var instanceof ImageTextViewHolder) {
                    ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) h1Var;
                    String str = catalogItem.name;
                    if (str == null) {
                        str = str2;
                    }
                    imageTextViewHolder.titleView.setText(str);
                    String str3 = catalogItem.category;
                    // A missing or blank category is shown as "Live Stream".
                    String str4 = (str3 == null || str3.trim().isEmpty()) ? "Live Stream" : catalogItem.category;
                    imageTextViewHolder.subtitleView.setText(str4);
                    ImageView imageView = imageTextViewHolder.logoView;
                    // With no icon URL the default drawable is set directly, which also replaces
                    // any image left by a recycled view.
                    if (catalogItem.iconUrl == null || catalogItem.iconUrl.trim().isEmpty()) {
                        imageView.setImageResource(R.drawable.player_icon);
                        return;
                    }
                    Object obj = context;
                    // Glide loads the logo unless the context is an Activity that is finishing; in
                    // that case the image view is left as it was.
                    if (!(obj instanceof Activity)) {
                        Glide.with((Context) context)
                                .load(catalogItem.iconUrl)
                                .placeholder(R.drawable.player_icon).error(R.drawable.player_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        return;
                    }
                    if (!((Activity) obj).isFinishing()) {
                        Glide.with((Context) context)
                                .load(catalogItem.iconUrl)
                                .placeholder(R.drawable.player_icon).error(R.drawable.player_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        return;
                    }
                    return;
                }
                if (h1Var instanceof RadioStationViewHolder) {
                    RadioStationViewHolder viewHolder3 = (RadioStationViewHolder) h1Var;
                    String str6 = catalogItem.name;
                    if (str6 == null) {
                        str6 = str2;
                    }
                    viewHolder3.playIconView.setText(str6);
                    // The rating is bound straight from the item. The year goes through
                    // extractYear, and a non-empty result is saved on the item, so the
                    // missing-field check below and later binds use it.
                    setRating(viewHolder3, catalogItem.rating);
                    String extractYearFromString = ApiClient.extractYear(catalogItem.year, catalogItem.name, catalogItem.releaseDate);
                    // An empty extracted year becomes null, so setYear hides the view.
                    if (extractYearFromString.isEmpty()) {
                        extractYearFromString = null;
                    } else {
                        catalogItem.year = extractYearFromString;
                    }
                    setYear(viewHolder3, extractYearFromString);
                    setCert(viewHolder3, catalogItem.certification);

                    // Details are looked up only when the year or rating is missing or the rating
                    // is "0"; a missing certificate alone never triggers a lookup.
                    if (context != null) {
                        String str7 = catalogItem.year;
                        String str5;
                        if (str7 == null || str7.isEmpty() || (str5 = catalogItem.rating) == null || str5.isEmpty() || catalogItem.rating.equals("0")) {
                            // A cached payload for the name and content type is applied at once.
                            // Otherwise a request is made whose callback gets this adapter, the
                            // holder, its adapter position at request time and the item.
                            CallbackPayload details = MetadataFetcher.getCached(catalogItem.name, catalogItem.contentType);

                            if (details != null) {
                                applyDetails(viewHolder3, catalogItem, details);
                            } else {
                                int adapterPosition = h1Var.getAdapterPosition();
                                MetadataFetcher.requestDetails(catalogItem.name, catalogItem.category, catalogItem.releaseDate, catalogItem.externalId, catalogItem.contentType, new PositionBoundCallback(this, h1Var, adapterPosition, viewHolder3, catalogItem));
                            }
                        }
                    }

                    // poster, falling back to the cover image
                    ImageView imageView2 = viewHolder3.logoView;
                    // Picks the icon URL when it is non-blank, else the cover URL, else an empty
                    // string. For example, a blank icon and a null cover give "" and the fallback
                    // drawable.
                    String str8 = (catalogItem.iconUrl == null || catalogItem.iconUrl.trim().isEmpty()) ? catalogItem.coverUrl != null ? catalogItem.coverUrl : "" : catalogItem.iconUrl;
                    if (str8 == null || str8.trim().isEmpty()) {
                        imageView2.setImageResource(R.drawable.bg_action_chip);
                        return;
                    }
                    Object obj2 = context;
                    if (!(obj2 instanceof Activity)) {
                        // Posters are center-cropped, unlike channel logos, and use a different
                        // placeholder and error drawable.
                        Glide.with((Context) context)
                                .load(str8)
                                .centerCrop()
                                .placeholder(R.drawable.bg_action_chip).error(R.drawable.bg_action_chip).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView2);
                        return;
                    }
                    if (!((Activity) obj2).isFinishing()) {
                        Glide.with((Context) context)
                                .load(str8)
                                .centerCrop()
                                .placeholder(R.drawable.bg_action_chip).error(R.drawable.bg_action_chip).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView2);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Live category pill: same pattern as mode 0, with the pair's second string as the
                // name and the now-playing view hidden.
                OverlayViewHolder overlayViewHolder = (OverlayViewHolder) h1Var;
                StringPair2 stringPair22 = (StringPair2) items.get(i);
                overlayViewHolder.tvChannelName.setText(stringPair22.second);
                TextView textView2 = overlayViewHolder.tvNowPlaying;
                if (textView2 != null) {
                    textView2.setVisibility(View.GONE);
                }
                overlayViewHolder.itemView.setSelected(i == selectedPosition);
                // Listener kinds differ by class here: focus, click and long press get 2, and the
                // key listener gets 1. ItemLongClickListener treats 2 as a live category.
                overlayViewHolder.itemView.setOnFocusChangeListener(new FocusHandler(this, overlayViewHolder, stringPair22, 2));
                overlayViewHolder.itemView.setOnKeyListener(new RemoteKeyListener(this, overlayViewHolder, stringPair22, 1));
                overlayViewHolder.itemView.setOnClickListener(new ClickActionListener(this, overlayViewHolder, stringPair22, 2));
                overlayViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, overlayViewHolder, stringPair22, 2));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (mode) {
            case 0: {
                // Category row: each holder gets its own main-looper Handler, a cleared callback
                // and selected set to false, and its title and count come from the category
                // layout.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_catalog_category, viewGroup, false);
                CategoryViewHolder2 categoryViewHolder2 = new CategoryViewHolder2(inflate);
                categoryViewHolder2.handler = new Handler(Looper.getMainLooper());
                categoryViewHolder2.callback = null;
                categoryViewHolder2.selected = false;
                categoryViewHolder2.title = (TextView) inflate.findViewById(R.id.tv_category_name);
                categoryViewHolder2.count = (TextView) inflate.findViewById(R.id.tv_category_count);
                return categoryViewHolder2;
            }
            case 1: {
                // view type 2 is a channel card, everything else a media card
                if (i == 2) {
                    // Channel card, for view type 2 from getItemViewType.
                    View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_catalog_channel_card, viewGroup, false);
                    ImageTextViewHolder imageTextViewHolder = new ImageTextViewHolder(inflate2);
                    imageTextViewHolder.logoView = (ImageView) inflate2.findViewById(R.id.iv_channel_logo);
                    imageTextViewHolder.titleView = (TextView) inflate2.findViewById(R.id.tv_channel_name);
                    imageTextViewHolder.subtitleView = (TextView) inflate2.findViewById(R.id.tv_channel_cat);
                    TextView textView = (TextView) inflate2.findViewById(R.id.tv_channel_live_badge);
                    return imageTextViewHolder;
                }
                // Any other type inflates the media card. The views wired below are the ones
                // setRating, setCert and setYear write to.
                View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_catalog_media_card, viewGroup, false);
                RadioStationViewHolder viewHolder3 = new RadioStationViewHolder(inflate3);
                viewHolder3.logoView = (ImageView) inflate3.findViewById(R.id.iv_poster);
                viewHolder3.root = inflate3.findViewById(R.id.ll_badge_imdb);
                // The field names differ from the views: nameView holds the rating text and
                // playIconView holds the title.
                viewHolder3.nameView = (TextView) inflate3.findViewById(R.id.tv_poster_rating);
                viewHolder3.categoryView = (TextView) inflate3.findViewById(R.id.tv_poster_cert);
                viewHolder3.infoView = (TextView) inflate3.findViewById(R.id.tv_poster_year);
                viewHolder3.playIconView = (TextView) inflate3.findViewById(R.id.tv_poster_title);
                return viewHolder3;
            }
            default: {
                // The live pill reuses the category name and count ids, and the holder's handler,
                // runnable and visible flag are reset as in mode 0.
                View inflate4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_category_pill, viewGroup, false);
                OverlayViewHolder overlayViewHolder = new OverlayViewHolder(inflate4);
                overlayViewHolder.autoHideHandler = new Handler(Looper.getMainLooper());
                overlayViewHolder.autoHideRunnable = null;
                overlayViewHolder.visible = false;
                overlayViewHolder.tvChannelName = (TextView) inflate4.findViewById(R.id.tv_category_name);
                overlayViewHolder.tvNowPlaying = (TextView) inflate4.findViewById(R.id.tv_category_count);
                return overlayViewHolder;
            }
        }
    }
}
