/*
 * Holds the JSON names used for definition metadata, alongside the constants inherited from Tags.
 * The first group names definition kinds. The plural group names the JSON fields that hold lists
 * of fields, accessors and validators. The last group names the script, message-id, item and
 * parameter containers.
 */
package oracle.jbo.mom.json;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.mom.Tags;

@CodeSharingSafe("StaticInitializer")
public class JTJSONTags extends Tags
{   
  
    /**
     * The same literal that JSONDefDocument.parseStringBuffer looks up to choose the root
     * element's XML tag.
     */
    public static final  String BO_TYPE = "BOType";   
    public static final  String ENTITY = "BusinessObject"; 
    public static final  String VIEW_OBJECT = "Query";
    public static final  String ASSOCIATION = "Association";
    public static final  String VIEW_LINK = "Relation";
    public static final  String ATTIRBUTE = "Field";
    public static final  String ENTITY_USAGE = "EntityUsage";
    public static final  String ASSOCIATION_END = "AssociationEnd";
    public static final  String ASSOCIATION_ACCESSOR = "AssociationAccessor";
    public static final  String ACCESSOR_ATTRIBUTE = "AccessorAttribute";
    public static final  String VIEW_LINK_ACCESSOR = "RelationAccessor";
    public static final  String VIEW_ACCESSOR = "ViewAccessor";
    
    public static final  String FIELDS = "Fields";
    public static final  String VALIDATORS = "Validators";
    public static final  String ACCESSOR_ATTRIBUTES = "AccessorAttributes";
    public static final  String VIEW_LINK_ACCESSORS = "ViewLinkAccessors";
    public static final  String RANGE_VALIDATORS = "RangeValidators";
    public static final  String COMPARE_VALIDATORS = "CompareValidators";
    public static final  String LIST_VALIDATORS = "ListValidators";
    public static final  String METHOD_VALIDATORS = "MethodValidators";
    public static final  String LENGTH_VALIDATORS = "LengthValidators";
    public static final  String REGEXP_VALIDATORS = "RegExpValidators";
    public static final  String EXPRESSION_VALIDATORS = "ExpressionValidators";
    public static final  String REQUIRED_VALIDATORS = "RequiredValidators";
    public static final  String COLLECTION_VALIDATORS = "CollectionValidators";
    public static final  String VALIDATION_BEAN = "BeanValidators";
    public static final  String EXISTS_VALIDATOR = "ExistsValidators";
    public static final  String MANDATORY_VALIDATOR = "MandatoryValidators";

    public static final  String TRANSIENT_EXPRESSIONS = "Script";
    
    public static final  String MSG_IDS = "MsgIds";
    
    /**
     * The child tag that readStringArrayList and readStringArrayListElement read the Value field
     * from.
     */
    public static final String ITEM = "Item";
    
    public static final String PARAMETER_MAP = "Parameters";
    
    public static final String PARAMETER_ITEM_MAP = "Variables";
    
    public static final String VAR_EXPR_MAP = "VariableExpressions";
    
    public static final String VAR_EXPR_ITEM_MAP = "VariableExpression";
    
}
