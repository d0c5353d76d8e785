/*
 * Serializable holder for an artist's id, Arabic and English names, photo URL, country flag, genre
 * and search keyword, all given to the constructor and read back through plain getters.
 */
package com.syrerix.model;

import java.io.Serializable;

public class MusicArtist implements Serializable {
    private String id;
    private String nameAr;
    private String nameEn;
    private String photoUrl;
    private String countryFlag; // 🌍 سلة لتخزين علم الدولة أو البلد
    private String genre;       // 🎵 سلة لتخزين نوع الموسيقى
    private String searchKeyword;

    public MusicArtist(String id, String nameAr, String nameEn, String photoUrl, String countryFlag, String genre, String searchKeyword) {
        this.id = id;
        this.nameAr = nameAr;
        this.nameEn = nameEn;
        this.photoUrl = photoUrl;
        this.countryFlag = countryFlag;
        this.genre = genre;
        this.searchKeyword = searchKeyword;
    }

    public String getCountryFlag() { return countryFlag; }
    public String getGenre() { return genre; }

    public String getId() { return id; }
    public String getNameAr() { return nameAr; }
    public String getNameEn() { return nameEn; }
    public String getPhotoUrl() { return photoUrl; }
    public String getSearchKeyword() { return searchKeyword; }
    
    // استعلام البحث هو الكلمة المفتاحية المخصصة نفسها
    public String getSearchQuery() { return searchKeyword; }

    /**
     * The only setter, so the photo URL is the one field that can be replaced after construction;
     * every other field keeps the value passed to the constructor.
     */
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
}
