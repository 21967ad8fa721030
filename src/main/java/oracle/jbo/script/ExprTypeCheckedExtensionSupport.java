/*
 * Supplies the hooks of a static type checking extension for expressions. Each hook gets the
 * extension object as context and calls into it reflectively through InvokerHelper. Unresolved
 * properties, variables and methods are typed from the current ExprCompileContext. A compile
 * context or a global flag can be attached as metadata to a resolved ClassNode, so later lookups
 * on expressions of that type use it. The hooks also report assignments to protected names, row
 * attribute reads outside nvl, and unknown get/setAttribute names. beforeMethodCall and
 * afterMethodCall use the same nvl test, so they push and pop an nvl call in pairs.
 */
package oracle.jbo.script;

import groovy.lang.Binding;

import java.lang.reflect.Modifier;

import java.util.Map;

import oracle.jbo.ExprCompileContext;
import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;
import oracle.jbo.common.BaseScriptGroovy;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCall;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.WarningMessage;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.syntax.Types;
import org.codehaus.groovy.transform.stc.TypeCheckingContext;

/**
 * Helper class to implement the TypeChecked type extension functionality for the expression evaluation
 */
class ExprTypeCheckedExtensionSupport {

  /**
   * Metadata key on a ClassNode that holds the compile context to use for members of that type.
   * storeCompileContext writes it and getCompileContext reads it.
   */
  private final static
  String EXTENDED_TYPE_COMPILE_CONTEXT =
      ExprTypeCheckedExtensionSupport.class.getName() + ".extendedTypeCompileContext";
  /**
   * Metadata key that marks a ClassNode as the util object's type, so methodNotFound resolves
   * calls on it as global operations.
   */
  private final static
  String EXTENDED_TYPE_GLOBAL =
      ExprTypeCheckedExtensionSupport.class.getName() + ".extendedTypeGlobal";

  // Setup hook of the type checking extension; nothing to prepare.
  static void setup(Object context) {
  }

  /**
   * Hands the type checker's error collector to the current compile context, so it sees what this
   * pass reports. Nothing happens when no compile context is set.
   */
  static void finish(Object context) {
    ExprCompileContext compileContext = ExprEval.getCompileContext();
    if (compileContext != null) {
      // Use the error collector from the static type checking context
      ErrorCollector errorCollector =
          (ErrorCollector)InvokerHelper.invokeMethod(InvokerHelper.getProperty(context, "context"),
                                                     "getErrorCollector",
                                                            null);
      compileContext.setErrorCollector(errorCollector);
    }
  }

  /**
   * Types a property the checker could not resolve. An assignment to any property of a Binding is
   * rejected first. The name util on a Binding is typed as BaseScriptGroovy and flagged as global.
   * Any other name is typed by the compile context from the owner type name and the property name.
   * If no type is found, handled stays unset and the checker reports its own error.
   */
  static void unresolvedProperty(Object context, PropertyExpression prop) {
    ClassNode objType = getType(context, prop.getObjectExpression());

    if (objType.isDerivedFrom(ClassHelper.make(Binding.class))) {
      checkAssign(context, prop);
    }

    // A context attached to the object's type wins over the current one. If neither exists, no
    // type is supplied.
    ExprCompileContext compileContext = getCompileContext(context, objType);
    if (compileContext == null) { return; }

    if ("util".equals(prop.getPropertyAsString()) &&
        objType.isDerivedFrom(ClassHelper.make(Binding.class))) {
      storeType(context, prop, BaseScriptGroovy.class);
      // The flag is stored on the ClassNode just assigned (BaseScriptGroovy), so every call on
      // util goes through global operation lookup.
      storeExtendedData(context, prop, EXTENDED_TYPE_GLOBAL, true);
      setHandled(context);
    } else {
      String ptype = compileContext.getPropertyType(objType.getName(), prop.getPropertyAsString());
      if (ptype != null) {
        storeType(context, prop, ptype);
        setHandled(context);
        // The resolved type carries the enclosing context, so members of the result are looked up
        // there.
        storeCompileContext(context, compileContext, prop);
      }
    }
  }

  /**
   * Types a free variable. adf can never be assigned, and neither can newValue, oldValue and
   * source when the owner is a validation rule. Row attributes cannot be assigned either, and
   * reading one outside nvl gives a warning. The type comes from getVariableType.
   */
  static void unresolvedVariable(Object context, VariableExpression var) {

    String vname = var.getName();
    // The adf check runs before the compile context test, so it applies even when no context is
    // set.
    if ("adf".equals(vname)) {
      checkAssign(context, var);
    }

    ExprCompileContext compileContext = getCompileContext(context, var);
    if (compileContext == null) { return; }

    ExprDef exprDef = compileContext.getExprDef();
    if (exprDef != null && exprDef.getOwnerType() == OwnerType.ValidationRule &&
        ("newValue".equals(vname) || "oldValue".equals(vname) || "source".equals(vname))) {
      checkAssign(context, var);
    }
    if (compileContext.isRowAttribute(vname)) {
      checkAssign(context, var);
      checkNullProtected(context, var);
    }

    String vtype = compileContext.getVariableType(vname);
    if (vtype != null) {
      storeType(context, var, vtype);
      setHandled(context);
      storeCompileContext(context, compileContext, var);
    }
  }

