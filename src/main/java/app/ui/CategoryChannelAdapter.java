/*
 * Backs an adapter-driven list whose rows are either categories (mode 0) or channels (any other
 * mode), all read from one untyped list. getCount, getItem and getItemId read that list. getView
 * reuses or inflates a row, keeps its child views in a tag object, then fills them from the item
 * at that position. Channel rows split further by id and type: live rows get a time progress bar
 * and an EPG-chosen logo, other rows get a year and a fallback poster. Every image URL is
 * Global.SERVER_URL plus a path and the item id.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syrerix.code.R;
import com.syrerix.model.Category;
import com.syrerix.model.Channel;
import com.syrerix.model.Global;

import java.util.ArrayList;
import java.util.List;

import app.series.EpgEngine;

public final class CategoryChannelAdapter extends BaseAdapter {

    /**
     * Fixed at construction: 0 draws category rows, and any other value draws channel rows.
     */
    public final int mode;
    /**
     * Stored as given, so later changes the caller makes to this list are what the adapter reads.
     */
    public final List items;
    public final LayoutInflater inflater;

    public CategoryChannelAdapter(Context context, ArrayList items, int mode) {
        this.mode = mode;
        // Every branch stores the same list and inflater, so the mode only matters in the methods
        // below.
        switch (mode) {
            case 1:
                this.items = items;
                this.inflater = LayoutInflater.from(context);
                break;
            case 0:
                this.items = items;
                this.inflater = LayoutInflater.from(context);
                break;
            default:
                this.items = items;
                this.inflater = LayoutInflater.from(context);
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty in every mode.
        switch (this.mode) {
            case 1:
                return this.items != null ? this.items.size() : 0;
            case 0:
                return this.items != null ? this.items.size() : 0;
            default:
                return this.items != null ? this.items.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Mode 0 casts to Category and every other mode to Channel, so the list must hold that
        // type or the cast throws ClassCastException.
        switch (this.mode) {
            case 1:
                return this.items != null ? (Channel) this.items.get(position) : null;
            case 0:
                return this.items != null ? (Category) this.items.get(position) : null;
            default:
                return this.items != null ? (Channel) this.items.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are added or
        // removed.
        switch (this.mode) {
            case 1:
                return position;
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViews holder;
        Channel item;
        switch (this.mode) {
            case 0:
                CategoryViewTag tag;
                // A recycled view is reused only if it already carries a tag. Otherwise a new row
                // is inflated and its child views are looked up once and kept in the tag, so later
                // binds skip findViewById.
                if (convertView != null && convertView.getTag() != null) {
                    tag = (CategoryViewTag) convertView.getTag();
                } else {
                    convertView = this.inflater.inflate(R.layout.list_item_category, null);
                    tag = new CategoryViewTag();
                    tag.indexView = (TextView) convertView.findViewById(R.id.tv_category_index);
                    tag.nameView = (TextView) convertView.findViewById(R.id.tv_category_name);
                    tag.infoView = (TextView) convertView.findViewById(R.id.tv_category_info);
                    tag.yearView = (TextView) convertView.findViewById(R.id.tv_category_year);
                    tag.logoView = (ImageView) convertView.findViewById(R.id.tv_category_image);
                    convertView.setTag(tag);
                }
                Category rowCat = this.items != null ? (Category) this.items.get(position) : null;
                // A null item leaves the row as recycled, unfilled, so it can still show an
                // earlier item's text.
                if (rowCat == null) {
                    return convertView;
                }
                // Id 0 marks a row drawn without index, logo or year; any other id gets the full
                // row.
                if (rowCat.id != 0) {
                    tag.indexView.setVisibility(View.VISIBLE);
                    // The index is one-based: position 0 shows 1.
                    tag.indexView.setText(String.valueOf(position + 1));
                    String catTitle = rowCat.title != null ? rowCat.title : "";
                    tag.nameView.setText(catTitle);
                    tag.logoView.setVisibility(View.VISIBLE);
                    String yearStr = rowCat.year;
                    // A year made only of whitespace hides the view. Setting VISIBLE in the other
                    // branch matters because a recycled row may have had it hidden.
                    if (yearStr != null && !yearStr.trim().isEmpty()) {
                        tag.yearView.setVisibility(View.VISIBLE);
                        tag.yearView.setText(rowCat.year);
                    } else {
                        tag.yearView.setVisibility(View.GONE);
                    }
                    String infoStr = rowCat.genre != null ? rowCat.genre : "";
                    tag.infoView.setText(infoStr);
                    // For example, id 42 loads SERVER_URL + "/logo/cat/42".
                    String imgUrl = Global.SERVER_URL + "/logo/cat/" + rowCat.id;
                    Glide.with(convertView.getContext()).load(imgUrl).into(tag.logoView);
                    // Cuts the loaded image to the shape of the view's outline, such as a rounded
                    // background.
                    tag.logoView.setClipToOutline(true);
                } else {
                    // Each optional view is hidden explicitly, because a recycled row may have
                    // been a full row with them shown.
                    tag.indexView.setVisibility(View.GONE);
                    tag.logoView.setVisibility(View.GONE);
                    tag.yearView.setVisibility(View.GONE);
                    String catTitle = rowCat.title != null ? rowCat.title : "";
                    tag.nameView.setText(catTitle);
                    String infoStr = rowCat.genre != null ? rowCat.genre : "";
                    tag.infoView.setText(infoStr);
                }
                return convertView;
            default:
                // Same reuse rule as the category branch, but with the channel layout and a
                // DetailViews holder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = this.inflater.inflate(R.layout.list_item_channel, null);
                    holder = new DetailViews();
                    holder.tv_rating = (TextView) convertView.findViewById(R.id.tv_channel_index);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_channel_name);
                    holder.tv_runtime = (TextView) convertView.findViewById(R.id.tv_channel_info);
                    holder.tv_seasons = (TextView) convertView.findViewById(R.id.tv_channel_year);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.tv_channel_progress);
                    holder.iv_play = (ImageView) convertView.findViewById(R.id.tv_channel_image);
                    convertView.setTag(holder);
                } else {
                    holder = (DetailViews) convertView.getTag();
                }
                item = this.items != null ? (Channel) this.items.get(position) : null;
                // A positive id gets a full row; zero or a negative id gets a bare text row.
                if (item.id > 0) {
                    holder.tv_rating.setVisibility(View.VISIBLE);
                    holder.tv_rating.setText(String.valueOf(position + 1));
                    holder.tv_title.setText(item.title);
                    // Type 0 rows show the current programme, a progress bar and a channel logo.
                    // Other types show genre or current text, a year and a poster.
                    if (item.type == 0) {
                        // Blank programme text is set to empty so a recycled row does not keep the
                        // previous channel's programme.
                        if (item.current == null || item.current.trim().isEmpty()) {
                            holder.tv_runtime.setText("");
                        } else {
                            holder.tv_runtime.setText(item.current);
                        }
                        String imgUrl = Global.SERVER_URL + "/logo/chn/" + item.id;
                        // The URL Glide loads is whatever EpgEngine.getChannelLogo returns for the
                        // title and the server logo URL.
                        String Purl = EpgEngine.getChannelLogo(item.title, imgUrl);
                        // Progress is shown only when a start time is set and the end comes after
                        // it.
                        if (item.start_current > 0 && item.end_current > item.start_current) {
                            holder.pb.setVisibility(View.VISIBLE);
                            // now is in seconds, matching start_current and end_current. Example:
                            // start 1000, end 4600, now 2800 gives 1800 * 100 / 3600 = 50.
                            long now = System.currentTimeMillis() / 1000;
                            long duration = item.end_current - item.start_current;
                            if (duration > 0) {
                                holder.pb.setProgress((int) ((now - item.start_current) * 100 / duration));
                            } else {
                                holder.pb.setProgress(0);
                            }
                        } else {
                            // Progress is reset before the bar is hidden so a recycled row does
                            // not carry an old value.
                            holder.pb.setProgress(0);
                            holder.pb.setVisibility(View.GONE);
                        }
                        holder.tv_seasons.setVisibility(View.GONE);

                        holder.iv_play.setVisibility(View.VISIBLE);
                        // player_icon shows while the logo loads and stays if the load fails.
                        RequestBuilder builder = Glide.with(convertView.getContext()).load(Purl).placeholder(R.drawable.player_icon).error(R.drawable.player_icon);
                        builder.into(holder.iv_play);
                        holder.iv_play.setClipToOutline(true);
                    } else {
                        // The info line prefers current text, then genre, then empty.
                        if (item.current == null || item.current.trim().isEmpty()) {
                            String infoStr = item.genre != null ? item.genre : "";
                            holder.tv_runtime.setText(infoStr);
                        } else {
                            holder.tv_runtime.setText(item.current);
                        }
                        if (item.year == null || item.year.trim().isEmpty()) {
                            holder.tv_seasons.setVisibility(View.GONE);
                        } else {
                            holder.tv_seasons.setVisibility(View.VISIBLE);
                            holder.tv_seasons.setText(item.year);
                        }
                        String imgUrl = Global.SERVER_URL + "/logo/vod/" + item.id;
                        holder.pb.setProgress(0);
                        holder.pb.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        // The fallback image is the selected subcategory's logo, else the selected
                        // category's logo, else an empty URL.
                        String MotherUrl = "";
                        if (Global.selSubcat != null) {
                            MotherUrl = Global.SERVER_URL + "/logo/cat/" + Global.selSubcat.id;
                        } else if (Global.selCat != null) {
                            MotherUrl = Global.SERVER_URL + "/logo/cat/" + Global.selCat.id;
                        }
                        // The request passed to error() runs only if the poster fails, and loads
                        // the category fallback instead.
                        RequestBuilder builder = Glide.with(convertView.getContext()).load(imgUrl).error(Glide.with(convertView.getContext()).load(MotherUrl));
                        builder.into(holder.iv_play);
                        holder.iv_play.setClipToOutline(true);
                    }
                } else {
                    // Rows with id 0 or below hide the index and image and keep only title and
                    // current text.
                    holder.tv_rating.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.tv_title.setText(item.title);
                    holder.tv_runtime.setText(item.current);
                    // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for full
                    // rows.
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv_seasons.setText("");
                }
                return convertView;
        }
    }
}
