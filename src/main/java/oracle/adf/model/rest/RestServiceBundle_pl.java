/*
 * Supplies the Polish texts for a resource bundle family of REST API documentation strings:
 * parameter, header, property and response descriptions, plus one error message. The static
 * getBundle resolves the whole family for a locale through ResourceBundle.getBundle and keeps the
 * last result in one shared static field. get routes every lookup through getBundle, so that cache
 * serves each call. getContents hands the key/text table to ListResourceBundle, which serves the
 * lookups. The string constants at the end name a subset of the table's keys, each constant's
 * value being its own name.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The _pl suffix on the base name RestServiceBundle is how ResourceBundle.getBundle picks this
 * class for a Polish locale. A key missing from this table is looked up in the parent bundle of
 * the same family. The static helpers resolve by base name, so for a non-Polish locale they return
 * a different class of the family, not this one.
 */
public class RestServiceBundle_pl extends ListResourceBundle {
    /**
     * Holds the bundle most recently resolved by getBundle; it is reused while callers ask for
     * the locale of that bundle.
     */
    private static ResourceBundle instance;

    // The cached bundle is reused only when it matches the locale passed in.
    public static final ResourceBundle getBundle(Locale locale) {
        // A call with another locale resolves the bundle for that locale and caches it.
        ResourceBundle bundle = instance;
        // The first call finds the cache empty and resolves. A later call is a hit only when the
        // bundle's own locale equals the argument. Example: get(key, pl) then get(key, pl)
        // resolves once. An interleaved get(key, en) replaces the cache, so alternating locales
        // resolve on every call. If the lookup fell back (asking for pl_PL and receiving the pl
        // bundle), getLocale differs from the request and the cache never hits for that locale. A
        // null locale throws NullPointerException here.
        if (bundle == null || !locale.equals(bundle.getLocale())) {
            // ResourceBundle.getBundle tries the most specific candidate first, then the default
            // locale, then the base bundle. It throws MissingResourceException when none exists.
            // It also keeps its own cache, so repeated resolution is a lookup, not a reload.
            bundle = ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",locale);           
            // The cache is written only after getBundle returns. If resolution throws, the
            // previously cached bundle stays in place.
            instance = bundle;
        }
        // The bundle returned is either the cached one or the one just resolved for this locale.
        return bundle;
    } 
    /**
     * getString throws MissingResourceException when neither the resolved bundle nor its parents
     * hold the key, and NullPointerException for a null key. Every value in this table is a
     * String, so the cast inside getString succeeds for these entries.
     */
    public static String get(String key,Locale locale) {
        // The locale argument selects the bundle; getBundle reuses its cache only for a matching
        // locale.
        return getBundle(locale).getString(key);
    }

    /**
     * ListResourceBundle calls this when it first needs a lookup and builds its key map from the
     * rows. Texts therefore cannot change after the first lookup.
     */
    @Override
  public Object[][] getContents() {
    // The returned array is the static table itself, shared by every instance of this class.
    return contents;
  }

