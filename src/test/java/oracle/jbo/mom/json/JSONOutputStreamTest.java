/*
 * Round-trips definitions through JSON. A JSONOutputStream writes into a string buffer,
 * JSONDefDocument turns that buffer into a DefElement tree, and the values are read back through a
 * definition's loader or directly from the element. In both tests openConnection with the root tag
 * comes before any write. The second test checks that attributes written from an Enumeration and
 * from an Iterator are both read back as string lists under their own names.
 */
package oracle.jbo.mom.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.SampleDef;
import oracle.jbo.mom.xml.DefElement;

import org.junit.jupiter.api.Test;

class JSONOutputStreamTest
{
  static class EntitySample extends SampleDef
  {
    EntitySample(DefinitionManager mgr, String name)
    {
      super(mgr, name);
    }

    /**
     * This tag becomes the root element's name, which is checked after parsing.
     */
    public String getDefXMLElementTag()
    {
      return "Entity";
    }
  }

  /** Job: write a definition as JSON and read it back through the definition loaders. */
  @Test
  void writesADefinitionAsJSONAndReadsItBack()
  {
    DefinitionManager mgr = new DefinitionManager();
    EntitySample def = new EntitySample(mgr, "p.Emp");
    // The label, size and active flag set here are the three values asserted on the reloaded
    // definition; the fourth argument stays null.
    def.set("Employees", 4, true, null);
    JSONOutputStream out = new JSONOutputStream(mgr, def, true);
    out.openConnection(def.getDefXMLElementTag());
    out.writeObject(def);
    StringBuffer sb = out.getStringBuffer();

    // The same definition name is given when parsing and when loading, so the reloaded object
    // matches the one that was written.
    DefElement root = JSONDefDocument.parseStringBuffer("p.Emp", sb).getRootDefElement();
    assertEquals("Entity", root.getTagName());
    EntitySample back = new EntitySample(mgr, "p.Emp");
    back.loadXMLContents(root, "p.Emp");
    assertEquals("Employees", back.getLabel());
    assertEquals(4, back.getSize());
    assertEquals(true, back.isActive());
  }

  @Test
  void stringArraysOfTwoAttributesReadBackUnderTheirNames()
  {
    DefinitionManager mgr = new DefinitionManager();
    JSONOutputStream out = new JSONOutputStream(mgr);
    out.openConnection("Entity");
    // writeStringArray takes an Enumeration and writeStringArray2 takes an Iterator; both are read
    // back with readStringArrayList.
    out.writeStringArray("Keys", new Vector<String>(Arrays.asList("a", "b")).elements());
    out.writeStringArray2("Labels", Arrays.asList("c").iterator());

    DefElement root = JSONDefDocument.parseStringBuffer("p.Emp", out.getStringBuffer()).getRootDefElement();
    assertEquals(Arrays.asList("a", "b"), root.readStringArrayList("Keys"));
    assertEquals(Arrays.asList("c"), root.readStringArrayList("Labels"));
  }
}
