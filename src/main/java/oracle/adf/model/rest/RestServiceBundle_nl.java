/*
 * Supplies the Dutch texts for a REST service description: collection property and query parameter
 * descriptions, header and response descriptions, a title prefix and one error message.
 * ListResourceBundle reads the key/value rows through getContents. The static helpers resolve the
 * family base name oracle.adf.model.rest.RestServiceBundle for a caller's locale, so a Dutch
 * locale reaches this class and other locales reach other bundles of the family. get is the usual
 * entry point: it resolves the bundle for the locale and then looks up one key. The String
 * constants at the end name part of the rows, so callers can use them instead of typing the keys.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ResourceBundle only picks this class for Dutch locales because its name is the base name plus
 * the _nl suffix in the same package. Renaming or moving the class cuts these translations off
 * from the family.
 */
public class RestServiceBundle_nl extends ListResourceBundle {
  // The bundle is resolved for the locale asked for on each call; ResourceBundle caches loaded bundles.
  public static final ResourceBundle getBundle(Locale locale) {
    // The base name is passed, not this class, so the result depends only on the locale argument,
    // even though the method is called through the Dutch class. For new Locale("nl", "BE") the
    // candidates are RestServiceBundle_nl_BE and then RestServiceBundle_nl, which finds this class
    // when no Belgian bundle exists. For an English locale a different bundle comes back. If no
    // candidate exists, the lookup falls back toward the default locale and the base bundle. It
    // throws MissingResourceException if nothing is found, and NullPointerException for a null
    // locale.
    return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle", locale);
  }

  /**
   * Resolves the bundle for the locale, then getString searches that bundle and its parent chain.
   * A key missing from this Dutch array can therefore still be answered by a parent such as the
   * base bundle. Example: get(RESPONSE_DESCRIPTION, new Locale("nl")) returns "De volgende tabel
   * bevat een beschrijving van de standaardrespons voor deze taak.".
   */
  public static String get(String key, Locale locale) {
    // A key found nowhere in the chain throws MissingResourceException, a non-String value throws
    // ClassCastException and a null key throws NullPointerException. Passing the constants below
    // avoids mistyped keys.
    return getBundle(locale).getString(key);
  }
  
  /**
   * ListResourceBundle calls this when it builds its key lookup on first access and rejects a null
   * key or value in any row. Every row must therefore hold exactly a non-null key string followed
   * by a non-null text.
   */
  public Object[][] getContents() {
    // The same static array serves every instance of this class, so the rows are defined in one
    // place only.
    return contents;
  }
  
