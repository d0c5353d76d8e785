/*
 * Backs three kinds of TV lists with one RecyclerView adapter: programme guide rows, radio
 * stations, and channel pills for a sport match dialog. The constructor fixes viewType, and both
 * view creation and binding switch on that field, so one adapter makes only one holder type. The
 * shared Object fields change meaning by constructor. Binding attaches fresh listeners to every
 * row, so a recycled view acts on the item it now shows.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.PlaceholderViewHolder;
import app.ui2.RadioActivityHolder;
import app.ui2.SportChannelClickListener;
import util.UrlBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syrerix.code.R;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.RadioStation;
import com.syrerix.model.SportMatch;

import java.util.ArrayList;
import java.util.List;

public final class GuideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 = EPG rows, 1 = radio stations, 2 = sport channel pills
    public final int viewType;
    /**
     * Radio mode compares each station id with payload to mark the playing row; sport mode stores
     * the activity here.
     */
    public Object payload;
    /**
     * Holds the radio owner, the sport dialog or a Context, depending on the constructor.
     */
    public final Object host;
    public Object extra;
    /**
     * Starts as an empty list; only the sport constructor replaces it, and it does so with the
     * caller's own list object.
     */
    public List items =  new ArrayList<>() ;

    /**
     * Radio mode keeps the empty starting list and stores both holder arguments.
     */
    public GuideListAdapter(RadioActivityHolder owner, RadioActivityHolder seed) {
        viewType = 1;
        payload =  "";
        host = owner;
        extra =  seed;
    }

    /**
     * Sport mode shows the caller's channel names; the dialog and match are kept for each pill's
     * click listener.
     */
    public GuideListAdapter(SportsGuideActivity host2, ArrayList arrayList, Dialog dialog, SportMatch sportMatch) {
        viewType = 2;
        payload =  host2;
        items =  arrayList;
        host = dialog;
        extra =  sportMatch;
    }

    /**
     * Guide mode keeps only the context; payload and extra stay null and items starts empty.
     */
    public GuideListAdapter(Context context) {
        viewType = 0;
        host =  context;
    }

    @Override
    public final int getItemCount() {
        // Every mode counts the same items list.
        switch (viewType) {
          case 0:
               return items.size();
          case 1:
               return items.size();

            default: break;
        }
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        GuideListAdapter adapter = this;
        switch (adapter.viewType) {
          case 0:
               // Guide rows expect MenuItem entries; a null or empty title or time shows
               // placeholder text instead.
               CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                MenuItem menuItem = (MenuItem) items.get(pos);
               categoryViewHolder.titleView.setText((menuItem.title == null || menuItem.title.isEmpty()) ? "Broadcast Show" : menuItem.title);
               categoryViewHolder.subtitleView.setText(menuItem.subtitle == null || menuItem.subtitle.isEmpty() ? "--:-- - --:--" : menuItem.subtitle);
               // The selected programme gets the active background, white title, colored time and
               // a visible badge; others get the idle look with the badge GONE, so a recycled row
               // is always fully reset.
               if (menuItem.selected) {
                    categoryViewHolder.container.setBackgroundResource(R.drawable.bg_epg_row_active);
                    categoryViewHolder.titleView.setTextColor(-1);
                    categoryViewHolder.subtitleView.setTextColor(-32640);
                    categoryViewHolder.badgeView.setVisibility(View.VISIBLE);
               } else {
                    categoryViewHolder.container.setBackgroundResource(R.drawable.bg_epg_row_idle);
                    categoryViewHolder.titleView.setTextColor(-1906958);
                    categoryViewHolder.subtitleView.setTextColor(-6642240);
                    categoryViewHolder.badgeView.setVisibility(View.GONE);
               }
               // Listeners are replaced on each bind: the click handler gets this adapter, the
               // holder and the item, while the key listener gets only the adapter.
               categoryViewHolder.itemView.setOnFocusChangeListener(new FocusHighlightListener2(menuItem, categoryViewHolder, 0));
               categoryViewHolder.itemView.setOnKeyListener(new LeftKeyListener(adapter));
               categoryViewHolder.itemView.setOnClickListener(new ClickHandler(adapter, categoryViewHolder, menuItem, 0));
               categoryViewHolder.itemView.setOnHoverListener(new HoverScaleListener(0));
               return;
            case 1:
               RadioStation radioStation = (RadioStation) adapter.items.get(pos);
                SeriesEpisodeHolder seriesEpisodeHolder = (SeriesEpisodeHolder) holder;
               seriesEpisodeHolder.tv_title.setText(radioStation.getName());
                // The country label falls back from country name to country code to Global when
                // each is empty.
                String country = !radioStation.getCountry().isEmpty() ? radioStation.getCountry() : !radioStation.getCountryCode().isEmpty() ? radioStation.getCountryCode() : "Global";
               seriesEpisodeHolder.tv_badge.setText(country);
                String codec = radioStation.getCodec();
               // With a positive bitrate the codec label gains the bitrate and k, e.g. 128 ends it
               // in 128k; a zero or negative bitrate leaves the codec alone.
               if (radioStation.getBitrate() > 0) {
                    StringBuilder b2 = UrlBuilder.builderOf(codec, " ");
                    b2.append(radioStation.getBitrate());
                    b2.append("k");
                    codec = b2.toString();
               }
               seriesEpisodeHolder.tv_runtime.setText(codec);
               // Stations with no favicon url show the built-in radio icon directly; otherwise
               // Glide loads the url with that icon as placeholder and as error image.
               if (radioStation.getFavicon() == null || radioStation.getFavicon().isEmpty()) {
                    seriesEpisodeHolder.iv_poster.setImageResource(R.drawable.ic_dock_radio);
               } else {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(seriesEpisodeHolder.itemView.getContext()).load(radioStation.getFavicon()).placeholder(R.drawable.ic_dock_radio)).error(R.drawable.ic_dock_radio)).into(seriesEpisodeHolder.iv_poster);
               }
               // A station whose id equals payload shows the playing indicator (0 is VISIBLE, 8 is
               // GONE) and is marked selected.
               boolean equals = radioStation.getId().equals((String) adapter.payload);
               seriesEpisodeHolder.ll_details.setVisibility(equals ? 0 : 8);
               seriesEpisodeHolder.itemView.setSelected(equals);
               // iv_play shows the favorite heart, filled or outlined from isFavorite.
               seriesEpisodeHolder.iv_play.setImageResource(radioStation.isFavorite() ? R.drawable.ic_radio_heart_filled : R.drawable.ic_radio_heart_outline);
               // Mode 0 listens on the whole row and mode 1 on the heart icon, both with the same
               // station and holder.
               seriesEpisodeHolder.itemView.setOnClickListener(new StationClickListener(adapter, radioStation, seriesEpisodeHolder, 0));
               seriesEpisodeHolder.iv_play.setOnClickListener(new StationClickListener(adapter, radioStation, seriesEpisodeHolder, 1));
               seriesEpisodeHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(3));
               seriesEpisodeHolder.itemView.setOnHoverListener(new HoverScaleListener(1));
               return;
            default: break;
        }

        ((TextView) holder.itemView.findViewById(R.id.tv_channel_name)).setText((String) items.get(pos));
        // Sport mode: the pill text is the channel name, and its click listener gets the dialog
        // from host and the match from extra.
        holder.itemView.setOnClickListener(new SportChannelClickListener(this, (Dialog) host, (String) items.get(pos), (SportMatch) extra));
        holder.itemView.setOnFocusChangeListener(new FocusScaleListener(4));
    }

    /**
     * The i argument is not read; the view type comes from the field set by the constructor.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
       CategoryViewHolder categoryViewHolder;
       switch (viewType) {
          case 0:
               final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_epg_row, parent, false);
               CategoryViewHolder categoryViewHolder2 = new CategoryViewHolder(view);
               categoryViewHolder2.container = (LinearLayout) view.findViewById(R.id.ll_epg_row_container);
               categoryViewHolder2.titleView = (TextView) view.findViewById(R.id.tv_epg_row_title);
               categoryViewHolder2.subtitleView = (TextView) view.findViewById(R.id.tv_epg_row_time);
               categoryViewHolder = categoryViewHolder2;
               // The badge is looked up through itemView, which is the same inflated view.
               categoryViewHolder.badgeView = (TextView) categoryViewHolder.itemView.findViewById(R.id.tv_epg_row_badge);
               return categoryViewHolder;
          case 1:
               final View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_station, parent, false);
               SeriesEpisodeHolder seriesEpisodeHolder = new SeriesEpisodeHolder(view2);
               seriesEpisodeHolder.iv_poster = (ImageView) seriesEpisodeHolder.itemView.findViewById(R.id.iv_radio_favicon);
               seriesEpisodeHolder.tv_title = (TextView) seriesEpisodeHolder.itemView.findViewById(R.id.tv_radio_station_name);
               seriesEpisodeHolder.tv_badge = (TextView) seriesEpisodeHolder.itemView.findViewById(R.id.tv_radio_station_country);
               seriesEpisodeHolder.tv_runtime = (TextView) seriesEpisodeHolder.itemView.findViewById(R.id.tv_radio_station_codec);
               seriesEpisodeHolder.ll_details = (LinearLayout) seriesEpisodeHolder.itemView.findViewById(R.id.ll_radio_playing_indicator);
               seriesEpisodeHolder.iv_play = (ImageView) seriesEpisodeHolder.itemView.findViewById(R.id.iv_radio_favorite);
               return seriesEpisodeHolder;
            default: break;
        }

        // Sport pill holders carry no view fields, so binding finds the name view by id each time.
        final View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_channel_pill, parent, false);
        return new PlaceholderViewHolder(view3);
    }
}
