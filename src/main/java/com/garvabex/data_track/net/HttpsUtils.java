/*
 * Builds the SSLSocketFactory and trust manager for HTTPS: with no trust manager given, it picks
 * the first X509TrustManager from the platform's default TrustManagerFactory, and with both a BKS
 * stream and a password it loads a client key store for mutual TLS. Both results come back
 * together in SSLParams, so a client can be set up with a matching factory and trust manager.
 */
package com.garvabex.data_track.net;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 配置：可选的客户端证书(BKS)与信任管理器，未给出信任管理器时用系统默认
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param trustManager 信任管理器，null 时用系统默认
     * @param bksFile      客户端证书，null 时不做双向认证
     * @param password     客户端证书密码
     */
    public static SSLParams getSslSocketFactory(X509TrustManager trustManager, InputStream bksFile, String password) throws Exception {
        SSLParams sslParams = new SSLParams();
        if (trustManager == null) {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
        }
        KeyManager[] keyManagers = null;
        // A BKS stream without a password is ignored, so no client certificate is offered; the
        // same password unlocks both the store and its keys.
        if (bksFile != null && password != null) {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        }
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate, and a null SecureRandom uses the default
        // source.
        sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
        sslParams.sSLSocketFactory = sslContext.getSocketFactory();
        sslParams.trustManager = trustManager;
        return sslParams;
    }
}
