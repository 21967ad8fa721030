package oracle.jbo.mom;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.rest.LOVResource;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefElement;

//
// this factory returns type specific instances of PropertyDef for properties
//

class PropertyDefFactoryImpl implements PropertyDefFactory
{
  /**
   * The map key for the shared PropertyDefImpl that handles every element name not listed in the
   * cases below.
   */
  static String GENERIC_DEF = "__genericDefImpl";
  /*
   * PropertyDef instances cached by their types. Singleton for each
   * property type (typeName).
   */
  Map<String, PropertyDef> propertiesTypeDefMap =
    new HashMap<String, PropertyDef>();


  /**
   * Each element name gets one lazily built PropertyDef that is then reused. The HashMap has no
   * synchronization, so concurrent first calls can build duplicate instances.
   */
  @Override
  public PropertyDef createPropertyDef(DefElement xmlElement)
  {
    PropertyDef propDef = null;
    String name =
      JboNameUtil.getElementNameWithoutPrefix(xmlElement.getElementName());

    // The element name is compared after its namespace prefix is removed, so prefixed and
    // unprefixed tags map to the same def.
    if (name.equals("TypeValueMappings"))
    { // this is a set of type<->value mappings; special case
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        propDef = new GenericPropertyDefImpl();
        propertiesTypeDefMap.put("TypeValueMappings", propDef);
      }
    }
    else if (name.equals("BooleanValueMapping"))
    { // this is a boolean-value mapping; special case
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        propDef = new BooleanValuesPropertyDefImpl();
        propertiesTypeDefMap.put("BooleanValueMapping", propDef);
      }
    }
    else if (name.equals("DomainAttrMappings"))
    { // this is a domain type<->column mapping; special case
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        propDef = new DomainAttrsPropertyDefImpl();
        propertiesTypeDefMap.put("DomainAttrMappings", propDef);
      }
    }
    else if (name.equals("ResourceRef"))
    { // this is a property group describing a Resource Reference
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        propDef = new PropertyGroupDefImpl("ResourceRef");
        propertiesTypeDefMap.put("ResourceRef", propDef);
      }
    }
    else if (name.equals("Key"))
    { // this is a property group describing a Key
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        propDef = new PropertyGroupDefImpl("Key");
        propertiesTypeDefMap.put("Key", propDef);
      }
    }
    else if (name.equals("LOVResource"))
    {
      propDef = propertiesTypeDefMap.get(name);
      if (propDef == null)
      {
        // The LOVResource def comes from the REST LOVResource class rather than being built here,
        // and is cached like the others.
        propDef = LOVResource.getPropertyDef();
        propertiesTypeDefMap.put("LOVResource", propDef);
      }
    }

    else
    { // all other property types
      propDef = propertiesTypeDefMap.get(GENERIC_DEF);
      if (propDef == null)
      {
        propDef = new PropertyDefImpl();
        propertiesTypeDefMap.put(GENERIC_DEF, propDef);
      }
    }
    return propDef;
  }
}
