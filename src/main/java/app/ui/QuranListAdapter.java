/*
 * Shows either Quran radio cards (viewType 0) or surah cards (any other value) in a RecyclerView.
 * The kind is set once in the constructor, not per item. onCreateViewHolder inflates the matching
 * card and keeps its child views in a holder. onBindViewHolder fills the holder and marks as
 * playing the entry whose id or number equals selectedId. selectRadio and selectSurah move that
 * mark and rebind only the old and new rows.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.R;
import com.syrerix.model.QuranRadio;
import com.syrerix.model.QuranSurah;

import java.util.ArrayList;
import java.util.List;

import app.ui2.QuranActivityRef;

public final class QuranListAdapter extends RecyclerView.Adapter {

    /**
     * Must hold QuranRadio for viewType 0 and QuranSurah otherwise; the casts in binding and
     * selection throw on anything else.
     */
    public final List items;
    public final int viewType;
    public final Object callback;
    /**
     * -1 means nothing is playing, as long as no radio id or surah number is -1.
     */
    public int selectedId = -1;

    public QuranListAdapter(ArrayList items, QuranActivityRef callback, int viewType) {
        this.viewType = viewType;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The switch reads the field, not the viewType parameter, so every holder in one adapter
        // is of the same kind.
        switch (this.viewType) {
            default:
                // Inflating with the parent and attachToRoot false applies the parent's layout
                // params and leaves attaching to RecyclerView.
                View surahView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quran_surah, parent, false);
                    SurahViewHolder holder = new SurahViewHolder(surahView);
                    holder.root = surahView.findViewById(R.id.card_surah_root);
                    holder.numberView = (TextView) surahView.findViewById(R.id.tv_surah_num);
                    holder.nameView = (TextView) surahView.findViewById(R.id.tv_surah_name);
                    holder.badgeView = (TextView) surahView.findViewById(R.id.tv_surah_type_badge);
                    holder.descView = (TextView) surahView.findViewById(R.id.tv_surah_desc);
                    holder.playIconView = (TextView) surahView.findViewById(R.id.tv_surah_play_icon);
                    holder.wavesView = (ImageView) surahView.findViewById(R.id.iv_surah_waves);
                    return holder;
                
            case 0:
                View radioView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quran_radio, parent, false);
                    CardViewHolder holder2 = new CardViewHolder(radioView);
                    holder2.root = radioView.findViewById(R.id.card_radio_root);
                    holder2.title = (TextView) radioView.findViewById(R.id.tv_radio_name);
                    holder2.subtitle = (TextView) radioView.findViewById(R.id.tv_radio_category);
                    holder2.detail = (TextView) radioView.findViewById(R.id.tv_radio_play_icon);
                    holder2.logo = (ImageView) radioView.findViewById(R.id.iv_radio_waves);
                    return holder2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            default:
                SurahViewHolder surahHolder = (SurahViewHolder) holder;
                    QuranSurah surah = (QuranSurah) this.items.get(position);
                    surahHolder.numberView.setText(String.valueOf(surah.getNumber()));
                    surahHolder.nameView.setText("سورة " + surah.getName());
                    surahHolder.descView.setText(surah.getAyahCount() + " آية • جزء " + surah.getJuz());
                    // Only a revelation type equal to the Madani label gets the Madani badge. Any
                    // other value, including null, gets the Makki one.
                    if ("مدنية".equals(surah.getRevelationType())) {
                        surahHolder.badgeView.setText("مدنية");
                        surahHolder.badgeView.setBackgroundResource(R.drawable.bg_quran_badge_madani);
                        surahHolder.badgeView.setTextColor(0xFF60A5FA);
                    } else {
                        surahHolder.badgeView.setText("مكية");
                        surahHolder.badgeView.setBackgroundResource(R.drawable.bg_quran_badge_makki);
                        surahHolder.badgeView.setTextColor(0xFF34D399);
                    }
                    // The playing card swaps the play icon for the waves image. Both branches set
                    // both views because holders are recycled.
                    if (surah.getNumber() == this.selectedId) {
                        surahHolder.root.setBackgroundResource(R.drawable.bg_quran_card_playing);
                        surahHolder.playIconView.setVisibility(View.GONE);
                        surahHolder.wavesView.setVisibility(View.VISIBLE);
                    } else {
                        surahHolder.root.setBackgroundResource(R.drawable.selector_quran_card);
                        surahHolder.playIconView.setVisibility(View.VISIBLE);
                        surahHolder.wavesView.setVisibility(View.GONE);
                    }
                    // New listeners are attached on every bind, replacing the old ones, so a
                    // recycled holder acts on the surah it now shows.
                    surahHolder.itemView.setOnClickListener(new ClickHandler(this, surah, surahHolder, 1));
                    surahHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(2));
                    return;
                
            case 0:
                CardViewHolder radioHolder = (CardViewHolder) holder;
                    QuranRadio radio = (QuranRadio) this.items.get(position);
                    radioHolder.title.setText(radio.getName());
                    radioHolder.subtitle.setText(radio.getCategory());
                    // Same playing mark as for surahs, matched by radio id.
                    if (radio.getId() == this.selectedId) {
                        radioHolder.root.setBackgroundResource(R.drawable.bg_quran_card_playing);
                        radioHolder.detail.setVisibility(View.GONE);
                        radioHolder.logo.setVisibility(View.VISIBLE);
                    } else {
                        radioHolder.root.setBackgroundResource(R.drawable.selector_quran_card);
                        radioHolder.detail.setVisibility(View.VISIBLE);
                        radioHolder.logo.setVisibility(View.GONE);
                    }
                    radioHolder.itemView.setOnClickListener(new ItemClickListener(0, this, radio));
                    radioHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(0));
                    return;
        }
    }

    @Override
    public int getItemCount() {
        // Both branches count the whole list; the list is read without a null check.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * One pass finds the row of the current selectedId and the row of the new id. Example:
     * selected 5 at row 2 and new 9 at row 7, so rows 2 and 7 rebind. If neither is found, nothing
     * rebinds, but selectedId still changes.
     */
    public void selectRadio(int radioId) {
        int prevPos = -1;
        int newPos = -1;
        // Every item is cast to QuranRadio, so this is only valid on a radio list.
        for (int i = 0; i < this.items.size(); i++) {
            if (((QuranRadio) this.items.get(i)).getId() == this.selectedId) {
                prevPos = i;
            }
            if (((QuranRadio) this.items.get(i)).getId() == radioId) {
                newPos = i;
            }
        }
        // selectedId changes before the notify calls so the rebound rows see the new selection.
        this.selectedId = radioId;
        if (prevPos != -1) {
            notifyItemChanged(prevPos);
        }
        if (newPos != -1) {
            notifyItemChanged(newPos);
        }
    }

    /**
     * Same as selectRadio but matches surah numbers, so the list must hold QuranSurah.
     */
    public void selectSurah(int surahNumber) {
        int prevPos = -1;
        int newPos = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (((QuranSurah) this.items.get(i)).getNumber() == this.selectedId) {
                prevPos = i;
            }
            if (((QuranSurah) this.items.get(i)).getNumber() == surahNumber) {
                newPos = i;
            }
        }
        this.selectedId = surahNumber;
        if (prevPos != -1) {
            notifyItemChanged(prevPos);
        }
        if (newPos != -1) {
            notifyItemChanged(newPos);
        }
    }
}
