package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * German message table for the web service data control errors, picked by ResourceBundle lookup
 * when the requested locale's language is German and falling back to the base bundle for any key
 * missing here.
 */
public class WSDCResourceBundle_de extends ListResourceBundle {

    /**
     * Each row is a key and its message text. Keys must match the base bundle exactly and must not
     * repeat. Placeholders such as {0} and {1} are MessageFormat arguments, so a literal
     * apostrophe or brace in the text would change how it is formatted.
     */
    static final Object[][] contents = {
       {"40000", "Der Web-Service-Aufruf konnte wegen eines internen Fehlers nicht erfolgreich ausgeführt werden."}, 
       {"40001", "Das WSDL-Dokument konnte bei \"{0}\" nicht gelesen werden. Das WSDL-Dokument konnte nicht gefunden werden."}, 
       {"40002", "Das WSDL-Dokument ist aus folgendem Grund ungültig: {0}."}, 
       {"40003", "Die Metadaten konnten aus folgendem Grund nicht erstellt werden: {0}."}, 
       {"40004", "Es konnten keine Ports mit SOAP-Bindings in der Service-Beschreibung gefunden werden."}, 
       {"40005", "Der Wert für Parameter \"{0}\" darf nicht Null sein. Zur Erstellung der SOAP-Anforderungsnachricht muss ein gültiger Wert angegeben werden."}, 
       {"40006", "Der Web-Service-Aufruf war nicht erfolgreich. Vorgang \"{0}\" ist im Ziel-Web-Service nicht vorhanden."}, 
       {"40007", "Nachricht konnte nicht gesendet werden. Die SOAP-Anforderung konnte nicht übermittelt werden, da die URL des Service-Endpunkts nicht erreichbar ist."}, 
       {"40008", "Beim Erstellen der SOAP-Anforderung für den Vorgang ist ein interner Fehler aufgetreten. "}, 
       {"40009", "Bei der Verarbeitung der SOAP-Antwort ist ein interner Fehler aufgetreten."}, 
       {"40010", "Der Web-Service-Aufruf war nicht erfolgreich. Der Service hat einen SOAP-Fault mit der Nachricht: {0} zurückgegeben."}, 
       {"40011", "Die Data Control-Struktur konnte nicht modelliert werden. Im Schema wurde ein zyklischer Verweis auf den Complex Type \"{0}\" gefunden. "}, 
       {"40012", "Der Web-Service-Aufruf war nicht erfolgreich. Eine Verbindung zum Ziel-Web-Service konnte nicht hergestellt werden."}, 
       {"40013", "Port \"{0}\" wird aus folgendem Grund nicht unterstützt: {1}."}, 
       {"40014", "Vorgang \"{0}\" wird aus folgendem Grund nicht unterstützt: {1}."}, 
       {"40015", "Die Struktur für das Schemaelement \"{0}\" konnte nicht erstellt werden. Die Complex Type-Definition des Elements wird nicht unterstützt."}, 
       {"40016", "Die Sicherheit für Port \"{0}\" konnte nicht konfiguriert werden."}, 
       {"40017", "Die Sicherheit für Vorgang \"{0}\" konnte nicht konfiguriert werden."},
       {"40018", "Der Service beschreibt keine Vorgänge zur Erstellung des Data Controls."},
       {"40019", "Die WSDL-Datei konnte nicht generiert oder gefunden werden."}
       
    };
    /**
     * ResourceBundle.getBundle creates the bundle by reflection, so a public no-argument
     * constructor must remain.
     */
    public WSDCResourceBundle_de() {
    }
    
    /**
    * Get the contents
    */
    @Override
    public Object[][] getContents() {
        // The shared array itself is returned, not a copy; ListResourceBundle reads it once into
        // its own lookup table, so later changes to the array are not seen.
        return contents;
    }

  // Error messages 
  public static final String MSGID_40000 = "40000";
  /**
   * Each MSGID constant equals its table key, so 40001 selects the message whose {0} is the WSDL
   * location. Adding a message needs both a new row and a matching constant.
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
