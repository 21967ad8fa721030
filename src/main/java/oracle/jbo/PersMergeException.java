package oracle.jbo;

/**
  It indicates a deployment or merge issue where a config property is not
  found
  where one is expected. This allows deployment tools to navigate to the
  missing expected entry.
 */
public class PersMergeException extends PersistenceException {
  static final long serialVersionUID = 2578406775456978431L;

  public PersMergeException(Class bundleClass, String errorCode,
                            String defName, String elemName, Object entryKey,
                            Object entryValue) {
    // Parameter order is fixed: the getters below read definition, element, key and value from
    // positions 0 to 3.
    super(bundleClass, errorCode, new Object[] {defName, elemName, entryKey,
                                                entryValue});
  }

  /**
   Create a simple exception from the messageId in the resource bundle
   */
  public PersMergeException(Class bundleClass, String errorCode) {
    // No parameters, so every getter below returns null.
    super(bundleClass, errorCode, null);
  }
  
  public Object getDefName() {
    Object[] errParams = getErrorParameters();
    // Length checks keep each getter null-safe when the exception was built without parameters or
    // with fewer than expected.
    return (errParams != null && errParams.length > 0) ? errParams[0] : null;
  }
  
  public Object getElementName() {
    Object[] errParams = getErrorParameters();
    return (errParams != null && errParams.length > 1) ? errParams[1] : null;
  }
  
  public Object getEntryKey() {
    Object[] errParams = getErrorParameters();
    return (errParams != null && errParams.length > 2) ? errParams[2] : null;
  }
  
  public Object getEntryValue() {
    Object[] errParams = getErrorParameters();
    return (errParams != null && errParams.length > 3) ? errParams[3] : null;
  }  
}
