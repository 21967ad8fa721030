/*
 * Holds, as public static constants on a subclass of Tags, the names of XML elements and
 * attributes for entity, view object, application module, validator, event, annotation and
 * configuration definitions, plus a few fixed values and file-name fragments. Nearly every member
 * is a compile-time String constant, so the compiler copies its text into each class that reads
 * it, and a changed value reaches those classes only once they are recompiled. Three int constants
 * give sharing-scope codes, and one map, filled by a static block at class initialization, pairs a
 * registry key with its element name. Several constants share a value, so string matching alone
 * cannot tell them apart.
 */
package oracle.jbo.mom.xml;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.mom.Tags;

/**
 * Has no instance state: every member is static, and only the map near the end is built at run
 * time rather than fixed at compile time, through the static block that fills it.
 */
@CodeSharingSafe("StaticInitializer")
public class JTXMLTags extends Tags
{
  /**
   * A comparison with String.equals is case-sensitive, so capitalization matters: CMPENTITY holds
   * "CmpEntity" while CMP_ATTR holds "CMPAttribute", and the two prefixes are different text.
   */
  static public final String ENTITY = "Entity";
  static public final String CMPENTITY = "CmpEntity";
  static public final String DATABASE_ATTR = "DatabaseAttribute";
  /**
   * ENTITY_ATTR, DOMAIN_ATTR and ITEM_MAP_ATTRIBUTE all hold "Attribute", so a lookup keyed on
   * that string reaches the same result for all three, and a switch cannot list two of them as
   * separate cases, since duplicate case labels do not compile.
   */
  static public final String ENTITY_ATTR = "Attribute";
  static public final String ENTITY_DISCR_COLUMN = "DiscriminantColumn";
  static public final String VIEW_ATTR = "ViewAttribute";
  static public final String VIEW_ATTR_CATEGORY = "ViewAttrCategory";
  static public final String CMP_ATTR = "CMPAttribute";
  static public final String DOMAIN_ATTR = "Attribute";
  static public final String CONNECTION  = "DBConnection";
  static public final String VIEW_OBJECT = "ViewObject";
  static public final String VIEWOBJ_ATTR = "ViewObjectAttr";
  static public final String ENTITY_USAGE = "EntityUsage";
  static public final String ASSOCIATION = "Association";
  static public final String ASSOCIATION_USAGE = "AssociationUsage";
  static public final String QUERY_ASSOCIATION = "QueryAssociation";
  static public final String ASSOCIATION_END = "AssociationEnd";
  static public final String ASSOCIATION_ACCESSOR = "AssociationAccessor";
  static public final String ACCESSOR_ATTRIBUTE = "AccessorAttribute";
  static public final String CUSTOM_ATTRIBUTE = "CustomAttribute";  
  static public final String VARIABLE = "Variable";
  static public final String VIEW_LINK_DEF_END = "ViewLinkDefEnd";  
  static public final String OBJECT = "JboObject";
  static public final String COMPONENT_OBJECT = "ComponentObject";
  static public final String COMPONENT_OBJECT_USAGE = "ComponentUsage";
  static public final String VIEW_USAGE = "ViewUsage";
  static public final String PARAMETER_MAP = "ParameterMap";
  /**
   * PARAMETER_ITEM_MAP is a prefix of PARAMETER_ITEM_MAP_NEW: "PIMapNew".startsWith("PIMap") is
   * true, so only a whole-string comparison separates the two tags.
   */
  static public final String PARAMETER_ITEM_MAP = "PIMap";
  static public final String PARAMETER_ITEM_MAP_NEW = "PIMapNew";  
  static public final String VIEW_LINK_USAGE = "ViewLinkUsage";
  static public final String VIEW_LINK = "ViewLink";  
  static public final String VIEW_LINK_ACCESSOR = "ViewLinkAccessor";
  static public final String VIEW_ACCESSOR = "ViewAccessor";
  static public final String ROW_FINDERS = "RowFinders";
  /**
   * ROW_FINDER, ATTR_VAL_ROW_FINDER and EXPR_ROW_FINDER all end with "RowFinder", so one suffix
   * test matches all three; ROW_FINDERS does not match it, because its trailing s breaks the
   * suffix.
   */
  static public final String ATTR_VAL_ROW_FINDER = "AttrValueRowFinder";    
  static public final String EXPR_ROW_FINDER = "ExpressionRowFinder";  
  static public final String EXPRESSION_ID = "ExpressionId";  
  static public final String ROW_FINDER = "RowFinder";  
  static public final String VAR_ATTR_MAP = "VarAttributeMap";
  static public final String VAR_EXPR_MAP = "VarExpressionMap";  
  static public final String VAR_ATTR_ITEM_MAP = "VariableAttributeMapping";
  static public final String VAR_EXPR_ITEM_MAP = "VariableExpressionMapping";  
  static public final String ITEM_MAP_ATTRIBUTE = "Attribute";  
  static public final String OPERATION_DEFINITIONS = "OperationDefinitions";
  static public final String DOMAIN = "Domain";
  /**
   * KEY and RESOURCE_KEY, declared further down, both hold "Key"; VIEW_KEY is separate text.
   */
  static public final String KEY = "Key";
  static public final String VIEW_KEY = "ViewKey";  
  static public final String APPMODULE = "AppModule";
  static public final String APPMODULE_USAGE = "AppModuleUsage";
  static public final String APPMODULE_REMOTE = "Remote";
  static public final String PACKAGE = "JboPackage";
  static public final String EJBPACKAGE = "JboEjbPackage";  
  /**
   * Every view-criteria tag from here through VIEW_CRITERIA_ITEM_VALUE starts with "ViewCriteria",
   * and "ViewCriteriaItem" is itself a prefix of the compound and value tags, so only exact
   * comparison keeps them apart.
   */
  static public final String VIEW_CRITERIA = "ViewCriteria";
  static public final String VIEW_CRITERIA_USAGE = "ViewCriteriaUsage";
  static public final String VIEW_CRITERIA_ROW = "ViewCriteriaRow";  
  static public final String VIEW_CRITERIA_ITEM = "ViewCriteriaItem";
  static public final String VIEW_CRITERIA_ITEM_COMPOUND = "ViewCriteriaItemCompound";  
  static public final String VIEW_CRITERIA_ITEM_VALUE = "ViewCriteriaItemValue";
  static public final String DISCR_CATALOG = "DiscrCatalog";
  static public final String DISCR_ENTRIES = "DiscrEntries";
  static public final String DISCR_ENTRY = "DiscrEntry";
  static public final String EXPRESSION_DEF  = "ExpressionDef";
  // BC4J Scripting Related tags
  static public final String EXPORTEDMETHOD = "Method";
  static public final String SCRIPTMETHOD = "ScriptMethod";
  static public final String METHODNAME = "MethodName";
  static public final String METHODDISPLAYNAME = "MethodDisplayName";
  static public final String ELEMENTTYPE = "Element";
  static public final String ISGENERIC = "IsGeneric";
  /**
   * JAVATYPE and CATEGORY_TYPE_ATTR both hold "Type", while TYPE_RESOURCE_REF_ATTR holds "type";
   * equals treats the lowercase one as different text, whereas equalsIgnoreCase would treat all
   * three as equal.
   */
  static public final String JAVATYPE = "Type";
  static public final String RETURNTYPE = "Return";
  static public final String PARAMETERTYPE = "Parameter";
  static public final String METHODTYPE = "MethodType";
  /**
   * METHODACCESS, METHODTRUSTMODE, METHODOVERRIDABLE, METHODINTERNAL and TYPECHECKEDMODE begin
   * with a lowercase letter ("access", "trustMode", "overrideMode", "internal",
   * "typeCheckedMode"), unlike the capitalized names around them, so a case-sensitive match needs
   * that exact casing.
   */
  static public final String METHODACCESS = "access";
  static public final String METHODTRUSTMODE = "trustMode";
  static public final String EXPRESSIONCODESOURCE = "ExpressionCodeSource";
  static public final String METHODSOURCE = "MethodSource";
  static public final String CODE = "Code";
  static public final String URI = "URI";
  static public final String MIMETYPE = "Content-Type";
  static public final String CACHING = "Caching";
  static public final String METHODOVERRIDABLE = "overrideMode";
  static public final String METHODINTERNAL = "internal";
  static public final String TYPECHECKEDMODE = "typeCheckedMode";
  static public final String METHODBODY = "MethodBody";
  static public final String METHODCATEGORY = "MethodCategory";
  static public final String INSERTTEXT = "InsertText";
  static public final String HELPTEXT = "HelpText";
  static public final String EXAMPLE = "Example";
  static public final String CLIENTINTERFACE = "ClientInterface";
  static public final String CLIENTROWINTERFACE = "ClientRowInterface";
  /**
   * "RowScriptMethods" ends with "ScriptMethods", and "ScriptMethod" is a prefix of
   * "ScriptMethods", so suffix or prefix tests among SCRIPTMETHOD, SCRIPTMETHODS and
   * ROWSCRIPTMETHODS match more than one tag.
   */
  static public final String SCRIPTMETHODS = "ScriptMethods";
  static public final String ROWSCRIPTMETHODS = "RowScriptMethods";
  static public final String STORED_PROCEDURE = "StoredProcedure";
  /**
   * Each validator tag from here through COLLECTION_VALIDATOR, and PREDEFINED_VALIDATOR below,
   * ends with the text of VALIDATION_BEAN, so endsWith(VALIDATION_BEAN) is true for all of them
   * and for VALIDATION_BEAN itself.
   */
  static public final String UNIQUEPK_VALIDATOR = "UniquePKValidationBean";
  static public final String UNIQUE_KEY_VALIDATOR = "UniqueKeyValidationBean";
  static public final String EXISTS_VALIDATOR = "ExistsValidationBean";
  static public final String MANDATORY_VALIDATOR = "MandatoryValidationBean";
  static public final String RANGE_VALIDATOR = "RangeValidationBean";
  static public final String COMPARE_VALIDATOR = "CompareValidationBean";
  static public final String LIST_VALIDATOR = "ListValidationBean";
  static public final String METHOD_VALIDATOR = "MethodValidationBean";
  static public final String LENGTH_VALIDATOR = "LengthValidationBean";
  static public final String REGEXP_VALIDATOR = "RegExpValidationBean";
  static public final String EXPRESSION_VALIDATOR = "ExpressionValidationBean";
  static public final String REQUIRED_VALIDATOR = "RequiredValidationBean";
  static public final String COLLECTION_VALIDATOR = "CollectionValidationBean";
  static public final String VALIDATION_BEAN = "ValidationBean"; 
  static public final String VALIDATION_HANDLER = "ValidationHandler"; 
  static public final String TRIGGER = "Trigger"; 
  static public final String PREDEFINED_VALIDATOR = "PreDefinedValidationBean";
  static public final String REGISTERED_RULE = "RegisteredRule";
  static public final String EVENT_PUBLISHER = "Publisher";
  static public final String SUBSCRIBE_METHOD = "SubscribeMethod";
  static public final String SUBSCRIBE_EVENT = "SubscribeEvent";
  /**
   * UPDATEABLE_TRUE and UPDATEABLE_FALSE have the same text that Boolean.toString gives, so
   * Boolean.parseBoolean reads the first as true and both others, including "while_insert", as
   * false.
   */
  static public final String UPDATEABLE_TRUE = "true";
  static public final String UPDATEABLE_FALSE = "false";
  static public final String UPDATEABLE_WHILE_INSERT = "while_insert";
  static public final String ATTR_LOAD_EACH = "Each";
  static public final String ATTR_LOAD_BULK = "Bulk";
  static public final String ATTR_LOAD_SKIP = "Skip";
  /**
   * BINDING_STYLE_ORACLE is a prefix of BINDING_STYLE_ORACLE_NAME:
   * "OracleName".startsWith("Oracle") is true, so only an exact comparison separates them.
   */
  static public final String BINDING_STYLE_JDBC = "JDBC";
  static public final String BINDING_STYLE_ORACLE = "Oracle";  
  static public final String BINDING_STYLE_ORACLE_NAME = "OracleName";
  static public final String COMP_OPER = "CompOper";
  /**
   * The int codes SHARED_SCOPE_LOCAL through SHARED_SCOPE_APPLICATION further down share this
   * prefix but are numbers, not tag text.
   */
  static public final String SHARED_SCOPE = "SharedScope";
  static public final String CONFIGURATION_USAGES = "ConfigurationUsages";
  static public final String CONFIGURATION_USAGE = "ConfigurationUsage";
  static public final String CONFIG_NAME = "ConfigurationName";
  static public final String USAGE_TYPE = "UsageType";  
  static public final String TRANSIENT_EXPRESSION = "TransientExpression";
  static public final String RECALC_CONDITION = "RecalcCondition";
  static public final String HAS_OWNER = "HasOwner";
  static public final String CASCADE_UPDATE = "CascadeUpdate";
  static public final String CASCADE_DELETE = "CascadeDelete";
  static public final String DELETE_CONTAINEE = "DeleteContainee";
  static public final String COMP_DELETE_OLD = "CompDeleteOld";  
  static public final String ENTITYBEAN_FINDER = "Finder";
  static public final String ENTITYBEANCLASS = "EntityBeanClass";
  static public final String ATTRIBUTES = "Attributes";
  static public final String ENTITY_KEYS = "EntityKeys";
  static public final String KEY_ATTRIBUTES = "KeyAttributes";
  static public final String ENTITY_IMPORTS = "EntityImports";
  static public final String VIEW_IMPORTS = "ViewImports";
  static public final String DEF_IMPORTS = "DefImports";
  static public final String EXTENDED_DATA_INTS = "ExtendedDataInts";
  /**
   * All four history kinds end in "History", so a suffix test matches NON_HISTORY, DATE_HISTORY,
   * USER_HISTORY and VERSION_HISTORY alike.
   */
  static public final String NON_HISTORY = "NonHistory";
  static public final String DATE_HISTORY = "DateHistory";
  static public final String USER_HISTORY = "UserHistory";
  static public final String VERSION_HISTORY = "VersionHistory";
  static public final String STATIC_LIST = "StaticList";
  static public final String PROPERTY_SETS = "PropertySets";
  static public final String PROPERTY_SET = "PropertySet";
  /**
   * The event tags build on one another: "EventPoint", "EventPub" and "EventDef" share "Event",
   * "HeaderItem" starts with "Header", and "PayloadItem" and "PayloadDef" start with "Payload".
   */
  static public final String BUSEVENT_POINT = "EventPoint";
  static public final String BUSEVENT_PUB = "EventPub";
  static public final String BUSEVENT_RAISECOND = "RaiseCondition";
  static public final String BUSEVENT_DEF = "EventDef";
  static public final String BUSEVENT_HEADER = "Header";
  static public final String BUSEVENT_HEADER_ITEM = "HeaderItem";
  static public final String BUSEVENT_PAYLOAD = "Payload";
  static public final String BUSEVENT_PAYLOAD_ITEM = "PayloadItem";
  static public final String BUSEVENT_PAYLOADDEF = "PayloadDef";
  static public final String BUSLOGIC_GROUP = "BusLogicGroup";
  static public final String VIEWLOGIC_GROUP = "ViewLogicGroup";
  /**
   * "BusLogicGroupName" starts with BUSLOGIC_GROUP's "BusLogicGroup", so a prefix match on the
   * group tag also catches the name tag.
   */
  static public final String BUSLOGIC_GROUP_NAME = "BusLogicGroupName";
  static public final String BUSLOGIC_UNIT_NAME = "BusLogicUnitName";
  static public final String SERVICE_VIEW_USAGE = "ServiceViewUsage";
  static public final String SERVICE_INTERFACE = "ServiceInterface";
  static public final String SERVICE_NAME = "ServiceName";
  static public final String SDO_NAME = "SDOName";
  static public final String SVI_NAME = "SVIName";
  static public final String OP_NAME = "OpName";
  static public final String XSD_TYPE = "XSDType";
  static public final String XSD_ATTRIBUTES = "XSDAttributes";
  static public final String XSD_ATTRIBUTE = "XSDAttribute";
  static public final String VIEW_ATTR_NAME = "ViewAttrName";
  // annotations:
  static public final String ANNOT_FILENAME_SUFFIX = "_Annotations";
  static public final String AM_ANNOTATIONS = "AMAnnotations";
  static public final String AM_OP_ANNOTATIONS = "OperationAnnotations";
  static public final String AM_PARAM_ANNOTATIONS = "ParameterAnnotations";
  static public final String VO_ANNOTATIONS = "VOAnnotations";
  static public final String VO_ATTR_ANNOTATIONS = "AttributeAnnotations";
  static public final String VO_ROWFINDER_ANNOTATIONS = "RowFinderAnnotations";
  static public final String ANNOT_DESCRIPTION = "Description";
  static public final String ANNOT_LIFECYCLE = "Lifecycle";
  static public final String ANNOT_COMPATIBILITY = "Compatibility";
  static public final String ANNOT_KEYWORDS = "Keywords";
  static public final String ANNOT_CATEGORIES = "Categories";
  /**
   * ANNOT_CATEGORY holds "AttrArray", not "Category"; the text "Category" belongs to CATEGORY
   * further down, a different constant.
   */
  static public final String ANNOT_CATEGORY = "AttrArray";
  static public final String ANNOT_DOCUMENT = "Document";
  static public final String ANNOT_URL = "URL";
  static public final String ANNOT_TITLE = "Title";  
  static public final String ANNOT_RELATIONSHIP = "Relationship";
  static public final String ANNOT_ROWFINDER_ATTRIBUTE = "RowFinderAttribute";
  
