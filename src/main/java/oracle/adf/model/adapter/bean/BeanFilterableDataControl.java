package oracle.adf.model.adapter.bean;

import java.util.HashMap;
import java.util.Map;

import oracle.binding.DataFilter;
import oracle.binding.FilterableDataControl;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;
import oracle.binding.meta.StructureDefinition;

/**
 * A bean data control whose operations and accessors can take a data filter: the calls its
 * {@link DataFilterHandler} names go to the handler; the others run as for any updatable bean
 * data control. It also keeps the structure definitions it has found, by full name.
 */
public abstract class BeanFilterableDataControl extends UpdatableBeanDataControl
  implements FilterableDataControl {
  private DataFilterHandler mFilterHandler;
  private final Map<String, StructureDefinition> mStructureDefs = new HashMap<String, StructureDefinition>();

  /**
   * Takes note of what an object that works for the data control (its data provider or handler)
   * can do: a data filter handler becomes the handler of filtered calls.
   */
  protected void initDCProperties(Object instance) {
    // Only the first data filter handler found is taken; a later one does not replace it, though
    // setDataFilterHandler still can.
    if (instance instanceof DataFilterHandler && mFilterHandler == null) {
      mFilterHandler = (DataFilterHandler)instance;
    }
  }

  /**
   * Returns the handler of filtered calls, or null.
   */
  public DataFilterHandler getDataFilterHandler() {
    return mFilterHandler;
  }

  /**
   * Sets the handler of filtered calls.
   */
  public void setDataFilterHandler(DataFilterHandler handler) {
    mFilterHandler = handler;
  }

  /**
   * Returns the structure definition kept under a full name, or null.
   */
  protected StructureDefinition getStructureDef(String fullName) {
    // The map is a plain HashMap, so every read and write locks on it to keep them from
    // interleaving.
    synchronized (mStructureDefs) {
      return mStructureDefs.get(fullName);
    }
  }

  /**
   * Keeps a structure definition under its full name.
   */
  protected void setStructureDef(StructureDefinition def) {
    synchronized (mStructureDefs) {
      // A definition with a full name already kept replaces the earlier one.
      mStructureDefs.put(def.getFullName(), def);
    }
  }

  /**
   * Runs an operation through the filter handler when it handles it; otherwise as unfiltered.
   */
  public boolean invokeOperation(Map paramMap, OperationBinding action, DataFilter filter) {
    // A null binding or one without operation info gives a null name, which the handler never
    // handles, so the call runs unfiltered.
    String name = (action != null && action.getOperationInfo() != null) ?
      action.getOperationInfo().getOperationName() : null;
    if (mFilterHandler != null && mFilterHandler.handles(name)) {
      // The handler's result goes through processResult as an unfiltered result would, and the
      // call reports success whatever that result is.
      processResult(mFilterHandler.invoke(paramMap, action, filter), paramMap, action);
      return true;
    }
    return invokeOperation(paramMap, action);
  }

  /**
   * Reads an accessor through the filter handler when it handles it; null otherwise, so that
   * the caller reads the bean property.
   */
  public Object invokeAccessor(RowContext rowContext, String pathName, DataFilter filter) {
    // A null row context skips the handler and returns null.
    if (mFilterHandler != null && rowContext != null &&
        mFilterHandler.handles(rowContext.getRowDataProvider(), pathName)) {
      return mFilterHandler.invoke(rowContext, pathName, filter);
    }
    return null;
  }
}
