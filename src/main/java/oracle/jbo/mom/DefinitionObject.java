package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.LocaleContext;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * A named definition held by a {@link DefinitionManager}: it is registered in the manager's
 * definition contexts, resolved after loading, and has a definition state (active or deprecated)
 * kept as a property.
 */
public abstract class DefinitionObject extends NamedObjectImpl
{
  public static final String DEFINITION_STATE = "DEFINITION_STATE";

  public DefinitionObject()
  {
  }

  /**
   * @return the manager that holds this definition.
   */
  public abstract DefinitionManager getDefManager();

  /**
   * @return true for the definition of a component (rather than a part of one); only component
   * definitions are listed by the manager when asked for them.
   */
  public boolean isComponentDefinition()
  {
    return false;
  }

  /**
   * Called when the manager drops this definition from its cache.
   */
  public void objectRemoved()
  {
  }

  /**
   * Resolves references to other definitions once this one is loaded.
   */
  public void resolveDefObject()
  {
  }

  /**
   * Registers this definition with its manager.
   */
  public void registerDefObject()
  {
    getDefManager().insertDefObject(getFullName(), this, isComponentDefinition());
  }

  /**
   * Registers this definition in the session scope of its manager.
   */
  public void registerSessionDefObject()
  {
    getDefManager().insertSessionMetaObject(getFullName(), this);
  }

  /**
   * Removes this definition from its manager (when it is the one cached under its name).
   */
  public void deregisterDefObject()
  {
    DefinitionManager mgr = getDefManager();
    // Removes the entry only when this object is the one cached under its name, so a different
    // definition registered later under the same name is left in place.
    if (mgr.findDefObject(getFullName()) == this)
      mgr.removeDefObject(getFullName());
  }

  /**
   * @return the definition this one extends, or null.
   */
  public Object getBaseDefObject()
  {
    return null;
  }

  /**
   * @return the definition state ("Active" or "Deprecated") for the locale, or null.
   */
  public String getDefinitionState(LocaleContext locale)
  {
    Object val = getProperty(DEFINITION_STATE, locale);
    // Any stored value is turned into a string, so the state need not be kept as a String.
    return (val != null) ? val.toString() : null;
  }

  /**
   * @return true if the definition state is "Deprecated".
   */
  public boolean isDeprecated(LocaleContext locale)
  {
    // The comparison is case-sensitive, and a missing state (null) counts as not deprecated.
    return "Deprecated".equals(getDefinitionState(locale));
  }

  /**
   * Adds the custom properties of a definition element
   * (&lt;Properties&gt;&lt;CustomProperties&gt;&lt;Property Name Value|ResId/&gt;...) to the map;
   * a property with a resource id is kept as name + "_ResId".
   * @return the map, created when null and there are properties
   */
  public static Map staticLoadCustomProperties(DefElement xmlElement, Map map)
  {
    DefElement props = (xmlElement != null) ? xmlElement.findChildElement("Properties") : null;
    DefElement custProps = (props != null) ? props.findChildElement("CustomProperties") : null;
    if (custProps == null)
      return map;
    ArrayList children = custProps.getChildrenList();
    for (int i = 0; i < children.size(); i++)
    {
      DefElement propElem = (DefElement)children.get(i);
      String name = propElem.getAttribute("Name");
      // Property elements without a Name are skipped. They do not create the map, so a null map
      // stays null when no property is named.
      if (name == null)
        continue;
      if (map == null)
        map = new HashMap();
      String resId = propElem.getAttribute("ResId");
      // A blank or whitespace-only ResId counts as absent and Value is kept. With a ResId, only
      // the suffixed key is set: Name="Label" ResId="L1" puts "Label_ResId" -> "L1" and leaves
      // "Label" unset.
      if (resId != null && resId.trim().length() > 0)
        map.put(name + "_ResId", resId);
      else
        map.put(name, propElem.getAttribute("Value"));
    }
    return map;
  }

  /**
   * Adds the schema based properties of a definition element
   * (&lt;Properties&gt;&lt;SchemaBasedProperties&gt;...) to the map, each read by the property
   * definition factory registered for its namespace.
   * @return the map, created when null and there are properties
   */
  public static Map staticLoadSchemaProperties(DefElement xmlElement, Map map)
  {
    DefElement props = (xmlElement != null) ? xmlElement.findChildElement("Properties") : null;
    DefElement schemaProps = (props != null) ? props.findChildElement("SchemaBasedProperties") : null;
    if (schemaProps == null)
      return map;
    ArrayList children = schemaProps.getChildrenList();
    for (int i = 0; i < children.size(); i++)
    {
      DefElement propElem = (DefElement)children.get(i);
      String nameSpace = propElem.getNamespaceURI();
      // The namespace is taken in this order: the element's namespace URI, then its own xmlns
      // attribute, then the xmlns of the document's root element.
      if (nameSpace == null)
        nameSpace = propElem.getAttribute("xmlns");
      if (nameSpace == null && propElem.getOwnerDocument() != null)
        nameSpace = propElem.getOwnerDocument().getDocumentElement().getAttribute("xmlns");
      // Elements with no namespace, or an empty one, are skipped because no factory can be looked
      // up for them.
      if (nameSpace == null || nameSpace.length() == 0)
        continue;
      PropertyDefFactory factory =
        PropertyDefFactoryManager.getInstance().getPropertyDefFactory(nameSpace);
      PropertyDef propDef = (factory != null) ? factory.createPropertyDef(propElem) : null;
      if (propDef != null)
      {
        // loadProperty takes a HashMap, so a null map or a map of another type is copied into a
        // new HashMap. Callers must use the returned map, because the one passed in may not be the
        // one filled.
        if (!(map instanceof HashMap))
          map = (map == null) ? new HashMap() : new HashMap(map);
        propDef.loadProperty(propElem, (HashMap)map);
      }
    }
    return map;
  }
}