  static public final String WHITELIST = "Whitelist";
  static public final String WHITELIST_METHOD = "Method";
  static public final String WHITELIST_CONSTRUCTOR = "Constructor";
  static public final String HIDDEN = "Hidden";

  /**
   * Unlike the tag strings, these are int codes 0, 1 and 2, one per scope, and any other number
   * equals none of them.
   */
  static public final int SHARED_SCOPE_LOCAL = 0;
  static public final int SHARED_SCOPE_SESSION = 1;
  static public final int SHARED_SCOPE_APPLICATION =2;
 
  // Security Model tags
  static public final String Permission = "Permission";
  /**
   * Holds a lowercase, hyphenated name, "privilege-map"; XML names may contain hyphens, so this
   * stays a legal name although it differs in style from the capitalized tags.
   */
  static public final String PrivilegeMap = "privilege-map";
  // LOV UI Hint tags
  static public final String LOVUIHints = "LOVUIHints";
  // data source
  static public final String DATA_SOURCE = "DataSource";
  /**
   * "DataSourceClass" starts with "DataSource", so a prefix test on DATA_SOURCE also matches
   * DATA_SOURCE_CLASS.
   */
  static public final String DATA_SOURCE_CLASS = "DataSourceClass";
  // resource message bundle id (for viewobjects)
  static public final String RES_MSG_BUNDLE_ID = "ResBundleId";
  // ViewObject Declarative Where Clause
  static public final String DECLARATIVE_WHERE_CLAUSE = "DeclarativeWhereClause";
  // view sort criteria
  static public final String SORT_CRITERIA = "SortCriteria";  
  static public final String SORT = "Sort";  
  // decl resources:
  static public final String PROPERTIES_BUNDLE_ELEMENTNAME = "PropertiesBundle";
  static public final String JAVA_BUNDLE_ELEMENTNAME = "JavaResourceBundle";
  static public final String XLIFF_BUNDLE_ELEMENTNAME = "XliffBundle";
  static public final String RESOURCE_BUNDLE_ELEMENTNAME = "ResourceBundle";
  // Primary Definition Tags
  static public final String PDEF_ATTR = "PDefAttribute";
  static public final String PDEF_ENTITY = "PDefEntityObject";
  static public final String PDEF_VIEW = "PDefViewObject";
  static public final String PDEF_AM = "PDefApplicationModule";    
  /**
   * Includes the leading dot, so a base name plus this constant gives a file name such as
   * "Rules.bcs"; adding another dot would double it.
   */
  static public final String GROOVY_SCRIPT_EXT = ".bcs";
  static public final String FROM_CUSTOMIZATION = "FromCustomization";
  
