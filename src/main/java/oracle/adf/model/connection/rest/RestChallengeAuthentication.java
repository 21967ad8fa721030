/*
 * Configures a Jersey client for basic or digest authentication by registering
 * HttpAuthenticationFeature with the stored username and password.
 */
package oracle.adf.model.connection.rest;

import java.util.Map;

import javax.ws.rs.client.Client;

import oracle.adf.model.connection.ConnectionException;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

public final class RestChallengeAuthentication extends DefaultChallengeAuthentication {
    public RestChallengeAuthentication(final boolean isDigest){
        super();
        setIsDigest(isDigest);
    }
   
    /**
     * Copies the digest flag and credentials from another scheme, so JerseyDelegate can apply any
     * challenge-style scheme through Jersey.
     */
    RestChallengeAuthentication(final ConnectionAuthentication authentication){
       super();
       setIsDigest(authentication.isDigest());
       loadCredentials(authentication.getCredentials());
   }
    
    @Override
    public void authenticate(Object jerseyClient) throws ConnectionException {
        if(jerseyClient instanceof Client){
            final Client connObj = (Client)jerseyClient;
            // Expects the username as a String under "username" and the password as a char[] under
            // "password"; the password is turned into a String because the feature takes one.
            final Map credentials = getCredentials();
            if(isDigest()){
                connObj.register(HttpAuthenticationFeature.digest((String)credentials.get("username"),new String((char[])credentials.get("password"))));
            }else{
                connObj.register(HttpAuthenticationFeature.basic((String)credentials.get("username"),new String((char[])credentials.get("password"))));
            }
        } else {
            // A non-Client object gets no authentication; the call only logs a warning.
            if (RestConnectionLogger.getRestConnectionLogger().isWarning()) {
                RestConnectionLogger.getRestConnectionLogger().warning("Jersey based authenticate called for object: " + jerseyClient);
            }
        }
    }
}
