package oracle.jbo.server;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.jbo.LocaleContext;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * Base class of the server-side definition objects (view, entity, attribute,
 * operation and usage definitions).  It adds to the persistable definition the
 * message bundle the definition's strings come from, the variables it declares
 * and the link from a definition to its base definition.
 */
public abstract class DefObject extends PersistableDefObject implements VariableManagerOwnerBase {
  /** The tokens of the log records definitions fill in (as LoggerUtil names them). */
  static final String LOG_ATTR_NAME = "Attribute name";
  static final String LOG_ENTITY_DEF_NAME = "Entity name";
  static final String LOG_VIEWDEF_NAME = "View definition name";
  static final String LOG_VIEW_ACCESSOR_DEF_NAME = "View accessor definition name";

  /**
   * The class of the component instances made from this definition, or null
   * for the default class.
   */
  protected Class mComponentClass;

  /**
   * Null means the base definition's class is used; see getMessageBundleClass.
   */
  private Class mMessageBundleClass;
  private ResourceBundleDef mResourceBundleDef;
  /**
   * Stays null until ensureVariableManager first runs.
   */
  private VariableValueManager mVariableManager;
  /**
   * A definition may name itself as its base; the lookups below stop there instead of recursing.
   */
  private DefObject mBaseDef;
  /**
   * Volatile so a resolution flag set on one thread is seen by other threads without a lock.
   */
  private volatile boolean mObjectResolved;

  /**
   * Creates a definition of the given scope, managed by the project's
   * definition manager.
   * @param defScope the definition scope (1 static, 2 personalized, 3 user)
   */
  protected DefObject(int defScope) {
    super(MetaObjectManager.getSingleton(), defScope);
  }

  /**
   * Returns true once the references of this definition to other definitions
   * are resolved.
   */
  public boolean isObjectResolved() {
    return mObjectResolved;
  }

  public void setObjectResolved(boolean resolved) {
    mObjectResolved = resolved;
  }

  /**
   * Marks the references of this definition as not resolved, so that they are
   * resolved again when next needed.
   */
  protected void resetDefResolved() {
    setObjectResolved(false);
  }

  /**
   * Locks the definitions of this definition's scope for the current thread.
   */
  protected void lockDefinitionContext() {
    // The scope string comes from getDefScope, so the scope must not change between this lock and
    // the matching unlock.
    getDefManager().lockDefinitionContext(scopeString());
  }

  /**
   * Releases the lock taken by {@link #lockDefinitionContext()}.
   */
  protected void unlockDefinitionContext() {
    getDefManager().unlockDefinitionContext(scopeString());
  }

  /**
   * Every scope other than personalized or user, static included, maps to the base scope.
   */
  private String scopeString() {
    switch (getDefScope()) {
      case SCOPE_PERS:
        return DefinitionManager.SCOPE_PERS;
      case SCOPE_USER:
        return DefinitionManager.SCOPE_USER;
      default:
        return DefinitionManager.SCOPE_BASE;
    }
  }

  /**
   * Sets the object this definition belongs to (open to the definitions of
   * this package).
   * @param parent the owner; may be null
   */
  @Override
  protected void setParent(NamedObjectImpl parent) {
    super.setParent(parent);
  }

  /**
   * Returns the definition this one extends, or null.
   */
  @Override
  public DefObject getBaseDefObject() {
    return mBaseDef;
  }

  /**
   * Sets the definition this one extends.
   * @param baseDef the base definition; may be null
   */
  public void setBaseDefObject(DefObject baseDef) {
    mBaseDef = baseDef;
  }

  /**
   * Returns the element name of this kind of definition in XML: by default
   * the class's simple name without an <code>Impl</code> or
   * <code>DefImpl</code> ending.
   */
  public String getDefXMLElementTag() {
    // For example, "ViewObjectDefImpl" gives "ViewObject", "EntityImpl" gives "Entity" and "Foo"
    // stays "Foo".
    String n = getClass().getSimpleName();
    // Checked before "Impl" because a "DefImpl" name also ends in "Impl" and would keep "Def"; 7
    // and 4 are the lengths of the two endings.
    if (n.endsWith("DefImpl")) {
      return n.substring(0, n.length() - 7);
    }
    return n.endsWith("Impl") ? n.substring(0, n.length() - 4) : n;
  }

  /**
   * Returns the id of this kind of definition in messages (0 when the kind
   * has none).
   */
  public int getDefTypeId() {
    return 0;
  }

  /**
   * Returns the class of the components made from this definition.
   * @return the component class, or null
   */
  public Class getComponentClass() {
    return mComponentClass;
  }

  /**
   * Returns the message bundle class of this definition; a definition that has
   * none uses its base definition's.
   * @return the message bundle class, or null
   */
  public Class getMessageBundleClass() {
    // Only an unset value falls back; a class set here hides the base definition's.
    if (mMessageBundleClass == null) {
      DefObject base = getBaseDefObject();
      if (base != null && base != this) {
        return base.getMessageBundleClass();
      }
    }
    return mMessageBundleClass;
  }

  /**
   * Sets the message bundle class of this definition.
   * @param msgBundleClass the bundle class; may be null
   */
  public void setMessageBundleClass(Class msgBundleClass) {
    mMessageBundleClass = msgBundleClass;
  }

