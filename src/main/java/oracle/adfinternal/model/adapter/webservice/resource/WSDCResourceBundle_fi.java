/*
 * Holds the Finnish texts for the same twenty message keys, 40000 to 40019, as a
 * ListResourceBundle chosen for the fi language. getContents passes the static table to the base
 * class, which looks texts up by key, and the MSGID constants name those keys for callers.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_fi extends ListResourceBundle
{
  /**
   * Public and without arguments so that ResourceBundle.getBundle can create the class
   * reflectively.
   */
  public WSDCResourceBundle_fi()
  {
  }

  /**
   * Returns the static table itself rather than building rows on each call.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * These texts write {0} without quote marks around it. In 40013 and 40014, {0} takes the port or
   * operation name and {1} the reason, so with arguments P and X the 40013 text becomes: Porttia P
   * ei tueta seuraavan syyn takia: X.
   */
  static final Object[][] contents =
  {
    {    "40000", "Web-palvelun kutsu epäonnistui sisäisen virheen takia. " },
    {    "40001", "WSDL-asiakirjan luku sijainnista {0} epäonnistui. WSDL-asiakirjaa ei löytynyt."},
    {    "40002", "WSDL-asiakirja on virheellinen seuraavan syyn takia: {0}." },
    {    "40003", "Metatietoja ei voitu luoda seuraavan syyn takia: {0}."},
    {    "40004", "Palvelukuvauksesta ei löydy portteja, joilla on SOAP-sidoksia."},
    {    "40005", "Parametrin {0} arvo ei voi olla tyhjä. Sallittu arvo on annettava, jotta SOAP-pyyntösanoma voidaan muodostaa."},
    {    "40006", "Web-palvelun kutsu epäonnistui. Toimintoa {0} ei ole kohde-Web-palvelussa. "},
    {    "40007", "Sanoman lähetys epäonnistui. SOAP-pyyntöä ei voitu toimittaa, sillä palvelun URL-loppupiste ei ole tavoitettavissa."},
    {    "40008", "Sisäinen virhe SOAP-pyynnön luonnissa toimintoa varten."},
    {    "40009", "Sisäinen virhe SOAP-pyynnön käsittelyssä. " },
    {    "40010", "Web-palvelun kutsu epäonnistui. Palvelu palautti SOAP-virheen seuraavalla sanomalla: {0}." },
    {    "40011", "Tieto-ohjaimen rakenteen mallinnus epäonnistui. Kaavassa havaittiin kehämäinen viittaus monimutkaiseen tyyppiin {0}. " },
    {    "40012", "Web-palvelun kutsu epäonnistui. Kohde-Web-palveluun ei voitu luoda yhteyttä."},
    {    "40013", "Porttia {0} ei tueta seuraavan syyn takia: {1}.", },
    {    "40014", "Toimintoa {0} ei tueta seuraavan syyn takia: {1}.", },
    {    "40015", "Rakenteen luonti kaavaelementille {0} epäonnistui. Elementin monimutkaisen tyypin määritystä ei tueta.", },
    {    "40016", "Portin {0} suojausmääritys epäonnistui." },
    {    "40017", "Toiminnon {0} suojausmääritys epäonnistui." },
    {    "40018", "Palvelu ei kuvaa tieto-ohjaimen luonnin toimintoja." },
    {    "40019", "Wsdl-tiedostoa ei voitu luoda tai sitä ei löytynyt." }
  };

  /**
   * Keys are compared as exact strings, so each constant must keep the same digits as its row for
   * a lookup to find the Finnish text. If no bundle in the lookup chain holds a key, getString
   * throws MissingResourceException.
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
