/*
 * Supplies Dutch text for the ADF model message bundle as a list resource bundle, mapping error
 * codes and action names to localized strings in a single key/value table. The resource bundle
 * machinery calls getContents and reads each row's first element as the key and its second as the
 * text, so row order does not matter but every key should occur once. The key constants carry the
 * same values as the Korean variant, which lets a lookup by one key find the matching text in
 * whichever language is chosen. Error texts hold positional placeholders such as {0} that the
 * caller fills in, and getResString goes through StringManager by the base bundle name.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * The annotation value names the static initializer at the bottom of the class, whose only effect
 * is an optional diagnostic message.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_nl
  extends CheckedListResourceBundle
{
  /**
   * Key for the application-definition label; it sits in the 03000 range, apart from the 350xx and
   * 351xx error codes, and matches the value used in the Korean variant.
   */
  public static final String STR_DEF_APPLICATION = "03000";
    
   /**
    * 350xx codes cover binding errors; lookups match on this string, so each value has to stay
    * identical across all locale variants of the bundle.
    */
   public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED 						              ="35000";
   public static final String EXC_CONTROLBINDING_NOT_REUSABLE 						              ="35001";
   public static final String EXC_ARG_PARAM_COUNT_MISMATCH                             = "35002";
   public static final String EXC_FIND_MODE_NOT_IMPLEMENTED                            ="35003";
   public static final String EXC_CANNOT_CREATE_DOMAIN                                = "35004";
   public static final String EXC_REGION_LISTENER_VALIDATE                             ="35005";
   public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE                             ="35006";
   public static final String EXC_UNEXPECTED_CURRENT_ROW                              ="35007";
   public static final String EXC_NULL_BEAN_FOR_ROW                                    ="35008";
   public static final String EXC_VAL_ATTR_SET_FAILED                                  ="35009";
   public static final String EXC_BINDING_ATTR_NOT_FOUND                               ="35010";
   public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE                        ="35011";
   
   /**
    * 351xx codes cover unexpected, adapter, data-control, permission and page-definition errors;
    * 35109 to 35112 follow on after the permission code.
    */
   public static final String EXC_UNEXPECTED                                           = "35100";
   public static final String EXC_ADAPTER_CLASS_NOT_DEFINED                            ="35101";
   public static final String EXC_ADAPTER_CLASS_LOAD_FAILED                            ="35102";
   public static final String EXC_ADAPTER_EXCEPTION                                    ="35103";
   public static final String EXC_ADAPTER_DEF_LOAD_FAILED                              ="35104";
   public static final String EXC_ADAPTER_DEF_SYNTAX                                   ="35105";
   public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE                         ="35106";
   public static final String EXC_DATACONTROL_BAD_IMPL                                 ="35107";
   public static final String EXC_ACTION_NO_PERMISSION                                 ="35108";
   public static final String EXC_PAGEDEF_EXISTS                                       ="35109";
   public static final String EXC_PAGEDEF_EXISTS_IN_HIER                                ="35110";
   public static final String EXC_ENTITY_VA_IN_SEARCH                                ="35111";
   public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED                                   ="35112";
   
    /**
     * Action keys are the action names themselves rather than numeric codes, so a display label is
     * fetched by the action's name, e.g. key Commit yields "Vastleggen".
     */
    public static final String ACTION_COMMIT                                            = "Commit";
    public static final String ACTION_ROLLBACK                                          = "Rollback";
    public static final String ACTION_CREATE                                            = "Create";
    public static final String ACTION_CREATE_INSERT                                     = "CreateInsert";
    public static final String ACTION_CREATE_WITH_PARAMS                                = "CreateWithParams";
    public static final String ACTION_CREATE_TEMP_WITH_PARAMS                           = "CreateTempWithParams";
    public static final String ACTION_FIND                                              = "Find";
    public static final String ACTION_EXECUTE                                           = "Execute";
    public static final String ACTION_FIRST                                             = "First";
    public static final String ACTION_PREVIOUS                                          = "Previous";
    public static final String ACTION_PREVIOUS_SET                                      = "PreviousSet";
    public static final String ACTION_NEXT                                              = "Next";
    public static final String ACTION_NEXT_SET                                          = "NextSet";
    public static final String ACTION_LAST                                              = "Last";
    public static final String ACTION_DELETE                                            = "Delete";
    public static final String ACTION_RESET_STATE                                       = "ResetState";
    public static final String ACTION_REMOVEROW_WITH_KEY                                = "removeRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEY                            = "setCurrentRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE                       = "setCurrentRowWithKeyValue";
    public static final String ACTION_EXECUTE_WITH_PARAMS                               = "ExecuteWithParams";
    /**
     * The key differs from ACTION_EXECUTE ("Execute"), so iterator execution has its own row, even
     * though both rows map to "Uitvoeren".
     */
    public static final String ACTION_ITERATOR_BINDING_EXECUTE                          = "IteratorExecute"; 
    
   /**
    * Lower-case, non-numeric key for the label of the executables section.
    */
   public static final String STR_EXECUTABLE_BINDING                                                   ="executables";    

  /* End Property Constants */
  
  static final String  MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
  
   /**
    * Each row pairs a key constant with its Dutch text and must hold exactly two elements with a
    * String key, since the bundle reads them as key then value. Placeholders are positional: the
    * attribute-set failure message writes {2} before {1}, yet argument 1 still fills {1} and
    * argument 2 fills {2}. Several action rows keep the English name as their value, so the label
    * shown equals the key, and the adapter-exception text has no placeholder and ends in a colon
    * and space.
    */
   private final static Object[][] sMessageStrings =
   {
     
       {STR_DEF_APPLICATION, "Applicatiedefinitie"},   
       
       {STR_EXECUTABLE_BINDING,"Binding uitvoerbare bestanden"},    


       /* 350xx Binding Exceptions */
      {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,"Speluitdrukking voor attribuut {0} in {1} kan niet worden herleid."},
      {EXC_CONTROLBINDING_NOT_REUSABLE,"Binding kan niet opnieuw worden gebruikt met een andere view of controle."},
      {EXC_ARG_PARAM_COUNT_MISMATCH,"Grootte komt niet overeen voor argumenttypen en parameters."},
      {EXC_FIND_MODE_NOT_IMPLEMENTED,"Zoekmodus wordt niet ondersteund door DataControl, gekoppeld aan iteratorbinding: {0}."},
      {EXC_CANNOT_CREATE_DOMAIN,"Domein-instance kan niet worden aangemaakt. De bovenliggende rij is ongeldig of bestaat niet."},
      {EXC_REGION_LISTENER_VALIDATE,"Regiolistener {0} kan niet worden gevalideerd bij index {1} in BindingContainer {2}."},
      {EXC_TOO_MANY_ROWS_FOR_REMOVE,"Meerdere rijen gevonden met sleutel {0} in iteratorbinding {1} voor verwijdering."},
      {EXC_UNEXPECTED_CURRENT_ROW,"De actualiteit van de rij is gewijzigd na het weergeven van de gebruikersinterface. Voor de rij werd sleutel {0} verwacht."},
      {EXC_NULL_BEAN_FOR_ROW,"Er wordt geprobeerd een rij aan te maken met een NULL-bean, of een toewijzing van type {0}."},
      {EXC_VAL_ATTR_SET_FAILED,"Attribuutset voor {2} in object {1} is mislukt."},
        {EXC_PAGEDEF_EXISTS,"BindingContainer bestaat al met de opgegeven naam {0}. Maak een nieuwe BindingContainerReference aan met een naam die uniek is in deze BindingContext."},
      {EXC_PAGEDEF_EXISTS_IN_HIER,"Geneste BindingContainer van dit type {0} is al opgenomen in deze bovenliggende BindingContainer: {1}"},
                {EXC_BINDING_CONTAINER_ALREADY_RELEASED,"Bindingcontainer {0} wordt gebruikt nadat deze is vrijgegeven."},
       {EXC_ENTITY_VA_IN_SEARCH,"Een waardelijst in een zoekscherm kan geen viewaccessor gebruiken die is gedefinieerd in een entiteit. Wijzig {0} zo, dat een viewaccessor wordt gebruikt die is gedefinieerd in het viewobject."},
      {EXC_BINDING_ATTR_NOT_FOUND,"Attribuut: {0} niet gevonden voor waardebinding:{1} gekoppeld aan iteratorBinding:{2}."  },
      {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,"Attribuut: {0} niet gevonden voor waardebinding:{1}. Iterator:{2} is gebonden aan een verzameling van NULL of de structuur van de verzameling is niet gevonden."},
      
      /* 351xx */     
      {EXC_UNEXPECTED,"Onverwachte uitzondering"},
      {EXC_ADAPTER_CLASS_NOT_DEFINED,"Het attribuut \"ClassName\" is niet gedefinieerd voor het adaptertype {0}."},
      {EXC_ADAPTER_CLASS_LOAD_FAILED,"Laden van de adapterklasse {0} is mislukt."},
      {EXC_ADAPTER_EXCEPTION,"Adapteruitzondering: "}, 
      {EXC_ADAPTER_DEF_LOAD_FAILED,"Laden van het adapterdefinitiebestand is mislukt."},
      {EXC_ADAPTER_DEF_SYNTAX,"De XML-structuur van het adapterdefinitiebestand is onjuist."},
      {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE,"Adapter is niet gedefinieerd voor het type {0}."},   
      {EXC_DATACONTROL_BAD_IMPL,"Bij de implementatie van het gegevensbesturingselement worden niet de vereiste interfaces geïmplementeerd."},
      {EXC_ACTION_NO_PERMISSION,"Geen rechten voor actie {0}"},
   
      {ACTION_COMMIT,"Vastleggen"},
      {ACTION_ROLLBACK,"Rollback"},            
      {ACTION_CREATE,"Aanmaken"},            
      {ACTION_CREATE_INSERT,"CreateInsert"},            
      {ACTION_CREATE_WITH_PARAMS,"Aanmaken met parameters"},            
      {ACTION_CREATE_TEMP_WITH_PARAMS,"Aanmaken met parameters (tijdelijk)"},            
      {ACTION_FIND,"Zoeken"},
      {ACTION_EXECUTE,"Uitvoeren"},
      {ACTION_FIRST,"Eerste"},
      {ACTION_PREVIOUS,"Vorige"},
      {ACTION_PREVIOUS_SET,"Vorige set"},
      {ACTION_NEXT,"Volgende"},
      {ACTION_NEXT_SET,"Volgende set"},
      {ACTION_LAST,"Laatste"},
      {ACTION_DELETE,"Verwijderen"},   
      {ACTION_RESET_STATE,"ResetState"},
      {ACTION_REMOVEROW_WITH_KEY,"removeRowWithKey"},
      {ACTION_SETCURRENTROW_WITH_KEY,"setCurrentRowWithKey"},
      {ACTION_SETCURRENTROW_WITH_KEYVALUE,"setCurrentRowWithKeyValue"},
      {ACTION_EXECUTE_WITH_PARAMS,"ExecuteWithParams"}, 
      {ACTION_ITERATOR_BINDING_EXECUTE,"Uitvoeren"},
     };
     
  /**
   * Returns the shared static table itself, not a copy; the base resource bundle class builds its
   * key lookup from this array, so the rows must remain two-element key/value pairs.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }    
  
  
  /**
   * Looks the key up by the base bundle name in MSG_BUNDLE rather than by this Dutch class,
   * leaving the choice of locale variant to StringManager; the empty string and null fill its
   * remaining two arguments.
   */
  public static final String getResString(String resId){
    return StringManager.getString(MSG_BUNDLE,resId,"",null);
  }
  
  static{
    // Runs once when the class is loaded and prints a line only when diagnostics are switched on;
    // otherwise it does nothing.
    if (Diagnostic.isOn())
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
  }
}
