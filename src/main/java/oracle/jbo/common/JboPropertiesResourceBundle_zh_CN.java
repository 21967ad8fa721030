/*
 * Copies every key and value of a bundle loaded through JBOClass.loadResourceBundle, for the
 * stored file name and locale, into the two-column table getContents returns. The file name is
 * read through getPropertiesFileName, so a subclass override changes which bundle is loaded.
 */
package oracle.jbo.common;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle that exposes the entries of a properties-based bundle,
 * loaded for the given file name and locale, as key/value pairs.
 */
public class JboPropertiesResourceBundle_zh_CN extends CheckedListResourceBundle {

  /**
   * Both stay null after the no-argument constructor, and getContents passes them on to the loader
   * unchanged.
   */
  String propertiesFileName = null;
  Locale mLocale = null;

  public JboPropertiesResourceBundle_zh_CN() {
    super();
  }

  public JboPropertiesResourceBundle_zh_CN(String propFile, Locale locale) {
    super();
    this.propertiesFileName = propFile;
    this.mLocale = locale;
  }

  public Object[][] getContents() {
    ResourceBundle bundle = null;

    bundle = JBOClass.loadResourceBundle(this.getPropertiesFileName(), mLocale);

    Enumeration keys = bundle.getKeys();
    List msgList = new LinkedList();
    // Each key from getKeys becomes a {key, value} row, so an empty bundle yields a zero-length
    // table.
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      Object[] keyValuePair = new Object[2];
      keyValuePair[0] = key;
      keyValuePair[1] = bundle.getObject(key);

      msgList.add(keyValuePair);
    }

    Object[][] msgStrings = (Object[][])msgList.toArray(new Object[msgList.size()][]);

    return msgStrings;
  }

  public String getPropertiesFileName() {
    return this.propertiesFileName;
  }
}
