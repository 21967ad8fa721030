package oracle.jbo.script.groovy.transform;

import static oracle.jbo.ExprEval.mTypeCheckedLogger;

import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.ExprEval.TrustMode;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.ViewCriteriaBuilder;
import oracle.jbo.expr.JIMultipleSyntaxErrors;
import oracle.jbo.expr.JISyntaxError;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.InternalSecurityPolicyEnforcer;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jbo.script.groovy.GroovyExprCompileContext;

import org.codehaus.groovy.GroovyBugError;
import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.ConstructorNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCall;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.WarningMessage;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.syntax.Types;
import org.codehaus.groovy.transform.stc.StaticTypeCheckingVisitor;
import org.codehaus.groovy.transform.stc.TypeCheckingContext;

// This class implements a type checking extension for static groovy compilation.
// If possible, use AbstractCompileContext to implement the extension instead.
@SuppressWarnings("PMD.SingularField")
public class ExprTypeCheckedExtensionSupport
{
  /** Classnode key that stores the extended compile context. */
  @CodeSharingSafe("MutableStaticField")
  private static final String EXTENDED_TYPE_COMPILE_CONTEXT = ExprTypeCheckedExtensionSupport.class.getName() +
                                                              ".extendedTypeCompileContext";

  /** Classnode key that stores the flag for global extended type methods. */
  @CodeSharingSafe("MutableStaticField")
  @SuppressWarnings("unused")
  private static final String EXTENDED_TYPE_GLOBAL = ExprTypeCheckedExtensionSupport.class.getName() + 
                                                     ".extendedTypeGlobal";

  /** Classnode key that stores boolean for whether security check should be made on a given node */
  @CodeSharingSafe("MutableStaticField")
  private static final String CHECK_SECURITY = ExprTypeCheckedExtensionSupport.class.getName() + 
                                               ".checkSecurity";

  /** Error message prefix tag for DSL specific errors */
  private static final String ADF_DSL_ERROR_TAG = "[ADF DSL error]";

  /** Error message prefix tag for security checking errors */
  private static final String ADF_SECURITY_ERROR_TAG = "[ADF security error]";


  /** 
   * Can perform initial startup code here. 
   * 
   * @param context The TypeCheckingContext
   */
  static void setup(Object context)
  {
  }

