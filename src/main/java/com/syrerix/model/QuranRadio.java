/*
 * Serializable entry for one Quran radio stream with id, name, URL and category, plus a mutable
 * playing flag that starts false. A null or empty category is replaced by a fixed Arabic label at
 * construction.
 */
package com.syrerix.model;

import java.io.Serializable;

public class QuranRadio implements Serializable {
    private int id;
    private String name;
    private String url;
    private String category;
    private boolean isPlaying;

    public QuranRadio(int id, String name, String url, String category) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.category = (category == null || category.isEmpty()) ? "إذاعة مباشرة" : category;
        this.isPlaying = false;
    }

    public String getCategory() {
        return category;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public boolean isPlaying() { return isPlaying; }
    public void setPlaying(boolean playing) { this.isPlaying = playing; }
}
