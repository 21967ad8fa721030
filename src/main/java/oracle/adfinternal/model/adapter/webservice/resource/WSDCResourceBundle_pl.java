package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Polish messages, found by ResourceBundle when the locale's language is pl. The key set is the
 * same as in the other locale bundles of this family; missing keys resolve via the parent bundle.
 */
public class WSDCResourceBundle_pl extends ListResourceBundle
{
    /**
     * Returns the shared static table; ListResourceBundle copies its rows into a map on first use,
     * so this is effectively read once per loaded bundle.
     */
    public Object[][] getContents()
    {
        return contents;
    }    
    
    /**
     * Each row maps a message key to its Polish text. Keys must stay unique and match the
     * constants below. Placeholders {0} and {1} are positional and must be kept in every
     * translation; some texts keep a trailing space, which is shown with the message. The comma
     * after the last row is legal and adds nothing.
     */
    static final Object[][] contents = {
        { "40000", "Wywołanie usługi internetowej zakończyło się niepowodzeniem wskutek błędu wewnętrznego. " },//40000:"An internal error occurred that caused web service invocation to fail."
        { "40001", "Nie udało się odczytać dokumentu WSDL z \"{0}\". Nie znaleziono dokumentu WSDL."},//40001:"Failed to read the WSDL document from \"{0}\".  The WSDL document cannot be found."
        { "40002", "Dokument WSDL jest niepoprawny z następującego powodu: {0}."},//40002:"WSDL document is invalid, because: {0}."
        { "40003", "Nie udało się utworzyć metadanych z następującego powodu: {0}."},//40003:"Failed to create metadata, because: {0}."
        { "40004", "Nie znaleziono żadnych portów z wiązaniami SOAP w opisie usługi."},//40004:"No ports with SOAP bindings found in the service description."
        { "40005", "Wartością parametru \"{0}\" nie może być Null. Do utworzenia komunikatu żądania SOAP jest niezbędna poprawna wartość."},//40005:"The value for the \"{0}\" parameter cannot be null.  To build the SOAP request message, a valid value must be provided."
        { "40006", "Nie udało się wywołać usługi internetowej. Operacja \"{0}\" nie istnieje w docelowej usłudze internetowej. "}, //40006:"Web service invocation failed.  The \"{0}\" operation does not exist in the target Web service."
        { "40007", "Nie udało się wysłać komunikatu. Nie można było dostarczyć żądania SOAP, ponieważ URL punktu końcowego usługi jest niedostępny." }, //40007:"Message sending failed. The SOAP request cannot be delivered because the URL of the service endpoint is not reachable."
        { "40008", "Napotkano błąd wewnętrzny podczas tworzenia żądania SOAP dotyczącego operacji." }, //40008:"An internal error occurred while creating the SOAP request for the operation."
        { "40009", "Napotkano błąd wewnętrzny podczas przetwarzania odpowiedzi SOAP. "}, //40009:"An internal error occurred while processing the SOAP response."
        { "40010", "Nie udało się wywołać usługi internetowej. Usługa zwróciła błąd SOAP z następującym komunikatem: {0}."}, //40010:"Web service invocation failed.  The service returned a SOAP error with the following message: {0}."
        { "40011", "Nie udało się utworzyć modelu struktury danych. W schemacie napotkano cykliczne odwołanie do złożonego typu \"{0}\". "}, //40011:"Data control structure modelling failed.  A circular reference to the complex type \"{0}\" was encountered in the schema."
        { "40012", "Nie udało się wywołać usługi internetowej. Nie można było utworzyć połączenia z docelową usługą internetową."}, //40012:"Web service invocation failed.  A connection to the target Web service could not be created."
        { "40013", "Port \"{0}\" nie jest obsługiwany z następującego powodu: {1}."},//40013:"The \"{0}\" port is not supported, because: {1}."
        { "40014", "Operacja \"{0}\" nie jest obsługiwana z następującego powodu: {1}."},//40014:"The \"{0}\" operation is not supported, because: {1}."
        { "40015", "Nie udało się utworzyć struktury dla elementu \"{0}\" schematu. Definicja złożonego typu elementu nie jest obsługiwana."},//40015:"Failed to create a structure for the schema element \"{0}\".  The complex type definition of the element is not supported."
        { "40016", "Nie udało się skonfigurować zabezpieczeń dla portu \"{0}\"."}, //40016:"Failed to configure security for the \"{0}\" port."
        { "40017", "Nie udało się skonfigurować zabezpieczeń dla operacji \"{0}\"." }, //40017:"Failed to configure security for the \"{0}\" operation."
        { "40018", "Usługa nie opisuje żadnych operacji tworzenia formantu danych." }, //40018:"The service describes no operations from which to create the data control."
        { "40019", "Nie udało się wygenerować lub odnaleźć pliku wsdl."}, //40019:"Failed to generate or find the WSDL file."
        
    };

    /*
     * Message keys
     */
    public static final String MSGID_40000 = "40000";
    /**
     * Key constants whose values must equal the array keys; they are the same strings in every
     * locale bundle, so callers can use any of these classes' constants interchangeably.
     */
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    /**
     * 40005 names the null parameter in {0}.
     */
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    /**
     * 40010 inserts the service's returned fault message as {0}.
     */
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    /**
     * 40013 and 40014 need two arguments, the port or operation name and then the reason.
     */
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";  
}