  /**
   * Builds a public MethodNode that has no code when the compile context knows the return type.
   * The argument type names form the signature, so foo(String, Integer) gets parameters arg0 and
   * arg1 of those types. Returning null leaves the call unresolved.
   */
  static MethodNode methodNotFound(Object context, ClassNode receiver, String name,
                                   ArgumentListExpression argList, ClassNode[] argTypes,
                                   MethodCall call) {
    ExprCompileContext compileContext = getCompileContext(context, receiver);
    if (compileContext == null) { return null; }

    String[] argTypesStr = new String[argTypes.length];
    for (int i = 0; i < argTypes.length; i++) {
      argTypesStr[i] = argTypes[i].getName();
    }

    String returnType = null;
    // A receiver type flagged as global, such as util's BaseScriptGroovy, is looked up by
    // operation name and argument types alone, without the receiver name.
    Object global = getExtendedData(context, receiver, EXTENDED_TYPE_GLOBAL);
    if (global != null) {
      returnType = compileContext.getGlobalOperationReturnType(name, argTypesStr);
    } else {
      returnType = compileContext.getMethodReturnType(receiver.getName(), name, argTypesStr);
    }

    if (returnType == null) { return null; }

    Parameter[] params = new Parameter[argTypes.length];
    for (int i = 0; i < argTypes.length; i++) {
      params[i] = new Parameter(argTypes[i], "arg" + i);
    }
    return new MethodNode(name, Modifier.PUBLIC, classNodeFor(context, returnType), params, null,
                          null);
  }

  /**
   * Only static nvl calls are pushed. While their arguments are visited, checkNullProtected then
   * finds nvl as the enclosing call.
   */
  static void beforeMethodCall(Object context, MethodCall call) {
    if (call instanceof StaticMethodCallExpression && "nvl".equals(call.getMethodAsString())) {
      InvokerHelper.invokeMethod(context, "pushEnclosingMethodCall", new Object[]{ call });
    }
  }

  static void afterMethodCall(Object context, MethodCall call) {
    if ("asType".equals(call.getMethodAsString())) {
      // Uses the type of the last argument (the target type) as the result type of asType.
      ArgumentListExpression asTypeArgs = (ArgumentListExpression)call.getArguments();
      storeType(context, (Expression)call, asTypeArgs.getExpression(asTypeArgs.getExpressions().size() - 1).getType());
    } else if ("newView".equals(call.getMethodAsString())) {
      // newView is typed as ViewObject whatever its receiver is.
      storeType(context, (Expression)call, "oracle.jbo.ViewObject");
    } else if ("createRow".equals(call.getMethodAsString())) {
      // createRow gets a type only when it is called on a ViewCriteria. Other receivers keep the
      // checker's own result.
      String receiverType = getType(context, call.getReceiver()).getName();
      if ("oracle.jbo.ViewCriteria".equals(receiverType)) {
        storeType(context, (Expression)call, "oracle.jbo.ViewCriteriaRow");
      }
    } else if ("getAttribute".equals(call.getMethodAsString()) || "setAttribute".equals(call.getMethodAsString())) {
      ExprCompileContext compileContext = getCompileContext(context, call.getReceiver());
      if (compileContext == null) return;
      // Only a String constant first argument is checked, and names built at run time pass
      // unchecked. An unknown name is an error for both calls. A known name types the result of
      // getAttribute and warns when the call is not inside nvl.
      Expression arg = ((ArgumentListExpression) call.getArguments()).getExpression(0);
      if (arg instanceof ConstantExpression && ((ConstantExpression) arg).getValue() instanceof String) {
        String attrtype = compileContext.getVariableType((String) ((ConstantExpression) arg).getValue());
        if (attrtype == null) {
          addStaticTypeError(context, "Illegal argument to get/setAttribute variable:  " + arg.getText(), (Expression)call);
        } else if ("getAttribute".equals(call.getMethodAsString())) {
          storeType(context, (Expression)call, attrtype);
          checkNullProtected(context, (Expression)call);
        }
      }
    }
     // Uses the same test as beforeMethodCall, so every nvl call that was pushed is popped here.
     if (call instanceof StaticMethodCallExpression && "nvl".equals(call.getMethodAsString())) {
      InvokerHelper.invokeMethod(context, "popEnclosingMethodCall", null);
        }
    }

  /**
   * Each visited method opens its own scope, and afterVisitMethod closes it.
   */
  static void beforeVisitMethod(Object context, MethodNode method) {
    InvokerHelper.invokeMethod(context, "newScope", null);
  }

  static void afterVisitMethod(Object context, MethodNode method) {
    InvokerHelper.invokeMethod(context, "scopeExit", null);
  }

