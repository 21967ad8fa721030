package oracle.adf.model.generic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.binding.DCUtil;
import oracle.adfinternal.model.adapter.bean.BeanStructureDefinitionBuilder;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.binding.meta.criteria.Criteria;
import oracle.binding.meta.criteria.SimpleItem;
import oracle.binding.meta.criteria.SimpleRow;
import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.NamedObjectImpl;

/**
 * The structure definition of a generic (bean) data control: the attributes and accessors of a
 * bean class. Its members are read on first use from the bean class its full name names
 * (through the bean structure builder); a structure without a bean class has none.
 */
public class StructureDefImpl extends NamedObjectImpl implements StructureDef, StructureDefinition {
  /** Definition kind of an attribute (as NoDefException numbers them). */
  private static final int DEF_TYPE_ATTRIBUTE = 31;

  /**
   * Null until ensureLoaded runs; a non-null list means loading has started or finished.
   */
  private ArrayList mAttrs;
  private ArrayList mAccessors;
  private ArrayList mOperations = new ArrayList();
  private ArrayList mCriteria = new ArrayList();
  private String mBeanClassName;
  private StructureDefinition mSource;

  /**
   * Creates a structure definition.
   * @param parent the definition holding it, or null.
   * @param name its short name, or null.
   * @param fullName its full name: the bean class whose members it describes, or null.
   */
  public StructureDefImpl(NamedObjectImpl parent, String name, String fullName) {
    super(name, parent);
    if (fullName != null) {
      setFullName(fullName);
    }
    // The full name doubles as the bean class name. Null means no bean class, so members come from
    // mSource or the structure stays empty.
    mBeanClassName = fullName;
  }

  /**
   * Creates the structure definition of another definition (a data control's structure that no
   * bean class describes): its members are read from that definition on first use.
   * @param parent the definition holding it, or null.
   * @param source the definition whose name, attributes and accessors it takes.
   */
  public StructureDefImpl(NamedObjectImpl parent, StructureDefinition source) {
    // The null full name leaves mBeanClassName null, so ensureLoaded takes the members from the
    // source rather than from a bean class.
    this(parent, source.getName(), null);
    if (source.getFullName() != null) {
      setFullName(source.getFullName());
    }
    mSource = source;
  }

  /**
   * Returns the name of the bean class the structure describes.
   */
  public String getBeanClassName() {
    return mBeanClassName;
  }

  /**
   * Sets the name of the bean class the structure describes.
   */
  public void setBeanClassName(String beanClassName) {
    mBeanClassName = beanClassName;
  }

