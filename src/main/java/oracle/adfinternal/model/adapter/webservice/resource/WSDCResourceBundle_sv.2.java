package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Swedish resource bundle for the same message ids. It is chosen through the "_sv" locale suffix
 * in the class name.
 */
public class WSDCResourceBundle_sv extends ListResourceBundle
{
  /**
   * Shares the static array with the framework rather than copying it. ListResourceBundle caches
   * its contents, so changes made after the first lookup are not seen.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Rows pair a string key with a MessageFormat pattern. Rows 40013 and 40014 use two arguments;
   * the others use one or none. An unmatched brace would throw when the message is formatted.
   */
  static final Object[][] contents         = new Object[][]
  {
  {"40000", "Anropet till webbtjänsten misslyckades på grund av ett internt fel. "},
  {"40001", "Kunde inte läsa WSDL-dokumentet på \"{0}\". WSDL-dokumentet kunde inte hittas."},
  {"40002", "WSDL-dokumentet är ogiltigt på grund av följande orsak: {0}."},
  {"40003", "Kunde inte skapa metadata på grund av följande orsak: {0}."},
  {"40004", "Hittade inte några portar med SOAP-bindningar i tjänstebeskrivningen."},
  {"40005", "Värdet för parametern \"{0}\" får inte vara null. Ett giltigt värde måste tillhandahållas för att bygga SOAP-begärans meddelande."},
  {"40006", "Anropet till webbtjänsten misslyckades. Åtgärden \"{0}\" finns inte i målwebbtjänsten. "},
  {"40007", "Meddelanden kunde inte skickas. SOAP-begäran kunde inte levereras eftersom tjänstens slutpunkt-URL inte kan nås."},
  {"40008", "Ett internt fel påträffades när SOAP-begäran för åtgärden skulle skapas."},
  {"40009", "Ett internt fel påträffades vid bearbetning av SOAP-begäran. "},
  {"40010", "Anropet till webbtjänsten misslyckades. Tjänsten returnerade ett SOAP-fel med meddelandet: {0}."},
  {"40011", "Kunde inte modellera datakontrollstrukturen. En cyklisk referens till den komplexa typen \"{0}\" påträffades i schemat. "},
  {"40012", "Anropet till webbtjänsten misslyckades. En anslutning till målwebbtjänsten kunde inte skapas."},
  {"40013", "Porten \"{0}\" hanteras inte på grund av följande orsak: {1}."},
  {"40014", "Åtgärden \"{0}\" stöds inte på grund av följande orsak: {1}."},
  {"40015", "Kunde inte skapa strukturen för schemaelementet \"{0}\". Den komplexa typdefinitionen för elementet hanteras inte."},
  {"40016", "Kunde inte konfigurera säkerhet för porten \"{0}\"."},
  {"40017", "Kunde inte konfigurera säkerhet för åtgärden \"{0}\"."},
  {"40018", "Tjänsten beskriver inga åtgärder för att skapa datakontrollen."},
  {"40019", "Kunde inte generera eller hitta wsdl-filen."},
  };

 /**
  * Ids duplicating the contents keys. Any new message needs a row in each locale bundle as well as
  * a constant here.
  */
 public static final String MSGID_40000 = "40000";
 public static final String MSGID_40001 = "40001";
 public static final String MSGID_40002 = "40002";
 public static final String MSGID_40003 = "40003";
 public static final String MSGID_40004 = "40004";
 public static final String MSGID_40005 = "40005";
 public static final String MSGID_40006 = "40006";
 public static final String MSGID_40007 = "40007";
 public static final String MSGID_40008 = "40008";
 public static final String MSGID_40009 = "40009";
 public static final String MSGID_40010 = "40010";
 public static final String MSGID_40011 = "40011";
 public static final String MSGID_40012 = "40012";
 public static final String MSGID_40013 = "40013";
 public static final String MSGID_40014 = "40014";
 public static final String MSGID_40015 = "40015";
 public static final String MSGID_40016 = "40016";
 public static final String MSGID_40017 = "40017";
 public static final String MSGID_40018 = "40018";
 public static final String MSGID_40019 = "40019";

}
