/*
 * Conscrypt hostname verifier that answers every check through the HttpsURLConnection default
 * verifier, fetched anew on each call. INSTANCE is the shared object.
 */
package app.tls;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

public final class DefaultHostnameVerifier implements ConscryptHostnameVerifier {
    public static final app.tls.DefaultHostnameVerifier INSTANCE = new app.tls.DefaultHostnameVerifier();

    @Override // org.conscrypt.ConscryptHostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
