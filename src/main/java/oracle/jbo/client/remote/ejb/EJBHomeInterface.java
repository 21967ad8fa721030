package oracle.jbo.client.remote.ejb;

import java.util.Hashtable;

/** This interface needs to be implemented by EJB home stub classes which need to be supplied as home argument to 
 *  ApplicationModuleProxy.create() method.
*/
public interface EJBHomeInterface {
    /**
     * Receives the filtered environment, including DeployPlatform, and returns the AM EJB.
     */
    Object create( Hashtable environment ); 
}
