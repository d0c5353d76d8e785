/*
 * A single click handler class drives the Quran screen's buttons, choosing its behavior from the
 * action code fixed at construction. It reads and writes the activity's shared playback state
 * directly: the current surah or radio, the current index, the player, the adapters' selections
 * and the dock views. Codes 0 to 10 each have a branch, and any other code falls to the repeat
 * toggle.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.QuranActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.QuranReciter;
import com.syrerix.model.QuranSurah;
import com.syrerix.model.VodItem;

import java.util.ArrayList;

public final class QuranClickListener implements View.OnClickListener {

    public final int action;
    public final QuranActivity activity;

    public QuranClickListener(QuranActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action codes: 0 closes the screen, 1 hands the current audio to the video player, 2
        // stops and clears, 3 to 6 switch tabs, 7 clears search, 8 toggles play, 9 and 10 step
        // between surahs.
        switch (action) {
            case 0: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.finish();
                break;
            }
            case 1:
                // Nothing is selected, so there is no media to hand off and the click is ignored.
                if (activity.currentSurah == null && activity.currentRadio == null) return;
                Intent intent = new Intent(activity, VodActivity.class);
                ArrayList<VodItem> streamItems = new ArrayList<>();
                String mediaUrl = "";
                String mediaTitle = "";
                String mediaIdKey = "";
                // A surah takes priority over a radio when both are set. Its URL comes from the
                // selected reciter's server. With no reciter, null is passed and the title ends
                // after the dash with no name.
                if (activity.currentSurah != null) {
                    QuranReciter reciter = activity.store.getSelectedReciter();
                    String reciterServer = reciter != null ? reciter.getServer() : null;
                    mediaUrl = activity.currentSurah.getAudioUrl(reciterServer);
                    mediaTitle = "سورة " + activity.currentSurah.getName() + " - " + (reciter != null ? reciter.getName() : "");
                    mediaIdKey = "quran_" + activity.currentSurah.getNumber();
                    streamItems.add(new VodItem(Uri.parse(mediaUrl), mediaTitle, mediaIdKey, null));
                } else {
                    mediaUrl = activity.currentRadio.getUrl();
                    mediaTitle = activity.currentRadio.getName();
                    mediaIdKey = "quran_radio_" + activity.currentRadio.getId();
                    streamItems.add(new VodItem(Uri.parse(mediaUrl), mediaTitle, mediaIdKey, null));
                }
                // The target activity receives a one-item list at position 0, plus the URL and
                // title as separate extras.
                intent.putParcelableArrayListExtra("stream_items", streamItems);
                intent.putExtra("stream_position", 0);
                intent.putExtra("selected_item_type", "item_type_quran_position");
                intent.putExtra("direct_play_url", mediaUrl);
                intent.putExtra("direct_title", mediaTitle);
                // The local player is paused before launching so two streams do not play at once.
                if (activity.player != null && activity.player.isPlaying()) {
                    activity.player.pause();
                }
                activity.startActivity(intent);
                break;
            case 2:
                if (activity.player != null) activity.player.stop();
                activity.currentSurah = null;
                activity.currentRadio = null;
                // A value of -1 marks no selection. The same value clears the highlight in both
                // the surah and radio adapters before the dock is hidden.
                activity.currentIndex = -1;
                activity.surahAdapter.selectSurah(-1);
                activity.radioAdapter.selectRadio(-1);
                activity.playerDock.setVisibility(View.GONE);
                break;
            case 3: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.switchTab(2);
                break;
            }
            case 4: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.switchTab(1);
                break;
            }
            case 5: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.switchTab(2);
                break;
            }
            case 6: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.switchTab(3);
                break;
            }
            case 7:
                activity.searchField.setText("");
                break;
            case 8:
                // With no player the click does nothing. Otherwise the icon is set to the action
                // the next click will perform.
                if (activity.player != null) {
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                        activity.playPauseIcon.setText("▶");
                    } else {
                        activity.player.play();
                        activity.playPauseIcon.setText("⏸");
                    }
                }
                break;
            case 9:
                // Previous surah, wrapping from the first to the last
                ArrayList<QuranSurah> surahsList = activity.surahs;
                // An empty list would make the get below fail, so the click is ignored.
                if (surahsList.isEmpty()) return;
                int previousIndex;
                QuranSurah currentSurahRef = activity.currentSurah;
                if (currentSurahRef != null) {
                    // A surah numbered n sits at list index n - 1, so n - 2 is the one before it:
                    // surah 5 gives index 3. Surah 1 wraps to the last index, and with no current
                    // surah index 0 is played.
                    int surahNum = currentSurahRef.getNumber();
                    if (surahNum > 1) {
                        previousIndex = surahNum - 2;
                    } else {
                        previousIndex = surahsList.size() - 1;
                    }
                } else {
                    previousIndex = 0;
                }
                QuranSurah targetSurah = surahsList.get(previousIndex);
                activity.playSurah(targetSurah, previousIndex);
                break;
            case 10: {
                int defaultIndex = QuranActivity.DEFAULT_INDEX;
                activity.playNextSurah();
                break;
            }
            default:
                // Toggle repeating the current surah
                activity.isPaused = !activity.isPaused;
                activity.repeatButton.setText(activity.isPaused ? "🔂" : "🔁");
                activity.repeatButton.setTextColor(activity.isPaused ? 0xFFF59E0B : 0xFF94A3B8);
                Toast.makeText(activity, activity.isPaused ? "تم تفعيل تكرار السورة" : "تم إلغاء التكرار", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
