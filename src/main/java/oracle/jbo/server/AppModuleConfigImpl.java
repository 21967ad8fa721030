/*
 * Holds one application module configuration as a read-only map from property name to string
 * value, loaded from an XML node and resolved against a chain of other configurations. The
 * "Overrides" entry names the next configuration in the chain, which is looked up by full name in
 * the loaded project. getMap merges the chain so that nearer configurations win, and
 * findPropertySource walks the same chain to find which configuration supplies a property. Loading
 * must finish before use, because loadConfig freezes the map.
 */
package oracle.jbo.server;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.client.config.SchemaReader;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.mom.PersistableDefObject;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppModuleConfigImpl extends PersistableDefObject
{
  /**
   * Filled by loadProperty during loading, then replaced by an unmodifiable view, so later put
   * calls throw UnsupportedOperationException.
   */
  Map<String,String> mConfigMap = new HashMap<String,String>(8);
  /**
   * Shared by all instances and held softly, so the garbage collector may clear the reader under
   * memory pressure.
   */
  private static SoftReference<SchemaReader> schemaReaderReference =
      new SoftReference<SchemaReader>(new SchemaReader());

  /**
   * Builds a fresh reader whenever the soft reference has been cleared.
   */
  private static final SchemaReader getSchemaReader()
  {
    if (schemaReaderReference.get() == null)
    {
      schemaReaderReference = new SoftReference<SchemaReader>(new SchemaReader());
    }
    return schemaReaderReference.get();
  }

  AppModuleConfigImpl(String fullName)
  {
    setFullName(fullName);
  }

  public static AppModuleConfigImpl findDefObject(String fullName)
  {
    JpxImpl proj = MetaObjectManager.loadProject();
    return proj.findConfiguration(fullName,true);
  }
  public static AppModuleConfigImpl loadFromXML(Node xmlElement, String fullName)
  {
    return loadFromXML(xmlElement, fullName,true);
  }
  public static AppModuleConfigImpl loadFromXML(Node xmlElement, String fullName, boolean loadFromAttributes)
  {
    AppModuleConfigImpl config = new AppModuleConfigImpl(fullName);
    config.loadConfig(xmlElement,loadFromAttributes);
    return config;
  }
  /**
   * Returns the nearest configuration in the override chain that defines propName locally, or null
   * when none does.
   */
  public AppModuleConfigImpl findPropertySource(String propName)
  {
    if (mConfigMap.containsKey(propName))
    {
      return this;
    }
    if (getOverridenConfig() != null)
    {
      return getOverridenConfig().findPropertySource(propName);
    }
    return null;
  }
  /**
   * Throws JboException with message 33005 when the named override cannot be found in the project.
   */
  public AppModuleConfigImpl getOverridenConfig()
  {
    AppModuleConfigImpl config = null;
    String overrides = mConfigMap.get("Overrides");
    if (overrides != null)
    {
      config = findDefObject(overrides);
      if (config == null)
      {
        throw new JboException(CommonMessageBundle.class,"33005", new Object[] {overrides});
      }
    }
    return config;
  }
  public Map getLocalMap()
  {
    return mConfigMap;
  }
  /**
   * Walks the override chain, then copies the local maps from the farthest configuration to the
   * nearest, ending with this one. For A overriding B, and B overriding C, the list is [B, C], so
   * C is copied first, then B, then A. Nearer values therefore replace farther ones. A
   * configuration met twice means a cycle, which throws.
   */
  public Map getMap()
  {
    List<AppModuleConfigImpl> overridesList = null;
    AppModuleConfigImpl config = getOverridenConfig();
    while (config != null)
    {
      if (overridesList == null)
        overridesList = new ArrayList<AppModuleConfigImpl>(3);
      if (overridesList.contains(config))
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("The following configuration references itself:  "+config.getFullName());
        }
        throw new RuntimeException("Circular dependency detected while loading overrides for AM Configuration:  "+this.getFullName());
      }
      overridesList.add(config);
      config = config.getOverridenConfig();
    }      
    Map map = new HashMap(4);
    if (overridesList != null)
    {
      for (int i=overridesList.size()-1; i>=0; i--)
      {  
        config = overridesList.get(i);
        map.putAll(config.getLocalMap());
      }
    }
    map.putAll(mConfigMap);
    return map;
  }
  /**
   * Equality and hashCode use the full name, so the contains check in getMap treats two instances
   * with the same name as the same configuration.
   */
  public boolean equals(Object obj) 
  {
    if (getFullName() == null)
      return this == obj;
    return getFullName().equals(((AppModuleConfigImpl)obj).getFullName());
  }
  public int hashCode() 
  {
    if (getFullName() == null)
      return super.hashCode();
    return getFullName().hashCode();
  }
  /**
   * Reads either the node's attributes or its direct children. The map is frozen afterward.
   */
  private void loadConfig(Node configNode, boolean loadFromAttributes)
  {
     if(loadFromAttributes)
       loadFromAttributes(configNode);
     else
       loadFromChildNodes(configNode);    
    mConfigMap = Collections.unmodifiableMap(mConfigMap);
  }
  /**
   * Each attribute becomes a property, and the method then recurses into every child node. The
   * recursion stops at nodes without attributes, such as text nodes.
   */
  private void loadFromAttributes(Node configNode)
  {
    NamedNodeMap attributes = configNode.getAttributes();
    if (attributes != null)
    {
      for (int i=0; i<attributes.getLength(); i++)
      {
        Node propertyNode = attributes.item(i);
        loadProperty(propertyNode);
      }
      NodeList nl = configNode.getChildNodes();
      for (int i=0; i<nl.getLength(); i++)
        loadFromAttributes(nl.item(i));                
    }
  }
  /**
   * Each direct child becomes a property. Grandchildren are not visited.
   */
  private void loadFromChildNodes(Node configNode)
  {
    NodeList children = configNode.getChildNodes();
    for (int i=0; i<children.getLength(); i++)
    {
      Node propertyNode = children.item(i);
      loadProperty(propertyNode);
    }
  }
  /**
   * Uses the first child's node value as the value, with a password lookup for secure entries.
   * Entries whose value is null are skipped. The name is mapped to its schema alias, and a later
   * entry with the same alias overwrites an earlier one.
   */
  private void loadProperty(Node propertyNode)
  {
    String sName = propertyNode.getLocalName();
    if (sName == null)
      sName = propertyNode.getNodeName();
    String sValue = null;
    Node value = propertyNode.getFirstChild();
    if (value != null)
      sValue = value.getNodeValue();
    if (Configuration.isSecureEntry(sName))
    {
      sValue = Configuration.getPassword(propertyNode);
    }
    if (sValue!=null)
    {
      String attrName = getSchemaReader().getAliasName(sName);
      // a SQLBuilder value of Custom is ignored
      if("jbo.SQLBuilder".equals(attrName) && "Custom".equals(sValue))
        return;
      // a non-empty SQLBuilderClass is stored under jbo.SQLBuilder
      if("jbo.SQLBuilderClass".equals(attrName) && sValue.length() > 0)
        attrName = "jbo.SQLBuilder";
      mConfigMap.put(attrName,sValue);
    }
  }
}
