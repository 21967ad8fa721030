package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of one attribute of an entity or view definition: the
 * properties (hints, default value, list of values, expression) that replace
 * those of the attribute, or a whole attribute added by the personalization.
 */
public class PDefAttribute extends PersDefBase {
  /**
   * Stays null unless set or read; a null default leaves the attribute's own default in place when
   * applied.
   */
  private Object mDefaultValue;
  private String mLOVName;
  private String mTransientExpression;
  private final ArrayList mValidators = new ArrayList();
  private AttributeDefImpl mAddedAttr;

  /**
   * Creates an empty attribute personalization.
   */
  public PDefAttribute() {
    super(MetaObjectManager.getSingleton());
  }

  /**
   * Creates the personalization of the given attribute.
   * @param attr the attribute
   */
  public PDefAttribute(AttributeDefImpl attr) {
    super(MetaObjectManager.getSingleton(), attr);
    setName(attr.getName());
  }

  /**
   * Makes this personalization hold an attribute it adds to its definition.
   */
  void setAddedAttribute(AttributeDefImpl attr) {
    mAddedAttr = attr;
    setName(attr.getName());
  }

  /**
   * Returns the attribute this personalization adds, or null when it
   * personalizes an attribute of the static definition.
   */
  public AttributeDefImpl getAddedAttribute() {
    return mAddedAttr;
  }

  /**
   * Returns the element name: that of the personalized attribute
   * (<code>ViewAttribute</code> for a view's).
   */
  public String getDefXMLElementTag() {
    return getStaticDef() instanceof ViewAttributeDefImpl ? "ViewAttribute" : "Attribute";
  }

  /**
   * Writes what {@link #loadXMLContents} reads back: the default value and
   * the list of values.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    // Only a String default is written, since loadXMLContents reads it back as a String; defaults
    // of other types are not saved.
    if (mDefaultValue instanceof String) {
      jos.writeString("DefaultValue", (String) mDefaultValue);
    }
    jos.writeString("LOVName", mLOVName);
  }

  /**
   * Writes the transient expression and the properties.
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    if (mTransientExpression != null) {
      jos.writeUserObject(getDefXMLNameSpace(), "TransientExpression", mTransientExpression);
    }
    super.writeChildren(jos);
  }

  @Override
  public DefinitionObject findStaticDefinitionObject(String fullName) {
    // Any name resolves to the attribute given at construction.
    return getStaticDef();
  }

  /**
   * Applies the personalized properties to the given attribute definition.
   */
  @Override
  public void applyPersonalization(int apply, Object obj) {
    // Properties go to any named object; the default value, list of values and expression go only
    // to attribute definitions, and only when non-null.
    if (obj instanceof NamedObjectImpl) {
      applyPropertiesPersonalization((NamedObjectImpl) obj);
    }
    if (obj instanceof AttributeDefImpl) {
      AttributeDefImpl attr = (AttributeDefImpl) obj;
      if (mDefaultValue != null) {
        attr.setDefaultValue(mDefaultValue);
      }
      if (mLOVName != null) {
        attr.setLOVName(mLOVName);
      }
      if (mTransientExpression != null) {
        attr.setTransientExpression(mTransientExpression);
      }
    }
  }

  /**
   * Returns the personalized property, or the attribute's own.
   */
  @Override
  public Object getProperty(String name) {
    // A null from the personalization falls through to the attribute, so a property cannot be
    // personalized to null here. The added attribute is consulted ahead of the static definition.
    Object v = super.getProperty(name);
    if (v == null) {
      Object sdef = mAddedAttr != null ? mAddedAttr : getStaticDef();
      if (sdef instanceof AttributeDefImpl) {
        v = ((AttributeDefImpl) sdef).getProperty(name);
      }
    }
    return v;
  }

  /**
   * Returns the names of the personalized properties.
   */
  public Set getPropertyNamesSet() {
    Map props = getPropertyMap();
    // Returns a copy, so changing it does not change the properties. It is empty, never null, when
    // there are none.
    return props == null ? new HashSet() : new HashSet(props.keySet());
  }

  public Object getDefaultValue() {
    return mDefaultValue;
  }

  public void setDefaultValue(Object value) {
    mDefaultValue = value;
    setDirty(true);
  }

  public String getLOVName() {
    return mLOVName;
  }

  public void setLOVName(String name) {
    mLOVName = name;
    setDirty(true);
  }

  public String getTransientExpression() {
    return mTransientExpression;
  }

  /**
   * Returns the validators the personalization adds to the attribute.
   */
  public ArrayList getValidators() {
    // Returns the live list; callers add to it directly, without marking the personalization
    // dirty.
    return mValidators;
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    // Reading sets the fields directly, so loading never marks the personalization dirty.
    setName(xmlElement.readString("Name"));
    // A missing DefaultValue keeps the current default, while LOVName below is replaced by
    // whatever readString returns, null included.
    String s = xmlElement.readString("DefaultValue");
    if (s != null) {
      mDefaultValue = s;
    }
    mLOVName = xmlElement.readString("LOVName");
    DefElement tx = xmlElement.findChildElement("TransientExpression");
    if (tx != null) {
      mTransientExpression = ViewDefImpl.textOf(tx);
    }
    loadProperties(xmlElement);
  }
}
