package oracle.jbo.server;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.JboException;
import oracle.jbo.common.JboNameUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The project of an application: the configurations of its application
 * modules and the field types it declares.  A configuration
 * <code>pkg.Name</code> is read from the <code>AppModuleConfig</code> element
 * named <code>Name</code> of <code>pkg/common/bc4j.xcfg</code> on the class
 * path.
 */
public class JpxImpl {
  private final String mName;
  /**
   * Holds each configuration under its full name and, when free, under its short name.
   */
  private final Map<String, AppModuleConfigImpl> mConfigs = new HashMap<String, AppModuleConfigImpl>();
  private final Map<String, String> mFieldTypes = new HashMap<String, String>();

  JpxImpl(String name) {
    mName = name;
  }

  /**
   * Reads the project of the given full name (its <code>FieldType</code>
   * entries); a null name or a missing document gives an empty project.
   */
  static JpxImpl load(String name) {
    JpxImpl jpx = new JpxImpl(name);
    if (name != null) {
      // For example, the name "a.b.Model" reads "a/b/Model.jpx".
      String doc = name.replace('.', '/') + ".jpx";
      Element root = readRoot(doc);
      if (root != null) {
        // Every FieldType element at any depth is read. A later one with the same Name replaces an
        // earlier one.
        NodeList nl = root.getElementsByTagName("FieldType");
        for (int i = 0; i < nl.getLength(); i++) {
          Element e = (Element) nl.item(i);
          jpx.mFieldTypes.put(e.getAttribute("Name"), e.getAttribute("Class"));
        }
      }
    }
    return jpx;
  }

  /**
   * Returns the project's name, or null.
   */
  public String getName() {
    return mName;
  }

  /**
   * Returns the field types of the project, by name.
   */
  public Map<String, String> getFieldTypes() {
    return mFieldTypes;
  }

  /**
   * Finds a configuration by its full name (the package of its application
   * module and its name).
   * @param fullName the configuration's full name
   * @param load whether a configuration not read yet is read
   * @return the configuration, or null
   */
  public synchronized AppModuleConfigImpl findConfiguration(String fullName, boolean load) {
    // Synchronized because the config map is a plain HashMap that loading fills.
    AppModuleConfigImpl config = mConfigs.get(fullName);
    if (config == null && load) {
      String pkg = JboNameUtil.getContainerPartOfName(fullName);
      // A name with no package part can only be found if it is already loaded.
      if (pkg != null && pkg.length() > 0) {
        loadConfigurations(pkg);
        config = mConfigs.get(fullName);
      }
    }
    return config;
  }

  /**
   * Reads all configurations of <code>pkg/common/bc4j.xcfg</code>, each under
   * its full name and, when that is still free, its short name (the name an
   * <code>Overrides</code> entry gives).
   */
  private void loadConfigurations(String pkg) {
    Element root = readRoot(pkg.replace('.', '/') + "/common/bc4j.xcfg");
    if (root == null) {
      return;
    }
    NodeList nl = root.getElementsByTagName("AppModuleConfig");
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element) nl.item(i);
      String name = e.getAttribute("name");
      // For example, package "com.x" and name "AMLocal" give "com.x.AMLocal".
      String fullName = pkg + "." + name;
      // A configuration already read is not read again or replaced.
      if (!mConfigs.containsKey(fullName)) {
        AppModuleConfigImpl config = AppModuleConfigImpl.loadFromXML(e, fullName);
        mConfigs.put(fullName, config);
        // The first package read keeps the short name; later ones with the same short name keep
        // only their full name.
        if (!mConfigs.containsKey(name)) {
          mConfigs.put(name, config);
        }
      }
    }
  }

  private static Element readRoot(String resource) {
    // The resource path is relative to the class loader, so it has no leading slash.
    InputStream in = JpxImpl.class.getClassLoader().getResourceAsStream(resource);
    if (in == null) {
      return null;
    }
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(false);
      Document d = f.newDocumentBuilder().parse(in);
      return d.getDocumentElement();
    } catch (Exception e) {
      // Parse failures are wrapped unchecked. The stream is closed either way.
      throw new JboException(e);
    } finally {
      try {
        in.close();
      } catch (java.io.IOException e) {
        // nothing to do
      }
    }
  }
}
