/*
 * Supplies Swedish texts that describe REST collection properties, query parameters, headers and
 * responses, as a ListResourceBundle built from one static key and value table. The JDK's
 * ResourceBundle machinery calls getContents to read that table when this class is chosen for a
 * locale, and then serves getString lookups from it. The static get helper goes through getBundle,
 * which searches by the shared base name. So the text a caller receives depends on how the locale
 * matches, not on which class's helper was called. The string constants at the end repeat some of
 * the keys so callers can name them without typing the literal text.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is the Swedish resource bundle for the REST service descriptions, holding only key and text
 * pairs. It also exposes static helpers, getBundle and get, that resolve and read the bundle of
 * the locale passed.
 */
public class RestServiceBundle_sv extends ListResourceBundle {
  
    /**
     * This resolves and returns the bundle for the locale passed.
     */
    public static final ResourceBundle getBundle(Locale locale) {

        // The lookup uses the base name, not this class's own name, so the standard
        // ResourceBundle search picks the best match for the locale and falls back through its
        // parents. This class is returned only when that search settles on the Swedish
        // variant. A missing base bundle makes ResourceBundle.getBundle throw
        // MissingResourceException.
        return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle", locale);
    }

    /**
     * This looks up the text for one key through the bundle of the locale passed.
     */
    public static String get(String key, Locale locale) {
        // Resolves the bundle for the locale first, then asks it for the key. getString searches
        // the resolved bundle and then its parent chain. It throws MissingResourceException if no
        // bundle in the chain has the key, and ClassCastException if the value found is not a
        // String. A null key raises NullPointerException. For example, when the search settles on
        // this class, get(LINK_HREF_DESCRIPTION, locale) returns "URI:n till den relaterade
        // resursen." ResourceBundle caches resolved bundles, so repeated calls reuse the same
        // instance rather than rebuilding the table.
        return getBundle(locale).getString(key);
    }
    
  /**
   * ListResourceBundle calls this the first time it needs a value and builds its key lookup from
   * the rows, not once per lookup. In each row, element 0 is the key and element 1 is the object
   * returned for it. Every key and value must be non-null, or loading throws NullPointerException.
   * Lookup is by key, so row order does not matter, but a repeated key would leave only one of its
   * rows visible. Each key in the table appears once.
   */
  public Object[][] getContents() {
    // Returns the shared static array itself, not a copy, so every instance and every caller of
    // this method sees the same row objects.
    return contents;
  }
  
