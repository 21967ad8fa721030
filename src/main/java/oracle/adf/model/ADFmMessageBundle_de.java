/*
 * Supplies the German texts of a message bundle. The public String constants are the lookup keys,
 * and the private two-column table pairs each key with its German error message or action label.
 * getContents hands that table to the CheckedListResourceBundle base. The static getResString
 * instead asks StringManager for a key under the shared base name in MSG_BUNDLE. Error keys are
 * digit strings while action keys are the action names themselves, so the two groups never
 * collide. Key values must stay identical to those in the Spanish variant, or a lookup that
 * succeeds in one language misses in the other.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_de extends CheckedListResourceBundle
{
  /**
   * Key for the application-definition label; its value lies outside the 35xxx block that every
   * error key below uses, so it cannot clash with them.
   */
  public static final String STR_DEF_APPLICATION                  = "03000";
  /**
   * Error keys are Strings, not numbers, so a lookup compares text exactly: "35000" and "035000"
   * would be different keys. The values run 35000 to 35011 and then resume at 35100.
   */
  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED      = "35000";
  public static final String EXC_CONTROLBINDING_NOT_REUSABLE      = "35001";
  public static final String EXC_ARG_PARAM_COUNT_MISMATCH         = "35002";
  public static final String EXC_FIND_MODE_NOT_IMPLEMENTED        = "35003";
  public static final String EXC_CANNOT_CREATE_DOMAIN             = "35004";
  public static final String EXC_REGION_LISTENER_VALIDATE         = "35005";
  public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE         = "35006";
  public static final String EXC_UNEXPECTED_CURRENT_ROW           = "35007";
  public static final String EXC_NULL_BEAN_FOR_ROW                = "35008";
  /**
   * The German text for this key uses only {1} and {2}. Given arguments (a, b, c), it reports the
   * failure for c in object b and never prints a.
   */
  public static final String EXC_VAL_ATTR_SET_FAILED              = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND           = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE    = "35011";
  public static final String EXC_UNEXPECTED                       = "35100";
  public static final String EXC_ADAPTER_CLASS_NOT_DEFINED        = "35101"; // The ClassName property is not defined for adapter type: {0}  
  public static final String EXC_ADAPTER_CLASS_LOAD_FAILED        = "35102"; // Adapter class could not be loaded: {0}
  public static final String EXC_ADAPTER_EXCEPTION                = "35103"; // Adapter Exception
  public static final String EXC_ADAPTER_DEF_LOAD_FAILED          = "35104"; // Adapter Definition file could not be loaded.
  public static final String EXC_ADAPTER_DEF_SYNTAX               = "35105"; // Adapter Definition file has bad XML structure.
  public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE     = "35106"; // Adapter is not defined for type: {0}
  public static final String EXC_DATACONTROL_BAD_IMPL             = "35107"; // Data Control implementation does not implement the required interfaces.
  public static final String EXC_ACTION_NO_PERMISSION             = "35108"; // No permission for action:{0}.
  public static final String EXC_PAGEDEF_EXISTS                   = "35109"; // BindingContainer with specified name already exists: {0}. Create a new BindingContainerReference with a unique name in this BindingContext.
  /**
   * The German entry for this key expects two arguments: {0} for the nested container's type and
   * {1} for the parent container.
   */
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER           = "35110"; // Sub-BindingContainer of type is already included in this parent BindingContainer.
  public static final String EXC_ENTITY_VA_IN_SEARCH              = "35111"; // ListOfValues in a search screen cannot use a view accessor defined on an entity. Change {0} to use a view accessor defined on the view object.
  /**
   * Highest error key in use. A new error key needs an unused value plus a row in the table of
   * every language variant, or that language has no text for it.
   */
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112"; // Binding container {0} has been used after it has been released.
  
  /**
   * Action keys are the action names themselves, so an action's display label is found by looking
   * up its own name. These values are never translated; only the table's second column changes per
   * language.
   */
  public static final String ACTION_COMMIT                        = "Commit";
  public static final String ACTION_ROLLBACK                      = "Rollback";
  public static final String ACTION_CREATE                        = "Create";
  public static final String ACTION_CREATE_INSERT                 = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS            = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS       = "CreateTempWithParams";
  public static final String ACTION_FIND                          = "Find";
  public static final String ACTION_EXECUTE                       = "Execute";
  public static final String ACTION_FIRST                         = "First";
  public static final String ACTION_PREVIOUS                      = "Previous";
  public static final String ACTION_PREVIOUS_SET                  = "PreviousSet";
  public static final String ACTION_NEXT                          = "Next";
  public static final String ACTION_NEXT_SET                      = "NextSet";
  public static final String ACTION_LAST                          = "Last";
  public static final String ACTION_DELETE                        = "Delete";
  public static final String ACTION_RESET_STATE                   = "ResetState";
  /**
   * These keys keep method-style lower camel case, and their German labels are the very same
   * strings, so the interface shows them unchanged.
   */
  public static final String ACTION_REMOVEROW_WITH_KEY            = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY        = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE   = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS           = "ExecuteWithParams";
  /**
   * Its key differs from ACTION_EXECUTE, yet in German both map to "Ausführen", so the two actions
   * look identical to the user.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE      = "IteratorExecute";
  
  /**
   * Declared after the actions but listed second in the table. Row order has no effect, because a
   * bundle resolves entries by key, not by position.
   */
  public static final String STR_EXECUTABLE_BINDING = "executables";
    
  /**
   * Each row is {key, text}, and the key must be one of the constants above and appear only once.
   * Placeholders such as {0} refer to caller arguments by position. The comma after the last row
   * is legal Java and adds no row.
   */
  private static final Object[][] sMessageStrings =
  { {STR_DEF_APPLICATION, "Anwendungsdefinition"}, 
    {STR_EXECUTABLE_BINDING, "Ausführbares Binding"}, 
    {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED, "Spel-Ausdruck für Attribut {0} in {1} kann nicht aufgelöst werden"},
    {EXC_CONTROLBINDING_NOT_REUSABLE, "Binding kann nicht mit anderer View oder anderem Steuerelement wiederverwendet werden."},
    {EXC_ARG_PARAM_COUNT_MISMATCH   , "Nicht übereinstimmende Größe zwischen Argumenttypen und Parametern"},
    {EXC_FIND_MODE_NOT_IMPLEMENTED  , "Suchmodus von mit Iterator Binding verknüpftem DataControl wird nicht unterstützt: {0}."},
    {EXC_CANNOT_CREATE_DOMAIN       , "Domaininstanz kann nicht erstellt werden. Übergeordnete Zeile ist ungültig oder möglicherweise nicht vorhanden."},
    {EXC_REGION_LISTENER_VALIDATE   , "Bereichs-Listener:{0} konnte auf Index:{1} in BindingContainer:{2} nicht validiert werden"},
    {EXC_TOO_MANY_ROWS_FOR_REMOVE   , "Mehr als eine Zeile mit Schlüssel:{0} in Iterator Binding:{1} zum Entfernen gefunden."},
    {EXC_UNEXPECTED_CURRENT_ROW     , "Zeilenaktualität hat sich seit der Wiedergabe der Benutzeroberfläche geändert. Der erwartete Zeilenschlüssel war {0}"},
    {EXC_NULL_BEAN_FOR_ROW          , "Es wird versucht, eine Zeile mit einem Null-Bean oder Mapping vom Typ {0} zu erstellen"},
    {EXC_VAL_ATTR_SET_FAILED        , "Attribut konnte für {2} in Objekt {1} nicht festgelegt werden" },
    {EXC_PAGEDEF_EXISTS             , "BindingContainer mit dem angegebenen Namen ist bereits vorhanden: {0}. Erstellen Sie eine neue BindingContainerReference mit einem eindeutigen Namen in diesem BindingContext."         },
	{EXC_PAGEDEF_EXISTS_IN_HIER     , "Verschachtelter BindingContainer von Typ {0} ist bereits in übergeordnetem BindingContainer:{1} enthalten"                                                                      }, 
    {EXC_BINDING_CONTAINER_ALREADY_RELEASED, "Binding-Container {0} wird verwendet, nachdem er freigegeben wurde" },                                                                       
    {EXC_ENTITY_VA_IN_SEARCH        ,"Werteliste in einem Suchformular kann keinen View Accessor verwenden, der auf einer Entity definiert ist. Ändern Sie {0}, um einen View Accessor zu verwenden, der in dem View-Objekt definiert ist"},              
    {EXC_BINDING_ATTR_NOT_FOUND     , "Attribut {0} nicht gefunden für Wert-Binding {1} verknüpft mit iteratorBinding {2}." },
    {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,"Attribut {0} nicht gefunden für Wert-Binding {1}. Iterator {2} ist an eine Null-Collection gebunden, oder die Struktur der Collection wurde nicht gefunden." },
    {EXC_UNEXPECTED                 , "Unerwartete Exception"},
    
    {EXC_ADAPTER_CLASS_NOT_DEFINED, "Das Attribut \"ClassName\" ist für den Adaptertyp nicht definiert: {0}."},
    {EXC_ADAPTER_CLASS_LOAD_FAILED, "Adapterklasse konnte nicht geladen werden: {0}."},
    {EXC_ADAPTER_EXCEPTION, "Adapter-Exception: "},
    {EXC_ADAPTER_DEF_LOAD_FAILED, "Adapterdefinitionsdatei konnte nicht geladen werden."},
    {EXC_ADAPTER_DEF_SYNTAX, "Adapterdefinitionsdatei hat eine fehlerhafte XML-Struktur."},
    {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "Adapter ist für den Typ nicht definiert: {0}."},
    {EXC_DATACONTROL_BAD_IMPL, "Data Control-Implementierung implementiert die erforderlichen Schnittstellen nicht."},
    {EXC_ACTION_NO_PERMISSION, "Keine Berechtigung für Aktion: {0}."},
   
    {ACTION_COMMIT    , "Festschreiben"},
    {ACTION_ROLLBACK  , "Rollback"},
    {ACTION_CREATE    , "Erstellen"},
    {ACTION_CREATE_INSERT    , "CreateInsert"},
    {ACTION_CREATE_WITH_PARAMS       , "Mit Parametern erstellen"},
    {ACTION_CREATE_TEMP_WITH_PARAMS  , "Mit Parametern erstellen (temporär)"},
    {ACTION_FIND      , "Suchen"},
    {ACTION_EXECUTE   , "Ausführen"},
    {ACTION_FIRST     , "Erste"},
    {ACTION_PREVIOUS  , "Vorherige"},
    {ACTION_PREVIOUS_SET, "Vorherige Gruppe"},
    {ACTION_NEXT      , "Nächste"},
    {ACTION_NEXT_SET  , "Nächste Gruppe"},
    {ACTION_LAST      , "Letzte"},
    {ACTION_DELETE    , "Löschen"},
    {ACTION_RESET_STATE   , "ResetState"},
    {ACTION_REMOVEROW_WITH_KEY   , "removeRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEY   , "setCurrentRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEYVALUE   , "setCurrentRowWithKeyValue"},
    {ACTION_EXECUTE_WITH_PARAMS   , "ExecuteWithParams"},
    {ACTION_ITERATOR_BINDING_EXECUTE   , "Ausführen"},
  };
  
  /**
   * Public no-argument constructor, which class-based resource bundles need so they can be created
   * by reflection; it does nothing beyond calling the base constructor.
   */
  public ADFmMessageBundle_de()
  {
    super();
  }
  
  /**
   * Returns the shared static table itself rather than a copy, so every instance hands out the
   * same array and no caller may modify it.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
  
  /**
   * Static and keyed on the base name MSG_BUNDLE rather than on this German class, so calling it
   * through this class does not pick German; StringManager decides which language's text comes
   * back.
   */
  public static final String getResString( String msgNumber )
  {
    return StringManager.getString(MSG_BUNDLE, msgNumber, "", null);
  }
    
  /**
   * Runs once, when the class is initialized, and prints a trace line only while Diagnostic
   * tracing is on. The printed text is the same in both language variants.
   */
  static
  {
    if( Diagnostic.isOn() )
    {
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }
  }
  
  /**
   * Base name of the bundle family, without a language suffix. It is declared after the static
   * block, but a static final String set from a literal is a compile-time constant and is inlined,
   * so declaration order does not affect its value.
   */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
}
