/*
 * Tests that a definition's Properties element is read into its property map, where plain and
 * custom properties become strings and schema based elements become strings or maps. parse turns
 * an XML string into its root DefElement through DefXMLParser, and load hands that element to a
 * new SampleDef named "p.S". One test writes a loaded definition back out with XMLOutputStream and
 * compares the property maps after loading it again. Other tests check the property definition
 * factory and that schema based elements in an unregistered namespace are not loaded.
 */
package oracle.jbo.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefXMLParser;
import oracle.jbo.mom.xml.XMLOutputStream;

import org.junit.jupiter.api.Test;

class PropertyGroupTest
{
  private static DefElement parse(String xml) throws Exception
  {
    // Each parse uses a new DefinitionManager, and the root element is taken from the parser's
    // document only after parse returns.
    DefXMLParser parser = new DefXMLParser(new DefinitionManager(), null, false);
    parser.parse(new StringReader(xml));
    return parser.getDefDocument().getRootDefElement();
  }

  private static SampleDef load(String xml) throws Exception
  {
    // The same full name is given to the constructor and to loadXMLContents.
    SampleDef def = new SampleDef(new DefinitionManager(), "p.S");
    def.loadXMLContents(parse(xml), "p.S");
    return def;
  }

  /**
   * One sample of each kind the tests read: a plain Property, CustomProperties with a value entry
   * and a ResId entry, a Key group, a ResourceRef with an External child, a single valued LABEL, a
   * BooleanValueMapping and two list-style mappings.
   */
  private static final String SAMPLE =
    "<SampleDef xmlns='http://xmlns.oracle.com/bc4j' Name='S'><Properties>" +
    "<Property Name='Plain' Value='p'/>" +
    "<CustomProperties><Property Name='Cust' Value='c'/><Property Name='Msg' ResId='MSG_1'/>" +
    "</CustomProperties>" +
    "<SchemaBasedProperties>" +
    "<Key><KeyAttr Name='Id' Type='Number'/></Key>" +
    "<ResourceRef><External connectionId='conn' value='v'/></ResourceRef>" +
    "<LABEL Value='Hello'/>" +
    "<BooleanValueMapping TrueValue='Y' FalseValue='N'/>" +
    "<TypeValueMappings><Mapping Type='A' Value='1'/><Mapping Type='B' Value='2'/></TypeValueMappings>" +
    "<DomainAttrMappings><Mapping Attribute='Street' Column='STREET'/></DomainAttrMappings>" +
    "</SchemaBasedProperties></Properties></SampleDef>";

  /** Job: property groups and other schema based properties are read from definition XML. */
  @Test
  void readsSchemaBasedPropertiesOfADefinition() throws Exception
  {
    SampleDef def = load(SAMPLE);

    assertEquals("p", def.getProperty("Plain"));
    assertEquals("c", def.getProperty("Cust"));
    // A property given by ResId is stored under its name plus "_ResId", holding the resource id
    // rather than a resolved text.
    assertEquals("MSG_1", def.getProperty("Msg_ResId"));
    assertEquals("Hello", def.getProperty("LABEL"));
    // A group comes back as a map of its child element's attributes, plus "PropertyType" naming
    // that child, here KeyAttr.
    Map key = (Map)def.getProperty("Key");
    assertEquals("Id", key.get("Name"));
    assertEquals("Number", key.get("Type"));
    assertEquals("KeyAttr", key.get("PropertyType"));
    Map ref = (Map)def.getProperty("ResourceRef");
    assertEquals("conn", ref.get("connectionId"));
    assertEquals("External", ref.get("PropertyType"));
    // The TrueValue attribute is read under the key "true".
    assertEquals("Y", ((Map)def.getProperty("BooleanValueMapping")).get("true"));
    // Mapping types are the keys and keep document order, A before B.
    assertEquals("[A, B]", ((Map)def.getProperty("TypeValueMappings")).keySet().toString());
  }

  /** A definition with property groups is written as XML and reads back the same groups. */
  @Test
  void writtenPropertyGroupsReadBackTheSame() throws Exception
  {
    SampleDef def = load(SAMPLE);
    XMLOutputStream out = new XMLOutputStream(new DefinitionManager(), def);
    // openConnection names the root tag and must come before writeObject.
    out.openConnection(def.getDefXMLElementTag());
    out.writeObject(def);
    String xml = new String(out.toCharArray());
    // The written XML is the failure message, so a mismatch shows what was written.
    assertEquals(def.getPropertyMap(), load(xml).getPropertyMap(), xml);
  }

  @Test
  void factoryGivesOneSharedDefinitionPerPropertyKind() throws Exception
  {
    PropertyDefFactory f = PropertyDefFactoryManager.getInstance()
                                                    .getPropertyDefFactory(PropertyDefFactoryManager.BC4J_NAMESPACE);
    DefElement key = parse("<p:Key xmlns:p='http://xmlns.oracle.com/bc4j'><A x='1'/></p:Key>");
    PropertyDef def = f.createPropertyDef(key);
    assertTrue(def instanceof PropertyGroupDefImpl);
    // A second Key element, with no namespace and no children, yields the very same PropertyDef
    // instance.
    assertTrue(def == f.createPropertyDef(parse("<Key/>")));
    assertTrue(f.createPropertyDef(parse("<Other/>")) instanceof PropertyDefImpl);
    // A namespace with no registered factory gives null rather than a default factory.
    assertNull(PropertyDefFactoryManager.getInstance().getPropertyDefFactory("urn:unknown"));
  }

  @Test
  void propertiesOutsideARegisteredNamespaceAreSkipped() throws Exception
  {
    DefElement root = parse("<D><Properties><SchemaBasedProperties>" +
                            "<x:Key xmlns:x='urn:other'><A/></x:Key>" +
                            "</SchemaBasedProperties></Properties></D>");
    // The only schema based element is in urn:other, so nothing is loaded and the result is null,
    // not an empty map.
    assertNull(DefinitionObject.staticLoadSchemaProperties(root, null));
  }
}
