package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Norwegian messages, found by ResourceBundle when the locale's language is no. Its keys match
 * those of the sibling bundles, and lookups for keys it lacks go to the parent bundle.
 */
public class WSDCResourceBundle_no extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this lazily on the first lookup and caches the result in its own
     * map, so changing the array afterwards has no effect on an already loaded bundle.
     */
    public Object[][] getContents()
    {
        return contents;
    }    
    
    /**
     * Each row is a unique key and its Norwegian text. Unlike the other locales, these texts do
     * not put quotes around {0}, so the inserted name appears bare. Placeholders must still match
     * the English comment, {1} included for 40013 and 40014. The final comma adds no row.
     */
    static final Object[][] contents = {
        { "40000", "Kallet til Web-tjenesten mislyktes på grunn av en intern feil."},//40000:"An internal error occurred that caused web service invocation to fail."
        { "40001", "Kan ikke lese WSDL-dokumentet på {0}. Finner ikke WSDL-dokumentet."},//40001:"Failed to read the WSDL document from \"{0}\".  The WSDL document cannot be found."
        { "40002", "WSDL-dokumentet er ugyldig på grunn av følgende årsak: {0}."},//40002:"WSDL document is invalid, because: {0}."
        { "40003", "Kan ikke opprette metadataene på grunn av følgende årsak: {0}."},//40003:"Failed to create metadata, because: {0}."
        { "40004", "Finner ingen porter med SOAP-bindinger i tjenestebeskrivelsen."},//40004:"No ports with SOAP bindings found in the service description."
        { "40005", "Verdien for parameteren {0} kan ikke være null. Det må angis en gyldig verdi for å kunne bygge SOAP-forespørselsmeldingen."},//40005:"The value for the \"{0}\" parameter cannot be null.  To build the SOAP request message, a valid value must be provided."
        { "40006", "Kallet til Web-tjenesten mislyktes. Operasjonen {0} finnes ikke i mål-Web-tjenesten."}, //40006:"Web service invocation failed.  The \"{0}\" operation does not exist in the target Web service."
        { "40007", "Sending av meldingen mislyktes. SOAP-forespørselen kan ikke leveres, fordi sluttpunkt-URL-adressen for tjenesten ikke kan nås." }, //40007:"Message sending failed. The SOAP request cannot be delivered because the URL of the service endpoint is not reachable."
        { "40008", "Det oppstod en intern feil ved opprettelse av SOAP-forespørselen for operasjonen." }, //40008:"An internal error occurred while creating the SOAP request for the operation."
        { "40009", "Det oppstod en intern feil ved behandling av SOAP-svaret."}, //40009:"An internal error occurred while processing the SOAP response."
        { "40010", "Kallet til Web-tjenesten mislyktes. Tjenesten returnerte en SOAP-feil med meldingen {0}."}, //40010:"Web service invocation failed.  The service returned a SOAP error with the following message: {0}."
        { "40011", "Kan ikke forme datakontrollstrukturen. Det oppstod en syklisk referanse til den komplekse typen {0} i skjemaet."}, //40011:"Data control structure modelling failed.  A circular reference to the complex type \"{0}\" was encountered in the schema."
        { "40012", "Kallet til Web-tjenesten mislyktes. Kan ikke opprette en tilkobling til mål-Web-tjenesten."}, //40012:"Web service invocation failed.  A connection to the target Web service could not be created."
        { "40013", "Porten {0} støttes ikke på grunn av følgende årsak: {1}."},//40013:"The \"{0}\" port is not supported, because: {1}."
        { "40014", "Operasjonen {0} støttes ikke på grunn av følgende årsak: {1}."},//40014:"The \"{0}\" operation is not supported, because: {1}."
        { "40015", "Kan ikke opprette strukturen for skjemaelementet {0}. Den komplekse typedefinisjonen for elementet støttes ikke."},//40015:"Failed to create a structure for the schema element \"{0}\".  The complex type definition of the element is not supported."
        { "40016", "Kan ikke konfigurere sikkerhet for porten {0}."}, //40016:"Failed to configure security for the \"{0}\" port."
        { "40017", "Kan ikke konfigurere sikkerhet for operasjonen {0}."}, //40017:"Failed to configure security for the \"{0}\" operation."
        { "40018", "Tjenesten beskriver ingen operasjoner for opprettelse av datakontrollen."}, //40018:"The service describes no operations from which to create the data control."
        { "40019", "Kan ikke generere eller finne WSDL-filen."}, //40019:"Failed to generate or find the WSDL file."
        
    };

    /*
     * Message keys
     */
    public static final String MSGID_40000 = "40000";
    /**
     * These constants name the keys of the array above; a caller using MSGID_40001 gets the text
     * for "40001" from whichever locale bundle is resolved.
     */
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    /**
     * 40005 takes the name of the parameter whose value was null as {0}.
     */
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    /**
     * The two two-argument messages: name in {0}, reason in {1}.
     */
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    /**
     * Trailing whitespace after this declaration has no effect on the value.
     */
    public static final String MSGID_40019 = "40019";    
}