  /**
   * Reports an error only when the expression is the left side of the innermost enclosing
   * assignment. So adf = x is rejected, while x = adf passes.
   */
  private static void checkAssign(Object context, Expression expr) {
    BinaryExpression bexpr = getEnclosingBinaryExpression(context);
    if (bexpr != null && bexpr.getOperation().getType() == Types.ASSIGN &&
        bexpr.getLeftExpression() == expr) {
      addStaticTypeError(context, "Cannot assign value to variable:  " + expr.getText(), bexpr);
    }
  }

  /**
   * Warns unless the innermost enclosing method call is named nvl.
   */
  private static void checkNullProtected(Object context, Expression expr) {
    MethodCall call = (MethodCall)InvokerHelper.invokeMethod(context, "getEnclosingMethodCall", null);
    if (call == null || !"nvl".equals(call.getMethodAsString())) {
      addStaticTypeWarning(context, "Expression is not null protected:  " + expr.getText(), expr);
    }
  }

  /**
   * Looks for a context on the node's type, or on the node itself when the node is a ClassNode.
   * Otherwise it falls back to the current context from ExprEval, which may be null.
   */
  private static ExprCompileContext getCompileContext(Object context, ASTNode node) {

    ExprCompileContext compileContext =
              (ExprCompileContext)getExtendedData(context,                       node,
                                                          EXTENDED_TYPE_COMPILE_CONTEXT);
    return compileContext != null ? compileContext : ExprEval.getCompileContext();
  }

  /**
   * Stores only the enclosing context. When there is none, nothing is stored and later lookups
   * fall back to the current context.
   */
  private static void storeCompileContext(Object context,
                                          ExprCompileContext compileContext,
                                          ASTNode node) {
    ExprCompileContext enclosingCompileContext = compileContext.getEnclosingContext();
    if (enclosingCompileContext != null) {
      storeExtendedData(context, node, EXTENDED_TYPE_COMPILE_CONTEXT, enclosingCompileContext);
    }
  }

  /**
   * Metadata is kept on the ClassNode, so all expressions that resolve to the same type share it.
   * Returns null when the node has no type.
   */
  private static Object getExtendedData(Object context, ASTNode node, String name) {

    ClassNode type = node instanceof ClassNode ? (ClassNode)node : getType(context, node);
    Object data = null;

    if (type != null) {
      data = type.getNodeMetaData(name);
    }
    return data;
  }

  private static void storeExtendedData(Object context, ASTNode node, String name, Object data) {

    ClassNode type = node instanceof ClassNode ? (ClassNode)node : getType(context, node);
    if (type != null) {
      type.putNodeMetaData(name, data);
    }
  }

  private static ClassNode getType(Object context, ASTNode node) {
    return (ClassNode)InvokerHelper.invokeMethod(context, "getType", new Object[]{ node });
  }

  private static void storeType(Object context, ASTNode node, String type) {
    storeType(context, node, classNodeFor(context, type));
  }

  private static void storeType(Object context, ASTNode node, Class type) {
    storeType(context, node, classNodeFor(context, type));
  }

  private static void storeType(Object context, ASTNode node, ClassNode type) {
    InvokerHelper.invokeMethod(context, "storeType", new Object[]{ node, type });
  }

  /**
   * First tries to load the class through JBOClass. If that class is not found, the checker builds
   * a node from the type name alone.
   */
  private static ClassNode classNodeFor(Object context, String type) {
    Class typeClass = null;
    try {
      typeClass = JBOClass.forName(type);
      return classNodeFor(context, typeClass);
    } catch (ClassNotFoundException e) {
      // Ignore
    }
    return (ClassNode)InvokerHelper.invokeMethod(context, "classNodeFor", type);
  }

  private static ClassNode classNodeFor(Object context, Class type) {
    return (ClassNode)InvokerHelper.invokeMethod(context, "classNodeFor", type);
  }

  /**
   * Tells the checker that the unresolved item is now resolved, so it reports no error for it.
   */
  private static void setHandled(Object context) {
    InvokerHelper.setProperty(context, "handled", Boolean.TRUE);
  }

  private static Map getCurrentScope(Object context) {
    return (Map)InvokerHelper.invokeMethod(context, "getCurrentScope", null);
  }

  private static BinaryExpression getEnclosingBinaryExpression(Object context) {
    return (BinaryExpression)InvokerHelper.invokeMethod(context, "getEnclosingBinaryExpression",
                                                        null);
  }

  private static void addStaticTypeError(Object context, String msg, ASTNode node) {
    InvokerHelper.invokeMethod(context, "addStaticTypeError", new Object[]{ msg, node });
  }

  /**
   * Builds the warning with a token at the node's line and column. It is added to the error
   * collector of the checker's TypeCheckingContext, together with that context's source unit.
   */
  private static void addStaticTypeWarning(Object context, String msg, ASTNode node) {
    TypeCheckingContext tcContext = (TypeCheckingContext)InvokerHelper.getProperty(context, "context");
    SourceUnit source = (SourceUnit)InvokerHelper.getProperty(tcContext, "source");
    tcContext.getErrorCollector().addWarning(new WarningMessage(0, msg, new Token(1900, node.getText(), node.getLineNumber(), node.getColumnNumber()), source));
  }
}
