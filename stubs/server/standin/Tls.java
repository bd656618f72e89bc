/*
 * Stand-in for the app's REST API and talk servers, which can't be reached here: this helper gives
 * both stand-ins their TLS setup. The key pair lives in a PKCS12 keystore made at build time with
 * keytool (password "changeit"); its path is the system property standin.keystore.
 */
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Tls {
    public static final String PASSWORD = "changeit";

    private Tls() {
    }

    /** A server-side SSLContext holding the key pair of the keystore named by -Dstandin.keystore. */
    public static SSLContext context() throws Exception {
        String path = System.getProperty("standin.keystore");
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("set -Dstandin.keystore=<PKCS12 keystore, password " + PASSWORD + ">");
        }
        char[] password = PASSWORD.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
