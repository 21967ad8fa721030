/*
 * Maps message codes and built-in action names to English text, as rows of key and text in one
 * static table. Public constants give callers each key, so code names a message by constant rather
 * than by literal. The numbered codes fall into three groups: 03000 for a label, 35000 to 35011
 * for binding failures, and 35100 to 35112 for adapter and data-control failures. getContents
 * hands the table to the bundle base class, and getResString looks up one code through
 * StringManager by the bundle's base name.
 */
package oracle.adf.model;

import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.StringManager;

/**
 * The base (English) message bundle of the data bindings: errors of bindings, data
 * controls and adapters by code, and the labels of the built-in actions by action name.
 * The locale bundles (ADFmMessageBundle_xx) translate its rows.
 */
public class ADFmMessageBundle extends CheckedListResourceBundle {
  /** The bundle's base name. */
  public static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

  /**
   * Lies outside both 35xxx error runs; its text is a label rather than an error and takes no
   * arguments.
   */
  public static final String STR_DEF_APPLICATION = "03000";

  /**
   * Binding errors are numbered from 35000 with no gaps, so the next free code in this run is
   * 35012; a new constant also needs its own row in sMessageStrings, which holds the text.
   */
  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
  public static final String EXC_CONTROLBINDING_NOT_REUSABLE = "35001";
  public static final String EXC_ARG_PARAM_COUNT_MISMATCH = "35002";
  public static final String EXC_FIND_MODE_NOT_IMPLEMENTED = "35003";
  public static final String EXC_CANNOT_CREATE_DOMAIN = "35004";
  public static final String EXC_REGION_LISTENER_VALIDATE = "35005";
  public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE = "35006";
  public static final String EXC_UNEXPECTED_CURRENT_ROW = "35007";
  public static final String EXC_NULL_BEAN_FOR_ROW = "35008";
  public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
  /**
   * The text fills {0}, {1} and {2} by position with the attribute, the value binding and the
   * iterator binding, so callers must pass the arguments in that order.
   */
  public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";

  /**
   * This second run starts at 35100, so the binding run above can grow to 35099 before the two
   * ranges meet.
   */
  public static final String EXC_UNEXPECTED = "35100";
  public static final String EXC_ADAPTER_CLASS_NOT_DEFINED = "35101";
  public static final String EXC_ADAPTER_CLASS_LOAD_FAILED = "35102";
  public static final String EXC_ADAPTER_EXCEPTION = "35103";
  public static final String EXC_ADAPTER_DEF_LOAD_FAILED = "35104";
  public static final String EXC_ADAPTER_DEF_SYNTAX = "35105";
  public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE = "35106";
  public static final String EXC_DATACONTROL_BAD_IMPL = "35107";
  public static final String EXC_ACTION_NO_PERMISSION = "35108";
  public static final String EXC_PAGEDEF_EXISTS = "35109";
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER = "35110";
  public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
  /**
   * This is the highest code in use; the next adapter or data-control code would be 35113.
   */
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";

  /**
   * Each action key is the action name itself rather than a number. Most labels equal the key, but
   * some are spelled for display, such as CreateWithParams shown as "Create with Parameters".
   */
  public static final String ACTION_COMMIT = "Commit";
  public static final String ACTION_ROLLBACK = "Rollback";
  public static final String ACTION_CREATE = "Create";
  public static final String ACTION_CREATE_INSERT = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
  public static final String ACTION_FIND = "Find";
  public static final String ACTION_EXECUTE = "Execute";
  public static final String ACTION_FIRST = "First";
  public static final String ACTION_PREVIOUS = "Previous";
  public static final String ACTION_PREVIOUS_SET = "PreviousSet";
  public static final String ACTION_NEXT = "Next";
  public static final String ACTION_NEXT_SET = "NextSet";
  public static final String ACTION_LAST = "Last";
  public static final String ACTION_DELETE = "Delete";
  public static final String ACTION_RESET_STATE = "ResetState";
  /**
   * These three keys, and their labels, keep the lower-case method-style spelling, unlike the
   * capitalized action names above.
   */
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
  /**
   * The key IteratorExecute differs from Execute, but both rows carry the label "Execute", so the
   * two actions show the same text.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  /**
   * The key "executables" is a word rather than a code and shares one key space with the codes and
   * action names. Any new key must differ from all of them, because each row binds one key to one
   * text.
   */
  public static final String STR_EXECUTABLE_BINDING = "executables";

