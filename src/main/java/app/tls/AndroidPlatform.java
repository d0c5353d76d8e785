/*
 * Supplies Android-specific TLS behaviour. The constructor gathers four candidate socket adapters
 * and keeps the non-null ones that report support. Each SSLSocket is then handed to the first
 * adapter that matches it, either to configure it with the hostname and protocol list or to read
 * back its selected protocol. Trust handling prefers X509TrustManagerExtensions and falls back to
 * BasicTrustHandler when that constructor rejects the manager.
 */
package app.tls;

import app.series.ApiClient;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import common.TypefaceCallback;
import sockets.AlternateSocketAdapter;
import sockets.DefaultSocketAdapter;
import sockets.ExtensionsTrustHandler;
import sockets.FallbackSocketAdapter;
import sockets.LazySocketAdapter;
import sockets.SocketAdapter;
import sockets.SocketAdapterFactories;
import trust.BasicTrustHandler;

public final class AndroidPlatform extends Platform {

    public static final shared.Companion companion = new shared.Companion(18, 0);

    /**
     * True only when the VM reports its name as Dalvik and the device runs API level 29 or higher.
     */
    public static final boolean supported = ApiClient.areEqual("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29;

    /**
     * SocketAdapters in preference order, reduced to those that exist and report isSupported.
     * configureTls and getSelectedProtocol use the first one whose matches accepts the socket.
     */
    public final ArrayList adapters;

    public AndroidPlatform() {
        SocketAdapter[] socketAdapters = new SocketAdapter[4];
        // The default adapter is built only if its checker reports it available; otherwise the
        // slot stays null and the loop below removes it.
        socketAdapters[0] = DefaultSocketAdapter.checker.isAvailable() ? new DefaultSocketAdapter() : null;
        socketAdapters[1] = new LazySocketAdapter(SocketAdapterFactories.defaultFactory);
        socketAdapters[2] = new LazySocketAdapter(AlternateSocketAdapter.factory);
        socketAdapters[3] = new LazySocketAdapter(FallbackSocketAdapter.factory);
        ArrayList present = new ArrayList();
        for (int index = 0; index < 4; index++) {
            Object adapter = socketAdapters[index];
            if (adapter != null) {
                present.add(adapter);
            }
        }
        // keep only the adapters that can be used on this device
        ArrayList available = new ArrayList();
        Iterator it = present.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((SocketAdapter) next).isSupported()) {
                available.add(next);
            }
        }
        this.adapters = available;
    }

    @Override // platform.Platform
    public final TypefaceCallback createTrustHandler(X509TrustManager x509TrustManager) {
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(x509TrustManager);
        } catch (IllegalArgumentException unused) {
            // the trust manager does not support the extensions; fall back below
        }
        if (x509TrustManagerExtensions != null) {
            return new ExtensionsTrustHandler(x509TrustManager, x509TrustManagerExtensions);
        }
        // Without extensions, the handler is built from whatever the inherited trustIndex derives
        // from the manager.
        return new BasicTrustHandler(trustIndex(x509TrustManager));
    }

    @Override // platform.Platform
    public final void configureTls(SSLSocket socket, String hostname, List protocols) {
        Object obj;
        Iterator it = this.adapters.iterator();
        // Linear search for the first matching adapter. obj ends as null when none matches, and
        // then the socket is left unconfigured with no error.
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (((SocketAdapter) obj).matches(socket)) {
                    break;
                }
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) obj;
        if (socketAdapter != null) {
            socketAdapter.configure(socket, hostname, protocols);
        }
    }

    @Override // platform.Platform
    public final String getSelectedProtocol(SSLSocket socket) {
        Object obj;
        Iterator it = this.adapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((SocketAdapter) obj).matches(socket)) {
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) obj;
        if (socketAdapter != null) {
            return socketAdapter.selectedProtocol(socket);
        }
        // With no matching adapter there is no protocol to report, so callers get null.
        return null;
    }

    @Override // platform.Platform
    public final boolean isCleartextTrafficPermitted(String hostname) {
        // Defers to the system network security configuration, which can allow or block plaintext
        // separately for each domain.
        NetworkSecurityPolicy networkSecurityPolicy = NetworkSecurityPolicy.getInstance();
        return networkSecurityPolicy.isCleartextTrafficPermitted(hostname);
    }
}
