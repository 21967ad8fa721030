/*
 * Holds the German texts for the same twenty web service adapter error ids that the other bundles
 * in this package use. ResourceBundle.getBundle reaches this class for any German locale. For
 * Locale.GERMANY it tries a _de_DE class first and then falls back to this _de class. The
 * ListResourceBundle base turns the pairs from getContents into a key lookup, so
 * getString("40010") returns the German SOAP fault text. Any placeholder in that text is left
 * unfilled until the caller formats it.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * The class name, including the _de suffix, is how getBundle locates it, so renaming it breaks
 * German lookup.
 */
public class WSDCResourceBundle_de extends ListResourceBundle
  {
    /**
     * Kept public with no arguments so that the bundle loading in ResourceBundle can instantiate
     * it reflectively.
     */
    public WSDCResourceBundle_de()
      {
      }

    /**
     * Rows are {key, text} pairs, and each key must appear only once. German word order puts {0}
     * in mid-sentence, so the argument lands inside the text. For example, 40010 formatted by
     * MessageFormat with "Server busy" reads "... mit der Nachricht: Server busy zurückgegeben."
     * The entries 40013 and 40014 take two arguments, the port or operation name and then a
     * reason. Literal strings joined with + are combined at compile time into one constant text
     * per entry.
     */
    static final Object[][] contents=
    {
      { WSDCResourceBundle_de.MSGID_40000, 
      "Der Web-Service-Aufruf konnte wegen eines internen " +
      "Fehlers nicht erfolgreich ausgeführt werden." },
      { WSDCResourceBundle_de.MSGID_40001, 
      "Das WSDL-Dokument konnte bei \"{0}\" " +
      "nicht gelesen werden. Das WSDL-Dokument konnte " +
      "nicht gefunden werden." },
      { WSDCResourceBundle_de.MSGID_40002, 
      "Das WSDL-Dokument ist aus folgendem Grund ungültig: " +
      "{0}." },
      { WSDCResourceBundle_de.MSGID_40003, 
      "Die Metadaten konnten aus folgendem Grund nicht erstellt " +
      "werden: {0}." },
      { WSDCResourceBundle_de.MSGID_40004, 
      "Es konnten keine Ports mit SOAP-Bindings in der " +
      "Service-Beschreibung gefunden werden." },
      { WSDCResourceBundle_de.MSGID_40005, 
      "Der Wert für Parameter \"{0}\" darf nicht " +
      "Null sein. Zur Erstellung der SOAP-Anforderungsnachricht muss " +
      "ein gültiger Wert angegeben werden." },
      { WSDCResourceBundle_de.MSGID_40006, 
      "Der Web-Service-Aufruf war nicht erfolgreich. " +
      "Vorgang \"{0}\" ist im Ziel-Web-Service " +
      "nicht vorhanden." },
      { WSDCResourceBundle_de.MSGID_40007, 
      "Nachricht konnte nicht gesendet werden. Die " +
      "SOAP-Anforderung konnte nicht übermittelt werden, " +
      "da die URL des Service-Endpunkts nicht erreichbar ist." },
      { WSDCResourceBundle_de.MSGID_40008, 
      "Beim Erstellen der SOAP-Anforderung für den " +
      "Vorgang ist ein interner Fehler aufgetreten. " },
      { WSDCResourceBundle_de.MSGID_40009, 
      "Bei der Verarbeitung der SOAP-Antwort ist ein interner " +
      "Fehler aufgetreten." },
      { WSDCResourceBundle_de.MSGID_40010, 
      "Der Web-Service-Aufruf war nicht erfolgreich. " +
      "Der Service hat einen SOAP-Fault mit der " +
      "Nachricht: {0} zurückgegeben." },
      { WSDCResourceBundle_de.MSGID_40011, 
      "Die Data Control-Struktur konnte nicht modelliert werden. " +
      "Im Schema wurde ein zyklischer Verweis auf den Complex Type " +
      "\"{0}\" gefunden. " },
      { WSDCResourceBundle_de.MSGID_40012, 
      "Der Web-Service-Aufruf war nicht erfolgreich. " +
      "Eine Verbindung zum Ziel-Web-Service konnte nicht hergestellt " +
      "werden." },
      { WSDCResourceBundle_de.MSGID_40013, 
      "Port \"{0}\" wird aus folgendem Grund " +
      "nicht unterstützt: {1}." },
      { WSDCResourceBundle_de.MSGID_40014, 
      "Vorgang \"{0}\" wird aus folgendem Grund " +
      "nicht unterstützt: {1}." },
      { WSDCResourceBundle_de.MSGID_40015, 
      "Die Struktur für das Schemaelement \"{0}\" " +
      "konnte nicht erstellt werden. " +
      "Die Complex Type-Definition des Elements wird nicht unterstützt." },
      { WSDCResourceBundle_de.MSGID_40016, 
      "Die Sicherheit für Port \"{0}\" konnte " +
      "nicht konfiguriert werden." },
      { WSDCResourceBundle_de.MSGID_40017, 
      "Die Sicherheit für Vorgang \"{0}\" " +
      "konnte nicht konfiguriert werden." },
      { WSDCResourceBundle_de.MSGID_40018, 
      "Der Service beschreibt keine Vorgänge zur Erstellung " +
      "des Data Controls." },
      { WSDCResourceBundle_de.MSGID_40019, 
      "Die WSDL-Datei konnte nicht generiert oder " +
      "gefunden werden." }
    };
    /**
     * Called by the ListResourceBundle base when it first needs its lookup table. The keys and
     * values must all be non-null.
     */
    public Object[][] getContents()
    {
        // Hands out the shared static array directly, so any change to its rows would show up in
        // the lookup built from it.
        return contents;
    }

    /* ======================================================================
     * STATIC
     * ====================================================================== */
    public static final String MSGID_40000 = "40000";
    /**
     * These are constant variables, so code in other classes that uses them compiles their values
     * in. Changing a value here takes effect in those callers only once they are recompiled.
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
