/*
 * Resolves the JAAS Subject to run under when privileges are elevated, using the user name in the
 * elevateUser entry of the ADF security config object. If the current security context is already
 * authorized as that user, its own subject is reused. Otherwise the user is asserted through
 * UserAssertionService, and the resulting subject, which may be null, is returned.
 */
package oracle.jbo.server.security;

import java.security.Principal;
import java.util.Map;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.adfinternal.share.security.authentication.UserAssertionService;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;

@Concealed
public final class DataSecurityHelper
{
    private static final ADFLogger mLogger = ADFLogger.createADFLogger(DataSecurityHelper.class.getName());

    @Concealed
    public static Subject getElevatedSubject()
    {
        String elevUser = getAdfConfigElevatedUserName();
        // A missing or empty setting fails with JboException instead of falling back to the
        // current user.
        if (elevUser == null || elevUser.isEmpty())
        {
            throw new JboException("No elevated user configured.");
        }

        SecurityContextImpl secCtx = (SecurityContextImpl)ADFContext.getCurrent().getSecurityContext();
        Principal elevPrincipal = secCtx.getAuthorizationPrincipal();
        // Matching on principal name avoids a fresh assertion when the session already runs as the
        // elevated user.
        if (elevUser.equals(elevPrincipal.getName()))
            return secCtx.getAuthorizationSubject();

        // assert the configured elevated user to obtain its subject
        UserAssertionService svc = new UserAssertionService();
        Subject elevSubject = svc.assertUser(elevUser);

        if (mLogger.isFinest())
        {
            mLogger.finest("Elevated subject: " + (elevSubject == null ? "<NULL>" : elevSubject.toString()));
        }

        return elevSubject;
    }

    private static String getAdfConfigElevatedUserName()
    {
        String elevUser = null;
        Map env = ADFContext.getCurrent().getADFConfig().getConfigObject("http://xmlns.oracle.com/adf/security/config");
        if (env != null)
        {
            elevUser = (String)env.get("elevateUser");
        }
        return elevUser;
    }
}