  /**
   * Returns the resource bundle definition of this definition, or its base
   * definition's when it has none.
   * @return the resource bundle definition, or null
   */
  public ResourceBundleDef getResourceBundleDef() {
    // Same fallback as getMessageBundleClass: a value set here hides the base definition's.
    if (mResourceBundleDef == null) {
      DefObject base = getBaseDefObject();
      if (base != null && base != this) {
        return base.getResourceBundleDef();
      }
    }
    return mResourceBundleDef;
  }

  /**
   * Sets the resource bundle definition of this definition.
   * @param def the resource bundle definition; may be null
   */
  public void setResourceBundleDef(ResourceBundleDef def) {
    mResourceBundleDef = def;
  }

  /**
   * Reads the message bundle declared by the definition's XML element
   * (the <code>MsgBundleClass</code> attribute).
   * @param xmlElement the definition's element
   * @return the resource bundle definition, or null when none is declared
   */
  protected ResourceBundleDef getMsgBundleDef(DefElement xmlElement) {
    String className = xmlElement.readString("MsgBundleClass");
    // An empty attribute counts as no bundle declared.
    if (className == null || className.length() == 0) {
      return null;
    }
    // Uses the class loader of this object's runtime class, so a subclass's bundle is found
    // through the subclass's loader.
    return ResourceBundleDef.getResourceBundleDef(className, JBOClass.getClassLoader(getClass()));
  }

  /**
   * Returns a property; a property not set on this definition is looked up in
   * its message bundle when the definition names a resource key for it
   * (<code>&lt;name&gt;_ResId</code>).
   */
  @Override
  protected Object resolvePropertyRaw(String name, LocaleContext locale) {
    Object value = super.resolvePropertyRaw(name, locale);
    // Names that already end in the suffix are not looked up again, so the lookup goes one level
    // deep. For example, a missing "Label" with "Label_ResId" set to "EMP_LABEL" returns that
    // key's text from the bundle.
    if (value == null && name != null && !name.endsWith(RESID_SUFFIX)) {
      // Calls super so the key lookup does not re-enter this method.
      Object key = super.resolvePropertyRaw(name + RESID_SUFFIX, locale);
      if (key != null) {
        value = getResourceString(key.toString(), locale);
      }
    }
    return value;
  }

  /**
   * Returns the text of the key in this definition's message bundle for the
   * locale, or null when there is none.
   * @param key the resource key
   * @param locale the locale context; null for the default locale
   */
  public String getResourceString(String key, LocaleContext locale) {
    ResourceBundleDef def = getResourceBundleDef();
    if (def == null || key == null) {
      return null;
    }
    // A null locale context, or one without a locale, falls back to the JVM default locale.
    Locale loc = locale == null || locale.getLocale() == null ? Locale.getDefault() : locale.getLocale();
    try {
      ResourceBundle bundle = def.createResourceBundle(loc);
      return bundle == null ? null : bundle.getString(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * Returns the prefix of the resource keys of this definition's strings: its
   * full name with an underscore in place of each dot.
   * @return the resource key prefix
   */
  public String getResourcePrefix() {
    String fullName = getFullName();
    // For example, "model.EmpView" gives "model_EmpView".
    return fullName == null ? null : fullName.replace('.', '_');
  }

  /**
   * Returns true if this definition has its own variables or its base
   * definition has.
   * @return whether this definition declares variables
   */
  public boolean hasVariables() {
    if (mVariableManager != null) {
      return true;
    }
    DefObject base = getBaseDefObject();
    // The instanceof test also rules out a null base.
    return base instanceof DefObject && base != this && base.hasVariables();
  }

  /**
   * Returns the variable manager of this definition, or null if none has been
   * created.
   * @return the variable value manager
   */
  public VariableValueManager getVariableManager() {
    return mVariableManager;
  }

  /**
   * Returns the variable manager of this definition, creating it on the first
   * call.  Its parent is the base definition's manager, so variables inherited
   * from the base definition are found through it.
   * @return the variable value manager; never null
   */
  public VariableValueManager ensureVariableManager() {
    if (mVariableManager == null) {
      VariableManager parent = null;
      DefObject base = getBaseDefObject();
      if (base instanceof DefObject && base != this) {
        // The base's manager is created first so it can be the parent; this recursion builds
        // managers all the way up the chain of base definitions.
        parent = base.ensureVariableManager();
      }
      // With no base definition, the parent array holds a single null entry.
      mVariableManager = new VariableValueManagerImpl(this, new VariableManager[] { parent });
    }
    return mVariableManager;
  }

  /**
   * Returns true if this definition is the given definition or one of its base
   * definitions.
   * @param def the definition to test
   * @return whether <code>def</code> extends this definition
   */
  public boolean isBaseDefFor(DefObject def) {
    // Walks from def through its base definitions, so def itself counts. The walk stops at null,
    // at a non-DefObject, or at a definition that is its own base.
    for (Object d = def; d instanceof DefObject; ) {
      if (d == this) {
        return true;
      }
      Object base = ((DefObject) d).getBaseDefObject();
      if (base == d) {
        break;
      }
      d = base;
    }
    return false;
  }

  /**
   * Called when a component is made from this definition.  Subclasses remember
   * components that need to know their definition.
   * @param comp the new component
   */
  protected void setDefForComponent(ComponentObjectImpl comp) {
  }

  /**
   * Called when a component made from this definition goes away.
   * @param comp the component
   */
  protected void unsetDefForComponent(ComponentObjectImpl comp) {
  }
}
