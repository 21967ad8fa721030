/*
 * Gives Hungarian texts for message keys 40000 to 40019 as a ListResourceBundle that
 * ResourceBundle.getBundle chooses for the hu language. The static table supplies each key with
 * its text through getContents, and the MSGID constants hold the same key strings for lookups.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_hu extends ListResourceBundle
{
  /**
   * getBundle needs this public no-argument constructor to create the bundle reflectively.
   */
  public WSDCResourceBundle_hu()
  {
  }

  /**
   * ListResourceBundle calls this to fill its lookup table. Keys must be Strings, and neither a
   * key nor a text may be null, or building that table fails.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Hungarian word order puts {0} first in 40005, 40006, 40013 and 40014, which works because
   * slots are filled by index, not by where they appear. For example, 40014 with the arguments op
   * and x formats as: "op" művelet a következő okból nem támogatott: x.
   */
  static final Object[][] contents =
  {
    {    "40000", "A webszolgáltatás hívása belső hiba miatt leállt. " },
    {    "40001", "A WSDL-dokumentum nem olvasható itt: \"{0}\". A WSDL-dokumentum nem található"},
    {    "40002", "A WSDL-dokumentum a következő okból érvénytelen: {0}." },
    {    "40003", "A metaadatokat a következő okból nem sikerült létrehozni: {0}."},
    {    "40004", "Nem található SOAP-hozzárendeléssel rendelkező port a szolgáltatásleírásban."},
    {    "40005", "\"{0}\" paraméter értéke nem lehet nulla. A SOAP-kérelemüzenet létrehozásához érvényes értéket kell megadni."},
    {    "40006", "A webszolgáltatás hívása sikertelen. \"{0}\" művelet nem létezik a cél webszolgáltatásban. "},
    {    "40007", "Üzenetküldés sikertelen. A SOAP-kérelem nem továbbítható, mivel a szolgáltatás végpontjának URL-je nem érhető el."},
    {    "40008", "Belső hiba történt a SOAP-kérelem létrehozásakor a művelet számára."},
    {    "40009", "Belső hiba történt a SOAP-válasz feldolgozásakor. " },
    {    "40010", "A webszolgáltatás hívása sikertelen. A szolgáltatás SOAP-hibájának üzenete: {0}." },
    {    "40011", "Az adatvezérlés struktúrájának modellezése sikertelen. A rendszer a sémában található {0} összetett típusra vonatkozó körkörös hivatkozást talált. " },
    {    "40012", "A webszolgáltatás hívása sikertelen. Nem hozható létre kapcsolat a cél webszolgáltatással."},
    {    "40013", "\"{0}\" port a következő okból nem támogatott: {1}.", },
    {    "40014", "\"{0}\" művelet a következő okból nem támogatott: {1}.", },
    {    "40015", "Struktúra létrehozása sikertelen \"{0}\" sémaelemhez. Az elem összetett típusdefiníciója nem támogatott.", },
    {    "40016", "Sikertelen biztonság konfigurálása \"{0}\" porthoz." },
    {    "40017", "Sikertelen biztonság konfigurálása \"{0}\" művelethez." },
    {    "40018", "A szolgáltatás nem ír le semmilyen műveletet az adatvezérlő létrehozásához." },
    {    "40019", "Nem sikerült létrehozni vagy megtalálni a wsdl-fájlt." }
  };

  /**
   * Each constant is the key of the row with the same number, so getString(MSGID_40019) returns
   * the 40019 text. If no bundle in the lookup chain holds the key, getString throws
   * MissingResourceException.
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
