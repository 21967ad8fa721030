package oracle.jbo.uicli.uix;

import java.util.AbstractList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlRangeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBindingRef;

// TODO exception handling
final public class JUCtrlAdaptRangeBinding extends JUCtrlRangeBinding
{

    public JUCtrlAdaptRangeBinding(Object       control, 
                                   DCIteratorBinding iterBinding,
                                   String[]     attrNames,
                                   DCBindingContainer formBnd)
    {
        super(control, iterBinding, attrNames);
        _formBnd = formBnd;
    }


  public List getRowSet()
  {

    return new AbstractList()
    {
      public Object get(int i)
      {
        // Moves the iterator's range as a side effect of reading, so a read outside the current
        // window scrolls it.
        RowSetIterator rsi = getIteratorBinding().getRowSetIterator();
        
        int rangeStart = rsi.getRangeStart();
        int rangeSize = rsi.getRangeSize();
        
        int rangeIndex = i - rangeStart;

        // Check to see if the new index lies off the range or before it
        if (rangeIndex < 0 || rangeIndex >= rangeSize)
        {
          // Realigns the range to a multiple of the range size, e.g. i=23 with size 10 gives range
          // index 3 and range start 20.
          rangeIndex = i % rangeSize;
          rangeStart = i - rangeIndex;
          rsi.setRangeStart(rangeStart);
        }

        
                      
        final List b = getRangeSet();

        // XXX will this work for scrolling???
        return b.get(rangeIndex);
        
      }

      public int size()
      {
        // XXX how to compute RowSetIterator "size"?
        long count = getEstimatedRowCount();

        // Clamp the estimated row count to the int range
        return (int) Math.min(count, (long) Integer.MAX_VALUE);
      }
    };
  }

  public int getCurrentRowIndex()
  {
    RowSetIterator rsi = 
      getIteratorBinding().getRowSetIterator();

    return rsi.getCurrentRowIndex();
  }

  // Translate the current row index so that it is linked to the array index.
  public void setCurrentRowIndex(int currentRowIndex)
  {
    RowSetIterator rsi = 
      getIteratorBinding().getRowSetIterator();
        
    int rangeStart = rsi.getRangeStart();
    int rangeSize = rsi.getRangeSize();
        
    int rangeIndex = currentRowIndex - rangeStart;

    // Check to see if the new index lies off the range or before it
    if (rangeIndex < 0 || rangeIndex >= rangeSize)
    {
      // Same realignment as in get: index 23 with size 10 sets range start 20 and range index 3.
      rangeIndex = currentRowIndex % rangeSize;
      rangeStart = currentRowIndex - rangeIndex;
      rsi.setRangeStart(rangeStart);
    }

    rsi.setCurrentRowAtRangeIndex(rangeIndex);
  }


  // 
  // You can take default implementation of get(Object) because we will
  // intercept the RowSet in internalGet(String)
  //

  // Setter used only for setting currentRowIndex
  public Object put(Object obj, Object value) {
      if(obj instanceof String)
      {
        // Interned so the reference comparison with the constant succeeds.
        String key = ((String)obj).intern();
        if (ATTR_CURRENT_ROW_INDEX == key)
        {
          Number rawVal = (Number)value;
          // A null value becomes -1.
          int indexVal = (rawVal != null) ? rawVal.intValue() : -1;
          setCurrentRowIndex(indexVal);
          return obj;
        }
      }
      
      return super.put(obj, value);
  }

  protected Object internalGet(String key)
  {
      // intern the string for quick comparison.
      // assume caller to be doing the same
      Object ret = super.internalGet(key);

      // The row set and current index keys are answered only when the parent returns null for
      // them.
      if (ret == null) {
        key = key.intern();
        if (key == ATTR_ROW_SET)
        {
            // Marks the key as handled, so a null from this lookup is not read as unknown.
            mInternalGet_KeyResolved = true;
            return getRowSet();
        }
        else if (key == ATTR_CURRENT_ROW_INDEX)
        {
            mInternalGet_KeyResolved = true;
            return new Integer(getCurrentRowIndex());
        }
      }
  
      return ret;
  }

  // Each of my ValueBindingRefs wrap the raw results in an "adapter"
  // (handler) to handle collections and model swings.
  protected JUCtrlValueBindingRef 
      createValueBindingRef(JUCtrlRangeBinding rangeBinding, int index, Row row)
  {

      return new JUCtrlAdaptValueBindingRef(this,rangeBinding,index,row);
  }


  // 
  // The BindingContext is taken from the form binding container.
  // 
  protected BindingContext getBindingContext() {
      return _formBnd.getBindingContext();
      
  }
  
  protected DCDataControl getDataControl() {

      DCDataControl dc = _formBnd.getDataControl();
      
      return dc;
      
  }

  //
  // The form binding container supplied at construction
  //
  protected DCBindingContainer getParentBindingContainer() {
      return _formBnd;
  }


  private final String ATTR_ROW_SET = "rowSet";
  private final String ATTR_CURRENT_ROW_INDEX = "currentRowIndex";
  private final DCBindingContainer _formBnd;  

}
