/*
 * Supplies Czech texts for a REST service description: help texts for query parameters, headers,
 * collection properties, links and one error message. Callers use the static get or getBundle
 * methods, which resolve the bundle by base name and locale through the standard ResourceBundle
 * lookup. For a Czech locale that lookup loads this class and reads its key/value table through
 * getContents. The string constants at the end repeat some of the table's keys, so callers can
 * pass a constant instead of a literal key.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The class name is the base name plus the "_cs" suffix, so ResourceBundle.getBundle picks it as
 * the candidate for Czech locales. Its parent is the more general bundle, which is consulted for
 * any key this table lacks.
 */
public class RestServiceBundle_cs extends ListResourceBundle  {
  
    /**
     * ResourceBundle.getBundle creates bundle classes by reflection and needs a public no-argument
     * constructor. Removing it or making it non-public stops this class from loading, and lookups
     * then fall back to the more general bundle.
     */
    public RestServiceBundle_cs() {
        super();
    }
    
  /**
   * Every call resolves the bundle for the locale it was given.
   */
  public static final ResourceBundle getBundle(Locale l) {
      // The base name is not this class's name, so the result depends on l, not on which class the
      // call goes through. For example, Locale("cs") resolves to this class, while a locale with
      // no matching suffix class falls back through the default locale's candidates to the base
      // bundle. ResourceBundle caches loaded bundles, so repeated calls do not reload the table. A
      // null l makes getBundle throw NullPointerException.
      return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",l);
  }   
    
  /**
   * This throws MissingResourceException when the key is absent from the resolved bundle and its
   * parents.
   */
  public static String get(String key, Locale l) {
      // getString looks in the resolved bundle first and then walks its parents. A key absent from
      // this Czech table but present in the base bundle therefore returns the base text rather
      // than failing. getString casts the found value to String, and every value in this table is
      // a String. A null key throws NullPointerException.
      return getBundle(l).getString(key);
  }    
    
    /**
     * Returns the same static array on every call, with no copy made. ListResourceBundle reads it
     * on the first lookup to build its key map. A row with a null key or value would throw
     * NullPointerException at that point, not when the class is loaded.
     */
    public Object[][] getContents() {
        return contents;
    }


