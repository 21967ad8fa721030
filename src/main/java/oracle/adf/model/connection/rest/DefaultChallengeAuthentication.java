package oracle.adf.model.connection.rest;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.connection.ConnectionException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Provides support for Basic and Digest HTTP authentication.
    <p>
    The following is a fragment of the XML which appears in the connection 
    file as a result of Save method being invoked.
    <pre>
    &lt;connections&gt;
       &lt;RestConnection name="restdc" url="http://localhost/rest"&gt;
           &lt;authentication provider="DefaultChallengeAuthentication"&gt;
               &lt;type&gt;basic&lt;/type&gt;
               &lt;username&gt;user&lt;/username&gt;
               &lt;password&gt;pwd&lt;/password&gt;
            &lt;/authentication&gt;
        &#60/RestConnection&#62
    &#60/connections&#62
    </pre>
    <p>
 */
public class DefaultChallengeAuthentication
    implements ConnectionAuthentication
{

    private static final String ATTR_STYLE            = "style";
    private static final String ATTR_STYLE_CHALLENGE  = "challenge";
    private static final String ELEM_TYPE             = "type";
    private static final String AUTH_TYPE_BASIC       = "basic";
    private static final String AUTH_TYPE_DIGEST      = "digest";
    
    // Values in connection file            
    private boolean mUseDigest  = false;
    private String mUserName    = null;
    private char[] mPassword    = null;
    
    protected DefaultChallengeAuthentication() {
    }
        
    /**
     * Only the type element is read here; any value other than "digest", ignoring case, leaves
     * basic authentication in force.
     */
    DefaultChallengeAuthentication(Node description) throws ConnectionException {
        try {
            // Parses the connection file            
            NodeList children = description.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                if (ELEM_TYPE.equalsIgnoreCase(nodeName)) {
                    // An empty type element has no first child, so this throws and surfaces as a
                    // ConnectionException.
                    String type = child.getFirstChild().getNodeValue().trim();
                    if (AUTH_TYPE_DIGEST.equalsIgnoreCase(type))
                        mUseDigest = true;
                }
            }
        } catch (Exception exp) {
            throw new ConnectionException(exp);
        }
    }
    
    /**
     * Loads the user name and password from the given map. A missing
     * password results in an empty password.
     * 
     * @param environment A map which contains the name/value pair for the user credentials.
     */
    public void loadCredentials(Map environment) {
        mUserName = (String)environment.get(ConnectionAuthentication.USERNAME);
        // A password that is present but neither a String nor a char array leaves the previous
        // password unchanged.
        if (environment.containsKey(ConnectionAuthentication.PASSWORD) ) {
            Object passwordObj = environment.get(ConnectionAuthentication.PASSWORD);
            if (passwordObj instanceof String) {
              mPassword = ((String)passwordObj).toCharArray();
            } else if (passwordObj instanceof char[]) {
              // The caller's array is kept as is, so later changes to it show up here.
              mPassword = (char[])passwordObj;
            }
        } else {
          // A missing password becomes an empty array so that later code can build a String from
          // it without a null check.
          mPassword = new char[0];
        }
    }
    
    protected void setIsDigest(boolean isDigest) {
        mUseDigest = isDigest;
    }
    
   
    /**
     * The password goes back as a char array, possibly null if loadCredentials has not run yet.
     */
    public Map getCredentials() {
        HashMap<String, Object> env = new HashMap<String, Object>();
        env.put(ConnectionAuthentication.USERNAME, mUserName);
        env.put(ConnectionAuthentication.PASSWORD, mPassword);
        return env;
    }
    
    public boolean isDigest() {     
        return mUseDigest;
    }
         
        
    /**
     * Returns an XML element that can be included in the connection XML and
     * used by the provider methods.
     *
     * @return a Node containing authentication information
     */
    public Node describe() {
        // Only the style and type are written; credentials are never part of the described XML.
        XMLDocument doc = new XMLDocument();
        Element authElem= doc.createElement(AUTHENTICATION);
        authElem.setAttribute(ATTR_STYLE, ATTR_STYLE_CHALLENGE);
        Element typeElem = doc.createElement(ELEM_TYPE);
        if (mUseDigest)
            typeElem.appendChild(doc.createTextNode(AUTH_TYPE_DIGEST));
        else
            typeElem.appendChild(doc.createTextNode(AUTH_TYPE_BASIC));
        authElem.appendChild(typeElem);        
        return authElem;
    }
    
    /**
     * Subclass implements this method to augment the HTTPConnection instance with specific authentication-related information.
     * 
     * @param connection the HTTPConnection instance to be augmented with authentication-related
     * information
     * @throws ConnectionException Raised when a exception occurs.
     */
    public void authenticate(Object connection) throws ConnectionException {
        // Nothing to do here: HTTPDelegate sets up the authorization for this
        // scheme itself, using a dummy realm that is removed again before
        // the HTTP request is sent.
    }
}
