package oracle.adf.model.dcframe;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.model.SavepointHandle;

/**
 * A savepoint of a frame: the savepoint of each root data control, by the data control's name.
 */
class SavepointHandleImpl implements SavepointHandle {
  private static final long serialVersionUID = 1L;

  /**
   * Insertion order is kept, so getNames lists data controls in the order their savepoints were
   * put. A repeated name replaces the savepoint but keeps its place.
   */
  private final LinkedHashMap<String, Object> mSavepoints = new LinkedHashMap<String, Object>();

  SavepointHandleImpl() {
  }

  /**
   * Keeps the savepoint of a data control.
   */
  void put(String name, Object savepoint) {
    mSavepoints.put(name, savepoint);
  }

  /**
   * Returns the savepoint of a data control, or null.
   */
  Object get(String name) {
    return mSavepoints.get(name);
  }

  /**
   * Returns the names of the data controls with a savepoint.
   */
  Iterator getNames() {
    return mSavepoints.keySet().iterator();
  }
}