  /**
   * Each row is a key and its Dutch text. Keys must be unique within the array. Several texts
   * embed HTML such as "<br>" and use "&lt;" and "&gt;" for literal angle brackets, so those
   * entities must stay escaped or the markup around them will break. FINDER_PARAMETER_DESCRIPTION
   * ends with "<br><br>" and TITLE_FOR_VERSION_LEVEL_SWAGGER ends with a space. Text joined after
   * either one runs on directly, so keep those endings when editing the translations.
   */
  static final Object[][] contents = {
        {
          "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
          "Het geschatte aantal rijen wanneer \"?totalResults=true\". Anders wordt het aantal niet opgenomen."
        },
        {
          "COUNT_COLLECTION_PROPERTY_DESCRIPTION",
          "Het aantal resource-instances dat is geretourneerd in het het huidige bereik"
        },
        {
          "HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
          "Geeft aan of er meer resources beschikbaar zijn op de server dan de subset die is geretourneerd in de respons. Als de waarde 'true' is, kunnen er meer resources worden opgehaald van de server. De standaardwaarde is 'false'."
        },
        {
          "LIMIT_COLLECTION_PROPERTY_DESCRIPTION",
          "De werkelijke paginagrootte die door de server wordt gebruikt"
        },
        {
          "OFFSET_COLLECTION_PROPERTY_DESCRIPTION",
          "De offsetwaarde die op de huidige pagina wordt gebruikt"
        },
        {
          "ITEMS_IN_COLLECTION_DESCRIPTION",
          "De items in de verzameling"
        },
        {
          "LINKS_DESCRIPTION", "De koppelingsrelaties die zijn gekoppeld aan de resource-instance"
        },
        {
          "LINK_HREF_DESCRIPTION", "De URI naar de gerelateerde resource"
        },
        {
          "LINK_REL_DESCRIPTION", "De naam van de relatie met de resource-instance. Voorbeeld: zelf."
        },
        {
          "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION",
          "Wijzigingsindicator of de ETag-waarde van de resource-instance"
        },
        {
          "EXPAND_PARAMETER_DESCRIPTION",
          "Als deze parameter is opgegeven, worden de opgegeven onderliggende resources opgenomen in de resourcepayload (in plaats van enkel een koppeling). De waarde van deze zoekvraagparameter is \"alles\" of \"\". Gebruik een komma als scheidingsteken bij meerdere onderliggende resources. Voorbeeld: ?expand=Werknemers,Lokalisaties. Gebruik de volgende notatie voor geneste onderliggende resources: \"OnderliggendeResource.GenesteOnderliggendeResource\" (Voorbeeld: ?expand=Werknemers.Managers). Als er een geneste onderliggende resource is opgegeven (voorbeeld: Werknemers.Managers),worden de ontbrekende onderliggende resources impliciet verwerkt. \"?expand=Werknemers.Managers\" is bijvoorbeeld hetzelfde als \"?expand=Werknemers,Werknemers.Managers\" (waarbij 'Werknemers' en 'Managers' worden uitgevouwen)."
        },
        {
          "FIELDS_PARAMETER_DESCRIPTION",
          "Met deze parameter worden de resourcevelden gefilterd. Alleen de opgegeven velden worden geretourneerd. Als er geen velden zijn opgegeven, worden er dus geen velden geretourneerd. Dit is handig als u alleen de koppelingen wilt zien. Als er een indirecte onderliggende resource is opgegeven (voorbeeld: Werknemers.Managers), worden de ontbrekende onderliggende resources impliciet verwerkt. \"?fields=Werknemers.Managers:Werknemersnaam\" is bijvoorbeeld hetzelfde als \"?fields=;Werknemers:;Werknemers.Managers:Werknemersnaam\" (waarmee alleen het veld \"Werknemersnaam\" wordt geretourneerd voor managers). De waarde van deze zoekvraagparameter is een lijst met resourcevelden. Het attribuut kan een directe onderliggende resource zijn (voorbeeld: Werknemers) of een indirecte onderliggende resource (voorbeeld: Werknemers.Managers). Het attribuut kan niet worden gecombineerd met de zoekvraagparameter 'expand'. Als beide zijn opgegeven, wordt er alleen gekeken naar velden.<br><br>Notatie: ?fields=Attribute1,Attribute2<br><br>Notatie voor velden in onderliggende resource: ?fields=Accessor1:Attribute1,Attribute2"
        },
        {
          "ONLYDATA_PARAMETER_DESCRIPTION", "De resource-itempayload wordt gefilterd zodat deze alleen gegevens bevat (en bijvoorbeeld geen sectie met koppelingen)."
        },
        {
          "DEPENDENCY_PARAMETER_DESCRIPTION",
          "Met deze parameter worden de afhankelijkheden opgegeven. Dit zijn velden die worden ingesteld voordat de respons is gegenereerd en die hierna worden teruggedraaid. Ze worden over het algemeen gebruikt om te bekijken wat het effect is van een attribuutwijziging. De velden die in deze parameter zijn opgegeven, worden altijd ingesteld in de desbetreffende resource-instance. Als er een onderliggende resourceverzameling wordt aangevraagd terwijl de parameter is ingesteld, worden de velden ingesteld in de bovenliggende resource-instance voordat de resourceverzamelingpayload wordt gegenereerd. De waarde van deze zoekvraagparameter is een set afhankelijkheidsvelden. Voorbeeld: dependency=ProductID=2<br><br>Notatie: &lt;attr1&gt;=&lt;waarde1&gt;,&lt;attr2&gt;=&lt;waarde2&gt;"
        },
        {
          "LINKS_PARAMETER_DESCRIPTION",
          "Deze parameter kan worden gebruikt om alleen bepaalde koppelingen te tonen wanneer toegang wordt gezocht tot een enkelvoudige resource of een resourceverzameling. De waarde voor de parameter is een lijst met komma's als scheidingstekens: &lt;link_relation&gt;<br><br>Voorbeeld:<br>self,canonical<br>"
        },
        {
          "LIMIT_PARAMETER_DESCRIPTION",
          "Met deze parameter wordt het aantal resources beperkt dat binnen de resourceverzameling wordt geretourneerd. Als de limiet het aantal resources overschrijdt, worden alleen de beschikbare resources geretourneerd door het framework."
        },
        {
          "TOTALRESULTS_PARAMETER_DESCRIPTION","De representatie van de resourceverzameling omvat het geschatte aantal rijen wanneer \"?totalResults=true\". Anders wordt het aantal niet opgenomen. De standaardwaarde is \"false\"."
        },
        {
          "OFFSET_PARAMETER_DESCRIPTION",
          "Gebruikt om de beginpositie van de resourceverzameling te bepalen. Als de verschuiving groter is dan het aantal resources, worden er geen resources geretourneerd. De standaardwaarde is 0."
        },
        {
          "Q_PARAMETER_DESCRIPTION",
          "Met deze zoekvraagparameter wordt de WHERE-clausule gedefinieerd. Er wordt in de resourceverzameling gezocht op basis van de opgegeven uitdrukkingen. De waarde van deze zoekvraagparameter is een of meer uitdrukkingen. Voorbeeld: ?q=Deptno&gt;=10 en &lt;= 30;Loc!=NY <br><br>Notatie: ?q=expression1;expression2"
        },
        {
          "ORDERBY_PARAMETER_DESCRIPTION",
          "Met deze parameter wordt een resourceverzameling opgevraagd op basis van de opgegeven velden. De parameterwaarde is een reeks attribuutnamen met een komma als scheidingsteken. Elke attribuutnaam wordt optioneel gevolgd door een dubbele punt en \"asc\" voor oplopend of \"desc\" voor aflopend. De standaardwaarde is \"asc\". Voorbeeld: ?orderBy=field1:asc,field2:desc"
        },
        {
          "FINDER_PARAMETER_DESCRIPTION",
          "Gebruikt als een vooraf gedefinieerde zoekfunctie waarmee wordt gezocht naar de verzameling.<br><br>Notatie: ?finder=&lt;NaamZoekfunctie&gt;;&lt;NaamVariabele&gt;=&lt;WaardeVariabele&gt;,&lt;NaamVariabele2&gt;=&lt;WaardeVariabele2&gt;<br><br>Dit zijn de namen van de beschikbare zoekfuncties en de bijbehorende variabelen:<br><br>"
        },
        {
          "EFFECTIVEDATE_PARAMETER_DESCRIPTION",
          "Deze zoekvraagparameter wordt gebruikt om resources op te halen met een ingangsdatum die na de opgegeven begindatum valt. De waarde van deze zoekvraagparameter is een datum met de notatie jjjj-mm-dd."
        },
        {
          "CUSTOM_ACTION_NAME_DESCRIPTION",
          "Actienaam"
        },
        {
          "CUSTOM_ACTION_PARAMETERS_DESCRIPTION",
          "Actieparameters"
        },
        {
          "NO_CONTENT_RESPONSE_DESCRIPTION",
          "Geen inhoud. Met deze taak worden geen elementen in de responshoofdtekst geretourneerd."
        },
        {
          "RESPONSE_DESCRIPTION",
          "De volgende tabel bevat een beschrijving van de standaardrespons voor deze taak."
        },
        {
          "BODY_REQUEST_PARAMETER_DESCRIPTION",
          "De volgende tabel bevat een beschrijving van de hoofdtekstparameters in de aanvraag voor deze taak."
        },
        {
          "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",
          "De protocolversie tussen een REST-client en -service. Als deze koptekst niet door de client wordt opgegeven in de aanvraag, kiest de server een standaardversie voor de API."
        },
        {
          "UPSERT_MODE_HEADER_DESCRIPTION",
          "Als deze waarde is ingesteld op 'true', voert de server een invoerbewerking uit in plaats van een maakbewerking. Bij een invoerbewerking probeert de server een bestaande resource te vinden die overeenkomt met de payload. Als deze wordt gevonden, werkt de server de bestaande resource bij in plaats van een nieuwe resource te maken. Als de resource niet is gevonden, of als deze waarde is ingesteld op 'false' (de standaardwaarde), wordt er een maakbewerking uitgevoerd."
        },
        {
          "EFFECTIVEOF_HEADER_DESCRIPTION",
          "Voor deze koptekst kan een stringwaarde worden gebruikt. De string is een lijst met <parameternaam>=<parameterwaarde> met een puntkomma als scheidingsteken. Deze waarde wordt gebruikt om bewerkingen uit te voeren binnen het geldige datumbereik. De geaccepteerde parameters zijn RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence en RangeEndSequence. De parameterwaarden zijn altijd strings. De mogelijke waarden voor RangeMode zijn SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP en DELETE_CHANGES. De mogelijke waarden voor RangeSpan zijn PHYSICAL_ROW_END_DATE en LOGICAL_ROW_END_DATE. De waarden voor RangeStartDate en RangeEndDate moeten een stringrepresentatie van een datum zijn met de notatie jjjj-mm-dd. De waarden voor RangeStartSequence en RangeEndSequence moeten strings zijn die na het ontleden positieve gehele getallen opleveren."
        },
        {
          "METADATA_CONTEXT_HEADER_DESCRIPTION",
          "Als de REST-API ondersteuning biedt voor runtime-aanpassingen, verandert de vorm van de service mogelijk tijdens runtime. De REST-client kan zichzelf isoleren van deze wijzigingen of ervoor kiezen de laatste versie van de API te gebruiken door deze koptekst op te geven. Voorbeeld: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."
        },
        {
          "PATH_PARAMETER_DESCRIPTION",
          "De waarde van deze parameter zou een hash kunnen zijn van de sleutel die wordt gebruikt als unieke ID voor het resource-item. De client zou de hashsleutelwaarde niet moeten genereren. In plaats daarvan moet de client met behulp van een filter zoeken naar een specifiek resource-item in de resourceverzameling. Voorbeeld: products?q=InventoryItemId=<waarde1>"
        },
        {
          "KEY_STRING_DESCRIPTION",
          "De stringrepresentatie van de unieke ID voor een resource-item. Dit kan een hash zijn van de sleutel die wordt gebruikt als unieke ID van het resource-item."
        },
        {
          "TITLE_FOR_VERSION_LEVEL_SWAGGER",
          "Oracle REST-API's voor resources in versie "
        },
        {
         "EXC_RES_INVALID_PRECONDITION",
         "De koptekst If-None-Match kan niet worden opgegeven als de metagegevenscontext van de koptekst niet is geconfigureerd voor het lezen van het laatste MDS-label. Geef label=latest op in de koptekst Metadata-Context."
        }
      };
  
  
  /**
   * Each constant's value equals its own identifier and must match a row key in contents exactly,
   * or get throws MissingResourceException for it. These are compile-time constants, so they are
   * inlined into the classes that use them. A changed value reaches those classes only after they
   * are recompiled. This group names the request header descriptions.
   */
  public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION = "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
  /**
   * Names the row explaining that 'true' turns a create into an update of a matching existing
   * resource, with 'false' as the default.
   */
  public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
  /**
   * Names the row for the effective-date header, whose text lists the accepted RangeMode and
   * RangeSpan values. Those value lists must stay identical to the names the server accepts.
   */
  public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
  public static final String METADATA_CONTEXT_HEADER_DESCRIPTION = "METADATA_CONTEXT_HEADER_DESCRIPTION";
  /**
   * Names the rows that introduce the request body table and the response table.
   */
  public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
  public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
  /**
   * Names the custom action parameters text. CUSTOM_ACTION_NAME_DESCRIPTION has a row but no
   * constant in this class, so callers must spell that key themselves.
   */
  public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
  /**
   * Names the text used when a task returns nothing in the response body.
   */
  public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
  /**
   * Names the item and link texts. The collection property keys, such as
   * COUNT_COLLECTION_PROPERTY_DESCRIPTION, have rows but no constants here.
   */
  public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
  public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
  public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
  /**
   * Names the text describing a resource instance's change indicator or ETag value.
   */
  public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION = "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
  public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
  /**
   * Names one of two rows about a resource item's identifier. Both say the value may be a hash of
   * the key, and this one adds that clients should find items with a filter instead of building
   * the hash.
   */
  public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
  /**
   * Names the row giving the string form of a resource item's unique identifier.
   */
  public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
  /**
   * The text for this key stops at "in versie ", so whatever a caller joins onto it completes the
   * title.
   */
  public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
  /**
   * This is the only key in contents with the EXC_ prefix. Its text is an error message saying
   * If-None-Match needs label=latest in the Metadata-Context header, not a description of an API
   * element.
   */
  public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";
}
