/*
 * Describes a browsable radio category with an id, display title, emoji badge, a Type and a query
 * parameter, and builds the fixed list of categories in display order. Instances cannot change
 * after construction because there are no setters. getDefaultCategories builds a fresh ArrayList
 * on every call, so callers may reorder or edit it without affecting later calls.
 */
package com.syrerix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RadioCategory implements Serializable {
    /**
     * Type tells what kind of entry a category is: FAVORITES and TOP_GLOBAL carry an empty
     * queryParam, COUNTRY carries a two-letter uppercase code, and the other kinds carry a
     * lowercase term such as "sport" or "80s".
     */
    public enum Type {
        FAVORITES, TOP_GLOBAL, ARABIC_ALL, QURAN, NEWS, SPORTS, COUNTRY, TAG
    }

    private String id;
    private String title;
    private String badge;
    private Type type;
    /**
     * The form of this value depends on type, for example "EG" for Egypt's COUNTRY entry or "pop"
     * for a TAG entry.
     */
    private String queryParam;

    public RadioCategory(String id, String title, String badge, Type type, String queryParam) {
        this.id = id;
        this.title = title;
        this.badge = badge;
        this.type = type;
        this.queryParam = queryParam;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getBadge() { return badge; }
    public Type getType() { return type; }
    public String getQueryParam() { return queryParam; }

    /**
     * Entries are appended in display order: six special lists, fifteen Arab countries, five other
     * countries, then two genres, giving 28 categories with no repeated id.
     */
    public static List<RadioCategory> getDefaultCategories() {
        List<RadioCategory> list = new ArrayList<>();
        
        // 1. القوائم المميزة (Virtual & Top Lists)
        list.add(new RadioCategory("fav", "المفضلة", "❤️", Type.FAVORITES, ""));
        list.add(new RadioCategory("top", "Top Global", "🌍", Type.TOP_GLOBAL, ""));
        list.add(new RadioCategory("arab", "كافة المحطات العربية", "📻", Type.ARABIC_ALL, "arabic"));
        list.add(new RadioCategory("quran", "القرآن الكريم والأذكار", "📖", Type.QURAN, "quran"));
        list.add(new RadioCategory("news", "أخبار وبث مباشر", "📰", Type.NEWS, "news"));
        // The query term is the singular "sport", which differs from the id "sports".
        list.add(new RadioCategory("sports", "راديو رياضي", "⚽", Type.SPORTS, "sport"));
        
        // 2. الدول العربية
        list.add(new RadioCategory("sa", "السعودية", "🇸🇦", Type.COUNTRY, "SA"));
        list.add(new RadioCategory("eg", "مصر", "🇪🇬", Type.COUNTRY, "EG"));
        list.add(new RadioCategory("ae", "الإمارات", "🇦🇪", Type.COUNTRY, "AE"));
        list.add(new RadioCategory("jo", "الأردن", "🇯🇴", Type.COUNTRY, "JO"));
        list.add(new RadioCategory("ps", "فلسطين", "🇵🇸", Type.COUNTRY, "PS"));
        list.add(new RadioCategory("lb", "لبنان", "🇱🇧", Type.COUNTRY, "LB"));
        list.add(new RadioCategory("iq", "العراق", "🇮🇶", Type.COUNTRY, "IQ"));
        list.add(new RadioCategory("sy", "سوريا", "🇸🇾", Type.COUNTRY, "SY"));
        list.add(new RadioCategory("kw", "الكويت", "🇰🇼", Type.COUNTRY, "KW"));
        list.add(new RadioCategory("ma", "المغرب", "🇲🇦", Type.COUNTRY, "MA"));
        list.add(new RadioCategory("dz", "الجزائر", "🇩🇿", Type.COUNTRY, "DZ"));
        list.add(new RadioCategory("tn", "تونس", "🇹🇳", Type.COUNTRY, "TN"));
        list.add(new RadioCategory("om", "عُمان", "🇴🇲", Type.COUNTRY, "OM"));
        list.add(new RadioCategory("qa", "قطر", "🇶🇦", Type.COUNTRY, "QA"));
        list.add(new RadioCategory("bh", "البحرين", "🇧🇭", Type.COUNTRY, "BH"));
        
        // 3. الدول العالمية
        list.add(new RadioCategory("gb", "بريطانيا UK", "🇬🇧", Type.COUNTRY, "GB"));
        list.add(new RadioCategory("us", "أمريكا USA", "🇺🇸", Type.COUNTRY, "US"));
        list.add(new RadioCategory("fr", "فرنسا", "🇫🇷", Type.COUNTRY, "FR"));
        list.add(new RadioCategory("de", "ألمانيا", "🇩🇪", Type.COUNTRY, "DE"));
        list.add(new RadioCategory("tr", "تركيا", "🇹🇷", Type.COUNTRY, "TR"));
        
        // 4. الأنواع (Genres)
        list.add(new RadioCategory("music_classic", "كلاسيكيات 80s 90s", "🎷", Type.TAG, "80s"));
        list.add(new RadioCategory("music_pop", "Pop & Hits", "🎵", Type.TAG, "pop"));

        return list;
    }
}
