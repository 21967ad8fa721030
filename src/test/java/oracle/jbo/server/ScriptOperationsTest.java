/*
 * Checks that scripted operations keep their kind after a round trip through XML. A view
 * definition gets one row operation and one component operation; both operation sets are written,
 * wrapped in a single ComponentOperations root, parsed back, and looked up by kind.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;

import oracle.jbo.mom.xml.DefXMLParser;
import oracle.jbo.mom.xml.XMLOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Scripted operations added to a definition keep to their kind, component or row, when they are
 * written into the definition's operations and read back.
 */
class ScriptOperationsTest {
  /**
   * Serializes one operation set and cuts the text off at its own element tag, dropping whatever
   * comes before it, so two sets can be nested inside one root element.
   */
  private static String written(OperationDefinitionsImpl ops) {
    XMLOutputStream out = new XMLOutputStream(MetaObjectManager.getSingleton());
    out.openConnection(ops.getDefXMLElementTag());
    ops.writeObject(out);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    out.saveToOutputStream(bytes);
    String xml = bytes.toString();
    return xml.substring(xml.indexOf("<" + ops.getDefXMLElementTag()));
  }

  @Test
  void scriptedComponentAndRowOperationsReadBackApart() throws Exception {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.scriptops.OpsView");
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    // Both operations share the empty parameter map and the return type Integer, so only their
    // kind tells them apart when read back.
    def.addScriptRowOperation("onRow", "onRow", "java.lang.Integer", params, "return 1");
    def.addScriptOperation("onView", "onView", "java.lang.Integer", params, "return 2");
    String xml = "<ComponentOperations>" + written(def.getOperationDefinitions())
                 + written(def.getRowOperationDefinitions()) + "</ComponentOperations>";

    ComponentOperations back = new ComponentOperations();
    back.loadXMLContentsNoResolve(new DefXMLParser(MetaObjectManager.getSingleton(), null, false).parseString(xml)
                                    .getRootDefElement(), "oracle.jbo.server.scriptops.OpsViewOperations");
    assertNotNull(back.lookupOperationDefinition("onView"), xml);
    // onView was added as a component operation, so a lookup among row operations must miss it
    // even with the same return type and no parameters.
    assertNull(back.lookupRowOperationDefinition("onView", "java.lang.Integer", new Class[0]), xml);
    assertNotNull(back.lookupRowOperationDefinition("onRow", "java.lang.Integer", new Class[0]), xml);
  }
}
