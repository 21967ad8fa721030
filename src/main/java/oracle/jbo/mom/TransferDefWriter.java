/*
 * Implements DefWriter so that a definition's persistence code fills the differ details of a
 * target definition with the values it writes, rather than producing XML. Scalar writes (strings
 * and the eight primitive kinds) become diff details keyed by attribute name, carrying the value's
 * class and boxed value, in a contents container fetched lazily from the target def. Named child
 * objects are grouped by element tag into DifferChildren inside a separate children container. All
 * other writer calls do nothing and return false or null, so those values are not transferred.
 */
package oracle.jbo.mom;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;

import org.w3c.dom.Element;

/**
 * The central data holding object that  for Def Transfer (definition diff or merge).
 * Backed by DifferChangeMap to hold differences and other data structures.
 */
public class TransferDefWriter implements DefWriter
{
  /**
   * Supplies both containers below through ensureDifferDetails; it is set once in the constructor
   * and never replaced.
   */
  private PersistableDefObject mTargetDef;
  /**
   * Holds the scalar attribute details; it stays null until the first scalar write, which is why
   * getContents can return null.
   */
  private DifferDetails        mDifDetails;
  /**
   * Holds one DifferChildren per child element tag; it stays null until the first child object is
   * written.
   */
  private DifferDetails        mDifChildrenCont;
  /**
   * When set, every written child object is filed under this tag instead of the object's own XML
   * element tag.
   */
  private String               mChildElementTag;
  /**
   * Only set and returned through its accessor pair; no write method here consults it.
   */
  private boolean              mIsToTransferAllChildren;

  /**
   * create a TransferDefWriter instance for the def
   *
   * @param def the destination of the transfered data
   */
  public TransferDefWriter(PersistableDefObject def)
  {
    mTargetDef = def;
  }

  /**
   * return the destination definition of the transfered data
   *
   * @return the destination definition of the transfered data
   */
  public PersistableDefObject getTargetDef()
  {
    return mTargetDef;
  }

  public boolean isTargetDefPDef()
  {
    // True only when the target's def scope equals 2.
    return mTargetDef.getDefScope() == 2;
  }

  /**
   * Get the diff details of this definition object
   *
   * @return the diff details object of this definition object
   */
  public DifferDetails getContents()
  {
    return mDifDetails;
  }

  /**
   * Ensure TransferDefWriter's differ details data structure
   *
   * @return TransferDefWriter's differ details
   */
  DifferDetails ensureContents()
  {
    // The container is fetched once and cached, so all later scalar writes go to the same details
    // object.
    if(mDifDetails == null)
    {
      mDifDetails = mTargetDef.ensureDifferDetails(null);
    }
    return mDifDetails;
  }

  /**
   * Get the differ details of this definition object
   *
   * @return the differ details object of this definition object
   */
  public DifferDetails getChildren()
  {
    return mDifChildrenCont;
  }
  
  public void setChildElementTag(String tag)
  {
    mChildElementTag = tag;
  }

  public boolean isToTransferAllChildren()
  {
    return mIsToTransferAllChildren;
  }

  public void setToTransferAllChildren(boolean toTransfer)
  {
    mIsToTransferAllChildren = toTransfer;
  }

  /**
   * Ensure differ details of this definition object. differ details is where you hold the series of changes. If necessary,
   * a container for this is also created.
   *
   * @param childElemTag the xml element tag of the child
   * @return differ details of this definition object
   */
  DifferChildren ensureChildren(String childElemTag)
  {
    // The children container is fetched from the target on first use, separately from the contents
    // container.
    if(mDifChildrenCont == null)
    {
      mDifChildrenCont = mTargetDef.ensureDifferDetails(null);
    }
    DifferChildren difChildren = null;
    DifferChangeMap detailMap = mDifChildrenCont.getDetailMap();
    // The short-circuit order matters: the cast lookup runs only when a detail map exists, and a
    // missing map or a missing tag both lead to a new entry. For example, the first write under
    // tag X creates and registers a DifferChildren, and a second write under X finds and reuses
    // it, so both children accumulate in one group.
    if(detailMap == null ||
       (difChildren = (DifferChildren)detailMap.getValue(childElemTag)) == null)
    {
      // The new DifferChildren is built with the target definition's own element tag, not
      // childElemTag; the child tag serves only as its key in the container.
      difChildren = new DifferChildren(mTargetDef, mTargetDef.getDefXMLElementTag(), false, false, false);
      mDifChildrenCont.addDiffDetail(childElemTag, difChildren);
    }
    return difChildren;
  }

  /**
   * Nothing is buffered, so commit and rollback have nothing to do; details are recorded as each
   * write call happens.
   */
  @Override
  public void commit() throws DefPersistenceException
  {
  }

  @Override
  public void rollback() throws DefPersistenceException
  {
  }

  @Override
  public boolean isTipInserted()
  {
    return false;
  }

  @Override
  public boolean isTipCustomizedAttribute(String attrName)
  {
    return false;
  }

  @Override
  public void writeObject(DefPersistable jtpObject) throws DefPersistenceException
  {
    String fullName = jtpObject.getFullName();
    // Objects with a null or empty full name are silently skipped, since no name key can be
    // derived from them.
    if(fullName != null && fullName.length() > 0) {
      // Children are keyed by the last part of the full name as JboNameUtil returns it, not by the
      // full name.
      String name = JboNameUtil.getLastPartOfName(fullName);
      String childElementTag = mChildElementTag != null ? mChildElementTag : jtpObject.getDefXMLElementTag();
      // Records the child object as an update detail under its name, within the group for its
      // element tag.
      ensureChildren(childElementTag).addUpdateDetail(name, jtpObject, null);
    }
  }

