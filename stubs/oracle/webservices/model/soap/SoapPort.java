// Stand-in for the maker's web-service description model (MDDS): the SOAP extension of a port,
// holding its endpoint address and the call settings (credentials, proxy, key and trust stores).
package oracle.webservices.model.soap;

import javax.xml.namespace.QName;

public interface SoapPort
{
  /** The extension type of the SOAP extension of ports and operations. */
  QName EXTENSION_TYPE = new QName("http://oracle.com/oracle/webservices/mdds/soap", "soap");

  String getAddressUrl();

  void setAddressUrl(String addressUrl);

  String getUsername();

  String getPassword();

  String getProxyHost();

  /** The proxy port, or -1 when unset. */
  int getProxyPort();

  String getProxyUsername();

  String getProxyPassword();

  String getProxyAuthType();

  String getProxyRealm();

  String getTrustStoreFileName();

  String getTrustStorePassword();

  String getTrustStoreType();

  String getTrustStoreKeyType();

  String getKeyStoreFileName();

  String getKeyStorePassword();

  String getKeyStoreType();

  String getKeyStoreKeyType();

  String getKeyPassword();

  String getKeyStoreKeyAlias();
}
