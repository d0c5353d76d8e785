/*
 * Routes clicks from list rows and dialogs through one listener class. The constructor's mode
 * picks the behavior, and the three Object fields are cast to whatever that mode needs. Modes 0 to
 * 4 act on RecyclerView rows: they check the holder still has an adapter position and forward to
 * an activity through a reference held by the adapter; modes 0, 2 and 3 also move the adapter's
 * selection. Modes 5 to 8 edit a PIN buffer, delete a profile, pick a color swatch or toggle an
 * episode in a set, and any other mode starts downloads for a set of chosen episodes.
 */
package app.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.Episode;
import app.series.StringPair2;
import app.ui2.AdapterSetupTask;
import app.ui2.CatalogNavigator;
import app.ui2.LiveActivityRef;
import app.ui2.SeriesDetailCallback;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.KidsActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.ProfileActivity;
import com.syrerix.code.SeriesDetailActivity;
import com.syrerix.model.DownloadEngine;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;

import java.util.Set;

/**
 * Fields are final, so a listener keeps its mode and objects for life; pairing a mode with an
 * owner, holder or data of the wrong class fails with ClassCastException when the click arrives,
 * not at construction.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object holder;
    public final Object data;

    /**
     * The host argument is stored as holder and extra as data, and every mode shares this
     * constructor, so the caller must pass the objects in the positions the chosen mode casts them
     * from.
     */
    public ClickActionListener(Object owner, Object host, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = host;
        this.data = extra;
    }

    @Override
    public final void onClick(View view) {
        LiveActivityRef liveActivityRef;
        LiveActivity liveActivity;
        SeriesDetailCallback seriesDetailCallback;
        boolean z;
        switch (mode) {
          case 0:
               // A set selected flag is cleared and this one click is dropped, so the next click
               // goes through; RemoteKeyListener clears the same flag on center or enter key down.
               if (((CategoryViewHolder2) holder).selected) {
                    ((CategoryViewHolder2) holder).selected = false;
               } else if (((CategoryViewHolder2) holder).getAdapterPosition() != -1) {
                    ((MediaAdapter) owner).setSelectedPosition(((CategoryViewHolder2) holder).getAdapterPosition());
                    // The navigator comes from the adapter's context field; when it is null the
                    // selection still moves but no category is opened.
                    CatalogNavigator catalogNavigator = (CatalogNavigator) ((MediaAdapter) owner).context;
                    if (catalogNavigator != null) {
                        StringPair2 stringPair2 = (StringPair2) data;
                        CatalogActivity catalogActivity = catalogNavigator.activity;
                        catalogActivity.selectCategory(stringPair2, true);
                    }
               }
               return;
            case 1:
               // Rows already detached (adapter position -1, RecyclerView.NO_POSITION) and
               // adapters with no callbacks are ignored; callbacks must be an ItemSelectListener
               // or the cast fails.
               if (((RecyclerView.ViewHolder) holder).getAdapterPosition() != -1 && ((MediaAdapter) owner).callbacks != null) {
                    ((ItemSelectListener) ((MediaAdapter) owner).callbacks).onItemSelected((CatalogItem) data);
               }
               return;
            case 2:
               // Same flow as mode 0 for live TV categories: a set visible flag swallows one
               // click, otherwise the row is selected and LiveActivity opens the category.
               if (((OverlayViewHolder) holder).visible) {
                    ((OverlayViewHolder) holder).visible = false;
               } else if (((OverlayViewHolder) holder).getAdapterPosition() != -1) {
                    ((MediaAdapter) owner).setSelectedPosition(((OverlayViewHolder) holder).getAdapterPosition());
                    liveActivityRef = (LiveActivityRef) ((MediaAdapter) owner).context;
                    if (liveActivityRef != null) {
                        StringPair2 stringPair22 = (StringPair2) data;
                        liveActivity = liveActivityRef.activity;
                            liveActivity.selectCategory(stringPair22, true);
                    }
               }
               return;
            case 3:
               // For a channel row, a set epgOverlayVisible flag swallows one click; otherwise the
               // row becomes selected and playback starts.
               if (((PlayerViewHolder) holder).epgOverlayVisible) {
                    ((PlayerViewHolder) holder).epgOverlayVisible = false;
               } else if (((PlayerViewHolder) holder).getAdapterPosition() != -1) {
                    ((LiveChannelAdapter) owner).setSelectedPosition(((PlayerViewHolder) holder).getAdapterPosition());
                    liveActivityRef = ((LiveChannelAdapter) owner).focusListener;
                    if (liveActivityRef != null) {
                        CatalogItem catalogItem = (CatalogItem) data;
                        liveActivity = liveActivityRef.activity;
                        // The pending overlay runnable is removed before playing, so a delayed
                        // overlay action posted earlier cannot run after the channel change.
                        if (liveActivity.overlayRunnable != null) {
                             liveActivity.overlayHandler.removeCallbacks(liveActivity.overlayRunnable);
                        }
                        if (liveActivity.drawerLayout != null) {
                             liveActivity.drawerLayout.setVisibility(View.GONE);
                        }
                        // The position passed to playChannel was checked against -1 above within
                        // this same click, so it is the row's current index.
                        liveActivity.playChannel(catalogItem, ((PlayerViewHolder) holder).getAdapterPosition());
                    }
               }
               return;
            case 4:
               // Episode rows open the episode only when the row is still attached and the adapter
               // has a selection listener; the adapter's selection is not changed here.
               int adapterPosition = ((EpisodeViewHolder) holder).getAdapterPosition();
               if (adapterPosition != -1) {
                    seriesDetailCallback = ((EpisodeAdapter) owner).selectionListener;
                    if (seriesDetailCallback != null) {
                        Episode episode = (Episode) data;
                        seriesDetailCallback.activity.openEpisode(episode);
                    }
               }
               return;
            case 5:
               // holder is the PIN being typed: an empty buffer makes the click do nothing,
               // otherwise the last digit is dropped, e.g. 3 digits become 2.
               z = ((StringBuilder) holder).length() > 0;
               if (z) {
                    if (z) {
                        ((StringBuilder) holder).deleteCharAt(((StringBuilder) holder).length() - 1);
                    }
                    // The dot views in data are redrawn from the buffer length alone, never from
                    // the digits.
                    KidsActivity.updatePinDots((KidsActivity) owner, (TextView[]) data, ((StringBuilder) holder).length());
               }
               return;
            case 6:
               // A null profile does nothing. Otherwise the dialog is dismissed and the list is
               // re-rendered after the delete.
               Profile profile = (Profile) holder;
               if (profile != null) {
                    ProfileActivity profileActivity = (ProfileActivity) owner;
                    ProfileManager.deleteProfile(profileActivity, profile.id);
                    Toast.makeText(profileActivity, "Profile deleted", Toast.LENGTH_SHORT).show();
                    ((Dialog) data).dismiss();
                    profileActivity.renderProfiles();
               }
               return;
            case 7:
               // holder and data are parallel arrays: the swatch at index i stands for the color
               // string at index i, so data must be at least as long as holder. The clicked swatch
               // is recorded and enlarged to 1.25x while every other swatch is reset to 1.0x, so
               // at most one stays enlarged.
               for (int index = 0; index < ((View[]) holder).length; index++) {
                    if (((View[]) holder)[index] == view) {
                        ((ProfileActivity) owner).selectedColor = ((String[]) data)[index];
                        view.setScaleX(1.25f);
                        view.setScaleY(1.25f);
                    } else {
                        ((View[]) holder)[index].setScaleX(1.0f);
                        ((View[]) holder)[index].setScaleY(1.0f);
                    }
                }
               return;
            case 8:
               // Toggles the episode in the task's seen set, removing it if present and adding it
               // if absent, so two clicks restore the first state; after either case the row at
               // the position of the holder in data is redrawn and the task's callback runs.
               if (((AdapterSetupTask) ((CastAdapter) owner).host).seen.contains((Episode) holder)) {
                    ((AdapterSetupTask) ((CastAdapter) owner).host).seen.remove((Episode) holder);
               } else {
                    ((AdapterSetupTask) ((CastAdapter) owner).host).seen.add((Episode) holder);
               }

               ((CastAdapter) owner).notifyItemChanged(((RecyclerView.ViewHolder) data).getAdapterPosition());
               ((AdapterSetupTask) ((CastAdapter) owner).host).callback.run();
               return;
            default:
               // Default mode: holder is the set of chosen episodes. An empty set shows a toast
               // and leaves the dialog open so the choice can still be made.
               if (((Set) holder).isEmpty()) {
                    Toast.makeText((SeriesDetailActivity) owner, "يرجى تحديد حلقة واحدة على الأقل", Toast.LENGTH_SHORT).show();
               } else {
                    ((Dialog) data).dismiss();

                   // Downloads are grouped under multiSeriesId when it is non-empty, else under
                   // seriesId, and that value becomes part of each download id.
                   SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) owner;
                   String str = !TextUtils.isEmpty(seriesDetailActivity.multiSeriesId) ? seriesDetailActivity.multiSeriesId : seriesDetailActivity.seriesId;
                   int h = 0;
                   for (Episode episode2 : (Set<Episode>) holder) {
                        // Null episodes and ones whose url is null, empty or only whitespace are
                        // skipped with no message.
                        if (episode2 != null && episode2.url != null && !episode2.url.trim().isEmpty()) {
                            // Example: series title Show, season 1, number 3 and title Pilot give
                            // Show - S1E3 (Pilot); an empty title, or one equal to the number such
                            // as 3, is left off.
                            String str3 = seriesDetailActivity.title + " - S" + episode2.season + "E" + episode2.number;
                            if (episode2.title != null && !episode2.title.isEmpty() && !episode2.title.equalsIgnoreCase(episode2.number)) {
                                str3 = str3 + " (" + episode2.title + ")";
                            }

                            // Artwork falls back to the series backdrop when the episode has no
                            // image.
                            String str4 = episode2.image == null || episode2.image.isEmpty() ? seriesDetailActivity.backdrop : episode2.image;
                            String str5;
                            // Only multi-source series pass the url through ApiClient.resolveUrl;
                            // others use it as stored.
                            if (seriesDetailActivity.isMulti) {
                                str5 = ApiClient.resolveUrl(seriesDetailActivity, episode2.url);
                            } else {
                                str5 = episode2.url;
                            }
                            DownloadEngine instance = DownloadEngine.getInstance(seriesDetailActivity);
                            // The id has the form series_<series id>_s<season>e<number>, e.g.
                            // series_42_s1e3, so choosing the same episode again yields the same
                            // id.
                            StringBuilder sb = new StringBuilder();
                            sb.append("series_");
                            sb.append(str);
                            sb.append("_s");
                            sb.append(episode2.season);
                            sb.append("e");
                            sb.append(episode2.number);
                            // Arguments go in as id, display name, image, url and the type series.
                            instance.startDownload(sb.toString(), str3, str4, str5, "series");
                            h++;
                        }
                    }
                    // h counts only the downloads started above.
                    Toast.makeText(seriesDetailActivity, "تم بدء تحميل " + h + " حلقة بنجاح في الخلفية", Toast.LENGTH_LONG).show();
               }
           }
    }
}
