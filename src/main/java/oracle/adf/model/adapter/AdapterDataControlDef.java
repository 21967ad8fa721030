package oracle.adf.model.adapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.binding.DCDataControlDef;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The definition of an adapter data control usage: its attributes ("id", "ImplDef",
 * "Definition", "FactoryClass", ...) by name, its source element under "Source" and the
 * parameters its data control is made with. It is also the map of these values that data
 * control factories get as the usage's metadata.
 */
public class AdapterDataControlDef extends DCDataControlDef implements Map<String, Object> {
  /** Key of the usage's id. */
  public static final String ID = "id";
  /** Key of the class name of the adapter definition. */
  public static final String IMPL_DEF = "ImplDef";
  /** Key of the name of the usage's definition. */
  public static final String DEFINITION = "Definition";
  /** Key of the usage's source element. */
  public static final String SOURCE = "Source";

  /**
   * Kept apart from the init values, so the parameters are not part of this object's map view.
   */
  private final Map<String, Object> mParameters = new HashMap<String, Object>();

  public AdapterDataControlDef() {
    super();
  }

  /**
   * Reads the usage from its element: the attributes, and the "Source" child element.
   */
  public void retrieveFromNode(Node nodeDef) {
    // Each attribute becomes a value under its own name.
    HashMap values = new HashMap();
    NamedNodeMap attrs = nodeDef.getAttributes();
    if (attrs != null) {
      for (int i = 0; i < attrs.getLength(); i++) {
        Node a = attrs.item(i);
        values.put(a.getNodeName(), a.getNodeValue());
      }
    }
    init(values);
    // The source element is stored after init, so it sits alongside the attribute values.
    putSource(nodeDef.getChildNodes());
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    loadChildrenFromXML(elem);
  }

  /**
   * Reads the children of the usage's element: its "Source" element.
   */
  protected void loadChildrenFromXML(DefElement xmlElement) {
    putSource(xmlElement.getChildNodes());
  }

  private void putSource(NodeList children) {
    if (children == null) {
      return;
    }
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // The local name is null for nodes built without namespace support, so the node name is used
      // instead. A prefixed "x:Source" in a namespace-aware document still matches.
      String name = (child.getLocalName() != null) ? child.getLocalName() : child.getNodeName();
      // Only the first "Source" element is stored. With none, nothing is put and any earlier value
      // stays.
      if (child instanceof Element && SOURCE.equals(name)) {
        put(SOURCE, child);
        return;
      }
    }
  }

  /**
   * Returns the class name of the adapter definition that reads the source.
   */
  public String getAdapterDCImplDefName() {
    return (String)get(IMPL_DEF);
  }

  /**
   * Returns the name of the usage's definition (its root structure).
   */
  public String getDefinitionClass() {
    return (String)get(DEFINITION);
  }

  /**
   * Returns the parameters the usage's data control is made with; callers may add to them.
   */
  public Map getParameters() {
    return mParameters;
  }

  // The usage's values as a map: its init values.

  public int size() {
    // The map view reads and writes mInitValues directly. Removing or clearing "id" does not
    // change the name.
    return mInitValues.size();
  }

  public boolean isEmpty() {
    return mInitValues.isEmpty();
  }

  public boolean containsKey(Object key) {
    return mInitValues.containsKey(key);
  }

  public boolean containsValue(Object value) {
    return mInitValues.containsValue(value);
  }

  public Object get(Object key) {
    return mInitValues.get(key);
  }

  public Object put(String key, Object value) {
    // Putting "id" also renames the definition, keeping the name and the map in step. A null id is
    // stored without renaming.
    if (ID.equals(key) && value != null) {
      setName(value.toString());
    }
    return mInitValues.put(key, value);
  }

  public Object remove(Object key) {
    return mInitValues.remove(key);
  }

  public void putAll(Map<? extends String, ? extends Object> m) {
    // Goes through put, so an "id" in m renames the definition too.
    for (Map.Entry<? extends String, ? extends Object> e : m.entrySet()) {
      put(e.getKey(), e.getValue());
    }
  }

  public void clear() {
    mInitValues.clear();
  }

  public Set<String> keySet() {
    return mInitValues.keySet();
  }

  public Collection<Object> values() {
    return mInitValues.values();
  }

  public Set<Map.Entry<String, Object>> entrySet() {
    return mInitValues.entrySet();
  }
}
