/*
 * Supplies Hungarian description texts for REST service documentation: query parameters, request
 * headers, collection and item properties, links, response tables and one error message. Java's
 * ResourceBundle lookup finds this class through getContents, which hands back the shared contents
 * table of key/text rows. The static getBundle resolves a bundle for any locale through the base
 * name, and get builds on it to return a single string. The key constants at the end hold exactly
 * the key strings used in the table, so callers can look texts up without literal strings.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Extending ListResourceBundle means the lookup reads the rows from getContents instead of a
 * properties file. The "_hu" suffix is what matches this class to the Hungarian language in the
 * candidate names built from the base name. Renaming the class breaks that match, and Hungarian
 * requests then fall back to the base bundle.
 */
public class RestServiceBundle_hu extends ListResourceBundle {

  /**
   * Every call resolves the bundle for the locale it passes. For
   * example, a call with Hungarian and a later call with German yield the Hungarian and the German
   * bundle.
   */
  public static final ResourceBundle getBundle(Locale locale) {
    // This resolves by the base name through the standard ResourceBundle lookup, not by this
    // class's own name. The result can therefore be this Hungarian class, another locale's
    // variant or the base bundle, depending on the locale and the default-locale fallback. If no
    // bundle exists for the base name, ResourceBundle.getBundle throws MissingResourceException.
    return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",
                                    locale);
  }

  /**
   * This looks up a key in the bundle of the locale. An unknown key makes getString throw
   * MissingResourceException rather than return null. A key missing here but present in a parent
   * bundle is still found through the parent chain.
   */
  public static String get(String key, Locale locale) {
    // Both steps go through the standard library, so a null locale or a null key ends in
    // NullPointerException instead of a default text. For example, get(RESPONSE_DESCRIPTION, new
    // Locale("hu")) resolves this class and returns the sentence about the default response table.
    // Because getBundle resolves by base name, the same call with another locale returns that
    // locale's text, even though it is made through this class.
    return RestServiceBundle_hu.getBundle(locale).getString(key);
  }

  /**
   * ResourceBundle calls this override when it needs this bundle's rows, not the callers of get,
   * so its signature has to keep overriding the inherited method.
   */
  @Override
  public Object[][] getContents() {
    // Returns the static array itself rather than a copy, so every instance reads the same rows,
    // and any code that writes into the returned array changes the shared table.
    return contents;
  }

  /**
   * Each row is a two-element key/value pair, and the keys must match the base bundle's keys
   * exactly, case included, or lookups fall back to the parent bundle. Several values carry HTML
   * markup such as <br> and escaped entities such as &lt; and &gt;. Escaped quotes are also part
   * of the text. These belong to the displayed strings and have to stay intact when the text is
   * edited. A duplicate key in this array would not fail. ListResourceBundle keeps the later row,
   * so the earlier text would silently disappear.
   */
  static final Object[][] contents =
  { { "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
      "A sorok becsült száma, ha a \"?totalResults=true\" feltétel teljesül, egyébként a szám nem szerepel." },
    { "COUNT_COLLECTION_PROPERTY_DESCRIPTION" ,
    "A visszaadott erőforráspéldányok száma az aktuális tartományban." } ,
    { "HASMORE_COLLECTION_PROPERTY_DESCRIPTION" ,
    "Azt jelzi, hogy a válaszban visszaadott részhalmaztól több erőforrás érhető-e el a kiszolgálón. Ha az érték igaz, akkor több lekérendő erőforrás van a kiszolgálón. Az alapértelmezett érték a hamis." } ,
    { "LIMIT_COLLECTION_PROPERTY_DESCRIPTION" ,
    "A kiszolgáló által használt tényleges lapozási méret." } ,
    { "OFFSET_COLLECTION_PROPERTY_DESCRIPTION" ,
    "Az aktuális oldalon használt eltolási érték." } ,
    { "ITEMS_IN_COLLECTION_DESCRIPTION" ,
    "A gyűjteményben lévő elemek." } ,
    { "LINKS_DESCRIPTION" ,
    "Az erőforráspéldányhoz társított hivatkozáskapcsolatok." } ,
    { "LINK_HREF_DESCRIPTION" ,
    "A kapcsolódó erőforrás URI-ja." } ,
    { "LINK_REL_DESCRIPTION" ,
    "Az erőforráspéldány kapcsolatának neve.  Például: saját maga." },
   { "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION" ,
    "Módosítsa az erőforráspéldány ETag-értékét vagy jelzőjét." } ,
    { "EXPAND_PARAMETER_DESCRIPTION" ,
      "Ennek a paraméternek a biztosításakor a megadott alárendelt elemek az erőforrás adattörzsében szerepelnek (nem pedig egyszerűen egy hivatkozásban). A lekérdezési paraméter értéke \"all\" vagy \"\". Vesszővel elválasztva több alárendelt elem is megadható. Például: ?expand=Employees,Localizations. Beágyazott alárendelt elemek is megadhatók a következő formátumban: \"Child.NestedChild\" (például: ?expand=Employees.Managers). Beágyazott alárendelt elem megadásakor (például: Employees.Managers) a hiányzó alárendelt elemeket a rendszer implicit módon dolgozza fel. Például az \"?expand=Employees.Managers\" ugyanazt jelenti, mint az \"?expand=Employees,Employees.Managers\" (ami az alkalmazottakat és a vezetőket fogja kibontani)." } ,
    { "FIELDS_PARAMETER_DESCRIPTION" ,
    "Ez a paraméter az erőforrásmezőket szűri. Csak a megadott mezőket adja vissza, ami azt jelenti, hogy ha nincs megadott mező, akkor nincs visszaadott mező sem (akkor hasznos, ha csak a hivatkozásokat akarja beolvasni). Közvetlen alárendelt erőforrás megadása esetén (például: Employees.Managers) a hiányzó alárendelt elemeket a rendszer implicit módon fogja feldolgozni. Például a \"?fields=Employees.Managers:Empname\" ugyanazt jelenti, mint a \"?fields=;Employees:;Employees.Managers:Empname\" (ami csak az \"Empname\" (alkalmazott) mezőt fogja visszaadni a Managers (vezetők) feltételhez). Ennek a lekérdezési paraméternek az értéke egy erőforrásmezőket tartalmazó lista. Az attribútum lehet közvetlen (például: Employees) vagy közvetett (például: Employees.Managers) alárendelt elem. Nem kombinálható a kibontási lekérdezési paraméterrel. Ha mindkettő meg van adva, csak a mezők lesznek figyelembe véve.<br><br>Formátum: ?fields=Attribute1,Attribute2<br><br>Az alárendelt erőforrás mezőinek formátuma: ?fields=Accessor1:Attribute1,Attribute2" } ,
    { "ONLYDATA_PARAMETER_DESCRIPTION" ,
    "A rendszer azért végzi el az erőforráselem-adattörzs szűrését, hogy csak adatokat tartalmazzon (például ne tartalmazza a hivatkozások szakaszt)." } ,
    { "DEPENDENCY_PARAMETER_DESCRIPTION" ,
    "Ez a paraméter a függőségeket adja meg, amelyek a válasz létrehozása előtt beállított, illetve a létrehozás után visszagörgetett mezők. Általában az attribútummódosítás hatásainak előzetes megtekintéséhez használatosak. Az ebben a paraméterben megadott mezők mindig az érintett erőforráspéldányban vannak beállítva. Ha alárendelt erőforrás-gyűjteményre van szükség, és a paraméter be van állítva, a mezők beállítása a fölérendelt erőforráspéldányban történik meg, az erőforrás-gyűjtemény adattörzsének létrehozása előtt. Ennek a lekérdezési paraméternek az értéke a függőségi mezők készlete. Például: dependency=ProductId=2<br><br>Formátum: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;" },
    { "LINKS_PARAMETER_DESCRIPTION" ,
      "Ez a paraméter csak bizonyos hivatkozásokhoz használható egyedi erőforráshoz vagy erőforrás-gyűjteményhez csatlakozás során. A paraméter értékének formátuma a &lt;link_relation&gt;<br><br>Példa:<br>saját,szabályos<br> vesszővel elválasztott listája" } ,
    { "LIMIT_PARAMETER_DESCRIPTION" ,
    "Ez a paraméter a visszaadott erőforrások számát korlátozza az erőforrás-gyűjteményben. Ha a határérték meghaladja az erőforrások számát, akkor a keretprogram csak a rendelkezésre álló erőforrásokat fogja visszaadni." } ,
    { "TOTALRESULTS_PARAMETER_DESCRIPTION" ,
      "A \"sorok becsült száma\" szerepelni fog az erőforrás-gyűjtemény megjelenítésében, ha a \"?totalResults=true\" feltétel teljesül, egyébként a szám nem fog szerepelni.  Az alapértelmezett érték a \"false\"." } ,
    { "OFFSET_PARAMETER_DESCRIPTION" ,
    "Az erőforrás-gyűjtemény kezdő pozíciójának meghatározására szolgál. Ha az eltolás meghaladja az erőforrások számát, akkor a keretprogram nem ad vissza erőforrást. Az alapértelmezett érték a 0." } ,
    { "Q_PARAMETER_DESCRIPTION" ,
      "Ez a lekérdezési paraméter a where utasításrészt határozza meg. Az erőforrás-gyűjtemény lekérdezése a megadott kifejezések használatával történik. A lekérdezési paraméter értéke egy vagy több kifejezés. Például: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Formátum: ?q=expression1;expression2" } ,
    { "ORDERBY_PARAMETER_DESCRIPTION" ,
    "Ez a paraméter a megadott mezők alapján rendezi az erőforrás-gyűjteményt. A paraméter értéke az attribútumneveket vesszővel elválasztva tartalmazó karakterlánc, az egyes neveket opcionálisan követheti egy kettőspont és az \"asc\" vagy a \"desc\" karakterlánc. Az \"asc\" megadása növekvő, a \"desc\" megadása pedig csökkenő sorrendet jelöl. Az alapértelmezett érték az \"asc\". Például: ?orderBy=field1:asc,field2:desc" } ,
    { "FINDER_PARAMETER_DESCRIPTION" ,
      "A gyűjtemény kereséséhez használt előre definiált kereső.<br><br>Formátum: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>A rendelkezésre álló keresőnevek és a hozzájuk tartozó keresőváltozók a következők:<br><br>" } ,
    { "EFFECTIVEDATE_PARAMETER_DESCRIPTION" ,
    "Ezzel a lekérdezési paraméterrel lehet beolvasni azokat az erőforrásokat, amelyek érvényességi dátuma a megadott kezdési dátum. A lekérdezési paraméter értéke a következő dátumformátumú karakterlánc: éééé-hh-nn" } ,
    { "CUSTOM_ACTION_NAME_DESCRIPTION" ,
    "Művelet neve" } ,
    { "CUSTOM_ACTION_PARAMETERS_DESCRIPTION" ,
    "Művelet paraméterei" } ,
    { "NO_CONTENT_RESPONSE_DESCRIPTION" ,
      "Nincs tartalom. Ez a feladat nem ad vissza elemeket a választörzsben." } ,
    { "RESPONSE_DESCRIPTION" ,
      "A következő táblázat a feladathoz tartozó alapértelmezett választ ismerteti." } ,
    { "BODY_REQUEST_PARAMETER_DESCRIPTION" ,
      "A következő táblázat a feladathoz tartozó kérelem törzsparamétereit ismerteti." } ,
    { "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION" ,
    "Egy REST-ügyfél és a szolgáltatás között érvényes protokollverzió. Ha az ügyfél nem adja meg a kérelemben ezt a fejlécet, a kiszolgáló egy alapértelmezett verziót választ az API számára." } ,
    { "UPSERT_MODE_HEADER_DESCRIPTION" ,
    "Ha igaz értékre van beállítva, a kiszolgáló frissítési/beszúrási műveletet hajt végre a létrehozás helyett. A frissítési/beszúrási művelet során a kiszolgáló megpróbál megkeresni egy olyan meglévő erőforrást, amely megegyezik az adattörzzsel. Ha a kiszolgáló megtalálta a meglévő erőforrást, inkább azt frissíti ahelyett, hogy újat hozna létre. Ha nem találta meg, vagy ha a beállított érték a hamis (alapértelmezett), a létrehozási műveletet hajtja végre." } ,
    { "EFFECTIVEOF_HEADER_DESCRIPTION" ,
    "Ez a fejléc karakterlánc-értéket fogad el. A karakterlánc a következő elemek pontos vesszővel elválasztott listáját tartalmazza: <paramétername>=<paraméterérték>. Az érvényes dátumtartomány-műveletek végrehajtására szolgál. Az elfogadott paraméterek: RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence és RangeEndSequence. A paraméterértékek mindig karakterláncok. A RangeMode lehetséges értékei: SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP és DELETE_CHANGES. A RangeSpan lehetséges értékei: PHYSICAL_ROW_END_DATE és LOGICAL_ROW_END_DATE. A RangeStartDate és a RangeEndDate értéke csak éééé-hh-nn dátumformátumú karakterlánc lehet. A RangeStartSequence és a RangeEndSequence értéke csak olyan karakterlánc lehet, amely az elemzésekor pozitív egész számot eredményez." } ,
    { "METADATA_CONTEXT_HEADER_DESCRIPTION" ,
    "Ha a REST API a futásidejű testreszabásokat támogatja, a szolgáltatás alakja a futásidő során változhat. A REST-ügyfél elszigetelődhet ezektől a változásoktól, vagy ezt a fejlécet megadva interakcióba léphet az API legújabb verziójával. Például: Metadata-Context:sandbox=\"TrackEmployeeFeature\"." } ,
    { "PATH_PARAMETER_DESCRIPTION" ,
    "A paraméter értéke olyan kulcs-hash lehet, amellyel egyedi módon azonosítható az erőforráselem. Az ügyfélnek nem kell létrehoznia a hash-kulcs értékét.  Helyette az ügyfélnek a gyűjtemény-erőforrást kell lekérdeznie egy szűrő segítségével, hogy megtaláljon egy adott erőforráselemet. Például: products?q=InventoryItemId=<value1>" } ,
    { "KEY_STRING_DESCRIPTION" ,
      "Erőforráselemnél az egyedi azonosítóként. Ez az erőforráselem egyedi azonosításához használt kulcs kivonata lehet." } ,
    { "TITLE_FOR_VERSION_LEVEL_SWAGGER" ,
      "Oracle REST API-k a következő verzióban lévő erőforrásokhoz: " } ,
    { "EXC_RES_INVALID_PRECONDITION" ,
    "Nem adható meg az If-None-Match fejléc, ha a kérelem metaadat-környezete nincs úgy konfigurálva, hogy elolvassa a legújabb MDS-címkét. Adja meg a label=latest feltételt a Metaadat-környezet fejlécben." } };

  /**
   * Each constant's value is identical to its own name and to one row key in contents, so passing
   * the constant to get reaches that row. Renaming a key therefore means changing both the row key
   * and the constant's value together. Only part of the table has constants. For example,
   * EXPAND_PARAMETER_DESCRIPTION and all the *_COLLECTION_PROPERTY_DESCRIPTION keys have none and
   * must be looked up by their literal string.
   */
  public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION =
    "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
  /**
   * Selects the upsert header text, which says the server updates a matching resource instead of
   * creating one when the header is true, and that false is the default.
   */
  public static final String UPSERT_MODE_HEADER_DESCRIPTION =
    "UPSERT_MODE_HEADER_DESCRIPTION";
  /**
   * Selects the effective-date header text, which names the accepted parameters and RangeMode
   * values as English identifiers inside the Hungarian sentences.
   */
  public static final String EFFECTIVEOF_HEADER_DESCRIPTION =
    "EFFECTIVEOF_HEADER_DESCRIPTION";
  /**
   * Selects the metadata-context header text. Its example header value keeps a quoted sandbox name
   * through escaped quotes in the row.
   */
  public static final String METADATA_CONTEXT_HEADER_DESCRIPTION =
    "METADATA_CONTEXT_HEADER_DESCRIPTION";
  /**
   * Selects the sentence that introduces the table of request-body parameters for an operation.
   */
  public static final String BODY_REQUEST_PARAMETER_DESCRIPTION =
    "BODY_REQUEST_PARAMETER_DESCRIPTION";
  /**
   * Short enough to fit on one line, this key follows the same rule as the rest: its value equals
   * its name.
   */
  public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
  /**
   * Selects the label for a custom action's parameters. The matching action-name key,
   * CUSTOM_ACTION_NAME_DESCRIPTION, has no constant here.
   */
  public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION =
    "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
  /**
   * Selects the text stating that the operation returns no elements in the response body, which
   * pairs with RESPONSE_DESCRIPTION for operations that have no content.
   */
  public static final String NO_CONTENT_RESPONSE_DESCRIPTION =
    "NO_CONTENT_RESPONSE_DESCRIPTION";
  /**
   * Selects the description of the items array inside a collection.
   */
  public static final String ITEMS_IN_COLLECTION_DESCRIPTION =
    "ITEMS_IN_COLLECTION_DESCRIPTION";
  /**
   * Selects the description of a link's href, the URI of the related resource.
   */
  public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
  /**
   * Selects the description of a link's relation name. Its example text contains a double space,
   * which is part of the stored value.
   */
  public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
  /**
   * The only constant for an item-level property key. Its text describes the resource instance's
   * ETag or change indicator.
   */
  public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION =
    "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
  /**
   * Selects the description of the whole set of links attached to a resource instance, as opposed
   * to the single href and rel fields above.
   */
  public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
  /**
   * Selects the path-parameter text, which tells clients to find an item by querying the
   * collection with a filter rather than by building the key hash themselves.
   */
  public static final String PATH_PARAMETER_DESCRIPTION =
    "PATH_PARAMETER_DESCRIPTION";
  /**
   * Selects the text describing the key string that identifies a single resource item.
   */
  public static final String KEY_STRING_DESCRIPTION =
    "KEY_STRING_DESCRIPTION";
  /**
   * The stored title ends with a colon and a trailing space, so a version string appended to it
   * reads "...erőforrásokhoz: " followed by the version. Trimming the value would join the version
   * directly to the colon.
   */
  public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER =
    "TITLE_FOR_VERSION_LEVEL_SWAGGER";
  /**
   * The only key with the EXC_ prefix. Its text is an error message about the If-None-Match header
   * and the metadata-context label, not a description.
   */
  public static final String EXC_RES_INVALID_PRECONDITION =
    "EXC_RES_INVALID_PRECONDITION";
}
