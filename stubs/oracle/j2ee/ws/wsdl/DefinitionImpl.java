// Stand-in for the maker's WSDL reader: its definition class, the wsdl4j definition.
package oracle.j2ee.ws.wsdl;

public class DefinitionImpl extends com.ibm.wsdl.DefinitionImpl
{
  public DefinitionImpl()
  {
  }
}
