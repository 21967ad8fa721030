package oracle.jbo;

/**
 * A row: attribute values with a key, in a structure of attribute definitions.
 */
public interface Row extends AttributeList
{
  /**
   * State of a row created and initialized but not yet inserted.
   */
  public static final byte STATUS_INITIALIZED = -1;

  /**
   * State of a new row.
   */
  public static final byte STATUS_NEW = 0;

  /**
   * State of a changed row.
   */
  public static final byte STATUS_MODIFIED = 2;

  /**
   * State of a row that is no longer usable.
   */
  public static final byte STATUS_DEAD = 4;

  /**
   * Returns the key of this row.
   */
  public Key getKey();

  /**
   * Returns the structure definition of this row.
   */
  public StructureDef getStructureDef();

  /**
   * Tells whether the attribute at an index can be updated.
   */
  public boolean isAttributeUpdateable(int index);

  /**
   * Returns the hints of the attribute with a name.
   */
  public AttributeHints getAttributeHints(String attrName);

  /**
   * Returns the hints of the attribute at an index.
   */
  public AttributeHints getAttributeHints(int attrIndex);

  /**
   * Returns the security hints of this row.
   */
  public SecurityHints getSecurityHints();

  /**
   * Returns the security hints of the attribute with a name.
   */
  public SecurityHints getAttributeSecurityHints(String attrName);

  /**
   * Returns the security hints of the attribute at an index.
   */
  public SecurityHints getAttributeSecurityHints(int attrIndex);

  /**
   * Sets the values of the named attributes.
   */
  public void setAttributeValues(java.util.List names, java.util.List values);

  /**
   * Tells whether this row was removed or is no longer usable.
   */
  public boolean isDead();

  /**
   * Locks this row.
   */
  public void lock();

  /**
   * Refreshes this row as the refresh mode (REFRESH_ constants) asks.
   */
  public void refresh(int refreshMode);

  /**
   * Removes this row.
   */
  public void remove();

  /**
   * Removes this row from its collection and keeps it for a later insert.
   */
  public void removeAndRetain();

  /**
   * Removes this row from its collection without deleting it.
   */
  public void removeFromCollection();

  /**
   * Validates this row.
   */
  public void validate();

  /**
   * Sets the state of a new row (STATUS_NEW or STATUS_INITIALIZED).
   */
  public void setNewRowState(byte state);

  /**
   * Returns the effective date mode of this row.
   */
  public int getEffectiveDateMode();

  /**
   * Sets the effective date mode of this row.
   */
  public void setEffectiveDateMode(int mode);

  /**
   * Writes this row to XML.
   */
  public org.w3c.dom.Node writeXML(int depthCount, long options);

  /**
   * Writes this row to XML through a stylesheet.
   */
  public org.w3c.dom.Node writeXML(int depthCount, long options, oracle.xml.parser.v2.XSLStylesheet xslt);

  /**
   * Writes this row to XML with the attributes of a view object map.
   */
  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap);

  /**
   * Writes this row to XML with the attributes of a view object map, through a stylesheet.
   */
  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap, oracle.xml.parser.v2.XSLStylesheet xslt);

  /**
   * Reads this row from XML.
   */
  public void readXML(org.w3c.dom.Element elem, int depthCount);

  /**
   * Reads this row from XML through a stylesheet.
   */
  public void readXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt);
}
