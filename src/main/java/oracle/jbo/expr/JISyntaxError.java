/*
 * Parse error that can carry the token where it arose, so that token's position and text can be
 * reported with the message.
 */
package oracle.jbo.expr;

import java.io.PrintWriter;

public class JISyntaxError extends JIException {

    /** serialVersionUID */
    private static final long serialVersionUID = 7685585832362687506L;

    /** mToken - stores the token causing the problem */
    private JIToken mToken;

    public JISyntaxError(String msg) {
        super(msg);
    }

    public JISyntaxError(String msg, Exception ex) {
        super(msg, ex);
    }

    public JISyntaxError(final Class resBundleClass, final String errorCode, final Object []parms) {
        super(resBundleClass, errorCode, parms);
    }

    public JISyntaxError(final Class resBundleClass, final String errorCode, JIToken tok) {
        // The null parameter array is cast so the call resolves to the parameter-array
        // constructor.
        super(resBundleClass, errorCode, (Object[])null);
        mToken = tok;
    }

    public JISyntaxError(final Class resBundleClass, final String errorCode, JIToken tok, final Object []parms) {
        super(resBundleClass, errorCode, parms);
        mToken = tok;
    }

    /**
     * Returns null without a token, otherwise the token's formatted position and text.
     */
    public String getTokenInfo() {
        if (mToken == null) {
            return null;
        } else {
            return mToken.toString();
        }
    }

    public JIToken getToken() {
        return mToken;
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        // The token line is printed ahead of the usual trace, only when a token was given.
        if (mToken != null) {
            s.println(this.getTokenInfo());
        }
        super.printStackTrace(s);
    }

}
