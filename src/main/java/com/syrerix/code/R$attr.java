/*
 * Holds two attribute resource IDs, the same numbers that R$styleable keeps in its
 * ButtonBarContainerTheme array.
 */
package com.syrerix.code;

public final class R$attr {
    public static int metaButtonBarButtonStyle = 2130969038;
    public static int metaButtonBarStyle = 2130969039;

    private R$attr() {
    }
}