  /**
   * Holds 35 rows, each a two-element array of a key and its Swedish text. The texts are returned
   * exactly as written, including markup such as <br> and entity-escaped angle brackets, because
   * getString does no unescaping or formatting. Quotes inside the texts are Java escapes and reach
   * callers as plain double quotes. The trailing comma after the last row is legal in a Java array
   * initializer and adds no empty element, so the row count stays 35.
   */
  final static  Object[][] contents = {
    
                               {
                                "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
                                "Det beräknade radantalet när \"?totalResults=true\", i annat fall inkluderas inte antalet."
                              },
                              {
                                "COUNT_COLLECTION_PROPERTY_DESCRIPTION",
                                "Antal resursinstanser som returneras inom det aktuella intervallet."
                              },
                              {
                                "HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
                                "Anger om det finns fler resurser på servern än den deluppsättning som har returnerats i svaret. Om värdet är sant finns det fler resurser att hämta från servern. Standardvärdet är falskt."
                              },
                              {
                                "LIMIT_COLLECTION_PROPERTY_DESCRIPTION",
                                "Den faktiska sidväxlingsstorlek som används av servern."
                              },
                              {
                                "OFFSET_COLLECTION_PROPERTY_DESCRIPTION",
                                "Förskjutningsvärdet som används på den aktuella sidan."
                              },
                              {
                                "ITEMS_IN_COLLECTION_DESCRIPTION",
                                "Objekten i samlingen."
                              },
                              {
                                "LINKS_DESCRIPTION",
                                "De länkrelationer som är associerade med resursinstansen."
                              },
                              {
                                "LINK_HREF_DESCRIPTION",
                                "URI:n till den relaterade resursen."
                              },
                              {
                                "LINK_REL_DESCRIPTION",
                                "Namnet på relationen till resursinstansen. Exempel: self."
                              },
                              {
                                "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION",
                                "Ändringsindikator eller ETag-värdet för resursinstansen."
                              },
                              {
                                "EXPAND_PARAMETER_DESCRIPTION",
                                "När den här parametern anges inkluderas de angivna underordnade i resursnyttolasten (i stället för bara en länk). Värdet för frågeparametern är \"all\" eller \"\". Fler än en underordnad kan anges med ett kommatecken som avgränsare. Exempel: ?expand=Employees,Localizations. Kapslade underordnade kan också anges, i följande format: \"Child.NestedChild\" (exempel: ?expand=Employees.Managers). Om en kapslad underordnad anges (exempel: \"Employees.Managers\") bearbetas de underordnade som saknas implicit. Till exempel är \"?expand=Employees.Managers\" samma som \"?expand=Employees,Employees.Managers\" (vilket expanderar \"Employees\" och \"Managers\")."
                              },
                              {
                                "FIELDS_PARAMETER_DESCRIPTION",
                                "Den här parametern filtrerar resursfälten. Endast angivna fält returneras. Det innebär att om inga attribut har angetts returneras inga fält (användbart om du endast vill hämta länkar). Om en indirekt underordnad resurs har angetts (exempel: Employees.Managers) bearbetas de underordnade som saknas implicit. Till exempel är \"?fields=Employees.Managers:Empname\" samma som \"?fields=;Employees:;Employees.Managers:Empname\" (vilket bara returnerar fältet \"Empname\" för chefer). Värdet för den här frågeparametern är en lista över resursfält. Attributet kan vara en direkt (exempel: Employees) eller en indirekt (exempel: Employees.Managers) underordnad. Det kan inte kombineras med frågeparametern expand. Om båda har angetts beaktas bara fält.<br><br>Format: ?fields=Attribute1,Attribute2<br><br>Format för fält i underordnad resurs: ?fields=Accessor1:Attribute1,Attribute2"
                              },
                              {
                                "ONLYDATA_PARAMETER_DESCRIPTION",
                                "Resursobjektnyttolasten filtreras så att den endast innehåller data (inget länkavsnitt till exempel)."
                              },   
                              {
                                "DEPENDENCY_PARAMETER_DESCRIPTION",
                                "Den här parametern anger beroenden som är fält som har angetts innan och återställts när svaret har genererats. De används i allmänhet till att förhandsgranska effekterna av en attributändring. De fält som har angetts i den här parametern anges alltid i resursinstansen det gäller. När en underordnad resurssamling begärs och parametern har angetts anges fälten i den överordnade resursinstansen innan resurssamlingens nyttolast genereras. Värdet för den här frågeparametern är en uppsättning beroendefält. Exempel: dependency=ProductId=2<br><br>Format: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;" 
                              },
                              {
                                "LINKS_PARAMETER_DESCRIPTION",
                                "Den här parametern kan användas för att endast visa vissa länkar vid åtkomst till en enskild resurs eller en resurssamling. Parametervärdesformatet är en kommaavgränsad lista över: &lt;länkrelation&gt;<br><br>Exempel:<br>self,canonical<br>"
                              },
                              {
                                "LIMIT_PARAMETER_DESCRIPTION",
                                "Den här parametern begränsar antal resurser som returneras inuti resurssamlingen. Om gränsen överstiger resursantalet returnerar ramverket endast de tillgängliga resurserna."
                              },
                              {
                                "TOTALRESULTS_PARAMETER_DESCRIPTION",
                                "Resurssamlingens representation inkluderar det \"beräknade radantalet\" när \"?totalResults=true\", i annat fall inkluderas inte antalet. Standardvärdet är \"false\"."
                              },
                              {
                                "OFFSET_PARAMETER_DESCRIPTION",
                                "Används för att definiera startposition för resurssamlingen . Om förskjutningen överstiger resursantalet returneras inga resurser. Standardvärdet är 0."
                              },
                              {
                                "Q_PARAMETER_DESCRIPTION",
                                "Den här frågeparametern definierar where-delsatsen. Resurssamlingen frågas med de angivna uttrycken. Värdet för den här frågeparametern är ett eller flera uttryck. Exempel: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Format: ?q=expression1;expression2"
                              },
                              {
                                "ORDERBY_PARAMETER_DESCRIPTION",
                                "Den här parametern sorterar en resurssamling baserat på de angivna fälten. Parametervärdet är en kommaavgränsad sträng med attributnamn, vilka alla kan följas av ett kolon och \"asc\" eller \"desc\". Ange \"asc\" för stigande och \"desc\" för fallande. Standardvärdet är \"asc\". Exempel: ?orderBy=field1:asc,field2:desc"
                              },   
                              {
                                "FINDER_PARAMETER_DESCRIPTION",
                                "Används som ett fördefinierat sökverktyg för att söka i samlingen.<br><br>Format: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Här följer de tillgängliga söknamnen och motsvarande sökvariablerna:<br><br>"
                              }, 
                              {
                                "EFFECTIVEDATE_PARAMETER_DESCRIPTION",
                                "Den här frågeparametern används för att hämta resurser som har ett giltighetsdatum som motsvarar det angivna startdatumet. Värdet för frågeparametern är en sträng med ett datum i formatet åååå-mm-dd"
                              },
                              {
                                "CUSTOM_ACTION_NAME_DESCRIPTION",
                                "Åtgärdsnamn"
                              },
                              {
                                "CUSTOM_ACTION_PARAMETERS_DESCRIPTION",
                                "Åtgärdsparametrar"
                              },
                              {
                                "NO_CONTENT_RESPONSE_DESCRIPTION",
                                "Inget innehåll. Den här uppgiften returnerar inte element i svarstexten."
                              },
                              {
                                "RESPONSE_DESCRIPTION",
                                "Följande tabell beskriver standardsvaret för den här uppgiften."
                              },
                              {
                                "BODY_REQUEST_PARAMETER_DESCRIPTION",
                                "Följande tabell beskriver testparametrarna i begäran för uppgiften."
                              },
                              {
                                "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",
                                "Protokollversionen mellan en REST-klient och tjänst. Om klienten inte anger det här i huvudet för begäran hämtar servern en standardversion för API:t."
                              },
                              {
                                "UPSERT_MODE_HEADER_DESCRIPTION",
                                "När det här värdet är sant utför servern en åtgärd för att uppdatera/infoga i stället för en åtgärd för att skapa. Vid en åtgärd för att uppdatera/infoga försöker servern hitta en befintlig resurs som matchar nyttolasten. Om en sådan hittas uppdaterar servern den befintliga resursen istället för att skapa en ny. Om en sådan inte hittas, eller om inställningen är falskt (standard), utförs en åtgärd för att skapa."
                              },
                              {
                                "EFFECTIVEOF_HEADER_DESCRIPTION",
                                "Det här huvudet accepterar ett strängvärde. Strängen är en semikolonavgränsad lista med <parameternamn>=<parametervärde>. Den används för att utföra åtgärder för giltighetsdatumsintervall. Godkända parametrar är RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence och RangeEndSequence. Parametervärdena är alltid strängar. Möjliga värden för RangeMode är SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP och DELETE_CHANGES. Möjliga värden för RangeSpan är PHYSICAL_ROW_END_DATE och LOGICAL_ROW_END_DATE. Värdena för RangeStartDate och RangeEndDate måste vara strängrepresentationer av ett datum i formatet åååå-mm-dd. Värdet för RangeStartSequence och RangeEndSequence måste vara strängar som genererar positiva heltal när de tolkas."
                              },
                              {
                                "METADATA_CONTEXT_HEADER_DESCRIPTION",
                                "Om REST-API:t har stöd för exekveringsanpassning kan tjänstens form förändras under exekveringen. REST-klienten kan isolera sig från de här ändringarna eller välja att använda den senaste API-versionen genom att ange det här huvudet. Exempel: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."
                              },   
                              {
                                "PATH_PARAMETER_DESCRIPTION",
                                "Värdet för den här parametern kan vara en hashning av nyckeln som används för att unikt identifiera resursobjektet. Klienten bör inte generera värdet för hashningsnyckeln. I stället bör klienten fråga samlingsresursen med ett filter för att navigera till ett visst resursobjekt. Exempel: products?q=InventoryItemId=<värde 1>" 
                              },  
                              {
                                "KEY_STRING_DESCRIPTION",
                                "Strängrepresentation av den unika identifieraren för ett resursobjekt. Det kan vara en hash för den nyckel som används för att unikt identifiera resursobjektet."
                              },
                              {
                                "TITLE_FOR_VERSION_LEVEL_SWAGGER",
                                "Oracles REST-API:er för resurser i version "
                              },
                              {
                                "EXC_RES_INVALID_PRECONDITION",
                                "Kan inte ange huvudet If-None-Match när begär metadatakontext inte är konfigurerat att läsa den senaste MDS-etiketten. Ange label=latest i huvudet Metadata-Context."
                              },
    };
                                       /**
                                        * Each constant below holds exactly the key string it is
                                        * named after, matching a row in contents. These are
                                        * compile-time constants, so Java inlines their values into
                                        * calling classes. Changing a key here or in the table
                                        * therefore means keeping both sides identical and
                                        * recompiling callers that use the constant.
                                        */
                                       public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
                                       public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
                                       /**
                                        * The text behind this key lists the accepted RangeMode and
                                        * RangeSpan values and the yyyy-mm-dd date form only as
                                        * prose. Nothing in this class parses or checks a header
                                        * against them.
                                        */
                                       public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
                                       public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
                                       /**
                                        * Only 17 of the 35 keys in contents have a constant here.
                                        * The others, such as EXPAND_PARAMETER_DESCRIPTION or
                                        * Q_PARAMETER_DESCRIPTION, can still be read by passing the
                                        * literal key to get or getString.
                                        */
                                       public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
                                       /**
                                        * RESPONSE_DESCRIPTION, BODY_REQUEST_PARAMETER_DESCRIPTION
                                        * and NO_CONTENT_RESPONSE_DESCRIPTION are sentences that
                                        * introduce a task's response table, its request body
                                        * table, or an empty response. The constants carry only the
                                        * key names, and the Swedish text itself comes from
                                        * contents at lookup time.
                                        */
                                       public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
                                       public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
                                       public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
                                       /**
                                        * ITEMS_IN_COLLECTION_DESCRIPTION and the other collection
                                        * keys resolve to short phrases. A caller that places one
                                        * inside a longer sentence supplies its own punctuation
                                        * around it.
                                        */
                                       public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
                                       public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
                                       public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
                                       /**
                                        * Like every constant here, this value is identical to its
                                        * name, so the constant and the literal give the same
                                        * lookup. A typo in either form surfaces only at run time,
                                        * as a MissingResourceException from getString.
                                        */
                                       public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
                                       public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
                                       /**
                                        * The path-parameter text gives an example query with a
                                        * placeholder, and the key-string text describes the
                                        * identifier that such a path segment carries. Both are
                                        * plain strings that callers insert as they are.
                                        */
                                       public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
                                       public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
                                       /**
                                        * The text for this key ends with a space and holds no
                                        * version number. A caller that concatenates a version
                                        * directly onto it therefore gets the two separated by that
                                        * space.
                                        */
                                       public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
                                       /**
                                        * Resolved through getString like the other keys, but its
                                        * text is an error message rather than a description. It
                                        * tells the client that If-None-Match needs label=latest in
                                        * the Metadata-Context header.
                                        */
                                       public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
