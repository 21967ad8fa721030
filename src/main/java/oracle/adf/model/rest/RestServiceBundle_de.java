/*
 * Supplies German text for REST documentation as key/value string pairs: descriptions of query
 * parameters, headers, collection and item properties, plus one error message. Callers go through
 * the static getBundle, which lets the standard ResourceBundle lookup pick a locale variant of the
 * base name, and get, which reads one key from the result. ListResourceBundle builds its key
 * lookup from the pairs that getContents returns. The String constants give some of those keys as
 * compile-time names. The only state is the static table and the constants, and nothing here
 * writes to them after class initialisation.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Strings for REST run time.
 */
public class RestServiceBundle_de extends ListResourceBundle {


    /**
     * Returns the bundle for the locale passed.
     */
    public static final ResourceBundle getBundle(Locale locale) {
        // The base name carries no locale suffix, so the JDK searches candidates from the locale
        // and then from the default locale. For example, Locale.GERMAN yields this _de class,
        // while Locale.ENGLISH yields the _en subclass of the base bundle. The result therefore
        // need not be this class even though the method is declared here. A null locale throws
        // NullPointerException, and finding no bundle at all throws MissingResourceException.
        return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle", locale);
    }

    /**
     * Looks up the bundle again on every call and delegates caching to ResourceBundle.getBundle.
     * With requestedLocale German and key "OFFSET_PARAMETER_DESCRIPTION", it returns the German
     * offset text defined below.
     */
    public static String get(String message, Locale requestedLocale) {
        // getString throws MissingResourceException when neither the chosen bundle nor any parent
        // holds the key. It throws ClassCastException if the value is not a String, although every
        // value in this table is a String.
        return getBundle(requestedLocale).getString(message);
    }

    /**
     * ListResourceBundle calls this to fill its key map. Every row must be a two-element {key,
     * value} pair with a String key, or the lookup cannot be built.
     */
    public Object[][] getContents() {
        // Returns the static array itself, so every instance of this class shares the same table.
        return contents;
    }

