/*
 * Swaps sensitive values in connection metadata XML for placeholder names, and later swaps them
 * back. extractSensitiveCredentials finds the attributes listed per element tag in
 * readableNameMap, plus call-property entries whose name appears in callPropertyMap. It moves each
 * value into a Properties object under a unique placeholder and writes that placeholder into the
 * XML instead. restoreSensitiveCredentials reads the placeholders back from the same elements,
 * writes the real values in and removes them from the Properties. Both maps are filled once in the
 * static initializer and only read afterwards.
 */
package oracle.adf.model.connection.webservice.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@CodeSharingSafe("StaticInitializer")
public class SensitiveCredentialProcessor {

  /**
   * Maps an element tag to a map from attribute name to the base placeholder name for that
   * attribute.
   */
  @CodeSharingSafe("MutableStaticField")
  private static final HashMap readableNameMap;
  /**
   * Maps a call-property name to the base placeholder name used for its value.
   */
  @CodeSharingSafe("MutableStaticField")
  private static final HashMap<String, String> callPropertyMap;

  static {
    readableNameMap = new HashMap();
    // Each populate call stores its map under the tag with put, so a later call for the same tag
    // would replace the earlier one.
    populate("soap",
             new String[] { "username", "password" },
             new String[] { "transportUserName", "transportPassword" });
    populate("proxy", new String[] { "authType", "username", "password", "realm" },
             new String[] { "proxyAuthType", "proxyUserName", "proxyPassword", "proxyRealm" });         
    populate("keyStore",
             new String[] { "keyPassword", "password" },
             new String[] { "transportKeyStorePrivateKeyPassword", "transportKeyStorePassword" });
    populate("trustStore",
             new String[] { "password" },
             new String[] { "transportTrustStorePassword" });
      
    populate("key-store",
             new String[] {"path","store-pass","type"},
             new String[]{"messageKeyStorePath","messageKeyStorePassword","messageKeyStoreType"});
    
    populate("signature-key",
             new String[] {"alias","key-pass"},
             new String[]{"messageSignatureKeyAlias","messageSignatureKeyPassword"});
    
    populate("encryption-key",
             new String[] {"alias","key-pass"},
             new String[]{"messageEncryptionKeyAlias","messageEncryptionKeyPassword"});
    
    populate("username-token",
             new String[] {"name","password-type","password"},
             new String[]{"messageUsernameTokenUsername","messageUsernameTokenPasswordType","messageUsernameTokenPassword"});

    populate("recipient-key",
             new String[] {"alias","key-pass"},
             new String[]{"messageRecipientKeyAlias","messageRecipientKeyPassword"});
    
    callPropertyMap = new HashMap<String, String>();
    callPropertyMap.put("javax.xml.rpc.security.auth.username",
                        "rpc.auth.username");
    callPropertyMap.put("javax.xml.rpc.security.auth.password",
                        "rpc.auth.password");
    callPropertyMap.put("javax.xml.ws.security.auth.username",
                        "ws.auth.username");
    callPropertyMap.put("javax.xml.ws.security.auth.password",
                        "ws.auth.password");
    callPropertyMap.put("oracle.webservices.security.username",
                        "security.username");
    callPropertyMap.put("oracle.webservices.security.password",
                        "security.password");
    callPropertyMap.put("oracle.webservices.security.keystore.type",
                        "keystore.type");
    callPropertyMap.put("oracle.webservices.security.keystore.location",
                        "keystore.location");
    callPropertyMap.put("oracle.webservices.security.keystore.password",
                        "keystore.password");
    callPropertyMap.put("oracle.webservices.security.encryption.key.alias",
                        "encryption.key.alias");
    callPropertyMap.put("oracle.webservices.security.encryption.key.password",
                        "encryption.key.password");
    callPropertyMap.put("oracle.webservices.security.signature.key.alias",
                        "signature.key.alias");
    callPropertyMap.put("oracle.webservices.security.signature.key.password",
                        "signature.key.password");
    callPropertyMap.put("oracle.webservices.security.recipient.key.alias",
                        "recipient.key.alias");
    callPropertyMap.put("oracle.webservices.security.kerberos.service.principal",
                        "kerberos.service.principal");
    callPropertyMap.put("oracle.webservices.security.saml.issuer.name",
                        "saml.issuer.name");
    callPropertyMap.put("oracle.webservices.proxyUsername",
                        "webservices.proxyUsername");
    callPropertyMap.put("oracle.webservices.proxyPassword",
                        "webservices.proxyPassword");
    callPropertyMap.put("oracle.webservices.proxyAuthRealm",
                        "webservices.proxyAuthRealm");
    callPropertyMap.put("oracle.webservices.proxyAuthType",
                        "webservices.proxyAuthType");
  }

  /**
   * attrs and readableNames are parallel: readableNames[i] names attrs[i], so readableNames must
   * be at least as long as attrs.
   */
  private static void populate(String tag, String[] attrs,
                               String[] readableNames) {
    HashMap vals = new HashMap();
    for (int i = 0; i < attrs.length; i++) {
      vals.put(attrs[i], readableNames[i]);
    }
    readableNameMap.put(tag, vals);
  }