    /**
     * Each row pairs a key with its Czech text. Keys must be unique and must match the key strings
     * used by the base bundle, or lookups fall through to the parent. Several values contain HTML
     * markup and entities such as "<br>", "&lt;" and "&gt;", so they are meant for an
     * HTML-rendered description and should not be escaped again.
     */
    final static Object[][] contents = {
	

	
    {"TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
      "Předpokládaný počet řádků, když platí, že \"?totalResults=true\", jinak se počet nebere v potaz."},
	
    {"COUNT_COLLECTION_PROPERTY_DESCRIPTION", 
      "Počet instancí zdroje vrácených v aktuálním rozsahu."},
	
    {"HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
      "Udává, zda je na serveru dostupných více zdrojů, než vrátila podmnožina v odpovědi. Pokud je hodnota true, pak lze ze serveru načíst více zdrojů. Výchozí hodnota je false."},
	
    {"LIMIT_COLLECTION_PROPERTY_DESCRIPTION", "Skutečná velikost stránkování, kterou používá server."},
	
    {"OFFSET_COLLECTION_PROPERTY_DESCRIPTION", 
      "Hodnota odsazení použitá na aktuální stránce."},
	
    {"ITEMS_IN_COLLECTION_DESCRIPTION", 
      "Položky v kolekci."},
	
    {"LINKS_DESCRIPTION", 
      "Vztahy mezi odkazy související s instancí zdroje."},
	
    {"LINK_HREF_DESCRIPTION",
      "Identifikátor URI souvisejícího zdroje."},
	
    {"LINK_REL_DESCRIPTION", 
      "Název vztahu k instanci zdroje.  Příklad. vlastní."},
	
    {"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION", "Změna indikátoru nebo hodnoty ETagu instance zdroje."},
	
    {"EXPAND_PARAMETER_DESCRIPTION",
      "Když je zadán tento parametr, do datové části zdroje se zahrnou vybrané podřízené zdroje (namísto pouhého odkazu). Hodnota parametru dotazu je \"all\" (vše) nebo \"\". Více podřízených zdrojů lze zadat s pomocí čárky jako oddělovače. Příklad: ?expand=Zaměstnanci,Lokalizace. Vnořené podřízené zdroje lze zadat také ve formátu \"Podřízený.VnořenýPodřízený\" (příklad: ?expand=Zaměstnanci.Manažeři). Pokud je zadán vnořený podřízený zdroj (příklad: Zaměstnanci.Manažeři), implicitně se zpracují chybějící podřízené zdroje. Například zadání \"?expand=Zaměstnanci.Manažeři\" je stejné jako ?expand=Zaměstnanci,Zaměstnanci.Manažeři\" (přičemž dojde k rozbalení zaměstnanců a manažerů)."},
	
    {"FIELDS_PARAMETER_DESCRIPTION", "Tento parametr filtruje pole zdrojů. Vrátí se pouze zadaná pole, což znamená, že pokud nejsou zadána žádná pole, žádná se nevrátí (to je užitečné, pokud chcete získat pouze odkazy). Pokud je zadán nepřímý podřízený zdroj (například Zaměstnanci.Manažeři), implicitně se zpracují chybějící podřízené zdroje. Například zadání \"?fields=Zaměstnanci.Manažeři:jménoZaměst\" je stejné jako \"?fields=;Zaměstnanci:;Zaměstnanci.Manažeři:jménoZaměst\" (které vrátí pouze pole \"jménoZaměst\" pro manažery). Hodnota tohoto parametru dotazu je seznam polí zdroje. Atribut může být přímý (příklad: Zaměstnanci), nebo nepřímý podřízený (příklad: Zaměstnanci.Manažeři). Nelze jej kombinovat s parametrem dotazu expand. Pokud jsou zadány oba, budou se brát v potaz pouze pole." +
    "<br><br>Formát: ?fields=Atribut1,Atribut2" +
    "<br><br>Formát polí v podřízeném zdroji: ?fields=Přistupující1:Atribut1,Atribut2"},
	
    {"ONLYDATA_PARAMETER_DESCRIPTION", "Datová část položky zdroje bude filtrována, aby obsahovala pouze data (a ne třeba části s odkazy)."},
	
    {"DEPENDENCY_PARAMETER_DESCRIPTION", "Tento parametr určuje závislosti, což jsou pole, která jsou předem nastavena a vrácena zpět po generování odpovědi. Obecně se používají k náhledu důsledků při změně atributu. Pole zadaná v tomto parametru jsou vždy nastavena v dotazované instanci zdroje. Když je požadována kolekce podřízeného zdroje a je nastaven tento parametr, před generováním datové části kolekce zdroje se pole nastaví v instanci nadřízeného zdroje. Hodnota tohoto parametru dotazu je sada polí závislosti. Příklad: dependency=IDProduktu=2" +
    "<br><br>Formát: &lt;atribut1&gt;=&lt;hodnota1&gt;,&lt;atribut2&gt;=&lt;hodnota2&gt;"},
	
    {"LINKS_PARAMETER_DESCRIPTION", 
        "Tento parametr lze použít pro zobrazení pouze některých odkazů během přístupu k jednomu zdroji či kolekci zdrojů. Formát hodnoty parametru je čárkami oddělený seznam: &lt;link_relation&gt;" +
        "<br><br>Příklad:" +
        "<br>self,canonical" +
        "<br>"},

    {"LIMIT_PARAMETER_DESCRIPTION", "Tento parametr omezuje počet zdrojů vrácených uvnitř kolekce zdrojů. Pokud limit přesáhne počet zdrojů, poté systém vrátí pouze dostupné zdroje."},

    
    {"TOTALRESULTS_PARAMETER_DESCRIPTION", "Pokud platí, že \"?totalResults=true\", označení kolekce zdrojů bude obsahovat pouze předpokládaný počet řádků, jinak se počet nebere v potaz.  Výchozí hodnota je \"false\"."},

    	
    {"OFFSET_PARAMETER_DESCRIPTION", 
      "Slouží k definování počáteční pozice kolekce zdrojů. Pokud odsazení překročí počet zdrojů, nebudou vráceny žádné zdroje. Výchozí hodnota je 0."},
	
    {"Q_PARAMETER_DESCRIPTION", 
      "Tento parametr dotazu definuje klauzuli where. Kolekce zdrojů bude dotázána pomocí zadaných výrazů. Hodnota tohoto parametru obsahuje jeden nebo více výrazů. Příklad: ?q=čísloOdd&gt;=10 and &lt;= 30;Umístění!=PRG " +
    "<br><br>Formát: ?q=výraz1;výraz2"},
    {"ORDERBY_PARAMETER_DESCRIPTION", 
      "Tento parametr seřadí kolekci zdrojů na základě zadaných polí. Hodnota parametru je řetězec názvů atributů oddělených čárkami, které jsou volitelně následovány dvojtečkou a parametrem \"asc\" (vzestupně) nebo \"desc\" (sestupně). Výchozí hodnota je \"asc\". Například ?orderBy=pole1:asc,pole2:desc"},
    {"FINDER_PARAMETER_DESCRIPTION", 
      "Slouží jako předem definovaný vyhledávač kolekce." +
    "<br><br>Formát: ?finder=&lt;názevVyhledávače&gt;;&lt;názevProměnné&gt;=&lt;hodnotaProměnné&gt;,&lt;názevProměnné2&gt;=&lt;hodnotaProměnné2&gt;" +
    "<br><br>Následují dostupné názvy vyhledávače a jeho odpovídající proměnné:" +
    "<br><br>"},
    
    {"EFFECTIVEDATE_PARAMETER_DESCRIPTION", "Tento parametr dotazu slouží k načtení zdrojů s datem platnosti od zadaného data zahájení. Hodnota tohoto parametru je řetězec obsahující datum ve formátu rrrr-MM-dd."},

    {"CUSTOM_ACTION_NAME_DESCRIPTION", "Název akce"},
    {"CUSTOM_ACTION_PARAMETERS_DESCRIPTION", "Parametry akce"},
    {"NO_CONTENT_RESPONSE_DESCRIPTION", "Bez obsahu. Tato úloha nevrací prvky v těle odpovědi."},
    {"RESPONSE_DESCRIPTION", "Následující tabulka popisuje výchozí odpověď pro tuto úlohu."},
    {"BODY_REQUEST_PARAMETER_DESCRIPTION", "Následující tabulka popisuje parametry těla požadavku pro tuto úlohu."},
    
    {"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION", "Verze protokolu mezi klientem REST a službou. Pokud klient postrádá v požadavku tohle záhlaví, server vybere výchozí verzi API."},
    {"UPSERT_MODE_HEADER_DESCRIPTION", "Při nastavení na true provede server operaci Upsert namísto operace vytvoření. Při operaci Upsert se server pokouší vyhledat existující zdroj, který odpovídá datové části. Pokud je nalezen, server aktualizuje stávající zdroj namísto vytvoření nového zdroje. Pokud není nalezen, nebo pokud je parametr nastaven na false (výchozí), provede se operace vytvoření."},
    {"EFFECTIVEOF_HEADER_DESCRIPTION", "Tohle záhlaví přijme hodnotu řetězce. Řetězec je seznam hodnot <název-parametru>=<hodnota-parametru> oddělených středníky. Slouží k provádění operací v rozsahu data platnosti. Přijatelné parametry jsou RangeMode, RangeSpan, RangeStartDate, RangeStartSequence a RangeEndSequence. Hodnoty parametru jsou vždy řetězce. Možné hodnoty pro parametr RangeMode jsou SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP and DELETE_CHANGES. Možné hodnoty pro parametr RangeSpan jsou PHYSICAL_ROW_END_DATE and LOGICAL_ROW_END_DATE. Hodnoty parametrů RangeStartDate a RangeEndDate musí být data ve formě řetězce ve formátu rrrr-MM-dd. Hodnoty parametrů RangeStartSequence a RangeEndSequence musí být řetězce, které při analýze vrátí pozitivní celá čísla." },
    {"METADATA_CONTEXT_HEADER_DESCRIPTION", "Pokud rozhraní REST API podporuje přizpůsobení běhu programu, podoba služby se může při jejím běhu změnit. Klient REST se může izolovat od těchto změn, nebo zvolit interakci s poslední verzí API zadáním tohoto záhlaví. Příklad: Metadata-Context:sandbox=\"FunkceSledováníZaměstnance\"."},
    {"PATH_PARAMETER_DESCRIPTION", "Hodnota tohoto parametru může být hash klíče, který slouží k jedinečné identifikaci položky zdroje. Klient by neměl generovat hodnotu klíče hash.  Místo toho by se měl dotázat na zdroj kolekce s filtrem a přejít na konkrétní položku zdroje. Příklad: products?q=IDSkladovéPoložky=<hodnota1>"},
    {"KEY_STRING_DESCRIPTION", "Řetězcová reprezentace jedinečného identifikátoru pro položku zdroje. Může se jednat o hodnotu hash klíče sloužícího k jedinečné identifikaci položky zdroje."},
    {"TITLE_FOR_VERSION_LEVEL_SWAGGER", "Rozhraní Oracle REST API pro zdroje ve verzi "},
    {"EXC_RES_INVALID_PRECONDITION", "Záhlaví If-None-Match nelze zadat, pokud není konfigurován kontext metadat požadavku pro čtení posledního popisku MDS. Do záhlaví Metadata-Context zadejte label=latest."}
    };

