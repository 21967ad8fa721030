package oracle.jbo.server;

import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidParamException;
import oracle.jbo.NoDefException;
import oracle.jbo.ReadPrivilegeException;
import oracle.jbo.Row;
import oracle.jbo.SecurityHints;
import oracle.jbo.StructureDef;
import oracle.jbo.UpdatePrivilegeException;
import oracle.jbo.server.security.XSPermissionHelper;

import oracle.adf.share.security.binding.BindingPermissionDef;

import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the server rows (entity rows and view rows): attribute access by name
 * over the index access that each kind of row gives, hints, and the XML form of
 * a row.
 */
public abstract class RowImpl implements Row, oracle.jbo.script.ExprWrappable {
  /**
   * Only stored here; nothing in this class reads it.
   */
  private int mEffectiveDateMode;

  /**
   * Returns the definition of this row's attributes.
   */
  public abstract StructureDef getStructureDef();

  /**
   * Returns the value of the attribute at the index, without checks.
   */
  protected abstract Object getAttributeInternal(int index);

  /**
   * Sets the value of the attribute at the index after the checks of
   * {@link #setAttribute(int, Object)}.
   */
  protected abstract void setAttributeInternal(int index, Object value);

  /**
   * Returns the definition of the row's attributes as a row definition.
   */
  public RowDef getRowDef() {
    StructureDef def = getStructureDef();
    // A view row's structure is the view object, so its row definition is that object's view
    // definition. Any other structure is cast as it is.
    return def instanceof ViewObjectImpl ? ((ViewObjectImpl) def).getViewDef() : (RowDef) def;
  }

  /**
   * Returns the transaction of the row, or null.
   */
  public abstract DBTransactionImpl getDBTransactionImpl();

  /**
   * Records a warning raised while an attribute was set.
   */
  public void registerAttributeException(AttributeDef attrDef, Object value, oracle.jbo.JboException ex) {
    DBTransactionImpl txn = getDBTransactionImpl();
    // Without a transaction the warning is dropped.
    if (txn != null) {
      txn.addWarning(ex);
    }
  }

  /**
   * Returns the attribute definition at the index.
   */
  public AttributeDefImpl getAttributeDefImpl(int index) {
    return (AttributeDefImpl) getStructureDef().getAttributeDef(index);
  }

  /**
   * Returns the named attribute definition, or null.
   */
  public AttributeDefImpl getAttributeDefImpl(String name) {
    return (AttributeDefImpl) getStructureDef().lookupAttributeDef(name);
  }

  /**
   * Returns the index of the named attribute; throws if there is none.
   */
  protected int findAttributeIndex(String name) {
    int index = getAttributeIndexOf(name);
    if (index < 0) {
      throw new NoDefException(CSMessageBundle.class, "25058", new Object[] { "Attribute", name, getStructureDef().getName() });
    }
    return index;
  }

  public Object getAttribute(int index) {
    // The read privilege is checked before every index read; getAttributeInternal skips it.
    checkAttributePrivilege(index, XSPermissionHelper.READ_ACTION);
    return getAttributeInternal(index);
  }

  public Object getAttribute(String name) {
    return getAttribute(findAttributeIndex(name));
  }

  public void setAttribute(int index, Object value) {
    // The update privilege is checked before the value reaches setAttributeInternal.
    checkAttributePrivilege(index, XSPermissionHelper.UPDATE_ACTION);
    setAttributeInternal(index, value);
  }

  public void setAttribute(String name, Object value) {
    setAttribute(findAttributeIndex(name), value);
  }

  /**
   * Sets the named attributes to the values, in order.
   */
  public void setAttributeValues(List names, List values) {
    // Null or unequal lists are refused before anything is set. A failure partway through leaves
    // the earlier attributes already set.
    if (names == null || values == null || names.size() != values.size()) {
      throw new InvalidParamException("setAttributeValues", "values", values);
    }
    for (int i = 0; i < names.size(); i++) {
      setAttribute((String) names.get(i), values.get(i));
    }
  }

  public int getAttributeCount() {
    return getStructureDef().getAttributeCount();
  }

