/*
 * Holds the Slovak wording of the same twenty numbered web service data control messages, keyed
 * 40000 through 40019. ResourceBundle.getBundle loads this class for a Slovak locale because of
 * its _sk suffix, and it falls back to parent bundles for keys absent here. Lookup starts with
 * getContents, which feeds the table into ListResourceBundle's internal map on first use. The
 * MSGID constants repeat the keys so that code can refer to a message without a bare string
 * literal.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_sk extends ListResourceBundle
{
  /**
   * Hands back the shared static array. Callers must not alter it, because every instance of this
   * bundle returns the same array object.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Rows must keep the same keys and placeholder order as the other language bundles. For example,
   * {0} in row 40005 is the parameter name, and {1} in row 40014 is the reason after the operation
   * name {0}. Swapping them in a translation would put the arguments in the wrong spots. A
   * trailing comma after the last row is legal Java and adds no row.
   */
  static final Object[][] contents         = new Object[][]
  {
  {"40000", "Volanie webovej služby zlyhalo v dôsledku internej chyby. "},
  {"40001", "Nepodarilo sa prečítať dokument WSDL v \"{0}\". Dokument WSDL sa nenašiel."},
  {"40002", "Dokument WSDL je neplatný z nasledujúceho dôvodu: {0}."},
  {"40003", "Nepodarilo sa vytvoriť metadáta z nasledujúceho dôvodu: {0}."},
  {"40004", "Nepodarilo sa nájsť žiadne porty s väzbami SOAP v popise služby."},
  {"40005", "Hodnota pre parameter \"{0}\" nemôže byť null. Na vytvorenie hlásenia požiadavky SOAP je potrebné zadať platnú hodnotu."},
  {"40006", "Volanie webovej služby zlyhalo. Operácia \"{0}\" neexistuje v cieľovej webovej službe. "},
  {"40007", "Odoslanie hlásenia zlyhalo. Požiadavku SOAP sa nepodarilo doručiť, pretože adresa URL koncového bodu služby nie je dostupná."},
  {"40008", "Pri vytváraní požiadavky SOAP pre operáciu sa vyskytla interná chyba."},
  {"40009", "Pri spracovaní odozvy SOAP sa vyskytla interná chyba. "},
  {"40010", "Volanie webovej služby zlyhalo. Služba vrátila chybu SOAP s hlásením: {0}."},
  {"40011", "Nepodarilo sa modelovať štruktúru dátového ovládacieho prvku. Zistila sa cyklická referencia na komplexný typ \"{0}\" v schéme. "},
  {"40012", "Volanie webovej služby zlyhalo. Pripojenie k cieľovej webovej službe nebolo možné vytvoriť."},
  {"40013", "Port \"{0}\" nie je podporovaný z nasledujúceho dôvodu: {1}."},
  {"40014", "Operácia \"{0}\" nie je podporovaná z nasledujúceho dôvodu: {1}."},
  {"40015", "Nepodarilo sa vytvoriť štruktúru pre prvok schémy \"{0}\". Definícia komplexného typu prvku nie je podporovaná."},
  {"40016", "Nepodarilo sa nakonfigurovať zabezpečenie pre port \"{0}\"."},
  {"40017", "Nepodarilo sa nakonfigurovať zabezpečenie pre operáciu \"{0}\"."},
  {"40018", "Služba nepopisuje žiadne operácie na vytvorenie dátového ovládacieho prvku."},
  {"40019", "Nepodarilo sa vygenerovať alebo vyhľadať súbor wsdl."},
  };

 /**
  * Constants mirror the table keys one to one. A constant with no matching row resolves only if a
  * parent bundle defines that key; otherwise lookup fails with MissingResourceException.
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
