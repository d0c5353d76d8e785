/*
 * One user profile with id, name, display color, kids flag and optional PIN, converted to and from
 * a JSONObject so a list of them can be stored as a JSON array.
 */
package com.syrerix.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    public String id;
    public String name;
    public String color; // Hex color string
    public boolean isKids;
    public String pin; // Optional PIN

    public Profile(String id, String name, String color, boolean isKids, String pin) {
        this.id = id;
        this.name = name;
        // A null or empty color becomes "#E50914" and a null PIN becomes "", so these two fields
        // are never null after construction.
        this.color = (color == null || color.isEmpty()) ? "#E50914" : color;
        this.isKids = isKids;
        this.pin = (pin == null) ? "" : pin;
    }

    /**
     * Missing keys fall back to defaults. A missing id gives "profile_main", the same id the main
     * profile uses.
     */
    public static Profile fromJson(JSONObject obj) {
        if (obj == null) return null;
        String id = obj.optString("id", "profile_main");
        String name = obj.optString("name", "Main");
        String color = obj.optString("color", "#E50914");
        boolean isKids = obj.optBoolean("isKids", false);
        String pin = obj.optString("pin", "");
        return new Profile(id, name, color, isKids, pin);
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("color", color);
            obj.put("isKids", isKids);
            obj.put("pin", pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
