/*
 * Supplies Romanian text for the model layer's messages as a list resource bundle. A static
 * initializer builds one table of key and text pairs: five-digit exception message IDs, action
 * names and two labels. getContents hands that table to the CheckedListResourceBundle base for
 * lookups. The public constants give callers the keys without repeating string literals.
 * getResString looks up a key through StringManager by the base bundle name rather than this
 * class's name.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * Each row of the table pairs a String key with String text. Exception keys are numeric strings,
 * while action keys are the action names themselves.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_ro extends CheckedListResourceBundle
{
  // default application name
  public static final String STR_DEF_APPLICATION = "03000";  
  
  // Exception message IDs

  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED        = "35000";
  public static final String EXC_CONTROLBINDING_NOT_REUSABLE        = "35001";
  public static final String EXC_ARG_PARAM_COUNT_MISMATCH           = "35002";
  public static final String EXC_FIND_MODE_NOT_IMPLEMENTED          = "35003";
  public static final String EXC_CANNOT_CREATE_DOMAIN               = "35004";
  public static final String EXC_REGION_LISTENER_VALIDATE           = "35005";
  public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE           = "35006";
  public static final String EXC_UNEXPECTED_CURRENT_ROW             = "35007";
  public static final String EXC_NULL_BEAN_FOR_ROW                  = "35008";
  public static final String EXC_VAL_ATTR_SET_FAILED                = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND             = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE      = "35011";
  /**
   * The IDs jump here from 35011 to 35100, so new codes in the lower group can be added up to
   * 35099 without clashing with the adapter and data-control codes that start at 35100.
   */
  public static final String EXC_UNEXPECTED                         = "35100";
  public static final String EXC_ADAPTER_CLASS_NOT_DEFINED          = "35101";
  public static final String EXC_ADAPTER_CLASS_LOAD_FAILED          = "35102";
  public static final String EXC_ADAPTER_EXCEPTION                  = "35103";
  public static final String EXC_ADAPTER_DEF_LOAD_FAILED            = "35104";
  public static final String EXC_ADAPTER_DEF_SYNTAX                 = "35105";
  public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE       = "35106";
  public static final String EXC_DATACONTROL_BAD_IMPL               = "35107";
  public static final String EXC_ACTION_NO_PERMISSION               = "35108";

  /**
   * Despite the PAGEDEF in the names, the texts keyed by 35109 and 35110 describe BindingContainer
   * names and nesting. Go by the table text when picking one of these codes.
   */
  public static final String EXC_PAGEDEF_EXISTS                     = "35109";
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER             = "35110";

  public static final String EXC_ENTITY_VA_IN_SEARCH                = "35111";  
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";
     
  // Action string IDs
  public static final String ACTION_COMMIT                  = "Commit";
  /**
   * Each action constant's value is also its lookup key. For example, "Rollback" finds "Derulare
   * înapoi", so the untranslated name and the key are always one string.
   */
  public static final String ACTION_ROLLBACK                = "Rollback";
  public static final String ACTION_CREATE                  = "Create";
  public static final String ACTION_CREATE_INSERT           = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS      = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
  public static final String ACTION_FIND                    = "Find";
  public static final String ACTION_EXECUTE                 = "Execute";
  public static final String ACTION_FIRST                   = "First";
  public static final String ACTION_PREVIOUS                = "Previous";
  public static final String ACTION_PREVIOUS_SET            = "PreviousSet";
  public static final String ACTION_NEXT                    = "Next";
  public static final String ACTION_NEXT_SET                = "NextSet";
  public static final String ACTION_LAST                    = "Last";
  public static final String ACTION_DELETE                  = "Delete";
  public static final String ACTION_RESET_STATE             = "ResetState";
  /**
   * These keys are lower camel case, unlike the other actions. A lookup must match the exact case,
   * because "RemoveRowWithKey" would not find the "removeRowWithKey" row.
   */
  public static final String ACTION_REMOVEROW_WITH_KEY      = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY           = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE      = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS     = "ExecuteWithParams";
  /**
   * The key "IteratorExecute" differs from ACTION_EXECUTE's "Execute", yet both rows map to the
   * same text "Executare". The two actions are therefore told apart by key and not by what is
   * displayed.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";
  /**
   * "executables" is a label key, not an action. It shares the table with the actions and is
   * listed second there, beside the application-name entry.
   */
  public static final String STR_EXECUTABLE_BINDING = "executables";
     
  /**
   * Built exactly once during class initialization and never reassigned afterwards. Every instance
   * of the bundle shares this one array.
   */
  private static final Object[][] sMessageStrings;
         
  static
  {
    // The trace line is written only when Diagnostic.isOn(), so loading the class stays silent
    // otherwise.
    if (Diagnostic.isOn())
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
            
    sMessageStrings = new Object[][]
    {
    { "03000", "Defini\u0163ie aplica\u0163ie" }, 
    { "executables", "Leg\u0103tur\u0103 executabil\u0103" }, 

    {"35000", "Nu se poate rezolva expresia SPEL pt. atributul {0} \u00een {1}"}, 
    {"35001", "Leg\u0103tura nu poate fi reutilizat\u0103 cu alt\u0103 vedere sau alt control."}, 
    {"35002", "Neconcordan\u0163\u0103 \u00eentre tipurile de argumente \u015fi parametri"}, 
    {"35003", "Modul C\u0103utare nu este acceptat de DataControl asociat cu leg\u0103tura de iterator: {0}."}, 
    {"35004", "Instan\u0163a domeniului nu a putut fi creat\u0103. R\u00e2ndul p\u0103rinte este nevalid sau nu exist\u0103."}, 
    {"35005", "Listenerul de regiune: {0} a e\u015fuat la validare la indexul: {1} din BindingContainer: {2}"}, 
    {"35006", "Au fost g\u0103site mai multe r\u00e2nduri cu cheia: {0} \u00een leg\u0103tura de iterator: {1} pt. eliminare."}, 
    {"35007", "R\u00e2ndul curent a fost schimbat de la randarea interfe\u0163ei pt. utilizator. Cheia a\u015fteptat\u0103 a r\u00e2ndului era {0}"}, 
    {"35008", "Se \u00eencearc\u0103 s\u0103 se creeze un r\u00e2nd cu o component\u0103 bean nul\u0103 sau o mapare de tip {0}" }, 
    {"35009", "Setarea atributului pt. {2} \u00een obiectul: {1} a e\u015fuat"}, 
    {"35109", "BindingContainer exist\u0103 \u00eentotdeauna cu numele dat: {0}. Crea\u0163i un nou element BindingContainerReference cu nume unic \u00een acest context BindingContext."},
    {"35110", "Containerul imbricat BindingContainer cu tipul {0} este deja inclus \u00een acest container p\u0103rinte BindingContainer: {1}"},
    {"35112", "Containerul de leg\u0103tur\u0103 {0} este utilizat dup\u0103 eliberare"},
    {"35111", "Lista de valori din formularul de c\u0103utare nu poate utiliza un instrument de accesare pentru vizualizare definit pentru o entitate. Modifica\u0163i {0} pentru a utiliza un instrument de accesare pentru vizualizare definit \u00een obiectul de vizualizare"},
    {"35010", "Atributul: {0} nu a fost g\u0103sit pt. leg\u0103tura valorii:{1} asociat\u0103 cu iteratorBinding:{2}."}, 
    {"35011", "Atributul: {0} nu a fost g\u0103sit pt. leg\u0103tura valorii: {1}. Iteratorul: {2} este legat la o colec\u0163ie null sau structura colec\u0163iei nu a putut fi g\u0103sit\u0103."}, 
    
    {"35100", "Excep\u0163ie nea\u015fteptat\u0103."}, 
    {"35101", "Atributul \"ClassName\" nu este definit pt. tipul de adaptor: {0}."}, 
    {"35102", "E\u015fec la \u00eenc\u0103rcarea clasei de adaptor: {0}."}, 
    {"35103", "Excep\u0163ie adaptor: "}, 
    {"35104", "\u00cenc\u0103rcarea fi\u015fierului de defini\u0163ie a adaptorului a e\u015fuat."}, 
    {"35105", "Fi\u015fierul de defini\u0163ie a adaptorului are o structur\u0103 XML incorect\u0103."}, 
    {"35106", "Adaptorul nu este definit pt. tipul: {0}."}, 
    {"35107", "Implementarea de control al datelor nu implementeaz\u0103 interfe\u0163ele obligatorii."}, 
    {"35108", "Nu exist\u0103 permisiuni pentru ac\u0163iunea {0}."}, 
       
    { ACTION_COMMIT,                  "Confirmare"},
    { ACTION_ROLLBACK,                "Derulare \u00eenapoi"},
    { ACTION_CREATE,                  "Creare"},
    { ACTION_CREATE_INSERT,           "CreateInsert"},
    { ACTION_CREATE_WITH_PARAMS,      "Creare cu parametri"},
    { ACTION_CREATE_TEMP_WITH_PARAMS, "Creare cu parametri (temporar)"},
    { ACTION_FIND,                    "C\u0103utare"},
    { ACTION_EXECUTE,                 "Executare"},
    { ACTION_FIRST,                   "Primul"},
    { ACTION_PREVIOUS,                "Precedent"},
    { ACTION_PREVIOUS_SET,            "Set precedent"},
    { ACTION_NEXT,                    "Urm\u0103tor"},
    { ACTION_NEXT_SET,                "Set urm\u0103tor"},
    { ACTION_LAST,                    "Ultimul"},
    { ACTION_DELETE,                  "\u015etergere"},
    { ACTION_RESET_STATE,             "ResetState"},
    { ACTION_REMOVEROW_WITH_KEY ,     "removeRowWithKey"},
    { ACTION_SETCURRENTROW_WITH_KEY ,          "setCurrentRowWithKey"},
    { ACTION_SETCURRENTROW_WITH_KEYVALUE,      "setCurrentRowWithKeyValue"},
    { ACTION_EXECUTE_WITH_PARAMS,     "ExecuteWithParams"},
    { ACTION_ITERATOR_BINDING_EXECUTE, "Executare"}
    };
    
  }
  
  /**
   * Returns the shared static table itself rather than a copy. Writing into the returned array
   * would change the text of every later lookup that reads from this table.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }


  // For simplicity, subclasses can call this method directly
  final static String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
  
  /**
   * Static helper that needs no bundle instance. It passes MSG_BUNDLE, the base name without the
   * _ro suffix, so StringManager rather than this class decides which language's table answers the
   * key.
   */
  public final static String getResString(String pKey)
  {
    // The empty string and null are passed through unchanged with the key. No arguments are filled
    // in here, so any {n} markers in the returned text are left as they are.
    return StringManager.getString(MSG_BUNDLE,pKey,"",null);
  }

}
