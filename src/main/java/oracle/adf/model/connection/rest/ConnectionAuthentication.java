package oracle.adf.model.connection.rest;

import java.util.Map;

import oracle.adf.model.connection.ConnectionException;
import oracle.javatools.annotations.Concealed;

import org.w3c.dom.Node;

/**
 * Performs authentication for RESTful connections. 
 * Create an XML document from the XML text supplied in the connection file.
 * Create a Node to represent the describe for the connection authentication.<br>  
 * eg. <br> 
 * <pre>&lt;authentication provider="DefaultChallengeAuthentication"&gt;<br>
 *   &lt;type&gt;basic&lt;/type&gt;<br>
 *   &lt;username&gt;user&lt;/username&gt;<br>
 *   &lt;password&gt;pwd&lt;/password&gt;<br>
 *&lt;/authentication&#62</pre>
 * <p> 
 *
 *@see DefaultChallengeAuthentication
 */
@Concealed
public interface ConnectionAuthentication {
    /**
     * XML name of authentication.
     */
    public static final String AUTHENTICATION = "authentication";
        
    /**
     * XML name of provider.
     */
    public static final String ATTR_PROVIDER     = "provider";
    
    /**
     * XML name of username.
     */
    public static final String USERNAME          = "username";
    
    /**
     * XML name of password.
     */
    public static final String PASSWORD          = "password";

    /**
     * Returns the describe information.  this method is called
     * by the describe method in the connection so that a document 
     * can be created which reflects the current state of the connection.
     * @return A Node describing the connection.
     * 
     * @throws ConnectionException Raised when a exception occurs.
     */
    public Node describe() throws ConnectionException;
        
    /**
     *
     * @param environment A map which contains the name/value pair for the user credentials.
     * @see HTTPConnection#addBasicAuthorization
     */
    public void loadCredentials(Map environment);

    /**
     * Returns information about the credentials.
     * @return A map which contains the name/value pair for the user credentials.
     * @see #loadCredentials
     */    
    public Map getCredentials();

    /**
     * Subclass implements this method to augment the HTTPConnection instance with
     * specific authentication-related information.
     * 
     * @param connection the HTTPConnection instance to be augmented with authentication-related
     * information
     * @throws ConnectionException Raised when a exception occurs.
     */
    public void authenticate(Object connection) throws ConnectionException;
    

    /**
     * Returns true if digest authentication should be used.
     * 
     * @return true if digest authentication should be used
     */        
    public boolean isDigest();       
}
