/*
 * Keeps a kids-mode on/off flag and a kids PIN in their own private preferences file, and sorts
 * category names into kids or not by substring matching. Every method is static and takes a
 * Context. A null Context gives the same default as an unset value ("0000" for the PIN, false for
 * the flag) and makes the setters do nothing. verifyPin reads through getKidsPin, so it compares
 * against "0000" until setKidsPin has stored another value.
 */
package com.syrerix.model;

import android.content.Context;
import android.content.SharedPreferences;

public class KidsModeManager {

    private static final String PREF_NAME = "kids_mode_prefs";
    private static final String KEY_KIDS_PIN = "kids_mode_pin";
    private static final String KEY_KIDS_ACTIVE = "kids_mode_active";

    public static String getKidsPin(Context context) {
        if (context == null) return "0000";
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_KIDS_PIN, "0000"); // Default 0000
    }

    /**
     * Lower-cases the name once, then tests the English and Arabic fragments with contains, so a
     * fragment anywhere in the name is a match. For example "Kids TV" becomes "kids tv", which
     * contains "kid" and returns true; null returns false.
     */
    public static boolean isKidsCategory(String categoryName) {
        if (categoryName == null) return false;
        String cat = categoryName.toLowerCase();
        
        // Check English words
        if (cat.contains("kid") || cat.contains("child") || 
            cat.contains("cartoon") || cat.contains("animation") || 
            cat.contains("anime") || cat.contains("disney") || 
            cat.contains("spacetoon") || cat.contains("mbc 3") || 
            cat.contains("nickelodeon") || cat.contains("junior") || 
            cat.contains("baby")) {
            return true;
        }
        
        // Check Arabic words
        if (cat.contains("اطفال") || cat.contains("أطفال") || 
            cat.contains("كرتون") || cat.contains("ديزني") || 
            cat.contains("سبيستون") || cat.contains("براعم") || 
            cat.contains("طيور الجنة")) {
            return true;
        }
        
        return false;
    }

    public static boolean isKidsModeActive(Context context) {
        if (context == null) return false;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_KIDS_ACTIVE, false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a following
     * isKidsModeActive already sees the new value.
     */
    public static void setKidsModeActive(Context context, boolean isActive) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_KIDS_ACTIVE, isActive).apply();
    }

    public static void setKidsPin(Context context, String pin) {
        if (context == null || pin == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_KIDS_PIN, pin).apply();
    }

    /**
     * Only the entered PIN is trimmed, so " 1234 " matches a stored "1234". A null PIN or null
     * Context returns false.
     */
    public static boolean verifyPin(Context context, String pin) {
        if (context == null || pin == null) return false;
        String savedPin = getKidsPin(context);
        return savedPin.equals(pin.trim());
    }
}
