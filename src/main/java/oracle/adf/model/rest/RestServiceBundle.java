/*
 * Supplies the English texts of the REST service descriptions through the standard ResourceBundle
 * mechanism. getBundle resolves a bundle for a locale by this class's base name, and get reads one
 * key from the resolved bundle, which falls back to this class for keys a locale-specific bundle
 * lacks. The key/text table is handed to ListResourceBundle through getContents, and the string
 * constants at the end give named references to some of those keys.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Strings for REST run time: the base (English) texts of the REST service descriptions.
 */
public class RestServiceBundle extends ListResourceBundle {

    /**
     * Returns the bundle of the locale.
     */
    public static final ResourceBundle getBundle(Locale locale) {
        // The base name must stay equal to this class's fully qualified name, because
        // ResourceBundle finds ListResourceBundle subclasses by class name: for a French locale it
        // first tries a class named RestServiceBundle_fr and falls back to this class. Renaming or
        // moving the class without updating this string makes the lookup throw
        // MissingResourceException.
        return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle", locale);
    }

    /**
     * @return the text of the key in the locale's bundle.
     */
    public static String get(String message, Locale requestedLocale) {
        // getString searches the resolved bundle and then its parent chain; a key found in none of
        // them throws MissingResourceException rather than returning null, and a null key or
        // locale throws NullPointerException.
        return getBundle(requestedLocale).getString(message);
    }

    /**
     * ListResourceBundle calls this once, when it first builds its lookup map, and the shared
     * array itself is returned rather than a copy.
     */
    public Object[][] getContents() {
        // Edits to contents made after the bundle has loaded do not reach its cached lookup map.
        return contents;
    }

