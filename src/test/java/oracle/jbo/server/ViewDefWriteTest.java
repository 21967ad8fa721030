/*
 * Tests that a view definition written as XML and read back keeps its parts. The test loads
 * DeptView, writes it with XMLOutputStream into bytes, and parses them with DefXMLParser. It
 * builds a new definition named DeptViewCopy from the root element and compares describe of the
 * copy with the expected text. describe flattens the definition into one string: clauses, binding
 * style, variables, the first entity usage, attributes with the Lower expression, criteria and
 * accessors.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefXMLParser;
import oracle.jbo.mom.xml.XMLOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A view definition written as XML reads back whole: clauses, variables, entity usages,
 * attributes, criteria and view accessors.
 */
class ViewDefWriteTest {
  private static String names(Object[] objs) {
    List<String> l = new ArrayList<String>();
    for (Object o : objs) {
      // A ViewCriteria is named through its own getName; any other object is cast to
      // NamedObjectImpl.
      l.add(o instanceof ViewCriteria ? ((ViewCriteria) o).getName() : ((NamedObjectImpl) o).getName());
    }
    return l.toString();
  }

  private static String describe(ViewDefImpl def) {
    // Only the first entity usage is described.
    EntityReference eu = def.getEntityReference(0);
    return def.getWhereClause() + " | " + def.getOrderByClause() + " | " + def.getBindingStyle() + " | "
           + names(def.getVariableManager().getDeclaredVariables()) + " | " + eu.getName() + ":"
           + eu.getDefFullName() + ":" + eu.isReadOnly() + " | " + names(def.getAttributeDefImpls()) + " "
           + ((ViewAttributeDefImpl) def.findAttributeDef("Lower")).getExpression() + " | "
           + names(def.getAllViewCriterias()) + " | " + names(def.getViewAccessorDefs());
  }

  @Test
  void writtenViewDefinitionReadsBackWhole() throws Exception {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    ViewDefImpl def = ViewDefImpl.findDefObject("oracle.jbo.server.viewdefwrite.DeptView");
    XMLOutputStream out = new XMLOutputStream(mgr, def);
    // The output is opened with the definition's own element tag before the object is written into
    // it.
    out.openConnection(def.getDefXMLElementTag());
    out.writeObject(def);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    out.saveToOutputStream(bytes);

    DefXMLParser parser = new DefXMLParser(mgr, null, false);
    parser.parse(new ByteArrayInputStream(bytes.toByteArray()));
    ViewDefImpl back = (ViewDefImpl) PersistableDefObject.createFromXML(
      1, mgr, "oracle.jbo.server.viewdefwrite.DeptViewCopy", "oracle.jbo.server.viewdefwrite.DeptViewCopy",
      parser.getDefDocument().getRootDefElement(), null);
    // The written XML is the assertion message, so a failing comparison shows what was written.
    assertEquals("Dept.DEPTNO < 90 | Dept.DNAME | 2 | [NameVar] | Dept:oracle.jbo.server.viewdefwrite.Dept:true"
                 + " | [Deptno, Dname, Lower] LOWER(Dept.DNAME) | [ByName] | [AllDepts]", describe(back), bytes.toString());
  }
}
