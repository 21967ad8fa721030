package oracle.jbo;

/**
 * This exception is thrown when a workspace based resource can not be loaded.
 */
public class ExprResourceException extends JboException {
  
    static final long serialVersionUID = 1856673552840447852L;
    
    public ExprResourceException(Class resourceClass, String errorCode,
                               Object[] errorParameters)
    {
        // errorCode keys the message in the bundle of resourceClass.
        super(resourceClass, errorCode, errorParameters);
    }     

}
