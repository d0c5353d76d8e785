package com.syrerix.model;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Session state shared by every screen. LoginActivity fills it from the user_info preferences and
 * the activation fills in the account; the panel calls read the account and SERVER_URL from here.
 */
public final class Global {
    /**
     * Base address of the IPTV panel. Empty until the activation or the stored user_info sets it;
     * callers fall back to their own default host while it is empty.
     */
    public static String SERVER_URL = "";

    // Activation code, device MAC and model as sent to the activation server.
    public static String code = "";
    public static String mac = "";
    public static String model = "";

    // Panel account returned by the activation.
    public static String username = "";
    public static String password = "";

    /**
     * Expiry as the server sent it: epoch seconds, epoch milliseconds or free text.
     */
    public static String expire = "";

    /**
     * Activation result: 1 after a successful activation, -1 while none has succeeded.
     */
    public static int status = -1;

    /**
     * Last message for the user (activation failure text, player notices).
     */
    public static String msg = "";

    /**
     * Session hash of the legacy android API of the panel.
     */
    public static String hash = "";

    // The user_info preferences and their editor, opened by LoginActivity.
    public static SharedPreferences spGlobal;
    public static SharedPreferences.Editor edGlobal;

    // Category lists of the legacy player: live, movie and series categories, and the account
    // info rows.
    public static final ArrayList<Category> liveList = new ArrayList<Category>();
    public static final ArrayList<Category> movieList = new ArrayList<Category>();
    public static final ArrayList<Category> serieList = new ArrayList<Category>();
    public static final ArrayList<Category> infoList = new ArrayList<Category>();

    // Category and subcategory chosen in the legacy player; null when none is chosen.
    public static Category selCat;
    public static Category selSubcat;

    // Screen size in pixels, measured by the legacy player.
    public static int scrWidth;
    public static int scrHeight;
}