  /**
   * Each row is {key, text}: error rows come first, then action labels, and placeholders such as
   * {0} number the arguments from zero.
   */
  private static final Object[][] sMessageStrings = {
    {STR_DEF_APPLICATION, "Application Definition"},
    {STR_EXECUTABLE_BINDING, "Executable Binding"},
    {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED, "Cannot resolve the expression for attribute {0} in {1}"},
    {EXC_CONTROLBINDING_NOT_REUSABLE, "A binding cannot be reused with a different view or control."},
    {EXC_ARG_PARAM_COUNT_MISMATCH, "The number of parameters does not match the number of argument types"},
    {EXC_FIND_MODE_NOT_IMPLEMENTED, "Find mode is not supported by the data control of the iterator binding: {0}."},
    {EXC_CANNOT_CREATE_DOMAIN, "Cannot create the domain instance. The parent row is not valid or does not exist."},
    {EXC_REGION_LISTENER_VALIDATE, "Region listener {0} failed to validate at index {1} in binding container {2}"},
    {EXC_TOO_MANY_ROWS_FOR_REMOVE, "More than one row was found with key {0} in iterator binding {1} for removal."},
    {EXC_UNEXPECTED_CURRENT_ROW, "The row state changed since the user interface was shown. The expected row key was {0}"},
    {EXC_NULL_BEAN_FOR_ROW, "Attempt to create a row with a null bean or map of type {0}"},
    {EXC_VAL_ATTR_SET_FAILED, "Setting attribute {2} failed on object {1}"},
    {EXC_BINDING_ATTR_NOT_FOUND, "Attribute {0} of value binding {1} was not found in iterator binding {2}."},
    {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE, "Attribute {0} of value binding {1} was not found. Iterator {2} is bound to a null collection or the structure of the collection was not found."},
    {EXC_UNEXPECTED, "Unexpected exception."},
    {EXC_ADAPTER_CLASS_NOT_DEFINED, "The \"ClassName\" attribute is not defined for adapter type: {0}."},
    {EXC_ADAPTER_CLASS_LOAD_FAILED, "Adapter class could not be loaded: {0}."},
    {EXC_ADAPTER_EXCEPTION, "Adapter exception: "},
    {EXC_ADAPTER_DEF_LOAD_FAILED, "The adapter definition file could not be loaded."},
    {EXC_ADAPTER_DEF_SYNTAX, "The adapter definition file has a bad XML structure."},
    {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "No adapter is defined for type: {0}."},
    {EXC_DATACONTROL_BAD_IMPL, "The data control implementation does not implement the required interfaces."},
    {EXC_ACTION_NO_PERMISSION, "No permission for action: {0}."},
    {EXC_PAGEDEF_EXISTS, "A binding container with the given name already exists: {0}. Create a new binding container reference with a unique name in this binding context."},
    {EXC_PAGEDEF_EXISTS_IN_HIER, "The nested binding container of type {0} is already included in the parent binding container {1}"},
    {EXC_ENTITY_VA_IN_SEARCH, "A list of values in a search form cannot use a view accessor defined on an entity. Change {0} to use a view accessor defined on the view object."},
    {EXC_BINDING_CONTAINER_ALREADY_RELEASED, "Binding container {0} was used after it was released."},

    {ACTION_COMMIT, "Commit"},
    {ACTION_ROLLBACK, "Rollback"},
    {ACTION_CREATE, "Create"},
    {ACTION_CREATE_INSERT, "CreateInsert"},
    {ACTION_CREATE_WITH_PARAMS, "Create with Parameters"},
    {ACTION_CREATE_TEMP_WITH_PARAMS, "Create with Parameters (Temporary)"},
    {ACTION_FIND, "Find"},
    {ACTION_EXECUTE, "Execute"},
    {ACTION_FIRST, "First"},
    {ACTION_PREVIOUS, "Previous"},
    {ACTION_PREVIOUS_SET, "Previous Set"},
    {ACTION_NEXT, "Next"},
    {ACTION_NEXT_SET, "Next Set"},
    {ACTION_LAST, "Last"},
    {ACTION_DELETE, "Delete"},
    {ACTION_RESET_STATE, "ResetState"},
    {ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue"},
    {ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams"},
    {ACTION_ITERATOR_BINDING_EXECUTE, "Execute"},
  };

  /**
   * Public and without arguments, so the bundle can be built from its class name alone.
   */
  public ADFmMessageBundle() {
  }

  /**
   * Returns the rows of this bundle.
   */
  public Object[][] getContents() {
    // Returns the shared static table itself, not a copy. Every instance therefore hands back the
    // same rows, and a change made to the returned array would reach all of them.
    return sMessageStrings;
  }

  /**
   * Returns the text of a message code in the current locale.
   */
  public static final String getResString(String msgNumber) {
    // Passes the base name MSG_BUNDLE with the code, an empty string and null. MSG_BUNDLE must
    // stay equal to this class's full name, oracle.adf.model.ADFmMessageBundle, for the base name
    // to lead back to these rows.
    return StringManager.getString(MSG_BUNDLE, msgNumber, "", null);
  }
}
