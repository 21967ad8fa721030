/*
 * Supplies the French text for the URL data control's failure, connection-test and
 * authentication-type messages as a java.util.ListResourceBundle. ResourceBundle loads the pairs
 * from getContents once per bundle instance and answers getString by key. The public String
 * constants repeat the twenty keys used as the first element of each pair, so passing MSGID_50004
 * finds the entry keyed "50004".
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_fr extends ListResourceBundle
{
  /**
   * Public and argument-free because ResourceBundle.getBundle creates locale bundles reflectively
   * through such a constructor; the class has no instance state to set up.
   */
  public URLMessageArb_fr()
  {
  }

  /**
   * Returns the static array itself rather than a copy, so every instance hands ListResourceBundle
   * the same twenty pairs.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, message}. Keys must stay unique, since lookup goes by key alone and a
   * repeated key would hide one of its messages. The {0} placeholders and doubled '' follow
   * java.text.MessageFormat syntax, where '' prints one apostrophe: HTTP_METHOD_INVALID_ON_URL
   * formatted with "GET" reads "Le serveur ne prend pas en charge HTTP GET sur l'URL spécifiée."
   */
  static final Object[][] contents = {
        {
          "50000",     "Echec de la création de la structure du contrôle de données d'URL. Impossible de créer une connexion à la source URL."
        }
      , {
          "50001",     "Echec de l''ouverture de la source : \"{0}\"."
        }
      , {
          "50002",     "Impossible d'ouvrir la source avant expiration."
        }
      , {
          "50003",     "L''emplacement de la source n''est pas une URL valide : {0}."
        }
      , {
          "50004",     "Impossible d''accéder à l''URL [{0}]."
        }
      , { 
          "50005",     "Echec du chargement de la définition de la source pour le contrôle de données d'URL."
        }
      , {
          "50006",     "Echec de l'appel du contrôle de données d'URL. Impossible de créer une connexion à la source URL."
        }        
        
	,{
	     "50007",       "Les données d'entrée ne sont pas valides/disponibles pour la méthode HTTP PUT"
	}  
	,{
		 "50008",    "Echec de la création du flux JSON à partir de MAP. "
	}
	, {
	     "HTTP_METHOD_INVALID_ON_URL",    "Le serveur ne prend pas en charge HTTP {0} sur l''URL spécifiée."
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
     "URL_TESTSUCCESS",   "Connexion URL établie."
            
      }
   ,{"REST_TESTSUCCESS"        ,"Connexion REST établie."   
   }
   ,{"CONNECTION_INVALID_MESSAGE",   "Echec de l'accès à la source de données."      
    }
  ,{ "TEST_URLCONN_INVALID",  "Echec de l'établissement d'une connexion URL. Vérifiez qu'une connexion URL valide peut être établie."
     } 
  ,{  "AUTH_TYPE_BASIC",  "De base" }       
  ,{  "AUTH_TYPE_DIGEST",  "Digest" }       
  ,{  "PARAM_NAME_DUPLICATE",  "La méthode {0} contient le paramètre {1} en double" }       
 
                
  };

  /**
   * Ids 50000 to 50008 name the failure messages, and each value must equal a key in contents;
   * otherwise getString falls back to a parent bundle or throws MissingResourceException.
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
   * Takes two arguments: with {0} = "m" and {1} = "p", the message reads "La méthode m contient le
   * paramètre p en double".
   */
  public final static String PARAM_NAME_DUPLICATE="PARAM_NAME_DUPLICATE";
   
}
