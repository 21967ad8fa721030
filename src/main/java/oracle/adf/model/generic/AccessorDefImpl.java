package oracle.adf.model.generic;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.common.JboNameUtil;

/**
 * An accessor of a generic (bean) structure: a bean property holding a bean or a collection of
 * beans (or of scalars). As a structure it describes the element class; the accessor's own
 * properties (add and remove methods, paging, shared application module) travel with it.
 */
public class AccessorDefImpl extends StructureDefImpl implements AccessorDefinition {
  /** Property naming the method that adds an element to the accessor's collection. */
  static final String ADD_METHOD = "AddMethod";
  /** Property naming the method that removes an element from the accessor's collection. */
  static final String REMOVE_METHOD = "RemoveMethod";
  /** Property naming the source accessor when it differs from this accessor's name. */
  static final String SOURCE_NAME = "SourceName";

  private final boolean mIsCollection;

  /**
   * Creates an accessor.
   * @param parent the structure holding the accessor.
   * @param name the accessor's name.
   * @param elemClassName the class of the accessor's elements.
   * @param isCollection whether it holds a collection.
   */
  public AccessorDefImpl(StructureDefImpl parent, String name, String elemClassName,
                         boolean isCollection) {
    // No bean class is given at construction. The element class is set next, so as a structure the
    // accessor describes its elements, not its owner.
    super(parent, name, null);
    setBeanClassName(elemClassName);
    mIsCollection = isCollection;
  }

  public boolean isCollection() {
    return mIsCollection;
  }

  public boolean isScalarCollection() {
    // True only for a collection whose elements are scalars; a single-valued accessor never is
    // one.
    return mIsCollection && isElementsScalar();
  }

  /**
   * Returns the name of the source accessor in the bean: the "SourceName" property when given,
   * else the accessor's name.
   */
  public String getSourceName() {
    Object src = getProperty(SOURCE_NAME);
    // A SourceName that isn't a String is ignored and the accessor's own name is used.
    return (src instanceof String) ? (String)src : getName();
  }

  /**
   * Returns the name of the method that adds an element, or null.
   */
  public String getAddMethodName() {
    Object m = getProperty(ADD_METHOD);
    return (m instanceof String) ? (String)m : null;
  }

  /**
   * Returns the name of the method that removes an element, or null.
   */
  public String getRemoveMethodName() {
    Object m = getProperty(REMOVE_METHOD);
    return (m instanceof String) ? (String)m : null;
  }

  /**
   * Returns the structure of the accessor's elements: the one the data control has registered
   * for the element class, else one read from the class.
   */
  public StructureDefImpl getStructureDefImpl(DCBeanDataControl dc) {
    String cls = getBeanClassName();
    StructureDefImpl sd = null;
    if (dc != null && cls != null) {
      // A structure the data control has registered for the class wins. Without a data control or
      // a class none is looked up.
      sd = dc.findStructureDef(cls);
    }
    if (sd == null) {
      // Otherwise a parentless structure is read from the class, built anew on each call and not
      // kept.
      sd = new StructureDefImpl(null, (cls == null) ? null : JboNameUtil.getLastPartOfName(cls), cls);
    }
    return sd;
  }

  public int getDefinitionType() {
    return Definition.TYPE_ACCESSOR;
  }

  public StructureDefinition getStructure() {
    // Without a data control a registered structure is never found, only one read from the class.
    return getStructureDefImpl(null);
  }

  public StructureDefinition getCollectionStructure() {
    // Always null; the element structure comes from getStructure.
    return null;
  }

  public StructureDefinition getSourceStructure() {
    // The source structure is the parent, or null when the parent isn't a structure definition.
    return (getParent() instanceof StructureDefinition) ? (StructureDefinition)getParent() : null;
  }
}
