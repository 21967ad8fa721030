/*
 * Swedish (sv) translation table for the ADF model message bundle, using the same keys for error
 * codes, binding labels and action names as its sibling locales. Static initialization builds one
 * key/text table, getContents exposes it, and getResString resolves ids through StringManager
 * under the base bundle name instead of reading this table. Every declared key constant has a row
 * in the table.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * The _sv suffix makes this the Swedish variant under the ResourceBundle naming rule, looked up
 * from the base name in MSG_BUNDLE.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_sv extends CheckedListResourceBundle {
   /**
    * Keys shared with the other locale variants; a value changed here must be changed in the
    * matching table row too, or the text for it will not be found.
    */
   public static final String STR_DEF_APPLICATION = "03000";
   /**
    * Exception message keys; "350xx" and "351xx" are separate ranges, compared as whole strings
    * rather than numbers.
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
    * Keys equal to the action names, matched case-sensitively, so the mixed casing of the
    * method-style names must be kept exactly.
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
    * Two-column table of {key, Swedish text} rows, final and set only by the static initializer.
    */
   private static final Object[][] sMessageStrings;
   /**
    * Still a key in the table even though declared after it.
    */
   public static final String STR_EXECUTABLE_BINDING = "executables";
   public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";
   /**
    * Base bundle name, identical to the literal that getResString hands to StringManager.
    */
   static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

   /**
    * Hands back the single static array, not a copy; any change written into it would be seen by
    * every later lookup.
    */
   @Override
   public Object[][] getContents() { return sMessageStrings; }

   /**
    * Works without an instance and never touches sMessageStrings; StringManager receives the base
    * name, the id, an empty string and null, and picks the locale itself.
    */
   public static final String getResString(String id) { return StringManager.getString("oracle.adf.model.ADFmMessageBundle", id, "", null); }

   /**
    * Executed once during class initialization: optional diagnostic output first, then the table
    * assignment.
    */
   static
   {
      // Keeps the log line out of normal runs; it prints only when Diagnostic reports tracing as
      // on.
      if (Diagnostic.isOn()) {
         Diagnostic.println("ADFMMessageBundle (language base) being initialized");
      }
      // Arguments are filled by index: 35006 uses {0} then {1}, while 35009 references only {2}
      // and {1}, so three arguments are still needed. 35103 carries no placeholder and ends with a
      // separator. CreateInsert, ResetState and the method-style actions reuse the key as display
      // text, and Execute and IteratorExecute map to the same word.
      sMessageStrings = new Object[][] { { "03000", "Definition av applikation" }, { "executables", "K\u00F6rbar bindning" }, { "35000", "Kan inte tolka speluttrycket f\u00F6r attributet {0} i {1}" }, { "35001", "Kan inte \u00E5teranv\u00E4nda bindningen med en annan vy eller kontroll." }, { "35002", "Inkompatibel filstorleksskillnad mellan argumenttyper och parametrar" }, { "35003", "S\u00F6kl\u00E4get st\u00F6ds inte av DataControl associerad med iteratorbindning:{0}." }, { "35004", "Kan inte skapa dom\u00E4ninstansen. Den \u00F6verordnade raden \u00E4r ogiltig, eller s\u00E5 finns den inte." }, { "35005", "Regionsavlyssnare:{0} kunde inte validera vid index:{1} i bindningscontainer:{2}" }, { "35006", "Fler \u00E4n en rad hittades med nyckel:{0} i iteratorbindning:{1} f\u00F6r borttagning." }, { "35007", "Aktuell rad har \u00E4ndrats sedan anv\u00E4ndargr\u00E4nssnittet renderades. Den f\u00F6rv\u00E4ntade radnyckeln var {0}" }, { "35008", "Ett f\u00F6rs\u00F6k g\u00F6rs att skapa en rad med en null bean eller mappning av typ {0}" }, { "35009", "Attributupps\u00E4ttning f\u00F6r {2} i objektet {1} utf\u00F6rdes inte" }, { "35109", "Bindningscontainer finns redan med det angivna namnet :{0}. Skapa en ny referens till containern med ett unikt namn i den h\u00E4r kontexten." }, { "35110", "Kapslad bindningscontainer av denna typ {0} ing\u00E5r redan i denna \u00f6verordnade bindningscontainer:{1}" }, { "35112", "Bindningscontainern {0} anv\u00E4nds efter att den har frisl\u00E4ppts" }, { "35111", "LOV i ett s\u00F6kformul\u00E4r kan inte anv\u00E4nda en vyaccessor som definierats f\u00F6r en enhet. \u00c4ndra {0} f\u00F6r att anv\u00E4nda en vyaccessor som definierats i vyobjektet" }, { "35010", "Attributet {0} hittades inte f\u00F6r v\u00E4rdebindningen {1} associerad med iteratorBinding {2}." }, { "35011", "Attributet {0} hittades inte f\u00F6r v\u00E4rdebindningen {1}. Iteratorn {2} \u00E4r bunden till en null-samling eller s\u00E5 kan samlingens struktur inte hittas." }, { "35100", "Ov\u00E4ntat undantag." }, { "35101", "Attributet \"ClassName\" \u00E4r inte definierat f\u00F6r adaptertypen: {0}." }, { "35102", "Kunde inte ladda adapterklass {0}." }, { "35103", "Adapterundantag: " }, { "35104", "Kunde inte ladda adapterns definitionsfil." }, { "35105", "Adapterns definitionsfil har felaktig XML-struktur." }, { "35106", "Adaptern \u00E4r inte definierad f\u00F6r typen: {0}." },
           { "35107", "I datakontrollsimplementationen implementeras inte obligatoriskt gr\u00E4nssnitt." }, { "35108", "Ingen beh\u00F6righet f\u00F6r \u00E5tg\u00E4rd: {0}." }, { "Commit", "Bekr\u00E4fta" }, { "Rollback", "\u00C5terst\u00E4ll" }, { "Create", "Skapa" }, { "CreateInsert", "CreateInsert" }, { "CreateWithParams", "Skapa med parametrar" }, { "CreateTempWithParams", "Skapa med parametrar (tillf\u00E4lliga)" }, { "Find", "S\u00F6k" }, { "Execute", "K\u00F6r" }, { "First", "F\u00F6rsta" }, { "Previous", "F\u00F6reg\u00E5ende" }, { "PreviousSet", "F\u00F6reg\u00E5ende upps\u00E4ttning" }, { "Next", "N\u00E4sta" }, { "NextSet", "N\u00E4sta upps\u00E4ttning" }, { "Last", "Sista" }, { "Delete", "Ta bort" }, { "ResetState", "ResetState" }, { "removeRowWithKey", "removeRowWithKey" }, { "setCurrentRowWithKey", "setCurrentRowWithKey" }, { "setCurrentRowWithKeyValue", "setCurrentRowWithKeyValue" }, { "ExecuteWithParams", "ExecuteWithParams" }, { "IteratorExecute", "K\u00F6r" } };
   }
}