  /**
   * Pass the final type checking context to the compile context for handling errors.  
   * 
   * @param context The TypeCheckingContext
   */
  static void finish(Object context)
  {
    // The compile context is held by the script engine rather than passed in, and it may be
    // absent, in which case nothing is handed over.
    GroovyExprCompileContext compileContext = 
                        (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();
    if (compileContext != null)
    {
      // The extension object's "context" property is the TypeCheckingContext; its error collector
      // holds every error and warning this class has reported for the compilation.
      ErrorCollector errorCollector = 
         (ErrorCollector)InvokerHelper.invokeMethod(InvokerHelper.getProperty(context, "context"), 
                                                    "getErrorCollector", null);
      compileContext.setErrorCollector(errorCollector);
    }
  }

  /** 
   * Resolves the return type for a property that was not otherwise resolved
   * (usually an attribute on a row or a property on a RowIterator).
   * Also responsible for creating the ClassNode used for the property.
   * The context may later check this ClassNode to determine if an attribute
   * type was discovered.
   * 
   * @param context The TypeCheckingContext
   * @param prop The PropertyExpression
   */
  static void unresolvedProperty(Object context, PropertyExpression prop)
  {
    // The owner's static type is read before the extended type, because the property lookup is
    // keyed by this type's class name.
    ClassNode ownerType = getType(context, prop.getObjectExpression());

    // A null owner extended type means the owner carries no metadata from this class, so the
    // checker's own unresolved-property handling is left to run.
    GroovyExprCompileContext ownerExtendedType = 
       (GroovyExprCompileContext)getOwnerExtendedType(context, prop);
    if (ownerExtendedType == null)
    {
      return;
    }
    // Runs only when the property is the target of an assignment; an illegal write is reported
    // whether or not the property's type can be found.
    checkAssign(context, prop, prop.getPropertyAsString(), ownerType, ownerExtendedType);
    try
    {
      ownerExtendedType.setCurrentASTNode(prop);
      // The current AST node stays set only while the compile context answers, and the finally
      // block clears it again even if an error is thrown.
      String ptype = ownerExtendedType.getPropertyType(ownerType.getName(), 
                                                       prop.getPropertyAsString());
      if (ptype != null)
      {
        // Setting the type and marking the extension handled together stop the checker from
        // reporting the property as missing.
        storeType(context, prop, ptype);
        // mark the property handled to avoid 'squawkers' in groovy code (like unresolvedVariable)
        setHandled(context);
        
        // The stored value is the owner's nested extended type, so a chain such as row.Dept.Name
        // can keep resolving attributes one step at a time.
        storeExtendedType(context, prop, checkExtendedType(context, ownerExtendedType, prop));
        // The flag makes PropertyExpressionChecker skip this expression, since a resolved
        // attribute is not a Java property and needs no property-access check.
        prop.putNodeMetaData(CHECK_SECURITY, Boolean.FALSE);
      }
      else if (supportsExtendedType(context, ownerType))
      {
        // The error is raised only for Row, RowIterator or ViewCriteria owners; for other owner
        // types an unknown name stays silent here and the checker decides.
        addStaticTypeError(context, 
                           "Unknown attribute name: " + prop.getPropertyAsString() + 
                           " for type: " + ownerExtendedType.getDisplayType(), prop, null);
      }
    }
    finally
    {
      ownerExtendedType.setCurrentASTNode(null);
    }
  }

  /** 
   * Processes the return type for an untyped variable that was not previously resolved.
   * May attempt to resolve and store the ClassNode for the variable.  The context may
   * later check this ClassNode to determine if a variable was discovered.
   * 
   * @param context The TypeCheckingContext
   * @param var The VariableExpression
   */
  static void unresolvedVariable(Object context, VariableExpression var)
  {
    // Unresolved variables are looked up only in the current compile context, not in any receiver,
    // because a bare name has no owner expression.
    GroovyExprCompileContext compileContext = 
                (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();

    GroovyExprCompileContext extendedType = compileContext;
    if (extendedType == null)
    {
      return;
    }
    try
    {
      extendedType.setCurrentASTNode(var);
      extendedType.getExprDef();
      String vname = var.getName();
      String vtype = extendedType.getVariableType(vname);
      // A null vtype gives a null ClassNode, which checkAssign treats as Object, so an assignment
      // to an unknown name is still checked.
      checkAssign(context, var, vname, classNodeFor(context, vtype), extendedType);
      if (vtype != null)
      {
        storeType(context, var, vtype);
        // mark the variable handled to avoid 'squawkers' in groovy code
        setHandled(context);
        storeExtendedType(context, var, checkExtendedType(context, extendedType, var));
      }
      else
      {
        // Unlike unresolvedProperty, any unknown bare name is an error here, regardless of type.
        addStaticTypeError(context, 
                           "Unknown attribute name: " + vname + 
                           " for type: " + extendedType.getDisplayType(), var, null);
      }
    }
    finally
    {
      // Clearing the node in finally keeps a stale AST node from being reported against by later
      // lookups.
      extendedType.setCurrentASTNode(null);
    }
  }

  /** 
   * Called when a method is not found.
   * 
   * @param context The TypeCheckingContext
   * @param receiver The receiver type
   * @param name The method name
   * @param argList The argument list of the call
   * @param argTypes The method argument types
   * @param call the method call or null if no MethodCallExpression instance
   * @return a possibly null MethodNode if the method might exist
   */
  static MethodNode methodNotFound(Object context, ClassNode receiver, String name, 
                                   ArgumentListExpression argList, ClassNode[] argTypes, MethodCall call) 
  {
    // Without an extended type on the receiver there is nothing to consult, and returning null
    // leaves the checker to report the missing method.
    ExprCompileContext receiverExtendedType = getReceiverExtendedType(context, call);
    if (receiverExtendedType == null)
    {
      return null;
    }
    // Argument types are passed as class names; the null fourth argument to getMethodReturnType
    // means no literal argument values are supplied.
    String[] argTypesStr = new String[argTypes.length];
    for (int i = 0; i < argTypes.length; i++)
    {
      argTypesStr[i] = argTypes[i].getName();
    }
    String returnType = receiverExtendedType.getMethodReturnType(receiver.getName(), 
                                                                 name, argTypesStr, null);
    if (returnType != null)
    {
      // The method node is synthesised with the call's own argument types as parameters, named
      // arg0, arg1 and so on; for example, a call with Integer and String arguments gets
      // parameters arg0:Integer and arg1:String.
      Parameter[] params = new Parameter[argTypes.length];
      for (int i = 0; i < argTypes.length; i++)
      {
        params[i] = new Parameter(argTypes[i], "arg" + i);
      }
      ClassNode returnTypeCN = null;
      if (returnType != "<void>")
      {
        // An uncached ClassNode is used so the extended-type metadata stored on it stays with this
        // call's result instead of every use of the class.
        returnTypeCN = classNodeFor(context, returnType, false);
        // Warns if the receiver's nested extended type is untyped, then attaches it to the return
        // type so later calls on the result can use it.
        Object extendedType = checkExtendedType(context, receiverExtendedType, (Expression)call);
        if (extendedType != null)
        {
          storeTypeData(context, returnTypeCN, EXTENDED_TYPE_COMPILE_CONTEXT, extendedType);
        }
      }
      // The method node has no code and no exceptions; it only gives the checker a signature to
      // accept.
      MethodNode node = new MethodNode(name, Modifier.PUBLIC, returnTypeCN, params, null, null);
      // onMethodSelection reads this flag from the method node and skips the security check for
      // members the compile context vouched for.
      node.putNodeMetaData(CHECK_SECURITY, Boolean.FALSE);
      return node;
    }
    return null;
  }


  /** 
   * Called before the method is resolved.
   * 
   * @param context The TypeCheckingContext
   * @param call The immediately enclosing MethodCallExpression instance
   */
  static void beforeMethodCall(Object context, MethodCall call) 
  {
    // Pushing the static nvl call as the enclosing method call lets checkNullProtected see it
    // while the call's arguments are checked.
    if (call instanceof StaticMethodCallExpression && "nvl".equals(call.getMethodAsString()))
    {
      // The matching pop is at the end of afterMethodCall under the same condition, so pushes and
      // pops stay paired.
      InvokerHelper.invokeMethod(context, "pushEnclosingMethodCall", new Object[] {call});
    }
  }

  /**
   * Post-processes the resolution of a method
   * Marks the extended type on the resolved node if applicable
   * Stores types for special methods like asType(), asViewType(), and account for getAttribute()
   * & setAttribute() calls
   * 
   * @param context The TypeCheckingContext
   * @param call The MethodCallExpression
   */
  static void afterMethodCall(Object context, MethodCall call) 
  {
    // Read once up front; every branch below and the type flowing at the end depend on the
    // receiver's extended type.
    ExprCompileContext receiverExtendedType = getReceiverExtendedType(context, call);
    if ("asType".equals(call.getMethodAsString()))
    {
      // asType(T.class) returns T
      ArgumentListExpression asTypeArgs = (ArgumentListExpression)call.getArguments();
      // The last argument's type is used, so the target class is taken from the final argument
      // however many arguments precede it.
      storeType(context, (Expression)call, 
                asTypeArgs.getExpression(asTypeArgs.getExpressions().size() - 1).getType());
    }
    else if ("newView".equals(call.getMethodAsString()) ||
             "asViewType".equals(call.getMethodAsString()))
    {
      // Only the first argument is examined; it must be a literal for the returned view type to be
      // worked out at compile time.
      Iterator<Expression> args = ((TupleExpression)call.getArguments()).iterator();
      List<String> argTypes = null;
      List<String> argVals = null;
      boolean typeView = true;
      if (args.hasNext())
      {
        if (argTypes == null)
        {
          // only the first argument determines the type
          argTypes = new ArrayList<String>(3);
          argVals = new ArrayList<String>(3);
        }
        Expression arg = args.next();
        if (!(arg instanceof ConstantExpression))
        { 
          // Will need to infer type at runtime
          typeView = false;
        }
        else
        {
          argTypes.add(arg.getType().getName());
          argVals.add(arg.getText());
        }
      }
      if (typeView)
      {
        String type = null;
        // Falls back to the current compile context when the receiver has no usable extended type,
        // including an untyped one.
        ExprCompileContext typingContext = receiverExtendedType;
        if (context == null || typingContext == null || 
            typingContext instanceof AbstractCompileContext.UntypedExtendedType)
        {
          typingContext = AbstractExprScriptEngine.getCurrentCompileContext();
        }
        try
        {
          // The receiver's source text, method name and literal argument types and values are
          // handed over; for newView("Emp") the value list is the first argument's text.
          type = typingContext.getMethodReturnType(call.getReceiver().getText(), 
                                                   call.getMethodAsString(), 
                                                   argTypes.toArray(new String[] {}),
                                                   argVals.toArray(new String[] {}));
        }
        catch (NoDefException e)
        {
          // With exactly one literal the name is shown, giving "Unknown view name:  Emp" for the
          // example above; otherwise a placeholder is used.
          String viewName = argVals.size() == 1 ? argVals.get(0) : "<unknown arg>";
          addStaticTypeError(context, "Unknown view name:  " + viewName, (Expression)call, null);
        }
        // asViewType only attaches the extended type and leaves the call's static type alone,
        // while newView also sets the static type when one was found.
        if ("asViewType".equals(call.getMethodAsString()))
        {
          storeExtendedType(context, (Expression)call, 
                            checkExtendedType(context, typingContext, (Expression)call));
        }
        else if (type != null)
        {
          storeType(context, (Expression)call, type);
          storeExtendedType(context, (Expression)call, 
                            checkExtendedType(context, typingContext, (Expression)call));
        }
      }
      else 
      {
        // A non-literal view name can only be resolved at run time, so this is a warning, not an
        // error.
        addStaticTypeWarning(context, 
                             "Unable to type the method call.  The compiler could not evaluate " + 
                             "a non-literal view name.",
                             (Expression)call);
      }
    }
    else if ("createRow".equals(call.getMethodAsString()))
    {
      // The type name is compared exactly, so only a receiver whose static type is ViewCriteria
      // itself gets the ViewCriteriaRow result type here.
      String receiverType = getType(context, call.getReceiver()).getName();
      if ("oracle.jbo.ViewCriteria".equals(receiverType))
      {
        storeType(context, (Expression)call, "oracle.jbo.ViewCriteriaRow");
      }
    }
    else if (!(receiverExtendedType instanceof AbstractCompileContext.GlobalExtendedType) &&
             ("getAttribute".equals(call.getMethodAsString()) || 
              "setAttribute".equals(call.getMethodAsString()) || 
              "ensureCriteriaItem".equals(call.getMethodAsString())))
    {
      // Only a literal attribute name can be checked at compile time; other arguments are let
      // through untouched.
      Expression arg = ((ArgumentListExpression)call.getArguments()).getExpression(0);
      if (arg instanceof ConstantExpression)
      {
        // Untyped extended types are skipped because they carry no attribute list to check names
        // against.
        if (receiverExtendedType != null && 
            !(receiverExtendedType instanceof AbstractCompileContext.UntypedExtendedType))
        {
          // Attribute types are looked up with the same getVariableType used for bare variable
          // names; for ensureCriteriaItem only the name check applies.
          String attrtype = receiverExtendedType.getVariableType(arg.getText());
          if (attrtype == null)
          {
            addStaticTypeError(context, 
                               "Unknown attribute name: " + arg.getText() + 
                               " for type: " + receiverExtendedType.getDisplayType(), 
                               (Expression)call, null);
          }
          else if ("getAttribute".equals(call.getMethodAsString()))
          {
            // Gives getAttribute("Name") the attribute's own type instead of the declared return
            // type of getAttribute.
            storeType(context, (Expression)call, attrtype);
          }
          else if ("setAttribute".equals(call.getMethodAsString()))
          {
            // The compile context's ExprDef is captured for the callback so a default message can
            // name the owner type.
            ExprCompileContext compileContext = 
                                  AbstractExprScriptEngine.getCurrentCompileContext();
            ExprDef exprDef = compileContext.getExprDef();
            // This callback turns assignment errors into warnings, unlike the default callback,
            // which reports errors with the DSL tag.
            checkAssign(context, (Expression)call, arg.getText(), classNodeFor(context, attrtype), 
                        receiverExtendedType, new ExprCompileContext.CompilerCallback()
            {
              public void raiseError(String msg)
              {
                // A null message from the assignment check is replaced with a generic one naming
                // the ExprDef's owner type, or "<Unknown>" without one.
                if (msg == null)
                {
                  msg = "The framework may not support attribute updates in scripting context: " +
                        (exprDef != null ? exprDef.getOwnerType().toString() : "<Unknown>");
                }
                addStaticTypeWarning(context, msg, (Expression)call);
              }
              public void raiseWarning(String msg)
              {
                addStaticTypeWarning(context, msg, (Expression)call);
              }
            });
          }
        }
      }
    }
    else if ("appendViewCriteria".equals(call.getMethodAsString()) ||
             "newViewCriteria".equals(call.getMethodAsString()))
    {
      // appendViewCriteria takes the criteria text as its only argument and newViewCriteria as its
      // second; any other argument count skips validation.
      List<Expression> args = ((ArgumentListExpression)call.getArguments()).getExpressions();
      Expression argExpr = null;
      if ("appendViewCriteria".equals(call.getMethodAsString()))
      {
        if (args.size() == 1)
        {
          argExpr = args.get(0);
        }
      }
      else
      {
        if (args.size() == 2)
        {
          argExpr = args.get(1);
        }
      }
      // Only a String literal can be validated; for other expressions the criteria text is unknown
      // until run time.
      if (argExpr != null && 
          argExpr.getType().equals(ClassHelper.STRING_TYPE) && 
          argExpr instanceof ConstantExpression)
      {
        try
        {
          StructureDefinition sd = null;
          // The structure definition lets the builder check attribute names in the criteria; with
          // no typed extended type it stays null after a warning.
          if (receiverExtendedType != null && 
              !(receiverExtendedType instanceof AbstractCompileContext.UntypedExtendedType))
          {
            sd = receiverExtendedType.getStructureDefinition();
          }
          else 
          {
            addStaticTypeWarning(context, 
                                 "Extended type is not defined, cannot check ViewCriteria " + 
                                 "semantics for expression:  " + call.getText(), 
                                 (Expression)call);
          }
          // Validation errors surface as JISyntaxError and are reported below as type errors on
          // the call.
          ViewCriteriaBuilder builder = new ViewCriteriaBuilder(sd);
          builder.validateViewCriteria(((ConstantExpression)argExpr).getText());
        }
        catch (JISyntaxError jiEx)
        {
          // A multiple-error exception adds one static type error per message, so each problem in
          // the criteria text is listed.
          if (jiEx instanceof JIMultipleSyntaxErrors)
          {
            for (String msg : ((JIMultipleSyntaxErrors)jiEx).getErrorMessages())
            {
              addStaticTypeError(context, msg, (Expression)call, null);
            }
          }
          else
          {
            addStaticTypeError(context, jiEx.getDetailMessage(), (Expression)call, null);
          }
        }
      }
    }

    // The extended type is passed on only when there is an explicit or implicit receiver node to
    // take it from.
    ASTNode receiver = call.getReceiver();
    if (receiver != null)
    {
      // just flow the type from the context
      if (receiverExtendedType instanceof AbstractCompileContext.UntypedExtendedType)
      {
        // An untyped receiver passes its extended type through every call, so a chain stays marked
        // as untyped.
        flowExtendedReceiverType(context, call);
      }
      else if (supportsExtendedType(context, getType(context, call.getReceiver())))
      {
        String methodName = call.getMethodAsString();
        // These navigation methods return rows or row sets of the receiver's own kind, so the
        // result gets the same extended type; for example, vo.first() gets vo's extended type.
        if ("createRow".equals(methodName) || "createAndInitRow".equals(methodName) ||
            "findByKey".equals(methodName) || "first".equals(methodName) ||
            "getAllRowsInRange".equals(methodName) || "getCurrentRow".equals(methodName) ||
            "next".equals(methodName) || "previous".equals(methodName) || 
            "last".equals(methodName))
        {
          flowExtendedReceiverType(context, call);
        }
      }
    }
    
    // A Row, RowIterator or ViewCriteria result without any extended type gets an untyped one, so
    // later getAttribute calls on it skip the attribute-name check and further calls pass it on.
    if (supportsExtendedType(context, getType(context, (Expression)call)) && 
        getExtendedType(context, (Expression)call) == null)
    {
      ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentCompileContext();
      if (compileContext instanceof AbstractCompileContext)
      {
        storeExtendedType(context, (Expression)call,
                    ((AbstractCompileContext)compileContext).createUntypedExtendedType(2));
      }
    }
    // Pops the entry pushed in beforeMethodCall for the same static nvl call.
    if (call instanceof StaticMethodCallExpression && "nvl".equals(call.getMethodAsString()))
    {
      InvokerHelper.invokeMethod(context, "popEnclosingMethodCall", null);
    }
  }

  /**
   * Returns whether the given ClassNode supports being extended with a custom extended type.
   * 
   * @param context The TypeCheckingContext
   * @param type The ClassNode to check for extended type support
   * @return Whether the given ClassNode supports being extended
   */
  private static boolean supportsExtendedType(Object context, ClassNode type)
  {
    // These three types are the only ones whose values can carry an extended type.
    ClassNode rowType = classNodeFor(context, "oracle.jbo.Row"); 
    ClassNode rowIteratorType = classNodeFor(context, "oracle.jbo.RowIterator");
    ClassNode viewCriteriaType = classNodeFor(context, "oracle.jbo.ViewCriteria");
    // Both implementsInterface and isDerivedFrom are tested, so a class, an interface extending
    // one of these, or a subclass all qualify.
    return type.implementsInterface(rowType) ||
           type.implementsInterface(rowIteratorType) ||
           type.implementsInterface(viewCriteriaType) ||
           type.isDerivedFrom(rowType) || 
           type.isDerivedFrom(rowIteratorType) ||
           type.isDerivedFrom(viewCriteriaType);
           
  }

  /**
   * Just flow the extended type of the method call receiver to the resulting 
   * MethodCallExpression node.
   */
  private static void flowExtendedReceiverType(Object context, MethodCall call)
  {
    // The result node receives exactly the receiver's stored extended type; a null one is ignored
    // by storeExtendedType.
    storeExtendedType(context, (Expression)call, getExtendedType(context, call.getReceiver()));
  }

  /** 
   * Called before visiting a method.
   * 
   * @param context The TypeCheckingContext
   * @param method The MethodNode
   */
  static void beforeVisitMethod(Object context, MethodNode method) 
  {
    // The current node is set before the method body is checked and cleared in afterVisitMethod's
    // finally block.
    GroovyExprCompileContext compileContext = 
                  (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();
    if (compileContext != null)
    {
      compileContext.setCurrentNode(method);
    }
    // Opens a new scope in the extension, which afterVisitMethod closes with scopeExit.
    InvokerHelper.invokeMethod(context, "newScope", null);
    Parameter[] params = method.getParameters();
    if (params != null)
    {
      // Parameters of Row, RowIterator or ViewCriteria types without an extended type get an
      // untyped one, which storeExtendedType sets as the parameter's type.
      for (Parameter param : params)
      {
        // flow the extended types for untyped parameters
        if (supportsExtendedType(context, getType(context, param)) && 
            getExtendedType(context, param) == null)
        {
          if (compileContext instanceof AbstractCompileContext)
          {
            storeExtendedType(context, param,
                     ((AbstractCompileContext)compileContext).createUntypedExtendedType(2));
          }
        }
      }
    }
  }

  /** 
   * Called after visiting a method.
   * 
   * @param context The TypeCheckingContext
   * @param method The MethodNode
   */
  static void afterVisitMethod(Object context, MethodNode method) 
  {
    try
    {
      // A negative line number returns before the property check and scopeExit; the finally block
      // still runs.
      if (method.getLineNumber() < 0)
      {
        // Script synthesis..
        return;
      }
      // The extension's "context" property exposes the visitor and source unit needed to walk the
      // method body again.
      Object ext = InvokerHelper.getProperty(context, "context");
      StaticTypeCheckingVisitor visitor = 
               (StaticTypeCheckingVisitor)InvokerHelper.getProperty(ext, "visitor");
      // Methods the visitor skips for type checking are also skipped for property security checks.
      if (!visitor.isSkipMode(method))
      {
        SourceUnit sourceUnit = (SourceUnit)InvokerHelper.getProperty(ext, "source");
        // The property check runs after type checking, so every property's owner type and extended
        // type are already stored when it is inspected.
        method.getCode().visit(new PropertyExpressionChecker(context, sourceUnit));
      }
      // Closes the scope opened by newScope in beforeVisitMethod.
      InvokerHelper.invokeMethod(context, "scopeExit", null);
    }
    finally
    {
      // Runs even on the early return, so the compile context's current node is cleared in every
      // case.
      GroovyExprCompileContext compileContext = 
                  (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();
      if (compileContext != null)
      {
        compileContext.setCurrentNode(null);
      }
    }
  }

  /** 
   * Returns whether the given expression is referencing groovy's 'this' object.
   */
  private static boolean checkForThis(Expression expr)
  {
    // Only method calls and property expressions have an owner; for any other expression owner
    // stays null and the result is false.
    Expression owner = null;
    if (expr instanceof MethodCallExpression)
    {
      MethodCallExpression call = (MethodCallExpression)expr;
      if (call.isImplicitThis())
      {
        return true;
      }
      owner = call.getObjectExpression();
    }
    else if (expr instanceof PropertyExpression)
    {
      PropertyExpression pExpr = (PropertyExpression)expr;
      if (pExpr.isImplicitThis())
      {
        return true;
      }
      owner = ((PropertyExpression)expr).getObjectExpression();
    }
    // An explicit this, as in this.foo(), counts the same as an implicit one.
    if (owner instanceof VariableExpression && ((VariableExpression)owner).isThisExpression())
    {
      return true;
    }
    // A constant whose value is the string "this" is also taken as a reference to this.
    if (owner instanceof ConstantExpression && "this".equals(((ConstantExpression)owner).getValue()))
    {
      return true;
    }
    return false;
  }

  
  /** 
   * Called after selecting a method for a method call but before applying it.
   * 
   * @param context The TypeCheckingContext
   * @param expr The method call expression
   * @param method The MethodNode
   */
  static void onMethodSelection(Object context, Expression expr, MethodNode method) 
  {
    // Nodes without a source line are not checked for security.
    if (expr.getLineNumber() < 0)
    {
      // Script synthesis..
      return;
    }
    // The default is untrusted, so a missing ExprDef still leads to the security checks.
    TrustMode trustMode = TrustMode.untrusted;
    ExprTrustSupplier trustSupplier = null;
    // For a method call, trust comes from the receiver's extended type when it has one, so the
    // trust of the context that typed the receiver governs its members.
    if (expr instanceof MethodCallExpression)
    {
      ExprCompileContext typingContext = 
              getReceiverExtendedType(context, (MethodCallExpression)expr);
      if (typingContext == null)
      {
        typingContext = AbstractExprScriptEngine.getCurrentCompileContext();
      }
      // The ExprDef holds the trust mode and the compile context supplies the trust supplier
      // passed to the policy enforcer.
      ExprDef exprDef = typingContext.getExprDef();
      if (exprDef != null)
      {
        trustMode = exprDef.getTrustMode();
      }
      trustSupplier = typingContext.getExprTrustSupplier();
    }
    else 
    {
      // security checking for binary expressions (like array lookups)
      ExprCompileContext typingContext = AbstractExprScriptEngine.getCurrentCompileContext();
      ExprDef exprDef = typingContext.getExprDef();
      if (exprDef != null)
      {
        trustMode = exprDef.getTrustMode();
      }
      trustSupplier = typingContext.getExprTrustSupplier();
    }
    // Trusted expressions skip every security check below.
    if (trustMode == TrustMode.trusted)
    {
      return;
    }
    // A missing flag means the method must be checked; only an explicit false, as set on the nodes
    // made by methodNotFound, skips it.
    Boolean checkSecurity = (Boolean)method.getNodeMetaData(CHECK_SECURITY);
    if (checkSecurity == null || checkSecurity.booleanValue())
    {
      // Static method calls are not checked at all here, only logged at finest level.
      if (expr instanceof StaticMethodCallExpression)
      {
        if (mTypeCheckedLogger.isFinest())
        {
          mTypeCheckedLogger.finest("Skipped checking static method expession:  " + 
                              method.getName());
        }
        return;
      }
      Class typeClass = null;
      try
      {
        // security check for implicit this method
        if (checkForThis(expr))
        {
          // Script methods called on this are checked by name only, with no owning Java class.
          InternalSecurityPolicyEnforcer.checkScriptMethod(trustSupplier, null, method.getName());
          return;
        }
        // security check for java type methods
        typeClass = getTypeClass(method.getDeclaringClass());
        // Only members of types with a loadable Java class can be checked against the policy.
        if (typeClass != null)
        {
          // Constructors are checked by type alone, while other methods are checked by type and
          // name.
          if (method instanceof ConstructorNode)
          {
            InternalSecurityPolicyEnforcer.checkConstructor(trustSupplier, typeClass);
          }
          else
          {
            InternalSecurityPolicyEnforcer.checkMethod(trustSupplier,typeClass, method.getName());
          }
        }
        else
        {
          if (mTypeCheckedLogger.isFinest())
          {
            mTypeCheckedLogger.finest("Could not security check the method " + 
                                method.getName() + ".  The owner type's java class was not available.");
          }
          return;
        }
      }
      catch (ExprSecurityException sec)
      {
        sec.setAppendCodes(false);
        // The error code compared here drops the security tag; any other security error gets the
        // ADF_SECURITY_ERROR_TAG prefix.
        String[] tags = "25153".equals(sec.getErrorCode()) ?
                          null : new String[] {ADF_SECURITY_ERROR_TAG};
        addStaticTypeError(context, sec.getMessage(), expr, tags);
      }
    }
  }
  
  /**
   * Returns the compile context's nested extended type, warning when a typed context yields an
   * untyped one; a context that is itself untyped yields no warning.
   */
  private static ExprCompileContext checkExtendedType(Object context, 
                                                      ExprCompileContext compileContext, 
                                                      Expression expr)
  {
    ExprCompileContext extendedType = compileContext.getExtendedType();
    if ((extendedType instanceof AbstractCompileContext.UntypedExtendedType) && 
        !(compileContext instanceof AbstractCompileContext.UntypedExtendedType))
    {
      addStaticTypeWarning(context, 
                           "Extended type is not defined, some properties/methods may be " + 
                           "unchecked for expression:  " + 
                           expr.getText(), 
                           expr);
    }
    return extendedType;
  }
  
  /**
   * Uses a default callback that reports assignment errors with the DSL tag, naming the token when
   * the check supplies no message, and passes warnings through.
   */
  private static void checkAssign(final Object context, final Expression expr, 
                                  final String token, ClassNode type, 
                                  ExprCompileContext extendedType)
  {
    checkAssign(context, expr, token, type, extendedType, 
                new ExprCompileContext.CompilerCallback()
    {
      public void raiseError(String msg)
      {
        if (msg == null)
        {
          msg = "Cannot assign value to token:  " + token;
        }
        addStaticTypeError(context, msg, expr, new String[] {ADF_DSL_ERROR_TAG});
      }
      public void raiseWarning(String msg)
      {
        addStaticTypeWarning(context, msg, expr);
      }
    });
  }
  
  /**
   * Checks an assignment only when expr is the left side of a plain assignment or is a
   * setAttribute call.
   */
  private static void checkAssign(final Object context, final Expression expr, 
                                  final String token, ClassNode type, 
                                  ExprCompileContext extendedType, ExprCompileContext.CompilerCallback cb)
  {
    // Only AbstractCompileContext offers checkAssignment; other extended types, including null,
    // skip the check.
    if (!(extendedType instanceof AbstractCompileContext))
    {
      return;
    }
    // An unknown type is checked as Object.
    final String typeName = type != null ? type.getName() : Object.class.getName();
    BinaryExpression bexpr = getEnclosingBinaryExpression(context);
    // Only the plain = operator matches; compound assignments such as += carry a different token
    // type and are not checked here.
    if (bexpr != null && bexpr.getOperation().getType() == Types.ASSIGN)
    {
      // Identity comparison: in Salary = 5 the Salary node is checked, but in x = Salary it is
      // not, since it is the right side.
      if (bexpr.getLeftExpression() == expr)
      {
        ((AbstractCompileContext)extendedType).checkAssignment(token, typeName, cb);
      }
    }
    else if (expr instanceof MethodCallExpression && 
             "setAttribute".equals(((MethodCallExpression)expr).getMethodAsString()))
    {
      ((AbstractCompileContext)extendedType).checkAssignment(token, typeName, cb);
    }
  }

  /**
   * Warns when expr is read outside an enclosing nvl call; the target of an assignment is never
   * warned about.
   */
  private static void checkNullProtected(Object context, Expression expr)
  {
    BinaryExpression bexpr = getEnclosingBinaryExpression(context);
    if (bexpr != null && bexpr.getOperation().getType() == Types.ASSIGN)
    {
      if (bexpr.getLeftExpression() == expr)
      {
        return;
      }
    }
    // The enclosing method call is the innermost one the extension tracks, which for nvl is pushed
    // in beforeMethodCall.
    MethodCall call = (MethodCall)InvokerHelper.invokeMethod(context, 
                                                             "getEnclosingMethodCall", null);
    if (call == null || !"nvl".equals(call.getMethodAsString()))
    {
      addStaticTypeWarning(context, 
                           "Expression is not null protected:  " + expr.getText(), expr);
    }
  }
  
  /**
   * A ClassNode is its own type; any other node is typed by the extension's getType.
   */
  private static ClassNode getType(Object context, ASTNode node) 
  {
    if (node instanceof ClassNode)
    {
      return (ClassNode)node;
    }
    return (ClassNode)InvokerHelper.invokeMethod(context, "getType", new Object[] {node});
  }

  /**
   * Resolves the name through the cached classNodeFor, so a null name passes a null ClassNode on
   * to the extension.
   */
  private static void storeType(Object context, ASTNode node, String type)
  {
    storeType(context, node, classNodeFor(context, type));
  }

  private static void storeType(Object context, ASTNode node, Class type)
  {
    storeType(context, node, classNodeFor(context, type));
  }

  /**
   * All storeType overloads end here, writing the inferred type through the extension.
   */
  private static void storeType(Object context, ASTNode node, ClassNode type)
  {
    InvokerHelper.invokeMethod(context, "storeType", new Object[] {node, type});
  }

  /** Store an extended type.  The extended type is stored in a copy of the AST type */
  private static void storeExtendedType(Object context, ASTNode node, Object extendedType)
  { 
    // A null extended type leaves the node and its type unchanged.
    if (extendedType == null)
    {
      return;
    }
    // The copy is uncached, so metadata put on it does not reach other expressions that share the
    // class's cached ClassNode.
    ClassNode type = node instanceof ClassNode ? (ClassNode)node : getType(context, node);
    // work with a copy so the extended type is not *always* propagated
    ClassNode copy = classNodeFor(context, type.getName(), false);
    if (!(node instanceof ClassNode))
    {
      // A parameter's declared type is replaced directly, so the copy carrying the metadata is
      // what later references to the parameter see.
      if (node instanceof Parameter)
      {
        // AST transformers don't account for type change caused by creating a copy of ClassNode 
        ((Parameter)node).setType(copy);
      }
      else
      {
        storeType(context, node, copy);
      }
    }
    // For arrays the metadata goes on the component ClassNode rather than on the array node.
    if (copy.isArray())
    {
      storeTypeData(context, copy.getComponentType(), 
                    EXTENDED_TYPE_COMPILE_CONTEXT, extendedType);
    }
    else
    {
      storeTypeData(context, copy, 
                    EXTENDED_TYPE_COMPILE_CONTEXT, extendedType);
    }
  }

  /** Gets the the extended compile context for the method call's receiver */
  private static ExprCompileContext getReceiverExtendedType(Object context, MethodCall call)
  {
    // Implicit-this calls use the current compile context itself as the receiver's extended type.
    ExprCompileContext receiverExtendedType = null;
    if (call instanceof MethodCallExpression && ((MethodCallExpression)call).isImplicitThis())
    {
      receiverExtendedType = AbstractExprScriptEngine.getCurrentCompileContext();
    }
    else
    {
      ASTNode receiver = call.getReceiver();
      if (receiver instanceof Expression)
      {
        receiverExtendedType = (ExprCompileContext)getExtendedType(context, receiver);
      }
    }
    return receiverExtendedType;
  }

  /** Gets the the extended compile context for the property expression owner */
  private static ExprCompileContext getOwnerExtendedType(Object context, PropertyExpression pexpr)
  {
    // Mirrors getReceiverExtendedType for property expressions: implicit this maps to the current
    // compile context, otherwise the owner's stored metadata is used.
    ExprCompileContext ownerExtendedType = null;
    if (pexpr.isImplicitThis())
    {
      ownerExtendedType = AbstractExprScriptEngine.getCurrentCompileContext();
    }
    else
    {
      ownerExtendedType = 
       (ExprCompileContext)getExtendedType(context, pexpr.getObjectExpression());
    }
    return ownerExtendedType;
  }

  /**
   * A null node has no type and so no extended type.
   */
  private static Object getExtendedType(Object context, ASTNode node)
  {  
    if (node == null)
    {
      return null;
    }
    return getExtendedData(context, node, EXTENDED_TYPE_COMPILE_CONTEXT); 
  }
  
  /**
   * Metadata is read from the node's type, not the node, which is why storeExtendedType writes to
   * the type copy.
   */
  private static Object getExtendedData(Object context, ASTNode node, String name)
  {
    ClassNode type = node instanceof ClassNode ? (ClassNode)node : getType(context, node);
    Object data = null;
    if (type != null)
    {
      data = type.getNodeMetaData(name);
    }
    return data;
  }

  /**
   * Writes metadata onto the node's type; when no type can be found the data is dropped.
   */
  private static void storeTypeData(Object context, ASTNode node, String name, Object data)
  {  
    ClassNode type = node instanceof ClassNode ? (ClassNode)node : getType(context, node);
    if (type != null)
    {
      type.putNodeMetaData(name, data);
    }
  }

  private static ClassNode classNodeFor(Object context, String type)
  {
    return classNodeFor(context, type, true);
  }

  /**
   * The useNodeCache flag picks a shared ClassNode from the extension or a fresh one that can
   * safely carry per-expression metadata.
   */
  private static ClassNode classNodeFor(Object context, String type, boolean useNodeCache)
  {
    if (type == null)
    {
      return null;
    }
    Class typeClass = null;
    try
    {
      // shortcut classnode resolution most of the time
      ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentCompileContext();
      // The compile context's classFor is tried first; otherwise JBOClass.forName resolves the
      // name.
      if (compileContext instanceof AbstractCompileContext)
      {
        typeClass = ((AbstractCompileContext)compileContext).classFor(type);
      }
      else
      {
        typeClass = JBOClass.forName(type);
      }
      // A null class here means the name did not resolve to a loaded Java class.
      if (typeClass != null)
      {
        if (useNodeCache)
        {
          return classNodeFor(context, typeClass);
        }
        else
        {
          // A fresh, uncached ClassNode so metadata stored on it stays local to one expression.
          return ClassHelper.makeWithoutCaching(typeClass, false);
        }
      }
      // class was not found, still might be a groovy script class -- let the base class figure it out
      return (ClassNode)InvokerHelper.invokeMethod(context, "classNodeFor", type);
    }
    catch (ClassNotFoundException e)
    {
      // Let the context figure it out
    }
    // A ClassNotFoundException falls through to the extension's name-based resolution, the same
    // fallback as for a null class.
    return (ClassNode)InvokerHelper.invokeMethod(context, "classNodeFor", type);
  }

  /**
   * Returns the extension's ClassNode for the class; storeExtendedType avoids this path by asking
   * for an uncached node.
   */
  private static ClassNode classNodeFor(Object context, Class type)
  {
    return (ClassNode)InvokerHelper.invokeMethod(context, "classNodeFor", type);
  }

  /**
   * Setting handled tells the checker that the unresolved property or variable has been dealt
   * with.
   */
  private static void setHandled(Object context)
  {
    InvokerHelper.setProperty(context, "handled", Boolean.TRUE);
  }

  private static Map getCurrentScope(Object context)
  {
    return (Map)InvokerHelper.invokeMethod(context, "getCurrentScope", null);
  }

  /**
   * Returns the binary expression the checker is currently inside, or null; assignments are
   * recognised through it.
   */
  private static BinaryExpression getEnclosingBinaryExpression(Object context)
  {
    return (BinaryExpression)InvokerHelper.invokeMethod(context, 
                                                        "getEnclosingBinaryExpression", null);
  }

  /**
   * Each tag is put in front of the message in array order, so tags {A, B} give "B A msg"; null
   * tags leave the message unchanged.
   */
  private static void addStaticTypeError(Object context, String msg, 
                                         ASTNode node, String[] tags)
  {
    if (tags != null)
    {
      for (String tag : tags)
      {
        msg = tag + " " + msg;
      }
    }
    InvokerHelper.invokeMethod(context, "addStaticTypeError", new Object [] {msg, node});
  }

  /**
   * Warnings are added straight to the TypeCheckingContext's ErrorCollector, placed at the node's
   * text, line and column in the current source.
   */
  private static void addStaticTypeWarning(Object context, String msg, 
                                           ASTNode node)
  {
    TypeCheckingContext tcContext = 
       (TypeCheckingContext)InvokerHelper.getProperty(context, "context");
    SourceUnit source = 
                (SourceUnit)InvokerHelper.getProperty(tcContext, "source");
    tcContext.getErrorCollector().addWarning(new WarningMessage(0, 
                                                                msg, 
                                                                new Token(1900, 
                                                                          node.getText(), 
                                                                          node.getLineNumber(), 
                                                                          node.getColumnNumber()), 
                                                                source));
  }

  /**
   * Walks a checked method body and tests each Java property access against the security policy,
   * reporting denials as tagged type errors.
   */
  private static class PropertyExpressionChecker extends ClassCodeVisitorSupport
  {
    /**
     * Holds the extension object for type lookups and the source unit for error reporting during
     * the walk.
     */
    PropertyExpressionChecker(Object context, SourceUnit sourceUnit)
    {
      mContext = context;
      mSourceUnit = sourceUnit;
    }

    /**
     * ClassCodeVisitorSupport asks for the source unit when it reports errors.
     */
    @Override
    protected SourceUnit getSourceUnit()
    {
      return mSourceUnit;
    }

    /**
     * Applies the same trust rules as onMethodSelection, but for property reads on Java types.
     */
    public void visitPropertyExpression(PropertyExpression expr) 
    {
      // Visiting children first means owner chains are checked inner to outer; in a.b.c, a.b is
      // checked before .c.
      super.visitPropertyExpression(expr);
      ClassNode owner = getType(mContext, expr.getObjectExpression());
      if (owner == null)
      {
        return;
      }
      // The owner's extended type supplies the trust settings and tells which names are row
      // attributes.
      ExprCompileContext ownerExtendedType = getOwnerExtendedType(mContext, expr);
      TrustMode trustMode = TrustMode.untrusted;
      ExprTrustSupplier trustSupplier = null;
      if (ownerExtendedType != null)
      {
        ExprDef exprDef = ownerExtendedType.getExprDef();
        if (exprDef != null)
        {
          trustMode = exprDef.getTrustMode();
        }
        trustSupplier = ownerExtendedType.getExprTrustSupplier();
      }
      else
      {
        ExprCompileContext typingContext = AbstractExprScriptEngine.getCurrentCompileContext();
        ExprDef exprDef = typingContext.getExprDef();
        if (exprDef != null)
        {
          trustMode = exprDef.getTrustMode();
        }
        trustSupplier = typingContext.getExprTrustSupplier();
      }
      if (trustMode == TrustMode.trusted)
      {
        return;
      }
      
      // Here only an explicit false skips the check, as set by unresolvedProperty; a missing flag
      // means check.
      Boolean checkSecurity = (Boolean)expr.getNodeMetaData(CHECK_SECURITY);
      if (checkSecurity != null && !checkSecurity.booleanValue())
      {
        return;
      }
      // Owners using generics are skipped entirely.
      if (owner.isUsingGenerics())
      {
        // Skip groovy's generated code for collection assignment..
        return;
      }

      // security check for direct java type properties
      String text = expr.getPropertyAsString();
      // A null name arises for lookups that are not a plain property, which this check ignores.
      if (text == null)
      {
        // skip checking for array lookups
        return;
      }
      // Row attributes go through the compile context, not Java property access, so they need no
      // policy check.
      if (ownerExtendedType != null && ownerExtendedType.isRowAttribute(text))
      {
        return;
      }
      // Properties reached through this are skipped entirely, unlike method calls, which go
      // through checkScriptMethod.
      if (!checkForThis(expr))
      {
        Class typeClass = getTypeClass(owner);
        if (typeClass == null)
        {
          if (mTypeCheckedLogger.isFinest())
          {
            mTypeCheckedLogger.finest("Could not security check the property " + 
                                text + ".  The owner type's java class was not available.");
          }
          return;
        }
        try
        {
          // A null last argument is passed; denials are reported with the security tag and without
          // appended codes.
          InternalSecurityPolicyEnforcer.checkPropertyAccess(trustSupplier, typeClass, text, null);
        }
        catch (ExprSecurityException sec)
        {
          sec.setAppendCodes(false);
          addStaticTypeError(mContext, sec.getMessage(), expr, new String[] {ADF_SECURITY_ERROR_TAG});
        }
      }
    }
  
    /**
     * The type-checking extension object whose methods are called by name.
     */
    private final Object mContext;
    private final SourceUnit mSourceUnit;
  }
  
  
  /**
   * Returns the Java class behind a ClassNode, or null when it has none.
   */
  private static Class getTypeClass(ClassNode node)
  {
    try 
    {
      // getTypeClass throws GroovyBugError when the ClassNode has no Java class behind it; that
      // case is logged at finest level and turned into null.
      return node.getTypeClass();
    } 
    catch (GroovyBugError e)
    {
      if (mTypeCheckedLogger.isFinest())
      {
        mTypeCheckedLogger.finest("Could not resolve java class for node:  " + node.getName());
      }
    }
    return null;
  }
  
}