  public int getAttributeIndexOf(String name) {
    return getStructureDef().getAttributeIndexOf(name);
  }

  public String[] getAttributeNames() {
    AttributeDef[] defs = getStructureDef().getAttributeDefs();
    String[] names = new String[defs.length];
    for (int i = 0; i < defs.length; i++) {
      names[i] = defs[i].getName();
    }
    return names;
  }

  public Object[] getAttributeValues() {
    Object[] vals = new Object[getAttributeCount()];
    for (int i = 0; i < vals.length; i++) {
      // Goes through getAttribute, so one unreadable secured attribute makes the whole call throw.
      vals[i] = getAttribute(i);
    }
    return vals;
  }

  /**
   * Returns true if the attribute at the index may be set now.
   */
  public boolean isAttributeUpdateable(int index) {
    AttributeDefImpl a = getAttributeDefImpl(index);
    if (a == null) {
      return false;
    }
    byte upd = a.getUpdateableFlag();
    // A while-new attribute turns read-only once the row is no longer new. Even an updateable
    // attribute still needs the update privilege.
    return (upd == AttributeDefImpl.UPD_UPDATEABLE
      || (upd == AttributeDefImpl.UPD_WHILE_NEW && isNewOrInitialized()))
      && hasAttributePrivilege(index, XSPermissionHelper.UPDATE_ACTION);
  }

  /**
   * Returns true while the row is new and not posted.
   */
  protected abstract boolean isNewOrInitialized();

  public AttributeHints getAttributeHints(String attrName) {
    AttributeDefImpl a = getAttributeDefImpl(attrName);
    return a == null ? null : a.getUIHelper();
  }

  public AttributeHints getAttributeHints(int attrIndex) {
    AttributeDefImpl a = getAttributeDefImpl(attrIndex);
    return a == null ? null : a.getUIHelper();
  }

  /** The security hints of the row, and of its attributes by index, made on first use. */
  private RowSecurityHints mSecurityHints;
  private HashMap<Integer, RowSecurityHints> mAttrSecurityHints;

  /**
   * The security hints of a row or attribute: the permissions checked on it,
   * by target, as {@link XSPermissionHelper#hasPrivilege} keeps them.
   */
  static class RowSecurityHints extends HashMap implements SecurityHints {
  }

  /**
   * Returns the security hints of the row.
   */
  public SecurityHints getSecurityHints() {
    // Made on first use and kept, so the permissions checked accumulate in one object.
    if (mSecurityHints == null) {
      mSecurityHints = new RowSecurityHints();
    }
    return mSecurityHints;
  }

  public SecurityHints getAttributeSecurityHints(String attrName) {
    return getAttributeSecurityHints(findAttributeIndex(attrName));
  }

  /**
   * Returns the security hints of the attribute: the permissions checked on it.
   */
  public SecurityHints getAttributeSecurityHints(int attrIndex) {
    if (mAttrSecurityHints == null) {
      mAttrSecurityHints = new HashMap<Integer, RowSecurityHints>();
    }
    // One hints object per index, kept and reused, so repeated privilege checks share what earlier
    // checks recorded.
    RowSecurityHints hints = mAttrSecurityHints.get(attrIndex);
    if (hints == null) {
      hints = new RowSecurityHints();
      mAttrSecurityHints.put(attrIndex, hints);
    }
    return hints;
  }

  /**
   * Returns the permission definition that secures reading and updating the
   * attribute, or null when they are not checked (as here: entity rows
   * secure theirs).
   */
  protected BindingPermissionDef getAttributePermissionDef(int index) {
    return null;
  }

  /**
   * Returns true if the current user holds the privilege of the operation
   * ({@link XSPermissionHelper#READ_ACTION} or {@link XSPermissionHelper#UPDATE_ACTION})
   * on the attribute, or if the attribute is not secured.
   */
  public boolean hasAttributePrivilege(int index, String oper) {
    BindingPermissionDef def = getAttributePermissionDef(index);
    // A null permission definition means the attribute is not secured, so every operation is
    // allowed.
    return def == null
      || XSPermissionHelper.hasPrivilege(null, def.getTarget(), (HashMap) getAttributeSecurityHints(index), oper, def);
  }

