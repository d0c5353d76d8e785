/*
 * Holds two XML resource IDs; Resources.getXml opens either one as an XmlResourceParser.
 */
package com.syrerix.code;

public final class R$xml {
    public static int file_paths = 2132017152;
    public static int network_security_config = 2132017153;

    private R$xml() {
    }
}
