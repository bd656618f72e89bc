/*
 * Opens client TLS sockets to a host and port, either trusting the platform's default certificate
 * authorities or trusting only one CA given as certificate text. Both public methods build an
 * SSLContext through getSocketFactory and then call createSocket, so the returned socket is
 * already connected.
 */
package co.jalterel.core.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Util for creating a TLS socket.
 */
public class TlsSocketBuilder {
    public static Socket createTlsSocket(final String host,
                                         final int port) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // A null trust manager factory leaves the trust managers null, and SSLContext.init then
        // falls back to the installed default trust managers.
        SSLSocketFactory factory = getSocketFactory(null, new SecureRandom());
        return factory.createSocket(host, port);
    }

    public static Socket createTlsSocket(final String host,
                                         final int port,
                                         final String caCertificate) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // The string becomes bytes in the platform default charset and is parsed as one X.509
        // certificate; unparseable input raises CertificateException.
        InputStream certificateStream = new ByteArrayInputStream(caCertificate.getBytes());
        X509Certificate ca = (X509Certificate) certificateFactory.generateCertificate(certificateStream);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) initializes an empty key store; without it setCertificateEntry throws
        // KeyStoreException because the store is not yet loaded.
        keyStore.load(null);
        keyStore.setCertificateEntry("ca", ca);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers built from this store hold this single CA as their only trust anchor.
        trustManagerFactory.init(keyStore);
        SSLSocketFactory factory = getSocketFactory(trustManagerFactory, new SecureRandom());
        return factory.createSocket(host, port);
    }

    private static SSLSocketFactory getSocketFactory(TrustManagerFactory trustManagerFactory,
                                                     SecureRandom randomSource) throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager[] trustManagers = null;
        SSLContext sslContext = null;
        if (trustManagerFactory != null) {
            trustManagers = trustManagerFactory.getTrustManagers();
        }
        sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so the socket presents no client certificate.
        sslContext.init(null, trustManagers, randomSource);
        return sslContext.getSocketFactory();
    }
}
