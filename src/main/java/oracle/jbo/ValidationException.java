package oracle.jbo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.common.ResourceBundleDef;

/**
 * A ValidationException is raised when validation of business data fails.
 * Nested validation exceptions can be carried as details.
 */
@AllowUntrustedScriptAccess(allowConstructor=true)
public class ValidationException extends JboException {
    /**
     * Fixed so that previously serialized instances still deserialize; changing it breaks reading
     * them back.
     */
    static final long serialVersionUID = 2305603018860512231L;

    /**
     * @param message A tokenized string representing a validation exception
     */    
    public ValidationException(String message) {
        super(message);
    }

    /**
     * @param resBundleClass The ResourceBundle class to use
     * @param errorCode The error code within the resource bundle
     * @param params parameters for message formatting
     */
    public ValidationException(Class resBundleClass, String errorCode, Object[] params) {
        super(resBundleClass, errorCode, params);
    }

    public ValidationException(ResourceBundleDef resBundleDef, String errorCode, Object[] params) {
        super(resBundleDef, errorCode, params);
    }

    public ValidationException(String msg, String errorCode, Object[] params) {
        super(msg, errorCode, params);
    }

  /**
    * @param resBundleClass resource bundle to use
    * @param errorCode JBO error code
    * @param params Object[] params used for the message
    * @param details details of the exception
    */    
    public static void raise(Class resBundleClass, String errorCode, Object[] params, ArrayList details) {
      // Delegates with peer false and voEx true, so this overload always marks the exception for
      // entity-to-VO mapping.
      raise(resBundleClass, errorCode, params, details, false, true);
    }

  /**
    * @param resBundleClass resource bundle to use
    * @param errorCode JBO error code
    * @param params Object[] params used for the message
    * @param details details of the exception vector
    */
    public static void raise(Class resBundleClass, String errorCode, Object[] params, Vector details) {
        // Unlike the ArrayList overloads, this one neither marks the exception for entity-to-VO
        // mapping nor sets the peer flag. Null details leaves the exception without details.
        ValidationException ve = new ValidationException(resBundleClass, errorCode, params);
        if (details != null) {
          Object[] exs = new Object[details.size()];
          details.copyInto(exs);
          ve.setDetails(exs);
        }
        throw ve;
    }

    /**
    * @param resBundleClass resource bundle to use
    * @param errorCode JBO error code
    * @param params Object[] params used for the message
    * @param details details of the exception
    * @param peer whether the exception has a peer exception
    * @param voEx unused
    */
    public static void raise(Class resBundleClass, String errorCode, Object[] params, ArrayList details, boolean peer, boolean voEx) {
        // voEx is never read; the mapping flag is set to true whatever is passed.
        ValidationException ve = new ValidationException(resBundleClass, errorCode, params);
        ve.setNeedsEntityToVOMapping(true);
        if (details != null) {
            ve.setDetails(details.toArray());
        }
        ve.mHasPeerException = peer;
        throw ve;
    }

    public static void raiseWithNamedParameters(Class resBundleClass, String errorCode, Map params, ArrayList details, boolean peer, boolean voEx) {
        // No positional parameters are given here; the named map set below supplies the message
        // parameters instead.
        ValidationException ve = new ValidationException(resBundleClass, errorCode, null);
        ve.setNeedsEntityToVOMapping(true);
        if (details != null) {
            ve.setDetails(details.toArray());
        }
        ve.setErrorParametersMap(params);
        ve.mHasPeerException = peer;
        throw ve;
    }

    /**
     * @return The full name of the ViewObject or EntityObject owning the entity attribute
     */
    public String getRowDefFullName() {
        return mRowDefFullName;
    }

    /**
     * Searches the nested exceptions, last first, for an exception recorded
     * for the given attribute.
     *
     * @param rowDefName the row definition name to match, or null to match any
     * @param attrName the attribute name
     * @return A nested ValidationException if any nested Exceptions match the attrName.
     *          Otherwise null is returned.
     */
    public ValidationException getAttributeException(String rowDefName, String attrName) {
        Throwable[] objs = getExceptions();
        if (objs != null) {
            // Walks from the last detail to the first, so when several details match, the most
            // recently added one is returned.
            for (int i = objs.length-1; i >=0 ; i--) {
                if (objs[i] instanceof ValidationException) {
                    // Recurses into each nested ValidationException; a result only comes back from
                    // a level whose own lookup returns non-null.
                    ValidationException attrEx = ((ValidationException) objs[i]).getAttributeException(rowDefName, attrName);
                    if (attrEx != null) {
                        // Compares against this exception's row definition name, not the nested
                        // one's. A null rowDefName, or a null name on this exception, accepts any
                        // match.
                        String defName = (rowDefName != null) ? getRowDefFullName() : null;
                        if (defName == null) {
                            return attrEx;
                        }
                        // return only if the row definition names match
                        if (rowDefName.equals(defName)) {
                            return attrEx;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Utility method that allows you to easily determine whether the ValidationException has
     * recorded an exception for a specific attribute.
     *
     * @param attributeName A string representation of the Entity Object Attribute name. This
     *        method will search the ValidationException's details for exceptions
     *        related to attributeName.
     * @return true if any nested Exceptions match the attributeName, false otherwise.
     */
    public boolean hasAttributeException(String attributeName) {
        // A null row definition name matches the attribute under any row definition.
        ValidationException ve = getAttributeException(null, attributeName);
        return (ve != null);
    }

    /**
     * @param params
     */
    @Override
    public void setErrorParameters(Object[] params) {
      super.setErrorParameters(params);
    }
    
    @Override
    public void setErrorParametersMap(Map params) {
        super.setErrorParametersMap(params);
      }
    

    /**
     * @param objFullName
     */
    protected void setRowDefFullName(String objFullName) {
        mRowDefFullName = objFullName;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only this class's field is written; superclass state is handled at its own class level.
        // readObject must read exactly these values in the same order.
        out.writeObject(mRowDefFullName);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mRowDefFullName = (String)in.readObject();
    }

    /**
     * A null value makes getAttributeException accept a match from any row definition.
     */
    protected String mRowDefFullName;
}
