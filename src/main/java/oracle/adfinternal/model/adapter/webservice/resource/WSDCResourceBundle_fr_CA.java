/*
 * Provides the Canadian French texts for the web service adapter's error ids "40000" to "40019".
 * ResourceBundle.getBundle selects this class only for a locale with language fr and country CA,
 * such as Locale.CANADA_FRENCH. For Locale.FRANCE it looks for _fr_FR and then _fr, not this
 * class. The ListResourceBundle base reads getContents once to build its lookup. getString then
 * returns the stored French sentence, with any {n} placeholders still in it.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * The _fr_CA suffix ties this class to the fr-CA locale, and getBundle relies on that name to find
 * and instantiate it.
 */
public class WSDCResourceBundle_fr_CA extends ListResourceBundle
  {
    /**
     * A public no-argument constructor is needed for getBundle's reflective instantiation.
     */
    public WSDCResourceBundle_fr_CA()
      {
      }

    /**
     * Each row pairs an id with its text. Where a text contains a doubled apostrophe, as in
     * n''est, getString returns both characters as stored. java.text.MessageFormat turns the pair
     * into a single apostrophe while it fills {0} and {1}. For example, 40017 formatted with
     * "createOrder" gives: Impossible de configurer la sécurité pour l'opération "createOrder".
     * The 40013 and 40014 entries take a second argument for the reason. Several texts end with a
     * space, which the lookup keeps.
     */
    static final Object[][] contents=
    {
      { WSDCResourceBundle_fr_CA.MSGID_40000, 
      "Échec de l'appel du service Web en raison d'une " +
      "erreur interne. " },
      { WSDCResourceBundle_fr_CA.MSGID_40001, 
      "Impossible de lire le document WSDL dans " +
      "\"{0}\". Ce document est introuvable." },
      { WSDCResourceBundle_fr_CA.MSGID_40002, 
      "Le document WSDL n''est pas valide, pour " +
      "la raison suivante : {0}." },
      { WSDCResourceBundle_fr_CA.MSGID_40003, 
      "Impossible de créer les métadonnées, pour la " +
      "raison suivante : {0}." },
      { WSDCResourceBundle_fr_CA.MSGID_40004, 
      "Impossible de localiser de ports dotés de " +
      "liaisons SOAP dans la description de service." },
      { WSDCResourceBundle_fr_CA.MSGID_40005, 
      "Le paramètre \"{0}\" ne peut pas " +
      "avoir une valeur nulle. Vous devez " +
      "indiquer une valeur valide pour générer le message " +
      "de demande SOAP." },
      { WSDCResourceBundle_fr_CA.MSGID_40006, 
      "Échec de l''appel du service Web. " +
      "L''opération \"{0}\" n''existe pas dans le " +
      "service Web cible. " },
      { WSDCResourceBundle_fr_CA.MSGID_40007, 
      "Échec de l'envoi du message. " +
      "La demande SOAP n'a pas pu être livrée, " +
      "car l'URL de point d'extrémité du service n'est pas accessible." },
      { WSDCResourceBundle_fr_CA.MSGID_40008, 
      "Erreur interne lors de la création de la " +
      "demande SOAP pour l'opération." },
      { WSDCResourceBundle_fr_CA.MSGID_40009, 
      "Erreur interne lors du traitement de la " +
      "réponse SOAP. " },
      { WSDCResourceBundle_fr_CA.MSGID_40010, 
      "Échec de l''appel du service Web. Le " +
      "service a retourné une erreur SOAP avec " +
      "le message suivant : {0}." },
      { WSDCResourceBundle_fr_CA.MSGID_40011, 
      "Impossible de modéliser la structure " +
      "du contrôle de données. Présence d''une " +
      "rérence cyclique au type complexe \"{0}\" dans le " +
      "schéma. " },
      { WSDCResourceBundle_fr_CA.MSGID_40012, 
      "Échec de l'appel du service Web. Impossible de " +
      "créer une connexion au service Web cible." },
      { WSDCResourceBundle_fr_CA.MSGID_40013, 
      "Le port \"{0}\" n''est pas pris en charge, " +
      "pour la raison suivante : {1}." },
      { WSDCResourceBundle_fr_CA.MSGID_40014, 
      "L''opération \"{0}\" n''est pas prise " +
      "en charge, pour la raison suivante : {1}." },
      { WSDCResourceBundle_fr_CA.MSGID_40015, 
      "Impossible de créer la structure de " +
      "l''élément de schéma \"{0}\". La définition " +
      "de type complexe de l''élément n''est pas " +
      "prise en charge." },
      { WSDCResourceBundle_fr_CA.MSGID_40016, 
      "Impossible de configurer la sécurité pour " +
      "le port \"{0}\"." },
      { WSDCResourceBundle_fr_CA.MSGID_40017, 
      "Impossible de configurer la sécurité pour " +
      "l''opération \"{0}\"." },
      { WSDCResourceBundle_fr_CA.MSGID_40018, 
      "Le service ne décrit aucune opération " +
      "permettant de créer le contrôle de données." },
      { WSDCResourceBundle_fr_CA.MSGID_40019, 
      "Échec de génération ou de localisation " +
      "du fichier wsdl." }
    };
    /**
     * ListResourceBundle builds its key table from this array, and a null key or value there
     * throws NullPointerException during that load.
     */
    public Object[][] getContents()
    {
        // The returned array is the static field itself, with no copy made.
        return contents;
    }

    /* ======================================================================
     * STATIC
     * ====================================================================== */
    public static final String MSGID_40000 = "40000";
    /**
     * These ids are the lookup keys, and they must match the ids used by the other locale bundles
     * in this package. A key missing from every bundle in the chain makes getString throw
     * MissingResourceException.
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
