package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;

/**
 * The definition of an iterator binding over the result of a method action
 * ("Binds" is "actionName.result"); the action is executed when it has no result yet. The
 * result is a row set (iterator), or an array or collection of rows.
 */
public class JUMethodIteratorDef extends JUIteratorDef {
  private static final String RESULT_SUFFIX = ".result";

  /**
   * An iterator binding over the result of a method action.
   */
  public static class JUMethodIteratorBinding extends JUIteratorBinding {
    public JUMethodIteratorBinding(JUMethodIteratorDef def, DCBindingContainer bc) {
      super(def, bc);
    }

    /**
     * Returns the rows of the action's result when it is an array or collection of rows
     * (not a row set, nor a view criteria that a bean data control shows as rows), else
     * the rows in range.
     */
    public Row[] getAllRowsInRange() {
      Row[] rows = resultRows();
      return rows != null ? rows : super.getAllRowsInRange();
    }

    /**
     * Returns the row at a range index of a result of rows, else of the rows in range.
     */
    public Row getRowAtRangeIndex(int index) {
      Row[] rows = resultRows();
      if (rows != null) {
        // An index outside the result gives null instead of throwing.
        return index >= 0 && index < rows.length ? rows[index] : null;
      }
      return super.getRowAtRangeIndex(index);
    }

    /**
     * Executes the action again (its result is the new rows), then the bindings over the
     * rows are told.
     */
    public void executeQuery() {
      JUCtrlActionBinding action = getActionBinding();
      // Without a method action the binding queries as a plain iterator binding.
      if (action == null) {
        super.executeQuery();
        return;
      }
      // The old iterator is released before the action runs again, and the bindings over the rows
      // are told only once the new result is there.
      releaseRowSetIterator();
      action.execute();
      rangeRefreshed(null);
    }

    private Row[] resultRows() {
      JUCtrlActionBinding action = getActionBinding();
      if (action == null) {
        return null;
      }
      // The action runs only when it has no result yet, so repeated calls reuse one result.
      if (action.getResult() == null) {
        action.execute();
      }
      Object result = action.getResult();
      // This matches the check in resolveCollection: such a result gets its rows through the
      // criteria view object, not as an array.
      if (result instanceof ViewCriteria && getDataControl() instanceof DCBeanDataControl) {
        return null;
      }
      if (result instanceof Row[]) {
        return (Row[])result;
      }
      if (result instanceof Collection) {
        List<Row> rows = new ArrayList<Row>();
        for (Object o : (Collection)result) {
          // A single element that is not a Row makes the whole result fall back to the rows in
          // range. An empty collection gives an empty array, not the fallback.
          if (!(o instanceof Row)) {
            return null;
          }
          rows.add((Row)o);
        }
        return rows.toArray(new Row[rows.size()]);
      }
      return null;
    }

    /**
     * Returns the method action whose result the iterator iterates, or null.
     */
    public JUCtrlActionBinding getActionBinding() {
      String binds = getDef() == null ? null : getDef().getBindsName();
      if (binds == null || !binds.endsWith(RESULT_SUFFIX) || getBindingContainer() == null) {
        return null;
      }
      // The action is found by name without the suffix; for example "findAll.result" looks up
      // "findAll".
      Object b = getBindingContainer().findCtrlBinding(binds.substring(0, binds.length() - RESULT_SUFFIX.length()));
      return b instanceof JUCtrlActionBinding ? (JUCtrlActionBinding)b : null;
    }
  }

  public JUMethodIteratorDef() {
  }

  public DCIteratorBinding createIterBinding(DCBindingContainer container) {
    return new JUMethodIteratorBinding(this, container);
  }

  public Object resolveCollection(DCIteratorBinding iter) {
    // Other iterator bindings, or a "Binds" that names no method action, resolve as a plain
    // iterator definition.
    if (!(iter instanceof JUMethodIteratorBinding)) {
      return super.resolveCollection(iter);
    }
    JUCtrlActionBinding action = ((JUMethodIteratorBinding)iter).getActionBinding();
    if (action == null) {
      return super.resolveCollection(iter);
    }
    if (action.getResult() == null) {
      action.execute();
    }
    // a bean data control (a search region's criteria data control) shows a view criteria as rows
    if (action.getResult() instanceof ViewCriteria && iter.getDataControl() instanceof DCBeanDataControl) {
      // The criteria are shown as rows through a view object made by the bean data control.
      return ((DCBeanDataControl)iter.getDataControl()).createCriteriaViewObject((ViewCriteria)action.getResult());
    }
    return action.getResult();
  }
}
