package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Chosen for Czech locales by ResourceBundle.getBundle; any key missing here falls back to the
 * base WSDCResourceBundle.
 */
public class WSDCResourceBundle_cs
  extends ListResourceBundle
{
  /**
   * Must return pairs whose keys match the base bundle's message IDs, since get() looks up the
   * same key in whichever locale bundle was selected.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Placeholders {0} and {1} must keep the same indexes as the base text, because format() fills
   * them by position from one argument list shared by all locales.
   */
  static final Object[][] contents = {
    { "40000",
      "Volání webové služby selhalo kvůli interní chybě. " },

    { "40001",
      "Selhalo načtení dokumentu WSDL na \"{0}\". " +
      "Dokument WSDL není možné vytvořit." },

    { "40002",
      "Dokument WSDL není platný. Příčina : {0}." },

    { "40003",
      "Selhalo vytvoření metadat. Příčina: {0}." },

    { "40004",          "V popisu služby není možné najít žádné porty s vazbami SOAP." },

    { "40005",
      "Hodnotou parametru \"{0}\" nesmí být null. " +
      "Platná hodnota je nutná pro vytvoření zprávy s požadavkem SOAP." },

    { "40006", "Volání webové služby selhalo. " +
               "Cílová webová služba nenabízí operaci \"{0}\". " },

    { "40007",          "Odeslání zprávy selhalo. Požadavek SOAP nelze doručit, protože adresa " +
                        "URL koncového bodu služby není dostupná." },

    { "40008",          "Při vytváření požadavku SOAP pro operaci došlo k interní chybě." },

    { "40009",
      "Při zpracování odpovědi SOAP došlo k interní chybě. " },

    { "40010",
      "Volání webové služby selhalo. Služba vrátila chybu SOAP se zprávou: {0}." },

    { "40011",
      "Modelování struktury řízení dat selhalo. Ve schématu byl nalezen cyklický " +
      "odkaz na komplexní typ \"{0}\". " },

    { "40012",
      "Volání webové služby selhalo. Nelze vytvořit připojení k cílové webové službě." },

    { "40013",          "Port \"{0}\" není podporován. Příčina: {1}." },

    { "40014",          "Operace \"{0}\" není podporována. Příčina: {1}." },

    { "40015",          "Selhalo vytvoření struktury pro element schématu \"{0}\". " +
      "Definice komplexního typu elementu není podporována." },

    { "40016",          "Konfigurace zabezpečení portu \"{0}\" selhala." },

    { "40017",          "Konfigurace zabezpečení operace \"{0}\" selhala." },

    { "40018",          "Služba nepopisuje žádné operace pro vytvoření řízení dat." },

    { "40019",          "Selhalo generování nebo vyhledání souboru wsdl." }

  };

  // BEGIN unique identifiers for messages

  public static final String MSGID_40000="40000";

  /**
   * Values must stay identical to the keys in contents and in the base bundle; a mismatch makes
   * that ID unresolvable for this locale.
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
