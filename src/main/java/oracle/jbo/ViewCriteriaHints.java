/*
 * Declares the string keys used to name view criteria hints, the string values those hints may
 * take and the default value of each criteria-level hint, plus getters that read each hint for a
 * given locale. Every constant here is a plain String, so hint values are compared as text rather
 * than as booleans or enums.
 */
package oracle.jbo;

/**
 * View criteria hint constants
 * 
 */
public interface ViewCriteriaHints {
  /**
   * Keys for criteria-level hints; each getter below takes a LocaleContext, so a hint such as the
   * display name can differ by locale.
   */
  public static final String CRITERIA_DISPLAY_NAME = "displayName";
  public static final String CRITERIA_AUTO_EXECUTE = "autoExecute";
  public static final String CRITERIA_SHOW_IN_LIST = "showInList";
  public static final String CRITERIA_SAVE_RESULTS_LAYOUT = "saveResultsLayout";
  public static final String CRITERIA_MODE = "mode";
  public static final String CRITERIA_DISPLAY_OPERATORS = "displayOperators";
  public static final String CRITERIA_ALLOW_CONJUNCTION_OVERRIDE = "allowConjunctionOverride";
  public static final String CRITERIA_INCLUDE_ENTITY_REFERENCES = "includeEntityReferences";
  public static final String CRITERIA_IMMUTABLE = "immutable";
  public static final String CRITERIA_NAME = "name";

  public static final String CRITERIA_MODE_BASIC = "Basic";
  public static final String CRITERIA_MODE_ADVANCED = "Advanced";

  /**
   * The default mode is the very same string as CRITERIA_MODE_BASIC, so comparing against either
   * constant gives the same result.
   */
  public static final String CRITERIA_MODE_DEFAULT = CRITERIA_MODE_BASIC;

  /**
   * The four values the displayOperators hint may take; its default below is InAdvancedMode.
   */
  public static final String CRITERIA_HINT_DISPLAY_OPERATORS_ALWAYS =
    "Always";
  public static final String CRITERIA_HINT_DISPLAY_OPERATORS_IN_BASIC_MODE =
    "InBasicMode";
  public static final String CRITERIA_HINT_DISPLAY_OPERATORS_IN_ADVANCED_MODE =
    "InAdvancedMode";
  public static final String CRITERIA_HINT_DISPLAY_OPERATORS_NEVER = "Never";
  /**
   * Boolean hints hold the text "true" or "false", so callers compare strings rather than parse a
   * Boolean.
   */
  public static final String CRITERIA_HINT_TRUE = "true";
  public static final String CRITERIA_HINT_FALSE = "false";

  // global view crit hints
  final public String CRITERIA_AUTO_EXECUTE_DEFAULT =
    CRITERIA_HINT_FALSE;
  /**
   * Fields declared with only final in an interface are still implicitly public static final,
   * exactly like those spelled out as static.
   */
  final public String CRITERIA_SHOW_IN_LIST_DEFAULT = CRITERIA_HINT_TRUE;
  public static final String CRITERIA_SAVE_RESULTS_LAYOUT_DEFAULT =
    CRITERIA_HINT_FALSE;

  // simple crit hints
  final public String CRITERIA_DISPLAY_OPERATORS_DEFAULT =
    CRITERIA_HINT_DISPLAY_OPERATORS_IN_ADVANCED_MODE;
  final public String CRITERIA_ALLOW_CONJUNCTION_OVERRIDE_DEFAULT =
    CRITERIA_HINT_TRUE;

  /**
   * criteria item value hints for the quotes handling
   */
  public static final String FILTER_VALUE_QUOTES_HANDLING =
    "__FILTER_VALUE_QUOTES_HANDLING__";
  /**
   * criteria item value hints for the trim mode. Supported modes are Left,
   * Both, None
   */
  public static final String FILTER_VALUE_TRIM_MODE =
    "__FILTER_VALUE_TRIM_MODE__";
  /**
   * Trim-mode values are lowercase, unlike the capitalized mode and display-operator values, so
   * comparisons must match that case.
   */
  public static final String TRIM_MODE_LEFT = "left";
  public static final String TRIM_MODE_BOTH = "both";
  public static final String TRIM_MODE_NONE = "none";


  public String getDisplayName(LocaleContext locale);
  
  public String getMode(LocaleContext locale);
  
  public String getAutoExecute(LocaleContext locale);
  
  public String getShowInList(LocaleContext locale);
  
  public String getSaveResultsLayout(LocaleContext locale);
  
  public String getDisplayOperators(LocaleContext locale);
  
  public String getIsConjunctionOverrideAllowed(LocaleContext locale);
}
