/*
 * Supplies the Italian text for the URL data control's failure, connection-test and
 * authentication-type messages as a ListResourceBundle. Bundle lookup for an Italian locale
 * selects this class by its _it suffix and resolves each getString call against the pairs from
 * getContents. The constants after the table restate those twenty keys so that callers can refer
 * to messages by field instead of by literal.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_it extends ListResourceBundle
{
  /**
   * Public no-argument constructor so ResourceBundle.getBundle can create the bundle by
   * reflection; no fields need setting.
   */
  public URLMessageArb_it()
  {
  }

  /**
   * Gives ListResourceBundle the static array directly; the same array backs every instance of
   * this class.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a key with its Italian message, and keys must not repeat. Where {0} appears,
   * the text follows MessageFormat rules, so the doubled '' collapses to one apostrophe: 50004
   * with "a" yields "Accesso all'URL [a] non riuscito."
   */
  static final Object[][] contents = {
        {
          "50000",     "Creazione della struttura per il controllo dati URL non riuscita. È possibile che la connessione all'origine URL non venga creata."
        }
      , {
          "50001",     "Apertura dell''origine \"{0}\" non riuscita."
        }
      , { 
          "50002",     "Impossibile aprire l'origine prima del timeout."         
      
        }
      , {
          "50003",     "La posizione per l''origine non è un URL valido: {0}."
        }
      , {
          "50004",     "Accesso all''URL [{0}] non riuscito."
        }
      , {

          "50005",     "Caricamento della definizione dell'origine per il controllo dati URL non riuscito."
        }
      , {
          "50006",     "Chiamata del controllo dati URL non riuscita. Impossibile creare la connessione all'origine URL."
        }        
      	
	  ,{
        "50007",       "Dati di input non validi/non disponibili per il metodo HTTP PUT."
  	   }  
	  ,{
	    "50008",       "Creazione del flusso JSON da MAP non riuscito. "	  
	  }
	  ,{
		  "HTTP_METHOD_INVALID_ON_URL",    "Il server non supporta il protocollo HTTP {0} sull''URL specificato."
		  }      
      ,{
   		  "URL_TESTERROR",          "Errore ricevuto:"
   		}   
       ,{
    	  "AUTHENTICATION_REQUIRED",          "Autenticazione obbligatoria."
        
       }
      ,{
      	"SOURCE_NOT_FOUND",     "Origine non trovata."
       }    
       ,{
        "URL_TESTSUCCESS",   "Connessione all'URL riuscita."
            
        }
    	,{
    		"REST_TESTSUCCESS",   "Connessione REST riuscita."
               
        }
   	    ,{
   	    	"CONNECTION_INVALID_MESSAGE",   "Accesso all'origine dati non riuscito."
    
   	    }
	   	,{
	   	  "TEST_URLCONN_INVALID",  "Connessione a un URL non riuscita. Assicurarsi che sia possibile stabilire una connessione valida a un URL."
   	    }
	   	,{
	   		"AUTH_TYPE_BASIC",  "Base"
   	    }
   	    ,{
   	    	"AUTH_TYPE_DIGEST",  "Digest"
   	     }	  
	   	,{
	   		"PARAM_NAME_DUPLICATE",  "Il metodo {0} contiene un parametro duplicato {1}"
	     }		    
  };
   	    
  /**
   * Ids 50000 to 50008 for the failure messages. Each value is identical to a key in contents,
   * which keeps constant-based lookups working.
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
  /**
   * With {0} = "GET", this message formats to "Il server non supporta il protocollo HTTP GET
   * sull'URL specificato."
   */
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
   * Two positional arguments, method then parameter: "m" and "p" give "Il metodo m contiene un
   * parametro duplicato p".
   */
  public final static String PARAM_NAME_DUPLICATE="PARAM_NAME_DUPLICATE";
}
