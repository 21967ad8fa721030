package oracle.jbo.script.groovy;

import groovy.lang.Binding;
import groovy.lang.GString;
import groovy.lang.MetaClass;
import groovy.lang.MetaMethod;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Iterator;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.ParameterDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.ExprValueErrorHandler;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.Session;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.RowSetHelper;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptLogger;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.server.VOTriggerType;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Base class for Groovy ExprCompileContext implementations
 */
public abstract class AbstractCompileContext extends Binding
  implements GroovyExprCompileContext
{
  /**
   * Cached once per JVM and shared by every context; stays null until the first isTypeChecked call
   * that is not settled by the expression definition.
   */
  private static Boolean mIsTypeChecked = null; // Default is uninitialized
  private ErrorCollector mErrorCollector = null;
  private MethodNode mCurrentNode = null;
  private ASTNode mCurrentASTNode = null;
  private ClassLoader mTypeCheckerClassLoader = null;
  protected ExprCompileContext mExtendedType = null;

  /**
   * @inheritDoc
   */
  public abstract ExprDef getExprDef();

  /**
   * @inheritDoc
   */
  public boolean isTypeChecked()
  {
    ExprDef exprDef = getExprDef();
    if (exprDef != null)
    {
      // If the mode is explicitly set on the expression definition
      // then allow that to override all other settings
      if (exprDef.getTypeCheckedMode() == ExprEval.TypeCheckedMode.never)
      {
        return false;
      }
      else if (exprDef.getTypeCheckedMode() == ExprEval.TypeCheckedMode.always)
      {
        return true;
      }
    }

    // Unsynchronized lazy read: concurrent first calls may each read the property, but they store
    // the same value.
    if (mIsTypeChecked == null)
    {
      // Check for static configuration
      String value = AccessController.doPrivileged(new PrivilegedAction<String>()
      {
        public String run()
        {
          return System.getProperty("__adf.internal.groovy.type_checked");
        }
      });

      // Only a value of "true" (any case) enables checking; an absent or unrecognized value means
      // false.
      mIsTypeChecked = value != null ? Boolean.valueOf(value) : Boolean.FALSE;
    }

    return mIsTypeChecked;
  }

  /**
   * Returns the source type as a string
   * @return source type
   */
  public String getSourceType()
  {
    return null;
  }

  /**
   * @inheritDoc
   */
  public StructureDefinition getStructureDefinition()
  {
    return null;
  }

  private String getType()
  {
    StructureDefinition sd = getStructureDefinition();

    if (sd == null)
    {
      return getSourceType();
    }
    else if (isSourceTypeRowContext())
    {
      // Row contexts use the generated row class stored on the structure definition, which may be
      // null if that property is absent.
      return (String)sd.getProperty("__ROW_CLASS_NAME");
    }
    else
    {
      return getSourceType();
    }
  }

  /*
   * Returns true if the source type is a row context where the type
   * should map to the row class associated with the structure definition.
   * In other cases, the generic source type is used.
   */
  private boolean isSourceTypeRowContext()
  {
    ExprDef exprDef = getExprDef();

    // Set-based trigger expressions are typed by the generic source type, not by the row class of
    // the structure.
    if (exprDef != null && exprDef.getOwnerType() == OwnerType.Trigger)
    {
      String triggerType = exprDef.getTriggerType();
      return isTriggerRowType(triggerType);
    }

    return true;
  }

  /**
   * Returns true if the trigger type is a row-based trigger (ex: ValidateAttribute),
   * otherwise false for set based triggers (ex: BeforeExecute)
   * @param triggerType ViewObject trigger type
   * @return row type info
   */
  public static boolean isTriggerRowType(String triggerType)
  {
    if (triggerType != null &&
        (triggerType.equals(VOTriggerType.BeforeExecute.toString()) ||
         triggerType.equals(VOTriggerType.CriteriaItem.toString()) ||
         triggerType.equals(VOTriggerType.Criteria.toString())))
    {
      return false;
    }

    return true;
  }

  /**
   * @inheritDoc
   */
  public String getPropertyType(String objectType, String name)
  {
    if ("util".equals(name))
    {
      // Calls made on util are routed to the global operations through GlobalExtendedType.
      mExtendedType = createGlobalExtendedType();
      return BaseScriptGroovy.class.getName();
    }
    else if (isAssignableFrom(Binding.class.getName(), objectType))
    {
      return getVariableType(name);
    }
    else if (isAssignableFrom(Row.class.getName(), objectType) ||
             isAssignableFrom(ExprValueSupplier.class.getName(), objectType))
    {
      return mapType(getAttributeType(name));
    }
    else
    {
      return null;
    }
  }

  /**
   * @inheritDoc
   */
  public String getVariableType(String name)
  {
    // Interned so the chain below can compare against string literals with ==; without it, equal
    // names built at runtime would never match.
    name = name.intern();

    if ("adf" == name)
    {
      // Setting mExtendedType makes the next member access on this variable resolve through this
      // context; it is consumed by getExtendedType.
      mExtendedType = this;
      return Binding.class.getName();
    }
    else if ("context" == name)
    {
      return ADFContext.class.getName();
    }
    else if ("__customGroovy__" == name)
    {
      return mapType(getType());
    }
    else if ("source" == name)
    {
      mExtendedType = this;
      return mapType(getType());
    }
    else if ("object" == name)
    {
      mExtendedType = this;
      return ExprValueSupplier.class.getName();
    }
    else if ("out" == name)
    {
      return ExprScriptLogger.class.getName();
    }
    else if ("webServices" == name)
    {
      // Web service calls can't be type checked, so allow any property or method on them
      mExtendedType = new UntypedExtendedType();
      return Object.class.getName();
    }
    else if ("currentDate" == name)
    {
      return Date.class.getName();
    }
    else if ("currentDateTime" == name)
    {
      return Timestamp.class.getName();
    }
    else if ("currentDBDateTime" == name)
    {
      return Object.class.getName();
    }
    else if ("currentDBDate" == name)
    {
      return Object.class.getName();
    }
    else if ("isCriteriaRow" == name)
    {
      return Boolean.class.getName();
    }
    else if ("userSession" == name)
    {
      return Session.class.getName();
    }
    else if ("error" == name)
    {
      return ExprValueErrorHandler.class.getName();
    }
    else if (getType() != null)
    {
      if ("struct".equals(name))
      {
        return mapType(getType());
      }
      else if ("__userBCSession__".equals(name))
      {
        return Session.class.getName();
      }

      ExprDef exprDef = getExprDef();
      if (exprDef == null)
      {
        return null;
      }

      String type = null;

      // Variable owners have no row attributes, so only other owners look up the name as an
      // attribute.
      if (exprDef.getOwnerType() != OwnerType.Variable)
      {
        type = getAttributeType(name);
        if (type != null)
        {
          return mapType(type);
        }
      }

      // newValue and oldValue are only bound for validation rules and triggers; elsewhere they
      // stay unresolved and return null.
      if (exprDef.getOwnerType() == OwnerType.ValidationRule ||
          exprDef.getOwnerType() == OwnerType.Trigger)
      {
        if ("newValue".equals(name))
        {
          return mapType(getNewValueType());
        }
        else if ("oldValue".equals(name))
        {
          return mapType(getOldValueType());
        }
      }
    }

    return null;
  }

  /**
   * @inheritDoc
   */
  public boolean isRowAttribute(String name)
  {
    return getAttributeType(name) != null;
  }

  /**
   * Always returns false
   * @inheritDoc
   */
  public boolean isMandatoryAttribute(String name)
  {
    return false;
  }

  /**
   * @inheritDoc
   */
  public String getMethodReturnType(String receiver,
                                    String name,
                                    String argtypes[],
                                    String argvals[])
  {
    if ("newView".equals(name))
    {
      // Chain further calls onto the extended type of the named view
      mExtendedType = createExtendedTypeForView(argvals[0]);

      return "oracle.jbo.ViewObject";
    }
    else if ("asViewType".equals(name))
    {
      // Only proxy the next call onto the extended type of the named view
      mExtendedType = createExtendedTypeForView(argvals[0]);
      // Returning null leaves the result type unknown while the extended type still types the
      // following call.
      return null;
    }

    String type = null;

    // Row iterators first try helper methods such as those on RowSetHelper before the general
    // lookup.
    if (isAssignableFrom(RowIterator.class.getName(), receiver))
    {
      String iteratorReturn = getReturnType(RowSetHelper.class.getName(), name, argtypes);
      if (iteratorReturn != null)
      {
        return iteratorReturn;
      }
    }

    // Order matters: base script methods win over source class methods, which win over structure
    // operations.
    String baseReturn = getReturnType(BaseScriptGroovy.class.getName(), name, argtypes);
    if (baseReturn != null)
    {
      return baseReturn;
    }

    Class sourceClass = classFor(getType());
    if (sourceClass != null)
    {
      type = getReturnType(sourceClass, name, classesFor(argtypes));
      if (type != null)
      {
        return type;
      }
    }

    type = getOperationReturnType(name, argtypes);

    if (type != null &&
        (isAssignableFrom(Row.class.getName(), type) || isAssignableFrom(RowIterator.class.getName(), type)) &&
        mExtendedType == null)
    {
      // If we have an operation that returns Row or RowIterator and we don't
      // assign the extended type, then subsequent property accesses on the
      // result would be considered invalid
      mExtendedType = createUntypedExtendedType(2);
    }

    return mapType(type);
  }

  /**
   * Retrieves the method return type for a global operation, if applicable,
   * independent of any type information that's coming from the current
   * row context.
   * @param name Method name
   * @param argtypes Argument types
   * @return method return type
   * @see #getMethodReturnType(String, String, String[], String[])
   */
  public abstract String getGlobalOperationReturnType(String name, String...argtypes);

  /**
   * Returns the attribute type from the source, if the source is an entity object or row set
   * @param name Attribute name
   * @return attribute type
   */
  public String getSourceAttributeType(String name)
  {
    return null;
  }

  public String getSourcePropertyType(String name)
  {
    return null;
  }

  /**
   * Without a structure definition the source is asked for an attribute first, then for a
   * property; with one, accessors also set the extended type so navigation into the child
   * structure is typed.
   */
  protected String getAttributeType(String name)
  {
    StructureDefinition sd = getStructureDefinition();
    if (sd == null)
    {
      String type = getSourceAttributeType(name);
      if (type != null)
      {
        return type;
      }
      return getSourcePropertyType(name);
    }

    AttributeDefinition attrDef = findAttributeDefinition(name);

    if (attrDef != null)
    {
      if (attrDef instanceof AccessorDefinition)
      {
        mExtendedType = createExtendedType(((AccessorDefinition)attrDef).getStructure());
      }
      return attrDef.getJavaTypeString();
    }

    return null;
  }

  private AttributeDefinition findAttributeDefinition(String name)
  {
    StructureDefinition sd = getStructureDefinition();
    if (sd == null)
    {
      return null;
    }

    // Plain attributes take precedence over accessors of the same name.
    AttributeDefinition attrDef = (AttributeDefinition)sd.getAttributeDefinitions().find(name);

    if (attrDef != null)
    {
      return attrDef;
    }

    AccessorDefinition accessorDef = (AccessorDefinition)sd.getAccessorDefinitions().find(name);
    if (accessorDef != null)
    {
      return (AttributeDefinition)accessorDef;
    }

    return null;
  }

  /**
   * Returns the method return type of the source's method, if the source is an entity object or row set
   * @param name Method name
   * @param argtypes Argument types
   * @return method return type
   */
  public String getSourceMethodReturnType(String name, String... argtypes)
  {
    return null;
  }

  /**
   * Returns the operation return type of the source's operation, if the source is an entity object or row set
   * @param name Operation name
   * @param argtypes Argument types
   * @return operation return type
   */
  public String getSourceOperationReturnType(String name, String... argtypes)
  {
    return null;
  }

  private String getOperationReturnType(String name, String...argtypes)
  {
    StructureDefinition sd = getStructureDefinition();

    if (sd == null)
    {
      String operType = getSourceOperationReturnType(name, argtypes);
      if (operType != null)
      {
        return operType;
      }
      else
      {
        return getSourceMethodReturnType(name, argtypes);
      }
    }

    DefinitionContainer operDefs = sd.getOperationDefinitions();
    String type = null;

    if (operDefs != null)
    {
      // First matching operation wins; overloads are tried in the container's iteration order.
      Iterator iter = sd.getOperationDefinitions().iterator();
      while (iter.hasNext())
      {
        OperationDefinition operDef = (OperationDefinition)iter.next();

        if (operationMatches(operDef, name, argtypes))
        {
          type = operDef.getOperationReturnType() != null ?
            operDef.getOperationReturnType().getJavaTypeString() : "<void>";
          break;
        }
      }
    }

    return type;
  }

  protected ExprCompileContext createExtendedType(StructureDefinition structureDefinition)
  {
    return new DefaultCompileContext(getExprDef(), structureDefinition);
  }

  protected ExprCompileContext createExtendedTypeForView(String view)
  {
    // No extended type by default
    return null;
  }

  public String getNewValueType()
  {
    return getType();
  }

  public String getOldValueType()
  {
    return getType();
  }

  /**
   * @inheritDoc
   */
  public ExprTrustSupplier getExprTrustSupplier()
  {
    return new StaticTrustSupplier();
  }

  /**
   * @inheritDoc
   */
  public ExprCompileContext getExtendedType()
  {
    // Read-and-clear: each extended type is handed out once, so a stale one can never type a later
    // unrelated access.
    ExprCompileContext extendedType = mExtendedType;
    mExtendedType = null;
    return extendedType;
  }

  /**
   * @inheritDoc
   */
  public ErrorCollector getErrorCollector()
  {
    return mErrorCollector;
  }

  /**
   * Returns the "display type" of this compile context.  The
   * display type is the documented type of the compile context.
   * By default it will return the structure definition's name if set,
   * or the source type if not.  This method can be overridden to
   * customize the display of the type.
   * @return display type
   */
  public String getDisplayType()
  {
    StructureDefinition sd = getStructureDefinition();
    if (sd != null)
    {
      return sd.getName();
    }

    return getType();
  }

  /**
   * @inheritDoc
   */
  public void setErrorCollector(ErrorCollector errorCollector)
  {
    mErrorCollector = errorCollector;
  }

  /**
   * @see AbstractCompileContext#setTypeCheckerClassLoader(ClassLoader)
   * @param classLoader
   */
  public void setTypeCheckerClassLoader(ClassLoader classLoader)
  {
    mTypeCheckerClassLoader = classLoader;
  }

  /**
   * Returns the type checker's classloader assigned to this context,
   * as set from {@link #setTypeCheckerClassLoader(ClassLoader)}
   * @return type checker classloader
   */
  public ClassLoader getTypeCheckerClassLoader()
  {
    return mTypeCheckerClassLoader;
  }

  /**
   * Returns the return type for the given method
   * @param receiverType
   * @param name
   * @param argtypes
   */
  protected String getReturnType(String receiverType, String name, String...argtypes)
  {
    Class receiverClass = classFor(receiverType);
    return receiverClass != null ? getReturnType(receiverClass, name, classesFor(argtypes)) : null;
  }

  protected String getReturnType(Class receiver, String name, Class... argtypes)
  {
    MetaClass rowMC = InvokerHelper.getMetaClass(receiver);
    // Groovy's own method selection, so the result follows runtime dispatch rules, including
    // coercions.
    MetaMethod method = rowMC.pickMethod(name, argtypes);

    return method != null ? method.getReturnType().getName() : null;
  }

  /**
   * Determines if two classes are assignable, based on their string representation
   * @param interfaceName name to check assignability to
   * @param type type to check assignability of
   * @return true if assignable
   */
  protected boolean isAssignableFrom(String interfaceName, String type)
  {
    // A null type is never assignable; an unloadable type name also yields false instead of
    // throwing.
    if (type == null)
    {
      return false;
    }

    Class intrfClass = classFor(interfaceName);
    Class typeClass = classFor(type);

    if (typeClass == null)
    {
      return false;
    }

    // interfaceName must load, otherwise intrfClass is null and this throws a
    // NullPointerException.
    return intrfClass.isAssignableFrom(typeClass);
  }

  protected boolean isAssignableFrom(Class intrf, String type)
  {
    return isAssignableFrom(intrf.getName(), type);
  }

  /**
   * Returns Class object for given type
   * @param type type name
   * @return class object
   */
  public Class classFor(String type)
  {
    try
    {
      if (type == null)
      {
        // special short circuit for error conditions
        return null;
      }
      else if (mTypeCheckerClassLoader != null)
      {
        // A type checker loader takes priority so that classes visible only to the script
        // compilation resolve.
        return mTypeCheckerClassLoader.loadClass(type);
      }
      else
      {
        return JBOClass.forName(type);
      }
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
  }

  protected Class[] classesFor(String[] types)
  {
    Class[] typeClasses = new Class[types.length];

    for (int i = 0; i < types.length; i++)
    {
      typeClasses[i] = classFor(types[i]);
      if (typeClasses[i] == null)
      {
        // Unresolvable argument types fall back to Object so method lookup can still run.
        typeClasses[i] = Object.class;
      }
    }

    return typeClasses;
  }

  /**
   * Static context currentNode field setter
   * @param node method node
   */
  public void setCurrentNode(MethodNode node)
  {
    ((AbstractCompileContext)AbstractExprScriptEngine.getCurrentCompileContext()).mCurrentNode = node;
  }

  protected MethodNode getCurrentNode()
  {
    return ((AbstractCompileContext)AbstractExprScriptEngine.getCurrentCompileContext()).mCurrentNode;
  }

  /**
   * @inheritDoc
   */
  public void setCurrentASTNode(ASTNode node)
  {
    mCurrentASTNode = node;
  }

  protected ASTNode getCurrentASTNode()
  {
    return mCurrentASTNode;
  }

  /**
   * Returns true if the given operation matches parameters and name
   * @param operDef operation definition
   * @param methodName operation name
   * @param params parameter types
   */
  protected boolean operationMatches(OperationDefinition operDef, String methodName, String... params)
  {
    if (!methodName.equals(operDef.getName()) &&
        !methodName.equals(operDef.getProperty("ScriptName")) &&
        !methodName.equals(operDef.getProperty("MethodName")))
    {
      return false;
    }

    Class[] paramClasses = null;

    if (params != null && params.length > 0)
    {
      paramClasses = new Class[params.length];

      for (int i = 0; i < params.length; i++)
      {
        // Unknown argument types are accepted against any declared parameter type.
        if ("<unknown parameter type>".equals(params[i]))
        {
          paramClasses[i] = UnknownTypeMarker.class;
        }
        else
        {
          paramClasses[i] = classFor(params[i]);

          if (paramClasses[i] == null)
          {
            paramClasses[i] = Object.class;
          }
        }
      }
    }

    int i = 0;

    Iterator iter = operDef.getOperationParameters().iterator();
    while (iter.hasNext())
    {
      // More declared parameters than supplied arguments fails the match.
      if (paramClasses == null || i >= paramClasses.length)
      {
        return false;
      }

      ParameterDefinition operParam = (ParameterDefinition)iter.next();

      if (paramClasses[i] != UnknownTypeMarker.class)
      {
        Class operParamClass = classFor(operParam.getJavaTypeString());
        if (operParamClass == null)
        {
          operParamClass = Object.class;
        }

        // A GString argument is rejected for a String parameter because GString is not a String
        // and would not be converted.
        if (String.class.isAssignableFrom(operParamClass) && GString.class.isAssignableFrom(paramClasses[i]))
        {
          return false;
        }

        if (!operParamClass.isAssignableFrom(paramClasses[i]))
        {
          return false;
        }
      }

      i++;
    }

    // Example: an operation with 2 parameters matches only 2 arguments; one with none matches only
    // when no arguments are given.
    return i == 0
           ? paramClasses == null
           : (paramClasses != null && paramClasses.length == i);
  }

  @Concealed
  public ExprCompileContext createUntypedExtendedType(int flags)
  {
    return new UntypedExtendedType(flags);
  }

  private ExprCompileContext createGlobalExtendedType()
  {
    return new GlobalExtendedType();
  }

  protected String mapType(String type)
  {
    Class clazz = classFor(type);
    String returnType = ExprDefUtils.mapType(clazz);

    // Keeps the original name when no mapping exists, for example for unloadable types.
    return returnType != null ? returnType : type;
  }

  /**
   * @inheritDoc
   */
  public void checkAssignment(String token, String type, CompilerCallback callback)
  {
    ExprDef exprDef = getExprDef();

    // This check is somewhat restrictive, ensuring that nobody is trying to set
    // a variable that's actually a map type
    if (isAssignableFrom(Binding.class.getName(), type))
    {
      callback.raiseError("Cannot assign value to reserved ADF attribute:  " + token);
      return;
    }

    if (exprDef != null &&
        exprDef.getOwnerType() == OwnerType.ValidationRule &&
        ("newValue".equals(token) || "oldValue".equals(token) ||
         "source".equals(token)))
    {
      // Reports a default error; processing continues, so further errors may be raised for the
      // same token.
      callback.raiseError(null);
    }

    if (exprDef != null && isRowAttribute(token))
    {
      // Attribute errors are raised but checking continues, so a read-only attribute can add a
      // second error.
      if (!ExprDefUtils.supportsFieldAssignment(exprDef))
      {
        if (exprDef.getOwnerType() == OwnerType.Trigger)
        {
          callback.raiseError("Cannot assign value to attribute [" + token + "] in trigger context:  " + exprDef.getTriggerType());
        }
        else
        {
          callback.raiseError("Cannot assign value to attribute [" + token + "] in script context:  " + exprDef.getOwnerType());
        }
      }

      AttributeDefinition attrDef = findAttributeDefinition(token);
      if (attrDef != null && attrDef.isReadOnly())
      {
        callback.raiseError("Cannot assign value to read-only attribute:  " + token);
      }
    }
  }

  /**
   * Scanning flag and policy are read from configuration lazily on first use and cached per
   * supplier; trust is always untrusted.
   */
  class StaticTrustSupplier implements ExprTrustSupplier
  {
    private Boolean enabled = null;
    private ExprSecurityPolicy policy = null;

    public boolean isScanningEnabled()
    {
      if (enabled == null)
      {
        enabled = AdfmConfig.isExprScanningEnabled();
      }

      return enabled.booleanValue();
    }

    public ExprSecurityPolicy getExprSecurityPolicy()
    {
      if (policy == null)
      {
        policy = AdfmConfig.getExprSecurityPolicy();
      }

      return policy;
    }

    public ExprEval.TrustMode getTrustMode()
    {
      return ExprEval.TrustMode.untrusted;
    }
  }

  /**
   * Permissive context used where no type information exists; flags choose whether properties,
   * methods, or both are allowed and return Object.
   */
  public class UntypedExtendedType extends AbstractCompileContext
  {
    public static final int ALLOW_METHODS_FLAG = 1;
    public static final int ALLOW_PROPERTIES_FLAG = 2;

    private final int mFlags;

    protected UntypedExtendedType(int flags)
    {
      mFlags = flags;
    }

    protected UntypedExtendedType()
    {
      this(ALLOW_METHODS_FLAG | ALLOW_PROPERTIES_FLAG);
    }

    @Override
    public ExprDef getExprDef()
    {
      return AbstractCompileContext.this.getExprDef();
    }

    @Override
    public boolean isTypeChecked()
    {
      return AbstractCompileContext.this.isTypeChecked();
    }

    @Override
    public boolean isCodeSource()
    {
      return AbstractCompileContext.this.isCodeSource();
    }

    @Override
    public String getPropertyType(String objectType, String name)
    {
      if ((mFlags & ALLOW_PROPERTIES_FLAG) == 0)
      {
        // Don't know what to do if this type of evaluation isn't valid
        return null;
      }

      // Chains onto itself so every further access on the result stays untyped.
      mExtendedType = this;
      return Object.class.getName();
    }

    @Override
    public String getMethodReturnType(String receiver, String name, String[] argtypes, String[] argvals)
    {
      if ((mFlags & ALLOW_METHODS_FLAG) == 0)
      {
        // Don't know what to do if this type of evaluation isn't valid
        return null;
      }

      mExtendedType = this;
      return Object.class.getName();
    }

    @Override
    public void checkAssignment(String token, String type, CompilerCallback callback)
    {
      // Always allow assignments of some kind, since we don't know anything about this
    }

    @Override
    public String getGlobalOperationReturnType(String name, String... argtypes)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public StructureDefinition getStructureDefinition()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getNewValueType()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getOldValueType()
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Used for a compile context chain coming off of a global operation
   */
  public class GlobalExtendedType extends AbstractCompileContext
  {
    @Override
    public ExprDef getExprDef()
    {
      return AbstractCompileContext.this.getExprDef();
    }

    @Override
    public boolean isTypeChecked()
    {
      return AbstractCompileContext.this.isTypeChecked();
    }

    @Override
    public boolean isCodeSource()
    {
      return AbstractCompileContext.this.isCodeSource();
    }

    @Override
    public String getPropertyType(String objectType, String name)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getMethodReturnType(String receiver, String name, String[] argtypes, String[] argvals)
    {
      // Delegates to the outer context, whose type information describes the global operations.
      return AbstractCompileContext.this.getGlobalOperationReturnType(name, argtypes);
    }

    @Override
    public String getGlobalOperationReturnType(String name, String... argtypes)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public StructureDefinition getStructureDefinition()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getNewValueType()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getOldValueType()
    {
      throw new UnsupportedOperationException();
    }
  }

  static class UnknownTypeMarker
  {
  }
}
