package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a domain: a Java type for attribute values, with the
 * database type it maps to and the validators its values must pass.
 */
public class DomainDefImpl extends MetaObject {
  private String mJavaTypeName;
  private String mSQLType;

  /**
   * Creates an empty domain definition.
   */
  public DomainDefImpl() {
    // Domain definitions are always of the base (static) scope.
    super(SCOPE_BASE);
  }

  /**
   * Finds the named domain definition, reading it if needed.
   * @throws oracle.jbo.NoDefException if there is none
   */
  public static DomainDefImpl findDefObject(String name) {
    return (DomainDefImpl) MetaObjectManager.findMetaObject(name, 41, DomainDefImpl.class, true);
  }

  public String getDefXMLElementTag() {
    return "Domain";
  }

  /**
   * Returns the name of the Java type of the domain's values.
   */
  public String getJavaTypeName() {
    return mJavaTypeName;
  }

  /**
   * Returns the database type the domain maps to.
   */
  public String getSQLType() {
    return mSQLType;
  }

  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // The inherited content is read first; the domain's own attributes are then read into its
    // fields on every load.
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    mJavaTypeName = xmlElement.readString("JavaType");
    mSQLType = xmlElement.readString("SQLType");
    // The bundle and the properties are read after the type names.
    loadResourceBundle(xmlElement);
    loadProperties(xmlElement);
  }
}
