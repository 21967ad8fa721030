package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a package of business components
 * (<code>JboPackage</code>): the components it contains and the properties
 * they share.
 */
public class PackageDefImpl extends MetaObject {
  /**
   * Components are kept in the order they were added, without duplicates.
   */
  private final List<Object> mChildren = new ArrayList<Object>();

  /**
   * Creates an empty package definition.
   */
  public PackageDefImpl() {
    super(SCOPE_BASE);
  }

  /**
   * Finds the package definition of the given full name, or null.
   */
  public static PackageDefImpl findDefObjectNoSub(String name) {
    return (PackageDefImpl) MetaObjectManager.getSingleton()
      .findDefinitionObject(name, 51, PackageDefImpl.class, false, true, false);
  }

  public String getDefXMLElementTag() {
    return "JboPackage";
  }

  /**
   * Adds a component definition to the package.
   * @param child the definition
   */
  public void addChild(Object child) {
    addChild(child, null);
  }

  /**
   * Adds a component definition to the package.
   * @param child the definition
   * @param tag the XML tag of its entry
   */
  public void addChild(Object child, String tag) {
    // Adding a component already present changes nothing and does not mark the package dirty.
    if (!mChildren.contains(child)) {
      mChildren.add(child);
      setDirty(true);
    }
  }

  /**
   * Removes a component definition from the package.
   * @param child the definition
   * @param tag the XML tag of its entry
   */
  public void removeChild(Object child, String tag) {
    // The package is marked dirty only when the component was actually there.
    if (mChildren.remove(child)) {
      setDirty(true);
    }
  }

  /**
   * Returns the component definitions added to the package.
   */
  public List<Object> getChildren() {
    // This is the live list. Changes made through it skip the duplicate check and the dirty flag.
    return mChildren;
  }

  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    // The resource bundle is read after the base contents.
    loadResourceBundle(xmlElement);
  }
}
