/*
 * Maps plural string resource names to IDs; Resources.getQuantityString(id, count, args) chooses
 * the wording for count under the plural rules of the device's locale.
 */
package com.syrerix.code;

public final class R$plurals {
    public static int settings_home_dashboard_count = 2131689474;
    public static int settings_live_tv_quick_filters_count = 2131689475;
    public static int settings_timeout_seconds = 2131689476;
    public static int settings_timer_minutes = 2131689477;
    public static int settings_top_navigation_count = 2131689478;

    private R$plurals() {
    }
}
