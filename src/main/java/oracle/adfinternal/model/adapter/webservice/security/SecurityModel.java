package oracle.adfinternal.model.adapter.webservice.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;
import oracle.adf.model.connection.webservice.impl.WebServiceCallPropertiesSerializer;
import oracle.adf.model.connection.webservice.util.PolicyUtil;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContext;
import oracle.webservices.model.Port;

/**
 * Holds per-port security call settings; mSessionParams records which call property keys were
 * added for the current user so clearSecurityParameters can strip only those.
 */
public class SecurityModel {
    // session parameters names
    private ArrayList<String> mSessionParams = new ArrayList<String>(1); // collection of security parameters keys
    private HashMap<String, Object> mProps = new HashMap<String, Object>(2); // collection of security parameters values

    private ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.adapterDC.webservice");
    private String __thisClass__ = this.getClass().getName();
    
    public static final String PROPAGATE_IDENTITY = "propagateIdentity";
    
    public void setProperty(String name, Object val) {
        mProps.put(name, val);
    }
    
    public Object getProperty(String name) {
        return mProps.get(name);
    }
    
    /**
     * Removing a missing key is a no-op, so the containsKey check only avoids a redundant call.
     */
    public void removeProperty(String name) {
        if (mProps.containsKey(name))
            mProps.remove(name);
    }
    
    /**
     * True only when the port carries a policy references extension with at least one policy; a
     * null port or no extension gives false.
     */
    public boolean hasPolicyRefs(Port port){
        if (port != null){
            WebServicePolicyReferences refs = (WebServicePolicyReferences)port.getExtension(WebServicePolicyReferences.EXTENSION_TYPE, false);
            if (refs != null) {
                Set<PolicyReference> policies = refs.getPolicyReferences();
                return policies.size() > 0;
            }
        }
        
        return false;
    }
    
    /**
     * Returns null when the port is null or has no call properties extension; callers must handle
     * that.
     */
    public Map getCallProperties(Port port) {
        Properties props = null;
        if (port != null)
            props = (Properties)port.getExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE, false);
        return props;
    }
    
    /**
     * The old extension is always dropped first, and an empty props set is not re-added, so saving
     * empty properties removes them from the port. props must not be null when port is set.
     */
    public void saveCallProperties(Port port, Properties props){
        if (port != null){
            port.removeExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE);
            if (props.size() > 0)
                port.addExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE, props);
        }
    }
    /**
     * Only SAML token policies get the user name injected; nothing happens for other policies or a
     * null port.
     */
    public void initSecurity(Port thisPort) {
        
        _logger.entering(__thisClass__, "initSecurity");
        
        // check that we have a port set
        if (thisPort != null) {
            // only a SAML token policy needs the user identity
            if (PolicyUtil.isSAMLToken(thisPort)) {
                // load existant security parameters
                Properties callProps = (Properties)getCallProperties(thisPort);
                // we will check all possible properties we need for WSS security.
                // In case they are not found we need to add them
                callProps = (callProps != null) ? callProps : new Properties();
                
                // Provide ADF Application User name to WS-Security
                ADFContext ctx = ADFContext.getCurrent();
                // ADFContext.getCurrent() is dereferenced directly, so this must run where an ADF
                // context is available.
                SecurityContext secCtx = ctx.getSecurityContext();
                
                // save the call params for future retrieval
                boolean save = false;
                
                // check Property to propagate current identity 
                boolean propagate = Boolean.TRUE.equals(getProperty(PROPAGATE_IDENTITY));
                final String _USERNAME = "javax.xml.ws.security.auth.username";
                // get current identity name and propagate if property is set accordingly
                if (secCtx != null && secCtx.isAuthenticated() && propagate) {
                    // A user name already present is left unchanged and is not tracked, so
                    // clearing later will not remove it.
                    if (!callProps.containsKey(_USERNAME)) {
                        callProps.put(_USERNAME, secCtx.getUserName());
                        // push user name into session
                        mSessionParams.add(_USERNAME);
                        save = true;
                    }
                    // save the call parameters if needed 
                    if (save)
                        saveCallProperties(thisPort, callProps);
                }
            }
        } else {
            _logger.fine("NULL Port was passed, FAILED to set up security parameters.");
        }
        _logger.exiting(__thisClass__, "initSecurity");
    }

    /**
     * Only ports with policy references are cleared; the tracked keys are removed and the list is
     * reset after saving, so a second call removes nothing more.
     */
    public void clearSecurityParameters(Port thisPort) {
        if (thisPort != null) {
            if (hasPolicyRefs(thisPort)) {
                // load all set security properties
                Properties callProps = (Properties)getCallProperties(thisPort);
                if (callProps != null) {
                    // remove all session related security parameters 
                    for (String param : mSessionParams)
                        callProps.remove(param);
                    
                    // save the updated call properties
                    saveCallProperties(thisPort, callProps);
                    // clear previously used session params
                    mSessionParams.clear();
                }
            }
        }        
    }
}