  /**
   * Edits metadata in place and returns the removed values keyed by placeholder. A null element
   * gives an empty Properties and leaves everything unchanged.
   */
  public static Properties extractSensitiveCredentials(Element metadata) {
    Properties credentials = new Properties();
    if (metadata != null) {
      // use to produce a unique property name. it's possible for the
      // metadata to contain duplicates and so we can't just use the same
      // readableName mapped to an attribute name.
      HashMap nameOccurence = new HashMap();

      // Tags are visited in HashMap order, so suffixes depend on that order. Restore does not,
      // since it reads each placeholder back from the element.
      Iterator tags = readableNameMap.keySet().iterator();
      while (tags.hasNext()) {
        String tagName = (String)tags.next();
        // Matches descendants at any depth, in document order.
        NodeList nodes = metadata.getElementsByTagName(tagName);

        for (int i = 0, n = nodes.getLength(); i < n; i++) {
          Element element = (Element)nodes.item(i);

          HashMap attrs = (HashMap)readableNameMap.get(tagName);

          Iterator attrNames = attrs.keySet().iterator();
          while (attrNames.hasNext()) {

            String attributeName = (String)attrNames.next();

            if (element.hasAttribute(attributeName)) {

              String baseName = (String)attrs.get(attributeName);
              String readableName = baseName;
              // The first use of a base name gets it bare, and later uses get a counter suffix.
              // Example: three password attributes on soap elements become "transportPassword",
              // "transportPassword1" and "transportPassword2".
              Integer count = (Integer)nameOccurence.get(baseName);
              if (count != null) {
                readableName = baseName + count.intValue();
                nameOccurence.put(baseName, new Integer(count.intValue() + 1));
              } else {
                nameOccurence.put(baseName, new Integer(1));
              }

              String value = element.getAttribute(attributeName);
              credentials.setProperty(readableName, value);
              // The attribute now holds the placeholder, which is the key
              // restoreSensitiveCredentials looks up.
              element.setAttribute(attributeName, readableName);
            }
          }
        }
      }
      //process "call-property" entries seperately
      NodeList nodes = metadata.getElementsByTagName("call-property");
      // Shares nameOccurence with the attribute pass above, so placeholders stay unique across
      // both passes.
      for(int i=0, n = nodes.getLength(); i<n;i++){
        Element propertyElement = (Element)nodes.item(i);
        Element nameElement = XmlUtil.firstChildWithName(propertyElement,"name");
        String name = XmlUtil.text(nameElement);
        // Only listed names are moved. The entry is expected to have a value child, whose text is
        // replaced by the placeholder.
        if(callPropertyMap.containsKey(name)){
          String baseName = callPropertyMap.get(name);
          String readableName = baseName;
          Integer count = (Integer)nameOccurence.get(baseName);
          if (count != null) {
            readableName = baseName + count.intValue();
            nameOccurence.put(baseName, new Integer(count.intValue() + 1));
          } else {
            nameOccurence.put(baseName, new Integer(1));
          }
          Element valueElement = XmlUtil.firstChildWithName(propertyElement,"value");
          String value = XmlUtil.text(valueElement);
          credentials.setProperty(readableName,value);
          valueElement.setTextContent(readableName);
        }
      }
    }
    return credentials;
  }

  /**
   * Reverses extractSensitiveCredentials on the same metadata. It does nothing when either
   * argument is null and consumes the Properties entries it uses.
   */
  public static void restoreSensitiveCredentials(Element metadata,
                                                 Properties credentials) {
    if (metadata != null && credentials != null) {

      Iterator tags = readableNameMap.keySet().iterator();
      while (tags.hasNext()) {
        String tagName = (String)tags.next();

        NodeList nodes = metadata.getElementsByTagName(tagName);

        for (int i = 0, n = nodes.getLength(); i < n; i++) {
          Element element = (Element)nodes.item(i);

          HashMap attrs = (HashMap)readableNameMap.get(tagName);

          Iterator attrNames = attrs.keySet().iterator();
          while (attrNames.hasNext()) {

            String attributeName = (String)attrNames.next();

            if (element.hasAttribute(attributeName)) {

              // The current attribute value is taken as a placeholder. If credentials has no entry
              // for it, the attribute is left as it is.
              String readableName = element.getAttribute(attributeName);
              String value = credentials.getProperty(readableName);
              if (value != null) {
                element.setAttribute(attributeName, value);
                // Removing each restored entry leaves in credentials only the values that no
                // element asked for.
                credentials.remove(readableName);
              }
            }
          }
        }
      }
      
      //process "call-property" entries seperately
      NodeList nodes = metadata.getElementsByTagName("call-property");
      for(int i=0, n = nodes.getLength(); i<n;i++){
        Element propertyElement = (Element)nodes.item(i);
        Element nameElement = XmlUtil.firstChildWithName(propertyElement,"name");
        String name = XmlUtil.text(nameElement);
        if(callPropertyMap.containsKey(name)){
          Element valueElement = XmlUtil.firstChildWithName(propertyElement,"value");
          String readableName = XmlUtil.text(valueElement);
          String value = credentials.getProperty(readableName);
          // As for attributes, a value child whose text has no matching entry keeps that text.
          if(value != null){
            valueElement.setTextContent(value);
            credentials.remove(readableName);
          }
        }
      }
    }
  }
}
