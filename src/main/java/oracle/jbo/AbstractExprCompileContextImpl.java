package oracle.jbo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.MetaMethod;
import groovy.lang.Script;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.adf.share.ADFContext;
import oracle.jbo.common.BaseScriptGroovy;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.RowSetHelper;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Template implementation for supplying the types and symbol information for
 * your expression language by delegating to API method provided by your
 * framework artifact.
 * @see oracle.jbo.ExprCompileContext
 */
public abstract class AbstractExprCompileContextImpl extends Binding
    implements ExprCompileContext {

  private ExprCompileContext mNestedContext = null;

  public AbstractExprCompileContextImpl() {
    super();
  }

  /**
   * Returns true if the compile code corresponding to this context allows for
   * type-checking.
   * @return true if the compile context allows type-checking
   */
  public abstract boolean canTypeCheck();

  /**
   * Returns the type name of the variable or property associated with the
   * specified type and property name.
   *
   * @param name variable or property name
   * @return type name
   */
  public String getPropertyType(String objectType, String name) {
    // A nested context set by setNestedContext takes over property and method lookups entirely
    // until getVariableType clears it.
    if (mNestedContext != null) {
      return mNestedContext.getPropertyType(objectType, name);
    }
    if (isAssignableFrom(Binding.class, objectType))
      return getVariableType(name);
    else if (isAssignableFrom(Row.class, objectType)) {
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
  public String getVariableType(String name) {
    // Every variable lookup clears the nested context, so it applies only to lookups made after it
    // is set and before the next variable lookup.
    mNestedContext = null;
    // Interning lets the cases below compare with ==; a null name throws here.
    name = name.intern();
    // We are matching the interned string from the variable name. Only on
    // fail we fall through to check the next guarded expression
    switch (1) {
    // Entered always at case 1; each miss falls through to the next test, so case order decides
    // which meaning a name gets.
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
      // util resolves to the global script's class, or null with no global script; a null return
      // here stops the search, so util never reaches attribute lookup.
      if ("util" == name) {
        // util global reference
        Script global = getGlobalScript();
        return (global != null) ? global.getClass().getName() : null;
      }
    case 7:
      if ("out" == name)
        return oracle.jbo.script.ExprScriptLogger.class.getName();
    case 8:
      if ("webServices" == name)
        // We return a generic object type here, simply because we allow
        // any property name for any Web Service, so the property behavior
        // requires a variable type that can deal with that
        return Object.class.getName();
    case 9:
      if ("currentDate" == name)
        return Date.class.getName();
    case 10:
      if ("currentDateTime" == name)
        return Timestamp.class.getName();
    case 11:
      if ("currentDBDateTime" == name)
        return Object.class.getName();
    case 12:
      if ("currentDBDate" == name)
        return Object.class.getName();
    case 13:
      if ("isCriteriaRow" == name)
        return Boolean.class.getName();
    case 14:
      if ("userSession" == name)
        return Session.class.getName();
    case 15:
      if ("error" == name)
        return ExprValueErrorHandler.class.getName();
    case 16:
      if (getSourceType() != null) {
        if ("struct".equals(name))
          return getSourceType();
        else if ("__userBCSession__".equals(name))
          return Session.class.getName();
        String type;
        type = getSourceAttributeType(name);
        if (type != null)
          return type;
        type = getSourcePropertyType(name);
        if (type != null)
          return type;

        // Unlike the owner-checked variant, newValue and oldValue resolve for any expression owner
        // once attribute and property lookups miss.
        if ("newValue".equals(name))
          return getNewValueType();
        else if ("oldValue".equals(name))
          return getOldValueType();
      }
      return null;
    }

    // Unknown
    return null;
  }

  /**
   * Returns the return type of the special method (or property getter) with
   * the specified name and argument signature for a given type.
   *
   * @param receiver fully-qualified class name of method/property receiver, or
   *                 <code>null</code> if accessor is for global symbol
   * @param name method or property name
   * @param argtypes argument types
   * @return return type name, or <code>null</code> if accessor and name are
   *         unknown
   */
  public String getMethodReturnType(String receiver, String name,
                                    String... argtypes) {
    if (mNestedContext != null) {
      return mNestedContext.getMethodReturnType(receiver, name, argtypes);
    }
    if (isAssignableFrom(RowIterator.class, receiver)) {
      String iteratorReturn =
        getReturnType(RowSetHelper.class.getName(), name, argtypes);
      if (iteratorReturn != null)
        return iteratorReturn;
    }

    // Operations expressions consult base script methods and then source methods, and never the
    // operations script.
    if (getExprDef().isOperationsExpression()) {
      // BaseScriptGroovy methods are only supported in operations expressions
      String baseReturn =
        getReturnType(BaseScriptGroovy.class.getName(), name, argtypes);
      if (baseReturn != null)
        return baseReturn;

      String sourceReturn = getSourceMethodReturnType(name, argtypes);
      // Both branches yield sourceReturn, null included.
      return sourceReturn != null ? sourceReturn : null;
    }

    // Other expressions first try methods defined on the operations script class, then source
    // methods.
    Script script = getOperationsScript();
    if (script != null) {
      String opsReturn = getReturnType(script.getClass(), name,
                                       classesFor(argtypes));
      if (opsReturn != null)
        return opsReturn;
    }

    String sourceReturn = getSourceMethodReturnType(name, argtypes);
    return sourceReturn != null ? sourceReturn : null;
  }
  
  /**
   * Redirects getPropertyType and getMethodReturnType to the given context until the next
   * getVariableType call.
   */
  protected void setNestedContext(ExprCompileContext nestedContext) {
    mNestedContext = nestedContext;
  }

  public abstract Script getGlobalScript();

  public abstract Script getOperationsScript();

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
   * Returns the return type name associated with the specified special
   * method name in the specified type.
   *
   * @param receiverType method receiver type
   * @param name special method name
   * @param argtypes argument types
   * @return method return type name, or <code>null</code> if unknown
   */
  protected String getReturnType(String receiverType, String name,
                                 String... argtypes) {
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
                                 Class... argtypes) {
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
  protected boolean isAssignableFrom(Class intrf, String type) {
    Class typeClass = null;
    try {
      typeClass = JBOClass.forName(type);
    } catch (ClassNotFoundException e) {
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
  protected Class classFor(String type) {
    try {
      return JBOClass.forName(type);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Returns the JBO classes corresponding to the specified names.
   *
   * @param types ADF JBO class names
   * @return JBO classes
   */
  protected Class[] classesFor(String[] types) {
    Class[] typeClasses = new Class[types.length];
    for (int i = 0; i < types.length; i++) {
      try {
        typeClasses[i] = JBOClass.forName(types[i]);
      } catch (ClassNotFoundException e) {
        // An unloadable argument type is matched as Object so the method lookup can still proceed.
        typeClasses[i] = Object.class;
      }
    }
    return typeClasses;
  }
}
