/*
 * The map helper turns alternating keys and values into a map, as OData metadata is given. The
 * function has two parameters of a complex type and one Edm.String parameter, and the complex type
 * is registered under its qualified name. The test expects every parameter to keep its own name,
 * in order, rather than take the complex type's name.
 */
package oracle.adf.model.rest.odata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;

import org.junit.jupiter.api.Test;

/**
 * The parameters of an OData function, as the method definition lists them.
 */
public class ODataMethodDefTest {
  /**
   * Even indexes are keys and the next index is the value, so the argument count must be even or
   * reading i + 1 runs past the end.
   */
  private static Map<String, Object> map(String... keysAndValues) {
    Map<String, Object> m = new HashMap<String, Object>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      m.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return m;
  }

  @Test
  void complexParametersAreNamedAfterThemselves() {
    Map<String, Object> function = map("Name", "distance");
    function.put("Parameter", Arrays.asList(map("Name", "from", "Type", "NS.Address"),
                                            map("Name", "to", "Type", "NS.Address"),
                                            map("Name", "unit", "Type", "Edm.String")));
    Map<String, Map> complexTypes = new HashMap<String, Map>();
    complexTypes.put("NS.Address", map("Name", "Address"));
    // No entity types are given, and the complex type is looked up by the qualified name used in
    // the parameter's Type.
    ODataMethodDef def = new ODataMethodDef("distance", new StructureDef("Svc"), function,
                                            Collections.<String, Map>emptyMap(), complexTypes);
    DefinitionContainer params = def.getOperationParameters();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < params.getSize(); i++) {
      names.add(((NamedDefinition)params.item(i)).getName());
    }
    assertEquals(Arrays.asList("from", "to", "unit"), names);
  }
}