    /**
     * Each constant's value equals its own name, so get(RESPONSE_DESCRIPTION, l) is the same
     * lookup as get("RESPONSE_DESCRIPTION", l). The constants cover only part of the table. Keys
     * such as FIELDS_PARAMETER_DESCRIPTION or OFFSET_PARAMETER_DESCRIPTION have no constant here
     * and must be passed as string literals. Renaming a key in the table means changing the
     * matching constant's value as well, or lookups through the constant fall through to the
     * parent bundle.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
    /**
     * The text for this key lists the accepted range parameters and the allowed RangeMode and
     * RangeSpan values verbatim. Those names stay untranslated inside the Czech sentence and must
     * keep their exact spelling.
     */
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
    public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
    /**
     * The text for this key tells clients to reach an item by querying the collection with a
     * filter rather than by building the hash key themselves. The example uses the q parameter
     * format described by Q_PARAMETER_DESCRIPTION.
     */
    public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
    public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
    /**
     * The text for this key ends with a space after "ve verzi" and reads as a prefix that a
     * version string follows. Trimming that trailing space would join the version to the last
     * word.
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    /**
     * The text for this key explains that If-None-Match is rejected unless the request's metadata
     * context reads the latest label. It tells the client to send label=latest in the
     * Metadata-Context header described by METADATA_CONTEXT_HEADER_DESCRIPTION.
     */
    public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
