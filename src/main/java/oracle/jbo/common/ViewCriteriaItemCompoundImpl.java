/*
 * Persists a compound criteria item and compares it with an earlier copy. writeContents emits the
 * attribute name, the operator (only when set) and the conjunction as strings, and writeChildren
 * appends the nested item holder as a ViewCriteria child. loadXMLContents reverses this: it keeps
 * the current operator or conjunction when the element lacks a readable one, and loads the first
 * ViewCriteria child into the holder. The diff methods compare only the operator and conjunction,
 * so changes inside the holder never show up in a diff.
 */
package oracle.jbo.common;

import java.util.ArrayList;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * The persistable form of a compound view criteria item: an item over a
 * compound attribute whose sub-items sit in a nested criteria (the item
 * holder). It is written as a ViewCriteriaItemCompound element holding the
 * item's attribute and conjunction, and the item holder as a ViewCriteria
 * child.
 */
public class ViewCriteriaItemCompoundImpl extends ViewCriteriaItemCompound
  implements DefPersistable, DiffMergeable
{
  private static final long serialVersionUID = 1L;
  static final String ELEM_ITEM_COMPOUND = "ViewCriteriaItemCompound";
  /**
   * The order here must match the edit and org arrays built in diffContents: index 0 is the
   * operator, index 1 the conjunction.
   */
  private static final String[] DIFF_STRING_ELEMS = { "Operator", "Conjunction" };

  private boolean mNew = false;
  /**
   * Starts true, so a freshly built item counts as changed until a caller clears it with
   * setDirty(false).
   */
  private boolean mIsDirty = true;
  private DefPersistable mOrigObject;

  public ViewCriteriaItemCompoundImpl(String attrName, ViewCriteriaRow row)
  {
    super(attrName, row);
  }

  public ViewCriteriaItemCompoundImpl(AttributeDef def, ViewCriteriaRow row)
  {
    super(def, row);
  }

  /**
   * Returns the definition manager of the criteria the item belongs to.
   */
  public DefinitionManager getDefManager()
  {
    ViewCriteria vc = getViewCriteria();
    // A criteria that is null or not a ViewCriteriaImpl yields null, and both createItemHolder and
    // the copy in writeChildren then get a null manager.
    return (vc instanceof ViewCriteriaImpl) ? ((ViewCriteriaImpl)vc).getDefManager() : null;
  }

  /**
   * The item holder is a persistable criteria, so that it can be written.
   */
  protected ViewCriteria createItemHolder(StructureDef structDef)
  {
    return new ViewCriteriaImpl(getDefManager(), structDef);
  }

  // ---- DefPersistable

  public boolean isDirty()
  {
    return mIsDirty;
  }

  public void setDirty(boolean isDirty)
  {
    mIsDirty = isDirty;
  }

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean b)
  {
    mNew = b;
  }

  public DefPersistable getOrigObject()
  {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj)
  {
    mOrigObject = oldObj;
  }

  public String getFullName()
  {
    return getName();
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public void writeContents(DefWriter jos)
  {
    jos.writeString("ViewAttribute", getName());
    if (getOperator() != null)
    {
      jos.writeString("Operator", getOperator());
    }
    // Always written, even when the operator is skipped, as the string form that
    // getConjunctionValue turns back into a number on load.
    jos.writeString("Conjunction", ViewCriteriaRow.getConjunctionString(getConjunction()));
  }

  /**
   * Writes the item holder, copied into a persistable criteria when it is
   * not one.
   */
  public void writeChildren(DefWriter jos)
  {
    // Runs before the early return, so that an empty or missing holder leaves no ViewCriteria
    // child from an earlier write.
    jos.removeElements("ViewCriteria");
    ViewCriteria holder = getItemHolder();
    if (holder == null || holder.size() == 0)
    {
      return;
    }
    if (!(holder instanceof ViewCriteriaImpl))
    {
      // Only the local reference is swapped for the copy; the item keeps its own holder.
      ViewCriteriaImpl copy = new ViewCriteriaImpl(getDefManager(), holder.getStructureDef());
      copy.copyFrom(holder);
      holder = copy;
    }
    ((ViewCriteriaImpl)holder).writeObject(jos);
  }

  /**
   * Reads the item from its element: operator, conjunction and the rows of
   * its item holder.
   */
  public void loadXMLContents(DefElement xmlElement)
  {
    String op = xmlElement.readString("Operator");
    if (op != null)
    {
      setOperator(op);
    }
    // A value of -1 means the string was absent or not recognised, and the current conjunction is
    // then kept.
    int conj = ViewCriteriaRow.getConjunctionValue(xmlElement.readString("Conjunction"));
    if (conj != -1)
    {
      setConjunction(conj);
    }
    ArrayList nested = xmlElement.getChildrenList("ViewCriteria");
    if (nested != null && nested.size() > 0)
    {
      // Only the first ViewCriteria child is read. When the holder is not a ViewCriteriaImpl, the
      // nested rows are skipped without notice.
      DefElement holderElem = (DefElement)nested.get(0);
      ViewCriteria holder = getItemHolder();
      if (holder instanceof ViewCriteriaImpl)
      {
        ((ViewCriteriaImpl)holder).loadXMLContents(holderElem);
      }
    }
  }

  public String getXMLElementTag()
  {
    return getDefXMLElementTag();
  }

  public String getDefXMLElementTag()
  {
    return ELEM_ITEM_COMPOUND;
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  // ---- DiffMergeable

  public String getMergeableName()
  {
    return getName();
  }

  public String getMergeableFullName()
  {
    return getFullName();
  }

  public String getDefTypeName()
  {
    return getDefXMLElementTag();
  }

  public DifferDetails ensureDifferDetails(DifferDetails difDetails)
  {
    if (difDetails == null)
    {
      // Callers may pass null; this item then becomes the subject of new details tagged with its
      // element name.
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    }
    return difDetails;
  }

  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                        DifferDetails difDetails)
  {
    return diffObjects(docDef, orgDef, difDetails);
  }

  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails)
  {
    difDetails = diffContents(docDef, orgDef, difDetails);
    return diffChildren(docDef, orgDef, difDetails);
  }

  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    // When orgDef is not a compound item, org stays null and the whole pair goes to
    // diffStringArray with no original to compare against.
    String[] edit = { getOperator(), ViewCriteriaRow.getConjunctionString(getConjunction()) };
    String[] org = null;
    if (orgDef instanceof ViewCriteriaItemCompoundImpl)
    {
      ViewCriteriaItemCompoundImpl o = (ViewCriteriaItemCompoundImpl)orgDef;
      org = new String[] { o.getOperator(), ViewCriteriaRow.getConjunctionString(o.getConjunction()) };
    }
    return DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, edit, org, difDetails);
  }

  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    // Returns the details unchanged, since the nested holder is not diffed.
    return difDetails;
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    Object[] v;
    // Each detail entry is an Object[] whose first element is taken as the new string value. A
    // missing entry leaves that property unchanged.
    if ((v = (Object[])dif.getDetailMap().getValue("Operator")) != null)
    {
      setOperator((String)v[0]);
    }
    if ((v = (Object[])dif.getDetailMap().getValue("Conjunction")) != null)
    {
      setConjunction(ViewCriteriaRow.getConjunctionValue((String)v[0]));
    }
  }

  /**
   * Does nothing, matching diffChildren, which records no child differences.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
  }
}
