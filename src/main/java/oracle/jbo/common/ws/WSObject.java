/*
 * Abstract base for client-side objects that expose a server implementation object's bean
 * properties as a read-only map and own a variable manager. Subclasses supply the name, parent and
 * implementation object, and getFullName joins names up the parent chain. The variable calls
 * either delegate to the implementation when it is a VariableManagerOwner, or use a local manager
 * whose fallback is the parent's. Around a batch, getVariableOpers collects pending variable
 * operations, applyVariableOpers replays such a list onto the implementation's manager, and
 * resetVariableOpers discards the list and the local manager.
 */
package oracle.jbo.common.ws;

import java.io.Serializable;
import java.util.ArrayList;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.SvcMsgVariable;
import oracle.jbo.common.VariableValueManagerImpl;

/**
 * Base class used to maintain the representation of an object on the client side.
 */
public abstract class WSObject
  extends JboAbstractMap
  implements Serializable, VariableManagerOwner {

  // status flags:
  static final int CHANGE_OBJ_IN_ERROR = -1;

  /**
   * Lifecycle values kept in mObjStat; WSRowSetIteratorImpl.doInit chooses to create, find or
   * find-or-create the implementation from them.
   */
  static final int CHANGE_OBJ_TO_CREATE = 0;

  static final int CHANGE_OBJ_TO_FIND = 1;

  static final int CHANGE_OBJ_TO_FIND_OR_CREATE = 2;

  static final int CHANGE_OBJ_CHECK_CLIENT = 3;

  static final int CHANGE_OBJ_FOUND_CLIENT = 4;

  static final int CHANGE_OBJ_OLD = 5;

  static final int CHANGE_OBJ_TO_REMOVE = 100;

  static transient int mIdCtr = 1;

  /**
   * Set by subclasses; WSRowSetIteratorImpl takes it from its parent's registerObject.
   */
  int mId;

  /**
   * Defaults to find, so an object built without an explicit status looks up an existing
   * implementation rather than creating one.
   */
  int mObjStat = CHANGE_OBJ_TO_FIND;


  WSObject() {
  }

  /**
   * Always throws InvalidOperException, passing the operation name as the message argument; the
   * message code depends only on whether getImplObject currently returns null.
   */
  void invalidOperation(String oper) {

    String errCode;
    if (getImplObject() == null) {
      // The implementation object doesn't exist yet, so the operation
      // isn't available at this point.
      errCode = "25063";
    }
    else {
      // The implementation object exists, so the method is unsupported.
      errCode = "25048";
    }
    throw new InvalidOperException(CSMessageBundle.class,
                                   errCode,
                                   new Object[]{ oper });
  }

  public abstract String getName();

  public abstract WSObject getParent();

  public abstract Object getImplObject();

  public abstract void setImplObject(Object implObject);

  public abstract void markForError(Exception ex, boolean hasImplObject);

  public int getId() {

    return mId;
  }

  /**
   * Recurses up getParent until it reaches a root; for example, a root named "AM" with child "VO"
   * and grandchild "it" gives "AM.VO.it".
   */
  public String getFullName() {

    String fullName;

    if (getParent() == null) {
      fullName = getName();
    } else {
      fullName = getParent().getFullName() + "." + getName();
    }

    return fullName;
  }

  /**
   * Map lookup reads a bean property of the implementation object by name; a non-String key and a
   * missing implementation both give null.
   */
  public Object get(Object key) {

    Object impl = getImplObject();

    if (impl != null && key instanceof String) {
      return JboBeanUtils.getProperty(impl, (String)key);
    }

    return null;
  }

  @Concealed
  public void setName(String name) {
    throw new RuntimeException("not implemented");
  }

  //-------------------------------------------------------------------------

  //
  // Variable related functions
  //

  protected ArrayList mVariableOpers;

  /**
   * Transient, so it is absent after deserialization; ensureVariableManager creates it again on
   * demand.
   */
  private transient VariableValueManager mVariableManager = null;

  /**
   * With an implementation object, takes the list its marshaller already holds; if the
   * implementation is not a marshaller, mVariableOpers is left as it was. Without one, the list is
   * rebuilt from the local batch manager.
   */
  void getVariableOpers() {

    Object impl = getImplObject();

    if (impl != null) {
      if (impl instanceof WSVariableValueManagerMarshaller) {
        mVariableOpers =
            ((WSVariableValueManagerMarshaller)impl).getVariableOpers();
      }
    } else {

      VariableValueManager batchVarMgr = getBatchVariableManager();

      if (batchVarMgr != null) {
        Variable[] vars = batchVarMgr.getVariables();
        Object[] varVals = batchVarMgr.getVariableValuesRaw(vars, false);

        if (vars != null && vars.length > 0) {

          mVariableOpers = new ArrayList(vars.length);

          // Variables owned by this manager become op 1 (add if missing, per applyVariableOpers),
          // and non-null values become op 3 (set value); e.g. local A=5 and inherited B=null give
          // [add A, set A=5].
          for (int j = 0; j < vars.length; j++) {
            Variable var = vars[j];

            // add the variable
            if (var.getVariableManager() == batchVarMgr) {
              SvcMsgVariable svcMsgVar =
                new SvcMsgVariable(1, -1, var,
                                   null, null);
              mVariableOpers.add(svcMsgVar);
            }

            // set the variable value
            if (varVals[j] != null) {
              SvcMsgVariable svcMsgVar =
                new SvcMsgVariable(3, -1,
                                   null, var.getName(),
                                   varVals[j]);
              mVariableOpers.add(svcMsgVar);
            }
          }
        }
      }
    }
  }

  /**
   * Runs after a batch is sent; either the marshaller's list or the local manager is dropped, and
   * mVariableOpers is cleared in both cases.
   */
  void resetVariableOpers() {

    Object impl = getImplObject();

    if (impl != null) {
      if (impl instanceof WSVariableValueManagerMarshaller) {
        ((WSVariableValueManagerMarshaller)impl).resetVariableOpers();
      }
    } else {

      VariableValueManager batchVarMgr = getBatchVariableManager();

      if (batchVarMgr != null) {
        resetBatchVariableManager();
      }
    }

    mVariableOpers = null;
  }

  /**
   * Returns true if any operation touched a variable of kind "where", so the caller can tell
   * whether query parameters changed; it does nothing without both a list and an implementation
   * that owns variables.
   */
  boolean applyVariableOpers() {

    Object impl = getImplObject();
    boolean whereParamChanged = false;

    if (mVariableOpers != null && impl != null &&
        impl instanceof VariableManagerOwner) {

      VariableManagerOwner varMgrOwner = (VariableManagerOwner)impl;

      for (int j = 0; j < mVariableOpers.size(); j++) {
        SvcMsgVariable svcMsgVar = (SvcMsgVariable)mVariableOpers.get(j);
        Variable var = null;
        VariableValueManager varMgr = varMgrOwner.ensureVariableManager();

        switch (svcMsgVar.getOperation()) {
        case 0: // replace
          var = svcMsgVar.getVariable();
          varMgr.replaceVariable(var);
          break;
        case 1: // add if missing
          var = svcMsgVar.getVariable();
          if (varMgr.lookupVariable(var.getName()) == null) {
            varMgr.addVariable(var);
          }
          break;
        case 2: // remove
          var = varMgr.removeVariable(svcMsgVar.getName());
          break;
        case 3: // set value
          var = varMgr.findVariable(svcMsgVar.getName());
          varMgr.setVariableValue(var, svcMsgVar.getValue());
          break;
        case 4: // clear all
          // Clearing counts as a where change only when where-kind variables existed beforehand.
          Variable[] vars = varMgr.getVariablesOfKind("where");
          if ((vars != null) && (vars.length > 0))
            whereParamChanged = true;
          varMgr.clearVariables();
          break;
        default:
          break;
        }

        // var holds the variable each case affected, or null when none did.
        if (var != null && "where".equals(var.getVariableKind())) {
          whereParamChanged = true;
        }
      }
    }

    return whereParamChanged;
  }

  public boolean hasVariables() {

    Object implObj = getImplObject();

    // Delegate to the implementation object when it owns the variables.
    if (implObj instanceof VariableManagerOwner) {
      return ((VariableManagerOwner)implObj).hasVariables();
    }

    // Without a delegating implementation, variables exist only once a local manager has been
    // created.
    return (mVariableManager != null);
  }

  /**
   * Unlike getVariableManager, this never delegates, so batch code sees only the local manager.
   */
  VariableValueManager getBatchVariableManager() {

    return mVariableManager;
  }

  void resetBatchVariableManager() {

    mVariableManager = null;
  }

  public VariableValueManager getVariableManager() {

    Object implObj = getImplObject();
    // Delegate to the implementation object when it owns the variables.
    if (implObj instanceof VariableManagerOwner) {
      return ((VariableManagerOwner)implObj).getVariableManager();
    }

    return mVariableManager;
  }

  /**
   * The parent's manager is ensured first, so the recursion builds managers up to the root and
   * each level falls back to its parent's; a root gets an array holding a single null.
   */
  public VariableValueManager ensureVariableManager() {

    Object implObj = getImplObject();
    // Delegate to the implementation object when it owns the variables.
    if (implObj instanceof VariableManagerOwner) {
      return ((VariableManagerOwner)implObj).ensureVariableManager();
    }

    if (mVariableManager == null) {
      WSObject parent = getParent();
      VariableValueManager parentVarMgr = null;

      if (parent != null) {
        parentVarMgr = parent.ensureVariableManager();
      }

      mVariableManager =
          new VariableValueManagerImpl(this, new VariableValueManager[]{ parentVarMgr });
    }

    return mVariableManager;
  }

  //-------------------------------------------------------------------------

  public void closeObject() {
  }

  
  /**
   * Overrides the getter method that returns the Boolean property isReadOnly
   */
  public boolean isReadOnly() {
    return false;
  }
  /**
   * Returns the image location for the node; none by default.
   * @param bOpen true if openNode state false if closed state
   * @return String image location, or null
   */
  public String getImageLoc(boolean bOpen) {
    return null;
  }
}
