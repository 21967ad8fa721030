/*
 * Supplies the Spanish texts for a REST service description bundle: keys for collection
 * properties, query parameters, headers, responses and a version title map to Spanish strings,
 * several of which hold HTML markup. The class plugs into the standard ResourceBundle lookup by
 * extending ListResourceBundle, which reads the key/value rows returned by getContents. Two static
 * helpers resolve the bundle by its base family name and a locale, so which class answers depends
 * on the locale passed in; the second helper then fetches one string by key. Public string
 * constants repeat a subset of the row keys so callers can refer to them by name.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * When getBundle is asked for the base family with a Spanish locale, the candidate name ending in
 * _es resolves to this class. Keys not found in its rows are looked up in whatever parent bundle
 * getBundle links to it, such as a bundle for the base family name if one is present.
 */
public class RestServiceBundle_es extends ListResourceBundle {

    /**
     * Not read by getBundle, which relies on the per-locale caching done by ResourceBundle itself.
     */
    private static ResourceBundle instance;
    /**
     * Returns the bundle of the base family "oracle.adf.model.rest.RestServiceBundle" for the
     * given locale. ResourceBundle caches loaded bundles per locale, so repeated calls are cheap.
     */
    public static final ResourceBundle getBundle(final Locale locale) {
        // The search runs through ResourceBundle's own candidate list: for new Locale("es", "MX")
        // it tries the _es_MX name first and then _es, which this class satisfies. A null locale
        // makes getBundle throw NullPointerException, and a family with no bundle found at all
        // makes it throw MissingResourceException.
        return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",locale);
    }

    /**
     * Looks up a single message by key from the bundle for the given locale. An unknown key
     * throws MissingResourceException, and a
     * null key throws NullPointerException, both from getString.
     */
    public static String get( String key , Locale locale) {
        // Example: get("LINK_HREF_DESCRIPTION", new Locale("es")) resolves this class and returns
        // "URI al recurso relacionado.". A key that is missing here but present in a parent bundle
        // returns the parent's text instead of failing. getString also throws ClassCastException
        // when the value found is not a String, but every value in this class's rows is a string
        // literal.
        return getBundle(locale).getString(key);
    }


    /**
     * ListResourceBundle builds its key lookup from these rows. Each row must be a pair whose
     * first element is a String key and whose second element is the value. A null key passed to a
     * lookup throws NullPointerException rather than returning null.
     */
    public Object[][] getContents() {
    
        // Returns the same static array on every call rather than a copy, so all instances of this
        // class read one shared set of rows.
        return contents;
    }

