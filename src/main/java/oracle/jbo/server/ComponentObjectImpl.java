package oracle.jbo.server;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oracle.jbo.ComponentObject;
import oracle.jbo.common.JboNameUtil;

/**
 * Base of the server components made from a definition (application modules,
 * view objects).  This part holds only the link to the definition; the
 * component behaviour belongs to the runtime.
 */
public abstract class ComponentObjectImpl extends NamedObjectImpl implements ComponentObject {
  private DefObject mDefinitionObject;
  private String mProxyClassName;
  private String mProxyInterfaceName;
  private boolean mRegWithPiggyMan;

  /**
   * Returns the name of the definition this component was made from.
   */
  public String getDefName() {
    DefObject def = getDef();
    // Without a definition the component's own class name stands in, here its last part.
    return def == null ? JboNameUtil.getLastPartOfName(getClass().getName()) : def.getName();
  }

  /**
   * Returns the full name of the definition this component was made from.
   */
  public String getDefFullName() {
    DefObject def = getDef();
    return def == null ? getClass().getName() : def.getFullName();
  }

  /**
   * Returns the application module that holds this component, or null.
   */
  public ApplicationModuleImpl getApplicationModuleImpl() {
    oracle.jbo.common.NamedObjectImpl p = getParent();
    // Climbs the parent chain to the first application module; null if none is on it.
    while (p != null && !(p instanceof ApplicationModuleImpl)) {
      p = p.getParent();
    }
    return (ApplicationModuleImpl) p;
  }

  /**
   * Sets the component this one belongs to.
   * @param parent the owner
   */
  public void setParentComponent(ComponentObjectImpl parent) {
    setParent(parent);
  }

  /**
   * Returns a property of this component or, if it has none of that name,
   * of its definition.
   */
  public Object getProperty(String name) {
    Object v = super.getProperty(name);
    // The component's own value wins; the definition is asked only when the component has none of
    // that name.
    if (v == null && getDef() != null) {
      v = getDef().getProperty(name);
    }
    return v;
  }

  /**
   * Returns the properties of this component and its definition.
   */
  public Hashtable getProperties() {
    Hashtable h = new Hashtable();
    // The definition's properties go in first, so the component's own ones replace any of the same
    // name.
    if (getDef() != null && getDef().getPropertyMap() != null) {
      putAll(h, getDef().getPropertyMap());
    }
    if (getPropertyMap() != null) {
      putAll(h, getPropertyMap());
    }
    return h;
  }

  private static void putAll(Hashtable h, Map m) {
    for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      // Hashtable rejects null keys and values, so such entries are skipped.
      if (e.getKey() != null && e.getValue() != null) {
        h.put(e.getKey(), e.getValue());
      }
    }
  }

  /**
   * Makes a reference to a definition under the name: an association
   * reference for an entity association.
   * @param name the reference's name
   * @param def the definition referred to
   * @return the reference
   */
  public static DefObject createRef(String name, DefObject def) {
    // Entity associations are tested first, so they get an EntityAssociationReference even if the
    // wider AssociationDefBase test would also match.
    if (def instanceof EntityAssociation) {
      EntityAssociationReference ref = new EntityAssociationReference((EntityAssociation) def);
      ref.setName(name);
      return ref;
    }
    if (def instanceof AssociationDefBase) {
      AssociationReference ref = new AssociationReference((AssociationDefBase) def, null, null, null);
      ref.setName(name);
      return ref;
    }
    // Any other definition, null included, is rejected.
    throw new oracle.jbo.InvalidParamException("createRef", "def", def);
  }

  /**
   * Returns the class name of the client proxy of this component, or null.
   */
  public String getProxyClassName() {
    return mProxyClassName;
  }

  /**
   * Returns the interface name of the client proxy of this component, or null.
   */
  public String getProxyInterfaceName() {
    return mProxyInterfaceName;
  }

  /**
   * Sets the client proxy class and interface of this component.
   */
  public void setProxyClassName(String className, String interfaceName) {
    mProxyClassName = className;
    mProxyInterfaceName = interfaceName;
  }

  /**
   * Returns true once this component was sent to a client.
   */
  public boolean isRegWithPiggyMan() {
    return mRegWithPiggyMan;
  }

  /**
   * Marks whether this component was sent to a client.
   */
  public void setRegWithPiggyMan(boolean b) {
    mRegWithPiggyMan = b;
  }

  /**
   * Returns the definition this component was made from.
   */
  public DefObject getDef() {
    return mDefinitionObject;
  }

  /**
   * Sets the definition this component is made from.
   * @param def the definition
   */
  void setDef(DefObject def) {
    // The old definition is detached before the new one is attached. Setting null only detaches.
    if (mDefinitionObject != null) {
      mDefinitionObject.unsetDefForComponent(this);
    }
    mDefinitionObject = def;
    if (def != null) {
      def.setDefForComponent(this);
    }
  }
}
