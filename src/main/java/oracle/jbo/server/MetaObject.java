package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.NoDefException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * Base class of the top-level definitions that are stored in their own XML
 * document (view objects, entities, associations, application modules and
 * packages): edit versions, imports of other definitions, the personalization
 * that applies to the definition and the loading of the common parts of its
 * XML element.
 */
public abstract class MetaObject extends DefObject {
  /**
   * This default stays in place when the XML gives no value or an empty one.
   */
  private InheritPersonalization mInheritPersonalization = InheritPersonalization.Default;
  private int mMajorVersion = 0;
  private int mMinorVersion = 0;
  private ArrayList mDefImports;
  private boolean mDynamic;
  private PackageDefImpl mPackageDef;

  /**
   * Creates a definition of the given scope.
   * @param defScope the definition scope
   */
  protected MetaObject(int defScope) {
    super(defScope);
  }

  /**
   * Reads the definition from its XML element: sets its full name and reads
   * its contents without resolving references to other definitions.
   */
  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    // A null name keeps the name already set, so loading contents into a named definition does not
    // clear its name.
    if (fullName != null) {
      setFullNameInternal(fullName);
    }
    // Runs after the name is set, so the parts read here can use the definition's full name.
    loadXMLContentsNoResolve(xmlElement, fullName);
  }

  /**
   * Reads the contents of the definition's XML element without looking up
   * other definitions; subclasses read their own parts.
   * @param xmlElement the element
   * @param fullName the definition's full name
   */
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // Calls DefObject's loadXMLContents, not the override in this class, so the two methods do not
    // call each other in a loop.
    super.loadXMLContents(xmlElement, fullName);
  }

  /**
   * Returns how the personalizations of the base definition apply to this one.
   * @return the inherit-personalization setting
   */
  public InheritPersonalization getInheritPersonalizationValue() {
    return mInheritPersonalization;
  }

  /**
   * Sets the inherit-personalization setting from its XML name; null or empty
   * keeps the current setting.
   * @param s the setting's name
   */
  public void setInheritPersonalizationStrValue(String s) {
    // An empty string is treated like null and never reaches getEnumValue.
    if (s != null && s.length() > 0) {
      mInheritPersonalization = InheritPersonalization.getEnumValue(s);
    }
  }

  /**
   * Formats the edit versions as "major.minor".
   * @return the versions
   */
  public String getEditVersionsAsString() {
    // Major 2 and minor 5 give "2.5"; a definition without versions gives "0.0".
    return mMajorVersion + "." + mMinorVersion;
  }

  public int getMajorVersion() {
    return mMajorVersion;
  }

  public int getMinorVersion() {
    return mMinorVersion;
  }

  /**
   * Reads the edit versions of the definition; a missing entry keeps the
   * current value.
   * @param xmlElement the definition's element
   */
  protected void loadDefVersions(DefElement xmlElement) {
    String ver = xmlElement.readString("MajorVersion");
    if (ver != null) {
      // Integer.parseInt throws NumberFormatException for text that is not a decimal integer, and
      // that exception leaves the loader.
      mMajorVersion = Integer.parseInt(ver);
    }
    ver = xmlElement.readString("MinorVersion");
    if (ver != null) {
      mMinorVersion = Integer.parseInt(ver);
    }
  }

  /**
   * Checks that an XML element was found for the named definition.
   * @param xmlElement the element read for the definition
   * @param name the definition's name
   * @throws NoDefException if there is no element
   */
  protected static void verifyVersion(DefElement xmlElement, String name) {
    // Only the presence of the element is checked; no version number is read here.
    if (xmlElement == null) {
      throw new NoDefException(1, name);
    }
  }

  /**
   * Returns the names of the definitions this definition imports.
   * @return the imported names; never null
   */
  public ArrayList getDefImports() {
    // The list is created on first use and the live list is returned, so callers that change it
    // directly do not mark the definition dirty.
    if (mDefImports == null) {
      mDefImports = new ArrayList();
    }
    return mDefImports;
  }

  /**
   * Adds an imported definition name.
   * @param defName the full name of the definition
   * @param markDirty whether the definition becomes dirty
   */
  public void addDefImport(String defName, boolean markDirty) {
    ArrayList imports = getDefImports();
    // A name already imported is not added again and does not mark the definition dirty.
    if (!imports.contains(defName)) {
      imports.add(defName);
      if (markDirty) {
        setDirty(true);
      }
    }
  }

  /**
   * Removes an imported definition name.
   * @param defName the full name of the definition
   */
  public void removeDefImport(String defName) {
    // A null list means nothing was ever imported; removing an absent name leaves the dirty flag
    // as it was.
    if (mDefImports != null && mDefImports.remove(defName)) {
      setDirty(true);
    }
  }

  /**
   * Reads the <code>DefImport</code> entries of the definition's element.
   * @param xmlElement the definition's element
   */
  protected void loadDefImports(DefElement xmlElement) {
    // Reading passes markDirty false, so loading never makes the definition dirty; entries without
    // a Name are skipped and duplicates collapse to one.
    for (Object o : xmlElement.getSimilarChildrenList("DefImport")) {
      String name = ((DefElement) o).readString("Name");
      if (name != null) {
        addDefImport(name, false);
      }
    }
  }

  /**
   * Reads the resource bundle declared by the definition (the properties file
   * or bundle class named in its <code>ResourceBundle</code> child, or its
   * <code>MsgBundleClass</code> attribute).
   * @param xmlElement the definition's element
   */
  protected void loadResourceBundle(DefElement xmlElement) {
    DefElement rb = xmlElement.findChildElement("ResourceBundle");
    if (rb != null) {
      // The first child element that names a bundle wins and later ones are ignored; on the same
      // child, PropertiesFile is taken before MsgBundleClass.
      for (Object o : rb.getChildrenList()) {
        if (o instanceof DefElement) {
          DefElement b = (DefElement) o;
          String bundleName = b.readString("PropertiesFile");
          if (bundleName == null) {
            bundleName = b.readString("MsgBundleClass");
          }
          if (bundleName != null) {
            // The bundle is resolved through the class loader of the concrete definition class.
            setResourceBundleDef(ResourceBundleDef.getResourceBundleDef(bundleName, getClass().getClassLoader()));
            return;
          }
        }
      }
    }
    // The fallback applies only when no bundle is set yet, so a bundle that is already set is not
    // replaced.
    if (getResourceBundleDef() == null) {
      ResourceBundleDef def = getMsgBundleDef(xmlElement);
      if (def != null) {
        setResourceBundleDef(def);
      }
    }
  }

  /**
   * Reads the <code>Variable</code> entries of the definition's element into
   * its variable manager.
   * @param xmlElement the definition's element
   */
  protected void loadVariables(DefElement xmlElement) {
    ArrayList vars = xmlElement.getSimilarChildrenList("Variable");
    // Without any Variable entries, no variable manager is created.
    if (vars != null && vars.size() > 0) {
      ((oracle.jbo.common.VariableValueManagerImpl) ensureVariableManager())
        .loadFromXML((DefElement[]) vars.toArray(new DefElement[vars.size()]));
    }
  }

  /**
   * Returns true for a definition created at run time rather than read from
   * an XML document.
   */
  public boolean isDynamic() {
    // A user-scope definition counts as dynamic even with the flag cleared, so setDynamic(false)
    // cannot make it non-dynamic.
    return mDynamic || getDefScope() == SCOPE_USER;
  }

  /**
   * Marks this definition as created at run time.
   */
  public void setDynamic(boolean dynamic) {
    mDynamic = dynamic;
  }

  /**
   * Returns the package definition this definition belongs to, found by the
   * package part of its full name.
   * @return the package definition
   */
  public PackageDefImpl getPackageDef() {
    // The result is cached after the first call, so a later change of the full name does not
    // change the package.
    if (mPackageDef == null) {
      String fullName = getFullName();
      // A null name or a name without a dot gives an empty package name. For example, "a.b.MyVO"
      // gives package "a.b", which is looked up as "a.b." followed by the last part of "a.b".
      int dot = fullName == null ? -1 : fullName.lastIndexOf('.');
      String pkgName = dot < 0 ? "" : fullName.substring(0, dot);
      String pkgDefName = pkgName + "." + JboNameUtil.getLastPartOfName(pkgName);
      mPackageDef = MetaObjectManager.findPackage(pkgDefName);
      // When no package definition is found, an unregistered one carrying that name is made and
      // cached, so the lookup is not repeated.
      if (mPackageDef == null) {
        mPackageDef = new PackageDefImpl();
        mPackageDef.setFullNameInternal(pkgDefName);
      }
    }
    return mPackageDef;
  }

  /**
   * Returns the personalization definition of this definition, or null if there
   * is none; a personalization whose document changed is read again.
   */
  public DefinitionObject getPersDef() {
    DefinitionObject pdef = getPersDefNoUpdateCheck();
    // Only persistable definitions can be checked for a changed document; any other kind is
    // returned as found.
    if (pdef instanceof PersistableDefObject) {
      getDefManager().checkDefinitionUpdated((PersistableDefObject) pdef);
    }
    return pdef;
  }

  /**
   * Returns the personalization definition of this definition, reading it when
   * it is not loaded, without checking whether its document changed; null when
   * there is none or the definition manager keeps no personalizations.
   */
  public DefinitionObject getPersDefNoUpdateCheck() {
    // Only named base-scope definitions have personalizations; every other scope gives null.
    if (getDefScope() != SCOPE_BASE || getFullName() == null) {
      return null;
    }
    DefinitionObject pdef = MetaObjectManager.findLoadedPersMetaObject(getFullName());
    // An already loaded personalization is taken first. A document is read only when the manager
    // supports personalizations.
    if (pdef == null && getDefManager().isPersDefSupported()) {
      Object o = MetaObjectManager.findPersMetaObject(getFullName(), getDefTypeId(), DefinitionObject.class, true);
      // A found object that is not a DefinitionObject gives null.
      pdef = o instanceof DefinitionObject ? (DefinitionObject) o : null;
    }
    return pdef;
  }
}
