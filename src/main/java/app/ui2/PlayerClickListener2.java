/*
 * Handles clicks on the player screen's controls, and the id given at construction picks the
 * action. Most cases first stamp controlsShownAt with the current time, which PlayerTickRunnable
 * reads to hide the controls five seconds later, so a click keeps them on screen. The actions are
 * play and pause, ten-second seeks, track and quality dialogs, aspect, mute, speed and voice-boost
 * toggles, channel stepping, and closing the player. Others open the channel popup in one of four
 * list modes, filled from the Global live, movie, series or info list. Several ids share an
 * action, such as 0 and 6, 2 and 11, or 9 and 16.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;

import com.syrerix.code.PlayerActivity;
import com.syrerix.model.Category;
import com.syrerix.model.Global;

public final class PlayerClickListener2 implements View.OnClickListener {
    /**
     * Fixed per listener; any value outside 0 to 22 takes the default branch, which opens the info
     * list.
     */
    public final int id;
    public final PlayerActivity activity;

    public PlayerClickListener2(PlayerActivity playerActivity, int i) {
        this.id = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every branch returns at once, so each click runs exactly one action.
        switch (this.id) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                playerActivity.controlsShownAt = System.currentTimeMillis();
                Player player = playerActivity.player;
                // A playing player is paused. isPlaying is false while buffering or paused, so
                // those states go on to the resume check below.
                if (player != null && player.isPlaying()) {
                    playerActivity.pausePlayback();
                    return;
                }
                Player player2 = playerActivity.player;
                // From any state but IDLE and ENDED (buffering, or
                // ready but paused), playback can simply resume. With no player, or one that is
                // idle or ended, the channel is started again from scratch.
                if (player2 != null && player2.getPlaybackState() != Player.STATE_IDLE && playerActivity.player.getPlaybackState() != Player.STATE_ENDED) {
                    playerActivity.resumePlayback();
                    return;
                } else {
                    playerActivity.playChannel(Boolean.FALSE);
                    return;
                }
            case 1:
                PlayerActivity playerActivity2 = this.activity;
                playerActivity2.controlsShownAt = System.currentTimeMillis();
                playerActivity2.toggleAspectRatio();
                return;
            case 2:
                PlayerActivity playerActivity3 = this.activity;
                playerActivity3.controlsShownAt = System.currentTimeMillis();
                playerActivity3.showAudioTrackDialog();
                return;
            case 3:
                PlayerActivity playerActivity4 = this.activity;
                playerActivity4.controlsShownAt = System.currentTimeMillis();
                playerActivity4.toggleVoiceBoost();
                return;
            case 4:
                Category category = PlayerActivity.savedSubcat;
                // Stops playback, releases the player, then finishes the activity, in that order.
                // Controls are not stamped because the screen is closing.
                this.activity.stopPlayback();
                this.activity.releasePlayer();
                this.activity.finish();
                return;
            case 5:
                PlayerActivity playerActivity5 = this.activity;
                playerActivity5.controlsShownAt = System.currentTimeMillis();
                // Does nothing when there is no player or durationSeconds is not positive.
                if (playerActivity5.player == null || playerActivity5.durationSeconds <= 0) {
                    return;
                }
                // Goes back ten seconds, clamped at zero: at 4000 ms the target is max(-6000, 0) =
                // 0.
                long max = Math.max(playerActivity5.player.getCurrentPosition() - 10000, 0L);
                playerActivity5.seekTo(max);
                // The HUD gets false for a rewind, plus the target and the duration converted to
                // milliseconds.
                playerActivity5.showSeekHud(false, max, playerActivity5.durationSeconds * 1000);
                return;
            case 6:
                PlayerActivity playerActivity6 = this.activity;
                playerActivity6.controlsShownAt = System.currentTimeMillis();
                Player player3 = playerActivity6.player;
                if (player3 != null && player3.isPlaying()) {
                    playerActivity6.pausePlayback();
                    return;
                }
                Player player4 = playerActivity6.player;
                // Same pause, resume or restart logic as case 0.
                if (player4 != null && player4.getPlaybackState() != Player.STATE_IDLE && playerActivity6.player.getPlaybackState() != Player.STATE_ENDED) {
                    playerActivity6.resumePlayback();
                    return;
                } else {
                    playerActivity6.playChannel(Boolean.FALSE);
                    return;
                }
            case 7:
                PlayerActivity playerActivity7 = this.activity;
                playerActivity7.controlsShownAt = System.currentTimeMillis();
                // Same guard as the rewind: a player and a positive durationSeconds are needed.
                if (playerActivity7.player == null || playerActivity7.durationSeconds <= 0) {
                    return;
                }
                // Goes forward ten seconds, capped at the end: with durationSeconds 600 and a
                // position of 595000 ms, min(605000, 600000) = 600000.
                long min = Math.min(playerActivity7.player.getCurrentPosition() + 10000, playerActivity7.durationSeconds * 1000);
                playerActivity7.seekTo(min);
                // true marks a forward seek on the HUD.
                playerActivity7.showSeekHud(true, min, playerActivity7.durationSeconds * 1000);
                return;
            case 8:
                PlayerActivity playerActivity8 = this.activity;
                playerActivity8.controlsShownAt = System.currentTimeMillis();
                playerActivity8.toggleMute();
                return;
            case 9:
                PlayerActivity playerActivity9 = this.activity;
                playerActivity9.controlsShownAt = System.currentTimeMillis();
                playerActivity9.showSubtitleTrackDialog();
                return;
            case 10:
                PlayerActivity playerActivity10 = this.activity;
                playerActivity10.controlsShownAt = System.currentTimeMillis();
                playerActivity10.showVideoQualityDialog();
                return;
            case 11:
                PlayerActivity playerActivity11 = this.activity;
                playerActivity11.controlsShownAt = System.currentTimeMillis();
                playerActivity11.showAudioTrackDialog();
                return;
            case 12:
                PlayerActivity playerActivity12 = this.activity;
                playerActivity12.controlsShownAt = System.currentTimeMillis();
                playerActivity12.cyclePlaybackSpeed();
                return;
            case 13:
                PlayerActivity playerActivity13 = this.activity;
                playerActivity13.controlsShownAt = System.currentTimeMillis();
                playerActivity13.toggleVoiceBoost();
                return;
            case 14:
                PlayerActivity playerActivity14 = this.activity;
                playerActivity14.controlsShownAt = System.currentTimeMillis();
                playerActivity14.toggleAspectRatio();
                return;
            case 15:
                PlayerActivity playerActivity15 = this.activity;
                playerActivity15.controlsShownAt = System.currentTimeMillis();
                // Nothing happens when there is no popup view. A visible popup is hidden directly;
                // otherwise showChannelPopup runs.
                View view2 = playerActivity15.popupWindow;
                if (view2 != null) {
                    if (view2.getVisibility() == View.VISIBLE) {
                        playerActivity15.popupWindow.setVisibility(View.GONE);
                        return;
                    } else {
                        playerActivity15.showChannelPopup();
                        return;
                    }
                }
                return;
            case 16:
                PlayerActivity playerActivity16 = this.activity;
                playerActivity16.controlsShownAt = System.currentTimeMillis();
                playerActivity16.showSubtitleTrackDialog();
                return;
            case 17:
                PlayerActivity playerActivity17 = this.activity;
                // Toggles the popup like case 15, but does not stamp controlsShownAt.
                if (playerActivity17.popupWindow.getVisibility() == View.VISIBLE) {
                    playerActivity17.popupWindow.setVisibility(View.GONE);
                    return;
                } else {
                    playerActivity17.showChannelPopup();
                    return;
                }
            case 18:
                PlayerActivity playerActivity18 = this.activity;
                playerActivity18.controlsShownAt = System.currentTimeMillis();
                int i = playerActivity18.currentChannelIndex;
                // Steps to the previous channel, and at index 0 nothing happens. The index is
                // changed before playChannel is called, and the controls are shown again
                // afterwards.
                if (i > 0) {
                    playerActivity18.currentChannelIndex = i - 1;
                    playerActivity18.playChannel(Boolean.FALSE);
                    playerActivity18.showControls();
                    return;
                }
                return;
            case 19:
                PlayerActivity playerActivity19 = this.activity;
                playerActivity19.controlsShownAt = System.currentTimeMillis();
                Category category2 = playerActivity19.currentCategory;
                // Steps forward only when a category is set and another channel follows: with 10
                // channels, index 8 moves to 9, and index 9 stays.
                if (category2 == null || playerActivity19.currentChannelIndex + 1 >= playerActivity19.currentChannelCount()) {
                    return;
                }
                playerActivity19.currentChannelIndex++;
                playerActivity19.playChannel(Boolean.FALSE);
                playerActivity19.showControls();
                return;
            case 20:
                PlayerActivity playerActivity20 = this.activity;
                ViewGroup.LayoutParams layoutParams = playerActivity20.categoryList.getLayoutParams();
                // Sizes the category column to a third of the screen width, for example 640 px on
                // a 1920 px wide display.
                layoutParams.width = playerActivity20.getResources().getDisplayMetrics().widthPixels / 3;
                playerActivity20.categoryList.setLayoutParams(layoutParams);
                // Rebinds the three columns' click handlers before the popup is shown.
                playerActivity20.categoryList.setOnItemClickListener(playerActivity20.categoryClickListener);
                playerActivity20.subcatList.setOnItemClickListener(playerActivity20.subcatClickListener);
                playerActivity20.channelList.setOnItemClickListener(playerActivity20.channelClickListener);
                playerActivity20.channelsPopup.setVisibility(View.VISIBLE);
                // listMode 0 marks the live list. Cases 21, 22 and the default use 1, 2 and 3 for
                // the movie, series and info lists.
                playerActivity20.listMode = 0;
                playerActivity20.categoryItems.clear();
                // The live list is copied without an empty check, so an empty Global.liveList
                // still opens the popup.
                playerActivity20.categoryItems.addAll(Global.liveList);
                playerActivity20.categoryAdapter.notifyDataSetChanged();
                playerActivity20.categoryList.setVisibility(View.VISIBLE);
                // -1 means no category is picked yet. The list is then reset to its top row and
                // focused.
                playerActivity20.selectedCategoryIndex = -1;
                playerActivity20.categoryList.setSelection(0);
                playerActivity20.categoryList.setItemChecked(-1, true);
                playerActivity20.categoryList.smoothScrollToPositionFromTop(0, 0, 100);
                playerActivity20.categoryList.requestFocus();
                // The subcategory and channel columns are hidden and emptied, so nothing from an
                // earlier pick stays visible.
                playerActivity20.subcatList.setVisibility(View.GONE);
                playerActivity20.subcatItems.clear();
                playerActivity20.subcatAdapter.notifyDataSetChanged();
                playerActivity20.channelList.setVisibility(View.GONE);
                playerActivity20.channelItems.clear();
                playerActivity20.channelAdapter.notifyDataSetChanged();
                return;
            case 21:
                PlayerActivity playerActivity21 = this.activity;
                ViewGroup.LayoutParams layoutParams2 = playerActivity21.categoryList.getLayoutParams();
                layoutParams2.width = playerActivity21.getResources().getDisplayMetrics().widthPixels / 3;
                playerActivity21.categoryList.setLayoutParams(layoutParams2);
                playerActivity21.categoryList.setOnItemClickListener(playerActivity21.categoryClickListener);
                playerActivity21.subcatList.setOnItemClickListener(playerActivity21.subcatClickListener);
                playerActivity21.channelList.setOnItemClickListener(playerActivity21.channelClickListener);
                // With no movie categories, this returns after wiring the listeners, and the popup
                // is not opened.
                if (Global.movieList.size() == 0) {
                    return;
                }
                playerActivity21.channelsPopup.setVisibility(View.VISIBLE);
                // From here it follows case 20, with listMode 1 and the movie list.
                playerActivity21.listMode = 1;
                playerActivity21.categoryItems.clear();
                playerActivity21.categoryItems.addAll(Global.movieList);
                playerActivity21.categoryAdapter.notifyDataSetChanged();
                playerActivity21.categoryList.smoothScrollToPositionFromTop(0, 0, 100);
                playerActivity21.selectedCategoryIndex = -1;
                playerActivity21.categoryList.setSelection(0);
                playerActivity21.categoryList.setItemChecked(-1, true);
                playerActivity21.categoryList.requestFocus();
                playerActivity21.subcatList.setVisibility(View.GONE);
                playerActivity21.subcatItems.clear();
                playerActivity21.subcatAdapter.notifyDataSetChanged();
                playerActivity21.channelList.setVisibility(View.GONE);
                playerActivity21.channelItems.clear();
                playerActivity21.channelAdapter.notifyDataSetChanged();
                return;
            case 22:
                PlayerActivity playerActivity22 = this.activity;
                ViewGroup.LayoutParams layoutParams3 = playerActivity22.categoryList.getLayoutParams();
                layoutParams3.width = playerActivity22.getResources().getDisplayMetrics().widthPixels / 3;
                playerActivity22.categoryList.setLayoutParams(layoutParams3);
                playerActivity22.categoryList.setOnItemClickListener(playerActivity22.categoryClickListener);
                playerActivity22.subcatList.setOnItemClickListener(playerActivity22.subcatClickListener);
                playerActivity22.channelList.setOnItemClickListener(playerActivity22.channelClickListener);
                // Same guard and flow for series, with listMode 2.
                if (Global.serieList.size() == 0) {
                    return;
                }
                playerActivity22.channelsPopup.setVisibility(View.VISIBLE);
                playerActivity22.listMode = 2;
                playerActivity22.categoryItems.clear();
                playerActivity22.categoryItems.addAll(Global.serieList);
                playerActivity22.categoryAdapter.notifyDataSetChanged();
                playerActivity22.categoryList.smoothScrollToPositionFromTop(0, 0, 100);
                playerActivity22.selectedCategoryIndex = -1;
                playerActivity22.categoryList.setSelection(0);
                playerActivity22.categoryList.setItemChecked(-1, true);
                playerActivity22.categoryList.requestFocus();
                playerActivity22.subcatList.setVisibility(View.GONE);
                playerActivity22.subcatItems.clear();
                playerActivity22.subcatAdapter.notifyDataSetChanged();
                playerActivity22.channelList.setVisibility(View.GONE);
                playerActivity22.channelItems.clear();
                playerActivity22.channelAdapter.notifyDataSetChanged();
                return;
            default:
                PlayerActivity playerActivity23 = this.activity;
                ViewGroup.LayoutParams layoutParams4 = playerActivity23.categoryList.getLayoutParams();
                layoutParams4.width = playerActivity23.getResources().getDisplayMetrics().widthPixels / 3;
                playerActivity23.categoryList.setLayoutParams(layoutParams4);
                // The info list uses unusedItemListener for category clicks. The subcategory and
                // channel handlers are left as they were before.
                playerActivity23.categoryList.setOnItemClickListener(playerActivity23.unusedItemListener);
                playerActivity23.channelsPopup.setVisibility(View.VISIBLE);
                playerActivity23.listMode = 3;
                playerActivity23.categoryList.setVisibility(View.VISIBLE);
                playerActivity23.subcatList.setVisibility(View.GONE);
                // The subcategory and channel columns are hidden, but their items are not cleared
                // in this mode.
                playerActivity23.channelList.setVisibility(View.GONE);
                playerActivity23.categoryItems.clear();
                // Global.infoList is copied without an empty check, so an empty list still opens
                // the popup with no rows.
                playerActivity23.categoryItems.addAll(Global.infoList);
                playerActivity23.categoryAdapter.notifyDataSetChanged();
                playerActivity23.categoryList.smoothScrollToPositionFromTop(0, 0, 100);
                playerActivity23.selectedCategoryIndex = -1;
                playerActivity23.categoryList.setSelection(0);
                playerActivity23.categoryList.setItemChecked(-1, true);
                playerActivity23.categoryList.requestFocus();
                return;
        }
    }
}
