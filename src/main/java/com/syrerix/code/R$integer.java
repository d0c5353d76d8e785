/*
 * Maps integer resource names to IDs; Resources.getInteger returns the number each ID points to,
 * which differs from the ID stored here.
 */
package com.syrerix.code;

public final class R$integer {
    public static int abc_config_activityDefaultDur = 2131427328;
    public static int abc_config_activityShortDur = 2131427329;
    public static int cancel_button_image_alpha = 2131427332;
    public static int status_bar_notification_info_maxnum = 2131427345;

    private R$integer() {
    }
}
