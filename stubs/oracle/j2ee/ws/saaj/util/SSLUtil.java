// Stand-in for the maker's SAAJ client utilities: makes the SSL socket factory of a call from a
// key store and a trust store (over JSSE). Stores kept by a host's keystore service ("kss:" names)
// need that host, which a plain JVM has not.
package oracle.j2ee.ws.saaj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtil
{
  private SSLUtil()
  {
  }

  /**
   * The factory over stores of a keystore service ("kss://stripe/keystore" names).
   * @throws KeyStoreException always: no keystore service runs in a plain JVM
   */
  public static SSLSocketFactory createSSLSocketFactory(String trustStoreName, String trustStorePassword,
                                                        String trustStoreType, String trustStoreKeyType,
                                                        String keyStoreName, String keyStorePassword,
                                                        String keyStoreType, String keyStoreKeyType,
                                                        String keyPassword, String keyAlias, String protocol)
    throws NoSuchAlgorithmException, KeyManagementException, IOException, CertificateException,
           UnrecoverableKeyException, KeyStoreException
  {
    throw new KeyStoreException("no keystore service for " + trustStoreName + " and " + keyStoreName);
  }

  /**
   * The factory over a trust store and a key store file; either may be null (the JVM's default
   * then serves). Types default to the JVM's key store type and key types to the default
   * algorithms of the trust and key manager factories; the key password defaults to the store's.
   * @param protocol the SSL protocol, "TLS" when null
   */
  public static SSLSocketFactory createSSLSocketFactory(File trustStore, String trustStorePassword,
                                                        String trustStoreType, String trustStoreKeyType,
                                                        File keyStore, String keyStorePassword,
                                                        String keyStoreType, String keyStoreKeyType,
                                                        String keyPassword, String protocol)
    throws NoSuchAlgorithmException, KeyManagementException, IOException, CertificateException,
           UnrecoverableKeyException, KeyStoreException
  {
    TrustManager[] trustManagers = null;
    if (trustStore != null)
    {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(
        trustStoreKeyType != null ? trustStoreKeyType : TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(load(trustStore, trustStorePassword, trustStoreType));
      trustManagers = tmf.getTrustManagers();
    }
    KeyManager[] keyManagers = null;
    if (keyStore != null)
    {
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(
        keyStoreKeyType != null ? keyStoreKeyType : KeyManagerFactory.getDefaultAlgorithm());
      String pass = keyPassword != null ? keyPassword : keyStorePassword;
      kmf.init(load(keyStore, keyStorePassword, keyStoreType), pass == null ? null : pass.toCharArray());
      keyManagers = kmf.getKeyManagers();
    }
    SSLContext context = SSLContext.getInstance(protocol != null ? protocol : "TLS");
    context.init(keyManagers, trustManagers, null);
    return context.getSocketFactory();
  }

  private static KeyStore load(File file, String password, String type)
    throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException
  {
    KeyStore store = KeyStore.getInstance(type != null && !type.isEmpty() ? type : KeyStore.getDefaultType());
    try (InputStream in = new FileInputStream(file))
    {
      store.load(in, password == null ? null : password.toCharArray());
    }
    return store;
  }
}
