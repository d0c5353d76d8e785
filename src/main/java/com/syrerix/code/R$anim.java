/*
 * Holds the integer resource ID of one animation, which AnimationUtils.loadAnimation turns into an
 * Animation.
 */
package com.syrerix.code;

public final class R$anim {
    public static int scale_welcome = 2130772001;

    private R$anim() {
    }
}
