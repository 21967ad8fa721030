package oracle.jbo.mom.xml;

/**
 * A piece of a definition that can be written by a {@link DefWriter}: it names its XML element
 * and namespace and writes its own attributes (contents) and sub-elements (children).
 */
public interface PersistentDefinition
{
  /**
   * Writes this object as a whole, usually by handing itself to
   * {@link DefWriter#writeObject(PersistentDefinition)}.
   */
  public void writeObject(DefWriter jos);

  /**
   * Writes the attributes of this object's element.
   */
  public void writeContents(DefWriter jos);

  /**
   * Writes the sub-elements of this object's element.
   */
  public void writeChildren(DefWriter jos);

  /**
   * @return the namespace of this object's element, or null to inherit the enclosing one.
   */
  public String getDefXMLNameSpace();

  /**
   * @return the tag of this object's element.
   */
  public String getDefXMLElementTag();

  /**
   * @return the tag the persistence layer uses for this object.
   */
  public String getXMLElementTag();

  /**
   * @return the name of the attribute that tells sibling elements of this object apart.
   */
  default public String getIdentificationAttributeName()
  {
    // Siblings are told apart by their Name attribute unless a definition overrides this.
    return "Name";
  }
}
