/*
 * Holds the Swedish versions of the same twenty message keys, 40000 through 40019, as an object
 * table handed to ListResourceBundle. ResourceBundle.getBundle chooses this class by its _sv
 * suffix for a Swedish locale. A key absent here makes getString fall back to any parent bundle or
 * else throw MissingResourceException. Callers can name keys through the MSGID constants, whose
 * values equal the row keys.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_sv extends ListResourceBundle {
  /**
   * Hands back the static array directly. The superclass builds its key map from it once, on the
   * first lookup, and throws NullPointerException if any key or value is null.
   */
  public Object[][] getContents() { return contents;  } 

  /**
   * Row order does not affect lookup: the first element of each row is the key and the second is
   * the message. Templates with {0} or {1} expect positional arguments. For example, 40014 is
   * formatted with the action name as {0} and the reason as {1}.
   */
  static final Object[][] contents =
  {
      { "40000", 
            "Anropet till webbtjänsten misslyckades på grund av ett internt fel. " },

      { "40001", 
            "Kunde inte läsa WSDL-dokumentet på \"{0}\". WSDL-dokumentet kunde inte hittas."  },

      { "40002", 
           "WSDL-dokumentet är ogiltigt på grund av följande orsak: {0}." }, 

      { "40003", 
            "Kunde inte skapa metadata på grund av följande orsak: {0}." },

      { "40004", 
           "Hittade inte några portar med SOAP-bindningar i tjänstebeskrivningen." },

      { "40005", 
           "Värdet för parametern \"{0}\" får inte vara null. Ett giltigt värde måste tillhandahållas för att bygga SOAP-begärans meddelande."  },

      { "40006", 
            "Anropet till webbtjänsten misslyckades. Åtgärden \"{0}\" finns inte i målwebbtjänsten. " },

      { "40007", 
            "Meddelanden kunde inte skickas. SOAP-begäran kunde inte levereras eftersom tjänstens slutpunkt-URL inte kan nås." },

      { "40008", 
            "Ett internt fel påträffades när SOAP-begäran för åtgärden skulle skapas." },

      { "40009", 
           "Ett internt fel påträffades vid bearbetning av SOAP-begäran. " },

      { "40010", 
           "Anropet till webbtjänsten misslyckades. Tjänsten returnerade ett SOAP-fel med meddelandet: {0}." },

      { "40011", 
           "Kunde inte modellera datakontrollstrukturen. En cyklisk referens till den komplexa typen \"{0}\" påträffades i schemat. " },

      { "40012", 
           "Anropet till webbtjänsten misslyckades. En anslutning till målwebbtjänsten kunde inte skapas." }, 

      { "40013", 
           "Porten \"{0}\" hanteras inte på grund av följande orsak: {1}."}, 

      { "40014", 
           "Åtgärden \"{0}\" stöds inte på grund av följande orsak: {1}."}, 

      { "40015", 
           "Kunde inte skapa strukturen för schemaelementet \"{0}\". Den komplexa typdefinitionen för elementet hanteras inte."}, 

      { "40016", 
           "Kunde inte konfigurera säkerhet för porten \"{0}\"."}, 

      { "40017", 
           "Kunde inte konfigurera säkerhet för åtgärden \"{0}\"."}, 

      { "40018", 
           "Tjänsten beskriver inga åtgärder för att skapa datakontrollen."}, 

      { "40019", 
           "Kunde inte generera eller hitta wsdl-filen."} 
  };

  /**
   * These values are identical to the Korean bundle's constants, so a key constant from either
   * class names the same row in both locales.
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
  /**
   * This last constant, 40019, matches the final table row. A new message needs both a row and a
   * constant here and in the Korean bundle.
   */
  public static final String MSGID_40019 = "40019";
}
