/*
 * Provides Romanian text for the web service adapter's error messages, under the same five-digit
 * keys used by the other locale bundles. ResourceBundle resolves a Romanian locale to this class
 * and reads its rows through getContents; callers can pass the MSGID constants as keys. Texts with
 * {0} or {1} are MessageFormat patterns that need arguments supplied by the caller.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_ro extends ListResourceBundle
{
  /**
   * Returns the static array as is; ListResourceBundle builds its key-to-text map from it on first
   * lookup.
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents = 
  {
    {   "40000", "Apelarea serviciului Web a eşuat datorită unei erori interne. " }, 
    {   "40001", "A eşuat citirea documentului WSDL la \"{0}\". Documentul WSDL nu poate fi găsit." }, 
    {   "40002", "Documentul WSDL este nevalid din următorul motiv: {0}." }, 
    {   "40003", "Crearea metadatelor a eşuat din motivul următor: {0}." }, 
    {   "40004", "Nu a putut fi localizat niciun port cu legături SOAP în descrierea serviciului." }, 
    {   "40005", "Valoarea parametrului \"{0}\" nu poate fi nulă. Trebuie furnizată o valoare validă pentru a genera mesajul solicitării SOAP." }, 
    {   "40006", "A eşuat apelarea serviciului Web. Opera\u0163ia \"{0}\" nu există în serviciul Web destina\u0163ie. " }, 
    {   "40007", "A eşuat trimiterea mesajului. Solicitarea SOAP nu a putut fi livrată deoarece URL-ul punct final pentru serviciu nu poate fi accesat." }, 
    {   "40008", "A survenit o eroare internă la crearea solicitării SOAP pentru operaţie." }, 
    {   "40009", "A survenit o eroare internă la procesarea răspunsului SOAP. " }, 
    {   "40010", "Apelarea serviciului Web a eşuat. Serviciul a returnat o eroare SOAP cu mesajul: {0}." }, 
    {   "40011", "Modelarea structurii controlului de date a eşuat. A survenit o referin\u0163\u0103 ciclic\u0103 la tipul complex \"{0}\" din schem\u0103. " }, 
    {   "40012", "A eşuat apelarea serviciului Web. Nu a putut fi creată o conexiune la serviciul Web destina\u0163ie." }, 
    {   "40013", "Portul \"{0}\" nu este acceptat din următorul motiv: {1}." }, 
    {   "40014", "Opera\u0163ia \"{0}\" nu este acceptată din următorul motiv: {1}." }, 
    {   "40015", "Crearea structurii pentru elementul \"{0}\" al schemei a eşuat. Defini\u0163ia tipului complex a elementului nu este acceptată." }, 
    {   "40016", "Configurarea securită\u0163ii pentru portul \"{0}\" a eşuat." }, 
    {   "40017", "Configurarea securită\u0163ii pentru opera\u0163ia \"{0}\" a eşuat." }, 
    {   "40018", "Serviciul nu descrie nicio opera\u0163ie de creare a controlului de date." }, 
    {   "40019", "Eşec la generarea sau găsirea fişierului WSDL." }, 
  };
  /**
   * Keys callers use to fetch messages; each equals its array row's key, and a mismatch leads to
   * MissingResourceException when no parent bundle holds that key. They are inlined at compile
   * time, so changing one means recompiling its users.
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
