package oracle.jbo.server;

import java.lang.reflect.Method;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.script.ExprDef;

/**
 * A row of a programmatic view object: it wraps the object its data
 * provider gave (a map, an attribute list or a bean) and reads its
 * attributes from it.
 */
public class ProgrammaticViewRowImpl extends ViewRowImpl {
  protected Object mDataProvider;

  /** The indexes of the attributes set to null in the row: the data provider is not read for them. */
  private final java.util.BitSet mNullSetInRow = new java.util.BitSet();

  /**
   * Ties the row to the object its values come from.
   */
  protected void initDataProvider(Object dataProvider) {
    mDataProvider = dataProvider;
  }

  /**
   * Returns the object the row's values come from.
   */
  public Object getDataProvider() {
    return mDataProvider;
  }

  /**
   * Returns the value of the named property of a data object: a map entry,
   * an attribute, else a bean property (get or is method).
   */
  static Object readProperty(Object data, String name) {
    if (data == null) {
      return null;
    }
    if (data instanceof Map) {
      return ((Map) data).get(name);
    }
    if (data instanceof AttributeList) {
      AttributeList al = (AttributeList) data;
      int index = al.getAttributeIndexOf(name);
      // An attribute list that lacks the name falls through to the bean lookup below instead of
      // returning null.
      if (index >= 0) {
        return al.getAttribute(index);
      }
    }
    // Only the first letter is upper-cased, so "firstName" tries getFirstName and then
    // isFirstName. The name must not be empty, since charAt(0) throws on an empty name.
    String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String prefix : new String[] { "get", "is" }) {
      try {
        Method m = data.getClass().getMethod(prefix + cap);
        return m.invoke(data);
      } catch (NoSuchMethodException e) {
        // A missing getter is not an error. The is-form is tried next, and when neither exists the
        // result is null.
        continue;
      } catch (Exception e) {
        // Any other failure, including an exception thrown inside the getter, is wrapped in a
        // JboException.
        throw new oracle.jbo.JboException(e);
      }
    }
    return null;
  }

  /**
   * Reads the attribute at the index without re-dispatching to a subclass:
   * the value kept in the row (or its entity row), else, unless null was set
   * in the row, the attribute's property of the data provider (accessors are
   * not read from it).
   */
  protected Object getAttributeInternalDelegation(int index) {
    Object v = super.getAttributeInternal(index);
    // The provider is read only when the row holds null for an index in range that was not
    // explicitly set to null. A stored null therefore stops the provider's value from showing
    // through again.
    if (v == null && mDataProvider != null && index >= 0 && !mNullSetInRow.get(index)
        && index < getViewDef().getAttributeCount()) {
      AttributeDefImpl a = getViewDef().getAttributeDefImpl(index);
      byte k = a.getAttributeKind();
      if (k != AttributeDefImpl.KIND_ASSOCIATED_ROW && k != AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR) {
        Object p = readProperty(mDataProvider, providerPropertyName(a));
        // A provider value is converted to the attribute's Java type, and a null property stays
        // null without conversion.
        v = p == null ? null : a.convertToJava(p);
      }
    }
    return v;
  }

  /**
   * Returns the name of the data provider's property an attribute reads: the one its transient
   * expression ("dataProvider.name") names, else the attribute's name.
   */
  private static String providerPropertyName(AttributeDefImpl a) {
    Object hint = a.hasTransientExpression()
      ? a.getTransientExpressionDef().getProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString()) : null;
    // A hint that is not a String is ignored, and the attribute's own name is used.
    return hint instanceof String ? (String) hint : a.getName();
  }

  /**
   * Sets the attribute in the row; one that reads a property of the data provider (no entity
   * row, not an accessor, and {@link #updateDataProvider} false) is first written to it through
   * {@link #setTransientAttributeValueInternal}.
   */
  protected void setAttributeInternal(int index, Object value) {
    AttributeDefImpl a = getViewDef().getAttributeDefImpl(index);
    byte k = a.getAttributeKind();
    if (mDataProvider != null && a instanceof ViewAttributeDefImpl
        && ((ViewAttributeDefImpl) a).getEntityReference() == null
        && k != AttributeDefImpl.KIND_ASSOCIATED_ROW && k != AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR
        && !updateDataProvider(mDataProvider, (ViewAttributeDefImpl) a, value)) {
      // The provider is written before the row. If this throws, the row keeps its old value and
      // its null mark.
      setTransientAttributeValueInternal((ViewAttributeDefImpl) a, a.convertToJava(value));
    }
    super.setAttributeInternal(index, value);
    // A null set here is remembered, and setting any non-null value clears the mark again.
    mNullSetInRow.set(index, value == null);
  }

  /**
   * Returns true if the row alone keeps the value: no expression reads it from the data provider.
   */
  protected boolean updateDataProvider(Object dataProvider, ViewAttributeDefImpl attrDef, Object newValue) {
    // Returning false makes setAttributeInternal write the value into the provider. With this
    // rule, only attributes that have a transient expression are written there.
    return attrDef.getTransientExpression() == null;
  }

  /**
   * Writes the value into the data provider, under the attribute's column name.
   */
  protected void setTransientAttributeValueInternal(ViewAttributeDefImpl vad, Object newValue) {
    // The column name wins over the attribute name. Reads use the expression hint or the attribute
    // name, so reads and writes can address different properties.
    String name = vad.getColumnName() != null ? vad.getColumnName() : vad.getName();
    oracle.jbo.common.JboBeanUtils.setPropertyInMapOrBean(mDataProvider, name, newValue);
  }

  /**
   * Puts a value read from the data provider into the row.
   */
  protected void populateAttribute(int index, Object value) {
    super.populateAttribute(index, value);
  }

  /**
   * Sets the attributes of a new row from the name-value list.
   */
  protected void create(AttributeList nvp) {
    if (mDataProvider == null) {
      // A new row without a provider gets one built from an empty HashMap before any attribute is
      // set. The setAttribute calls below can then write into it.
      mDataProvider = createRowData(new java.util.HashMap());
    }
    if (nvp != null) {
      String[] names = nvp.getAttributeNames();
      for (int i = 0; i < names.length; i++) {
        setAttribute(names[i], nvp.getAttribute(names[i]));
      }
    }
  }

  /**
   * Makes the data object of a new row from the initial values; the base makes a map of them.
   */
  protected Object createRowData(java.util.HashMap newValues) {
    return newValues;
  }

  /**
   * Copies the attribute values of another row into this one.
   */
  protected void copyFrom(Row sourceRow) {
    for (int i = 0; i < getAttributeCount(); i++) {
      int index = sourceRow.getAttributeIndexOf(getAttributeDefImpl(i).getName());
      if (index >= 0) {
        populateAttribute(i, sourceRow.getAttribute(index));
      }
    }
    // The source's provider object itself is shared. A source that is not a programmatic row
    // leaves this row's provider as it was.
    mDataProvider = sourceRow instanceof ProgrammaticViewRowImpl ? ((ProgrammaticViewRowImpl) sourceRow).mDataProvider
      : mDataProvider;
  }

  /**
   * Returns the value of an expression variable: an attribute of the row, or
   * a property of its data provider.
   */
  public Object getExprVarVal(String varName) {
    // A row attribute takes precedence over a provider property of the same name.
    if (getAttributeIndexOf(varName) >= 0) {
      return super.getExprVarVal(varName);
    }
    return readProperty(mDataProvider, varName);
  }

  /**
   * Sets the value of an expression variable: an attribute of the row.
   */
  public void setExprVarVal(String varName, Object val) {
    setAttribute(varName, val);
  }

  /**
   * Returns the name of the list binding of the attribute: the one given,
   * else the one the attribute's definition names.
   */
  protected String findListBindingName(String attrName, String lbName) {
    if (lbName != null) {
      return lbName;
    }
    AttributeDefImpl a = getAttributeDefImpl(attrName);
    return a == null ? null : a.getLOVName();
  }

  /**
   * Returns the application module whose view objects the row's view accessors use.
   */
  protected ApplicationModule getApplicationModuleForViewAccessor() {
    return getViewObject().getApplicationModule();
  }
}
