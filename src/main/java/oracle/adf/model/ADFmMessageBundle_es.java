/*
 * Supplies the Spanish texts of a message bundle. Public String constants act as lookup keys, and
 * the private table maps each key to a Spanish error message or action label. getContents exposes
 * that table to the CheckedListResourceBundle base. The static getResString resolves keys through
 * StringManager under the common base name held in MSG_BUNDLE. Numeric-looking error keys and
 * name-valued action keys form disjoint groups. Each key value here must match the German variant
 * exactly, since both files describe the same key set for different languages.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_es extends CheckedListResourceBundle
{
  /**
   * Application-definition label key; it is the only key outside the 35xxx values taken by the
   * error keys, so none of them can collide with it.
   */
  public static final String STR_DEF_APPLICATION                  = "03000";
  /**
   * These error keys are compared as text, not as numbers. Values go from 35000 to 35011, then
   * continue from 35100 for the general and adapter errors.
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
   * The Spanish message for this key fills only {1} and {2}. With arguments (a, b, c) it names c
   * and object b, and argument a never appears.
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
   * In Spanish this entry takes two arguments: {0} is the nested container's type and {1} the
   * parent container it already belongs to.
   */
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER           = "35110"; // Sub-BindingContainer of type is already included in this parent BindingContainer.
  public static final String EXC_ENTITY_VA_IN_SEARCH              = "35111"; // ListOfValues in a search screen cannot use a view accessor defined on an entity. Change {0} to use a view accessor defined on the view object.
  /**
   * Last error key assigned. Adding a key means choosing an unused value and adding its row to the
   * table in each language file; otherwise lookups in the missing language fail.
   */
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112"; // Binding container {0} has been used after it has been released.
  
  /**
   * Each action key equals its action name, which lets a label be found from the name alone. The
   * keys stay in English; only the labels in the table are Spanish.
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
  /**
   * Unlike the German bundle, the Spanish table translates this label ("Restablecer Estado") and
   * the CreateInsert label, so which actions keep their raw names differs by language.
   */
  public static final String ACTION_RESET_STATE                   = "ResetState";
  /**
   * These lower camel case keys map to identical strings in the table, so the user sees the raw
   * names untranslated.
   */
  public static final String ACTION_REMOVEROW_WITH_KEY            = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY        = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE   = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS           = "ExecuteWithParams";
  /**
   * Distinct from ACTION_EXECUTE as a key, but both are labelled "Ejecutar" in Spanish, so the
   * interface cannot tell the two apart by label.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE      = "IteratorExecute";

  /**
   * Listed second in the table despite being declared here. Position in the table is irrelevant,
   * because lookup goes by key.
   */
  public static final String STR_EXECUTABLE_BINDING = "executables";
  
  /**
   * Rows are {key, text} pairs, each key taken from the constants above and used exactly once. {n}
   * marks the n-th caller argument counting from zero. The final trailing comma is valid Java and
   * creates no extra row.
   */
  private static final Object[][] sMessageStrings =
  { {STR_DEF_APPLICATION, "Definición de Aplicación"}, 
    {STR_EXECUTABLE_BINDING, "Enlace de Ejecutable"}, 
    {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED, "No se puede resolver la expresión spel para el atributo {0} en {1}"},
    {EXC_CONTROLBINDING_NOT_REUSABLE, "No se puede volver a utilizar el enlace con una vista o control diferente."},
    {EXC_ARG_PARAM_COUNT_MISMATCH   , "No coincide el tamaño entre los parámetros y los tipos de argumento"},
    {EXC_FIND_MODE_NOT_IMPLEMENTED  , "El modo de búsqueda no está soportado por el control de datos asociado al enlace de iterador:{0}."},
    {EXC_CANNOT_CREATE_DOMAIN       , "No se puede crear la instancia de dominio. La fila principal no es válida o puede que no exista."},
    {EXC_REGION_LISTENER_VALIDATE   , "Fallo del listener de región: {0} al validarse en el índice:{1} en BindingContainer: {2}"},
    {EXC_TOO_MANY_ROWS_FOR_REMOVE   , "Se ha encontrado más de una fila con la clave: {0} en el enlace de iterador: {1} para la eliminación."},
    {EXC_UNEXPECTED_CURRENT_ROW     , "Ha cambiado el estado de la fila desde que se ha presentado la interfaz de usuario. La clave de fila esperada era {0}"},
    {EXC_NULL_BEAN_FOR_ROW          , "Se está intentando crear una fila con un bean nulo o un tipo de asignación {0}"},
    {EXC_VAL_ATTR_SET_FAILED        , "Fallo del juego de atributos para {2} en el objeto {1}" },
    {EXC_PAGEDEF_EXISTS             , "Ya existe BindingContainer con el nombre especificado: {0}. Cree un nuevo valor BindingContainerReference con un nombre único en este BindingContext."         },
	{EXC_PAGEDEF_EXISTS_IN_HIER     , "Este tipo de BindingContainer anidado {0} ya está incluido en este BindingContainer principal: {1}"                                                                      }, 
	{EXC_BINDING_CONTAINER_ALREADY_RELEASED, "Se ha utilizado el contenedor de enlace {0} después de que se haya liberado el mismo" },                                                                       
    {EXC_ENTITY_VA_IN_SEARCH        ,"La lista de valores en una pantalla de búsqueda no puede utilizar un acceso de vista definido en una entidad. Cambie {0} para utilizar un acceso de vista definido en el objeto de vista"},              
    {EXC_BINDING_ATTR_NOT_FOUND     , "No se ha encontrado el atributo {0} para el enlace de valor {1} asociado a iteratorBinding: {2}." },
    {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,"No se ha encontrado el atributo {0} para el enlace de valor {1}. El iterador {2} está enlazado a una recopilación nula o no se ha encontrado la estructura de la recopilación." },
    {EXC_UNEXPECTED                 , "Excepción Inesperada."},
    {EXC_ADAPTER_CLASS_NOT_DEFINED, "El atributo \"ClassName\" no está definido para el tipo de adaptador: {0}."},
    {EXC_ADAPTER_CLASS_LOAD_FAILED, "Fallo al cargar la clase de adaptador: {0}."},
    {EXC_ADAPTER_EXCEPTION, "Excepción de Adaptador: "},
    {EXC_ADAPTER_DEF_LOAD_FAILED, "Fallo al cargar el archivo de definición de adaptador."},
    {EXC_ADAPTER_DEF_SYNTAX, "El archivo de definición de adaptador tiene una estructura XML errónea."},
    {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "El adaptador no está definido para el tipo: {0}."},
    {EXC_DATACONTROL_BAD_IMPL, "La implantación de control de datos no implementa las interfaces necesarias."},
    {EXC_ACTION_NO_PERMISSION, "No tiene permiso para la acción: {0}."},

    {ACTION_COMMIT    , "Confirmar"},
    {ACTION_ROLLBACK  , "Rollback"},
    {ACTION_CREATE    , "Crear"},
    {ACTION_CREATE_INSERT  , "Crear Inserción"},
    {ACTION_CREATE_WITH_PARAMS       , "Crear con Parámetros"},
    {ACTION_CREATE_TEMP_WITH_PARAMS  , "Crear con Parámetros (Temporales)"},
    {ACTION_FIND      , "Buscar"},
    {ACTION_EXECUTE   , "Ejecutar"},
    {ACTION_FIRST     , "Primero"},
    {ACTION_PREVIOUS  , "Anterior"},
    {ACTION_PREVIOUS_SET, "Juego Anterior"},
    {ACTION_NEXT      , "Siguiente"},
    {ACTION_NEXT_SET  , "Juego Siguiente"},
    {ACTION_LAST      , "Último"},
    {ACTION_DELETE    , "Suprimir"},
    {ACTION_RESET_STATE, "Restablecer Estado"},
    {ACTION_REMOVEROW_WITH_KEY   , "removeRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEY   , "setCurrentRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEYVALUE   , "setCurrentRowWithKeyValue"},
    {ACTION_EXECUTE_WITH_PARAMS   , "ExecuteWithParams"},
    {ACTION_ITERATOR_BINDING_EXECUTE   , "Ejecutar"},
  };
  
  /**
   * A public no-argument constructor lets class-based resource bundles be instantiated
   * reflectively; its only work is the call to the base constructor.
   */
  public ADFmMessageBundle_es()
  {
    super();
  }
  
  /**
   * Hands out the single static table, not a copy. All instances share it, so callers must treat
   * it as read-only.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
  
  /**
   * Because it is static and names the bundle by MSG_BUNDLE rather than by this Spanish class, it
   * does not force Spanish; the language returned is left to StringManager.
   */
  public static final String getResString( String msgNumber )
  {
    return StringManager.getString(MSG_BUNDLE, msgNumber, "", null);
  }
    
  /**
   * Executes once on class initialization and emits a trace line only when Diagnostic reports
   * tracing enabled. The message is word for word the one in the German variant.
   */
  static
  {
    if( Diagnostic.isOn() )
    {
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }
  }
  
  /**
   * Shared base name without a language suffix. Although it appears after the static block, a
   * static final String initialized from a literal is a compile-time constant, so its value is
   * fixed regardless of declaration order.
   */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
}