  /**
   * Whether the structure's elements are scalar values (String, numbers, dates) rather than
   * beans with attributes.
   */
  public boolean isElementsScalar() {
    String cls = getBeanClassName();
    if (cls == null) {
      return false;
    }
    try {
      // A class that cannot be loaded counts as not scalar. ensureLoaded then fails its own load
      // and leaves the structure empty.
      return DCUtil.isScalarType(JBOClass.forName(cls));
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reads the members from the source definition, else the bean class, on first use.
   */
  protected synchronized void ensureLoaded() {
    if (mAttrs != null) {
      return;
    }
    // The lists are set before reading. The addAttribute and addAccessor calls below call
    // ensureLoaded again, and this makes them return at once instead of recursing. Any failure
    // below leaves the lists empty, and loading is not retried.
    mAttrs = new ArrayList();
    mAccessors = new ArrayList();
    StructureDefinition src = mSource;
    String cls = getBeanClassName();
    if (src == null) {
      // Scalar elements have no attributes or accessors to read.
      if (cls == null || isElementsScalar()) {
        return;
      }
      try {
        // Loading the class first turns a missing class into an empty structure instead of a
        // builder failure.
        JBOClass.forName(cls);
        src = BeanStructureDefinitionBuilder.buildStructureDefinition(cls);
      } catch (Exception e) {
        return;
      }
    }
    if (src == null) {
      return;
    }
    copyProperties(src, this);
    for (Iterator it = src.getAttributeDefinitions().iterator(); it.hasNext(); ) {
      Object o = it.next();
      if (o instanceof AttributeDefinition) {
        AttributeDefinition ad = (AttributeDefinition)o;
        // Each attribute is copied as an AttributeDefImpl, so it gets this structure as parent and
        // an index in source order.
        AttributeDefImpl attr = new AttributeDefImpl(this, ad.getName(), ad.getJavaTypeString(),
                                                     ad.isKey(), ad.isReadOnly());
        copyProperties(ad, attr);
        addAttribute(attr);
      }
    }
    for (Iterator it = src.getAccessorDefinitions().iterator(); it.hasNext(); ) {
      Object o = it.next();
      if (o instanceof AccessorDefinition) {
        AccessorDefinition acc = (AccessorDefinition)o;
        StructureDefinition accStruct = acc.getStructure();
        // The element type is the accessor structure's full name. For an accessor that is also an
        // attribute, its Java type name is used instead. It may stay null.
        String elemType = (accStruct != null) ? accStruct.getFullName() : null;
        if (elemType == null && acc instanceof AttributeDefinition) {
          elemType = ((AttributeDefinition)acc).getJavaTypeString();
        }
        AccessorDefImpl accDef = new AccessorDefImpl(this, acc.getName(), elemType, acc.isCollection());
        copyProperties(acc, accDef);
        // The accessor takes over the criteria of its target structure, and its
        // getAllViewCriteriasMapInternal then exposes them.
        if (accStruct != null) {
          accDef.addCriteriaOf(accStruct);
        }
        addAccessor(accDef);
      }
    }
  }

  private static void copyProperties(NamedDefinition from, NamedObjectImpl to) {
    Map props = from.getProperties();
    if (props != null) {
      for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = (Map.Entry)it.next();
        // Only String keys are copied; other keys are skipped.
        if (e.getKey() instanceof String) {
          to.setProperty((String)e.getKey(), e.getValue());
        }
      }
    }
  }

  /**
   * Adds an attribute at the end.
   */
  public void addAttribute(AttributeDefImpl attr) {
    ensureLoaded();
    // The index is the list size before adding, so indexes run 0, 1, 2 in order of addition.
    attr.setIndex(mAttrs.size());
    mAttrs.add(attr);
  }

  /**
   * Adds an accessor.
   */
  public void addAccessor(AccessorDefImpl acc) {
    ensureLoaded();
    mAccessors.add(acc);
  }

  /**
   * Returns the accessors of the structure.
   */
  public StructureDefImpl[] getAccessors() {
    ensureLoaded();
    // Each call returns a new array.
    return (StructureDefImpl[])mAccessors.toArray(new StructureDefImpl[mAccessors.size()]);
  }

  /**
   * Returns the accessor of this name, or null.
   */
  public StructureDefImpl getAccessorDef(String name) {
    ensureLoaded();
    for (int i = 0; i < mAccessors.size(); i++) {
      StructureDefImpl acc = (StructureDefImpl)mAccessors.get(i);
      // Accessors with a null name are skipped, and a null name argument never matches.
      if (acc.getName() != null && acc.getName().equals(name)) {
        return acc;
      }
    }
    return null;
  }

  public String getDefName() {
    return getName();
  }

  public String getDefFullName() {
    return getFullName();
  }

  public AttributeDef[] getAttributeDefs() {
    ensureLoaded();
    return (AttributeDef[])mAttrs.toArray(new AttributeDef[mAttrs.size()]);
  }

  public int getAttributeCount() {
    ensureLoaded();
    return mAttrs.size();
  }

  /**
   * Returns the attribute of this name; throws NoDefException when there is none.
   */
  public AttributeDef findAttributeDef(String name) {
    AttributeDef ad = lookupAttributeDef(name);
    if (ad == null) {
      throw new NoDefException(DEF_TYPE_ATTRIBUTE, name, getFullName());
    }
    return ad;
  }

  public AttributeDef lookupAttributeDef(String name) {
    // getAttributeIndexOf loads the members, so mAttrs is set before it is read below.
    int idx = getAttributeIndexOf(name);
    return (idx < 0) ? null : (AttributeDef)mAttrs.get(idx);
  }

  public AttributeDef getAttributeDef(int index) {
    ensureLoaded();
    return (AttributeDef)mAttrs.get(index);
  }

  public int getAttributeIndexOf(String name) {
    ensureLoaded();
    for (int i = 0; i < mAttrs.size(); i++) {
      // The first attribute of the name wins, and the match is case-sensitive.
      if (((AttributeDef)mAttrs.get(i)).getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }

  public String getColumnNameForQuery(int index) {
    return getAttributeDef(index).getColumnNameForQuery();
  }

  public int getDefinitionType() {
    return Definition.TYPE_STRUCTURE;
  }

  public Definition getDefinitionParent() {
    return (getParent() instanceof Definition) ? (Definition)getParent() : null;
  }

  public Map getProperties() {
    return getPropertyMap();
  }

  public DefinitionContainer getAttributeDefinitions() {
    ensureLoaded();
    ArrayListDefinitionContainer c = new ArrayListDefinitionContainer();
    for (int i = 0; i < mAttrs.size(); i++) {
      c.add((Definition)mAttrs.get(i));
    }
    return c;
  }

  public DefinitionContainer getAccessorDefinitions() {
    ensureLoaded();
    ArrayListDefinitionContainer c = new ArrayListDefinitionContainer();
    for (int i = 0; i < mAccessors.size(); i++) {
      c.add((Definition)mAccessors.get(i));
    }
    return c;
  }

  /**
   * Unlike attributes and accessors, operations and criteria are not loaded lazily and are read as
   * they stand.
   */
  public DefinitionContainer getOperationDefinitions() {
    ArrayListDefinitionContainer c = new ArrayListDefinitionContainer();
    for (int i = 0; i < mOperations.size(); i++) {
      c.add((Definition)mOperations.get(i));
    }
    return c;
  }

  public DefinitionContainer getConstructorOperationDefinitions() {
    return new ArrayListDefinitionContainer();
  }

  public DefinitionContainer getCriteriaDefinitions() {
    ArrayListDefinitionContainer c = new ArrayListDefinitionContainer();
    for (int i = 0; i < mCriteria.size(); i++) {
      c.add((Definition)mCriteria.get(i));
    }
    return c;
  }

  /**
   * Adds the criteria definitions of a structure to this one's.
   */
  protected void addCriteriaOf(StructureDefinition struct) {
    DefinitionContainer dc = struct.getCriteriaDefinitions();
    if (dc != null) {
      for (Iterator it = dc.iterator(); it.hasNext(); ) {
        mCriteria.add(it.next());
      }
    }
  }

  /**
   * Returns the view criteria of the structure, by name; a binding criteria (such as a row finder
   * of a described resource) is given as a view criteria made from it.
   */
  public Map getAllViewCriteriasMapInternal() {
    HashMap map = new HashMap();
    for (Iterator it = mCriteria.iterator(); it.hasNext(); ) {
      Object c = it.next();
      if (c instanceof ViewCriteria) {
        // A later criteria of the same name replaces an earlier one in the map. Entries of any
        // other kind are left out.
        map.put(((ViewCriteria)c).getName(), c);
      } else if (c instanceof Criteria) {
        map.put(((Criteria)c).getName(), toViewCriteria((Criteria)c));
      }
    }
    return map;
  }

  /**
   * Makes a view criteria of a binding criteria: its name and properties, and a row for each of
   * its simple rows with an item for each of the row's simple items. It names no structure, so a
   * view object's criteria copied from it keeps the view object's.
   */
  private static ViewCriteria toViewCriteria(Criteria c) {
    ViewCriteria vc = new ViewCriteria((ViewCriteria)null, (String)null);
    vc.setName(c.getName());
    Map props = c.getProperties();
    if (props != null) {
      for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = (Map.Entry)it.next();
        // Properties with null values or non-String keys are not copied.
        if (e.getKey() instanceof String && e.getValue() != null) {
          vc.setProperty((String)e.getKey(), e.getValue());
        }
      }
    }
    for (Iterator rows = c.getRows().iterator(); rows.hasNext(); ) {
      Object r = rows.next();
      if (r instanceof SimpleRow) {
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        // A row keeps the default conjunction unless it says OR.
        if (((SimpleRow)r).getConjunction() == Criteria.Conjunction.OR) {
          row.setConjunction(ViewCriteriaRow.VC_CONJ_OR);
        }
        for (Iterator items = ((SimpleRow)r).getItems().iterator(); items.hasNext(); ) {
          Object i = items.next();
          if (i instanceof SimpleItem) {
            // Only item names are carried; the items get no operator or value here.
            row.ensureCriteriaItem(((SimpleItem)i).getName());
          }
        }
        vc.addRow(row);
      }
    }
    return vc;
  }

  /**
   * Returns the class name of the message bundle the structure names in "MsgBundleClass", or
   * null.
   */
  public String getMessageBundleClassName() {
    Object cls = getProperty("MsgBundleClass");
    return (cls instanceof String) ? (String)cls : null;
  }

  /**
   * Returns the resource bundle of the structure's hints: the one its "ResourceBundle" property
   * names, or null.
   */
  public ResourceBundleDef getResourceBundleDef() {
    Object id = getProperty("ResourceBundle");
    // The bundle is resolved with this class's class loader. A property that is not a String gives
    // null.
    return (id instanceof String) ?
      ResourceBundleDef.getResourceBundleDef((String)id, getClass().getClassLoader()) : null;
  }
}