  static public final String DEPENDENCIES = "Dependencies";
  static public final String PROPERTIES = "Properties";
  static public final String CUSTOM_PROPERTIES = "CustomProperties";
  static public final String SCHEMA_PROPERTIES = "SchemaBasedProperties";
  static public final String PROPERTY = "Property";
  static public final String ATTR_NAME = "Name";
  static public final String ATTR_VALUE = "Value";
  public static final String ATTR_RESID = "ResId";
  /**
   * XML namespace names are compared as exact strings, so any change to this value, even a
   * trailing slash, makes it a different namespace.
   */
  public static final String BC4J_NAMESPACE = "http://xmlns.oracle.com/bc4j";
  static public final String ATTR_SELECTLIST = "SelectList";  
  static public final String ATTR_FROMLIST = "FromList";  
  static public final String ATTR_WHERE = "Where";  
  static public final String ATTR_ORDERBY = "OrderBy";
  
  // Business Logic Units Tags
  static public final String BUS_LOGIC_UNITS = "BusLogicUnits";
  static public final String BUS_LOGIC_UNIT = "BusLogicUnit";
  static public final String VIEW_LOGIC_UNITS = "ViewLogicUnits"; 
  static public final String VIEW_LOGIC_UNIT = "ViewLogicUnit";
  static public final String FULL_NAME = "FullName";
  
