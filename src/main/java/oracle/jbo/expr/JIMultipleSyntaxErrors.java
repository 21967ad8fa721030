package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.annotations.Concealed;

/**
 * JIMultipleSyntaxErrors encapsulates a list of syntax error messages from parsing BC4J expressions. It extends
 * {@link JISyntaxError}.
 */
public class JIMultipleSyntaxErrors extends JISyntaxError
{
    /**
     * Construct an object with a specified format and parameters.
     * @param resBundleClass the intl message bundle
     * @param errorCode the error code
     * @param params an Object array of parameters
     */
    public JIMultipleSyntaxErrors(Class resBundleClass, String errorCode, Object[] params)
    {
        super(resBundleClass, errorCode, params);
    }

    /**
     * @param e {@link JIException}
     */
    public void addError(JIException e) {
        // Each added exception keeps its detail message for getErrorMessages.
        mErrors.add(e);
    }

    public List<JIException> getErrors() {
        // Returns the live list, so callers see errors added later and can change it.
        return mErrors;
    }

    /**
     * Kept for callers only; the message is discarded and nothing is recorded.
     */
    @Deprecated
    @Concealed
    public void addErrorMessage(String errorMessage) {
        // does nothing
    }

    public List<String> getErrorMessages() {
        // Builds a new list on each call, in the order the errors were added.
        List<String> errorMessages = new ArrayList<String>(mErrors.size());
        for (JIException e : mErrors) {
            errorMessages.add(e.getDetailMessage());
        }
        return errorMessages;
    }

    private List<JIException> mErrors = new ArrayList<JIException>();
}
