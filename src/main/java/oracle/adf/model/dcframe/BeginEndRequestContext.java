/*
 * A small map whose get returns the current ADFContext environment's request and response for two
 * fixed keys, looked up again on every call; all other keys use normal HashMap storage.
 */
package oracle.adf.model.dcframe;

import java.util.HashMap;

import oracle.adf.share.ADFContext;

class BeginEndRequestContext extends HashMap {
    private static final long serialVersionUID = -6280428030502780954L;

    BeginEndRequestContext () {
        super(2);
    }    
    
    public Object get(Object key) {
        // Values put under these two keys are stored but never returned by get.
        if (SOFT_REQUEST_KEY.equals(key)) {
            return ADFContext.getCurrent().getEnvironment().getRequest();
        } else if (SOFT_RESPONSE_KEY.equals(key)) {
            return ADFContext.getCurrent().getEnvironment().getResponse();
        }
        return super.get(key);
    }

    private static final String SOFT_REQUEST_KEY  = "_http_request_";
    private static final String SOFT_RESPONSE_KEY = "_http_response_";
    
}
