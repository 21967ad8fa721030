package oracle.jbo.mom.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Writes definitions: an XML file or text buffer, a DOM element, a JSON object or a change set.
 * A definition writes itself through these calls from its writeContents (attributes) and
 * writeChildren (sub-elements). The write methods return true when they wrote something.
 */
public interface DefWriter
{
  public void commit() throws DefPersistenceException;

  public void rollback() throws DefPersistenceException;

  /**
   * @return true if the definition being written exists in the tip (customized) document.
   */
  public boolean isTipInserted();

  /**
   * @return true if the named attribute is customized in the tip document.
   */
  public boolean isTipCustomizedAttribute(String attrName);

  /**
   * The DefPersistable form is for named definitions; the PersistentDefinition form is for any
   * writable piece.
   */
  public void writeObject(DefPersistable jtpObject) throws DefPersistenceException;

  public void writeObject(PersistentDefinition jtpObject) throws DefPersistenceException;

  /**
   * Writes a child object; bAsChildMap asks writers that group children (JSON) to keep it in a
   * map keyed by name. Other writers write it as a plain child.
   */
  default public void writeObject(PersistentDefinition jtpObject, boolean bAsChildMap)
    throws DefPersistenceException
  {
    writeObject(jtpObject);
  }

  public boolean writeObject(String attrName, Object value);

  /**
   * User objects are child elements holding text, which WrapperDefElement.readUserObject reads
   * back.
   */
  public void writeUserObject(String elementName, String value) throws DefPersistenceException;

  public void writeUserObject(String ns, String elementName, String value) throws DefPersistenceException;

  public Element writeUserObjectWithAttrs(String ns, String elementName, String value,
                                          LinkedHashMap attrs) throws DefPersistenceException;

  /**
   * The short forms give no element, key or value names; the writer's own choices apply.
   */
  public boolean writeTable(DefPersistable jtpObject, String attrName, HashMap table);

  public boolean writeTable(DefPersistable jtpObject, String attrName, Hashtable table);

  /**
   * Entries come out in the form WrapperDefElement.loadTableMap reads back.
   */
  public boolean writeTable(DefPersistable jtpObject, String elementName, String keyAttr,
                            String valueAttr, String attrName, HashMap table);

  public boolean writeTable(DefPersistable jtpObject, String elementName, String keyAttr,
                            String valueAttr, String attrName, Hashtable table);

  /**
   * As {@link #writeTable(DefPersistable, String, String, String, String, HashMap)}; bAsChildMap
   * is for writers that group children in maps.
   */
  default public boolean writeTable(DefPersistable jtpObject, String elementName, String keyAttr,
                                    String valueAttr, String attrName, HashMap table,
                                    boolean bAsChildMap)
  {
    return writeTable(jtpObject, elementName, keyAttr, valueAttr, attrName, table);
  }

  public boolean writeString(String attrName, String value);

  public boolean writeUserString(String attrName, String value);

  public boolean writeStringArray(String attrName, Iterator values);

  public boolean writeStringArray(String attrName, Enumeration values);

  public boolean writeStringArray(String attrName, Object[] values);

  /**
   * Writes a list of strings; by default as a string array.
   */
  default public boolean writeStringList(String attrName, String[] values)
  {
    // A null or empty list writes nothing and returns false, so no empty attribute or element
    // appears.
    if (values == null || values.length == 0)
      return false;
    return writeStringArray(attrName, (Object[])values);
  }

  public boolean writeStringArrayElement(String attrName, Iterator values);

  public boolean writeUserStringArrayElement(String attrName, String elemName, Iterator values);

  public boolean writeUserStringElementsMap(DefPersistable jtpObject, String attrName,
                                            String elemName, HashMap values);

  /**
   * items holds rows of strings. WrapperDefElement.read2DStringArray reads the form back given the
   * same three names.
   */
  public boolean write2DStringArray(String parentAttrName, String firstAttrName,
                                    String secondAttrName, List<List<String>> items);

  public boolean writeInt(String attrName, int value);

  public boolean writeShort(String attrName, short value);

  public boolean writeLong(String attrName, long value);

  public boolean writeFloat(String attrName, float value);

  public boolean writeDouble(String attrName, double value);

  public boolean writeBoolean(String attrName, boolean value);

  public boolean writeByte(String attrName, byte value);

  public boolean writeChar(String attrName, char value);

  public Object writeVariableValues(String elemName, Object[] values);

  public void writeComment(String comment);

  public void writeProcessingInstruction(String target, String data);

  /**
   * Removes the child elements with the given tag from the element being written.
   */
  public boolean removeElements(String tagName);

  /**
   * Removes the child element with the given tag whose attribute has the given value.
   */
  public boolean removeElementByAttribute(String tagName, String attrName, String attrValue);

  public boolean removeObject(DefPersistable defPersistable);

  public void removeAttribute(String attrName);

  /**
   * Starts a document with the given root tag, to the named file.
   */
  default public void openConnection(String xmlFileName, String tagName)
  {
  }

  /**
   * @return true if this writer writes JSON.
   */
  default public boolean isJSON()
  {
    // JSON writers return true here and may group children by name, as the bAsChildMap flags ask.
    return false;
  }

  /**
   * @return true if this writer writes into a text buffer.
   */
  default public boolean isBufferOutput()
  {
    // A writer returning true here is expected to return its buffer from getStringBuffer, which is
    // null by default.
    return false;
  }

  /**
   * @return the text buffer written into, or null.
   */
  default public StringBuffer getStringBuffer()
  {
    return null;
  }
}
