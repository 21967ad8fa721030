/*
 * Applies HTTP basic or digest credentials to a JAX-RS client by registering Jersey's
 * HttpAuthenticationFeature. An instance is built either from a digest flag or by copying another
 * ConnectionAuthentication, and authenticate then registers the matching feature on the client it
 * is given.
 */
package oracle.adf.model.connection.rest.r12;

import java.util.Map;

import javax.ws.rs.client.Client;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.ConnectionAuthentication;
import oracle.adf.model.connection.rest.DefaultChallengeAuthentication;
import oracle.adf.model.connection.rest.RestConnectionLogger;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

public class RestChallengeAuthentication extends DefaultChallengeAuthentication {
    
    public RestChallengeAuthentication(boolean isDigest) {
        setIsDigest(isDigest);
    }
    
    /**
     * Copies the digest flag and credentials of the given authentication.
     */
    public RestChallengeAuthentication(ConnectionAuthentication authentication) {
        // Copies the flag and credential map, so the new object authenticates as the same user
        // with the same scheme.
        setIsDigest(authentication.isDigest());
        loadCredentials(authentication.getCredentials());
    }
    
    
    /**
     * authenticate method is used to set the authentication to the jersey client
     */
    @Override
    public void authenticate(Object jerseyClient) throws ConnectionException {
        // The credentials map must hold username as a String and password as a char array, and the
        // password is turned into a String for the feature. An object that is not a Client is only
        // logged, and no exception is thrown.
        if (jerseyClient instanceof Client) {
            Client connObj = (Client)jerseyClient;
            Map credentials = getCredentials();
            if (isDigest()) {
                connObj.register(HttpAuthenticationFeature.digest((String)credentials.get("username"),
                                                                  new String((char[])credentials.get("password"))));
            } else {
                connObj.register(HttpAuthenticationFeature.basic((String)credentials.get("username"),
                                                                 new String((char[])credentials.get("password"))));
            }
        } else if (RestConnectionLogger.getRestConnectionLogger().isWarning()) {
            RestConnectionLogger.getRestConnectionLogger().warning("Jersey based authenticate called for object: " +
                                                                   jerseyClient);
        }
    }
    
}