    /**
     * Keys here must match the constants below and the keys of the base bundle exactly. Any key
     * left out falls back to the parent bundle's text. Values are shown in HTML documentation,
     * which is why they use &lt;, &gt; and <br> rather than raw markup characters.
     */
    final static Object[][] contents = {

{"TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION","Die geschätzte Zeilenanzahl, wenn \"?totalResults=true\". Andernfalls ist die Anzahl nicht enthalten."},
{"COUNT_COLLECTION_PROPERTY_DESCRIPTION","Die Anzahl der Ressourceninstanzen, die im aktuellen Bereich zurückgegeben werden."},
{"HASMORE_COLLECTION_PROPERTY_DESCRIPTION","Gibt an, ob mehr Ressourcen auf dem Server verfügbar sind als die in der Antwort zurückgegebene Teilmenge. Wenn der Wert \"true\" ist, können mehr Ressourcen vom Server abgerufen werden. Der Standardwert ist \"false\"."},
{"LIMIT_COLLECTION_PROPERTY_DESCRIPTION","Die tatsächliche vom Server verwendete Paginierungsgröße."},
{"OFFSET_COLLECTION_PROPERTY_DESCRIPTION","Der auf der aktuellen Seite verwendete Offset-Wert."},
{"ITEMS_IN_COLLECTION_DESCRIPTION","Die Elemente in der Collection."},
{"LINKS_DESCRIPTION","Die mit der Ressourceninstanz verknüpften Linkbeziehungen."},
{"LINK_HREF_DESCRIPTION","Die URI für die zugehörige Ressource."},
{"LINK_REL_DESCRIPTION","Der Name der Beziehung zur Ressourceninstanz. Beispiel: self."},
{"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION","Änderungsindikator oder ETag-Wert der Ressourceninstanz."},
{"EXPAND_PARAMETER_DESCRIPTION",
                                          "Wenn dieser Parameter angegeben ist, werden die angegebenen untergeordneten Elemente in die Ressourcen-Payload eingeschlossen (statt nur ein Link). Der Wert dieses Abfrageparameters ist \"all\" oder \"\". Mehrere untergeordnete Elemente können durch Komma getrennt angegeben werden. Beispiel: ?expand=Employees,Localizations. Verschachtelte untergeordnete Elemente können ebenfalls im Format \"Child.NestedChild\" angegeben werden (Beispiel: ?expand=Employees.Managers). Wenn ein verschachteltes untergeordnetes Element angegeben ist (Beispiel: Employees.Managers), werden die fehlenden untergeordneten Elemente implizit verarbeitet. Beispiel: \"?expand=Employees.Managers\" ist identisch mit \"?expand=Employees,Employees.Managers\" (dadurch werden die Felder \"Employees\" und \"Managers\" eingeblendet)."},    
{"FIELDS_PARAMETER_DESCRIPTION",
                                           "Mit diesem Parameter werden die Ressourcenfelder gefiltert. Nur die angegebenen Felder werden zurückgegeben, das heißt, wenn keine Felder angegeben sind, werden keine Felder zurückgegeben (hilfreich, wenn nur die Links abgerufen werden sollen). Wenn eine indirekte untergeordnete Ressource angegeben ist (Beispiel: Employees.Managers), werden die fehlenden untergeordneten Elemente implizit verarbeitet. Beispiel: \"?fields=Employees.Managers:Empname\" ist identisch mit \"?fields=;Employees:;Employees.Managers:Empname\" (nur das Feld \"Empname\" für \"Managers\" wird zurückgegeben). Der Wert dieses Abfrageparameters ist eine Liste von Ressourcenfeldern. Bei dem Attribut kann es sich um ein direktes (Beispiel: Employees) oder ein indirektes (Beispiel: Employees.Managers) untergeordnetes Element handeln. Eine Kombination mit dem Abfrageparameter \"expand\" ist nicht möglich. Wenn beide Parameter angegeben sind, werden nur Felder berücksichtigt.<br><br>Format: ?fields=Attribute1,Attribute2<br><br>Format für Felder in untergeordneter Ressource: ?fields=Accessor1:Attribute1,Attribute2"},    
{"ONLYDATA_PARAMETER_DESCRIPTION","Die Payload des Ressourcenelements wird gefiltert, damit nur Daten enthalten sind (z.B. kein Linkabschnitt)."},    
{"DEPENDENCY_PARAMETER_DESCRIPTION",
                                          "Mit diesem Parameter werden Abhängigkeiten angegeben. Hierbei handelt es sich um Felder, die vor dem Generieren der Antwort festgelegt und danach zurückgesetzt werden. Im Allgemeinen werden sie verwendet, um eine Vorschau der Auswirkungen einer Attributänderung anzuzeigen. Die in diesem Parameter angegebenen Felder werden immer in der betreffenden Ressourceninstanz festgelegt. Wenn eine untergeordnete Ressourcen-Collection angefordert wird und der Parameter festgelegt ist, werden die Felder in der übergeordneten Ressourceninstanz festgelegt, bevor die Payload der Ressourcen-Collection generiert wird. Der Wert dieses Abfrageparameters ist eine Gruppe von Abhängigkeitsfeldern. Beispiel: dependency=ProductId=2<br><br>Format: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"},
{"LINKS_PARAMETER_DESCRIPTION","Mit diesem Parameter können Sie festlegen, dass nur bestimmte Links angezeigt werden, wenn auf eine einzelne Ressource oder Ressourcen-Collection zugegriffen wird. Das Parameterwertformat ist eine durch Komma getrennte Liste von: &lt;link_relation&gt;<br><br>Beispiel:<br>self,canonical<br>"},
{"LIMIT_PARAMETER_DESCRIPTION","Mit diesem Parameter wird die Anzahl der Ressourcen beschränkt, die innerhalb der Ressourcen-Collection zurückgegeben werden. Wenn der Grenzwert die Ressourcenanzahl überschreitet, gibt das Framework nur die verfügbaren Ressourcen zurück."},
{"TOTALRESULTS_PARAMETER_DESCRIPTION",                                          
                                            "Die Darstellung der Ressourcen-Collection beinhaltet die geschätzte Zeilenanzahl, wenn \"?totalResults=true\". Andernfalls ist die Anzahl nicht enthalten.  Der Standardwert ist \"false\"."},
{"OFFSET_PARAMETER_DESCRIPTION","Wird zum Definieren der Anfangsposition der Ressourcen-Collection verwendet. Wenn der Offset die Ressourcenanzahl überschreitet, werden keine Ressourcen zurückgegeben. Der Standardwert ist 0."},
{"Q_PARAMETER_DESCRIPTION",
                                               "Mit diesem Abfrageparameter wird die WHERE-Klausel definiert. Die Ressourcen-Collection wird mit den angegebenen Ausdrücken abgefragt. Der Wert dieses Abfrageparameters entspricht mindestens einem Ausdruck. Beispiel: ?q=Deptno&gt;=10 und &lt;= 30;Loc!=NY <br><br>Format: ?q=expression1;expression2"},
{"ORDERBY_PARAMETER_DESCRIPTION",
                                                  "Mit diesem Parameter wird die Reihenfolge einer Ressourcen-Collection anhand der angegebenen Felder festgelegt. Der Parameterwert ist eine durch Komma getrennte Zeichenfolge aus Attributnamen, denen jeweils optional ein Doppelpunkt und \"asc\" oder \"desc\" nachgestellt ist. Geben Sie \"asc\" für aufsteigend und \"desc\" für absteigend an. Der Standardwert ist \"asc\". Beispiel: ?orderBy=field1:asc,field2:desc"},
{"FINDER_PARAMETER_DESCRIPTION","Wird als vordefinierter Finder zum Durchsuchen der Collection verwendet.<br><br>Format: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Folgende Finder-Namen und zugehörige Finder-Variablen sind verfügbar:<br><br>"},
{"EFFECTIVEDATE_PARAMETER_DESCRIPTION","Mit diesem Abfrageparameter werden Ressourcen abgerufen, die ab dem angegebenen Startdatum gültig sind. Der Wert dieses Abfrageparameters ist eine Zeichenfolge mit einem Datum im Format jjjj-MM-tt"},

{"CUSTOM_ACTION_NAME_DESCRIPTION","Aktionsname"},
{"CUSTOM_ACTION_PARAMETERS_DESCRIPTION","Aktionsparameter"},
{"NO_CONTENT_RESPONSE_DESCRIPTION","Kein Inhalt. Diese Aufgabe gibt keine Elemente im Antwortbody zurück."},
{"RESPONSE_DESCRIPTION","In der folgenden Tabelle wird die Standardantwort für diese Aufgabe beschrieben."},
{"BODY_REQUEST_PARAMETER_DESCRIPTION","In der folgenden Tabelle werden die Bodyparameter in der Anforderung für diese Aufgabe beschrieben."},

{"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",                                        "Die Protokollversion zwischen einem REST-Client und -Service. Wenn der Client diesen Header nicht in der Anforderung angibt, verwendet der Server eine Standardversion für die API."},
{"UPSERT_MODE_HEADER_DESCRIPTION",
                                        "Wenn Sie dies auf \"true\" setzen, führt der Server einen Upsert-Vorgang anstelle eines Erstellungsvorgangs aus. Bei einem Upsert-Vorgang versucht der Server, eine vorhandene Ressource zu finden, die mit der Payload übereinstimmt. Wenn der Server diese Ressource findet, aktualisiert er sie, anstatt eine neue zu erstellen. Andernfalls (bzw. wenn dies auf \"false\" gesetzt ist (Standard)), wird ein Erstellungsvorgang ausgeführt."},
{"EFFECTIVEOF_HEADER_DESCRIPTION",
                                        "Dieser Header akzeptiert einen Zeichenfolgenwert. Die Zeichenfolge ist eine durch Semikolon getrennte Liste mit <Parametername>=<Parameterwert>. Damit werden Gültigskeitsdatumsbereichsvorgänge ausgeführt. Die akzeptierten Parameter sind RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence und RangeEndSequence. Die Parameterwerte sind immer Zeichenfolgen. Die möglichen Werte für RangeMode sind SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP und DELETE_CHANGES. Die möglichen Werte für RangeSpan sind PHYSICAL_ROW_END_DATE und LOGICAL_ROW_END_DATE. Die Werte für RangeStartDate und RangeEndDate müssen Zeichenfolgendarstellungen eines Datums im Format jjjj-MM-tt sein. Die Werte für RangeStartSequence und RangeEndSequence müssen Zeichenfolgen sein, die beim Parsen positive Ganzzahlen ergeben."},    
{"METADATA_CONTEXT_HEADER_DESCRIPTION","Wenn die REST-API Laufzeitanpassungen unterstützt, kann sich die Form des Service zur Laufzeit ändern. Der REST-Client kann sich von diesen Änderungen isolieren oder mit der aktuellen Version der API interagieren, indem dieser Header angegeben wird. Beispiel: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},

{"PATH_PARAMETER_DESCRIPTION","Der Wert dieses Parameters kann ein Hash des Schlüssels sein, mit dem das Ressourcenelement eindeutig identifiziert wird. Der Client darf den Hash-Schlüsselwert nicht generieren. Stattdessen muss der Client die Collection-Ressource mit einem Filter abfragen, um zu einem bestimmten Ressourcenelement zu navigieren. Beispiel: products?q=InventoryItemId=<value1>"},
{"KEY_STRING_DESCRIPTION","Die Zeichenfolgendarstellung der eindeutigen ID für ein Ressourcenelement. Dabei kann es sich um ein Hash des Schlüssels zur eindeutigen Identifizierung des Ressourcenelements handeln."},
{"TITLE_FOR_VERSION_LEVEL_SWAGGER","Oracle-REST-APIs für Ressourcen in Version "},
{"EXC_RES_INVALID_PRECONDITION","If-None-Match-Header kann nicht angegeben werden, wenn kein Anforderungsmetadatenkontext konfiguriert ist, um das aktuelle MDS-Label zu lesen. Geben Sie \"label=latest\" im Metadata-Context-Header an."}
    };    


    /**
     * Each constant's value equals its own name and matches a key in contents. For example,
     * get(RESTFRAMEWORKVERSION_HEADER_DESCRIPTION, Locale.GERMAN) returns the German header text
     * when the lookup resolves to this class. Only some keys have constants here; for example, the
     * query-parameter and collection-property keys have none in this class.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    /**
     * Key for the header text explaining that "true" makes the server update a matching resource
     * instead of creating one, and that create is the default.
     */
    public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
    /**
     * Key for the long header text listing the semicolon-separated Range parameters and their
     * allowed values. It is one of the few values here that uses raw angle brackets instead of
     * &lt; and &gt;.
     */
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
    /**
     * Key for the Metadata-Context header text, whose example sets sandbox="TrackEmployeeFeature".
     */
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    /**
     * Key for the sentence introducing the table of request body parameters.
     */
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
    /**
     * Key for the sentence introducing the table that describes the default response.
     */
    public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
    /**
     * Key whose German value is the short label "Aktionsparameter" for custom action parameters.
     */
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    /**
     * Key for the text stating that the task returns no elements in the response body.
     */
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    
    /**
     * This group names the keys for collection items, link href, link rel, the change indicator
     * and links. Their values in contents describe item and link fields, for example rel taking
     * the value "self".
     */
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
    /**
     * Key for the text describing the change indicator, or ETag value, of a resource instance.
     */
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
    
    /**
     * Key for the path parameter text, which says the client should query the collection with a
     * filter, such as products?q=InventoryItemId=<value1>, rather than build the hash key itself.
     */
    public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
    /**
     * Key for the text describing the string form of an item's unique ID, which may be a hash of
     * its key.
     */
    public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
    /**
     * The value for this key ends in a space, so any text concatenated directly after it stays
     * separated from the word "Version".
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    
    /**
     * The only error-message key in the table. Its text says that an If-None-Match header needs a
     * request metadata context that reads the current MDS label, and tells the client to send
     * label=latest in the Metadata-Context header.
     */
    public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
