/*
 * Supplies Finnish texts for nine URL connection error messages through Java's ResourceBundle
 * mechanism, which picks this class for a Finnish locale by the _fi suffix on the base bundle
 * name. Each message takes seven key/value pairs: the base key holds the message text, and the
 * keys ending in .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED hold its code and
 * descriptive fields. getContents hands the static table to ListResourceBundle, which builds its
 * key lookup from it. The public string constants repeat every key so callers can name keys
 * without typing the literals.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * A key missing here is looked up in the parent bundle that ResourceBundle chains in, if one
 * exists, so a key added only to a less specific bundle still resolves, in that bundle's language.
 */
public class URLConnectionResourceBundle_fi extends ListResourceBundle {

  /**
   * Returns the static table itself on every call; ListResourceBundle calls this when it first
   * needs a key and turns the rows into its lookup map, so each row must hold a String key first
   * and its value second.
   */
  public Object[][] getContents() { return contents; }


  /**
   * Rows are grouped per message as text, MSGID, CATEGORY-related fields and so on, but lookup is
   * by key, so row order has no effect. The MSGID values run from JBO-80000 for ERR_OPEN to
   * JBO-80008 for ERR_NO_PROXY_SUPPORT, one per message. TYPE values stay in English while the
   * other texts are Finnish. Texts containing {0} use java.text.MessageFormat placeholder syntax;
   * formatting such a text with the argument "X" puts X where {0} stands. The first row carries
   * the string "true", not a Boolean.
   */
  static final Object[][] contents = {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
    {"ERR_OPEN", "Yhteys on jo avattu. "},
    {"ERR_OPEN.MSGID", "JBO-80000"},
    {"ERR_OPEN.CAUSE",
     "Yritettiin suorittaa avaustoiminto URL-yhteydelle, joka on jo avoinna ja aktiivinen. "},
    {"ERR_OPEN.ACTION",
     "Varmista, että sulkemistoiminto on kutsuttu ennen avaustoiminnon kutsumista yhteydelle. "},
    {"ERR_OPEN.CATEGORY", "Muu"},
    {"ERR_OPEN.TYPE", "ERROR"},
    {"ERR_OPEN.DOCUMENTED", "Kyllä"},
    {"ERR_CLOSE", "Yhteyttä ei ole avattu."},
    {"ERR_CLOSE.MSGID", "JBO-80001"},
    {"ERR_CLOSE.CAUSE",
     "Yritettiin vuorovaikutusta URL-yhteyden kanssa, vaikka yhteys ei ollut avoinna. "},
    {"ERR_CLOSE.ACTION",
     "Varmista, että yhteys on avattu ja aktiivinen, ennen kuin yrität suorittaa vuorovaikutteisia toimia URL-yhteyden kanssa."},
    {"ERR_CLOSE.CATEGORY", "Muu"},
    {"ERR_CLOSE.TYPE", "ERROR"},
    {"ERR_CLOSE.DOCUMENTED", "Kyllä"},
    {"ERR_DESC", "Yhteyden kuvausta ei voi luoda."},
    {"ERR_DESC.MSGID", "JBO-80002"},
    {"ERR_DESC.CAUSE", "Sisäinen virhe URLConnection-metatietosirpaleen luonnissa. "},
    {"ERR_DESC.ACTION", "Tarkista, onko uuden URL-yhteyden luontiin tarvittavat tiedot määritetty. "},
    {"ERR_DESC.CATEGORY", "Muu"},
    {"ERR_DESC.TYPE", "ERROR"},
    {"ERR_DESC.DOCUMENTED", "Kyllä"},
    {"ERR_RELEASED", "Virheellinen toiminto. Yhteys on jo vapautettu varantoon."},
    {"ERR_RELEASED.MSGID", "JBO-80003"},
    {"ERR_RELEASED.CAUSE",
     "Yritettiin suorittaa toimintoa yhteydelle, joka oli jo vapautettu varantoon. "},
     {"ERR_RELEASED.ACTION", "Hae uusi aktiivinen viittaus yhteyteen yhteyskontekstista. "},
     {"ERR_RELEASED.CATEGORY", "Muu"},
     {"ERR_RELEASED.TYPE", "ERROR"},
     {"ERR_RELEASED.DOCUMENTED", "Kyllä"},
    {"ERR_PROVIDER", "Todennuksen toimittajaa {0} ei voi alustaa."},
     {"ERR_PROVIDER.MSGID", "JBO-80004"},
     {"ERR_PROVIDER.CAUSE",
       "Todennuksen toimittajaa kuvaavat metatiedot olivat vioittuneet tai todennuksen metatiedoissa rekisteröityä luokkaa ei voitu avata. "},
     {"ERR_PROVIDER.ACTION",
       "Varmista, että luokka on käytettävissä sovelluksen luokkapolussa. Ota yhteys Oracle-tukipalveluihin, jos vioittuneita metatietoja ei voi palauttaa. "},
     {"ERR_PROVIDER.CATEGORY", "Muu"},
     {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
     {"ERR_PROVIDER.DOCUMENTED", "Kyllä"},
    {"ERR_INV_DESC", "Yhteyttä ei voi luoda. Yhteyden metatiedot ovat virheelliset."},
    {"ERR_INV_DESC.MSGID", "JBO-80005"},
    {"ERR_INV_DESC.CAUSE",
       "Tietovarastossa olevat yhteyden metatiedot ovat vioittuneet mahdollisesti ulkoisen muokkauksen takia. "},
    {"ERR_INV_DESC.ACTION", "Ota yhteys Oracle-tukipalveluihin vioittuneiden metatietojen palautusta varten. "},
    {"ERR_INV_DESC.CATEGORY", "Muu"},
    {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
    {"ERR_INV_DESC.DOCUMENTED", "Kyllä"},
    {"ERR_NO_URL", "Yhteyden instanssia ei voi luoda. Resurssin loppupistettä ei ole määritetty. "},
    {"ERR_NO_URL.MSGID", "JBO-80006"},
    {"ERR_NO_URL.CAUSE", "URLConnection-yhteyden luonti epäonnistui, koska resurssin loppupisteeseen osoittavaa URI- tai URL-osoitetta ei annettu. "},
    {"ERR_NO_URL.ACTION", "Luo yhteys antamalla sallittu URL tai URI."},
    {"ERR_NO_URL.CATEGORY", "Muu"},
    {"ERR_NO_URL.TYPE", "ERROR"},
    {"ERR_NO_URL.DOCUMENTED", "Kyllä"},
    {"ERR_RESOURCE_UNAVAILABLE", "Yhteyden avaus epäonnistui. Resurssin loppupistettä {0} ei ole."},
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE", "URL-resurssia ei voitu käyttää yhteyden luonnin jälkeen. Jos yhteydessä kuvataan HTTP-URL-resurssi, joka on palomuurin ulkopuolella, välipalvelimen määrityksiä ei ehkä ole määritetty oikein URL:n käyttöä varten."},
    {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Varmista, että URL on aktiivinen ja että sitä voi käyttää. Jos yhteydessä kuvataan palomuurin ulkopuolella oleva HTTP-URL, varmista, että välipalvelimen määritykset on määritetty oikein."},
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Muu"},
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Kyllä"},
    {"ERR_NO_PROXY_SUPPORT", "Välipalvelinta ei tueta file-yhteyskäytännölle."},
    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
    {"ERR_NO_PROXY_SUPPORT.CAUSE", "Yritettiin määrittää file-yhteyskäytännön välipalvelintiedot."},
    {"ERR_NO_PROXY_SUPPORT.ACTION", "Välipalvelinkokoonpanoa ei tueta file-yhteyskäytännölle. Poista kaikki tälle yhteydelle tehdyt välipalvelinkokoonpanot."},
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Muu"},
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Kyllä"}
  };

    /**
     * Each constant below equals its key exactly, with the dots of the key written as underscores
     * in the name. Changing a key in the table without changing its constant makes getString
     * through that constant throw MissingResourceException unless a parent bundle holds the key.
     */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
    /**
     * Being compile-time constants, these values are copied into the classes that use them when
     * those classes are compiled, so a changed value reaches callers only after they are
     * recompiled.
     */
    public static final String ERR_OPEN = "ERR_OPEN";
    /**
     * MSGID keys hold the JBO code paired with a message; ERR_OPEN's is JBO-80000, the lowest in
     * the table.
     */
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
    public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
    public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
    public static final String ERR_CLOSE = "ERR_CLOSE";
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
    public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
    public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
    public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
    public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
    public static final String ERR_DESC = "ERR_DESC";
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
    public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
    public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
    public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
    public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
    public static final String ERR_RELEASED = "ERR_RELEASED";
    public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
    public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
    public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
    public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
    public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
    public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
    /**
     * ERR_PROVIDER's text needs one argument for its {0} placeholder, and its TYPE is
     * INCIDENT_ERROR, which it shares only with ERR_INV_DESC; the other seven messages use ERROR.
     */
    public static final String ERR_PROVIDER = "ERR_PROVIDER";
    public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
    public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
    public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
    public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
    public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
    public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
    /**
     * ERR_INV_DESC's text has no placeholder, so it can be shown without formatting arguments.
     */
    public static final String ERR_INV_DESC = "ERR_INV_DESC";
    public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
    public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
    public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
    public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
    public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
    public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
    public static final String ERR_NO_URL = "ERR_NO_URL";
    public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
    public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
    public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
    public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
    public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
    public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
    /**
     * ERR_RESOURCE_UNAVAILABLE is the other message with a {0} placeholder; MessageFormat leaves a
     * literal {0} in the output when no argument is given for it.
     */
    public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
    /**
     * ERR_NO_PROXY_SUPPORT closes the sequence at JBO-80008; a new message keeps the pattern only
     * with seven new rows in the table and seven matching constants here, 64 of each now counting
     * the first marker row.
     */
    public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
    public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
    public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
    public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

}
