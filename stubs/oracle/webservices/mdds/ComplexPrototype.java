// Stand-in for the maker's web-service description model (MDDS): the description of a message
// part declared by a schema element, with the attribute form its schema gives.
package oracle.webservices.mdds;

import javax.xml.namespace.QName;

public class ComplexPrototype
{
  private final QName mName;
  private final boolean mAttributeFormQualified;

  public ComplexPrototype(QName name, boolean attributeFormQualified)
  {
    mName = name;
    mAttributeFormQualified = attributeFormQualified;
  }

  /** Whether the part's schema has attributeFormDefault="qualified". */
  public boolean isAttributeFormQualified()
  {
    return mAttributeFormQualified;
  }

  @Override
  public String toString()
  {
    return "ComplexPrototype[" + mName + (mAttributeFormQualified ? ", qualified" : "") + "]";
  }
}
