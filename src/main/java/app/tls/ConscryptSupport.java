/*
 * Static checks reporting whether the running Conscrypt version is 2.1.0 or newer, and whether
 * MatchResult.supported is set.
 */
package app.tls;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    // true for Conscrypt 2.1.0 and newer
    public static boolean isConscryptAtLeast21() {
        Conscrypt.Version version = Conscrypt.version();
        return version.major() == 2 ? version.minor() != 1 ? version.minor() > 1 : version.patch() >= 0 : version.major() > 2;
    }

    public static boolean isPlatformSupported() {
        return MatchResult.supported;
    }
}
