/*
 * A WSDefinition for SOAP programmatic view objects that passes its constructor arguments through
 * unchanged and turns on setEnsureStructureV2.
 */
package oracle.adf.model.soap;

import java.net.URL;

import oracle.adf.model.adapter.AdapterException;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;

class VOWSDefinition extends WSDefinition {

  public VOWSDefinition(String name, URL wsdlURL, boolean createConn, boolean sharedConn,
                        String connName) throws AdapterException {
    super(name, wsdlURL, createConn, sharedConn, connName);
    setEnsureStructureV2(true);
  }
}
