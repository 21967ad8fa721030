package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Canadian French messages, chosen by getBundle for fr_CA ahead of the plain French bundle. Keys
 * missing here fall back to the "_fr" bundle through the parent chain.
 */
public class WSDCResourceBundle_fr_CA extends ListResourceBundle
{
  /**
   * Kept public with no arguments so that getBundle can instantiate it.
   */
  public WSDCResourceBundle_fr_CA()
  {
  }

  /**
   * Returns the shared array; ListResourceBundle builds its lookup from it once.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows are {key, pattern} with non-null entries, using the same IDs as the other locales. With
   * MessageFormat, a doubled '' prints a single apostrophe. Patterns 40013 and 40014 expect two
   * arguments, {0} and {1}.
   */
  static final Object[][] contents =
  {
    {  "40000", "Échec de l'appel du service Web en raison d'une erreur interne. " },
    {  "40001", "Impossible de lire le document WSDL dans \"{0}\". Ce document est introuvable."},
    {  "40002", "Le document WSDL n''est pas valide, pour la raison suivante : {0}." },
    {  "40003", "Impossible de créer les métadonnées, pour la raison suivante : {0}."},
    {  "40004", "Impossible de localiser de ports dotés de liaisons SOAP dans la description de service."},
    {  "40005", "Le paramètre \"{0}\" ne peut pas avoir une valeur nulle. Vous devez indiquer une valeur valide pour générer le message de demande SOAP."},
    {  "40006", "Échec de l''appel du service Web. L''opération \"{0}\" n''existe pas dans le service Web cible. "},
    {  "40007", "Échec de l'envoi du message. La demande SOAP n'a pas pu être livrée, car l'URL de point d'extrémité du service n'est pas accessible."},
    {  "40008", "Erreur interne lors de la création de la demande SOAP pour l'opération."},
    {  "40009", "Erreur interne lors du traitement de la réponse SOAP. " },
    {  "40010", "Échec de l''appel du service Web. Le service a retourné une erreur SOAP avec le message suivant : {0}." },
    {  "40011", "Impossible de modéliser la structure du contrôle de données. Présence d''une rérence cyclique au type complexe \"{0}\" dans le schéma. " },
    {  "40012", "Échec de l'appel du service Web. Impossible de créer une connexion au service Web cible."},
    {  "40013", "Le port \"{0}\" n''est pas pris en charge, pour la raison suivante : {1}.", },
    {  "40014", "L''opération \"{0}\" n''est pas prise en charge, pour la raison suivante : {1}.", },
    {  "40015", "Impossible de créer la structure de l''élément de schéma \"{0}\". La définition de type complexe de l''élément n''est pas prise en charge.", },
    {  "40016", "Impossible de configurer la sécurité pour le port \"{0}\"." },
    {  "40017", "Impossible de configurer la sécurité pour l''opération \"{0}\"." },
    {  "40018", "Le service ne décrit aucune opération permettant de créer le contrôle de données." },
    {  "40019", "Échec de génération ou de localisation du fichier wsdl." }
  };

  /**
   * Message ID constants; each equals its row key, for example MSGID_40005 is "40005", the
   * null-parameter message.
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