  /**
   * Each row is a key and its translated text. Keys must be unique and must match the constants
   * below and the keys the other locale bundles use. Several texts contain <br> tags and &lt; /
   * &gt; entities, so they are meant to be shown as HTML. The "?q=", "?fields=" and "?expand="
   * examples inside them are literal query syntax and must stay untranslated.
   * TITLE_FOR_VERSION_LEVEL_SWAGGER ends in a space so that a version string can be appended
   * directly after it.
   */
  static final Object[][] contents =
    { 
    //1. Strings used in resource collection property descriptions
    { "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
     "Szacowana liczba wierszy, gdy \"?totalResults=true\"; w przeciwnym razie liczba nie jest dołączana." },              
    { "COUNT_COLLECTION_PROPERTY_DESCRIPTION", 
     "Liczba instancji zasobów zwracana w bieżącym zakresie." },
    { "HASMORE_COLLECTION_PROPERTY_DESCRIPTION", 
      "Sygnalizuje, czy na serwerze jest dostępnych więcej zasobów niż ich podzbiór zwrócony w odpowiedzi. Jeśli wartością jest \"true\", istnieją dalsze zasoby, które można pobrać z serwera. Wartość domyślna: false." },
    { "LIMIT_COLLECTION_PROPERTY_DESCRIPTION", 
     "Obecna wielkość stronicowania używana przez serwer." },
    { "OFFSET_COLLECTION_PROPERTY_DESCRIPTION", 
     "Wartość przesunięcia używana w bieżącej stronie."  },
    { "ITEMS_IN_COLLECTION_DESCRIPTION", 
     "Liczba elementów w kolekcji."   },
    { "LINKS_DESCRIPTION", 
     "Relacje łączy powiązanych z instancją zasobów." },
    { "LINK_HREF_DESCRIPTION", 
     "URI powiązanego zasobu."  },
    { "LINK_REL_DESCRIPTION", 
     "Nazwa relacji z instancją zasobu. Przykład: self."  },
    { "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION", 
     "Wskaźnik zmiany lub wartość identyfikatora ETag instancji zasobu."  },
//2. Strings used in resource collection operation parameter descriptions
    { "EXPAND_PARAMETER_DESCRIPTION", 
     "Gdy ten parametr zostanie użyty, podane zasoby podrzędne zostaną dołączone do ładunku zasobów (zamiast łącza). Wartością tego parametru zapytania jest \"all\" lub \"\". Można podać więcej niż jeden zasób podrzędny, separując je przecinkiem. Przykład: ?expand=Employees,Localizations. Można także podawać zagnieżdżone zasoby podrzędne, używając formatu  \"Child.NestedChild\" (przykład: ?expand=Employees.Managers). Jeśli zostanie określony element zagnieżdżony zasób podrzędny (przykład: Employees.Managers), brakujące zasoby podrzędne zostaną niejawnie przetworzone. Na przykład \"?expand=Employees.Managers\" i \"?expand=Employees,Employees.Managers\" są równoważne (zostaną rozwinięte struktury Employees i Managers)." },
    { "FIELDS_PARAMETER_DESCRIPTION", 
    "Ten parametr filtruje pola zasobu. Zwracane są tylko podane pola, co oznacza, że jeśli nie zostanie podany żadne pole, to nie zostaną zwrócone żadne pola (przydatne, aby uzyskać tylko łącza). Jeśli zostanie podany niebezpośredni zasób podrzędny (przykład: Employees.Managers), brakujące zasoby podrzędne zostaną przetworzone niejawnie. Na przykład \"?fields=Employees.Managers:Empname\" i \"?fields=;Employees:;Employees.Managers:Empname\" są równoważne (zostanie zwrócone tylko pole \"Empname\" dla atrybutu Managers). Wartością tego parametru zapytania jest lista pól zasobu. Atrybutem może być zasób bezpośredni (przykład: Employees) lub niebezpośredni (przykład: Employees.Managers). Nie można go łączyć z parametrem \"expand\" zapytania. Jeśli oba parametry zostaną podane, będą uwzględniane tylko pola.<br><br>Format: ?fields=Attribute1,Attribute2<br><br>Format dla pól w zasobie podrzędnym: ?fields=Accessor1:Attribute1,Attribute2"  },
    { "ONLYDATA_PARAMETER_DESCRIPTION", 
     "Ładunek elementów zasobu zostanie przefiltrowany, tak aby zawierał tylko dane (na przykład bez sekcji zawierającej łącza)."   },
    { "DEPENDENCY_PARAMETER_DESCRIPTION", 
    "Ten parametr określa zależności będące polami, które są ustawiane przed wygenerowaniem odpowiedzi, a po jej wygenerowaniu są wycofywane. Zazwyczaj są używane do uzyskania podglądu efektu zmiany atrybutów. Pola podane w tym parametrze są zawsze ustawiane w instancji zasobu objętego pytaniem. Gdy jest żądana kolekcja zasobów podrzędnych i ten parametr zostanie ustawiony, pola te zostaną ustawione w instancji zasobu nadrzędnego przed wygenerowaniem ładunku kolekcji zasobów. Wartością tego parametru zapytania jest zestaw pól zależności. Przykład: dependency=ProductId=2<br><br>Format: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;" },
    { "LINKS_PARAMETER_DESCRIPTION", 
     "Ten parametr może być używany tylko do pokazywania określonych łączy, gdy jest uzyskiwany dostęp do zasobu lub kolekcji zasobów. Wartością parametru jest lista pozycji &lt;relacja_łącza&gt; rozdzielonych przecinkiem: <br><br>Przykład:<br>self,canonical<br>"    },
    { "LIMIT_PARAMETER_DESCRIPTION", 
     "Ten parametr ogranicza liczbę zasobów zwracanych w kolekcji zasobów. Jeśli limit będzie większy niż liczba zasobów, zostaną zwrócone tylko dostępne zasoby."  },
    { "TOTALRESULTS_PARAMETER_DESCRIPTION", 
     "Reprezentacja kolekcji zasobów będzie zawierać szacowaną liczbę wierszy, gdy \"?totalResults=true\"; w przeciwnym razie liczba nie jest dołączana. Wartością domyślną jest \"false\"."  },
    { "OFFSET_PARAMETER_DESCRIPTION", 
     "Służy do określenia początkowej pozycji w kolekcji zasobów. Jeśli wartość przesunięcia przekracza liczbę zasobów, nie zostaną zwrócone żadne zasoby. Wartością domyślną jest 0."   },
    { "Q_PARAMETER_DESCRIPTION", 
     "Ten parametr definiuje klauzulę \"where\". Zostanie skierowane zapytanie dotyczące kolekcji zasobów, w którym będą użyte podane wyrażenia. Wartością tego parametru jest jedno lub większa liczba wyrażeń. Przykład: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Format: ?q=expression1;expression2"   },
    { "ORDERBY_PARAMETER_DESCRIPTION", 
     "Ten parametr sortuje kolekcję zasobów na podstawie podanych pól. Wartością parametru są rozdzielone przecinkiem nazwy atrybutów, z użytym opcjonalnie dwukropkiem i wartością \"asc\" lub \"desc\". Wartość \"asc\" odpowiada porządkowi rosnącemu, a \"desc\" - malejącemu. Wartością domyślną jest \"asc\". Na przykład ?orderBy=field1:asc,field2:desc"    },
    { "FINDER_PARAMETER_DESCRIPTION", 
     "Określa predefiniowane wyszukiwanie, używane do przeszukiwania kolekcji.<br><br>Format: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Dostępne są następujące nazwy wyszukiwań i odpowiadające im zmienne:<br><br>"  },
    { "EFFECTIVEDATE_PARAMETER_DESCRIPTION", 
    "Ten parametr zapytania służy do pobierania zasobów, których data obowiązywania jest identyczna z podaną datą początkową. Wartością tego parametru zapytania jest data w formacie yyyy-MM-dd."},
//3. Strings used in custom action 
    { "CUSTOM_ACTION_NAME_DESCRIPTION", 
     "Nazwa czynności"         },
    { "CUSTOM_ACTION_PARAMETERS_DESCRIPTION", 
     "Parametry czynności"},
//4. Strings used in resource collection operation response descriptions     
    { "NO_CONTENT_RESPONSE_DESCRIPTION", 
     "Brak zawartości. To zadanie nie zwraca elementów w treści odpowiedzi." },
    { "RESPONSE_DESCRIPTION", 
    "W poniższej tabeli opisano odpowiedź domyślną dla tego zadania."   },
    { "BODY_REQUEST_PARAMETER_DESCRIPTION", 
    "W poniższej tabeli opisano parametry treści w żądaniu dotyczącym tego zadania." },
//5. Strings used in documentation
        { "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",
         "Wersja protokołu połączenia między klientem REST a usługą. Jeśli klient nie określi tego nagłówka w żądaniu, serwer wybierze wersję domyślną dla API." },
        { "UPSERT_MODE_HEADER_DESCRIPTION", 
         "Jeśli zostanie ustawiona wartość \"true\", serwer przeprowadzi - zamiast operacji tworzenia (Create) - operację wstawiania i aktualizacji (Upsert). W trakcie operacji Upsert serwer spróbuje odnaleźć istniejący zasób zgodny z ładunkiem. Jeśli zasób zostanie znaleziony, serwer zaktualizuje istniejący zasób, nie tworząc nowego. Jeśli zasób nie zostanie znaleziony lub zostanie ustawiona wartość \"false\", zostanie wykonana operacja Create." },
        { "EFFECTIVEOF_HEADER_DESCRIPTION", 
         "Ten nagłówek akceptuje wartość napisową. Jest nią lista par <nazwa-parametru>=<wartość-parametru> rozdzielonych średnikiem. Służy do przeprowadzania operacji obejmujących przedział dat obowiązywania. Akceptowane parametry to: RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence i RangeEndSequence. Wartością parametru jest zawsze wartość napisowa. Możliwe wartości parametru RangeMode to: SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP i DELETE_CHANGES. Możliwe wartości parametru RangeSpan to: PHYSICAL_ROW_END_DATE i LOGICAL_ROW_END_DATE. Wartościami parametrów RangeStartDate i RangeEndDate musi być napisowa reprezentacja daty w formacie yyyy-MM-dd. Wartościami parametrów RangeStartSequence i RangeEndSequence muszą być wartości napisowe dające w wyniku analizy składniowej dodatnią liczbę całkowitą." },
        { "METADATA_CONTEXT_HEADER_DESCRIPTION",
         "Jeśli REST API obsługuje dostosowywania w trybie wykonawczym postać usługi może w tym trybie ulegać zmianie. Klient REST, określając ten nagłówek, może się od tych zmian odizolować albo wybrać interakcję z najnowszą wersją. Na przykład: Metadata-Context:sandbox=\"TrackEmployeeFeature\"." },
        { "PATH_PARAMETER_DESCRIPTION",
         "Wartością tego parametru może być haszowany klucz, używany do jednoznacznej identyfikacji elementu zasobu. Klient nie powinien generować haszowanego klucza. Powinien natomiast kierować zapytania dotyczące zasobu kolekcji z użyciem filtra, aby przejść do określonego elementu zasobu. Na przykład: products?q=InventoryItemId=<wartość1>" },
        { "KEY_STRING_DESCRIPTION",
         "Reprezentacja napisowa unikatowego identyfikatora elementu zasobu. Może być skrótem (hash) klucza używanego do jednoznacznej identyfikacji elementu zasobu." },
        // Strings used in version level swagger documentation
        { "TITLE_FOR_VERSION_LEVEL_SWAGGER",
          "Oracle REST API dla zasobów w wersji " },
        { "EXC_RES_INVALID_PRECONDITION",
          "Nie można określić nagłówka \"If-None-Match\", jeśli kontekst metadanych żądania nie został skonfigurowany do odczytu najnowszej etykiety MDS. Proszę w nagłówku \"Metadata-Context\" wpisać label=latest." }
    };
    /**
     * Each constant's value is identical to its name, so the constant can be passed directly to
     * get or getString as the key. Keys in the table without a constant, such as
     * EXPAND_PARAMETER_DESCRIPTION, must be written as literal strings by callers.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    /**
     * Its text says a "true" value turns a Create into an Upsert that updates a matching resource,
     * and that "false" or no match performs a plain Create.
     */
    public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
    /**
     * Its text lists the semicolon-separated parameters of the effective-dating header and the
     * allowed values for RangeMode and RangeSpan. The names inside it are literal values and stay
     * untranslated.
     */
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    /**
     * This key and RESPONSE_DESCRIPTION hold introductory sentences that refer to a following
     * table of body parameters or response fields.
     */
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
    public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    /**
     * Its text states that the operation returns no items in the response body.
     */
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
    /**
     * Its text describes the change indicator or ETag value of a resource instance.
     */
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
    /**
     * Its text shows the filtered-query form "products?q=InventoryItemId=<wartość1>" as the way to
     * reach one item instead of building the hashed key.
     */
    public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
    public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
    /**
     * The table text for this key ends with a space, so concatenating a version string directly
     * after get's result yields a complete title.
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    /**
     * Unlike the other keys, this one holds an error message, not a description. It covers a
     * request that sends If-None-Match while its Metadata-Context does not read the latest label,
     * and it tells the client to send label=latest.
     */
    public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
