/*
 * Exception thrown by FilterOperatorQuery for a null or unhandled operator or for too few
 * operands. Each constructor hands its arguments unchanged to the matching JboException
 * constructor and adds no state.
 */
package oracle.adf.model.rest.filter;

import oracle.jbo.JboException;
import oracle.jbo.common.ResourceBundleDef;

/**
 * Exceptions related to Filter query build are modelled by this class
 */
public class FilterQueryBuildException extends JboException {
    public FilterQueryBuildException(Throwable throwable) {
        super(throwable);
    }

    public FilterQueryBuildException(String message, String errorCode, Object[] params) {
        super(message, errorCode, params);
    }

    /**
     * The form used by FilterOperatorQuery, with plain messages such as "Operator is not
     * supported" and "Insufficient operands".
     */
    public FilterQueryBuildException(String string) {
        super(string);
    }

    public FilterQueryBuildException(Class resBundleClass, String errorCode, Object[] params) {
        super(resBundleClass, errorCode, params);
    }

    public FilterQueryBuildException(ResourceBundleDef resBundleDef, String errorCode, Object[] params) {
        super(resBundleDef, errorCode, params);
    }

    public FilterQueryBuildException(Class resBundleClass, String errorCode, Object[] params, JboException[] exceptions) {
        super(resBundleClass, errorCode, params, exceptions);
    }

    public FilterQueryBuildException(Class resBundleClass, String errorCode, Object[] params, Exception[] excs) {
        super(resBundleClass, errorCode, params, excs);
    }
}