    /**
     * Each row is a key followed by its text; while ListResourceBundle loads the table, a null key
     * or text throws NullPointerException, and with a repeated key the later row replaces the
     * earlier one. Several texts contain HTML line breaks and entities such as &lt; and &gt;,
     * which show literally wherever the text is not rendered as HTML.
     */
    final static Object[][] contents = {
{"TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION","The estimated number of rows when \"?totalResults=true\"; otherwise the count is left out."},
{"COUNT_COLLECTION_PROPERTY_DESCRIPTION","The number of resource instances returned in this range."},
{"HASMORE_COLLECTION_PROPERTY_DESCRIPTION","Whether the server holds more resources than the subset in this response. When \"true\", more can be fetched. The default is \"false\"."},
{"LIMIT_COLLECTION_PROPERTY_DESCRIPTION","The page size the server used."},
{"OFFSET_COLLECTION_PROPERTY_DESCRIPTION","The offset of this page."},
{"ITEMS_IN_COLLECTION_DESCRIPTION","The items of the collection."},
{"LINKS_DESCRIPTION","The link relations of the resource instance."},
{"LINK_HREF_DESCRIPTION","The URI of the related resource."},
{"LINK_REL_DESCRIPTION","The name of the relation to the resource instance, for example self."},
{"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION","The change indicator (ETag) of the resource instance."},
{"EXPAND_PARAMETER_DESCRIPTION","Includes the named children in the resource payload instead of only their links. The value is \"all\", \"\" or a comma separated list of children; nested children are written \"Child.NestedChild\" (for example ?expand=Employees.Managers) and bring in their parents implicitly."},
{"FIELDS_PARAMETER_DESCRIPTION","Returns only the named resource fields; with no field named, only the links come back. Children may be named directly or indirectly (for example Employees.Managers). Can not be combined with \"expand\"; when both are given, only fields applies.<br><br>Format: ?fields=Attribute1,Attribute2<br><br>Fields of a child: ?fields=Accessor1:Attribute1,Attribute2"},
{"ONLYDATA_PARAMETER_DESCRIPTION","Returns the data of the resource item only (no links section, for example)."},
{"DEPENDENCY_PARAMETER_DESCRIPTION","Fields set before the response is built and reset after it, mostly to preview the effect of changing an attribute. For a child collection, the fields are set on the parent instance. Example: dependency=ProductId=2<br><br>Format: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"},
{"LINKS_PARAMETER_DESCRIPTION","Shows only the named links of a resource or collection. The value is a comma separated list of &lt;link_relation&gt;<br><br>Example:<br>self,canonical<br>"},
{"LIMIT_PARAMETER_DESCRIPTION","The most resources to return in the collection. A limit above the number of resources returns the resources there are."},
{"TOTALRESULTS_PARAMETER_DESCRIPTION","When \"true\", the collection includes the estimated row count; otherwise the count is left out. The default is \"false\"."},
{"OFFSET_PARAMETER_DESCRIPTION","The position of the first resource of the collection to return. An offset past the last resource returns none. The default is 0."},
{"Q_PARAMETER_DESCRIPTION","The filter of the collection: one or more expressions. Example: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Format: ?q=expression1;expression2"},
{"ORDERBY_PARAMETER_DESCRIPTION","Orders the collection by the named fields: a comma separated list of attribute names, each optionally followed by a colon and \"asc\" or \"desc\". The default is \"asc\". Example: ?orderBy=field1:asc,field2:desc"},
{"FINDER_PARAMETER_DESCRIPTION","Searches the collection with a predefined finder.<br><br>Format: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>The finders and their variables are:<br><br>"},
{"EFFECTIVEDATE_PARAMETER_DESCRIPTION","Fetches the resources in effect from the given start date. The value is a date in the format yyyy-MM-dd"},
{"CUSTOM_ACTION_NAME_DESCRIPTION","Action name"},
{"CUSTOM_ACTION_PARAMETERS_DESCRIPTION","The parameters of the action."},
{"NO_CONTENT_RESPONSE_DESCRIPTION","The action ran and returned no content."},
{"RESPONSE_DESCRIPTION","The following table describes the response of the task."},
{"BODY_REQUEST_PARAMETER_DESCRIPTION","The following table describes the body of the request."},
{"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION","The version of the REST framework the client works with. Example: REST-Framework-Version:2"},
{"UPSERT_MODE_HEADER_DESCRIPTION","When \"true\", a create request updates the resource item if it exists already."},
{"EFFECTIVEOF_HEADER_DESCRIPTION","Effective dating settings of the request, as a list of name=value pairs. Example: Effective-Of:RangeMode=UPDATE;RangeStartDate=2013-01-01"},
{"METADATA_CONTEXT_HEADER_DESCRIPTION","Where the API supports run time customization, the shape of the service may change at run time. With this header the client stays with a known version or works with the current one. Example: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},
{"PATH_PARAMETER_DESCRIPTION","The value may be a hash of the key that identifies the resource item. The client must not build the hash; it queries the collection with a filter to reach an item. Example: products?q=InventoryItemId=<value1>"},
{"KEY_STRING_DESCRIPTION","The text form of the unique identifier of a resource item, which may be a hash of its key."},
{"TITLE_FOR_VERSION_LEVEL_SWAGGER","REST APIs for resources in version "},
{"EXC_RES_INVALID_PRECONDITION","The If-None-Match header can not be given when no request metadata context is set to read the current label. Give \"label=latest\" in the Metadata-Context header."}
    };

    /**
     * Each constant's value is exactly its key's name in the table, so renaming a key without
     * updating its constant makes get fail with MissingResourceException. Only some keys in the
     * table have a constant; the remaining keys have to be passed as literal strings.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
    public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    /**
     * A key shared by a constant and a row must be spelled the same in both places, since nothing
     * checks that they match.
     */
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
    public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
    public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
    /**
     * The text for this key ends in a space, so a version appended to it reads as a separate word.
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    /**
     * Unlike the other constants, this key names an error message rather than a description of a
     * field, parameter or header.
     */
    public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
