/*
 * Stores all profiles as one JSON array string and the active profile's id in a preferences file,
 * and keeps the active Profile in a static cache shared across the process. getProfiles seeds a
 * default "Main" profile with id "profile_main" when nothing usable is stored. The add, delete and
 * update methods each read the whole list, change it and write it back through saveProfiles.
 */
package com.syrerix.model;

import util.UrlBuilder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProfileManager {

    private static final String PREF_NAME = "echoo_profiles_prefs";
    private static final String KEY_PROFILES = "profiles_json";
    private static final String KEY_ACTIVE_ID = "active_profile_id";
    
    /**
     * Once set, getActiveProfile returns it without reading storage, so a change to the active
     * profile is seen only if it goes through setActiveProfile or updateProfile.
     */
    private static Profile cachedActiveProfile = null;

    /**
     * جلب بادئة مفاتيح التخزين الخاصة بالملف الشخصي الفعال (Profile Prefix)
     */
    public static String getProfilePrefix(Context context) {
        // Reads the stored id, not the cache, and passes "p_", that id and "_" to UrlBuilder.join.
        if (context == null) return "p_profile_main_";
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String activeId = prefs.getString(KEY_ACTIVE_ID, "profile_main");
        return UrlBuilder.join("p_", activeId, "_");
    }

    /**
     * إضافة ملف شخصي جديد
     */
    public static void addProfile(Context context, String name, String color, boolean isKids, String pin) {
        if (context == null || name == null || name.trim().isEmpty()) return;
        List<Profile> profiles = getProfiles(context);
        // The new id is "profile_" followed by the current time in milliseconds, and the profile
        // is appended at the end of the list.
        String newId = "profile_" + System.currentTimeMillis();
        profiles.add(new Profile(newId, name.trim(), color, isKids, pin));
        saveProfiles(context, profiles);
    }

    /**
     * حذف ملف شخصي
     */
    public static void deleteProfile(Context context, String profileId) {
        // The main profile can never be deleted, and an id not in the list leaves the stored list
        // untouched.
        if (context == null || profileId == null || profileId.equals("profile_main")) return;
        List<Profile> profiles = getProfiles(context);
        Profile toRemove = null;
        for (Profile p : profiles) {
            if (p.id.equals(profileId)) {
                toRemove = p;
                break;
            }
        }
        if (toRemove != null) {
            profiles.remove(toRemove);
            saveProfiles(context, profiles);
        }
        
        // إذا تم حذف الملف الشخصي الفعال، نعود إلى أول ملف في القائمة
        String activeId = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_ACTIVE_ID, "profile_main");
        if (activeId.equals(profileId)) {
            setActiveProfile(context, profiles.get(0));
        }
    }

    /**
     * جلب الملف الشخصي الفعال حالياً
     */
    public static Profile getActiveProfile(Context context) {
        // Resolution order: the cached value, then the stored id matched against the list, then
        // the first profile, then a new default. Every path except the null-context one stores its
        // result in the cache.
        if (cachedActiveProfile != null) return cachedActiveProfile;
        if (context == null) return new Profile("profile_main", "Main", "#E50914", false, "");
        
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String activeId = prefs.getString(KEY_ACTIVE_ID, "profile_main");
        
        List<Profile> profiles = getProfiles(context);
        for (Profile p : profiles) {
            if (p.id.equals(activeId)) {
                cachedActiveProfile = p;
                return p;
            }
        }
        
        // Fallback to the first profile if active not found
        if (!profiles.isEmpty()) {
            cachedActiveProfile = profiles.get(0);
            return cachedActiveProfile;
        }
        
        cachedActiveProfile = new Profile("profile_main", "Main", "#E50914", false, "");
        return cachedActiveProfile;
    }

    /**
     * جلب جميع الملفات الشخصية
     */
    public static List<Profile> getProfiles(Context context) {
        List<Profile> list = new ArrayList<>();
        if (context == null) return list;
        
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String jsonStr = prefs.getString(KEY_PROFILES, null);
        
        // First run: seed the default profile, save it and make it active, which also fills the
        // cache.
        if (jsonStr == null || jsonStr.trim().isEmpty()) {
            // Create default main profile
            Profile defaultProfile = new Profile("profile_main", "Main", "#E50914", false, "");
            list.add(defaultProfile);
            saveProfiles(context, list);
            setActiveProfile(context, defaultProfile);
            return list;
        }
        
        try {
            JSONArray arr = new JSONArray(jsonStr);
            for (int i = 0; i < arr.length(); i++) {
                Profile p = Profile.fromJson(arr.getJSONObject(i));
                if (p != null) {
                    list.add(p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A stored array with no readable profiles is replaced by the default, but unlike the
        // first-run branch the active id is left as it was.
        if (list.isEmpty()) {
            Profile def = new Profile("profile_main", "Main", "#E50914", false, "");
            list.add(def);
            saveProfiles(context, list);
        }
        
        return list;
    }

    /**
     * حفظ قائمة الملفات الشخصية
     */
    public static void saveProfiles(Context context, List<Profile> profiles) {
        if (context == null || profiles == null) return;
        JSONArray arr = new JSONArray();
        for (Profile p : profiles) {
            arr.put(p.toJson());
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PROFILES, arr.toString()).apply();
    }

    /**
     * تحديد ملف معين كملف فعال
     */
    public static void setActiveProfile(Context context, Profile profile) {
        if (context == null || profile == null) return;
        cachedActiveProfile = profile;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Unlike saveProfiles, which uses apply, commit writes synchronously.
        prefs.edit().putString(KEY_ACTIVE_ID, profile.id).commit(); // استخدام commit للضمان الفوري
    }

    /**
     * تحديث ملف شخصي
     */
    public static void updateProfile(Context context, Profile updatedProfile) {
        if (context == null || updatedProfile == null) return;
        List<Profile> profiles = getProfiles(context);
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).id.equals(updatedProfile.id)) {
                profiles.set(i, updatedProfile);
                break;
            }
        }
        // The list is saved even when no profile had the given id; nothing is replaced and the
        // same list is written back.
        saveProfiles(context, profiles);
        
        // إذا كان هو الملف الفعال، نقوم بتحديث الكاش
        Profile active = cachedActiveProfile;
        if (active != null && active.id.equals(updatedProfile.id)) {
            cachedActiveProfile = updatedProfile;
        }
    }
}
