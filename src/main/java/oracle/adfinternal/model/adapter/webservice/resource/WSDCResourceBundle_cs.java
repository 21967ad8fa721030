/*
 * Supplies the Czech texts for the web service adapter's error messages, keyed by the ids "40000"
 * to "40019". ResourceBundle.getBundle picks this class for a Czech locale by its _cs suffix, and
 * the ListResourceBundle base builds its key lookup from the pairs that getContents returns. A
 * call such as getString("40007") then yields the matching Czech sentence. A key missing here is
 * looked up in the parent bundle further up the locale chain.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Must stay public and keep the _cs suffix, because getBundle finds the class by name and creates
 * it by reflection.
 */
public class WSDCResourceBundle_cs extends ListResourceBundle
  {
    /**
     * getBundle's default loading creates the bundle through this public no-argument constructor.
     */
    public WSDCResourceBundle_cs()
      {
      }

    /**
     * Each row is one {key, text} pair, with 20 rows for ids 40000 to 40019. The keys refer to
     * constants declared lower down. That is legal because they are compile-time constant strings,
     * so their values are inlined here and are never null. If a text is formatted with
     * java.text.MessageFormat, {0} and {1} take the first and second arguments. For example, 40013
     * with "P1" and "no binding" gives Port "P1" není podporován. Příčina: no binding.
     */
    static final Object[][] contents=
    {
      { WSDCResourceBundle_cs.MSGID_40000, 
      "Volání webové služby selhalo kvůli interní chybě. " },
      { WSDCResourceBundle_cs.MSGID_40001, 
      "Selhalo načtení dokumentu WSDL na \"{0}\". " +
      "Dokument WSDL není možné vytvořit." },
      { WSDCResourceBundle_cs.MSGID_40002, 
      "Dokument WSDL není platný. Příčina : {0}." },
      { WSDCResourceBundle_cs.MSGID_40003, 
      "Selhalo vytvoření metadat. Příčina: {0}." },
      { WSDCResourceBundle_cs.MSGID_40004, 
      "V popisu služby není možné najít žádné porty s vazbami SOAP." },
      { WSDCResourceBundle_cs.MSGID_40005, 
      "Hodnotou parametru \"{0}\" nesmí být null. Platná " +
      "hodnota je nutná pro vytvoření zprávy s požadavkem SOAP." },
      { WSDCResourceBundle_cs.MSGID_40006, 
      "Volání webové služby selhalo. " +
      "Cílová webová služba nenabízí operaci \"{0}\". " },
      { WSDCResourceBundle_cs.MSGID_40007, 
      "Odeslání zprávy selhalo. Požadavek SOAP nelze " +
      "doručit, protože adresa URL koncového bodu služby " +
      "není dostupná." },
      { WSDCResourceBundle_cs.MSGID_40008, 
      "Při vytváření požadavku SOAP pro operaci došlo k interní chybě." },
      { WSDCResourceBundle_cs.MSGID_40009, 
      "Při zpracování odpovědi SOAP došlo k interní chybě. " },
      { WSDCResourceBundle_cs.MSGID_40010, 
      "Volání webové služby selhalo. Služba vrátila chybu SOAP se " +
      "zprávou: {0}." },
      { WSDCResourceBundle_cs.MSGID_40011, 
      "Modelování struktury řízení dat selhalo. Ve schématu byl nalezen " +
      "cyklický odkaz na komplexní typ \"{0}\". " },
      { WSDCResourceBundle_cs.MSGID_40012, 
      "Volání webové služby selhalo. Nelze vytvořit připojení " +
      "k cílové webové službě." },
      { WSDCResourceBundle_cs.MSGID_40013, 
      "Port \"{0}\" není podporován. Příčina: {1}." },
      { WSDCResourceBundle_cs.MSGID_40014, 
      "Operace \"{0}\" není podporována. Příčina: {1}." },
      { WSDCResourceBundle_cs.MSGID_40015, 
      "Selhalo vytvoření struktury pro element schématu \"{0}\". " +
      "Definice komplexního typu elementu není podporována." },
      { WSDCResourceBundle_cs.MSGID_40016, 
      "Konfigurace zabezpečení portu \"{0}\" selhala." },
      { WSDCResourceBundle_cs.MSGID_40017, 
      "Konfigurace zabezpečení operace \"{0}\" selhala." },
      { WSDCResourceBundle_cs.MSGID_40018, 
      "Služba nepopisuje žádné operace pro vytvoření řízení dat." },
      { WSDCResourceBundle_cs.MSGID_40019, 
      "Selhalo generování nebo vyhledání souboru wsdl." }
    };
    /**
     * The base class reads this array to fill its lookup table, and a null key or value there
     * makes that load throw NullPointerException.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself, not a copy.
        return contents;
    }

    /* ======================================================================
     * STATIC
     * ====================================================================== */
    public static final String MSGID_40000 = "40000";
    /**
     * These values are the lookup keys, so each must equal the key the other locale bundles use
     * for the same message. A key found in no bundle of the chain makes getString throw
     * MissingResourceException.
     */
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