  static public final String RESOURCE_REF = "ResourceRef";
  static public final String INTERNAL_RESOURCE_REF = "Internal";
  static public final String EXTERNAL_URL_REF = "External";
  /**
   * The resource-reference attribute names are lowercase or camelCase ("type", "value",
   * "connectionId"), so under equals they differ from the capitalized ATTR_VALUE ("Value") and
   * JAVATYPE ("Type").
   */
  static public final String TYPE_RESOURCE_REF_ATTR = "type";
  static public final String VALUE_RESOURCE_REF_ATTR = "value";
  static public final String CONN_ID_RESOURCE_REF_ATTR = "connectionId";
  /**
   * Same text as KEY, so the two are indistinguishable by value.
   */
  static public final String RESOURCE_KEY = "Key";
  static public final String LOV_RESOURCE = "LOVResource";
  static public final String PROPERTY_TYPE = "PropertyType";
  static public final String ATTR_CUSTOM_OBJ_BASE_PKG = "CustomObjectsBasePackage";
  static public final String ATTR_GLOBAL_IMMUTABLE = "PredefinedGlobalFunctionsResource";
  static public final String ATTR_GLOBAL_MUTABLE = "EditableGlobalFunctionsResource";

  // Programmatically accessible view definitions:
  static public final String PROG_ACC_VIEWDEFS = "ProgrammaticallyAccessibleViewDefs";
  static public final String PROG_ACC_VIEWDEF = "ViewDef";
  
