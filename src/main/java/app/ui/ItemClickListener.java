/*
 * Handles taps for four kinds of rows, chosen by kind, on the target and data given at
 * construction: picking a Quran radio stream, picking a reciter, closing a kids dialog, and
 * picking a sports league. Each branch casts target and data to the types its kind expects, so a
 * mismatched pair throws ClassCastException on the first click. The two Quran branches do nothing
 * when the adapter holds no activity reference. Otherwise they write the activity's playback state
 * and views directly and end by starting or restarting playback.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.KidsActivity;
import com.syrerix.code.QuranActivity;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.QuranRadio;
import com.syrerix.model.QuranReciter;
import com.syrerix.model.QuranSurah;

import java.util.List;

import app.series.QuranStore;
import app.ui2.GuideAdapter;
import app.ui2.LeagueItem;
import app.ui2.QuranActivityRef;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind; // 0 = QuranListAdapter, 1 = ContentAdapter, 2 = KidsActivity, other = GuideAdapter
    /**
     * Adapter or activity the click acts on; its type must match kind.
     */
    public final Object target;
    /**
     * Clicked item: a radio, reciter or league, or for kind 2 the dialog to close.
     */
    public final Object data;

    public ItemClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
       switch (kind) {
           case 0: {
               QuranActivityRef ref = (QuranActivityRef) ((QuranListAdapter) target).callback;
               QuranRadio radio = (QuranRadio) data;
               if (ref != null) {
                   QuranActivity quranActivity = ref.activity;
                   // A radio stream replaces any surah. The surah is cleared, the index is set to
                   // -1 and the surah list loses its highlight through selectSurah(-1), while the
                   // radio list highlights this station by id.
                   quranActivity.currentRadio = radio;
                   quranActivity.currentSurah = null;
                   quranActivity.currentIndex = -1;
                   quranActivity.surahAdapter.selectSurah(-1);
                   quranActivity.radioAdapter.selectRadio(radio.getId());
                   quranActivity.playerDock.setVisibility(View.VISIBLE);
                   quranActivity.playerSurahName.setText(radio.getName());
                   // The second line shows a fixed Arabic label followed by the station's
                   // category.
                   quranActivity.playerReciterName.setText("بث صوتي مباشر 24/7 • " + radio.getCategory());
                   // The track controls and time displays are hidden for a stream; playUrl runs
                   // only after the dock has been set up.
                   quranActivity.previousButton.setVisibility(View.GONE);
                   quranActivity.nextButton.setVisibility(View.GONE);
                   quranActivity.repeatButton.setVisibility(View.GONE);
                   quranActivity.progressSeekBar.setVisibility(View.GONE);
                   quranActivity.currentTimeText.setVisibility(View.GONE);
                   quranActivity.totalTimeText.setVisibility(View.GONE);
                   quranActivity.playUrl(radio.getUrl());
               }
               break;
           }
           case 1: {
               QuranActivityRef ref = (QuranActivityRef) ((ContentAdapter) target).host;
               QuranReciter reciter = (QuranReciter) data;
               if (ref != null) {
                   QuranActivity quranAct = ref.activity;
                   QuranStore store = quranAct.store;
                   // A null reciter skips the selecting and saving, but the list refresh, label,
                   // surah restart and tab switch below still run.
                   if (reciter != null) {
                       // Only reciters whose id equals the clicked one end up flagged; all others
                       // are cleared.
                       for (QuranReciter qr : (List<QuranReciter>) store.reciters) {
                           qr.setSelected(qr.getId() == reciter.getId());
                       }
                       // The choice is kept in the store and saved as selected_reciter_id in the
                       // quran_prefs preferences through apply, which writes asynchronously.
                       store.selectedReciter = reciter;
                       ((Context) store.owner).getSharedPreferences("quran_prefs", Context.MODE_PRIVATE)
                               .edit().putInt("selected_reciter_id", reciter.getId()).apply();
                   }
                   quranAct.reciterAdapter.notifyDataSetChanged();
                   // The label is read back from the store rather than taken from the clicked
                   // item, so with a null reciter it shows whatever the store already holds.
                   QuranReciter active = quranAct.store.getSelectedReciter();
                   if (active != null) {
                       quranAct.activeReciterName.setText(active.getName());
                   }
                   if (reciter != null) {
                       Toast.makeText(quranAct, "تم اختيار: " + reciter.getName(), Toast.LENGTH_SHORT).show();
                   }
                   // A surah that is set is replayed at the same index after the store holds the
                   // new reciter. After a radio click currentSurah is null, so nothing is
                   // replayed.
                   QuranSurah surah = quranAct.currentSurah;
                   if (surah != null) {
                       quranAct.playSurah(surah, quranAct.currentIndex);
                   }
                   // Tab 1 is shown whether or not a reciter was given.
                   quranAct.switchTab(1);
               }
               break;
           }
           case 2: {
               KidsActivity act = (KidsActivity) target;
               Dialog dlg = (Dialog) data;
               int defaultIndex = KidsActivity.DEFAULT_INDEX;
               // The dialog is closed first; the activity finishes only when KidsModeManager
               // reports kids mode is not active.
               dlg.dismiss();
               if (!KidsModeManager.isKidsModeActive(act)) {
                   ((Activity) act).finish();
               }
               break;
           }
           // The league is stored by slug. The adapter redraws to move the highlight, and then the
           // list is reloaded for that league.
           default: {
               GuideAdapter adapter = ((GuideAdapter) target);
               LeagueItem league = (LeagueItem) data;
               // The activity comes from the adapter, so the adapter must hold a
               // SportsGuideActivity.
               SportsGuideActivity guideActivity = (SportsGuideActivity) adapter.activity;
               guideActivity.selectedLeagueSlug = league.slug;
               adapter.notifyDataSetChanged();
               SportsGuideActivity.refreshMatchList(guideActivity);
               break;
           }
        }
    }
}
