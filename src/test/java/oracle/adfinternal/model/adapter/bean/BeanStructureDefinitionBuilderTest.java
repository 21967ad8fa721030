/*
 * Checks that BeanStructureDefinitionBuilder turns an annotated bean class, given by name, into a
 * structure definition. Dept carries an @Id field, a field with @AttributeHint and @Property, a
 * getter-only property, a list getter with add and remove methods named after its element class,
 * and a method taking one parameter. The test checks key and read-only flags, hint-derived
 * properties, the accessor with its element structure and methods, and which methods become
 * operations.
 */
package oracle.adfinternal.model.adapter.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.bean.annotation.Id;
import oracle.adf.model.adapter.bean.annotation.Property;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.StructureDefinition;

import org.junit.jupiter.api.Test;

/**
 * A bean class with its annotations as a structure definition: keys, read-only and hinted
 * attributes, an accessor with its add and remove methods, and an operation.
 */
public class BeanStructureDefinitionBuilderTest {
  /**
   * The bean under test; its members are chosen so that each kind of definition the builder
   * produces appears once.
   */
  public static class Dept {
    @Id
    private int id;
    @AttributeHint(label = "Dept name", display = false)
    @Property(name = "Section", value = "main")
    private String name;
    private final List<StructEmp> emps = new ArrayList<StructEmp>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * There is no field and no setter behind code, so it is expected as a read-only attribute.
     */
    public String getCode() { return "D" + id; }
    public List<StructEmp> getEmps() { return emps; }
    /**
     * The add and remove methods carry the element class name StructEmp, which is how they are
     * matched to the emps accessor as AddMethod and RemoveMethod.
     */
    public void addStructEmp(StructEmp e) { emps.add(e); }
    public void removeStructEmp(StructEmp e) { emps.remove(e); }
    public int countEmps(String prefix) { return emps.size(); }
  }

  @Test
  void annotatedBeanBecomesStructure() {
    // The class is given by its name, so the builder has to load it itself.
    StructureDefinition sd = BeanStructureDefinitionBuilder.buildStructureDefinition(Dept.class.getName());
    assertEquals(Dept.class.getName(), sd.getFullName());

    AttributeDefinition id = (AttributeDefinition)sd.getAttributeDefinitions().find("id");
    assertTrue(id.isKey());
    // a key stays read-only although it has a setter; a property without one is read-only too
    assertTrue(id.isReadOnly());
    assertTrue(((AttributeDefinition)sd.getAttributeDefinitions().find("code")).isReadOnly());

    AttributeDefinition name = (AttributeDefinition)sd.getAttributeDefinitions().find("name");
    assertFalse(name.isKey());
    assertFalse(name.isReadOnly());
    assertEquals("Dept name", name.getProperty("LABEL"));
    assertEquals("Hide", name.getProperty("DISPLAYHINT"));
    assertEquals("main", name.getProperty("Section"));

    AccessorDefinition emps = (AccessorDefinition)sd.getAccessorDefinitions().find("emps");
    assertTrue(emps.isCollection());
    assertEquals(StructEmp.class.getName(), emps.getStructure().getFullName());
    assertEquals("addStructEmp", emps.getProperty("AddMethod"));
    assertEquals("removeStructEmp", emps.getProperty("RemoveMethod"));

    OperationDefinition count = (OperationDefinition)sd.getOperationDefinitions().find("countEmps");
    assertEquals(1, count.getOperationParameters().getSize());
    // The setter setName is not reported as an operation, whereas countEmps is.
    assertNull(sd.getOperationDefinitions().find("setName"));
  }
}

/** The row bean of the accessor (a top-level class: add and remove methods are named after it). */
class StructEmp {
  /**
   * The single getter gives the accessor's row structure an attribute; the class is top-level so
   * its simple name matches the add and remove method names.
   */
  public String getName() {
    return null;
  }
}
