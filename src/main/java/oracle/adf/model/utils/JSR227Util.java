/*
 * Defines the integer ids of the built-in operations and one factory method for each. Every
 * factory pairs a name constant from ADFmMessageBundle with one of these ids in a
 * StandardOperationDef. Each call returns a new definition, so each structure that receives one
 * can set its own parent and properties without affecting another.
 */
package oracle.adf.model.utils;

import oracle.adf.model.ADFmMessageBundle;

/**
 * Creates the definitions of the built-in operations (JSR-227 actions) that data controls
 * declare on their collections and on themselves: navigation, create and remove, execute,
 * commit and rollback.
 */
public final class JSR227Util {
  /** Action ids of the built-in operations. */
  public static final int ACTION_FIRST = 12;
  /**
   * The navigation ids are 10 through 15 but are not declared in that order, for example first is
   * 12 and next is 10. Match on the constants and not on their position.
   */
  public static final int ACTION_PREVIOUS = 11;
  public static final int ACTION_NEXT = 10;
  public static final int ACTION_LAST = 13;
  public static final int ACTION_NEXT_SET = 14;
  public static final int ACTION_PREVIOUS_SET = 15;
  /**
   * These ids are not contiguous: execute is 2, remove 30, create 40, the key and parameter
   * variants 95 to 99, and commit and rollback 100 and 101.
   */
  public static final int ACTION_EXECUTE = 2;
  public static final int ACTION_COMMIT = 100;
  public static final int ACTION_ROLLBACK = 101;
  public static final int ACTION_CREATE = 40;
  public static final int ACTION_REMOVE = 30;
  public static final int ACTION_EXECUTE_WITH_PARAMS = 95;
  public static final int ACTION_SETCURRENTROW_WITH_KEY = 96;
  public static final int ACTION_SETCURRENTROW_WITH_KEYVALUE = 98;
  public static final int ACTION_REMOVEROW_WITH_KEY = 99;

  /**
   * Only static factories are offered, so the class is never instantiated.
   */
  private JSR227Util() {
  }

  /**
   * The new definition has no parent, so getFullName returns the bare name until setParent is
   * called.
   */
  public static StandardOperationDef createFirstAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_FIRST, ACTION_FIRST);
  }

  public static StandardOperationDef createPreviousAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_PREVIOUS, ACTION_PREVIOUS);
  }

  public static StandardOperationDef createNextAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_NEXT, ACTION_NEXT);
  }

  public static StandardOperationDef createLastAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_LAST, ACTION_LAST);
  }

  public static StandardOperationDef createNextSetAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_NEXT_SET, ACTION_NEXT_SET);
  }

  public static StandardOperationDef createPreviousSetAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_PREVIOUS_SET, ACTION_PREVIOUS_SET);
  }

  public static StandardOperationDef createExecuteAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_EXECUTE, ACTION_EXECUTE);
  }

  public static StandardOperationDef createExecuteWithParamAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_EXECUTE_WITH_PARAMS,
                                    ACTION_EXECUTE_WITH_PARAMS);
  }

  public static StandardOperationDef createCommitAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_COMMIT, ACTION_COMMIT);
  }

  public static StandardOperationDef createRollbackAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_ROLLBACK, ACTION_ROLLBACK);
  }

  public static StandardOperationDef createCreateAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_CREATE, ACTION_CREATE);
  }

  public static StandardOperationDef createRemoveAction() {
    // The name comes from the ACTION_DELETE key, while the id is ACTION_REMOVE (30).
    return new StandardOperationDef(ADFmMessageBundle.ACTION_DELETE, ACTION_REMOVE);
  }

  public static StandardOperationDef createRemoveRowWithKeyAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_REMOVEROW_WITH_KEY,
                                    ACTION_REMOVEROW_WITH_KEY);
  }

  public static StandardOperationDef createSetCurrentRowWithKeyAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_SETCURRENTROW_WITH_KEY,
                                    ACTION_SETCURRENTROW_WITH_KEY);
  }

  public static StandardOperationDef createSetCurrentRowWithKeyValueAction() {
    return new StandardOperationDef(ADFmMessageBundle.ACTION_SETCURRENTROW_WITH_KEYVALUE,
                                    ACTION_SETCURRENTROW_WITH_KEYVALUE);
  }
}
