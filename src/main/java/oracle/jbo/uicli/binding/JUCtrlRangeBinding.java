package oracle.jbo.uicli.binding;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.common.JboBeanUtils;

/**
 * A control binding over the range of rows of its iterator binding (a table). Its properties
 * can also be read and set by name ({@link #get(Object)}, {@link #put(Object, Object)}); a
 * subclass answers names of its own in {@link #internalGet(String)}.
 */
public class JUCtrlRangeBinding extends JUCtrlValueBinding {
  /**
   * Set by {@link #internalGet(String)} when it knew the name it was asked for, so that a null
   * it returns is a null value rather than an unknown name.
   */
  protected boolean mInternalGet_KeyResolved;

  public JUCtrlRangeBinding() {
  }

  public JUCtrlRangeBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
    super(control, iterBinding, attrNames);
  }

  /**
   * Returns the rows in range.
   */
  public Row[] getAllRowsInRange() {
    DCIteratorBinding iter = getDCIteratorBinding();
    // Never null: with no iterator the range is empty, so getRangeSet returns an empty list.
    return iter == null ? new Row[0] : iter.getAllRowsInRange();
  }

  /**
   * Returns the value of a bound attribute of the row at a range index.
   */
  public Object getValueAt(int rowIndex, int attrIndex) {
    DCIteratorBinding iter = getDCIteratorBinding();
    Row row = iter == null ? null : iter.getRowAtRangeIndex(rowIndex);
    String[] names = getAttributeNames();
    // attrIndex must be below the number of bound attributes. A missing row or missing names gives
    // null.
    return row == null || names == null ? null : row.getAttribute(names[attrIndex]);
  }

  /**
   * Returns the rows in range, each as a value binding over its row, made by
   * {@link #createValueBindingRef(JUCtrlRangeBinding, int, Row)}.
   */
  public List getRangeSet() {
    Row[] rows = getAllRowsInRange();
    List refs = new ArrayList(rows.length);
    for (int i = 0; i < rows.length; i++) {
      // i is the row's index in the range, the same index getRowAtRangeIndex takes.
      refs.add(createValueBindingRef(this, i, rows[i]));
    }
    return refs;
  }

  /**
   * Makes the value binding of a row in range.
   * @param rangeBinding the range binding the row belongs to
   * @param index the row's index in the range
   * @param row the row
   */
  protected JUCtrlValueBindingRef createValueBindingRef(JUCtrlRangeBinding rangeBinding, int index, Row row) {
    return new JUCtrlValueBindingRef(rangeBinding, index, row);
  }

  /**
   * Returns the estimated number of rows of the iterator, or 0 without one.
   */
  public long getEstimatedRowCount() {
    DCIteratorBinding iter = getDCIteratorBinding();
    return iter == null ? 0 : iter.getEstimatedRowCount();
  }

  /**
   * Returns the path of this binding: the name of its container and its own, joined by '/'.
   */
  public String getPath() {
    DCBindingContainer bc = getBindingContainer();
    // A container without a name gives just this binding's name, with no leading '/'.
    return bc == null || bc.getName() == null ? getName() : bc.getName() + "/" + getName();
  }

  /**
   * Returns the property of a name (see {@link #internalGet(String)}), or null.
   */
  public Object get(Object key) {
    return key instanceof String ? internalGet((String)key) : null;
  }

  /**
   * Returns the bean property of a name of this binding; {@link #mInternalGet_KeyResolved}
   * tells whether there is one.
   */
  protected Object internalGet(String key) {
    // Reset first, so a true left from an earlier call never marks an unknown name as known.
    mInternalGet_KeyResolved = false;
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass()).getPropertyDescriptors()) {
        // Only readable properties count. A write-only property is treated as an unknown name, so
        // the result is null with the flag false.
        if (pd.getName().equals(key) && pd.getReadMethod() != null) {
          mInternalGet_KeyResolved = true;
          return JboBeanUtils.getProperty(this, key);
        }
      }
    } catch (IntrospectionException e) {
      // A failure to introspect this class is rethrown unchecked as a JboException.
      throw new JboException(e);
    }
    return null;
  }

  /**
   * Sets the bean property of a name of this binding.
   * @return the value it had before
   */
  public Object put(Object key, Object value) {
    // The key must be a String naming a bean property of this binding. The old value is read
    // before the new one is set, so it can be returned.
    String name = (String)key;
    Object old = JboBeanUtils.getProperty(this, name);
    JboBeanUtils.setProperty(this, name, value);
    return old;
  }
}
