/*
 * Supplies the Danish texts for the Web service data control messages under the same message IDs
 * as the base WSDCResourceBundle. The class name adds the _da suffix to the base bundle name, so
 * when the default locale's language is Danish, ResourceBundle.getBundle in the base class returns
 * this bundle. Its strings then flow through the base get, res and format methods, which pass the
 * {n} markers to MessageFormat.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, whose key lookups use only the table returned by getContents. Any
 * key missing here would be resolved from the base bundle through the parent chain, but the table
 * covers every ID from 40000 to 40019.
 */
public class WSDCResourceBundle_da
  extends ListResourceBundle
{
  /**
   * Returns the shared static table directly; the bundle copies its pairs into a lookup map on the
   * first getString call.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Contains the translated messages indexed by the corresponding
   * message IDs.
   */
  static final Object[][] contents =
  {
    // BEGIN Message Catalog Strings
    { "40000",
      "Webservice-kaldet fejlede pga. en intern fejl. " },


    { "40001",
      "Kunne ikke læse WSDL-dokumentet på \"{0}\". WSDL-dokumentet kan ikke findes." },

    { "40002",
      "WSDL-dokumentet er ugyldigt af følgende årsag: {0}." },

    { "40003",
      "Kunne ikke oprette metadataene af følgende årsag: {0}." },

    { "40004",
      "Kunne ikke finde nogen porte med SOAP-tilknytning i servicebeskrivelsen." },

    { "40005",
      "Værdien for parameteren \"{0}\" må ikke være NULL. Der skal angives en gyldig værdi, for at SOAP-anmodningsbeskeden kan oprettes." },

    { "40006", "Webservice-kaldet fejlede. " +
      "Operationen \"{0}\" eksisterer ikke i målwebservicen. " },

    { "40007",          "Afsendelse af besked fejlede. SOAP-anmodningen kunne ikke leveres, da servicens slutpunkt-URL ikke er tilgængelig." },

    { "40008",          "Der blev fundet en intern fejl under oprettelsen af SOAP-anmodningen for operationen." },

    { "40009",
      "Der blev fundet en intern fejl under behandlingen af SOAP-svaret. " },

    { "40010",          "Webservice-kaldet fejlede. Servicen returnerede en SOAP-fejl med beskeden: {0}." },

    { "40011",
      "Kunne ikke udforme datastyringsstrukturen. Der blev fundet en cyklisk " +
      "reference til den komplekse type \"{0}\" i skemaet. " },

    { "40012",
      "Webservice-kaldet fejlede. Der kunne ikke oprettes forbindelse til målwebservicen." },

    { "40013",          "Porten \"{0}\" understøttes ikke af følgende årsag: {1}." },

    { "40014",          "Operationen \"{0}\" understøttes ikke af følgende årsag: {1}." },

    { "40015",          "Kunne ikke oprette strukturen for skemaelementet \"{0}\". " +
      "Den komplekse typedefinition af elementet understøttes ikke." },

    { "40016",          "Kunne ikke konfigurere sikkerhed for porten \"{0}\"." },

    { "40017",          "Kunne ikke konfigurere sikkerhed for operationen \"{0}\"." },

    { "40018",          "Servicen beskriver ikke nogen operationer til oprettelse af datastyringen." },

    { "40019",          "Kunne ikke generere eller finde wsdl-filen." }

    // END Message Catalog Strings
  };

  // BEGIN unique identifiers for messages

  public static final String MSGID_40000="40000";

  /**
   * These constants repeat the table keys and hold the same values as the constants in the base
   * class, so either set names the same message. If a key here is changed without the matching
   * table row, getString throws MissingResourceException.
   */
  public static final String MSGID_40001="40001";
  public static final String MSGID_40002="40002";
  public static final String MSGID_40003="40003";
  public static final String MSGID_40004="40004";
  public static final String MSGID_40005="40005";
  public static final String MSGID_40006="40006";
  public static final String MSGID_40007="40007";
  public static final String MSGID_40008="40008";
  public static final String MSGID_40009="40009";
  /**
   * Key 40010 takes one insertion value, the fault message; format("40010", msg) replaces {0} in
   * the Danish text with msg.
   */
  public static final String MSGID_40010="40010";
  public static final String MSGID_40011="40011";
  public static final String MSGID_40012="40012";
  public static final String MSGID_40013="40013";
  public static final String MSGID_40014="40014";
  public static final String MSGID_40015="40015";
  public static final String MSGID_40016="40016";
  public static final String MSGID_40017="40017";
  public static final String MSGID_40018="40018";
  public static final String MSGID_40019="40019";

  // END unique identifiers for messages

}
