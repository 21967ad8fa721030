package oracle.jbo.mom;

/**
 * Collection of XML tag names.
 */
public class Tags
{
  public static final String CONTAINEE       = "Containee";
  public static final String APP_CONTAINEE   = "AppContainee";
  public static final String CONTAINER       = "JboPackage";
  public static final String CONNECTION      = "DBConnection";
  public static final String PROJECT         = "JboProject";
  public static final String NAMED_DATA      = "NamedData";
  public static final String PRELOADED       = "Preloaded";
  public static final String SUBSTITUTES     = "Substitutes";
  public static final String SUBSTITUTE      = "Substitute";
  public static final String OLD_NAME        = "OldName";
  public static final String NEW_NAME        = "NewName";
  public static final String NAME            = "Name";
  /**
   * NAME and _NAME differ only in case; XML tag names are case-sensitive, so the two are not
   * interchangeable.
   */
  public static final String _NAME           = "name";
  /**
   * An attribute tag name for "value"
   */
  public static final String VALUE           = "value";
  /**
   * The type of the parent object.
   */
  public static final String OBJECT_TYPE     = "ObjectType";
  /**
   * The ID tag name.
   */
  public static final String ID              = "id";
  /**
   * For validations, the expression tag name.
   */
  public static final String EXPRESSION      = "expression";
  /**
   * For parameter defs and variable defs - access mode tag name
   */
  public static final String ACCESS          = "access";
  /**
   * For parameter defs - indication of a return value
   */
  public static final String HAS_RETURN      = "hasReturn";
  /**
   * For parameter defs - security trust mode
   */
  public static final String TRUSTMODE      = "trustMode";
  /**
   * For Attribute defs - the type
   */
  public static final String TYPE            = "Type";
  /**
   * For Attribute defs - the kind
   */
  public static final String KIND            = "Kind";
  /**
   * For Attribute defs - is queryable
   */
  public static final String IS_QUERYABLE    = "IsQueriable";
  /**
   * For Attribute defs - not null
   */
  public static final String IS_NOTNULL      = "IsNotNull";
  /**
   * For Attribute defs - whether the attribute is updateable.
   */
  public static final String IS_UPDATEABLE   = "IsUpdateable";
  /**
   * For Attribute defs - precision
   */
  public static final String PRECISION       = "Precision";
  /**
   * For Attribute defs - scale
   */
  public static final String SCALE           = "Scale";
  /**
   * For Attribute defs - default value
   */
  public static final String DEFAULT_VALUE   = "DefaultValue";
  /**
   * For Attribute defs - element type
   */
  public static final String ELEMTYPE        = "ElemType";
  /**
   * For Attribute defs - column type
   */
  public static final String COLUMNTYPE      = "ColumnType";
  /**
   * For Attribute defs - attribute serializer class
   */
  public static final String SERIALIZERCLASS = "SerializerClass";
  /**
   * List Binding Xml tag
   */
  public static final String LIST_BINDING    = "ListBinding";
  /**
   * List Binding Xml tag
   */
  public static final String LIST_BINDING_CRITERIA  = "DisplayCriteria";
  
  /**
   * Throw on mis match
   */
  public static final String LIST_BINDING_THROW_ON_MISMATCH  = "LBThrowOnMisMatch";

  /**
   * List Binding Xml tag
   */
  public static final String LIST_BINDING_PREFERRED_CRITERIA  = "ViewCriteriaUsage";

  /**
   * List Binding Xml tag
   */
  public static final String LIST_BINDING_MRU_ITEM  = "MRUItem";

  /**
   * List Binding Xml tag
   */
  public static final String LIST_BINDING_MRY_KEY    = "MRUKey";
  
  /**
   * For ResourceDef defs - Label for a code resource
   */
  public static final String CODESOURCENAME   = "CodeSourceName";
}