  @Override
  public void writeUserObject(String elementName, String value) throws DefPersistenceException
  {
  }

  @Override
  public void writeUserObject(String ns, String elementName, String value) throws DefPersistenceException
  {
  }

  @Override
  public Element writeUserObjectWithAttrs(String ns, String elementName, String value, LinkedHashMap map) throws DefPersistenceException
  {
    return null;
  }

  @Override
  public boolean writeObject(String attrName, Object data)
  {
    return false;
  }

  @Override
  public boolean writeTable(DefPersistable sender, String attr, HashMap table)
  {
    return false;
  }

  @Override
  public boolean writeTable(DefPersistable sender, String elementKey, Hashtable table)
  {
    return false;
  }

  @Override
  public boolean writeTable(DefPersistable sender, String elementName, String keyAttr, String valueAttr, String attrName,
                            HashMap table)
  {
    return false;
  }

  @Override
  public boolean writeTable(DefPersistable sender, String elementName, String keyAttr, String valueAttr, String attrName,
                            HashMap table, boolean bAsChildMap)
  {
    return false;
  }

  @Override
  public boolean writeTable(DefPersistable sender, String elementName, String keyAttr, String valueAttr, String attrName,
                            Hashtable table)
  {
    return false;
  }

  @Override
  public boolean writeString(String attrName, String data)
  {
    // Each scalar write adds a diff detail under the attribute name with the value's class and
    // value; returning true tells the caller the value was taken, while the unsupported writers
    // return false.
    ensureContents().addDiffDetail(attrName, String.class, data, null);
    return true;
  }

  @Override
  public boolean writeUserString(String elementName, String value)
  {
    return false;
  }

  @Override
  public boolean writeStringArray(String attrName, Iterator values)
  {
    return false;
  }

  @Override
  public boolean writeStringArray(String attrName, Enumeration values)
  {
    return false;
  }

  @Override
  public boolean writeStringArray(String attrName, Object[] values)
  {
    return false;
  }

  @Override
  public boolean writeStringList(String attrName, String[] values)
  {
    return false;
  }

  @Override
  public boolean writeInt(String attrName, int data)
  {
    // Primitives are boxed, so the detail stores a wrapper object alongside its matching wrapper
    // class.
    ensureContents().addDiffDetail(attrName, Integer.class, Integer.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeShort(String attrName, short data)
  {
    ensureContents().addDiffDetail(attrName, Short.class, Short.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeLong(String attrName, long data)
  {
    ensureContents().addDiffDetail(attrName, Long.class, Long.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeFloat(String attrName, float data)
  {
    ensureContents().addDiffDetail(attrName, Float.class, Float.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeDouble(String attrName, double data)
  {
    ensureContents().addDiffDetail(attrName, Double.class, Double.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeBoolean(String attrName, boolean data)
  {
    ensureContents().addDiffDetail(attrName, Boolean.class, Boolean.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeByte(String attrName, byte data)
  {
    ensureContents().addDiffDetail(attrName, Byte.class, Byte.valueOf(data), null);
    return true;
  }

  @Override
  public boolean writeChar(String attrName, char data)
  {
    ensureContents().addDiffDetail(attrName, Character.class, Character.valueOf(data), null);
    return true;
  }

  /**
   * PersistentDefinition objects are ignored here; only the DefPersistable overload records
   * children.
   */
  @Override
  public void writeObject(PersistentDefinition jtpObject) throws DefPersistenceException
  {
  }

  @Override
  public void writeObject(PersistentDefinition jtpObject, boolean bAsChildMap) throws DefPersistenceException
  {
  }

  @Override
  public boolean writeStringArrayElement(String attrName, Iterator values)
  {
    return false;
  }

  @Override
  public boolean writeUserStringArrayElement(String attrName, String elemName, Iterator values)
  {
    return false;
  }

  @Override
  public boolean writeUserStringElementsMap(DefPersistable jtpObject, String attrName, String elemName, HashMap values)
  {
    return false;
  }

  @Override
  public boolean removeElements(String tagName)
  {
    return false;
  }

  @Override
  public boolean removeElementByAttribute(String tagName, String attrName, String attrValue)
  {
    return false;
  }

  @Override
  public boolean removeObject(DefPersistable defPersistable)
  {
    return false;
  }

  @Override
  public void removeAttribute(String attributeName)
  {
  }

  @Override
  public Object writeVariableValues(String elemName, Object[] objects)
  {
    // Returns a boxed Boolean false, not null, as the Object result.
    return false;
  }

  @Override
  public void writeComment(String comment)
  {
  }

  @Override
  public void writeProcessingInstruction(String target, String data)
  {
  }

  @Override
  public boolean write2DStringArray(String parentAttrName, String firstAttrName, String secondAttrName, List<List<String>> items)
  {
    return false;
  }

  @Override
  public boolean isJSON()
  {
    return false;
  }

  @Override
  public boolean isBufferOutput()
  {
    return false;
  }

  @Override
  public StringBuffer getStringBuffer()
  {
    return null;
  }

  @Override
  public void openConnection(String xmlFileName, String tagName)
  {
  }
}