  // schema regeneration for customization driven view objects:
  static public final String SCHEMA_REGEN = "CustomizationDrivenSchemaRegeneration";
  static public final String SCHEMA_REGEN_RULE = "SchemaRegenerationRule";
  static public final String SCHEMA_REGEN_SECVIEWDEFS = "SecondaryViewDefFullNameList";
  static public final String SCHEMA_REGEN_PRIMEODEF = "PrimaryCustomizableEntityDefFullName";

  // BLUJPXREGISTRY Tag
  static public final String BLUJPXREGISTRY = "BusinessComponentBLUProjectRegistry";

  /**
   * Joined to ".jpx" in the static block to form the map key ".jpx#blu"; changing either part
   * changes the key that lookups must supply.
   */
  static public final String BLUJPX_SUFFIX = "#blu";
  /**
   * Holds one entry, put in by the static block; final fixes only which map the field refers to,
   * not its contents, and get for any other key, such as plain ".jpx", returns null.
   */
  static public final Map<String, String> registryElementXref = new HashMap<>(1);

  static {
    // Runs once at class initialization, after the map field above has been created, since static
    // initializers run in textual order; moving this block above that declaration would not
    // compile, because naming the field by its simple name before it is declared is an illegal
    // forward reference.
    registryElementXref.put(".jpx"+BLUJPX_SUFFIX, BLUJPXREGISTRY);
  }

