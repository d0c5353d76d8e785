/*
 * Holds one raw resource ID, which Resources.openRawResource opens as a byte stream.
 */
package com.syrerix.code;

public final class R$raw {
    public static int keep = 2131755008;

    private R$raw() {
    }
}
