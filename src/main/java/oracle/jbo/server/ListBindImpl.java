package oracle.jbo.server;

import java.util.HashMap;

import oracle.javatools.annotations.Restricted;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.PropertyManager;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.DefinitionManager;

/**
 *
 * Implementation class for a ListBind, backed by a definition object
 * that supplies properties not set on this instance.
 *
*/
public class ListBindImpl extends NamedObjectImpl implements PropertyManager
{
  /**
   * Definition this bind falls back to for properties and bundles it does not hold itself;
   * getDefName, getDefFullName and getMessageBundleClass assume it is set.
   */
  private DefObject mDef = null;

  ///////////////////////////////////
  //DefObject Methods
  ///////////////////////////////////
  void setDef(DefObject def)
  {
    // Assigning the same definition again is a no-op; any other value, including null, replaces
    // the current one.
    if (mDef == def)
      return;

    if (mDef != null)
    {
      // Illegal for attribute to change def assignments
    }

    mDef = def;
  }

  DefObject getDef()
  {
    return mDef;
  }

  /**
   * Returns null when bo is null. JboException passes through unchanged and any other exception is
   * wrapped in a JboException.
   */
  public static ListBindImpl createRef(String name, DefObject bo)
  {
    ListBindImpl refObj = null;

    if (bo != null)
    {
      try
      {
        refObj = new ListBindImpl();
        refObj.setName(name);
        refObj.setDef(bo);
      }
      catch (JboException ex)
      {
        throw ex;
      }
      catch (Exception ex)
      {
        throw new JboException(ex);
      }
    }

    return refObj;
  }

  protected DefinitionManager getDefinitionManager()
  {
    return MetaObjectManager.getSingleton();
  }

  protected void create()
  {
  }

  public String getDefName()
  {
    return getDef().getName();
  }

  public String getDefFullName()
  {
    return getDef().getFullName();
  }

  public void remove()
  {
    // Not supported.
  }

  /**
   * Returns the LABEL hint, or the name of this object if no label is defined.
   */
  public String getLabel(LocaleContext locale)
  {
    String label = getHintValue(locale, "LABEL");
    // A missing LABEL hint falls back to the object name, so this returns null only when the name
    // is also null.
    if (label == null)
      label = getName();
    return label;
  }

  public String getLabelPlural(LocaleContext locale)
  {
    return getHintValue(locale, "LABEL_PLURAL");
  }

  public String getTooltip(LocaleContext locale)
  {
    return getHintValue(locale, "TOOLTIP");
  }

  public String getDefinitionState(LocaleContext locale) {
    String sVal = getHintValue(locale, "DEFINITION_STATE");
    // A missing DEFINITION_STATE hint is reported as "Active".
    if( sVal == null )
      sVal = "Active";
    return sVal;
  }
  
  /**
   * Returns the property's toString(), or null when neither this object nor its definition holds
   * the hint.
   */
  public String getHintValue(LocaleContext locale, String sHintName)
  {
    String propValue = null;
    Object val = getProperty(sHintName, locale);
    if (val != null)
    {
      propValue = val.toString();
    }
    return propValue;
  }

  @Restricted
  public void setName(String name)
  {
    mObjName = name;
  }

  protected void setParent(NamedObjectImpl parent)
  {
    mParent = parent;
  }

  protected Object resolvePropertyRaw(String property, LocaleContext locale)
  {
    Object value = super.resolvePropertyRaw(property, locale);
    // Own properties win; the definition is asked only when this object resolves the property to
    // null.
    if (value == null)
    {
      DefObject def = getDef();
      if (def != null)
      {
        value = def.resolvePropertyRaw(property,locale);
      }
    }

    return value;
  }

  public HashMap getAllProperties(HashMap map, LocaleContext locale)
  {
    // Add DefObjects first so they can be overridden
    DefObject def = getDef();
    if (def != null)
    {
      // The definition fills the map first so that the entries added next from this object
      // overwrite any with the same key.
      map = def.getAllProperties(map, locale);
    }

    // Now add all the Properties for the Object with no locale and locale
    map = super.getAllProperties(map, locale);


    return map;
  }

  public Class getMessageBundleClass()
  {
    // Use the message bundle class of the definition object
    return getDef().getMessageBundleClass();
  }

  public ResourceBundleDef getResourceBundleDef()
  {
    // Use the resource bundle def of the definition object, if any
    if (getDef() != null)
    {
      return getDef().getResourceBundleDef();
    } else
    {
      return null;
    }
  }
}
