// Stand-in for the maker's web-service description model (MDDS) implementation: the SOAP extension
// of a port: its endpoint address and call settings.
package oracle.j2ee.ws.model.soap;

import java.util.Map;
import java.util.TreeMap;

import oracle.webservices.model.soap.SoapPort;

public class SoapPortImpl implements SoapPort
{
  /**
   * The settings as SoapSerializer stores them: setting name, then the element ("soap" itself or
   * one of its "proxy", "keyStore" and "trustStore" children) and attribute holding it.
   */
  static final String[][] STORED = {
    { "addressUrl", "soap", "addressUrl" },
    { "username", "soap", "username" },
    { "password", "soap", "password" },
    { "proxyHost", "proxy", "host" },
    { "proxyPort", "proxy", "port" },
    { "proxyUsername", "proxy", "username" },
    { "proxyPassword", "proxy", "password" },
    { "proxyAuthType", "proxy", "authType" },
    { "proxyRealm", "proxy", "realm" },
    { "keyStoreFileName", "keyStore", "path" },
    { "keyStorePassword", "keyStore", "password" },
    { "keyStoreType", "keyStore", "type" },
    { "keyStoreKeyType", "keyStore", "keyType" },
    { "keyPassword", "keyStore", "keyPassword" },
    { "keyStoreKeyAlias", "keyStore", "alias" },
    { "trustStoreFileName", "trustStore", "path" },
    { "trustStorePassword", "trustStore", "password" },
    { "trustStoreType", "trustStore", "type" },
    { "trustStoreKeyType", "trustStore", "keyType" },
  };

  private final Map<String, String> mSettings = new TreeMap<>();

  public SoapPortImpl()
  {
  }

  public SoapPortImpl(String addressUrl)
  {
    setAddressUrl(addressUrl);
  }

  /** A setting by its stored name, or null. */
  String get(String name)
  {
    return mSettings.get(name);
  }

  /** Sets a setting by its stored name; null removes it. */
  void set(String name, String value)
  {
    if (value == null)
    {
      mSettings.remove(name);
    }
    else
    {
      mSettings.put(name, value);
    }
  }

  @Override
  public void setAddressUrl(String addressUrl)
  {
    set("addressUrl", addressUrl);
  }

  @Override
  public int getProxyPort()
  {
    String port = get("proxyPort");
    try
    {
      return port == null ? -1 : Integer.parseInt(port.trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  @Override
  public String getAddressUrl()
  {
    return get("addressUrl");
  }

  @Override
  public String getUsername()
  {
    return get("username");
  }

  @Override
  public String getPassword()
  {
    return get("password");
  }

  @Override
  public String getProxyHost()
  {
    return get("proxyHost");
  }

  @Override
  public String getProxyUsername()
  {
    return get("proxyUsername");
  }

  @Override
  public String getProxyPassword()
  {
    return get("proxyPassword");
  }

  @Override
  public String getProxyAuthType()
  {
    return get("proxyAuthType");
  }

  @Override
  public String getProxyRealm()
  {
    return get("proxyRealm");
  }

  @Override
  public String getTrustStoreFileName()
  {
    return get("trustStoreFileName");
  }

  @Override
  public String getTrustStorePassword()
  {
    return get("trustStorePassword");
  }

  @Override
  public String getTrustStoreType()
  {
    return get("trustStoreType");
  }

  @Override
  public String getTrustStoreKeyType()
  {
    return get("trustStoreKeyType");
  }

  @Override
  public String getKeyStoreFileName()
  {
    return get("keyStoreFileName");
  }

  @Override
  public String getKeyStorePassword()
  {
    return get("keyStorePassword");
  }

  @Override
  public String getKeyStoreType()
  {
    return get("keyStoreType");
  }

  @Override
  public String getKeyStoreKeyType()
  {
    return get("keyStoreKeyType");
  }

  @Override
  public String getKeyPassword()
  {
    return get("keyPassword");
  }

  @Override
  public String getKeyStoreKeyAlias()
  {
    return get("keyStoreKeyAlias");
  }

  @Override
  public String toString()
  {
    return "SoapPort[" + getAddressUrl() + "]";
  }
}
