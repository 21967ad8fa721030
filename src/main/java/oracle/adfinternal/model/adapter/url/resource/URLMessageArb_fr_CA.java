/*
 * Supplies the Canadian French text for the URL data control's failure, connection-test and
 * authentication-type messages as a ListResourceBundle. In ResourceBundle's candidate order, a
 * fr_CA request looks here before URLMessageArb_fr. These twenty pairs cover every key constant
 * below, so the French parent is consulted only for keys absent from this array.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_fr_CA extends ListResourceBundle
{
  /**
   * Public no-argument constructor that ResourceBundle.getBundle needs to instantiate the class
   * reflectively; there is nothing to initialise.
   */
  public URLMessageArb_fr_CA()
  {
  }

  /**
   * Hands back the static array itself, which ListResourceBundle reads once per instance and
   * indexes into its key lookup table.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Pairs are {key, message} and may appear in any order, since lookup goes by key. Messages with
   * {0} use MessageFormat quoting, where '' yields one apostrophe, while \" is an ordinary Java
   * string escape: formatting 50001 with "a" gives Échec de l'ouverture de la source : "a".
   */
  static final Object[][] contents = {
        {
          "50000",     "Échec de la création de la structure du contrôle de données d'URL. Impossible de créer une connexion à la source URL."
        }
      , {
          "50001",     "Échec de l''ouverture de la source : \"{0}\"."
        }
      , {
          "50002",     "Impossible d'ouvrir la source avant la temporisation."
        }
      , {
          "50003",     "L''emplacement de la source n''est pas une URL valide : {0}."
        }
      , {
          "50004",     "Impossible d''accéder à l''URL [{0}]."
        }
      , { 
          "50005",     "Échec du chargement de la définition de la source pour le contrôle de données d'URL."
        }
      , {
          "50006",     "Échec de l'appel du contrôle de données d'URL. Impossible de créer une connexion à la source URL."
        }        
        
	,{
	     "50007",       "Les données d'entrée ne sont pas valides/disponibles pour la méthode HTTP PUT"
	}  
	,{
		 "50008",    "Échec de la création du flux JSON à partir du mappage. "
	}
	, {
	     "HTTP_METHOD_INVALID_ON_URL",    "Le serveur ne prend pas en charge HTTP {0} pour l''URL indiquée."
  	}      
  	,{
  		"URL_TESTERROR",          "Erreur reçue :"
  		
  	}      
      ,{
    	  "AUTHENTICATION_REQUIRED",          "Authentification obligatoire."
        
      }
      ,{
      	"SOURCE_NOT_FOUND",     "Source introuvable."
      }    
     ,{
     "URL_TESTSUCCESS",   "La connexion URL a été établie."
            
      }
   	,{
     "REST_TESTSUCCESS",   "La connexion REST a été établie."
               
      }
   	,{
   	"CONNECTION_INVALID_MESSAGE",   "Échec de l'accès à la source de données."      
    }
   	,{
   	"TEST_URLCONN_INVALID",  "Échec de l'établissement d'une connexion URL. Assurez-vous qu'une connexion URL valide peut-être établie."
    } 
   	,{ 
   	"AUTH_TYPE_BASIC",  "De base" }       
   	,{ 
   	"AUTH_TYPE_DIGEST",  "Condensé" }       
   	,{ 
   	"PARAM_NAME_DUPLICATE",  "La méthode {0} comprend un paramètre {1} en double" }      
                
  };

  /**
   * Ids 50000 to 50008 match the numeric keys in contents. Keeping each value equal to its key is
   * what lets callers look up messages through these constants.
   */
  public final static String MSGID_50000  = "50000";
  public final static String MSGID_50001  = "50001";
  public final static String MSGID_50002  = "50002";
  public final static String MSGID_50003  = "50003";
  public final static String MSGID_50004  = "50004";
  public final static String MSGID_50005  = "50005";
  public final static String MSGID_50006  = "50006";
  public final static String MSGID_50007  = "50007";
  public final static String MSGID_50008  = "50008";
  public final static String HTTP_METHOD_INVALID_ON_URL= "HTTP_METHOD_INVALID_ON_URL";
  public final static String URL_TESTERROR="URL_TESTERROR";
  public final static String AUTHENTICATION_REQUIRED="AUTHENTICATION_REQUIRED";
  public final static String SOURCE_NOT_FOUND="SOURCE_NOT_FOUND";
  public final static String URL_TESTSUCCESS="URL_TESTSUCCESS";
  public final static String REST_TESTSUCCESS="REST_TESTSUCCESS";
  public final static String CONNECTION_INVALID_MESSAGE="CONNECTION_INVALID_MESSAGE";
  public final static String TEST_URLCONN_INVALID="TEST_URLCONN_INVALID";
  public final static String AUTH_TYPE_BASIC="AUTH_TYPE_BASIC";
  public final static String AUTH_TYPE_DIGEST="AUTH_TYPE_DIGEST";  
  /**
   * Two-argument key: {0} = "m" and {1} = "p" give "La méthode m comprend un paramètre p en
   * double".
   */
  public final static String PARAM_NAME_DUPLICATE="PARAM_NAME_DUPLICATE";     
}
