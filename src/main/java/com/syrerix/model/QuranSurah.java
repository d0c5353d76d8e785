/*
 * Serializable description of one surah: number, Arabic and English names, revelation type, verse
 * count and juz, plus a mutable playing flag. A null revelation type reads as a fixed default
 * through its getter, which getSubtitleInfo also uses. getAudioUrl turns the surah number into a
 * file name inside a streaming folder.
 */
package com.syrerix.model;

import java.io.Serializable;
import java.util.Locale;

public class QuranSurah implements Serializable {
    private int number;
    private String name;
    private String englishName;
    private String revelationType;
    private int ayahCount;
    private int juz;
    private boolean isPlaying;

    public QuranSurah(int number, String name, String englishName, String revelationType, int ayahCount, int juz) {
        this.number = number;
        this.name = name;
        this.englishName = englishName;
        this.revelationType = revelationType;
        this.ayahCount = ayahCount;
        this.juz = juz;
        this.isPlaying = false;
    }

    public int getNumber() { return number; }
    public String getName() { return name; }
    public String getEnglishName() { return englishName; }
    public String getRevelationType() { return revelationType == null ? "مكية" : revelationType; }
    public int getAyahCount() { return ayahCount; }
    public int getJuz() { return juz; }
    public boolean isPlaying() { return isPlaying; }
    public void setPlaying(boolean playing) { this.isPlaying = playing; }
    
    public String getSubtitleInfo() {
        return getRevelationType() + " • " + ayahCount + " آية • جزء " + juz;
    }

    /**
     * Builds the streaming URL for this Surah from the given folder URL,
     * falling back to the server 8 folder when none is given.
     */
    public String getAudioUrl(String folderUrl) {
        if (folderUrl == null || folderUrl.isEmpty()) {
            folderUrl = "https://server8.mp3quran.net/afs/"; // default fallback
        }
        String baseUrl = folderUrl;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // The number is padded to three digits after a folder that is made to end in "/", so surah
        // 2 with folder ".../afs" gives ".../afs/002.mp3".
        return String.format(Locale.US, "%s%03d.mp3", baseUrl, number);
    }
}
