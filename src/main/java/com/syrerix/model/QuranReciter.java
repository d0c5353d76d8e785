/*
 * Serializable description of a reciter: narration, audio server folder, surah count and a
 * comma-separated list of available surah numbers, plus featured and selected flags. getSurahUrl
 * builds a surah's MP3 address from the server folder. hasSurah checks availability against the
 * list through a set it builds on first use.
 */
package com.syrerix.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class QuranReciter implements Serializable {
    private int id;
    private String name;
    private String rewaya;
    private String server;
    private int surahTotal;
    private String surahList;
    private boolean isFeatured;
    
    /**
     * Transient, so it is null again after deserialization, and hasSurah rebuilds it from
     * surahList on the next call.
     */
    private transient Set<Integer> surahSet;
    private boolean isSelected;

    public QuranReciter(int id, String name, String rewaya, String server, int surahTotal, String surahList, boolean isFeatured) {
        this.id = id;
        this.name = name;
        this.rewaya = (rewaya == null || rewaya.isEmpty()) ? "حفص عن عاصم - مرتل" : rewaya;
        this.server = server;
        this.surahTotal = surahTotal;
        this.surahList = surahList;
        this.isFeatured = isFeatured;
        this.isSelected = false;
    }

    public String getDisplaySubtitle() {
        // A surahTotal of zero or less shows a fixed label instead of a count.
        String totalStr = (surahTotal > 0) ? surahTotal + " سورة" : "المصحف كاملاً";
        return rewaya + " • " + totalStr;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getRewaya() { return rewaya; }
    public String getServer() { return server; }
    public int getSurahTotal() { return surahTotal; }
    public String getSurahList() { return surahList; }
    public boolean isFeatured() { return isFeatured; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { this.isSelected = selected; }

    /**
     * The surah number is zero-padded to three digits and appended to the server folder, which is
     * given a trailing slash if it lacks one. Surah 7 on ".../abc" gives ".../abc/007.mp3"; a null
     * or empty server uses a fixed default folder.
     */
    public String getSurahUrl(int surahId) {
        if (server == null || server.isEmpty()) {
            return String.format(Locale.US, "https://server8.mp3quran.net/afs/%03d.mp3", surahId);
        }
        String base = server.trim();
        if (!base.endsWith("/")) base += "/";
        return String.format(Locale.US, "%s%03d.mp3", base, surahId);
    }

    /**
     * A null or empty list means every surah is available. Unparseable entries are skipped, so "1,
     * 2,x" yields the set {1, 2}.
     */
    public boolean hasSurah(int surahId) {
        if (surahList == null || surahList.isEmpty()) return true;
        if (surahSet == null) {
            surahSet = new HashSet<>();
            String[] parts = surahList.split(",");
            for (String p : parts) {
                try {
                    surahSet.add(Integer.parseInt(p.trim()));
                } catch (Exception ignored) {}
            }
        }
        return surahSet.contains(surahId);
    }
}
