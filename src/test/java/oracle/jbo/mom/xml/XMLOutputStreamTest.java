/*
 * Tests the writing of definitions as XML and their reading back. XMLOutputStream writes a
 * SampleDef, saves a full copy and a runtime copy, and the runtime copy is parsed and turned into
 * a definition again with createFromXML. ElementDefWriter writes a definition into a DOM element
 * that ElementDefElement then reads. The last test writes each value form DefWriter offers and
 * reads it back with the matching DefElement reader, including the results for missing elements.
 */
package oracle.jbo.mom.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.SampleDef;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XMLOutputStreamTest
{
  /**
   * The Hint value holds <, & and quotes, so the written XML must escape them and reading must
   * restore them.
   */
  static SampleDef sample(DefinitionManager mgr)
  {
    SampleDef def = new SampleDef(mgr, "test.pkg.Sample");
    def.setProperty("Hint", "a < b & \"c\"");
    def.addItem("First", "1");
    def.addItem("Second", "two");
    return def;
  }


  /** Job: write a definition as XML, save it (with and without design time) and read it back. */
  @Test
  void writesSavesAndReadsBackADefinition(@TempDir Path dir) throws Exception
  {
    DefinitionManager mgr = new DefinitionManager();
    // Registered so createFromXML makes a SampleDef for the SampleDef tag.
    mgr.registerDefClass(SampleDef.TAG, SampleDef.class);
    SampleDef def = sample(mgr).set("Sample label", 7, true, "icon.png");

    XMLOutputStream out = new XMLOutputStream(mgr, def);
    // openConnection must come before writeObject.
    out.openConnection(def.getDefXMLElementTag());
    out.writeObject(def);
    File full = dir.resolve("Sample.xml").toFile();
    File rt = dir.resolve("SampleRT.xml").toFile();
    // saveAs writes the full XML with DesignTime, saveAsRunTimeXML writes it without.
    out.saveAs(full.getPath());
    out.saveAsRunTimeXML(rt.getPath());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    out.saveToOutputStream(bytes);

    String fullText = Files.readString(full.toPath());
    assertTrue(fullText.contains("<DesignTime>"), fullText);
    assertTrue(fullText.contains("Name=\"_Icon\""), fullText);
    assertFalse(Files.readString(rt.toPath()).contains("DesignTime"));
    // The stream copy must match the full file exactly.
    assertEquals(fullText, bytes.toString());

    DefXMLParser parser = new DefXMLParser(mgr, null, false);
    parser.parse(Files.newInputStream(rt.toPath()));
    DefElement root = parser.getDefDocument().getRootDefElement();
    assertEquals("Sample", root.getAttribute("Name"));
    PersistableDefObject read =
      PersistableDefObject.createFromXML(1, mgr, "test.pkg.Sample", "test.pkg.Sample", root, null);
    SampleDef back = (SampleDef)read;
    assertEquals("Sample label", back.getLabel());
    assertEquals(7, back.getSize());
    assertTrue(back.isActive());
    assertEquals("a < b & \"c\"", back.getProperty("Hint"));
    assertEquals(2, back.getItems().size());
    // A definition read from XML counts as neither new nor dirty.
    assertFalse(back.isNew());
    assertFalse(back.isDirty());
  }

  /** ElementDefWriter writes a definition into a DOM element, as element and attributes. */
  @Test
  void elementDefWriterWritesIntoAnElement() throws Exception
  {
    DefinitionManager mgr = new DefinitionManager();
    SampleDef def = sample(mgr).set("L", 3, false, null);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element top = doc.createElement("Top");
    doc.appendChild(top);

    // The definition becomes the first child of Top, with its fields as attributes and its items
    // as child elements.
    new ElementDefWriter(top).writeObject(def);

    Element written = (Element)top.getFirstChild();
    assertEquals(SampleDef.TAG, written.getTagName());
    assertEquals("L", written.getAttribute("Label"));
    assertEquals("3", written.getAttribute("Size"));
    // Wrapping the DOM element lets the DefElement readers work on it.
    WrapperDefElement wrapped = new ElementDefElement(written);
    assertEquals(2, wrapped.getChildrenList("Item").size());
    assertNotNull(wrapped.findChildElement("Properties"));
  }

  /** The forms the writer writes (arrays, tables, CDATA, 2D arrays) read back the same. */
  @Test
  void valueFormsReadBackAsWritten() throws Exception
  {
    DefinitionManager mgr = new DefinitionManager();
    // This subclass writes only these forms as children, in place of the items.
    SampleDef def = new SampleDef(mgr, "p.Forms")
    {
      public void writeChildren(DefWriter jos)
      {
        jos.writeStringArray("Names", new Object[] { "a", "b & c" });
        jos.writeStringArrayElement("Cols", java.util.List.of("x", "y").iterator());
        java.util.LinkedHashMap<String, String> t = new java.util.LinkedHashMap<String, String>();
        t.put("k1", "v1");
        t.put("k2", "v2");
        // A LinkedHashMap keeps k1 before k2 in the written table.
        jos.writeTable(this, "Map", "Entry", "Key", "Val", t);
        jos.writeUserObject("Sql", "select *\nfrom dual where a < b");
        jos.write2DStringArray("Rows", "Row", "Cell",
                               java.util.List.of(new java.util.ArrayList<String>(java.util.List.of("1", "2")),
                                                 new java.util.ArrayList<String>(java.util.List.of("3"))));
      }
    };
    // Made without a definition, unlike the first test.
    XMLOutputStream out = new XMLOutputStream(mgr);
    out.openConnection(def.getDefXMLElementTag());
    out.writeObject(def);
    DefXMLParser parser = new DefXMLParser(mgr, null, false);
    DefElement root = parser.parseString(new String(out.toCharArray())).getRootDefElement();

    assertEquals(java.util.List.of("a", "b & c"), root.readStringArrayList("Names"));
    assertEquals(java.util.List.of("x", "y"), root.readStringArrayListElement("Cols"));
    assertEquals(java.util.Map.of("k1", "v1", "k2", "v2"), root.loadTableMap("Map", "Entry", "Key", "Val"));
    assertEquals("select *\nfrom dual where a < b", root.readUserObjectTrim("Sql"));
    assertEquals(java.util.List.of(java.util.List.of("1", "2"), java.util.List.of("3")),
                 root.read2DStringArray("Rows", "Row", "Cell"));
    // A missing array reads as an empty list, a missing table as null.
    assertTrue(root.readStringArrayList("Missing").isEmpty());
    assertEquals(null, root.loadTableMap("Missing", "Entry", "Key", "Val"));
  }
}