  // BLU attributes
  static public final String ATTRIBUTE_PublishToBusinessEditor = "publishToBusinessEditor";
  static public final String ATTRIBUTE_PublishedAsREST = "publishedAsREST";

  // Category
  static public final String CATEGORY = "Category";
  /**
   * Repeats JAVATYPE's text "Type", so both constants match the same string.
   */
  static public final String CATEGORY_TYPE_ATTR = "Type";

  static public final String ATTR_VALUEMAPPROPERTYSET = "TypeValueMapPropertySet";
  static public final String BOOLEANVALUEMAP = "BooleanValueMapping";
  static public final String TYPEVALUEMAP = "TypeValueMappings";
  static public final String VALUEMAPPROPERTY = "ValueMapping";
  static public final String MAPJAVATYPENAME = "JavaType";
  /**
   * These values differ from the constant names, e.g. ATTR_MAPPEDNAME holds "JavaStringValue" and
   * ATTR_MAPPEDDISPLAYVALUE holds "DisplayLabel", so XML text must be matched against the values,
   * not inferred from the names.
   */
  static public final String ATTR_MAPPEDNAME = "JavaStringValue";
  static public final String ATTR_MAPPEDVALUE = "StorageValue";
  static public final String ATTR_MAPPEDDISPLAYVALUE = "DisplayLabel";

  // Domain attribute Mappings
  static public final String DOMAIN_ATTR_MAPPINGS = "DomainAttrMappings";
  /**
   * "DomainAttrMappings" is "DomainAttrMapping" plus "s", so a prefix test on the singular also
   * matches the plural tag.
   */
  static public final String DOMAIN_ATTR_MAPPING = "DomainAttrMapping";
  static public final String MAPPED_ATTR_NAME = "MappedAttrName";
  
  // AM config overrides template
  static public final String OVERRIDES = "Overrides";

  // BC4J Config XSD TAGS
  static public final String BC4J_CONFIG = "BC4JConfig";
  static public final String APPMODULE_CONFIGBAG = "AppModuleConfigBag";
  /**
   * APPMODULE_CONFIG is a prefix of APPMODULE_CONFIGBAG ("AppModuleConfig" + "Bag"), and ENTRY's
   * "Entry" is the tail of SECURE_ENTRY's "SecureEntry", so prefix or suffix tests would catch
   * both members of each pair.
   */
  static public final String APPMODULE_CONFIG = "AppModuleConfig";
  static public final String CONNECTION_DEFINITION = "ConnectionDefinition";
  static public final String SECURE_ENTRY = "SecureEntry";
  static public final String ENTRY = "Entry";
}
