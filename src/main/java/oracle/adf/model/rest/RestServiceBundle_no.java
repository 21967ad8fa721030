/*
 * Supplies the Norwegian texts that describe REST collection properties, query parameters, headers
 * and responses, as key and text pairs served through the standard ListResourceBundle lookup. The
 * static get method calls getBundle, which loads the whole bundle family for a locale. getBundle
 * keeps the result in one static field shared by all callers, so a call with a null locale reuses
 * whichever bundle was loaded last. getContents hands the table of pairs to ListResourceBundle,
 * which builds its key lookup from it. The string constants at the end name some of those keys so
 * callers can pass them to get.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <P>
 * Norwegian resource bundle with the user facing descriptions used in the
 * REST service documentation.
 */
public class RestServiceBundle_no extends ListResourceBundle {
    /**
     * Holds the bundle of the most recent getBundle call. It stays null until the first call and
     * is replaced whenever a later call passes a locale.
     */
    private static ResourceBundle instance = null;

    /**
     * Loads the bundle family by its base name, not this class directly. The standard lookup
     * chooses the variant for the locale, which may be this Norwegian class, a sibling or the base
     * bundle. Each call with a non-null locale returns the bundle for that locale; a later call
     * with a null locale returns the last bundle loaded. A null locale on the first call makes
     * ResourceBundle.getBundle throw NullPointerException. If no bundle can be found, it throws
     * MissingResourceException and instance stays null, so the next call tries again.
     */
    public static final ResourceBundle getBundle(Locale locale) {
        // A non-null locale forces a fresh lookup even when a bundle is already cached; only a
        // null locale with a filled cache skips it. For example, getBundle(Locale.GERMAN) followed
        // by getBundle(null) returns, on the second call, the bundle found for German without any
        // new lookup.
        if (instance == null || locale != null) {
            // The family base name rather than this class's own name is passed, so the locale
            // decides which variant comes back. The standard library keeps its own cache of loaded
            // bundles, so repeated calls for one locale normally reuse the same bundle object.
            ResourceBundle bundle =
                    ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",
                                             locale);
            // The field is written only after getBundle has returned, so a lookup that throws
            // leaves the previously cached bundle in place, whatever locale it was for.
            instance = bundle;
            // The fresh bundle is returned directly rather than by rereading the shared field.
            return bundle;
        }
        // Reached only with a null locale and a filled cache; the result is whatever bundle the
        // latest call with a locale loaded, from any caller.
        return instance;
    }

    /**
     * Looks up one description through the bundle chosen for the given locale. An unknown key throws
     * MissingResourceException, and a null key throws NullPointerException; neither yields null.
     * Keys found in neither the chosen variant nor its parents also throw.
     */
    public static String get(String key, Locale locale) {
        // The caller's locale is passed straight through. Every get with a non-null locale
        // therefore repeats the family lookup and replaces the shared cached bundle, while get
        // with a null locale reads the cached one.
        ResourceBundle bundle = getBundle(locale);
        // getString searches the chosen bundle first and then its parent chain. It casts the
        // stored object to String, which holds here because every value in contents is a string
        // literal.
        return bundle.getString(key);
    }

    /**
     * ListResourceBundle calls this when it first needs its lookup table and reads each inner
     * array as key first, text second. A null key or text in the table would make that load throw
     * NullPointerException.
     */
    public Object[][] getContents() {
        // The one static array is returned, so every instance of this class shares the same table.
        return contents;
    }

    //
    //FORMAT :
    //
    //1st parameter is the LiteralConstant
    //2nd Parameter is the UserFacingText.
    //
    //
    static final Object[][] contents =
    { 
        { "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
          "Det beregnede radantallet når ?totalResults=true, i andre tilfeller inkluderes ikke antallet." },
        { "COUNT_COLLECTION_PROPERTY_DESCRIPTION",
          "Antall ressursforekomster som ble returnert i det gjeldende området." },
        { "HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
          "Angir om det finnes flere tilgjengelige ressurser på tjeneren enn delsettet som ble returnert i svaret. Hvis verdien er sann, finnes det flere ressurser som kan hentes fra tjeneren. Standardverdien er usann." },
        { "LIMIT_COLLECTION_PROPERTY_DESCRIPTION",
          "Den faktiske sidevekslingsstørrelsen som brukes av tjeneren." },
        { "OFFSET_COLLECTION_PROPERTY_DESCRIPTION",
          "Forskyvningsverdien som brukes på den gjeldende siden." },
        { "ITEMS_IN_COLLECTION_DESCRIPTION","Elementene i samlingen."},
        { "LINKS_DESCRIPTION", "Koblingsrelasjonene som er knyttet til ressursforekomsten."},
        { "LINK_HREF_DESCRIPTION","URI-en til den relaterte ressursen."},
        { "LINK_REL_DESCRIPTION","Navnet på relasjonen til ressursforekomsten. Eksempel: selv."},
        {"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION","Endre indikator eller ETag-verdien til ressursforekomsten."},
        {"EXPAND_PARAMETER_DESCRIPTION","Når denne parameteren er angitt, blir de angitte underordnede inkludert i ressursens nyttelast (i stedet for bare en kobling). Verdien til denne spørringsparameteren er \"all\" eller \"\". Du kan angi mer enn én underordnet ved å bruke et komma som skilletegn. Eksempel: ?expand=Employees,Localizations. Nøstede underordnede kan angis med formatet Child.NestedChild (eksempel: ?expand=Employees.Managers). Hvis det angis en nøstet underordnet (eksempel: Employees.Managers), blir den manglende underordnede behandlet implisitt. For eksempel er ?expand=Employees.Managers det samme som ?expand=Employees,Employees.Managers (som kommer til å utvide Employees og Managers)."},
        {"FIELDS_PARAMETER_DESCRIPTION", "Denne parameteren filtrerer ressursfeltene. Bare de angitte feltene blir returnert, noe som betyr at hvis det ikke er angitt noen felt, blir ingen felt returnert (nyttig hvis bare koblingene skal hentes). Hvis det er angitt en indirekte underordnet ressurs (eksempel: Employees.Managers), blir de manglende underordnede behandlet implisitt. For eksempel er ?fields=Employees.Managers:Empname det samme som ?fields=;Employees:;Employees.Managers:Empname (som bare returnerer feltet Empname for Managers). Verdien til denne spørringsparameteren er en liste over ressursfelt. Attributtet kan være en direkte (eksempel: Employees) eller indirekte (eksempel: Employees.Managers) underordnet. Det kan ikke kombineres med en utvidet spørringsparameter. Hvis begge er angitt, blir bare felt vurdert.<br><br>Format: ?fields=Attribute1,Attribute2<br><br>Format for felt i underordnet ressurs: ?fields=Accessor1:Attribute1,Attribute2"},
        {"ONLYDATA_PARAMETER_DESCRIPTION","Nyttelasten til ressurselementet blir filtrert slik at den bare inneholder data (for eksempel ingen koblingsdel)."},
        {"DEPENDENCY_PARAMETER_DESCRIPTION","Denne parameteren angir avhengigheter som er felt som er angitt før og tilbakestilt etter at svaret genereres. De brukes generelt til å forhåndsvise virkningene av en attributtendring. Feltene som er angitt i denne parameteren, er alltid angitt i den aktuelle ressursforekomsten. Når det sendes forespørsel om en underordnet ressurssamling og parameteren er angitt, blir feltene angitt i den overordnede ressursforekomsten før nyttelasten til ressurssamlingen genereres. Verdien til denne spørringen er et sett med avhengighetsfelt. Eksempel: dependency=ProductId=2<br><br>Format: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"},
        {"LINKS_PARAMETER_DESCRIPTION","Denne parameteren kan brukes til å vise bare bestemte koblinger ved tilgang til en enkeltressurs eller en ressurssamling. Parameterverdiformatet er en kommadelt liste over følgende: &lt;link_relation&gt;<br><br>Eksempel:<br>self,canonical<br>"},
        {"LIMIT_PARAMETER_DESCRIPTION","Denne parameteren begrenser antallet returnerte ressurser i ressurssamlingen. Hvis grensen overskrider ressursantallet, returnerer rammeverket bare de tilgjengelige ressursene."},
        {"TOTALRESULTS_PARAMETER_DESCRIPTION","Fremstillingen av ressurssamlingen inkluderer det beregnede radantallet når ?totalResults=true, i andre tilfeller inkluderes ikke antallet. Standardverdien er usann."},
        {"OFFSET_PARAMETER_DESCRIPTION","Brukes til å definere startposisjonen for ressurssamlingen. Hvis forskyvningen overskrider ressursantallet, returneres ingen ressurser. Standardverdien er 0."},
        {"Q_PARAMETER_DESCRIPTION","Denne spørringsparameteren definerer WHERE-leddet. Det utføres spørring i ressurssamlingen ved hjelp av de angitte uttrykkene. Verdien til denne spørringsparameteren er ett eller flere uttrykk. Eksempel: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Format: ?q=expression1;expression2"},
        {"ORDERBY_PARAMETER_DESCRIPTION","Denne parameteren bestiller en ressurssamling basert på de angitte feltene. Parameterverdien er en kommadelt streng med attributtnavn, der hvert enkelt valgfritt kan følges av et kolon og asc eller desc. Angi asc for stigende og desc for synkende. Standardverdien er asc. For eksempel ?orderBy=field1:asc,field2:desc"},
        {"FINDER_PARAMETER_DESCRIPTION","Brukes som en forhåndsdefinert søker i samlingen.<br><br>Format: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Følgende er de tilgjengelige søkernavnene og de tilsvarende søkervariablene:<br><br>"},
        {"EFFECTIVEDATE_PARAMETER_DESCRIPTION","Denne spørringsparameteren brukes til å hente ressurser der den angitte startdatoen er den gyldige datoen. Verdien til denne spørringsparameteren er en streng som har en dato i formatet åååå-MM-dd"},
        {"CUSTOM_ACTION_NAME_DESCRIPTION","Handlingsnavn"},
        {"CUSTOM_ACTION_PARAMETERS_DESCRIPTION","Handlingsparametre"},
        {"NO_CONTENT_RESPONSE_DESCRIPTION","Ikke noe innhold. Denne oppgaven returnerer ikke elementer i hoveddelen av svaret."},
        {"RESPONSE_DESCRIPTION","Den følgende tabellen beskriver standardsvaret for dette elementet."},
        {"BODY_REQUEST_PARAMETER_DESCRIPTION","Den følgende tabellen beskriver hoveddelparametrene i forespørselen for denne oppgaven."},
        {"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION","Protokollversjonen mellom en REST-klient og en -tjeneste. Hvis klienten ikke angir dette hodet i forespørselen, velger tjeneren en standardversjon for API-et."},
        {"UPSERT_MODE_HEADER_DESCRIPTION","Når den er satt til sann, utfører tjeneren en fletteoperasjon i stedet for en opprettelse. I en fletteoperasjon prøver tjeneren å finne en eksisterende ressurs som samsvarer med nyttelasten. Hvis den blir funnet, oppdaterer tjeneren den eksisterende ressursen i stedet for å opprette en ny. Hvis den ikke blir funnet, eller når den er satt til usann (standardverdien), blir det utført en opprettelse."},
        {"EFFECTIVEOF_HEADER_DESCRIPTION","Dette hodet godtar en strengverdi. Strengen er en semikolondelt liste over <parameternavn>=<parameterverdi>. Den brukes til å utføre operasjoner for gyldige datoer. De godtatte parametrene er RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence og RangeEndSequence. Parameterverdiene er alltid strenger. De mulige verdiene for RangeMode er SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP og DELETE_CHANGES. De mulige verdiene for RangeSpan er PHYSICAL_ROW_END_DATE og LOGICAL_ROW_END_DATE. Verdiene for RangeStartDate og RangeEndDate må være en strengfremstilling av en dato i formatet åååå-MM-dd. Verdiene for RangeStartSequence og RangeEndSequence må være strenger, slik at de gir positive heltall når de analyseres."},
        {"METADATA_CONTEXT_HEADER_DESCRIPTION","Hvis REST-API-et støtter kjøretidstilpasninger, kan formen til tjenesten bli endret under kjøring. REST-klienten kan isolere seg fra endringene eller velge å samhandle med siste versjon av API-et ved å angi dette hodet. Eksempel: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},
        {"PATH_PARAMETER_DESCRIPTION","Verdien til denne parameteren kan være et hash-tegn for nøkkelen som brukes til å identifisere ressurselementet entydig. Klienten skal ikke generere hash-nøkkelverdien. I stedet skal klienten utføre spørring mot samlingsressursen med et filter, slik at det blir mulig å navigere til et bestemt ressurselement. Eksempel: products?q=InventoryItemId=<value1>"},
        {"KEY_STRING_DESCRIPTION","Strengfremstillingen til den unike identifikatoren for et ressurselement. Det kan være et hash-tegn for nøkkelen som brukes til å identifisere ressurselementet entydig."},
        {"TITLE_FOR_VERSION_LEVEL_SWAGGER","Oracle REST-API-er for ressurser i versjon "},
        {"EXC_RES_INVALID_PRECONDITION","Kan ikke angi hodet If-None-Match når metadatakonteksten til forespørselen ikke er konfigurert til å lese den siste MDS-etiketten. Angi label=latest i hodet Metadata-Context."}
      };
    
      /**
       * Key names for the header descriptions. Each value equals its own name and matches a key in
       * contents, so get(RESTFRAMEWORKVERSION_HEADER_DESCRIPTION, locale) returns the
       * protocol-version text of the chosen variant.
       */
      public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
      public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
      public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
      public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
    
      /**
       * Keys for the request body, response and custom action texts. Changing a constant's value
       * without changing the matching contents key makes get throw MissingResourceException,
       * unless a parent bundle still holds the new key.
       */
      public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
      public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
      public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
      public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
    
      /**
       * Keys for the collection items, links, change indicator, path parameter and key string
       * texts. Not every key in contents has a constant here; the query parameter descriptions
       * such as Q_PARAMETER_DESCRIPTION have none.
       */
      public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
      public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
      public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
      public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
      public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
      public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
      public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
    
      /**
       * The stored Norwegian title ends with a space, which getString returns unchanged, so any
       * text joined directly after it is separated by that space.
       */
      public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    
      /**
       * Unlike the other keys, this one names an error message rather than a description. The
       * message says an If-None-Match header cannot be used unless the Metadata-Context label is
       * latest. It is looked up through get like the descriptions.
       */
      public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
      
}
