/*
 * Turns one row's attribute values into map-shaped models whose contents can be looked up by key.
 * resolveAttributeValue builds a slash-separated path from the parent range binding's path and the
 * attribute name. A nested RowSetIterator gets a new iterator binding and range binding, and its
 * range set is returned; any other value goes to _adapt. _adapt uses PrimitiveTypes to choose an
 * array, primitive, struct or composite model. Struct and composite models adapt their children
 * only when a key is looked up, adding one path level each time, so a bean property under
 * attribute "Name" of parent "p" gets the path "p/Name/prop".
 */
package oracle.jbo.uicli.uix;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.bali.share.beans.JavaIntrospector;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.Struct;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBindingRef;
import oracle.jbo.uicli.binding.JUIteratorBinding;

// Value binding reference that wraps attribute values in map-based models.
//
public final class JUCtrlAdaptValueBindingRef extends JUCtrlValueBindingRef {

    /**
     * Keeps the owning range binding, which supplies paths and the parent binding container, and
     * the value binding that models return under VALUE_BINDING.
     */
    JUCtrlAdaptValueBindingRef(JUCtrlAdaptRangeBinding parent,
                               JUCtrlValueBinding binding, int index, Row row)
  {
    super(binding, index, row);
    _parent = parent;
    _binding = binding;
  }

  protected Object resolveAttributeValue(String attrName, Object attrValue)
  {
      // Example: a parent path "p" and attribute "Name" give "p/Name", which becomes the base path
      // for every model built from this value.
      String path = _parent.getPath() + "/" + attrName;
      Object valueBinding;

      if (attrValue instanceof RowSetIterator)
      {
          valueBinding = _resolveIteratorValue((RowSetIterator) attrValue);
      }
      else
      {
          valueBinding = _adapt(attrValue, path, attrName);
      }

      return valueBinding;
  }

  // If the attribute value is a RowSetIterator, wrap that in an
  // iterator and range binding.
  //
  // We return a range set as rowSet. 
  //
  private Object _resolveIteratorValue(RowSetIterator attrValue)
  {
      // Resolve the iterator binding
      final JUIteratorBinding iterBinding = new JUIteratorBinding(attrValue); 
          
      // The new iterator binding is added to the referenced binding's container under its own name
      // before a range binding is built on it.
      this.getReferencedBinding().getBindingContainer().addIteratorBinding(iterBinding.getName(), iterBinding); 

      // Use the range binding to build a range model 
      //
      JUCtrlAdaptRangeBinding rangeBinding = new JUCtrlAdaptRangeBinding(
          getReferencedBinding().getControl(), iterBinding,
          getReferencedBinding().getAttributeNames(), _parent.getParentBindingContainer());

  // The range binding reuses the referenced binding's control and attribute names, with the
  // parent's container as its parent; only its range set is returned, and this reference keeps no
  // hold on the binding.
  return rangeBinding.getRangeSet();
  }

  /**
   * Overload for nested values, which carry no attribute name, so their _attributeName lookup
   * yields null.
   */
  private Object _adapt(Object value, String path)
  {
      return _adapt(value, path, null);
  }


  //
  // Wraps the value in an array, primitive, struct or composite model.
  //
  private Object _adapt(Object value, String path, String attrName)
  {
    // A null value is returned as is, because the PrimitiveModel constructor throws on null.
    if (value == null)
      return value;
    
    Class valueClass = value.getClass();

    // Arrays are tested first, so a Java array or array domain becomes an array of models;
    // primitives are tested before structs, and anything left is introspected as a bean.
    if (PrimitiveTypes.isArray(valueClass))
      value = _adaptArray(PrimitiveTypes.getArray(value), path);
    else {
      if (PrimitiveTypes.isPrimitive(valueClass))
        value = new PrimitiveModel(value, path, attrName);
      else if (PrimitiveTypes.isStruct(valueClass))
        value = new StructModel((Struct)value, path);
      else
        value = new CompositeModel(value, path);
    }

    return value;
  }
  
  private Object _adaptArray(Object[] elements, final String path)
  {
      // Elements get paths like "parent/0", "parent/1"; the models go into a new array, so the
      // passed array (it may be the row's own) is left as it was. A null element stays null.
      final String elementPath = path + "/";
      Object[] models = new Object[elements.length];
      
      for (int i = 0; i < elements.length; i++) {
        models[i] = elements[i] == null ? null : new PrimitiveModel(elements[i], elementPath + i);
      }

      return models;
  }

