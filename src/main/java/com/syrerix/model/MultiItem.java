package com.syrerix.model;

/**
 * نموذج عنصر الأفلام والمسلسلات (Multi Model)
 */
public class MultiItem {
    /**
     * Every field starts as "" rather than null. Readers can call string methods without null
     * checks unless a caller assigns null.
     */
    public String id = "";
    public String name = "";
    public String logo = "";
    public String description = "";
    public String rating = "";
    public String year = "";
    
    // روابط التشغيل المتعددة
    public String directUrl = "";       // الرابط الرئيسي المباشر
    public String arabicLink = "";      // الرابط العربي
    public String englishLink = "";     // الرابط الإنجليزي
    public String titleArabicLink = ""; // رابط العنوان بالعربي
    public String titleEnglishLink = ""; // رابط العنوان بالإنجليزي
    
    // الترجمة
    public String subtitleUrl = "";
    
    // بيانات المسلسلات
    public String seriesName = "";
    public String seriesId = "";
    public String streamId = "";
    
    public String backdrop = "";
    public String genre = "";
}
