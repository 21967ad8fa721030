package oracle.adf.model.bc4j.meta;

import java.util.HashMap;
import java.util.Map;

import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;

/**
 * The base of the business-component definitions of the binding layer: name, full name,
 * parent and a property map filled on first use by {@link #initProperties()}.
 */
public abstract class AbstractNamedDefinition implements NamedDefinition {
  /** The data control definition this definition belongs to. */
  protected DataControlDefinitionImpl mDataControlDef;
  /** The short name. */
  protected String mName;
  /** The full name; null means it is derived from the parent. */
  protected String mFullName;
  /** The properties, created by {@link #initProperties()}. */
  protected HashMap mProperties;
  private Definition mParent;
  private boolean mPropertiesInitialized;

  protected AbstractNamedDefinition() {
  }

  public String getName() {
    return mName;
  }

  /**
   * Returns the full name: the one set, else the parent's full name and this name joined
   * with a dot, else the name.
   */
  public String getFullName() {
    if (mFullName != null) {
      return mFullName;
    }
    String parentName = getParentFullName();
    // Example: name "Emp" under a parent with full name "AM.DeptView" gives "AM.DeptView.Emp";
    // without a named parent it is just "Emp".
    return parentName != null ? parentName + '.' + getName() : getName();
  }

  /**
   * Returns the full name of the parent, or null when there is no named parent.
   */
  protected String getParentFullName() {
    Definition parent = getDefinitionParent();
    if (parent instanceof NamedDefinition) {
      return ((NamedDefinition)parent).getFullName();
    }
    return null;
  }

  public Definition getDefinitionParent() {
    return mParent;
  }

  /**
   * Sets the definition that holds this one.
   */
  public void setDefinitionParent(Definition parent) {
    mParent = parent;
  }

  public Object getProperty(String propertyName) {
    return getProperties().get(propertyName);
  }

  public Map getProperties() {
    // The flag, not a null map, decides this, so a map created early by a subclass is still filled
    // by initProperties.
    if (!mPropertiesInitialized) {
      initProperties();
    }
    return mProperties;
  }

  /**
   * Fills the property map. Subclasses add their properties after calling this.
   */
  protected void initProperties() {
    // The flag is set first, so a getProperties call made while a subclass adds its properties
    // does not start this again.
    mPropertiesInitialized = true;
    if (mProperties == null) {
      mProperties = new HashMap();
    }
  }

  public String toString() {
    return getFullName();
  }
}
