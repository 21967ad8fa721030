/*
 * Supplies the Hungarian text for the URL data control's failure, connection-test and
 * authentication-type messages as a ListResourceBundle. ResourceBundle.getBundle picks this class
 * for Hungarian locales by its _hu suffix, calls getContents and resolves getString against the
 * returned pairs. The string constants mirror the twenty keys, so code can name a message without
 * spelling out its key.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_hu extends ListResourceBundle
{
  /**
   * Left public and empty because bundle loading instantiates the class reflectively through a
   * no-argument constructor.
   */
  public URLMessageArb_hu()
  {
  }

  /**
   * Returns the shared static table unchanged. ListResourceBundle builds its key lookup from it
   * the first time a key is requested.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows are {key, message}, and each key appears once. The Hungarian messages need no
   * apostrophes, so unlike the French and Italian bundles none use the doubled '' MessageFormat
   * escape. Placeholders stay positional: 50001 formatted with "a" gives Nem sikerült megnyitni a
   * forrást: "a".
   */
  static final Object[][] contents = {
        {
          "50000",     "Nem sikerült létrehozni az URL-adatvezérlés szerkezetét. Nem hozható létre kapcsolat az URL-forráshoz."
        }
      , {
          "50001",     "Nem sikerült megnyitni a forrást: \"{0}\"."
        }
      , {
          "50002",     "Nem sikerült megnyitni a forrást az időtúllépés előtt."
        }
      , {
          "50003",     "A forrás helye nem egy érvényes URL: {0}."
        }
      , {
          "50004",     "Nem sikerült hozzáférni az URL-címhez [{0}]."
        }
      , { 
          "50005",     "Nem sikerült betölteni a forrásdefiníciót az URL-adatvezérléshez."
       }
      , {
          "50006",     "Az URL-adatvezérlés hívása sikertelen. Nem hozható létre kapcsolat az URL-forráshoz."
        }            
      , {
	        "50007",       "A bemeneti adat érvénytelen/ nem áll rendelkezésre a HTTP PUT metódus részére"
       }   
      
	, {
    	  "50008",     "JSON adatfolyam létrehozása sikertelen MAP leképezésből. "
      }      
    	, {
	        "HTTP_METHOD_INVALID_ON_URL",     "A megadott URL-nél a kiszolgáló nem támogatja a HTTP {0} használatát."
      }   
      	, {
	        "URL_TESTERROR",     "A kapott hibaüzenet:"
      }     
       	, {
	        "AUTHENTICATION_REQUIRED",     "Hitelesítés szükséges"
      }
          	, {
	        "SOURCE_NOT_FOUND",     "A forrás nem található."
      }
      , {
	        "URL_TESTSUCCESS",     "Sikeres kapcsolódás az URL-hez."
      }
      , {
	        "REST_TESTSUCCESS",     "Sikeres kapcsolódás a REST architektúrához."
      }      
      , {
	        "CONNECTION_INVALID_MESSAGE",     "Nem sikerült hozzáférni az adatforráshoz."
      }   
      , {
	        "TEST_URLCONN_INVALID",     "Nem sikerült URL-kapcsolatot létesíteni. Ügyeljen arra, hogy csak érvényes URL-kapcsolat létesíthető."
      }  
       , {
	        "AUTH_TYPE_BASIC",     "Egyszerű"
      }     
      , {
	        "AUTH_TYPE_DIGEST",     "Kivonat"
      }
       ,{
      "PARAM_NAME_DUPLICATE",     "A(z) {0} metódus ismétlődő {1} paramétert tartalmaz"}      
        
   
                
  };

  /**
   * Numeric ids for the nine failure messages. Each value must equal a key in contents for
   * getString to find the Hungarian text.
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
   * One argument: with {0} = "GET", the message reads "A megadott URL-nél a kiszolgáló nem
   * támogatja a HTTP GET használatát."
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
   * {0} takes the method name and {1} takes the repeated parameter: "m" and "p" give "A(z) m
   * metódus ismétlődő p paramétert tartalmaz".
   */
  public final static String PARAM_NAME_DUPLICATE="PARAM_NAME_DUPLICATE";
}