    /**
     * Each row is a key and its Spanish text. Keys must stay unique and must match the keys in the
     * base bundle and in the other locale variants, or lookups in this locale fall back to the
     * parent or fail. Several texts carry HTML (<br>, &lt;, &gt;) and escaped quotes, so they are
     * meant to be rendered as HTML. The finder text ends with line breaks so that a list of
     * finders can be appended after it. The title text ends with a space so that a version string
     * can be appended.
     */
    static final Object[][] contents = {{"TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION", "Recuento de filas estimado si \"?totalResults=true\", de lo contrario, el recuento no se incluirá."},
            {"COUNT_COLLECTION_PROPERTY_DESCRIPTION", "Número de instancias de recurso devueltas en el rango actual."},
            {"HASMORE_COLLECTION_PROPERTY_DESCRIPTION", "Indica si hay más recursos disponibles en el servidor que el subjuego devuelto en la respuesta. Si el valor es true, hay más recursos para recuperar del servidor. El valor por defecto es false."},
            {"LIMIT_COLLECTION_PROPERTY_DESCRIPTION", "Tamaño de paginación real utilizado por el servidor."},
            {"OFFSET_COLLECTION_PROPERTY_DESCRIPTION", "Valor de desplazamiento utilizado en la página actual."},
            {"ITEMS_IN_COLLECTION_DESCRIPTION", "Elementos de la recopilación."},
            {"LINKS_DESCRIPTION", "Relaciones de enlace asociadas a la instancia de recurso."},
            {"LINK_HREF_DESCRIPTION", "URI al recurso relacionado."},
            {"LINK_REL_DESCRIPTION", "Nombre de la relación con la instancia de recurso. Ejemplo: Mismo."},
            {"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION", "Indicador de cambio o valor ETag de la instancia de recurso."},
            {"EXPAND_PARAMETER_DESCRIPTION",
             "Si se proporciona este parámetro, los secundarios especificados se incluyen en la carga útil del recurso (en lugar de solo un enlace). El valor de este parámetro de consulta es \"all\" o \"\". Se puede especificar más de un elemento secundario separándolos con comas. Ejemplo: ?expand=Employees,Localizations. También se puede proporcionar segundarios anidados con el formato \"Child.NestedChild\" (Ejemplo: ?expand=Employees.Managers). Si se proporciona un secundario anidado (Ejemplo: Employees.Managers), se procesaran los secundarios que faltan de forma implícita. Por ejemplo \"?expand=Employees.Managers\" es lo mismo que \"?expand=Employees,Employees.Managers\" (que ampliarán Employees y Managers)."},
            {"FIELDS_PARAMETER_DESCRIPTION",
             "Este parámetro filtra los campos del recurso. Solo se devuelven los campos especificados, lo que significa que, si no se especifican campos, no se devolverá ningún campo (útil para obtener solo los enlaces). Si se proporciona un recurso secundario indirecto (p. ej. Employees.Managers), los secundarios que faltan se procesarán de forma implícita. Por ejemplo, \"?fields=Employees.Managers:Empname\" es lo mismo que \"?fields=;Employees:;Employees.Managers:Empname\" (que solo devolverá el campo \"Empname\" para Managers). El valor de este parámetro de consulta es una lista de campos de recurso. El atributo puede ser un secundario directo (p. ej. Employees) o indirecto (p. ej. Employees.Managers). No se puede combinar con el parámetro de consulta de ampliación. Si se proporcionan ambos, solo se tendrán en cuenta los campos.<br><br>Formato: ?fields=Attribute1,Attribute2<br><br>Formato para campos en el recurso secundario: ?fields=Accessor1:Attribute1,Attribute2"},
            {"ONLYDATA_PARAMETER_DESCRIPTION",
             "La carga útil del elemento de recurso se filtrará a fin de contener solo los datos (no la sección de enlaces, por ejemplo)."},
            {"DEPENDENCY_PARAMETER_DESCRIPTION",
             "Este parámetro especifica las dependencias, que son los campos que se han definido antes y de los que se ha realizado un rollback después de generar la respuesta. Normalmente, se utilizan para obtener una vista previa de los efectos de un cambio de atributo. Los campos especificados en este parámetro siempre se definen en la instancia de recurso en cuestión. Cuando se solicita una recopilación de recursos secundarios y este parámetro está definido, los campos se definirán en la instancia de recurso principal antes de generar la carga útil de recopilación de recursos. El valor de este parámetro de consulta es un juego de campos de dependencia. Ejemplo: dependency=ProductId=2<br><br>Formato: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"},
            {"LINKS_PARAMETER_DESCRIPTION",
             "Este parámetro se puede utilizar para mostrar solo determinados enlaces al acceder a un recurso concreto o a una recopilación de recursos. El formato del valor de parámetro es una lista separada por comas de : &lt;link_relation&gt;<br><br>Ejemplo:<br>self,canonical<br>"},
            {"LIMIT_PARAMETER_DESCRIPTION",
             "Este parámetro restringe el número de recursos devueltos dentro de la recopilación de recursos. Si el límite excede el recuento de recursos, el marco solo devolverá los recursos disponibles."},
            {"TOTALRESULTS_PARAMETER_DESCRIPTION",
             "La representación de la recopilación de recursos incluirá el \"recuento de filas estimado\" si \"?totalResults=true\", de lo contrario, el recuento no se incluirá.  El valor por defecto es \"false\"."},
            {"OFFSET_PARAMETER_DESCRIPTION",
             "Se utiliza para definir la posición inicial de la recopilación de recursos. Si el desplazamiento excede el recuento de recursos, no se devuelve ningún recurso. El valor por defecto es 0."},
            {"Q_PARAMETER_DESCRIPTION",
             "Este parámetro de consulta define la cláusula where. La recopilación de recursos se consultará mediante las expresiones proporcionadas. El valor de este parámetro de consulta es una o más expresiones. Ejemplo: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Formato: ?q=expression1;expression2"},
            {"ORDERBY_PARAMETER_DESCRIPTION",
             "Este parámetro ordena una recopilación de recursos en función de los campos especificados. El valor del parámetro es una cadena separada por comas de los nombres de atributo; cada uno puede ir seguido por dos puntos y \"asc\" o \"desc\". Especifique \"asc\" para ordenar de forma ascendente y \"desc\" para ordenar de forma descendente. El valor por defecto es \"asc\". Por ejemplo, ??orderBy=field1:asc,field2:desc"},
            {"FINDER_PARAMETER_DESCRIPTION",
             "Se utiliza como un buscador predefinido para buscar la recopilación.<br><br>Formato: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>A continuación, se muestran los nombres del buscador disponibles y las variables del buscador correspondientes:<br><br>"},
            {"EFFECTIVEDATE_PARAMETER_DESCRIPTION",
             "Este parámetro de consulta se utiliza para recuperar los recursos con fecha en vigor a partir de la fecha de inicio especificada. El valor de este parámetro de consulta es una cadena que tiene una fecha con formato aaaa-MM-dd"},
            {"CUSTOM_ACTION_NAME_DESCRIPTION", "Nombre de la Acción"},
            {"CUSTOM_ACTION_PARAMETERS_DESCRIPTION", "Parámetros de acción"},
            {"NO_CONTENT_RESPONSE_DESCRIPTION", "Vacío. Esta tarea no devuelve elementos en el cuerpo de respuesta."},
            {"RESPONSE_DESCRIPTION", "En la siguiente tabla se describe la respuesta por defecto para esta tarea."},
            {"BODY_REQUEST_PARAMETER_DESCRIPTION",
             "En la siguiente tabla se describen los parámetros del cuerpo en la solicitud de esta tarea."},
            {"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",
             "Versión del protocolo entre un cliente REST y un servicio. Si el cliente no especifica esta cabecera en la solicitud, el servidor seleccionará una versión por defecto para la API."},
            {"UPSERT_MODE_HEADER_DESCRIPTION",
             "Cuando se defina en true, el servidor realizará una operación Actualizar/Insertar en lugar de Crear. En una operación Actualizar/Insertar, el servidor intenta buscar un recurso existente que coincida con la carga útil. Si se encuentra, el servidor actualiza el recurso existente en lugar de crear uno nuevo. Si no se encuentra, o cuando se defina en false (valor por defecto), se realizará la creación."},
            {"EFFECTIVEOF_HEADER_DESCRIPTION",
             "Esta cabecera acepta un valor de cadena. La cadena es una lista separada por punto y coma de <nombre-parámetro>=<valor-parámetro>. Se utiliza para realizar operaciones de rango de fechas efectivas. Los parámetros aceptados son RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence and RangeEndSequence. Los valores de parámetros son siempre las cadenas. Los valores posibles para RangeMode son SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP y DELETE_CHANGES. Los valores posibles para RangeSpan son PHYSICAL_ROW_END_DATE y LOGICAL_ROW_END_DATE. Los valores para RangeStartDate y RangeEndDate tienen que ser una representación de cadena de una fecha en formato aaaa-MM-dd. Los valores para RangeStartSequence y RangeEndSequence deben ser cadenas que, cuando se analizan, producen enteros positivos."},
            {"METADATA_CONTEXT_HEADER_DESCRIPTION",
             "Si la API de REST soporta las personalizaciones en tiempo de ejecución, la forma del servicio puede cambiar durante el tiempo de ejecución. El cliente REST puede aislarse de estos cambios o decidir interactuar con la última versión de la API especificando esta cabecera. Por ejemplo: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},
            {"PATH_PARAMETER_DESCRIPTION",
             "El valor de este parámetro podría ser un hash de la clave que se utiliza para identificar de forma única el elemento de recurso. El cliente no debe generar el valor de clave hash. En su lugar, el cliente debe consultar el recurso de recopilación con un filtro para navegar a un determinado elemento de recurso. Por ejemplo: products?q=InventoryItemId=<value1>"},
            {"KEY_STRING_DESCRIPTION",
             "Representación de la cadena del identificador único de un elemento de recurso. Podría ser un hash de la clave que se utiliza para identificar de forma única el elemento de recurso."},
            {"TITLE_FOR_VERSION_LEVEL_SWAGGER",
             "API de REST de Oracle para recursos en la versión "},
            {"EXC_RES_INVALID_PRECONDITION",
             "No se puede especificar If-None-Match cuando el contexto de metadatos de solicitud no está configurado para leer la última etiqueta de MDS. Especifique label=latest en la cabecera Metadata-Context."}};

    /**
     * Each constant's value is exactly its own name, which is also the key of one row in contents.
     * Passing RESTFRAMEWORKVERSION_HEADER_DESCRIPTION to get with a Spanish locale therefore
     * yields the protocol version text. Renaming a row key without changing the matching constant
     * value makes get throw MissingResourceException, unless a parent bundle still holds the old
     * key.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    /**
     * Names the header text about switching a create into an update-or-insert when the header is
     * true, with false as its stated default.
     */
    public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
    /**
     * Names the header text that lists the accepted range parameters as semicolon-separated
     * name=value pairs and the allowed values of each.
     */
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
    /**
     * Names the header text whose example is Metadata-Context:sandbox="TrackEmployeeFeature", with
     * the inner quotes escaped in the row.
     */
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    

    /**
     * Names one of the two sentences, along with RESPONSE_DESCRIPTION, that each introduce a
     * table, here the table of request body parameters.
     */
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
    /**
     * Names the sentence that introduces the default response table;
     * NO_CONTENT_RESPONSE_DESCRIPTION names the text used when a task returns an empty body.
     */
    public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";


    /**
     * CUSTOM_ACTION_NAME_DESCRIPTION and the query-parameter keys such as
     * LIMIT_PARAMETER_DESCRIPTION have rows in contents but no constant here, so code that reads
     * them must pass the literal key string.
     */
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    /**
     * The keys from here through LINKS_DESCRIPTION name texts that describe parts of a returned
     * payload: collection items, link URI and relation, change indicator, and the links list.
     */
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
    /**
     * This key and KEY_STRING_DESCRIPTION both name texts about the resource item identifier: one
     * for the path parameter, one for the key string property. Both say the value may be a hash of
     * the key.
     */
    public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
    public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";

    /**
     * The title text ends in "versión " with a trailing space, so appending "2" gives a title
     * ending in "versión 2" without an extra separator.
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    
    /**
     * The only key here whose text is an error message rather than a description. Looked up with a
     * Spanish locale, it tells the client to send label=latest in the Metadata-Context header when
     * If-None-Match is used.
     */
    public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