  /**
   * Refuses an operation on the attribute that the current user holds no
   * privilege for, with a read or update privilege exception.
   */
  protected void checkAttributePrivilege(int index, String oper) {
    if (!hasAttributePrivilege(index, oper)) {
      // The definition is non-null here, because hasAttributePrivilege is true whenever it is
      // null.
      String target = getAttributePermissionDef(index).getTarget();
      if (XSPermissionHelper.READ_ACTION.equals(oper)) {
        throw new ReadPrivilegeException(target);
      }
      throw new UpdatePrivilegeException(target);
    }
  }

  public void lock() {
  }

  public void refresh(int refreshMode) {
  }

  public void validate() {
  }

  /**
   * Runs the validators with the context; a method validator not yet bound to
   * a method takes the public method of its name of this row's class.
   */
  protected void runValidators(List validators, RowValidatorContext ctx) {
    for (Object o : validators) {
      // A method validator with no method yet is bound to the method of its name on this row's
      // class before it runs.
      if (o instanceof oracle.jbo.rules.JboMethodValidator && ((oracle.jbo.rules.JboMethodValidator) o).getMethod() == null) {
        ((oracle.jbo.rules.JboMethodValidator) o).setObjectMethod(getClass(), null);
      }
      ((oracle.jbo.rules.JboValidatorInterface) o).validate(ctx);
    }
  }

  public void removeAndRetain() {
    // Both this and removeFromCollection remove the row outright.
    remove();
  }

  public void removeFromCollection() {
    remove();
  }

  public void setNewRowState(byte state) {
  }

  public int getEffectiveDateMode() {
    return mEffectiveDateMode;
  }

  public void setEffectiveDateMode(int mode) {
    mEffectiveDateMode = mode;
  }

  // ------------------------------------------------------------------ XML

  /**
   * Writes the row as an element named after its structure, one child
   * element per attribute that has a value.
   */
  public Node writeXML(int depthCount, long options) {
    try {
      Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element row = doc.createElement(getStructureDef().getName() + "Row");
      String[] names = getAttributeNames();
      for (int i = 0; i < names.length; i++) {
        AttributeDefImpl a = getAttributeDefImpl(i);
        // Associated rows and row iterators hold rows, not single values, so they get no element.
        if (a != null && (a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROW
                          || a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR)) {
          continue;
        }
        // Read through getAttribute, so an unreadable secured attribute throws instead of being
        // left out.
        Object v = getAttribute(i);
        // Null values get no element, so readXML leaves those attributes as they are.
        if (v != null) {
          Element e = doc.createElement(names[i]);
          e.appendChild(doc.createTextNode(v.toString()));
          row.appendChild(e);
        }
      }
      // Makes the row element the document's root before it is returned.
      doc.appendChild(row);
      return row;
    } catch (javax.xml.parsers.ParserConfigurationException e) {
      throw new oracle.jbo.JboException(e);
    }
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {
    // The stylesheet and the attribute map are ignored; the forms without a depth write depth 1.
    return writeXML(depthCount, options);
  }

  public Node writeXML(long options, HashMap voAttrMap) {
    return writeXML(1, options);
  }

  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {
    return writeXML(1, options);
  }

  /**
   * Sets the attributes named by the child elements of the element to their texts.
   */
  public void readXML(Element elem, int depthCount) {
    NodeList kids = elem.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++) {
      if (kids.item(i) instanceof Element) {
        Element e = (Element) kids.item(i);
        int index = getAttributeIndexOf(e.getTagName());
        // Unknown tags and attributes that may not be set now are skipped silently. The text is
        // converted to the attribute's Java type before it is set.
        if (index >= 0 && isAttributeUpdateable(index)) {
          setAttribute(index, getAttributeDefImpl(index).convertToJava(e.getTextContent()));
        }
      }
    }
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt) {
    readXML(elem, depthCount);
  }
}
