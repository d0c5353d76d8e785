/*
 * Drives list navigation in PlayerActivity. A category click shows either its subcategories or its
 * channels, a subcategory click shows its channels, a channel click either plays it or reopens the
 * controls, and one menu entry logs out. Selection state is split between instance fields and
 * static PlayerActivity fields. After each index change, loadSelectedChannel is called, and the
 * code then reads Global.selCat or Global.selSubcat to decide what to show. A category or
 * subcategory whose channel list is empty is filled by a ChannelLoadTask, and the category column
 * is resized after each category or subcategory pick.
 */
package app.ui2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syrerix.code.LoginActivity;
import com.syrerix.code.PlayerActivity;
import com.syrerix.code.R;
import com.syrerix.model.Global;

/**
 * Mode 0 handles category clicks, 1 subcategory, 2 channel and 3 the menu; these four cast the
 * target to PlayerActivity.
 */
public final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    public final KeyEvent.Callback target;

    public PlayerItemClickListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    public final int mode;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.mode;
        KeyEvent.Callback callback = this.target;
        // A mode outside 0–3 matches no case, so the click is ignored.
        switch (i2) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) callback;
                // Both child lists are hidden first, so only the level chosen below becomes
                // visible again. A value of -1 in subcatIndex or selectedChannelIndex means
                // nothing is chosen at that level.
                playerActivity.subcatList.setVisibility(View.GONE);
                playerActivity.channelList.setVisibility(View.GONE);
                playerActivity.selectedCategoryIndex = i;
                PlayerActivity.subcatIndex = -1;
                playerActivity.selectedChannelIndex = -1;
                playerActivity.loadSelectedChannel();
                // If Global.selCat is null, both child lists stay hidden and the category column
                // keeps its width.
                if (Global.selCat != null) {
                    if (!Global.selCat.pCategories.isEmpty()) {
                        playerActivity.subcatList.setVisibility(View.VISIBLE);
                        playerActivity.subcatItems.clear();
                        playerActivity.subcatItems.addAll(Global.selCat.pCategories);
                        playerActivity.subcatAdapter.notifyDataSetChanged();
                        playerActivity.subcatList.smoothScrollToPositionFromTop(0, 0, 100);
                        PlayerActivity.subcatIndex = -1;
                        playerActivity.subcatList.setSelection(0);
                        playerActivity.subcatList.setItemChecked(-1, true);
                        // Focus moves into the subcategory list at its first row.
                        playerActivity.subcatList.requestFocus();
                    } else {
                        playerActivity.channelList.setVisibility(View.VISIBLE);
                        playerActivity.channelItems.clear();
                        if (Global.selCat.pChannels.isEmpty()) {
                            // An empty channel list starts a ChannelLoadTask and leaves the visible list
                            // empty until then.
                            new ChannelLoadTask(playerActivity).execute(new String[0]);
                        } else {
                            playerActivity.channelItems.clear();
                            playerActivity.channelItems.addAll(Global.selCat.pChannels);
                            playerActivity.channelAdapter.notifyDataSetChanged();
                            playerActivity.channelList.smoothScrollToPositionFromTop(0, 0, 100);
                            playerActivity.selectedChannelIndex = -1;
                            playerActivity.channelList.setSelection(0);
                            playerActivity.channelList.setItemChecked(-1, true);
                            playerActivity.channelList.requestFocus();
                        }
                    }
                    ViewGroup.LayoutParams layoutParams = playerActivity.categoryList.getLayoutParams();
                    // The category column shrinks to one third of the screen width. For example, a
                    // 1920 px wide display gives 640 px.
                    layoutParams.width = playerActivity.getResources().getDisplayMetrics().widthPixels / 3;
                    playerActivity.categoryList.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 1:
                // subcatIndex is static, so it is written before the cast and is shared by every
                // PlayerActivity instance.
                PlayerActivity.subcatIndex = i;
                PlayerActivity playerActivity2 = (PlayerActivity) callback;
                playerActivity2.selectedChannelIndex = -1;
                playerActivity2.loadSelectedChannel();
                if (Global.selSubcat != null) {
                    playerActivity2.channelList.setVisibility(View.VISIBLE);
                    playerActivity2.channelItems.clear();
                    if (Global.selSubcat.pChannels.isEmpty()) {
                        new ChannelLoadTask(playerActivity2).execute(new String[0]);
                    } else {
                        playerActivity2.channelItems.addAll(Global.selSubcat.pChannels);
                        playerActivity2.channelAdapter.notifyDataSetChanged();
                        playerActivity2.channelList.smoothScrollToPositionFromTop(0, 0, 100);
                        playerActivity2.selectedChannelIndex = -1;
                        playerActivity2.channelList.setSelection(0);
                        playerActivity2.channelList.setItemChecked(-1, true);
                        playerActivity2.channelList.requestFocus();
                    }
                    ViewGroup.LayoutParams layoutParams2 = playerActivity2.categoryList.getLayoutParams();
                    float dimension = playerActivity2.getResources().getDimension(R.dimen.pop_item_image_size);
                    float f = playerActivity2.getResources().getDisplayMetrics().density;
                    // Here the column narrows to the icon size plus 19 dp. For example, a 60 px
                    // dimension at density 2.0 gives round(38 + 60), which is 98 px.
                    layoutParams2.width = Math.round(f * 19.0f + dimension);
                    playerActivity2.categoryList.setLayoutParams(layoutParams2);
                    return;
                }
                return;
            case 2:
                PlayerActivity playerActivity3 = (PlayerActivity) callback;
                playerActivity3.selectedChannelIndex = i;
                playerActivity3.loadSelectedChannel();
                // The popup closes and the controls show only when the list mode, saved category
                // and current channel all match the new selection. Any other channel click starts
                // playback with Boolean.TRUE and hides the controls.
                if (playerActivity3.playerMode == playerActivity3.listMode && playerActivity3.savedCategoryIndex == playerActivity3.selectedCategoryIndex && playerActivity3.currentChannelIndex == playerActivity3.selectedChannelIndex) {
                    playerActivity3.popupWindow.setVisibility(View.GONE);
                    playerActivity3.showControls();
                    return;
                } else {
                    playerActivity3.playChannel(Boolean.TRUE);
                    playerActivity3.hideControls();
                    return;
                }
            case 3:
                // The seventh menu entry logs out.
                if (i == 6) {
                    // The stored active_code is emptied and committed synchronously before
                    // LoginActivity starts. Every remembered mode and index, including the two
                    // static ones, is then set to -1 before this activity finishes. Other menu
                    // rows do nothing.
                    Global.edGlobal.putString("active_code", "");
                    Global.edGlobal.commit();
                    PlayerActivity playerActivity4 = (PlayerActivity) callback;
                    playerActivity4.startActivity(new Intent(playerActivity4, LoginActivity.class));
                    playerActivity4.listMode = -1;
                    playerActivity4.selectedCategoryIndex = -1;
                    PlayerActivity.subcatIndex = -1;
                    playerActivity4.selectedChannelIndex = -1;
                    playerActivity4.playerMode = -1;
                    playerActivity4.savedCategoryIndex = -1;
                    PlayerActivity.savedSubcatIndex = -1;
                    playerActivity4.currentChannelIndex = -1;
                    playerActivity4.finish();
                    return;
                }
                return;
        }
    }
}
