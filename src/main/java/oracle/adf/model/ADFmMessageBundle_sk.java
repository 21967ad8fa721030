/*
 * Slovak (sk) translation table for the ADF model message bundle, keyed by the same constants the
 * bundle family uses for error codes and action labels. Class initialization fills one static
 * two-column table, and getContents hands that table to the resource bundle machinery. The static
 * getResString helper does not read this table directly; it asks StringManager for the base bundle
 * name, so which locale answers is decided there. Every key constant declared here has a matching
 * row in the table.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * Suffix _sk follows the ResourceBundle naming rule for a locale variant, so the bundle loader
 * finds this class by appending the locale to the base name held in MSG_BUNDLE.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_sk extends CheckedListResourceBundle {
   /**
    * Public String constants are lookup keys, not texts, and each must equal the first column of a
    * row in sMessageStrings; changing a value here without changing its row makes that lookup
    * miss.
    */
   public static final String STR_DEF_APPLICATION = "03000";
   /**
    * Error keys are digit strings matched as text, so "35000" and "35100" are unrelated keys and
    * leading zeros (as in "03000") are significant.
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
   public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
   public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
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
   public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";
   /**
    * Action keys are the action names themselves and are case-sensitive, so "removeRowWithKey"
    * does not match "RemoveRowWithKey".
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
   public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
   public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
   public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
   public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
   /**
    * Assigned exactly once, in the static initializer below; each inner array is a {key, localized
    * text} pair.
    */
   private static final Object[][] sMessageStrings;
   /**
    * Declared after the table field but still keyed in it; placement among the fields has no
    * effect on lookup.
    */
   public static final String STR_EXECUTABLE_BINDING = "executables";
   public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";
   /**
    * Same literal that getResString passes to StringManager, so both name the base bundle rather
    * than this Slovak variant.
    */
   static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

   /**
    * Returns the shared static array itself on every call, not a copy, so writing into the result
    * would change the texts for all later lookups.
    */
   @Override
   public Object[][] getContents() { return sMessageStrings; }

   /**
    * Ignores this instance and its table, passing the base name, the id, an empty string and null
    * to StringManager; the returned text therefore depends on StringManager's locale choice.
    */
   public static final String getResString(String id) { return StringManager.getString("oracle.adf.model.ADFmMessageBundle", id, "", null); }

   /**
    * Runs once when the class is initialized, logging first and then building the table, so
    * sMessageStrings is set before any getContents call can reach it.
    */
   static
   {
      // Guarded so the println happens only while diagnostics are switched on.
      if (Diagnostic.isOn()) {
         Diagnostic.println("ADFMMessageBundle (language base) being initialized");
      }
      // Placeholders are positional: in 35006 argument {1} appears before {0}, and 35009 uses only
      // {2} and {1}, so callers must still pass at least three arguments. Entry 35103 has no
      // placeholder and ends in a separator. Rollback and the four method-style actions keep the
      // key as their text, and Execute and IteratorExecute share one text.
      sMessageStrings = new Object[][] { { "03000", "Defin\u00EDcia aplik\u00E1cie" }, { "executables", "Viazanie vykonate\u013En\u00E9ho s\u00FAboru" }, { "35000", "Nie je mo\u017En\u00E9 rozpozna\u0165 v\u00FDraz spel pre atrib\u00FAt {0} v {1}" }, { "35001", "Viazanie nie je mo\u017En\u00E9 znovu pou\u017Ei\u0165 s in\u00FDm poh\u013Eadom alebo riaden\u00EDm." }, { "35002", "Nezhoda ve\u013Ekost\u00ED parametrov a typov argumentov" }, { "35003", "Re\u017Eim vyh\u013Ead\u00E1vania nie je podporovan\u00FD prvkom DataControl priraden\u00FDm k viazaniu iter\u00E1tora:{0}." }, { "35004", "In\u0161tanciu dom\u00E9ny nemo\u017Eno vytvori\u0165. Nadraden\u00FD riadok je neplatn\u00FD alebo neexistuje." }, { "35005", "Prij\u00EDma\u010D oblasti:{0} zlyhal pri overen\u00ED na indexe:{1} v objekte BindingContainer:{2}" }, { "35006", "Vo viazan\u00ED iter\u00E1tora:{1} sa na\u0161iel viac ne\u017E jeden riadok s k\u013E\u00FA\u010Dom:{0} ur\u010Den\u00FD na odstr\u00E1nenie." }, { "35007", "Aktu\u00E1lnos\u0165 riadka sa zmenila od zobrazenia pou\u017E\u00EDvate\u013Esk\u00E9ho rozhrania. O\u010Dak\u00E1van\u00FD k\u013E\u00FA\u010D riadka bol {0}" }, { "35008", "Prebieha pokus o vytvorenie riadka s null objektom bean alebo mapou typu {0}" }, { "35009", "Nastavenie atrib\u00FAtu pre {2} v objekte: {1} zlyhalo" }, { "35109", "BindingContainer so zadan\u00FDm n\u00E1zvom u\u017E existuje:{0}. Vytvorte nov\u00FD odkaz BindingContainerReference s jedine\u010Dn\u00FDm n\u00E1zvom v tomto kontexte BindingContext." }, { "35110", "Vnoren\u00FD kontajner BindingContainer tohto typu {0} je u\u017E zahrnut\u00FD v tomto nadradenom kontajneri BindingContainer:{1}" }, { "35112", "Kontajner viazania {0} sa pou\u017E\u00EDva po jeho uvo\u013Enen\u00ED" }, { "35111", "Zoznam hodn\u00F4t vo formul\u00E1ri vyh\u013Ead\u00E1vania nem\u00F4\u017Ee pou\u017E\u00EDva\u0165 pr\u00EDstupov\u00E9 zariadenie poh\u013Eadu definovan\u00E9 v entite. Zme\u0148te {0} tak, aby pou\u017E\u00EDval pr\u00EDstupov\u00E9 zariadenie poh\u013Eadu definovan\u00E9 v objekte poh\u013Eadu" }, { "35010", "Nena\u0161iel sa atrib\u00FAt {0} pre viazanie hodnoty {1} priraden\u00E9 k objektu iteratorBinding:{2}." }, { "35011", "Nena\u0161iel sa atrib\u00FAt {0} pre viazanie hodnoty {1}. Iter\u00E1tor {2} je viazan\u00FD na kolekciu null alebo \u0161trukt\u00FAra kolekcie sa nena\u0161la." }, { "35100", "Neo\u010Dak\u00E1van\u00E1 v\u00FDnimka." }, { "35101", "Atrib\u00FAt \"ClassName\" nie je definovan\u00FD pre typ adapt\u00E9ra: {0}." }, { "35102", "Zavedenie triedy adapt\u00E9ra: {0} zlyhalo." }, { "35103", "V\u00FDnimka adapt\u00E9ra: " }, { "35104", "Zavedenie defini\u010Dn\u00E9ho s\u00FAboru adapt\u00E9ra zlyhalo." }, { "35105", "Defini\u010Dn\u00FD s\u00FAbor adapt\u00E9ra m\u00E1 nespr\u00E1vnu \u0161trukt\u00FAru XML." }, { "35106", "Adapt\u00E9r nie je definovan\u00FD pre typ: {0}." }, { "35107", "Pri implement\u00E1cii d\u00E1tov\u00FDch ovl\u00E1dac\u00EDch prvkov sa neimplementuj\u00FA po\u017Eadovan\u00E9 rozhrania." }, { "35108", "Ch\u00FDba povolenie pre akciu: {0}." }, { "Commit", "Potvrdi\u0165" }, { "Rollback", "Rollback" }, { "Create", "Vytvori\u0165" }, { "CreateInsert", "Vytvori\u0165/Vlo\u017Ei\u0165" }, { "CreateWithParams", "Vytvori\u0165 s parametrami" }, { "CreateTempWithParams", "Vytvori\u0165 s parametrami (do\u010Dasne)" }, { "Find", "N\u00E1js\u0165" }, { "Execute", "Vykona\u0165" }, { "First", "Prv\u00FD" }, { "Previous", "Predch\u00E1dzaj\u00FAci" }, { "PreviousSet", "Predch\u00E1dzaj\u00FAca mno\u017Eina" }, { "Next", "\u010Eal\u0161\u00ED" }, { "NextSet", "\u010Eal\u0161ia mno\u017Eina" }, { "Last", "Posledn\u00FD" }, { "Delete", "Odstr\u00E1ni\u0165" }, { "ResetState", "Vynulova\u0165 stav" }, { "removeRowWithKey", "removeRowWithKey" }, { "setCurrentRowWithKey", "setCurrentRowWithKey" }, { "setCurrentRowWithKeyValue", "setCurrentRowWithKeyValue" }, { "ExecuteWithParams", "ExecuteWithParams" }, { "IteratorExecute", "Vykona\u0165" } };
   }
}
