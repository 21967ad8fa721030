package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Dutch messages, found by ResourceBundle when the locale's language is nl. The key set mirrors
 * the Korean, Norwegian and Polish bundles; a key absent here resolves through the parent bundle
 * rather than throwing.
 */
public class WSDCResourceBundle_nl extends ListResourceBundle
{
    /**
     * Called by ListResourceBundle on first lookup to fill its internal key map. The same static
     * array is returned each time, so the bundle and this class share one table.
     */
    public Object[][] getContents()
    {
        return contents;
    }    
    
    /**
     * Rows pair a message key with its Dutch text. Placeholders {0} and {1} must survive
     * translation unchanged, since arguments are inserted by position. Duplicate keys would
     * collide in the bundle's map, so each key appears once. Several texts keep a trailing space
     * before the closing quote, which becomes part of the shown message.
     */
    static final Object[][] contents = {
        { "40000", "De webserviceaanroep is mislukt vanwege een interne fout. " },//40000:"An internal error occurred that caused web service invocation to fail."
        { "40001", "Het WSDL-document op \"{0}\" kan niet worden gelezen. Het WSDL-document is niet gevonden."},//40001:"Failed to read the WSDL document from \"{0}\".  The WSDL document cannot be found."
        { "40002", "Het WSDL-document is ongeldig om de volgende reden: {0}."},//40002:"WSDL document is invalid, because: {0}."
        { "40003", "De metagegevens kunnen niet worden aangemaakt om de volgende reden: {0}."},//40003:"Failed to create metadata, because: {0}."
        { "40004", "Er zijn geen poorten met SOAP-bindingen gevonden in de servicebeschrijving."},//40004:"No ports with SOAP bindings found in the service description."
        { "40005", "De waarde van de parameter \"{0}\" kan niet NULL zijn. Er moet een geldige waarde worden opgegeven om het SOAP-aanvraagbericht op te bouwen."},//40005:"The value for the \"{0}\" parameter cannot be null.  To build the SOAP request message, a valid value must be provided."
        { "40006", "De webserviceaanroep is mislukt. De bewerking \"{0}\" komt niet voor in de doelwebservice. "}, //40006:"Web service invocation failed.  The \"{0}\" operation does not exist in the target Web service."
        { "40007", "Het versturen van het bericht is mislukt. De SOAP-aanvraag kan niet worden afgeleverd omdat de URL van het service-eindpunt niet bereikbaar is." }, //40007:"Message sending failed. The SOAP request cannot be delivered because the URL of the service endpoint is not reachable."
        { "40008", "Er is een interne fout aangetroffen tijdens het aanmaken van de SOAP-aanvraag voor de bewerking." }, //40008:"An internal error occurred while creating the SOAP request for the operation."
        { "40009", "Er is een interne fout aangetroffen tijdens de verwerking van de SOAP-respons. "}, //40009:"An internal error occurred while processing the SOAP response."
        { "40010", "De webserviceaanroep is mislukt. De service heeft een SOAP-fout geretourneerd met het volgende bericht: {0}."}, //40010:"Web service invocation failed.  The service returned a SOAP error with the following message: {0}."
        { "40011", "Het modelleren van de gegevensbeheerstructuur is mislukt. In het schema is een cyclische verwijzing naar complex type \"{0}\" aangetroffen. "}, //40011:"Data control structure modelling failed.  A circular reference to the complex type \"{0}\" was encountered in the schema."
        { "40012", "De webserviceaanroep is mislukt. Er kon geen verbinding met de doelwebservice worden gemaakt."}, //40012:"Web service invocation failed.  A connection to the target Web service could not be created."
        { "40013", "Poort \"{0}\" wordt niet ondersteund om de volgende reden: {1}."},//40013:"The \"{0}\" port is not supported, because: {1}."
        { "40014", "Bewerking \"{0}\" wordt niet ondersteund om de volgende reden: {1}."},//40014:"The \"{0}\" operation is not supported, because: {1}."
        { "40015", "De structuur voor schema-element \"{0}\" kan niet worden aangemaakt. De complexe typedefinitie van het element wordt niet ondersteund."},//40015:"Failed to create a structure for the schema element \"{0}\".  The complex type definition of the element is not supported."
        { "40016", "Het configureren van de beveiliging voor poort \"{0}\" is mislukt."}, //40016:"Failed to configure security for the \"{0}\" port."
        { "40017", "Het configureren van de beveiliging voor bewerking \"{0}\" is mislukt." }, //40017:"Failed to configure security for the \"{0}\" operation."
        { "40018", "De service beschrijft geen bewerkingen om het gegevensbesturingselement aan te maken." }, //40018:"The service describes no operations from which to create the data control."
        { "40019", "Het WSDL-bestand kan niet worden gegenereerd of gevonden."}, //40019:"Failed to generate or find the WSDL file."
        
    };

    /*
     * Message keys
     */
    public static final String MSGID_40000 = "40000";
    /**
     * Key constants shared by callers; each value must equal a key in the array above or the
     * lookup misses. The values are identical in every locale bundle of this family.
     */
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    /**
     * 40005 expects the name of the null parameter as its single argument.
     */
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    /**
     * 40010 wraps the fault message returned by the service as {0}, so that text is passed through
     * as it arrives.
     */
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    /**
     * 40013 and 40014 take two arguments, the port or operation name first and the reason second.
     * Reordering them in the text is allowed as long as the placeholder numbers stay.
     */
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";
}
