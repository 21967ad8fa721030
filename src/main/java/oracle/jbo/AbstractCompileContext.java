package oracle.jbo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.MetaMethod;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.jbo.common.BaseScriptGroovy;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.RowSetHelper;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.jbo.script.ExprTrustSupplier;

import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Base compile context that supplies variable, property and method types for
 * expressions evaluated against a source type. Subclasses provide callbacks
 * to access the source type, its attributes, properties, methods and
 * operations, and the value types of validation rules.
 */
public abstract class AbstractCompileContext extends Binding
  implements ExprCompileContext
{
  private org.codehaus.groovy.control.ErrorCollector mErrorCollector = null;

  /**
   * Returns the type name of the variable or property associated with the
   * specified type and property name.
   *
   * @param name variable or property name
   * @return type name
   */
  public String getPropertyType(String objectType, String name)
  {
    // Binding receivers are this context's own variables; any other non-Row type, or an unloadable
    // type name, gives null.
    if (isAssignableFrom(Binding.class, objectType))
      return getVariableType(name);
    else if (isAssignableFrom(Row.class, objectType))
    {
      // Row receivers never yield null: unknown properties fall back to Object so type checking
      // can continue.
      String type = getSourcePropertyType(name);
      return type != null ? type : Object.class.getName();
    }
    else
      return null;
  }

  /**
   * Returns the type name of the variable with the specified name found in
   * this context.
   *
   * @param name variable name
   * @return type name, or <code>null</code> if variable is unknown
   */
  @SuppressWarnings("fallthrough")
  public String getVariableType(String name)
  {
    // Interning is required for the == checks below; a null name throws here.
    name = name.intern();
    // We are matching the interned string from the variable name. Only on
    // fail we fall through to check the next guarded expression
    switch (1)
    {
    // The switch on a constant always enters at case 1; each case tests one interned name and
    // falls through on a miss, so order sets precedence. Identity comparison with == only works
    // because name was interned and string literals are interned by the language.
    case 1:
      if ("adf" == name)
        return Binding.class.getName();
    case 2:
      if ("context" == name)
        return ADFContext.class.getName();
    case 3:
      if ("__customGroovy__" == name)
        return getSourceType();
    case 4:
      if ("source" == name)
        return getSourceType();
    case 5:
      if ("object" == name)
        return Object.class.getName();
    case 6:
      if ("out" == name)
        return oracle.jbo.script.ExprScriptLogger.class.getName();
    case 7:
      if ("webServices" == name)
        // We return a generic object type here, simply because we allow
        // any property name for any Web Service, so the property behavior
        // requires a variable type that can deal with that
        return Object.class.getName();
    case 8:
      if ("currentDate" == name)
        return Date.class.getName();
    case 9:
      if ("currentDateTime" == name)
        return Timestamp.class.getName();
    case 10:
      if ("currentDBDateTime" == name)
        return Object.class.getName();
    case 11:
      if ("currentDBDate" == name)
        return Object.class.getName();
    case 12:
      if ("isCriteriaRow" == name)
        return Boolean.class.getName();
    case 13:
      if ("userSession" == name)
        return Session.class.getName();
    case 14:
      if ("error" == name)
        return ExprValueErrorHandler.class.getName();
    case 15:
      // Last case: names not matched above resolve only when a source type exists, otherwise the
      // result is null.
      if (getSourceType() != null)
      {
        // Checked before attributes and properties, so an attribute named struct or
        // __userBCSession__ is shadowed.
        if ("struct".equals(name))
          return getSourceType();
        else if ("__userBCSession__".equals(name))
          return Session.class.getName();
        String type;
        // Attributes win over implicit properties of the same name.
        type = getSourceAttributeType(name);
        if (type != null)
          return type;
        type = getSourcePropertyType(name);
        if (type != null)
          return type;

        // newValue and oldValue resolve only for validation rule owners, and only after attribute
        // and property lookups miss, so an attribute with either name shadows them.
        if (getExprDef().getOwnerType() == OwnerType.ValidationRule)
        {
          if ("newValue".equals(name))
            return getNewValueType();
          else if ("oldValue".equals(name))
            return getOldValueType();
        }
      }
      return null;
    }

    // Unknown
    return null;
  }

  /**
   * Returns whether a specified name refers to a row attribute.
   *
   * @param name attribute or alias name
   * @return <code>true</code> if attribute is known
   */
  public boolean isRowAttribute(String name)
  {
    return getSourceAttributeType(name) != null ? true : false;
  }

  /**
   * Returns the return type of the special method (or property getter) with
   * the specified name and argument signature for a given type.
   *
   * @param receiver fully-qualified class name of method/property receiver,
   *          or <code>null</code> if accessor is for global symbol
   * @param name method or property name
   * @param argtypes argument types
   * @return return type name, or <code>null</code> if accessor and name are
   *         unknown
   */
  public String getMethodReturnType(String receiver, String name,
    String... argtypes)
  {
    // Row iterator receivers first try helper methods; a miss continues to the general lookups
    // rather than failing.
    if (isAssignableFrom(RowIterator.class, receiver))
    {
      String iteratorReturn =
        getReturnType(RowSetHelper.class.getName(), name, argtypes);
      if (iteratorReturn != null)
        return iteratorReturn;
    }

    // Lookup order is the base script class, then source operations, then source methods; the
    // first non-null return type wins, so a base script method hides a same-signature source
    // method.
    String baseReturn =
      getReturnType(BaseScriptGroovy.class.getName(), name, argtypes);
    if (baseReturn != null)
      return baseReturn;

    String operationsReturn = getSourceOperationReturnType(name, argtypes);
    if (operationsReturn != null)
      return operationsReturn;

    return getSourceMethodReturnType(name, argtypes);
  }

  /**
   * Returns the global operations type corresponding to a method call with
   * the specified name and argument signature.
   *
   * @param name global function name
   * @param argtypes argument types
   * @return global operations type, or <code>null</code> if global operations
   *         type is unknown
   */
  public abstract String getGlobalOperationReturnType(String name,
    String... argtypes);

  /**
   * Returns the full name of the row class associated with the source type.
   *
   * @return fully-qualified class name of associated row class
   */
  public abstract String getSourceType();

  /**
   * Returns the attribute value type corresponding to a reference to the
   * specified attribute from source object, or <code>null</code> if not
   * found.
   *
   * @param attrName attribute name or alias
   * @return name of attribute type
   */
  public abstract String getSourceAttributeType(String attrName);

  /**
   * Returns the implicit property type corresponding to a reference to the
   * specified property from source object, or <code>null</code> if not
   * found.
   *
   * @param name property name or alias
   * @return name of property type
   */
  public abstract String getSourcePropertyType(String name);

  /**
   * Returns the special method return type (or {@code null} if name unknown)
   * of a method with the specified signature from source object.
   * @param name method or property name
   * @param argtypes argument types
   * @return method return type, or <code>null</code> if unknown
   */
  public abstract String getSourceMethodReturnType(String name,
    String... argtypes);

  /**
   * Returns the operation name to equivalent return type mapping for the
   * operation with the corresponding name and signature.
   * @param name operation name
   * @param argtypes argument types
   * @return return type, or <code>null</code> if unknown
   */
  public abstract String getSourceOperationReturnType(String name,
    String... argtypes);

  /**
   * Returns the full name of the new value type
   *
   * @return fully-qualified class name of the expected validation rule value
   */
  public abstract String getNewValueType();

  /**
   * Returns the full name of the old value type
   *
   * @return fully-qualified class name of the expected validation rule value
   */
  public abstract String getOldValueType();

  /**
   * Returns default trust supplier for compiler context.
   *
   */
  public ExprTrustSupplier getExprTrustSupplier()
  {
    // A new supplier per call, so its lazily cached config values are not shared between calls.
    return new StaticTrustSupplier();
  }

  public ExprCompileContext getEnclosingContext()
  {
    return null;// by default assume no enclosing context
  }

  /**
   * Returns the groovy error collector, which is used to collect errors
   * associated with the groovy compilation process. If one is set, then
   * errors associated with this context will be isolated from any errors in
   * the compilation context. Otherwise, errors will be raised on the parent
   * context.
   *
   * @return groovy error collector
   */
  public ErrorCollector getErrorCollector()
  {
    return mErrorCollector;
  }

  /**
   * Sets the groovy error collector, which is used to collect errors
   * associated with the groovy compilation process.
   *
   * @param errorCollector error collector used to store Groovy compile
   *          errors
   */
  public void setErrorCollector(ErrorCollector errorCollector)
  {
    mErrorCollector = errorCollector;
  }

  /**
   * Returns the return type name associated with the specified special method
   * name in the specified type.
   *
   * @param receiverType method receiver type
   * @param name special method name
   * @param argtypes argument types
   * @return method return type name, or <code>null</code> if unknown
   */
  protected String getReturnType(String receiverType, String name,
    String... argtypes)
  {
    Class receiverClass = classFor(receiverType);
    return (receiverClass != null) ? getReturnType(receiverClass, name,
      classesFor(argtypes)) : null;
  }

  /**
   * Returns the return type name associated  with the specified
   * method name in the specified Java class.
   *
   * @param receiver method receiver class
   * @param name special method name
   * @param argtypes argument types
   * @return method return type name, or <code>null</code> if unknown
   */
  protected String getReturnType(Class receiver, String name,
    Class... argtypes)
  {
    // Resolution goes through the Groovy metaclass, so methods added there count as well as
    // declared Java methods; pickMethod gives null when nothing matches.
    MetaClass rowMC = InvokerHelper.getMetaClass(receiver);
    MetaMethod method = rowMC.pickMethod(name, argtypes);
    return (method != null) ? method.getReturnType().getName() : null;
  }

  /**
   * Returns <code>true</code> if the specified ADF interface class is
   * assignable from the JBO class with the specified name.
   *
   * @param intrf ADF interface class
   * @param type ADF JBO class name
   * @return interface is assignable from JBO class
   */
  protected boolean isAssignableFrom(Class intrf, String type)
  {
    Class typeClass = null;
    try
    {
      // An unloadable type name counts as not assignable rather than an error.
      typeClass = JBOClass.forName(type);
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
    return intrf.isAssignableFrom(typeClass);
  }

  /**
   * Returns the JBO class corresponding to the specified class name.
   *
   * @param type ADF JBO class name
   * @return JBO class, or <code>null</code> if not found
   */
  protected Class classFor(String type)
  {
    try
    {
      return JBOClass.forName(type);
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
  }

  /**
   * Returns the JBO classes corresponding to the specified names.
   *
   * @param types ADF JBO class names
   * @return JBO classes
   */
  protected Class[] classesFor(String[] types)
  {
    // An empty array gives an empty result. Unloadable names become Object so one bad argument
    // type does not abort the lookup; the metaclass then matches against Object for that position.
    Class[] typeClasses = new Class[types.length];
    for (int i = 0; i < types.length; i++)
    {
      try
      {
        typeClasses[i] = JBOClass.forName(types[i]);
      }
      catch (ClassNotFoundException e)
      {
        typeClasses[i] = Object.class;
      }
    }
    return typeClasses;
  }

  /**
   * Static trust supplier, which always returns a trust mode of
   * <code>untrusted</code>. Scanning and the security policy are read from
   * the ADFm configuration.
   * @see ExprTrustSupplier#getTrustMode
   */
  class StaticTrustSupplier implements ExprTrustSupplier
  {
    // null-init; unsynchronized lazy init, to avoid getters making writes.
    // Reference fetch is atomic, so the worst case is unused-extra-init.
    private Boolean enabled = null;
    private ExprSecurityPolicy policy = null;

    /**
     * Returns true if eager Expression Security Policy scanning should
     * be performed.
     */
    public boolean isScanningEnabled()
    {
      // Unsynchronized lazy read of configuration; a race may read it twice, which is harmless
      // since both reads store an equivalent value.
      if (this.enabled == null)
        this.enabled = AdfmConfig.isExprScanningEnabled();
      return this.enabled;
    }

    /**
     * Returns the Expression Security Policy to be used.
     */
    public ExprSecurityPolicy getExprSecurityPolicy()
    {
      // Same unsynchronized lazy caching as the scanning flag; a null policy from configuration is
      // fetched again on each call.
      if (this.policy == null)
        this.policy = AdfmConfig.getExprSecurityPolicy();
      return this.policy;
    }

    /**
     * Returns the untrusted trust mode.
     */
    public ExprEval.TrustMode getTrustMode()
    {
      // Trust mode is fixed regardless of the cached scanning and policy settings.
      return ExprEval.TrustMode.untrusted;
    }

  }
}