  /**
   * Reads one bean property through its read method. Runtime exceptions propagate, while checked
   * ones are printed and give null, the same result as a null instance.
   */
  private static Object _getValue(PropertyDescriptor pDesc, Object instance)
  {
    try
    {
      if (instance == null)
        return null;

      Method method = pDesc.getReadMethod();

      return method.invoke(instance, null);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Returns null when introspection fails, and CompositeModel then falls back to _EMPTY_MAP.
   */
  private static PropertyDescriptor[] _getPropertyDescriptors(Class beanClass)
  {
    try
    {
      BeanInfo beanInfo = JavaIntrospector.getBeanInfo(beanClass);

      return beanInfo.getPropertyDescriptors();
    }
    catch (IntrospectionException e)
    {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Read-only map over a single value that answers only the fixed keys below. Its entry set is
   * empty, so size and iteration see no entries even though get returns values.
   */
  private class PrimitiveModel extends AbstractMap {

    private final Object _value;
    private final String _path;
    private final String _attrName;

  public PrimitiveModel(Object primitive, String path, String attrName)
  {
    if (primitive == null)
      throw new NullPointerException();

    _value = primitive;
    _path = path;
    _attrName = attrName;
  }

  public PrimitiveModel(Object primitive, String path)
  {
      this(primitive, path, null);
  }

  public Object get(Object key)
  {
    // Resolve 1st, in case we ever need to use "inputValue" as a
    // private name
      
    if ("inputValue".equals(key) ||
        "attributeValue".equals(key))
      return _value;
      
    // Example: a model at "p/Name" reports "p/Name/inputValue".
    if ("path".equals(key))
      return getPath() + "/" + "inputValue";
      
    if (VALUE_BINDING.equals(key)) {
      return JUCtrlAdaptValueBindingRef.this._binding;
    }

    // Null for models built with the two-argument constructor, such as array elements and nested
    // properties.
    if (ATTRIBUTE_NAME.equals(key))
      return _attrName;
        
    // A little "reverse lookup" is needed for the selected radio
    // case;
    if ("currentRow".equals(key))
      return JUCtrlAdaptValueBindingRef.this.getRow();
      
    return null;
  }

  public Set entrySet()
  {
    return Collections.EMPTY_SET;
  }
    
  public String toString() {
      return _value.toString();
  }
    
  protected final Object getObject()
  {
    return _value;
  }

  protected final String getPath()
  {
    return _path;
  }
}

  /**
   * Resolves struct attributes by key when no fixed key matched; unlike CompositeModel, nothing is
   * cached, so each lookup adapts the attribute again.
   */
  private final class StructModel extends PrimitiveModel
  {
    public StructModel(Struct composite,
                       String path)
    {
      super(composite, path);
    }
 
    public Object get(Object k) {
        Object value;

        // A fixed key whose answer is null, such as _attributeName on this model, also falls
        // through to a struct attribute lookup under that key.
        if (null == (value = super.get(k))) {
            String key = (String)k;
            String childPath = getPath() + "/" + key;
            Struct instance = (Struct)getObject();
            value = _adapt(instance.getAttribute(key), childPath);
        }

        return value;
    }
  }
  
  /**
   * Bean-backed model: property descriptors are gathered once in the constructor, and each
   * property value is adapted on first lookup and then cached in place of its descriptor.
   */
  private final class CompositeModel extends PrimitiveModel
  {
    final private Map _properties;

    public CompositeModel(Object composite,
                          String path)
    {
      super(composite, path);

      PropertyDescriptor[] pDescs =
        _getPropertyDescriptors(composite.getClass());

      if (pDescs != null)
      {
        int sz = pDescs.length;

        _properties = new HashMap(sz);

        for (int i = 0; i < sz; i++)
        {
          PropertyDescriptor pDesc = pDescs[i];

          _properties.put(pDesc.getName(), new PrivateEntry(pDesc));
        }
      }
      else
        _properties = _EMPTY_MAP;
    }

    public Object get(Object key)
    {
      Object value = super.get(key);

      if (value == null)
      {
        value = _properties.get(key);

        // A PrivateEntry marks a property that has not been read yet. Once adapted, the model, or
        // null for a null value, replaces the entry, so later lookups return the stored result
        // without calling the read method again.
        if (value instanceof PrivateEntry)
        {
          PropertyDescriptor pDesc = ((PrivateEntry)value).pDesc;
          String path = getPath();
          
          value =
            _adapt(_getValue(pDesc, getObject()), path + "/" + key);

          _properties.put(key, value);
        }
      }

      return value;
    }
  }

  /**
   * Holds a descriptor until its property is first read; its distinct type is what lets get tell a
   * pending property from an adapted value.
   */
  final private static class PrivateEntry
  {
    public final PropertyDescriptor pDesc;

    public PrivateEntry(PropertyDescriptor pDesc)
    {
      this.pDesc = pDesc;
    }
  }

  /**
   * Fallback for classes that could not be introspected; CompositeModel only writes back over
   * PrivateEntry values, so this shared map stays empty.
   */
  private static final Map _EMPTY_MAP = new HashMap(1);
  
  final private JUCtrlAdaptRangeBinding _parent;
  final private JUCtrlValueBinding _binding;

  // The attribute name minted for this value model to make inputValue
  // and companions available.
  public final static String ATTRIBUTE_NAME = "_attributeName";

  // The value binding for this value model
  public final static String VALUE_BINDING = "_valueBinding";

}
