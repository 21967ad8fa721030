/*
 * Looks up a message by key: a key either starts with "REGEXP:" and is matched as a regular
 * expression anywhere in the message, or is a plain prefix; getMatching returns the first hit as a
 * String, so keys and values must be Strings.
 */
package oracle.jbo.server.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MatchedHashtable extends Hashtable {
  private static final long serialVersionUID = -8214381382241784785L;

  public MatchedHashtable(int buckets) {
    super(buckets);
  }

  //If something matches with the prefix condition.
  public String getMatching(String inMessage, boolean appendRest) {
    boolean found = false;
    // Key order in a Hashtable is unspecified, so if several keys match, which one wins is not
    // fixed.
    for(Enumeration e = keys() ; e.hasMoreElements() ;) {
        String key = e.nextElement().toString();
        if(key.startsWith("REGEXP:")) {
            //check regular exp with this as pattern
            String massagedKey = key.substring("REGEXP:".length());
            Pattern pattern = Pattern.compile(massagedKey);
            Matcher matcher = pattern.matcher(inMessage);
            if(matcher.find()) {
              return (String)get(key);
            }        
        }
        else {
          // With appendRest, key "ORA-" mapped to "Err: " turns "ORA-00942 x" into "Err: 00942 x";
          // regular-expression keys always return the plain value.
          if(inMessage.startsWith(key)) {
              if(!appendRest) {
                  return (String)get(key);
              }
              else {
                  return ((String)get(key))+
                  inMessage.substring(key.length(),inMessage.length());
              }
          }        
        }
    }
    return null;
  }
}
