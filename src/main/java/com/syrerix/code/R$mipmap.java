/*
 * Holds the ic_launcher mipmap resource ID, which Resources.getDrawable can load.
 */
package com.syrerix.code;

public final class R$mipmap {
    public static int ic_launcher = 2131623936;

    private R$mipmap() {
    }
}
