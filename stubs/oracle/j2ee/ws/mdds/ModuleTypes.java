// Stand-in for the maker's web-service description model (MDDS): the marker a model carries once
// the schema types of a module have been loaded into it.
package oracle.j2ee.ws.mdds;

public class ModuleTypes
{
  public ModuleTypes()
  {
  }
}
